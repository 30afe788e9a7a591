/*
 * Turns x positions from two touch pointers into tank commands: long drags steer, a short touch
 * fires, and lifting after a drag stops the tank.
 */
package com.sytarex.marcianito.utils;

import com.sytarex.marcianito.actors.Tank;

public class PointerManager {
    private Pointer[] pointers;

    private Tank tank;

    public PointerManager(Tank tank) {
        this.tank = tank;

        pointers = new Pointer[2];

        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = new Pointer();
        }
    }

    public void add(int pointer, int x) {
        pointers[pointer].set(x);
    }

    public void update(int pointer, int x) {
        // Moves count only past 50 pixels, so smaller ones add up until one step passes it; e.g. x
        // 100 to 160 steers right and stores 160.
        if (Math.abs(pointers[pointer].x - x) > 50) {
            if (pointers[pointer].x <= x)
                tank.moveToRight(true);
            else
                tank.moveToRight(false);

            pointers[pointer].updateCoords(x);
        }
    }

    public void remove(int pointer, int x) {
        System.out.println("¡El dedo " + pointer + " se ha movido " + pointers[pointer].totalX + " píxeles!");
        pointers[pointer].updateCoords(x);

        // A finger that moved under 50 pixels in total since touching down counts as a tap.
        if (pointers[pointer].totalX < 50) {
            tank.hasToShoot = true;
        } else {
            tank.stop();
        }
    }


}
