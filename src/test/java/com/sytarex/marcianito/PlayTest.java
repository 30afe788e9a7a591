/*
 * Plays real games from the main menu through GameScreen and checks the rules the screen and its
 * actors keep: the opening wave, tank movement and firing, kills, barrier damage, the wave's
 * march, alien fire, lives, the boss and cleared waves. Touches go straight to the screen's input
 * processor in screen coordinates. Each frame is 1/30 s, so frame counts stand for game time.
 * Alien fire repeats from run to run thanks to the random seed GameTest sets.
 */
package com.sytarex.marcianito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.sytarex.marcianito.actors.Barrier;
import com.sytarex.marcianito.actors.Bullet;
import com.sytarex.marcianito.actors.Marcianito;
import com.sytarex.marcianito.actors.Tank;
import com.sytarex.marcianito.screens.GameOverScreen;
import com.sytarex.marcianito.utils.Constants;
import java.util.Vector;
import org.junit.Test;

/** The in-game jobs, played from the main menu through GameScreen. */
public class PlayTest extends GameTest {
    /**
     * The tank's x in pixels at the start and after every recentre.
     */
    private static final float TANK_CENTRE_X = 240 - 12;

    private Tank tank() {
        return actors(Tank.class).first();
    }

    /**
     * isEnemy is false for the tank's bullets and true for the aliens'.
     */
    private Array<Bullet> bullets(boolean enemy) {
        Array<Bullet> bullets = new Array<Bullet>();
        for (Bullet bullet : actors(Bullet.class)) {
            if (bullet.isEnemy == enemy) bullets.add(bullet);
        }
        return bullets;
    }

    private void tap() {
        // A touch down and up with no drag in between, which fires.
        input.processor.touchDown(240, 600, 0, 0);
        input.processor.touchUp(240, 600, 0, 0);
    }

    /** A drag from the centre by dx pixels, held for the given frames, then released. */
    private void drag(int dx, int frames) {
        input.processor.touchDown(240, 600, 0, 0);
        // The tank follows while the touch is held; releasing it stops the tank where it is.
        input.processor.touchDragged(240 + dx, 600, 0);
        frames(frames);
        input.processor.touchUp(240 + dx, 600, 0, 0);
    }

    private String scoreText() {
        for (Label label : actors(Label.class)) {
            if (label.getText().toString().startsWith("Score")) return label.getText().toString();
        }
        // Returns null when no score label is on the stage.
        return null;
    }

    @Test
    public void playStartsAWaveOfSixRows() {
        play();
        Array<Marcianito> aliens = actors(Marcianito.class);
        // Sixty aliens in six rows of ten, collected row by row, so index row * 10 is the first
        // alien of each row.
        assertEquals(60, aliens.size);
        Color[] colours = {Color.PURPLE, Color.SALMON, Color.MAGENTA, Color.YELLOW, Color.SKY, Color.GREEN};
        for (int row = 0; row < 6; row++) {
            assertEquals(colours[row], aliens.get(row * 10).getColor());
            // Row 0 is worth 35 and each later row 5 less, down to 10 at row 5.
            assertEquals(35 - 5 * row, aliens.get(row * 10).getScore());
        }
        assertEquals(4, actors(Barrier.class).size);
        assertEquals(TANK_CENTRE_X, tank().getX(), 0.01f);
        assertEquals(3, tank().getLives());
        assertEquals("Score: 0", scoreText());
        // No controller buttons appear, because the controller toggle was left off.
        assertEquals(0, actors(Button.class).size);
        // Music never plays, because its toggle was left off.
        verify(game.manager.get(MUSIC_FILE, Music.class), never()).play();
        verify(adHandler).showAd(false);
    }

    @Test
    public void touchesDragTheTankAndTapsFireOneBulletAtATime() {
        play();
        tap();
        frames(1);
        // This tap comes while the first bullet is still flying, so it fires nothing and one
        // bullet remains.
        tap();
        frames(1);
        assertEquals(1, bullets(false).size);

        drag(60, 10);
        float stopped = tank().getX();
        assertTrue(stopped > TANK_CENTRE_X);
        // Five more frames with no touch leave the tank where the drag ended.
        frames(5);
        assertEquals(stopped, tank().getX(), 0.01f);
        drag(-60, 10);
        assertTrue(tank().getX() < stopped);
    }

    @Test
    public void controllerButtonsMoveTheTankAndAReleaseElsewhereFires() {
        play(CONTROLLER);
        // the wave has marched down in front of the right button
        frames(370);
        Button right = actors(Button.class).get(1);
        touch(right, true);
        frames(5);
        touch(right, false);
        float moved = tank().getX();
        assertTrue(moved > TANK_CENTRE_X);
        frames(5);
        assertEquals(moved, tank().getX(), 0.01f);
        // Holding a controller button moves the tank without firing.
        assertEquals(0, bullets(false).size);

        // A touch at the window's middle, clear of both buttons, fires when released.
        input.processor.touchDown(240, 320, 0, 0);
        input.processor.touchUp(240, 320, 0, 0);
        frames(1);
        assertEquals(1, bullets(false).size);
    }

    @Test
    public void aBulletKillsAnAlienAndScoresItsPoints() throws InterruptedException {
        play(SOUND);
        Tank tank = tank();
        // Fires again whenever none of the tank's bullets is in flight, for at most 600 frames (20
        // s), until a kill scores.
        for (int frame = 0; frame < 600 && tank.getScore() == 0; frame++) {
            if (bullets(false).size == 0) tap();
            frames(1);
        }
        int points = tank.getScore();
        // The first alien hit may be in any row, so the points lie between 10 and 35.
        assertTrue(points >= 10 && points <= 35);
        assertEquals(59, actors(Marcianito.class).size);
        assertEquals("Score: " + points, scoreText());
        assertEquals(0, bullets(false).size);
        assertTrue(tank.canShoot);
        // A second label shows just the points earned, as well as the score label.
        assertEquals(1, labels(String.valueOf(points)));
        verify(game.manager.get("music & sounds/invaderkilled.ogg", Sound.class)).play(0.3f);

        // its points float for half a second
        Thread.sleep(700);
        ((HeadlessApplication) Gdx.app).executeRunnables();
        assertEquals(0, labels(String.valueOf(points)));
    }

    private int labels(String text) {
        int count = 0;
        for (Label label : actors(Label.class)) {
            if (label.getText().toString().equals(text)) count++;
        }
        return count;
    }

    @Test
    public void aBulletRemovesTheBarrierCellItHits() {
        play();
        // a little right of the centre, under the third barrier's left leg
        drag(60, 3);
        Barrier barrier = actors(Barrier.class).get(2);
        // squares is read by reflection; fewer cells after the shot means one was removed.
        int cells = this.<Vector<?>>field(barrier, "squares").size();
        tap();
        frames(10);
        assertTrue(this.<Vector<?>>field(barrier, "squares").size() < cells);
        assertEquals(0, bullets(false).size);
        // A barrier hit scores nothing.
        assertEquals(0, tank().getScore());
    }

    @Test
    public void theWaveDropsHalfAUnitAndTurnsFasterAtAWall() {
        play();
        Array<Marcianito> aliens = actors(Marcianito.class);
        float[] ys = new float[60];
        // getBodyPositionY is in Box2D units, so the 0.5 drop is in units, not pixels.
        for (int i = 0; i < 60; i++) ys[i] = aliens.get(i).getBodyPositionY();
        frames(40);
        // Every alien sits exactly 0.5 lower, so the whole wave dropped together.
        for (int i = 0; i < 60; i++) assertEquals(ys[i] - 0.5f, aliens.get(i).getBodyPositionY(), 0.001f);
        // One frame after the drop, the move is -0.5 / 30 * 24 = -0.4 pixels, which shows the wave
        // has turned left.
        float x = aliens.first().getX();
        frames(1);
        // 0.5 units a second to the left, 24 pixels a unit
        assertEquals(-0.5f / 30 * 24, aliens.first().getX() - x, 0.01f);
    }

    @Test
    public void alienFireCostsAHeartAndRecentresTheTank() {
        play();
        // to the far left, where no barrier shields the tank
        drag(-100, 80);
        Tank tank = tank();
        boolean fired = false;
        // Waits up to 1200 frames (40 s) for the hit animation to start, and every enemy bullet
        // seen meanwhile must stay below the window's top at 640 pixels.
        for (int frame = 0; frame < 1200 && !tank.isAnimating; frame++) {
            frames(1);
            for (Bullet bullet : bullets(true)) {
                fired = true;
                assertTrue(bullet.getY() < 640);
            }
        }
        assertTrue(fired);
        assertTrue(tank.isAnimating);
        frames(1);
        // One frame after a hit, every bullet is gone, the tank's and the aliens' alike.
        assertEquals(0, actors(Bullet.class).size);
        // Forty frames cover the hit animation, after which one life is lost and the tank is back
        // at its start.
        frames(40);
        assertFalse(tank.isAnimating);
        assertEquals(2, tank.getLives());
        assertEquals(TANK_CENTRE_X, tank.getX(), 0.01f);
    }

    @Test
    public void theLastHeartLostEndsTheGame() {
        play();
        Tank tank = tank();
        for (int lives = 2; lives >= 1; lives--) {
            // Sets the flag an alien bullet's contact sets on the tank, so no alien has to fire.
            tank.isTouched = true;
            frames(40);
            assertEquals(lives, tank.getLives());
        }
        // A hit with one life left ends the game instead of recentring the tank.
        tank.isTouched = true;
        frames(40);
        assertTrue(game.getScreen() instanceof GameOverScreen);
    }

    @Test
    public void aBossCrossesTheTopWithoutFiringAndLeavesSilently() {
        play();
        // A zero interval on the screen brings the boss in on the next frame.
        setField(game.getScreen(), "interval", 0f);
        frames(1);
        Marcianito boss = null;
        for (Marcianito alien : actors(Marcianito.class)) {
            if (alien.isBoss()) boss = alien;
        }
        assertEquals(Color.RED, boss.getColor());
        assertEquals(100, boss.getScore());
        // The boss flies one unit below the top of the world, boxHeight - 1 ≈ 25.67 units in a
        // 640-pixel window.
        assertEquals(Constants.boxHeight - 1, boss.getBodyPositionY(), 0.001f);
        float x = boss.getX();
        // With its own interval zeroed, the boss moves on the next frame at 2 units a second: 2 /
        // 30 * 24 = 1.6 pixels.
        boss.interval = 0;
        frames(1);
        assertEquals(2f / 30 * 24, boss.getX() - x, 0.01f);
        assertTrue(boss.currentTime > 0);

        // Waits up to 400 frames for the boss to leave the stage; leaving scores nothing and shows
        // no 100 label.
        for (int frame = 0; frame < 400 && boss.getStage() != null; frame++) frames(1);
        assertEquals(null, boss.getStage());
        assertEquals(0, tank().getScore());
        assertEquals(0, labels("100"));
    }

    @Test
    public void aClearedWaveGivesAHeartAndALowerWave() {
        play();
        for (int wave = 1; wave <= 17; wave++) {
            // Marking every alien dead clears the wave, and two frames later a fresh wave of 60
            // stands.
            for (Marcianito alien : actors(Marcianito.class)) alien.isDead = true;
            frames(2);
            assertEquals(60, actors(Marcianito.class).size);
            // Each wave starts a quarter unit lower than the one before, capped at 5 below the
            // top: wave 1 starts 1.25 down, wave 16 reaches 5, and wave 17 stays at 5.
            float y = Constants.boxHeight - Math.min(1 + wave * 0.25f, 5);
            assertEquals(y, actors(Marcianito.class).first().getBodyPositionY(), 0.001f);
        }
        // Every cleared wave adds one life, so 17 waves give 3 + 17.
        assertEquals(3 + 17, tank().getLives());
    }
}
