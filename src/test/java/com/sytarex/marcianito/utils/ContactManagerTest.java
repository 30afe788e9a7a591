/*
 * Unit-tests ContactManager.beginContact on its own, using mocked Box2D contacts whose fixtures
 * carry game objects or the string WALL as user data. A mocked stage returns the shared actors
 * list, which the alien and bullet helpers fill, so the manager can act on every alien and bullet
 * present. The tank and score label are mocks. Flags such as isDead, canShoot, nextRow and delete
 * are plain fields, which Mockito leaves unmocked, so the tests read exactly what the manager
 * wrote.
 */
package com.sytarex.marcianito.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.sytarex.marcianito.actors.Bullet;
import com.sytarex.marcianito.actors.Marcianito;
import com.sytarex.marcianito.actors.Square;
import com.sytarex.marcianito.actors.Tank;
import org.junit.Test;

public class ContactManagerTest {
    private final Tank tank = mock(Tank.class);
    private final Label scoreLabel = mock(Label.class);
    /**
     * The order actors are added here is the stage's actor order.
     */
    private final Array<Actor> actors = new Array<Actor>();
    private final ContactManager contacts;

    public ContactManagerTest() {
        Stage stage = mock(Stage.class);
        when(stage.getActors()).thenReturn(actors);
        contacts = new ContactManager(stage, tank, scoreLabel);
    }

    /**
     * Tests pass the two objects in both orders, so the manager has to check either fixture.
     */
    private void touch(Object a, Object b) {
        Contact contact = mock(Contact.class);
        Fixture fixtureA = mock(Fixture.class);
        Fixture fixtureB = mock(Fixture.class);
        when(fixtureA.getUserData()).thenReturn(a);
        when(fixtureB.getUserData()).thenReturn(b);
        when(contact.getFixtureA()).thenReturn(fixtureA);
        when(contact.getFixtureB()).thenReturn(fixtureB);
        contacts.beginContact(contact);
    }

    private Marcianito alien(boolean boss, float y) {
        Marcianito alien = mock(Marcianito.class);
        when(alien.isBoss()).thenReturn(boss);
        when(alien.getBodyPositionY()).thenReturn(y);
        // Regular aliens are worth 25 and the boss 100.
        when(alien.getScore()).thenReturn(boss ? 100 : 25);
        actors.add(alien);
        return alien;
    }

    private Bullet bullet(boolean enemy) {
        Bullet bullet = mock(Bullet.class);
        bullet.isEnemy = enemy;
        actors.add(bullet);
        return bullet;
    }

    @Test
    public void aBulletKillsAnAlienAndScoresOnce() {
        Marcianito alien = alien(false, 10);
        Bullet bullet = bullet(false);
        // The mocked increaseScore changes nothing, so the label text comes from this stub.
        when(tank.getScore()).thenReturn(25);
        touch(bullet, alien);
        assertTrue(alien.isKilled);
        assertTrue(bullet.isDead);
        assertTrue(tank.canShoot);
        verify(tank).increaseScore(25);
        verify(scoreLabel).setText("Score: 25");

        // the same bullet on a second alien scores nothing
        Marcianito other = alien(false, 10);
        // The bullet is already dead, so this contact is ignored and a bullet scores only once.
        touch(other, bullet);
        assertFalse(other.isKilled);
        // verify with its default of times(1): still only the one increaseScore call.
        verify(tank).increaseScore(anyInt());
    }

    @Test
    public void aWallEndsABulletAndFreesOnlyThePlayersGun() {
        Bullet enemy = bullet(true);
        touch("WALL", enemy);
        assertTrue(enemy.isDead);
        // An enemy bullet ending does not set canShoot; only the tank's own bullet frees its gun.
        assertFalse(tank.canShoot);

        Bullet own = bullet(false);
        touch(own, "WALL");
        assertTrue(own.isDead);
        assertTrue(tank.canShoot);
    }

    @Test
    public void aBulletRemovesTheBarrierCellItHits() {
        Square square = mock(Square.class);
        Bullet enemy = bullet(true);
        touch(square, enemy);
        // The manager only flags the cell through delete, since Box2D does not allow destroying a
        // body inside a contact callback.
        assertTrue(square.delete);
        assertTrue(enemy.isDead);
        assertFalse(tank.canShoot);

        Square other = mock(Square.class);
        touch(bullet(false), other);
        assertTrue(other.delete);
        assertTrue(tank.canShoot);
    }

    @Test
    public void aHitTankBlinksAndEveryBulletIsCleared() {
        Marcianito alien = alien(false, 10);
        Bullet hit = bullet(true);
        Bullet flying = bullet(false);
        touch(tank, hit);
        assertTrue(tank.isTouched);
        assertTrue(hit.isDead);
        // flying was not part of the contact, yet it dies too, so every bullet on the stage is
        // cleared.
        assertTrue(flying.isDead);
        // Every alien on the stage is reset by the tank hit.
        verify(alien).resetCount();
    }

    @Test
    public void aWallTurnsTheRegularAliensAndRemovesTheBoss() {
        Marcianito boss = alien(true, 20);
        Marcianito regular = alien(false, 10);
        Marcianito other = alien(false, 12);
        // A boss touching a wall dies and turns no row.
        touch("WALL", boss);
        assertTrue(boss.isDead);
        assertFalse(regular.nextRow);

        // A regular alien at a wall sets nextRow on every non-boss alien, not just itself.
        touch(regular, "WALL");
        assertTrue(regular.nextRow);
        assertTrue(other.nextRow);
        assertFalse(boss.nextRow);
        assertFalse(regular.isDead);
        // With aliens at y 10 and 12, the wall contact does not end the game.
        verify(tank, never()).kill();
    }

    @Test
    public void anAlienAtTheBottomOrOnTheTankEndsTheGame() {
        Marcianito low = alien(false, 0);
        // With low at y 0 on the stage, this wall contact ends the game, unlike the aliens at 10
        // and 12 above.
        touch("WALL", alien(false, 5));
        verify(tank).kill();

        Tank other = mock(Tank.class);
        // An alien touching a tank kills that tank directly.
        touch(low, other);
        verify(other).kill();
    }
}
