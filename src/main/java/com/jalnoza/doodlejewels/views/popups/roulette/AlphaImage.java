package com.jalnoza.doodlejewels.views.popups.roulette;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Image whose draw restores the batch color afterwards, so later actors do not inherit the tint
 * set while drawing this one.
 */
public class AlphaImage extends Image {
    private Color color;
    public AlphaImage(TextureRegion textureRegion) {
        super(textureRegion);
    }

    /** Draws the image and sets the batch color back to the one it had before drawing. */
    public void draw (Batch batch, float parentAlpha) {
        color = batch.getColor();
        super.draw(batch, parentAlpha);
        batch.setColor(color);
    }
}
