/*
 * Sets up a headless libGDX host for each test, then builds and creates the real MarcianoClass on
 * it, so tests drive the actual screens by calling render themselves. OpenGL is a Mockito mock
 * whose shader compile and link queries report success. Graphics report a fixed 480 by 640 window
 * and a 1/30 s delta, audio hands back mocks, and input is a TestInput that tests both read and
 * feed. Helpers reach a screen's private stage by reflection, collect actors from it, and turn an
 * actor's centre into touch events with y flipped.
 */
package com.sytarex.marcianito;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import org.junit.Before;

/**
 * Runs the real game on the headless backend in a 480 x 640 window, one 1/30 s frame a render.
 */
public abstract class GameTest {
    protected MarcianoClass game;
    protected AdHandler adHandler;
    protected TestInput input;

    /** The host's input: keeps the processor a screen installs and the key just pressed. */
    protected static class TestInput extends MockInput {
        public InputProcessor processor;
        /**
         * -1 matches no key, so isKeyJustPressed stays false until a test sets a key.
         */
        public int justPressed = -1;

        @Override
        public void setInputProcessor(InputProcessor processor) {
            // Screens install their processor here, and tests call its touch and key methods
            // directly instead of going through real events.
            this.processor = processor;
        }

        @Override
        public InputProcessor getInputProcessor() {
            return processor;
        }

        @Override
        public boolean isKeyJustPressed(int key) {
            return key == justPressed;
        }
    }

    @Before
    public void startGame() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        // Kept apart from the desktop game's own preferences.
        config.preferencesDirectory = ".prefs-marcianito-test/";
        // The host runs an empty listener; the game is not attached to it, so the game renders
        // only when frames() calls render.
        new HeadlessApplication(new ApplicationAdapter() {}, config);
        GL20 gl = mock(GL20.class);
        // Shader creation returns handle 1, and the compile and link status queries write 1 into
        // their buffer, so shader programs the game builds report success; every other GL call
        // gets Mockito's defaults.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return 480; }
            @Override public int getHeight() { return 640; }
            @Override public int getBackBufferWidth() { return 480; }
            @Override public int getBackBufferHeight() { return 640; }
            // Every render moves the game on by 1/30 s, so 30 frames are one second of game time.
            @Override public float getDeltaTime() { return 1 / 30f; }
        };
        Gdx.input = input = new TestInput();
        // mock sounds and music, to see what the game plays
        Gdx.audio = mock(Audio.class, RETURNS_MOCKS);
        // Preferences stay on disk between tests, so both files are emptied first and every test
        // starts with all toggles off and no best score.
        for (String preferences : new String[] {"settings", "score"}) {
            Gdx.app.getPreferences(preferences).clear();
            Gdx.app.getPreferences(preferences).flush();
        }
        // The same aliens fire at the same moments in every run.
        MathUtils.random.setSeed(1);
        adHandler = mock(AdHandler.class);
        // This must come after the Gdx setup above, because create loads the assets and shows the
        // main menu using these mocks.
        game = new MarcianoClass(adHandler);
        game.create();
    }

    protected void frames(int count) {
        for (int i = 0; i < count; i++) game.render();
    }

    /** A private field, such as a screen's stage. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            // Throws AssertionError instead of a checked exception, so a wrong field name fails
            // the test.
            return (T) declared(owner, name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void setField(Object owner, String name, Object value) {
        try {
            declared(owner, name).set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field declared(Object owner, String name) throws NoSuchFieldException {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass is not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected Stage stage() {
        // Every screen a test inspects must declare its own field named stage.
        return field(game.getScreen(), "stage");
    }

    /** Every actor of the given class on the current screen's stage, tables searched too. */
    protected <T extends Actor> Array<T> actors(Class<T> type) {
        Array<T> found = new Array<T>();
        collect(stage().getRoot(), type, found);
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Actor> void collect(Group group, Class<T> type, Array<T> found) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) found.add((T) actor);
            // Searches depth first in child order; tests pick actors by index, so this order
            // decides which button or label get(i) returns.
            if (actor instanceof Group) collect((Group) actor, type, found);
        }
    }

    /** A touch down and up on the actor's centre, given to the screen's input processor. */
    protected void click(Actor actor) {
        touch(actor, true);
        touch(actor, false);
    }

    protected void touch(Actor actor, boolean down) {
        // Takes the actor's centre in stage coordinates. The stage spans the 640-pixel-high
        // window, so 640 - y gives the top-left origin touch events use; a centre at y 100 becomes
        // 540.
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        if (down) input.processor.touchDown((int) point.x, 640 - (int) point.y, 0, 0);
        else input.processor.touchUp((int) point.x, 640 - (int) point.y, 0, 0);
    }

    /**
     * Indices of the main menu's three toggle buttons in the collected order.
     */
    protected static final int SOUND = 0, MUSIC = 1, CONTROLLER = 2;
    protected static final String MUSIC_FILE = "music & sounds/nunca me faltes_8bits.ogg";

    /** From the main menu: the given toggles switched on (all start off), then Play and its fade. */
    protected void play(int... toggles) {
        // one frame lays the menu out
        frames(1);
        // All toggles start off after startGame clears the settings, so one click turns each
        // listed toggle on.
        for (int toggle : toggles) click(actors(ImageButton.class).get(toggle));
        click(actors(TextButton.class).first());
        // Twenty frames cover the fade into the game screen.
        frames(20);
    }
}
