/*
 * An Image built from a texture region whose scale and rotation pivot around its centre. Its draw
 * restores the batch colour afterwards, so the tint set by Image.draw does not affect later draws.
 */
package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BaseImage extends Image {

    private Color color;

    public BaseImage(TextureRegion region) {
        super(region);
        // The width and height already come from the region through super, so this places the
        // origin at the image centre.
        setOrigin(getWidth()/2,getHeight()/2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        color = batch.getColor();
        super.draw(batch, parentAlpha);
        batch.setColor(color);
    }

}
