/*
 * Moves an actor out along an arc and back to where it began. In the first phase it circles a
 * centre at half the target coordinates while easing its radius into the 140 to 160 band. After
 * half a turn it tells an optional listener and switches to a tightening spiral around its start
 * point. The steps are fixed per update and do not use percent.
 */
package com.jalnoza.doodlejewels.controller.game.animations.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class SpecialSpiralAction extends TemporalAction {

    private float r, startTheta, theta = 0;
    private float centerX, centerY;
    private boolean returnActionPhase = false;
    private float startX, startY;
    private MiddleActionListener listener;

    public static SpecialSpiralAction spitalMovement(float x, float y,
                                                     float toX, float toY,
                                                     boolean toRight
    ) {
        SpecialSpiralAction action = new SpecialSpiralAction();
        action.setDuration(1.5f);
        // Stored 35 lower and added back later, so the return phase centres exactly on the given x
        // and y.
        action.startX = x - 35;
        action.startY = y - 35;

        action.r = (float) Math.hypot(x - toX / 2f, y - toY / 2f);
        action.centerX = toX / 2f;
        action.centerY = toY / 2f;
        action.startTheta = action.theta = (float) Math.atan2(y - toY / 2f, x - toX / 2f);
        return action;
    }

    protected void update(float percent) {
        float x = (float) (r * Math.cos(theta) + centerX);
        float y = (float) (r * Math.sin(theta) + centerY);

        float deltaX = x - actor.getX();
        float deltaY = y - actor.getY();

        actor.moveBy(deltaX, deltaY);

        if (returnActionPhase) {
            if (r > 0) {
                r -= returnActionPhase ? 8 : 16;
            }
        } else {
            // The radius steps by 10 per update until it is in the band: 100 reaches 140 after
            // four updates, and 155 stays as it is.
            if (r < 140 || r > 160) {
                if (r < 150) {
                    r += 10;
                } else {
                    r -= 10;
                }
            }
        }

        theta += (returnActionPhase ? 0.5f : 1.0f) * 0.11f;

        // With steps of 0.11 radians this fires on about the 29th update, and only once, because
        // the phase flag is then set.
        if ((theta > (startTheta + Math.PI)) && !returnActionPhase) {
            if (listener != null) {
                listener.didPassMiddle();
            }
            returnActionPhase = true;
            centerX = startX + 35;
            centerY = startY + 35;
            // Radius and angle are recomputed from the current point so the actor does not jump
            // when the centre changes.
            r = (float) Math.hypot(x - startX - 35, y - startY - 35);
            theta = (float) Math.atan2(y - startY - 35, x - startX - 35);
        }
    }

    public interface MiddleActionListener {
        void didPassMiddle();
    }

    public MiddleActionListener getListener() {
        return listener;
    }

    public void setListener(MiddleActionListener listener) {
        this.listener = listener;
    }
}
