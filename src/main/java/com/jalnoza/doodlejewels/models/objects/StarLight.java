/*
 * Draws a light region centred on a container actor's bounds, rotating and scaling around the
 * light's own centre. It starts fully transparent, so it only shows once an action raises its
 * alpha.
 */
package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class StarLight extends Actor {
    private TextureAtlas.AtlasRegion starLight;
    private Actor container;

    public StarLight(TextureAtlas.AtlasRegion starLight, Actor container) {
        this.starLight = starLight;
        getColor().a = 0f;
        this.container = container;

        setBounds(container.getX(), container.getY(), starLight.getRegionWidth(), starLight.getRegionHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Centring example: a 60-wide container with a 100-wide light places the light 20 units
        // left of the container's X.
        batch.draw(starLight, container.getX() + (container.getWidth() - starLight.getRegionWidth()) / 2, container.getY() + (container.getHeight() - starLight.getRegionHeight()) / 2,
                getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        batch.setColor(color.r, color.g, color.b, color.a);
    }
}
