package com.jalnoza.doodlejewels;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.jalnoza.doodlejewels.controller.GameManager;

/**
 * Desktop start: the game in a 600 x 1024 window, with GameManager's own placeholder resolvers.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Doodle Jewels");
        config.setWindowedMode(600, 1024);
        new Lwjgl3Application(new GameManager(), config);
    }
}
