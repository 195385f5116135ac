/*
 * A plain Actor that draws either an atlas region or a whole texture. A region is drawn through
 * AnimationData.draw, using the actor's position, X scale and rotation; a texture is drawn
 * unscaled at the actor's position. The batch colour is saved before the draw and restored after
 * it.
 */
package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.AnimationData;

public class AdvancedImage extends Actor {

    private TextureAtlas.AtlasRegion region;
    private Texture texture;
    private Color color;

    public AdvancedImage() {

    }

    public AdvancedImage(TextureAtlas.AtlasRegion region) {
        this.region = region;
        // Sizes the actor to the region's untrimmed original size; the texture and no-argument
        // constructors leave the size at zero.
        setSize(region.originalWidth,region.originalHeight);
    }

    public AdvancedImage(Texture texture) {
        this.texture = texture;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // With neither a region nor a texture set, as after the no-argument constructor, nothing
        // is drawn.
        if(region != null || texture != null) {
            color = batch.getColor();
            // When both are set, the region takes priority.
            if (region != null) {
                AnimationData.draw(batch,region,getX(),getY(),getScaleX(),getRotation());
            } else {
                batch.draw(texture,getX(),getY());
            }
            batch.setColor(color);
        }
    }

    /**
     * Swaps the drawn region without changing the actor's size.
     */
    public void setRegion(TextureAtlas.AtlasRegion region) {
        this.region = region;
    }

    public TextureAtlas.AtlasRegion getRegion() {
        return region;
    }
}
