/*
 * Shows a broken-glass image centred on a jewel's cell that fades in, stays, then fades out, after
 * which the animation marks itself finished. The image's own actions do the timing, so update must
 * keep calling act for the sequence to progress.
 */
package com.jalnoza.doodlejewels.controller.game.animations.field;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.resources.Resources;

public class ScreenWholeAnimation extends FieldAnimation {


    private Image texture;


    public ScreenWholeAnimation(Pool< ? > pool) {
        super(pool);
        texture = new Image((TextureRegion) Resources.getAtlas().get("broken_glass"));
        texture.getColor().a = 0;
    }

    public void setup(Jewel jewel) {
        // Alpha goes back to 0 so a reused instance stays invisible until start fades it in.
        texture.getColor().a = 0;
        texture.setPosition(jewel.getCoordinatesFromPosition().getX() + jewel.getWidth() / 2 - texture.getWidth() / 2,
                jewel.getCoordinatesFromPosition().getY() + jewel.getHeight() / 2 - texture.getHeight() / 2);

    }

    @Override
    public void start() {
        super.start();
        // The whole run takes 12.5 seconds: a 0.5 second fade-in, a 10 second hold and a 2 second
        // fade-out.
        texture.addAction(Actions.sequence(
                Actions.alpha(1f, 0.5f, Interpolation.exp5),
                Actions.delay(10),
                Actions.fadeOut(2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setAnimating(false);
                    }
                })));

    }

    @Override
    public void update(float delta) {
        texture.act(delta);
    }

    @Override
    public void draw(Batch batch) {
        if (isAnimating()) {
            // Image.draw changes the batch colour, so the colour is saved first and put back
            // afterwards.
            Color color = batch.getColor();
            texture.draw(batch, 1);
            batch.setColor(color);
        }
    }
}
