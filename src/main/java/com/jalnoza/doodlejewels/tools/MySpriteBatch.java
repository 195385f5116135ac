package com.jalnoza.doodlejewels.tools;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * SpriteBatch whose getColor() hands back a Color filled from the batch's colour on each call,
 * so that a caller may keep it and restore it later with setColor().
 */
public class MySpriteBatch extends SpriteBatch {
    private final Color tempColor = new Color(1, 1, 1, 1);

    @Override
    public Color getColor() {
        return tempColor.set(super.getColor());
    }
}
