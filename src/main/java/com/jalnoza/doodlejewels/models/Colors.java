/*
 * Shared palette: four libGDX Colors at full alpha, and RGB triples as float arrays with each
 * channel divided by 255.
 */
package com.jalnoza.doodlejewels.models;

import com.badlogic.gdx.graphics.Color;

public interface Colors {

    /**
     * Interface fields are static final, but the Color objects and arrays stay mutable. Changing
     * one changes it for every user.
     */
    Color defauldColor = new Color(31f / 255f, 26f / 255f, 86f / 255f, 1);
    Color brownColor = new Color(100f / 255f, 33f / 255f, 11f / 255f, 1);
    Color popupColor = new Color(41f / 255f, 31f / 255f, 28f / 255f, 1);
    Color blueColor = new Color(31f / 255f, 26f / 255f, 86f / 255f, 1);

    float[] RED = new float[]{249f / 255f, 187f / 255f, 255f / 255f};
    float[] GOLD = new float[]{255f / 255f, 241f / 255f, 150f / 255f};
    float[] GREEN = new float[]{161f / 255f, 255f / 255f, 151f / 255f};
    float[] BLUE = new float[]{0f / 255f, 216f / 255f, 255f / 255f};
}
