/*
 * Lazily loads buster settings from configs/busters.json into one cached instance; libgdx Json
 * fills the private fields whose names match the JSON keys, and getters expose them.
 */
package com.jalnoza.doodlejewels.models.configs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

public class Busters {
    private static Busters instance;
    /**
     * GameScoreTable divides hammer, doublers, crossline and rockets by 100 and scales a size with
     * them, so these four are read as percents.
     */
    private int hammer;
    private int doublers;
    private int crossline;
    private int rockets;
    private int rockets_count;
    private int shaker_lock_till_level;

    private Busters() {
    }

    public static Busters getInstance() {
        if (instance == null) {
            final FileHandle busterConfigFileHandle = Gdx.files.internal("configs/busters.json");
            final String jsonString = busterConfigFileHandle.readString();
            instance = new Json().fromJson(Busters.class, jsonString);
        }
        return instance;
    }

    public int getHammer() {
        return hammer;
    }

    public int getDoublers() {
        return doublers;
    }

    public int getCrossline() {
        return crossline;
    }

    public int getRockets() {
        return rockets;
    }

    public int getRockets_count() {
        return rockets_count;
    }

    public int getShaker_lock_till_level() {
        return shaker_lock_till_level;
    }
}
