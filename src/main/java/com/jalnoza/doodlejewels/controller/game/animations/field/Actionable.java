/*
 * Overlays one atlas image on a jewel and plays a scene2d action on it. setup sizes and centres
 * the image over the jewel, then attaches the action followed by a step that reports completion
 * and clears the animating flag. The owner then calls update to advance the action and draw to
 * render it. reset drops pending actions and restores scale, so a pooled instance starts fresh.
 */
package com.jalnoza.doodlejewels.controller.game.animations.field;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.models.objects.AdvancedImage;

public class Actionable extends FieldAnimation {
    /**
     * Reused across pooled runs; each setup overwrites its region, size and position.
     */
    private AdvancedImage animatedActor = new AdvancedImage();
    public Actionable(Pool pool) {
        super(pool);
    }

    public void setup(Actor jewel, TextureAtlas.AtlasRegion region, Action action) {

        // A null jewel or region leaves the flag and the image as they were.
        if (jewel == null || region == null) {
            return;
        }
        setAnimating(true);

        animatedActor.setScale(1f, 1f);
        animatedActor.setRegion(region);
        animatedActor.setSize(region.originalWidth, region.originalHeight);
        animatedActor.setOrigin(Align.center);

        // Centres the image in a 70-unit square at the jewel's corner: a 50 by 50 region lands at
        // jewel x + 10, y + 10.
        animatedActor.setPosition(jewel.getX() + (70f - animatedActor.getWidth()) / 2f,
                jewel.getY() + (70f - animatedActor.getHeight()) / 2f);

        if (action != null) {
            // The run step fires the completion before clearing the flag. With no action,
            // animating ends at once and the completion is never called.
            animatedActor.addAction(Actions.sequence(action, Actions.run(new Runnable() {
                public void run() {
                    if (getCompletion() != null) {
                        getCompletion().onComplete(Actionable.this);
                    }
                    setAnimating(false);
                }
            })));
        } else {
            setAnimating(false);
        }
    }

    @Override
    public void reset() {
        super.reset();
        setAnimating(false);
        animatedActor.clearActions();
        animatedActor.setScale(1f, 1f);
    }

    public AdvancedImage getAnimatedActor() {
        return animatedActor;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        animatedActor.act(delta);
    }

    @Override
    public void draw(Batch batch) {
        super.draw(batch);

        animatedActor.draw(batch, batch.getColor().a);

    }
}
