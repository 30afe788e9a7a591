package com.sytarex.marcianito.actors;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.sytarex.marcianito.utils.Constants;

/**
 * Player actor driven by a dynamic Box2D body; every act() copies the body position into the actor
 * bounds so the sprite follows the physics.
 */
public class Tank extends Actor {
    private AssetManager manager;
    private Body body;
    private float size = 1;
    private Sprite sprite;
    private Sound shoot;
    private Sound explosion;
    private float linearVelocity = 4;
    private Music nuncaMeFaltes;
    public boolean canShoot = true;
    private int lives = 3;
    private int score;
    public boolean isDead;
    private boolean sounds;
    private boolean music;
    public boolean isTouched;
    public boolean isAnimating;
    public boolean hasToShoot;

    public Tank(AssetManager manager, World world, Music nuncaMeFaltes, boolean sounds, boolean music) {
        this.manager = manager;
        this.sounds = sounds;
        this.music = music;
        //Create a BodyDef instance and define its properties.
        BodyDef bodyDef = new BodyDef();

        //As a tank moves, the body is of kind DYNAMIC!
        bodyDef.type = BodyDef.BodyType.DynamicBody;

        //The position in the world, relative to its centre.
        bodyDef.position.set(Constants.boxWidth / 2, Constants.boxHeight / 8);

        //Create a body from its definition and add it to the world.
        body = world.createBody(bodyDef);

        //Create a FixtureDef instance and define its properties.
        FixtureDef fixtureDef = new FixtureDef();

        //Create a PolygonShape instance and define its properties. Since it is a square tank
        //we can set the same values for width and height.
        PolygonShape polygonShape = new PolygonShape();
        // setAsBox takes half extents, so a size of 1 gives a 1 x 1 world-unit box.
        polygonShape.setAsBox(size / 2, size / 2);

        //Adds collision category and mask.
        fixtureDef.filter.categoryBits = 2;
        // Mask 13 is bits 1, 4 and 8. Bit 8 is the category of the screen limits, whose mask 7
        // includes this tank's bit 2, so both sides agree on that contact.
        fixtureDef.filter.maskBits = 13;

        //Set the shape to fixtureDef and creates a fixture inside the world.
        fixtureDef.shape = polygonShape;
        Fixture fixture = body.createFixture(fixtureDef);
        // The fixture carries this Tank as user data, so code reading contacts can get back to
        // this actor.
        fixture.setUserData(this);

        //Because not used anymore.
        polygonShape.dispose();

        //assets
        this.nuncaMeFaltes = nuncaMeFaltes;
        // AssetManager.get throws if the asset is not already loaded, so these files must be
        // queued and finished before a Tank is built.
        sprite = new Sprite(manager.get("tank.png", Texture.class));
        shoot = manager.get("music & sounds/shoot.ogg");
        explosion = manager.get("music & sounds/explosion.ogg");

        //tank size
        setSize(size * Constants.TILE_SIZE, size * Constants.TILE_SIZE);

        //position
        setPosition((body.getPosition().x - (size / 2)) * Constants.TILE_SIZE,
                (body.getPosition().y - (size / 2)) * Constants.TILE_SIZE);
    }

    /**
     * Actor x = (body x - size / 2) * TILE_SIZE; with the body centre at x 5 the left edge is at
     * 4.5 tiles.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        // isTouched is a one-shot flag, cleared below, so each hit queues the blink sequence only
        // once.
        if (isTouched) {
            //dead tank's animation.
            isAnimating = true;
            nuncaMeFaltes.pause();
            // Three 0.2 s fade-out/fade-in pairs take 1.2 s before the respawn callback runs; the
            // screen stops stepping physics while isAnimating is true.
            addAction(Actions.sequence(Actions.repeat(3,
                    Actions.sequence(Actions.alpha(0, 0.2f), Actions.alpha(1, 0.2f))),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // move tank to initial position
                            centerOnScreen();
                            // play sound explosion
                            if (sounds) explosion.play(0.3f);
                            // updates the lives of the tank.
                            isAnimating = false;
                            // The last life is never decremented: with 3 lives the third hit
                            // leaves lives at 1 and sets isDead, so lives never reaches 0.
                            if (lives > 1) {
                                lives--;
                            } else {
                                kill();
                            }
                            if (music) nuncaMeFaltes.play();
                            // Shooting is re-enabled only here, after the respawn.
                            canShoot = true;
                        }
                    })
            ));
            isTouched = false;
        }
        //time to shoot
        if (hasToShoot && canShoot) {
            if (sounds) shoot.play(0.3f);
            this.getStage().addActor(new Bullet(manager, body.getWorld(), body.getPosition(), (short) 28));
            hasToShoot = false;
            canShoot = false;
        } else if (!canShoot) {
            // A request made while canShoot is false is dropped, not kept for later.
            hasToShoot = false;
        }
        //updates the position of the sprite actor-ish.
        setPosition((body.getPosition().x - (size / 2)) * Constants.TILE_SIZE,
                (body.getPosition().y - (size / 2)) * Constants.TILE_SIZE);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Multiplying by parentAlpha lets both stage fades and this actor's own alpha actions
        // show.
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        batch.draw(sprite, getX(), getY(), getWidth(), getHeight());
        // Resets the batch tint so actors drawn after this one are not faded.
        batch.setColor(1f, 1f, 1f, parentAlpha);
    }

    /**
     * Velocity is zeroed first so the body does not keep drifting after the teleport. This is the
     * same spot the constructor uses.
     */
    public void centerOnScreen() {
        body.setLinearVelocity(0f, 0f);
        body.setTransform(Constants.boxWidth / 2, Constants.boxHeight / 8, 0);
    }

    /*
    Moves the tank to left or right using a parameter boolean side
     */
    public void moveToRight(boolean side) {
        // Only horizontal velocity is set; vertical speed is always 0.
        if (side) {
            body.setLinearVelocity(linearVelocity, 0f);
        } else {
            body.setLinearVelocity(-linearVelocity, 0f);
        }
    }

    /*
    Stops the tank movement
     */
    public void stop() {
        body.setLinearVelocity(0f, 0f);
    }

    public int getLives() {
        return lives;
    }

    public void addLives() {
        lives++;
    }

    public void kill() {
        isDead = true;
    }

    public int getScore() {
        return score;
    }

    public void increaseScore(int score) {
        this.score += score;
    }
}
