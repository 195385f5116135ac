/*
 * Shows a pooled, animated score number. A DigitNumber built from the white-numbers animation sits
 * in a sub-group scaled to 0.6 inside this group. Callers set the number and then start the
 * animation. The label pops in, holds, floats up while fading, and finally hands itself back to
 * its pool.
 */
package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.views.DigitNumber;

public class ScoreLabel extends Group implements Disposable {

    public static final float APPEARING_DURATION = 0.3f;
    public static final float DELAY_DURATION = 0.35f;
    public static final float FADE_OUT_DURATION = 0.3f;

    private Pool<ScoreLabel> pool;
    private DigitNumber numeric;
    private Group subGroup;

    public ScoreLabel(Pool<ScoreLabel> pool) {

        this.pool = pool;

        this.numeric = new DigitNumber(Resources.getAnimationWithName(RBaseLoader.ENumbers.WHITE_NUMBERS.toString()));
        subGroup = new Group();
        subGroup.addActor(numeric);
        subGroup.setScale(0.6f);
        addActor(subGroup);
    }

    public void setNumber(int number) {
        this.numeric.setNumber(number);
        // Placing the digits at minus half their size centres them on the group's origin, so the
        // scale actions in startAnimation grow the label around its middle.
        numeric.setPosition(-numeric.getWidth() / 2, -numeric.getHeight() / 2);
        setWidth(numeric.getWidth());
    }

    @Override
    public float getWidth() {
        return numeric.getWidth();
    }

    public void startAnimation() {

        // From zero alpha and zero scale, the label grows to full size over 0.3s while fading in
        // over 0.15s, then waits 0.35s. Over the next 0.3s it fades out, rises 20 units and
        // doubles in size, so the whole run lasts 0.95s before the final action.
        getColor().a = 0f;
        setScale(0);
        addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, APPEARING_DURATION),
                Actions.fadeIn(APPEARING_DURATION / 2)),
                Actions.delay(DELAY_DURATION, Actions.parallel(Actions.fadeOut(FADE_OUT_DURATION),
                        Actions.moveBy(0, 20, FADE_OUT_DURATION),
                        Actions.scaleTo(2, 2, FADE_OUT_DURATION))),
                new Action() {
                    @Override
                    public boolean act(float v) {
                        pool.free(ScoreLabel.this);
                        // Restores full alpha after the label is freed, so the next user of this
                        // pooled label does not inherit the faded-out state.
                        getColor().a = 1f;
                        return true;
                    }
                })
        );
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = batch.getColor();
        batch.setColor(color.r, color.g, color.b, color.a * getColor().a);
        super.draw(batch, parentAlpha);
        batch.setColor(color);
    }

    @Override
    public void dispose() {
        pool = null;
    }
}
