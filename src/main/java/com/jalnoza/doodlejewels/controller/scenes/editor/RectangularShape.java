/*
 * Draws a solid rectangle by stretching a shared one-pixel white texture over the actor's bounds
 * and tinting it with the actor's colour.
 */
package com.jalnoza.doodlejewels.controller.scenes.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A filled rectangle of one colour, used for the editor's panels and selections.
 */
public class RectangularShape extends Actor {
    /**
     * Created by the first constructor and shared by every instance; a live GL context is needed
     * at that moment.
     */
    private static Texture pixel;

    public RectangularShape(Color color) {
        setColor(color);
        if (pixel == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            pixel = new Texture(pixmap);
            pixmap.dispose();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Copied because the batch hands out its own colour object, which the next setColor would
        // overwrite.
        Color old = batch.getColor().cpy();
        Color color = getColor();
        // Example: colour alpha 0.5 inside a group at alpha 0.6 draws at 0.3.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(pixel, getX(), getY(), getWidth(), getHeight());
        batch.setColor(old);
    }
}
