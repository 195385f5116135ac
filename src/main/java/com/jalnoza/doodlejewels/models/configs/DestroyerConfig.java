/*
 * Lazily loads four destroyer settings, one flag and three integers, from configs/destroyer.json
 * into a single cached instance exposed by getters.
 */
package com.jalnoza.doodlejewels.models.configs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

public class DestroyerConfig {
    private static DestroyerConfig instance;
    private boolean deleteOnEndRoute;
    private int respawnTimer;
    private int eatingRadius;
    private int sleepDuration;

    private DestroyerConfig() {

    }

    /**
     * Parses the file only on the first call; JSON keys must match the field names, and later
     * calls return the same object without rereading.
     */
    public static DestroyerConfig getInstance() {
        if (instance == null) {
            final FileHandle fileHandle = Gdx.files.internal("configs/destroyer.json");
            final String jsonString = fileHandle.readString();
            instance = new Json().fromJson(DestroyerConfig.class, jsonString);
        }
        return instance;
    }

    public boolean isDeleteOnEndRoute() {
        return deleteOnEndRoute;
    }

    public int getRespawnTimer() {
        return respawnTimer;
    }

    public int getEatingRadius() {
        return eatingRadius;
    }

    public int getSleepDuration() {
        return sleepDuration;
    }
}
