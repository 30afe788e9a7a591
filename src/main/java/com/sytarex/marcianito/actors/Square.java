/*
 * Wraps one static Box2D body whose square fixture carries the Square itself as user data, so
 * contact handling can tell a barrier cell from other bodies and flag it through the public delete
 * field. detach then takes the body out of its world.
 */
package com.sytarex.marcianito.actors;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

/**
 * One 0.125-unit cell of a barrier, a static body centred on its position.
 */
public class Square {
	private Body body;
	public boolean delete;

	public Square(World world, Vector2 pos) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		bodyDef.position.set(pos);
		body = world.createBody(bodyDef);

		PolygonShape shape = new PolygonShape();
		// setAsBox takes half-extents, so 0.0625 gives the 0.125-unit side.
		shape.setAsBox(0.0625f, 0.0625f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		// Category 16 collides only with bullets (category 1).
		fixtureDef.filter.categoryBits = 16;
		fixtureDef.filter.maskBits = 1;

		body.createFixture(fixtureDef).setUserData(this);
		shape.dispose();
	}

	public Body getBody() {
		return body;
	}

	public void detach() {
		// After this the stored body is destroyed, and getBody must not be used again.
		body.getWorld().destroyBody(body);
	}
}
