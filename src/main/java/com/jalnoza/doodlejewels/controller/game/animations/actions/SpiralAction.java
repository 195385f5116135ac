/*
 * Spirals an actor into a target point: each update places it at the current radius and angle
 * around the target, then shrinks the radius and turns the angle.
 */
package com.jalnoza.doodlejewels.controller.game.animations.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class SpiralAction extends TemporalAction {

    private float deltaR = 1;
    private float r, theta = 0;
    private float centerX, centerY;
    private boolean rightDirection = false;

    public static SpiralAction spitalMovement(float x, float y,
                                              float toX, float toY,
                                              float time, boolean toRight
    ) {
        SpiralAction action = new SpiralAction();
        action.centerX = toX;
        action.centerY = toY;

        action.r = (float) Math.hypot(x - toX, y - toY);
        action.setDuration(time);
        // The shrink per frame is derived from the start distance; e.g. r 120 and time 0.5 give 4
        // per frame.
        action.deltaR = action.r / (60f * time);
        action.theta = (float) Math.atan2(y - toY, x - toX);
        action.rightDirection = toRight;
        return action;
    }

    protected void update(float percent) {
        // Position uses the radius before this update's shrink, so the first update puts the actor
        // exactly at its starting point.
        float x = (float) (r * Math.cos(theta) + centerX);
        float y = (float) (r * Math.sin(theta) + centerY);
        float deltaX = x - actor.getX();
        float deltaY = y - actor.getY();

        actor.moveBy(deltaX, deltaY);

        if (r > 0) {
            r -= deltaR;
            // Turns 0.0121 radians per update, clockwise when toRight is true; after about 60
            // times time updates the radius reaches zero and movement stops.
            theta += (rightDirection ? -1 : 1) * 0.0121f;
        }
    }
}
