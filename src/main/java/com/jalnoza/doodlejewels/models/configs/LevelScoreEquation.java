/*
 * Lazily loads six float coefficients, a1, b1, c1 and a2, b2, c2, from configs/score_equation.json
 * into one cached instance.
 */
package com.jalnoza.doodlejewels.models.configs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

public class LevelScoreEquation {
    private static LevelScoreEquation instance;

    private float a1;
    private float b1;
    private float c1;
    private float a2;
    private float b2;
    private float c2;

    /**
     * Reads and parses the file only when no instance exists; JSON keys must match the field
     * names, and a missing key leaves its coefficient at 0.
     */
    public static LevelScoreEquation getInstance() {
        if (instance == null) {
            final FileHandle busterConfigFileHandle = Gdx.files.internal("configs/score_equation.json");
            final String jsonString = busterConfigFileHandle.readString();
            instance = new Json().fromJson(LevelScoreEquation.class, jsonString);
        }
        return instance;
    }

    public float getA1() {
        return a1;
    }

    public float getB1() {
        return b1;
    }

    public float getC1() {
        return c1;
    }

    public float getA2() {
        return a2;
    }

    public float getB2() {
        return b2;
    }

    public float getC2() {
        return c2;
    }
}
