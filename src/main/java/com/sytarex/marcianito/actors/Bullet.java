/*
 * Projectile actor backed by a Box2D box body. The collision mask decides whether it is a player
 * or an enemy shot, and that choice sets its speed and sprite. Each frame, act copies the body
 * position onto the actor until isDead is set elsewhere; after that it removes itself and its
 * body.
 */
package com.sytarex.marcianito.actors;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.sytarex.marcianito.utils.Constants;

public class Bullet extends Actor {

	private Sprite sprite;

	private Body body;
	private Fixture fixture;
	private float width = 0.1f;
	private float height = 0.5f;
	public boolean isEnemy;
	public boolean isDead;

	public Bullet(AssetManager manager, World world, Vector2 position, short mask) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(position);
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		body = world.createBody(bodyDef);

		FixtureDef fixtureDef = new FixtureDef();
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width / 2f, height / 2f);

		fixtureDef.shape = shape;
		// All bullets share category 1; the mask picks what they may collide with.
		fixtureDef.filter.categoryBits = 1;
		fixtureDef.filter.maskBits = mask;

		fixture = body.createFixture(fixtureDef);
		// Stores the bullet on the fixture so code holding only the fixture can get back to this
		// Bullet.
		fixture.setUserData(this);
		shape.dispose();

		// Bullets that cannot hit enemies belong to enemies
		isEnemy = mask != 28;
		// Enemy shots move down at 3.5 and player shots move up at 6, in world units per second.
		body.setLinearVelocity(0, isEnemy ? -3.5f : 6);

		sprite = new Sprite(manager.get("projectile" + (isEnemy ? "2" : "1") + ".png", Texture.class));

		setSize(width * Constants.TILE_SIZE, height * Constants.TILE_SIZE);
		// Passing over the controller buttons, it must not take their touches.
		setTouchable(Touchable.disabled);
		setPosition((body.getPosition().x - (width / 2f)) * Constants.TILE_SIZE, (body.getPosition().y - (height / 2f)) * Constants.TILE_SIZE);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (isDead) {
			// The body is destroyed now, so its position must not be read.
			detach();
			return;
		}

		setPosition((body.getPosition().x - (width / 2f)) * Constants.TILE_SIZE, (body.getPosition().y - (height / 2f)) * Constants.TILE_SIZE);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(sprite, getX(), getY(), getWidth(), getHeight());
	}

	public void detach() {
		remove();
		body.getWorld().destroyBody(body);
	}
}
