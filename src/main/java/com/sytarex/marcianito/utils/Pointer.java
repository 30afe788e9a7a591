/*
 * Tracks one touch's last x and the total horizontal distance moved since set.
 */
package com.sytarex.marcianito.utils;

public class Pointer {
    public int x;
    public int totalX;

    public void set(int x) {
        this.x = x;
        this.totalX = 0;
    }

    public void updateCoords(int x) {
        this.totalX += Math.abs(this.x - x);
        this.x = x;
    }
}
