/*
 * Draws one heart per life the tank has left, read on every frame, in a row of squares whose side
 * is the actor's height.
 */
package com.sytarex.marcianito.utils;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sytarex.marcianito.actors.Tank;

public class LivesCounter extends Actor {
    private Sprite heartSprite;

    private Tank tank;

    public LivesCounter(AssetManager manager, Tank tank) {
        heartSprite = new Sprite(manager.get("heart.png", Texture.class));
        this.tank = tank;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        for (int i = 0; i < tank.getLives(); i++) {
            // Positions ignore the actor's x and y: with height 32 and 3 lives, hearts go at x 0,
            // 32 and 64.
            batch.draw(heartSprite, getHeight() * i, 0, getHeight(), getHeight());
        }
    }
}
