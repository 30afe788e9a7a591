/*
 * Enemy actor with a Box2D body that slides sideways at its own speed and steps down and reverses
 * when nextRow is set elsewhere. Unless it is the boss type 10, it fires enemy bullets at random
 * intervals. Its colour and point value come from its type. Once flagged killed or dead it removes
 * itself, and a kill also plays a sound and briefly shows the score where it stood.
 */
package com.sytarex.marcianito.actors;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Timer;
import com.sytarex.marcianito.utils.Constants;
import com.sytarex.marcianito.utils.Styles;

public class Marcianito extends Actor {

	private Animation<TextureRegion> marcianimation;
	private Body body;
	private float elapsedTime;
	private float movementSpeed;
	private int type;
	private int score;
	private Sound killed;
	public boolean nextRow;
	public boolean isKilled;
	public boolean isDead;
	private float width = 1f;
	private float height = width * 1.48f;
	private AssetManager manager;
	public float currentTime;
	public float interval;
	public boolean sounds;

	public Marcianito(AssetManager manager, World world, Vector2 pos, int type, boolean sounds) {
		this.manager = manager;
		this.sounds = sounds;

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(pos);
		body = world.createBody(bodyDef);

		FixtureDef fixtureDef = new FixtureDef();
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width / 2f, height / 2f);

		fixtureDef.shape = shape;
		fixtureDef.filter.categoryBits = 4;
		// Category 4; mask 11 lets it touch categories 1 (bullets), 2 and 8.
		fixtureDef.filter.maskBits = 11;

		Fixture f = body.createFixture(fixtureDef);
		f.setUserData(this);
		shape.dispose();

		// The first shot comes after 2.5 to 10 s; later ones use the range set in resetCount.
		interval = MathUtils.random(2.5f, 10f);
		movementSpeed = type == 10 ? 2f : 0.4f;
		// Overwritten by setType for types 0 to 5 and 10, so this value only lasts for other
		// types.
		score = type == 10 ? 50 : 10;

		killed = manager.get("music & sounds/invaderkilled.ogg");

		//Initialize Animation object <marcianimation> with TextureRegion's from <marcianos.pack> file
		marcianimation = new Animation<TextureRegion>(1 / 5f, manager.get("marcianos.pack", TextureAtlas.class).getRegions());

		setType(type);
		setSize(width * Constants.TILE_SIZE, height * Constants.TILE_SIZE);
		// Passing over the controller buttons, it must not take their touches.
		setTouchable(Touchable.disabled);
		setPosition((body.getPosition().x - (width / 2f)) * Constants.TILE_SIZE, (body.getPosition().y - (height / 2f)) * Constants.TILE_SIZE);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (nextRow) {
			// Speed grows by 0.1 in magnitude keeping its sign, then flips: 0.4 becomes 0.5 then
			// -0.5, and -0.5 becomes -0.6 then 0.6.
			if (movementSpeed > 0) movementSpeed += 0.1f;
			else movementSpeed -= 0.1f;

			flipDirection();
			nextRow = false;
		}

		currentTime += delta;
		if (type != 10 && currentTime >= interval) {
			// Mask 26 lacks bit 4, so the new bullet is an enemy shot that passes through other
			// marcianitos.
			getStage().addActor(new Bullet(manager, body.getWorld(), body.getPosition(), (short) 26));
			currentTime = 0;
			resetCount();
		}

		// Set every frame so the motion stays purely horizontal; the only vertical change is the
		// 0.5 drop in flipDirection.
		body.setLinearVelocity(movementSpeed, 0);
		elapsedTime += delta;
		setPosition((body.getPosition().x - (width / 2f)) * Constants.TILE_SIZE, (body.getPosition().y - (height / 2f)) * Constants.TILE_SIZE);

		// Runs last, after the position update, so the score label in detach is placed from this
		// frame's position.
		if (isDead || isKilled) {
			detach();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		batch.draw(marcianimation.getKeyFrame(elapsedTime, true), getX(), getY(), getWidth(), getHeight());
		batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, parentAlpha);
	}

	private void flipDirection() {
		// Drops 0.5 world units straight down while keeping the x position.
		body.setTransform(body.getPosition().x, body.getPosition().y - 0.5f, 0);
		movementSpeed = -movementSpeed;
	}

	public void detach() {
		if (isKilled) {
			if (sounds) killed.play(0.3f);

			Label scoreLabel = new Label(String.valueOf(getScore()), Styles.getLabelStyle(Constants.TILE_SIZE / 2));
			scoreLabel.setPosition(getX() + (getWidth() / 2f), getY() + (getHeight() / 2f));
			// getStage is read before the remove call below, which would leave the actor without a
			// stage.
			getStage().addActor(scoreLabel);

			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					scoreLabel.remove();
				}
			}, 0.5f);
		}

		remove();
		body.getWorld().destroyBody(body);
	}

	public float getBodyPositionY() {
		return body.getPosition().y;
	}

	public int getScore() {
		return score;
	}

	public boolean isBoss() {
		return type == 10;
	}

	private void setType(int t) {
		// Lower type numbers give more points, from 35 for type 0 down to 10 for type 5; any
		// unlisted type keeps the default colour and the score set in the constructor.
		switch (t) {
			case 0:
				setColor(Color.PURPLE);
				score = 35;
				break;
			case 1:
				setColor(Color.SALMON);
				score = 30;
				break;
			case 2:
				setColor(Color.MAGENTA);
				score = 25;
				break;
			case 3:
				setColor(Color.YELLOW);
				score = 20;
				break;
			case 4:
				setColor(Color.SKY);
				score = 15;
				break;
			case 5:
				setColor(Color.GREEN);
				score = 10;
				break;
			case 10:
				setColor(Color.RED);
				score = 100;
				break;
		}
		type = t;
	}

	public void resetCount() {
		// Every shot after the first waits 5 to 12.5 s, counted from now.
		currentTime = 0;
		interval = MathUtils.random(5f, 12.5f);
	}
}
