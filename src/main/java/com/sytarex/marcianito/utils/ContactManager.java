/*
 * Reacts to the start of each Box2D contact by checking the user data of both fixtures, either the
 * string "WALL" or an actor, and tests every pair in both orders. It changes no bodies itself.
 * Instead it sets flags such as isDead, isKilled, nextRow and delete, raises the tank's score,
 * updates the score label and calls tank methods.
 */
package com.sytarex.marcianito.utils;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.sytarex.marcianito.actors.Bullet;
import com.sytarex.marcianito.actors.Marcianito;
import com.sytarex.marcianito.actors.Square;
import com.sytarex.marcianito.actors.Tank;

public class ContactManager implements ContactListener {
    private Tank tank;
    private Stage stage;

    private Label scoreLabel;

    public ContactManager(Stage stage, Tank tank, Label scoreLabel) {
        super();
        this.stage = stage;
        this.tank = tank;
        this.scoreLabel = scoreLabel;
    }

    @Override
    public void beginContact(Contact contact) {
        Object contactA = contact.getFixtureA().getUserData();
        Object contactB = contact.getFixtureB().getUserData();

        // An alien reaching a wall: a boss is just marked dead; otherwise every non-boss alien on
        // the stage gets nextRow, and if any of them has a body y of 0 or below, the tank is
        // killed.
        if ((contactA.equals("WALL") && contactB instanceof Marcianito) || (contactA instanceof Marcianito && contactB.equals("WALL"))) {
            Marcianito marcianito = (Marcianito) (contactA instanceof Marcianito ? contactA : contactB);

            if (marcianito.isBoss()) {
                marcianito.isDead = true;
            } else {
                for (Actor actor : stage.getActors()) {
                    if (actor instanceof Marcianito && !((Marcianito) actor).isBoss()) {
                        ((Marcianito) actor).nextRow = true;

                        if (((Marcianito) actor).getBodyPositionY() <= 0) {
                            tank.kill();
                        }
                    }
                }
            }
        }

        if ((contactA instanceof Bullet && contactB instanceof Marcianito) || (contactA instanceof Marcianito && contactB instanceof Bullet)) {
            Marcianito marcianito = (Marcianito) (contactA instanceof Marcianito ? contactA : contactB);
            Bullet bullet = (Bullet) (contactA instanceof Bullet ? contactA : contactB);
            // Only a live bullet scores, so a bullet that touches two aliens in one step counts
            // only the first; e.g. a total of 100 makes the label read "Score: 100".
            if (!bullet.isDead) {
                marcianito.isKilled = true;
                tank.increaseScore(marcianito.getScore());
                scoreLabel.setText("Score: " + tank.getScore());
            }

            bullet.isDead = true;
            // Here shooting is re-enabled without checking isEnemy, unlike the wall and square
            // cases.
            tank.canShoot = true;
        }

        if ((contactA.equals("WALL") && contactB instanceof Bullet) || (contactA instanceof Bullet && contactB.equals("WALL"))) {
            Bullet bullet = (Bullet) (contactA instanceof Bullet ? contactA : contactB);

            bullet.isDead = true;

            System.out.println("Puedes volver a disparar");
            // Only the player's bullets, with isEnemy false, give the tank its shot back.
            if (!bullet.isEnemy)
                tank.canShoot = true;
        }

        if ((contactA instanceof Square && contactB instanceof Bullet) || (contactA instanceof Bullet && contactB instanceof Square)) {
            Bullet bullet = (Bullet) (contactA instanceof Bullet ? contactA : contactB);

            bullet.isDead = true;

            if (!bullet.isEnemy)
                tank.canShoot = true;

            Square square = (Square) (contactA instanceof Square ? contactA : contactB);
            square.delete = true;
        }

        if ((contactA instanceof Bullet && contactB instanceof Tank) || (contactA instanceof Tank && contactB instanceof Bullet)) {
            // This local tank, taken from the contact, hides the field of the same name.
            Tank tank = (Tank) (contactA instanceof Tank ? contactA : contactB);

            tank.isTouched = true;

            // A hit on the tank flags every bullet on the stage dead and resets each alien's
            // count.
            for (Actor actor : stage.getActors()) {
                if (actor instanceof Bullet) {
                    ((Bullet) actor).isDead = true;
                }

                if (actor instanceof Marcianito) {
                    ((Marcianito) actor).resetCount();
                }
            }
        }

        if ((contactA instanceof Marcianito && contactB instanceof Tank) || (contactA instanceof Tank && contactB instanceof Marcianito)) {
            Tank tank = (Tank) (contactA instanceof Tank ? contactA : contactB);

            tank.kill();
        }
    }

    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }
}
