/*
 * Draws a shockwave image that grows outward from a given point while fading out, then ends. setup
 * places it and sets an amplitude that controls the duration, and start queues the action
 * sequence. update drives the sequence, and reset clears it so a pooled instance can be reused.
 */
package com.jalnoza.doodlejewels.controller.game.animations.field;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.resources.Resources;

public class ShockWavesAnimation extends FieldAnimation {


    private Image shockWave;
    private float amplitude = 1;

    public ShockWavesAnimation(Pool< ? > pool) {
        super(pool);
        shockWave = new Image((TextureRegion) Resources.getAtlas().get("Shockwave"));
        // Origin at the image centre, so scaling expands the wave around the point passed to setup
        // instead of its corner.
        shockWave.setOrigin(shockWave.getWidth() / 2, shockWave.getHeight() / 2);
        shockWave.setScale(0f);
    }

    @Override
    public void reset() {
        super.reset();
        shockWave.clearActions();
        shockWave.getColor().a = 1f;
        shockWave.setScale(0f);
        amplitude = 1;
    }

    public void setup(float x, float y, float amplitude) {
        this.amplitude = amplitude;
        shockWave.setPosition(x - shockWave.getWidth() / 2, y - shockWave.getHeight() / 2);

    }

    @Override
    public void start() {
        super.start();
        // The duration is half the amplitude, e.g. an amplitude of 2 gives a one-second wave.
        float actionTime = amplitude * 0.5f;
        // Growing to scale 10 and fading to alpha 0 run together. Afterwards the scale snaps to 0
        // and alpha returns to 1, so the image is back in its start state before the animation is
        // marked finished.
        shockWave.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.sequence(
                                Actions.scaleTo(10f, 10f,
                                        actionTime, Interpolation.linear),
                                Actions.scaleTo(0f, 0f)),
                Actions.alpha(0f, actionTime)
                        ),
                Actions.alpha(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setAnimating(false);
                    }
                })));

    }

    @Override
    public void update(float delta) {
        shockWave.act(delta);
    }

    @Override
    public void draw(Batch batch) {
        if (isAnimating()) {
            Color color = batch.getColor();
            // Image.draw changes the batch colour, so it is saved before and restored after.
            shockWave.draw(batch, 1);
            batch.setColor(color);
        }
    }
}
