/*
 * Gives every screen the game, its asset manager and its ad handler, copied once from the game
 * when the screen is built. The game must therefore have both set before any screen is
 * constructed.
 */
package com.sytarex.marcianito.screens;

import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.sytarex.marcianito.AdHandler;
import com.sytarex.marcianito.MarcianoClass;

/**
 * Base of every screen: the game, its loaded assets and its ad handler.
 */
public abstract class BaseScreen extends ScreenAdapter {
    protected MarcianoClass game;
    protected AssetManager manager;
    protected AdHandler adHandler;

    public BaseScreen(MarcianoClass game) {
        this.game = game;
        this.manager = game.manager;
        this.adHandler = game.getAdHandler();
    }
}
