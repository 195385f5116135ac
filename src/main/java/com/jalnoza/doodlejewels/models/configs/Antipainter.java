/*
 * Lazily loads two integer sleep settings from configs/antipainter.json into one shared instance
 * exposed by getters.
 */
package com.jalnoza.doodlejewels.models.configs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

public class Antipainter {
    private static Antipainter instance;
    private int sleepNormal;
    private int sleepPowerupped;

    private Antipainter() {
    }

    /**
     * The first call parses the file by reflection, matching JSON keys to field names; later calls
     * return the cached object.
     */
    public static Antipainter getInstance() {
        if (instance == null) {
            final FileHandle antipainterConfigFileHandle = Gdx.files.internal("configs/antipainter.json");
            final String jsonString = antipainterConfigFileHandle.readString();
            instance = new Json().fromJson(Antipainter.class, jsonString);
        }
        return instance;
    }

    public int getSleepNormal() {
        return sleepNormal;
    }

    public int getSleepPowerupped() {
        return sleepPowerupped;
    }
}
