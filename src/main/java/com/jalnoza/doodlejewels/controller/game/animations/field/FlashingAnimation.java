/*
 * Flashes a texture over a 768 by 1024 area in a short alpha sequence. The image starts
 * transparent. start queues fades that end by clearing the animating flag, update advances them,
 * and draw renders only while the flag is set.
 */
package com.jalnoza.doodlejewels.controller.game.animations.field;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;

public class FlashingAnimation extends FieldAnimation {

    private Image flashingTexture;

    public FlashingAnimation(Pool pool, Texture texture) {
        super(pool);
        flashingTexture = new Image(texture);
        flashingTexture.setOrigin(texture.getWidth() / 2f, texture.getHeight() / 2f);
        flashingTexture.setSize(768f, 1024f);
        flashingTexture.getColor().a = 0f;
    }

    @Override
    public void reset() {
        super.reset();
        // Dropping queued fades stops an old sequence's final step from clearing the flag of a
        // reused instance.
        flashingTexture.clearActions();
    }

    @Override
    public void start() {
        super.start();

        // Fades to 1, 0, 0.7, 0, 0.7 and 0 over 0.1, 0.1, 0.1, 0.05, 0.1 and 0.05 seconds, half a
        // second in all.
        flashingTexture.addAction(Actions.sequence(Actions.alpha(1, 0.1f), Actions.alpha(0, 0.1f), Actions.alpha(0.7f, 0.1f),
                Actions.alpha(0, 0.05f), Actions.alpha(0.7f, 0.1f), Actions.alpha(0, 0.05f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setAnimating(false);
                    }
                })));
    }

    @Override
    public void update(float delta) {
        flashingTexture.act(delta);
    }

    @Override
    public void draw(Batch batch) {
        if (isAnimating()) {
            Color temp = batch.getColor();
            // The parent alpha is 1, so the image's own faded alpha alone sets its visibility.
            flashingTexture.draw(batch, 1f);
            batch.setColor(temp);
        }
    }

}
