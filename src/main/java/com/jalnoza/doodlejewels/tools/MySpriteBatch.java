package com.jalnoza.doodlejewels.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Empty subclass; behaves exactly as SpriteBatch.
 */
public class MySpriteBatch extends SpriteBatch {
}
