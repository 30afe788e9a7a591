/*
 * Builds the main menu on a fresh stage each time it is shown: a random background, three icon
 * toggles for sound, music and controller, a row of five animations, a title and a Play button.
 * Each toggle's disabled state means "off" and is seeded from the "settings" preferences. The
 * buttons hold the choice until Play writes it back and flushes. Play then fades the stage out and
 * switches to GameScreen, while hide disposes the stage and clears input, so show must rebuild
 * everything.
 */
package com.sytarex.marcianito.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.sytarex.marcianito.MarcianoClass;
import com.sytarex.marcianito.actors.Marcianimation;
import com.sytarex.marcianito.utils.Constants;
import com.sytarex.marcianito.utils.Styles;

public class MainScreen extends BaseScreen {
    private Stage stage;

    private Preferences settings;

    private ImageButton soundButton;
    private ImageButton musicButton;
    private ImageButton controllerButton;

    public MainScreen(MarcianoClass game) {
        super(game);
    }


    @Override
    public void show() {

        settings = Gdx.app.getPreferences("settings");

        stage = new Stage();

        // Configure buttons
        soundButton = new ImageButton(getButtonStyle("sound"));
        // Preferences.getBoolean returns false for a missing key, so on a first run every toggle
        // starts disabled and shows its off icon.
        soundButton.setDisabled(!settings.getBoolean("sound"));

        soundButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Each click only flips the button's disabled flag, which swaps between the on and
                // off drawables; nothing is stored until Play is clicked.
                soundButton.setDisabled(!soundButton.isDisabled());
            }
        });

        musicButton = new ImageButton(getButtonStyle("music"));
        musicButton.setDisabled(!settings.getBoolean("music"));

        musicButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                musicButton.setDisabled(!musicButton.isDisabled());
            }
        });

        controllerButton = new ImageButton(getButtonStyle("controller"));
        controllerButton.setDisabled(!settings.getBoolean("controller"));

        controllerButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                controllerButton.setDisabled(!controllerButton.isDisabled());
            }
        });

        Table table = new Table();

        Table contentTable = new Table();
        Table optionsTable = new Table();

        table.pad(Constants.TILE_SIZE);

        // MathUtils.random(1, 5) includes both ends, so one of five files is picked, e.g. 3 gives
        // backgrounds/background_3.png; the texture must already be loaded in the manager.
        Image background = new Image(manager.get("backgrounds/background_" + MathUtils.random(1, 5) + ".png", Texture.class));
        background.setBounds(0, 0, Constants.WIDTH, Constants.HEIGHT);

        TextButton play = new TextButton("Play", Styles.getTextButtonStyle((int) Constants.TILE_SIZE));
        Label title = new Label("Marcianito 100%\nreal no fake", Styles.getLabelStyle((int) (Constants.TILE_SIZE * 2)));

        title.setAlignment(Align.center);

        play.setColor(.5f, 1, 0, 1);

        play.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Stored values are the inverse of the disabled flags, so an enabled button saves
                // true; flush persists them before the screen changes.
                settings.putBoolean("sound", !soundButton.isDisabled());
                settings.putBoolean("music", !musicButton.isDisabled());
                settings.putBoolean("controller", !controllerButton.isDisabled());
                settings.flush();

                // The screen switch runs as the last step of the sequence, only after the
                // half-second fade has finished.
                stage.addAction(Actions.sequence(Actions.fadeOut(.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(new GameScreen(game));
                    }
                })));
            }
        });

        table.setFillParent(true);

        optionsTable.add(soundButton).size(Constants.TILE_SIZE * 1.5f);
        optionsTable.add(musicButton).size(Constants.TILE_SIZE * 1.5f);
        optionsTable.add(controllerButton).size(Constants.TILE_SIZE * 1.5f);

        table.add(optionsTable).colspan(5).expandX().left().row();

        // Five animations, each TILE_SIZE wide and 1.48 times as tall, fill the first row of five
        // columns.
        for (int j = 0; j < 5; j++) {
            contentTable.add(new Marcianimation(manager)).size(Constants.TILE_SIZE, Constants.TILE_SIZE * 1.48f);
        }

        contentTable.row();

        // colspan(5) stretches the title and the Play button across all five animation columns.
        contentTable.add(title).size(Constants.TILE_SIZE * 9, Constants.TILE_SIZE * 5).colspan(5).row();
        contentTable.add(play).size(Constants.TILE_SIZE * 9, Constants.TILE_SIZE * 3).colspan(5).row();

        table.add(contentTable).expand();

        stage.addActor(background);
        stage.addActor(table);

        // The stage takes all touch input; passing false to setCatchBackKey leaves the back key to
        // the system.
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(false);

        // alpha(0) runs first so the stage is invisible before the half-second fade-in starts.
        stage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(.5f)));

        adHandler.showAd(true);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void hide() {
        // The stage is disposed here and only recreated in show, so show must run again before the
        // next render.
        stage.dispose();

        Gdx.input.setInputProcessor(null);
    }

    /**
     * Builds a style whose up image is the on icon and whose disabled image is the off icon, e.g.
     * "music" loads icons/music_on_icon.png and icons/music_off_icon.png.
     */
    private ImageButton.ImageButtonStyle getButtonStyle(String name) {
        ImageButton.ImageButtonStyle imageButtonStyle = new ImageButton.ImageButtonStyle();
        imageButtonStyle.imageUp = new TextureRegionDrawable(new TextureRegion(manager.get("icons/" + name + "_on_icon.png", Texture.class)));
        imageButtonStyle.imageDisabled = new TextureRegionDrawable(new TextureRegion(manager.get("icons/" + name + "_off_icon.png", Texture.class)));

        return imageButtonStyle;
    }

}
