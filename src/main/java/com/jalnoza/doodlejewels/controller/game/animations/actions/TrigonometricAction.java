/*
 * Nudges its target up or down on each update by the sine of one cycle of progress, offset by a
 * start angle.
 */
package com.jalnoza.doodlejewels.controller.game.animations.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class TrigonometricAction extends TemporalAction {
    private float startAngle = 0.0f;
    private float amplitude;

    public TrigonometricAction(float amplitude, float time, float start) {
        super();
        this.amplitude = amplitude;
        setDuration(time);
        this.startAngle = start;
    }

    protected void update(float percent) {
        float angle = (float) (percent * Math.PI * 2) + startAngle;

        float y = amplitude * (float) Math.sin(angle);

        // The move is added on each update rather than set, so the total shift depends on how many
        // updates run.
        target.moveBy(0, y);
    }
}
