/*
 * Checks the main menu on a fresh start. It tests that every asset finished loading inside create
 * and that the title and five animated aliens appear. It also checks that the three toggles flip
 * when clicked and that Play saves their states to the settings preferences. A second
 * MarcianoClass built on the same host then reads those states back into its menu.
 */
package com.sytarex.marcianito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.sytarex.marcianito.actors.Marcianimation;
import com.sytarex.marcianito.screens.MainScreen;
import org.junit.Test;

public class MenuTest extends GameTest {

    @Test
    public void startLoadsEveryAssetAndShowsTheMainMenu() {
        // Nothing left queued shows that create finished loading synchronously before the first
        // frame.
        assertEquals(0, game.manager.getQueuedAssets());
        // 22 queued in create, plus the two atlas pngs and the skin's atlas
        assertEquals(25, game.manager.getLoadedAssets());
        assertTrue(game.getScreen() instanceof MainScreen);
        frames(20);
        assertEquals(5, actors(Marcianimation.class).size);
        assertEquals("Marcianito 100%\nreal no fake", actors(Label.class).first().getText().toString());
        verify(adHandler).showAd(true);
    }

    @Test
    public void togglesFlipAndPlaySavesThemForTheNextStart() {
        frames(1);
        Array<ImageButton> toggles = actors(ImageButton.class);
        for (ImageButton toggle : toggles) {
            // Disabled means off; with the settings cleared, every toggle starts that way.
            assertTrue(toggle.isDisabled());
            click(toggle);
            frames(1);
            assertFalse(toggle.isDisabled());
            // An enabled toggle shows its imageUp drawable, so the image follows the state.
            assertEquals(toggle.getStyle().imageUp, toggle.getImage().getDrawable());
        }
        // Turns music off again, so the saved values differ between keys and a mixed-up key would
        // show.
        click(toggles.get(1));
        click(actors(TextButton.class).first());
        Preferences settings = Gdx.app.getPreferences("settings");
        assertTrue(settings.getBoolean("sound"));
        assertFalse(settings.getBoolean("music"));
        assertTrue(settings.getBoolean("controller"));

        // a new start reads them back
        game = new MarcianoClass(adHandler);
        game.create();
        frames(1);
        toggles = actors(ImageButton.class);
        assertFalse(toggles.get(0).isDisabled());
        assertTrue(toggles.get(1).isDisabled());
        // A toggle that is off shows its imageDisabled drawable.
        assertEquals(toggles.get(1).getStyle().imageDisabled, toggles.get(1).getImage().getDrawable());
        assertFalse(toggles.get(2).isDisabled());
    }
}
