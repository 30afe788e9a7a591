/*
 * Runs whole games on the headless host to check the game-over screen, the saved best score and
 * the back key. Each test starts from the main menu through GameTest.play and forces an ending by
 * killing the tank. It then waits 20 frames for the fade before checking which screen is shown.
 * The best score is read straight from the score preferences, which startGame clears before every
 * test.
 */
package com.sytarex.marcianito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.sytarex.marcianito.actors.Marcianimation;
import com.sytarex.marcianito.actors.Tank;
import com.sytarex.marcianito.screens.GameOverScreen;
import com.sytarex.marcianito.screens.GameScreen;
import com.sytarex.marcianito.screens.MainScreen;
import org.junit.Test;

/** Game over, the best score and the back key, reached from the main menu. */
public class GameOverTest extends GameTest {

    /** Plays a game that ends with the given score. */
    private void gameOver(int score) {
        play();
        Tank tank = actors(Tank.class).first();
        // The score starts at 0, so increaseScore(score) leaves it at exactly score without
        // shooting anything.
        tank.increaseScore(score);
        tank.kill();
        frames(20);
        assertTrue(game.getScreen() instanceof GameOverScreen);
    }

    private int savedBest() {
        // The default of -1 means no stored best, so a score that was never saved cannot pass for
        // a saved one.
        return Gdx.app.getPreferences("score").getInteger("maxScore", -1);
    }

    @Test
    public void gameOverShowsTheBestScoreAndTryAgainSavesIt() {
        gameOver(50);
        Array<Label> labels = actors(Label.class);
        assertEquals("Game Over", labels.get(0).getText().toString());
        assertEquals("Score: 50", labels.get(2).getText().toString());
        assertEquals("Max. Score: 50", labels.get(3).getText().toString());
        assertEquals(5, actors(Marcianimation.class).size);
        // Two showAd(true) calls: one from the main menu and one from the game-over screen, since
        // the game screen calls showAd(false).
        verify(adHandler, times(2)).showAd(true);

        click(actors(TextButton.class).first());
        frames(20);
        assertEquals(50, savedBest());
        assertTrue(game.getScreen() instanceof GameScreen);

        // a lower score keeps the best
        actors(Tank.class).first().kill();
        frames(1);
        assertEquals("Max. Score: 50", actors(Label.class).get(3).getText().toString());
        click(actors(TextButton.class).first());
        frames(20);
        assertEquals(50, savedBest());
    }

    @Test
    public void backInAGameFadesToTheMainMenuAndStopsTheMusic() {
        play(MUSIC);
        Music music = game.manager.get(MUSIC_FILE, Music.class);
        verify(music).setLooping(true);
        verify(music).play();
        // keyDown returns true only if the game screen's processor handles BACK.
        assertTrue(input.processor.keyDown(Input.Keys.BACK));
        frames(20);
        assertTrue(game.getScreen() instanceof MainScreen);
        verify(music).stop();
    }

    @Test
    public void backOnGameOverSavesTheBestAndFadesToTheMainMenu() {
        gameOver(30);
        // Here BACK is polled through isKeyJustPressed, so it is held as just pressed for one
        // frame and cleared before the fade runs.
        input.justPressed = Input.Keys.BACK;
        frames(1);
        input.justPressed = -1;
        frames(20);
        assertEquals(30, savedBest());
        assertTrue(game.getScreen() instanceof MainScreen);
    }
}
