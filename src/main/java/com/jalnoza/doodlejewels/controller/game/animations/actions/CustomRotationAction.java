/*
 * Turns its target from whatever rotation it has when the action starts to a set end angle, by
 * plain interpolation or by the shortest way round.
 */
package com.jalnoza.doodlejewels.controller.game.animations.actions;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class CustomRotationAction extends TemporalAction {
    private float start, end;
    private boolean useShortestDirection;

    public CustomRotationAction() {
        this.useShortestDirection = false;
    }

    public CustomRotationAction(boolean useShortestDirection) {
        this.useShortestDirection = useShortestDirection;
    }

    @Override
    protected void begin() {
        // Read when the action starts, not when it is built, so earlier actions in a sequence are
        // taken into account.
        start = target.getRotation();
    }

    @Override
    protected void update(float percent) {
        if (useShortestDirection) {
            // lerpAngleDeg wraps: from 350 to 10 it turns 20 degrees through 0, while the plain
            // formula turns 340 degrees back.
            target.setRotation(MathUtils.lerpAngleDeg(start, end, percent));
        } else {
            target.setRotation(start + (end - start) * percent);
        }
    }

    public float getRotation() {
        return end;
    }

    public void setRotation(float rotation) {
        this.end = rotation;
    }

    public boolean isUseShortestDirection() {
        return useShortestDirection;
    }

    public void setUseShortestDirection(boolean useShortestDirection) {
        this.useShortestDirection = useShortestDirection;
    }
}
