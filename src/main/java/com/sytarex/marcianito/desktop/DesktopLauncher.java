/*
 * Opens a 480 by 640 desktop window titled Marcianito and runs MarcianoClass in it, with an
 * AdBannerStandIn as its ad handler. An anonymous application subclass supplies its own input
 * object, so the desktop can map a key the game reads as BACK.
 */
package com.sytarex.marcianito.desktop;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.sytarex.marcianito.MarcianoClass;
import org.lwjgl.glfw.GLFW;

/**
 * Starts the game in a portrait desktop window.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Marcianito");
        config.setWindowedMode(480, 640);
        // The game steps its physics once a frame, so the frame rate is held at a phone's 60.
        config.setForegroundFPS(60);
        // createInput is overridden here because the key mapping lives in the input object the
        // application builds for each window.
        new Lwjgl3Application(new MarcianoClass(new AdBannerStandIn()), config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    // A desktop has no back key: Escape stands for it.
                    @Override
                    public int getGdxKeyCode(int lwjglKeyCode) {
                        // Only Escape is remapped; every other key keeps the backend's own
                        // mapping, so the screens' BACK handling works unchanged.
                        return lwjglKeyCode == GLFW.GLFW_KEY_ESCAPE ? Input.Keys.BACK : super.getGdxKeyCode(lwjglKeyCode);
                    }
                };
            }
        };
    }
}
