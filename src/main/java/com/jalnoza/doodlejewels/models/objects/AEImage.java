/*
 * Wraps the scene2d Image with the same constructors. Its draw saves the batch colour before the
 * Image draws and sets it back afterwards, so the tint that Image.draw applies, the actor colour
 * times parentAlpha, does not carry over to whatever the batch draws next.
 */
package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

public class AEImage extends Image {
    /**
     * Holds the batch colour only between the start and end of one draw call.
     */
    private Color color;

    public AEImage() {
        super();
    }

    public AEImage(NinePatch patch) {
        super(patch);
    }

    public AEImage(TextureRegion region) {
        super(region);
    }

    public AEImage(Texture texture) {
        super(texture);
    }

    public AEImage(Skin skin, String drawableName) {
        super(skin, drawableName);
    }

    public AEImage(Drawable drawable) {
        super(drawable);
    }

    public AEImage(Drawable drawable, Scaling scaling) {
        super(drawable, scaling);
    }

    public AEImage(Drawable drawable, Scaling scaling, int align) {
        super(drawable, scaling, align);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        color = batch.getColor();
        super.draw(batch, parentAlpha);
        // Restores the colour read before super.draw, undoing the tint Image.draw set on the
        // batch.
        batch.setColor(color);
    }

}
