/*
 * Holds layout constants worked out from the window size when the class loads, so Gdx.graphics
 * must exist before the class is first used. TILE_SIZE converts Box2D units to pixels. In a 480 by
 * 640 window it is 480 / 20 = 24 pixels a unit, which makes boxHeight 640 / 24 ≈ 26.67 units.
 */
package com.sytarex.marcianito.utils;

import com.badlogic.gdx.Gdx;

public class Constants {
    // Stage size in pixels: a plain new Stage() spans the window.
    public static final float WIDTH = Gdx.graphics.getWidth();
    /**
     * These are static finals, read once, so resizing the window later does not change them.
     */
    public static final float HEIGHT = Gdx.graphics.getHeight();

    // World width in Box2D units and pixels per unit.
    public static final float boxWidth = 20;
    public static final float TILE_SIZE = WIDTH / boxWidth;
    public static final float boxHeight = HEIGHT / TILE_SIZE;

    // Barrier cells read as [row][column], '*' for a filled one.
    public static final char[][] barrier = {
            "      ******************      ".toCharArray(),
            "    **********************    ".toCharArray(),
            "  **************************  ".toCharArray(),
            " **************************** ".toCharArray(),
            "******************************".toCharArray(),
            "******************************".toCharArray(),
            "******************************".toCharArray(),
            "******************************".toCharArray(),
            "******************************".toCharArray(),
            "******************************".toCharArray(),
            "**********          **********".toCharArray(),
            "*********            *********".toCharArray(),
            "********              ********".toCharArray(),
            "********              ********".toCharArray(),
            "********              ********".toCharArray(),
    };
}
