/*
 * Plays a looping sprite animation as a scene2d actor. The constructor builds the frames from an
 * atlas that is already loaded, act adds up the elapsed time, and draw picks the frame for that
 * time and stretches it over the actor's bounds, tinted by the actor's colour and the parent's
 * alpha.
 */
package com.sytarex.marcianito.actors;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A marcianito for the menus: loops the frames of marcianos.pack inside its bounds.
 */
public class Marcianimation extends Actor {

	private Animation<TextureRegion> marcianimation;
	private float elapsedTime;

	public Marcianimation(AssetManager manager) {
		// Every region in the atlas becomes one frame shown for 0.2 s, in the atlas's region
		// order; get throws if the atlas is not yet loaded in the manager.
		marcianimation = new Animation<TextureRegion>(1 / 5f, manager.get("marcianos.pack", TextureAtlas.class).getRegions());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		elapsedTime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		batch.draw(marcianimation.getKeyFrame(elapsedTime, true), getX(), getY(), getWidth(), getHeight());
		// Puts the batch tint back to white so actors drawn later don't inherit this actor's
		// colour.
		batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, parentAlpha);
	}
}
