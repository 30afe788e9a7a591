/*
 * Builds a barrier as a grid of small physics squares laid out from the Constants.barrier pattern.
 * Each act removes the squares flagged for deletion, and draw paints one sprite per remaining
 * square at its body position, so the barrier wears away piece by piece.
 */
package com.sytarex.marcianito.actors;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sytarex.marcianito.utils.Constants;

import java.util.Iterator;
import java.util.Vector;

public class Barrier extends Actor {

	private Sprite sprite;

	private Vector<Square> squares = new Vector<Square>();
	/**
	 * Total width in world units: 30 columns of 0.125 each, giving 3.75.
	 */
	public static final float width = 30 * 0.125f;

	public Barrier(AssetManager manager, World world, Vector2 pos) {
		sprite = new Sprite(manager.get("sprites/barrier.png", Texture.class));

		for (int x = 0; x < 30; x++) {
			for (int y = 0; y < 15; y++) {
				if (Constants.barrier[y][x] == '*') {
					// Each '*' cell becomes a 0.125 square, and rows are flipped so pattern row 0
					// sits highest: y = 0 gives pos.y + 1.875 and y = 14 gives pos.y + 0.125.
					squares.add(new Square(world, new Vector2(pos.x + 0.125f * x, pos.y + 0.125f * (15 - y))));
				}
			}
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		Iterator<Square> squareIterator = squares.iterator();
		while (squareIterator.hasNext()) {
			Square square = squareIterator.next();
			if (square.delete) {
				square.detach();
				// Removing through the iterator avoids a ConcurrentModificationException while the
				// list is being walked.
				squareIterator.remove();
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);

		for (Square s : squares) {
			// Body positions are centres, so half a cell (0.0625) is subtracted to reach the
			// lower-left corner before scaling to pixels.
			batch.draw(sprite,
					(s.getBody().getPosition().x - 0.0625f) * Constants.TILE_SIZE,
					(s.getBody().getPosition().y - 0.0625f) * Constants.TILE_SIZE,
					0.125f * Constants.TILE_SIZE,
					0.125f * Constants.TILE_SIZE);
		}

		batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, parentAlpha);
	}
}
