/*
 * Checks how PointerManager turns one pointer's press, drag and release into calls on a mocked
 * Tank, measuring from where the pointer went down.
 */
package com.sytarex.marcianito.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.sytarex.marcianito.actors.Tank;
import org.junit.Test;

public class PointerManagerTest {
    /**
     * JUnit 4 makes a new instance for each test method, so every test starts with a fresh mock
     * that has no recorded calls.
     */
    private final Tank tank = mock(Tank.class);
    private final PointerManager pointers = new PointerManager(tank);

    @Test
    public void aDragOverFiftyPixelsMovesThatWayAndItsReleaseStops() {
        pointers.add(0, 100);
        pointers.update(0, 140);
        verify(tank, never()).moveToRight(anyBoolean());
        // 160 is 60 pixels from the start of 100, past the fifty that 140 fell short of.
        pointers.update(0, 160);
        verify(tank).moveToRight(true);
        pointers.update(0, 100);
        verify(tank).moveToRight(false);
        pointers.remove(0, 100);
        verify(tank).stop();
        assertFalse(tank.hasToShoot);
    }

    @Test
    public void aReleaseUnderFiftyPixelsInAllFires() {
        pointers.add(1, 100);
        pointers.update(1, 130);
        // 149 is 49 pixels from the start of 100, so the release counts as a shot even after the
        // drag to 130.
        pointers.remove(1, 149);
        assertTrue(tank.hasToShoot);
        verify(tank, never()).stop();
    }
}
