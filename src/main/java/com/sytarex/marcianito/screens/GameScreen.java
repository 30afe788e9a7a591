/*
 * Runs one round of play: it builds a Box2D world with zero gravity, a tank, four barriers, a 6 by
 * 10 grid of aliens and four wall edges, and hands collisions to ContactManager along with the
 * stage, the tank and the score label. Input goes either to on-screen left/right buttons placed
 * ahead of this class in a multiplexer (controller setting) or straight to this class, whose touch
 * handlers pass the first two pointers to PointerManager. Each frame, render checks whether any
 * Marcianito remains, counts time toward a boss alien, steps physics unless the tank's death
 * animation is playing, then acts and draws the stage. After drawing, it moves to GameOverScreen
 * when the tank is dead, or adds a life and spawns a lower wave when no aliens are left.
 */
package com.sytarex.marcianito.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.sytarex.marcianito.MarcianoClass;
import com.sytarex.marcianito.actors.Barrier;
import com.sytarex.marcianito.actors.Marcianito;
import com.sytarex.marcianito.actors.Tank;
import com.sytarex.marcianito.utils.Constants;
import com.sytarex.marcianito.utils.ContactManager;
import com.sytarex.marcianito.utils.LivesCounter;
import com.sytarex.marcianito.utils.PointerManager;
import com.sytarex.marcianito.utils.Styles;

public class GameScreen extends BaseScreen implements InputProcessor {
    private Stage stage;
    private World world;
    private Tank tank;
    private PointerManager pointerManager;
    private Music nuncaMeFaltes;
    private boolean sounds;
    private boolean music;
    private boolean controller;
    /**
     * alienY is the world-unit offset of the top alien row below the top of the box; it grows by
     * 0.25 per cleared wave (1, 1.25, ... up to 5), so each new wave starts lower.
     */
    private float alienY = 1;
    /**
     * interval is the number of seconds until the next boss spawns; currentTime accumulates frame
     * deltas against it.
     */
    private float interval;
    private float currentTime;

    public GameScreen(MarcianoClass game) {
        super(game);
    }

    @Override
    public void show() {
        //initialize assets.
        Skin skin = manager.get("uiskin/uiskin.json");
        // Preferences.getBoolean without a default returns false for keys that were never saved,
        // so music, sound and the on-screen controller start off.
        Preferences settings = Gdx.app.getPreferences("settings");
        music = settings.getBoolean("music");
        sounds = settings.getBoolean("sound");
        controller = settings.getBoolean("controller");
        stage = new Stage();
        // A zero vector means no gravity, so bodies move only by the velocities set on them; true
        // lets idle bodies sleep.
        world = new World(new Vector2(0, 0), true);
        //random time to boss.
        interval = MathUtils.random(20, 50);

        //Set background texture image.
        Image background = new Image(manager.get("backgrounds/background_" + MathUtils.random(1, 5) + ".png", Texture.class));
        background.setBounds(0, 0, Constants.WIDTH, Constants.HEIGHT);

        //Adds player
        nuncaMeFaltes = manager.get("music & sounds/nunca me faltes_8bits.ogg");
        // The tank receives the music so it can pause it during its death animation and resume it
        // afterwards.
        tank = new Tank(manager, world, nuncaMeFaltes, sounds, music);
        pointerManager = new PointerManager(tank);

        //Adds lives count as a Widget.
        LivesCounter livesCounter = new LivesCounter(manager, tank);
        livesCounter.setSize(Constants.TILE_SIZE * 3, Constants.TILE_SIZE);
        Label scoreLabel = new Label("Score: 0", Styles.getLabelStyle((int) Constants.TILE_SIZE));
        // With Align.center the point is the label's centre: the label spans from WIDTH minus 1.5
        // widths to WIDTH minus half a width, and its bottom sits at y 0.
        scoreLabel.setPosition(Constants.WIDTH - scoreLabel.getWidth(), scoreLabel.getHeight() / 2f, Align.center);

        // collisions
        world.setContactListener(new ContactManager(stage, tank, scoreLabel));

        // limits (box width, box height)
        addLimits();

        // add actors to stage
        stage.addActor(background);

        //controller buttons
        if (controller) {
            Button leftButton = new Button(skin);
            Button rightButton = new Button(skin);

            // left button
            leftButton.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    tank.moveToRight(false);
                    System.out.println("TANK LEFT");
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    System.out.println("TANK STOP");
                    tank.stop();
                }
            });

            // right button.
            rightButton.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    tank.moveToRight(true);
                    System.out.println("TANK RIGHT");
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    System.out.println("TANK STOP");
                    tank.stop();
                }
            });

            // Adds own table for the right and left
            Table widgetTable = new Table();
            widgetTable.setFillParent(true);
            widgetTable.setColor(widgetTable.getColor().r, widgetTable.getColor().g, widgetTable.getColor().b, 0.5f);
            widgetTable.center();
            widgetTable.add(leftButton).expandX().size(Constants.TILE_SIZE * 2, Constants.TILE_SIZE * 4).left();
            widgetTable.add(rightButton).expandX().size(Constants.TILE_SIZE * 2, Constants.TILE_SIZE * 4).right();
            stage.addActor(widgetTable);

            // multiplexer to allow buttons to be pressed.
            Gdx.input.setInputProcessor(new InputMultiplexer(stage, this));
        } else {
            Gdx.input.setInputProcessor(this);
        }

        // barriers
        for (int j = 1; j < 5; j++) {
            // Four barriers (j from 1 to 4) at world height 4, spaced boxWidth/5 apart, each
            // shifted 1.875 units left of those fifths.
            stage.addActor(new Barrier(manager, world, new Vector2((Constants.boxWidth / 5) * j - 1.875f, 4)));
        }

        // add tank and aliens
        spawnAliens();
        stage.addActor(tank);
        stage.addActor(livesCounter);
        stage.addActor(scoreLabel);

        //Music handler.
        if (music) {
            nuncaMeFaltes.setLooping(true);
            nuncaMeFaltes.play();
        }

        //Catch the back key so the app doesn't close when the user presses it.
        Gdx.input.setCatchBackKey(true);

        //fade in effect
        stage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.5f)));
        adHandler.showAd(false);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        //boolean for the player to win
        boolean hasPlayerWon = true;
        // The win flag is set from the actors present before this frame's act; any Marcianito,
        // including an active boss, blocks a win.
        for (Actor actor : stage.getActors()) {
            if (actor instanceof Marcianito) {
                hasPlayerWon = false;
                break;
            }
        }

        //timer to boss marcianito.
        currentTime += delta;
        // For example, with an interval of 30, once the summed deltas reach 30 seconds a boss is
        // created at (1, boxHeight - 1) with 10 as its fourth argument, and a new 20 to 50 second
        // interval is drawn.
        if (currentTime >= interval) {
            currentTime = 0;
            //random time to boss.
            interval = MathUtils.random(20, 50);
            Marcianito boss = new Marcianito(manager, world, new Vector2(1f, Constants.boxHeight - 1f), 10, sounds);
            stage.addActor(boss);
            // Z-index 1 places the boss just above the background actor at index 0, so it draws
            // beneath the actors added after the background.
            boss.setZIndex(1);
        }

        //step the physics world
        if (!tank.isAnimating) {
            // The physics step is a fixed 1/30 s whatever delta is. It is skipped while the tank
            // flashes, which freezes bodies, but stage.act still runs so the flashing actions keep
            // progressing.
            world.step(1 / 30f, 6, 2);
        }

        //update drawings
        stage.act(delta);
        stage.draw();

        // check if player is dead
        if (tank.isDead) {
            // The score is passed as an int; the next screen reads it from its constructor
            // argument, not from the tank.
            game.setScreen(new GameOverScreen(game, tank.getScore()));
        }

        // chek if player won
        if (hasPlayerWon) {
            // Each cleared wave grants one extra life before the next grid is spawned.
            tank.addLives();
            if (alienY < 5) {
                alienY += 0.25;
            }
            spawnAliens();
        }
    }

    @Override
    public void hide() {
        // The stage and world are built anew in show, so they are released here, and the looping
        // music is stopped so it does not carry into the next screen.
        stage.dispose();
        world.dispose();
        nuncaMeFaltes.stop();
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Only pointers 0 and 1 are tracked; in controller mode the on-screen buttons move the
        // tank, so touches here are not handled.
        if (pointer < 2 && !controller) {
            pointerManager.add(pointer, screenX);
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer < 2 && !controller) {
            pointerManager.update(pointer, screenX);
            return true;
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer < 2 && !controller) {
            pointerManager.remove(pointer, screenX);
            return true;
        } else if (pointer < 2 && controller) {
            tank.hasToShoot = true;
        }
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back reaches this handler only because show catches the back key.
        if (keycode == Input.Keys.BACK) {
            stage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    game.setScreen(new MainScreen(game));
                }
            })));
            return true;
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    private void spawnAliens() {
        // Six rows of ten give 60 aliens. Column i sits at x = 2i + 1 (1 to 19), and row j sits at
        // y = boxHeight - (1.5j + alienY), so row 0 is highest. The row index j is passed to each
        // alien.
        for (int j = 0; j < 6; j++) {
            for (int i = 0; i < 10; i++) {
                stage.addActor(new Marcianito(manager, world,
                        new Vector2(i * 2f + 1f, Constants.boxHeight - (j * 1.5f + alienY)), j, sounds));
            }
        }
    }

    //adds limits to the world
    private void addLimits() {
        // The loop runs for i of 0 and 1: it adds vertical edges at x = 0 and x = boxWidth, and
        // horizontal edges at y = 0 and y = boxHeight, enclosing the play area.
        for (int i = 0; i < 2; i++) {
            addLimit(new Vector2(i * Constants.boxWidth, 0), new Vector2(i * Constants.boxWidth, Constants.boxHeight));
            addLimit(new Vector2(0f, i * Constants.boxHeight), new Vector2(Constants.boxWidth, i * Constants.boxHeight));
        }
    }

    //adds a limit to the world
    private void addLimit(Vector2 startPosition, Vector2 endPosition) {
        BodyDef groundBodyDef = new BodyDef();
        FixtureDef groundFixtureDef = new FixtureDef();
        ChainShape groundShape = new ChainShape();

        groundBodyDef.type = BodyDef.BodyType.StaticBody;

        Body groundBody = world.createBody(groundBodyDef);

        // A chain of two vertices is a single line segment between the given points.
        groundShape.createChain(new Vector2[]{startPosition, endPosition});

        groundFixtureDef.shape = groundShape;

        // Category 8 with mask 7 (1 + 2 + 4) makes walls collide with categories 1, 2 and 4; the
        // tank's mask of 13 includes 8, so the tank and the walls collide.
        groundFixtureDef.filter.categoryBits = 8;
        groundFixtureDef.filter.maskBits = 7;

        groundBody.createFixture(groundFixtureDef).setUserData("WALL");
        // The shape can be disposed here because createFixture has already been called with it.
        groundShape.dispose();
    }
}
