/*
 * Shows the end-of-game screen: a randomly chosen background, then a full-screen table with a row
 * of five animated aliens, a title, a "Try again?" button, and the current and best scores. The
 * best score is worked out once in show as the larger of the stored "maxScore" preference and the
 * score passed in. It is written back and flushed only when the player leaves, either by clicking
 * the button (to a new GameScreen) or by pressing Back (to MainScreen). Both exits fade the stage
 * out over half a second before switching, and hide disposes the stage and clears the input
 * processor.
 */
package com.sytarex.marcianito.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.sytarex.marcianito.MarcianoClass;
import com.sytarex.marcianito.actors.Marcianimation;
import com.sytarex.marcianito.utils.Constants;
import com.sytarex.marcianito.utils.Styles;

public class GameOverScreen extends BaseScreen {
    private Stage stage;
    private Preferences preferences;
    private Label gameOver;
    private Label scoreLabel;
    private TextButton tryAgain;
    private Table table;
    private Label maxScoreLabel;
    private int scoreValue;
    private int maxScoreValue;

    /**
     * scoreValue is the finished game's score and is only read in show, so it must be set before
     * the screen is shown.
     */
    public GameOverScreen(MarcianoClass game, int scoreValue) {
        super(game);
        this.scoreValue = scoreValue;
    }

    @Override
    public void show() {
        stage = new Stage();
        table = new Table();

        //set background texture image.
        Image background = new Image(manager.get("backgrounds/background_" + MathUtils.random(1, 5) + ".png", Texture.class));
        // MathUtils.random(int, int) includes both ends, so any of the five numbered background
        // files can be picked.
        background.setBounds(0, 0, Constants.WIDTH, Constants.HEIGHT);

        //get score
        preferences = Gdx.app.getPreferences("score");

        //max score value.
        maxScoreValue = Math.max(preferences.getInteger("maxScore", 0), scoreValue);

        //textButton
        tryAgain = new TextButton("Try again?", Styles.getTextButtonStyle((int) Constants.TILE_SIZE));
        tryAgain.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The fade runs first and the save and screen change are queued after it, so the
                // switch happens only once the stage is fully transparent.
                stage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // save progress
                        preferences.putInteger("maxScore", maxScoreValue);
                        // flush is what persists the value; without it putInteger only changes the
                        // in-memory preferences.
                        preferences.flush();
                        // change screen
                        game.setScreen(new GameScreen(game));
                    }
                })));
            }
        });
        tryAgain.setColor(0.5f, 1f, 0, 1);

        //labels
        gameOver = new Label("Game Over", Styles.getLabelStyle((int) (Constants.TILE_SIZE * 2f)));
        scoreLabel = new Label("Score: " + scoreValue, Styles.getLabelStyle((int) Constants.TILE_SIZE));
        // With a stored maxScore of 120 and a scoreValue of 150 this shows "Max. Score: 150"; with
        // a stored 200 it shows 200.
        maxScoreLabel = new Label("Max. Score: " + maxScoreValue, Styles.getLabelStyle((int) Constants.TILE_SIZE));

        // center the labels' text
        gameOver.setAlignment(Align.center);
        scoreLabel.setAlignment(Align.center);
        maxScoreLabel.setAlignment(Align.center);

        //table settings
        table.setFillParent(true);
        table.center();

        // first row
        for (int i = 0; i < 5; i++) {
            // The first row holds five cells, which is why every later row uses colspan(5) so that
            // one widget spans the width under the aliens.
            table.add(new Marcianimation(manager)).size(Constants.TILE_SIZE, Constants.TILE_SIZE * 1.48f);
        }

        // second row
        table.row();
        table.add(gameOver).size(Constants.TILE_SIZE * 9, Constants.TILE_SIZE * 3).colspan(5).row();

        // third row
        table.add(tryAgain).size(Constants.TILE_SIZE * 9, Constants.TILE_SIZE * 3).colspan(5).row();

        // fourth row
        table.add(scoreLabel).size(Constants.TILE_SIZE * 9, Constants.TILE_SIZE * 2).colspan(5).row();

        // fifth row
        table.add(maxScoreLabel).size(Constants.TILE_SIZE * 9, Constants.TILE_SIZE * 2).colspan(5).row();

        // stage setup
        stage.addActor(background);
        stage.addActor(table);

        //input preferences
        Gdx.input.setInputProcessor(stage);
        // Catching Back keeps the app open so the key reaches the isKeyJustPressed check in
        // render.
        Gdx.input.setCatchBackKey(true);

        // fade in
        stage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.5f)));

        //show banner.
        adHandler.showAd(true);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();

        // isKeyJustPressed is true only on the frame the key goes down, so holding Back does not
        // queue a fade on every frame.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            // fade out
            stage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // save progress
                    preferences.putInteger("maxScore", maxScoreValue);
                    preferences.flush();
                    // change screen
                    game.setScreen(new MainScreen(game));
                }
            })));
        }
    }

    @Override
    public void hide() {
        // The stage is disposed on hide and rebuilt in show, so showing this screen again
        // recreates all its widgets.
        stage.dispose();
        Gdx.input.setInputProcessor(null);
    }
}
