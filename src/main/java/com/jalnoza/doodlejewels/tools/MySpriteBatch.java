package com.jalnoza.doodlejewels.tools;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * SpriteBatch whose getColor() hands back a new Color with the batch's colour on each call,
 * so that a caller may keep it and restore it later with setColor(), even when the draws in
 * between save and restore the colour in turn.
 */
public class MySpriteBatch extends SpriteBatch {

    @Override
    public Color getColor() {
        return new Color(super.getColor());
    }
}
