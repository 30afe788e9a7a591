// Stand-in for the ad banner service: a desktop has none, so this only logs each show or hide
// that the game asks for.
package com.sytarex.marcianito.desktop;

import com.badlogic.gdx.Gdx;
import com.sytarex.marcianito.AdHandler;

public class AdBannerStandIn implements AdHandler {
    @Override
    public void showAd(boolean show) {
        Gdx.app.log("AdBanner", show ? "show" : "hide");
    }
}
