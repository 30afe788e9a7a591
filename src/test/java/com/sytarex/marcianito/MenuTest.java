package com.sytarex.marcianito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.sytarex.marcianito.actors.Marcianimation;
import com.sytarex.marcianito.screens.MainScreen;
import org.junit.Test;

public class MenuTest extends GameTest {

    @Test
    public void startLoadsEveryAssetAndShowsTheMainMenu() {
        assertEquals(0, game.manager.getQueuedAssets());
        // 22 queued in create, plus the two atlas pngs and the skin's atlas
        assertEquals(25, game.manager.getLoadedAssets());
        assertTrue(game.getScreen() instanceof MainScreen);
        frames(20);
        assertEquals(5, actors(Marcianimation.class).size);
        assertEquals("Marcianito 100%\nreal no fake", actors(Label.class).first().getText().toString());
        verify(adHandler).showAd(true);
    }
}
