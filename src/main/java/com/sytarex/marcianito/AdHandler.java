/*
 * Single-method callback that takes a flag to show or hide an ad.
 */
package com.sytarex.marcianito;

public interface AdHandler {
    public void showAd(boolean show);
}
