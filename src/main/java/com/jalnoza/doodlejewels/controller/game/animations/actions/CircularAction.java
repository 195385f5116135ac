/*
 * Scene2d actions that move an actor along a circle or ellipse around a fixed centre, optionally
 * turning it as it goes. The static factories fill in radii, duration, centre and direction. On
 * the first update the start angle is taken from where the actor sits relative to the centre,
 * unless a start angle was given. Each update then puts the actor on an absolute point of the
 * curve by moving it by the difference from its current position.
 */
package com.jalnoza.doodlejewels.controller.game.animations.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class CircularAction extends TemporalAction {
    private float radiusX;
    private float radiusY;

    private float direction;
    private Vector2 start;
    /**
     * In radians; either given directly by the actionCircle overload with a start, or derived once
     * on the first update.
     */
    private float startAngle;

    private boolean toRotate;
    private boolean angleSet;
    private boolean toCenter = false;

    static public CircularAction actionCircle(float x, float y,
                                              float R, float start, float direction,
                                              boolean rotate, float time) {
        CircularAction action = actionEllipse(x, y, R, R, direction, rotate, time, Interpolation.linear, false);
        // Marking the angle as set stops update from replacing the given start with the actor's
        // current bearing.
        action.angleSet = true;
        action.setStartAngle(start);
        return action;
    }

    static public CircularAction actionCircle(float x, float y,
                                              float R, float direction,
                                              boolean rotate, float time) {
        return actionEllipse(x, y, R, R, direction, rotate, time, Interpolation.linear, false);
    }

    static public CircularAction actionCircle(float x, float y,
                                              float R, float direction,
                                              boolean rotate, float time, boolean toCenter) {
        return actionEllipse(x, y, R, R, direction, rotate, time, Interpolation.linear, toCenter);
    }

    static public CircularAction actionCircle(float x, float y,
                                              float R, float direction,
                                              boolean rotate, float time, Interpolation interp) {
        return actionEllipse(x, y, R, R, direction, rotate, time, Interpolation.linear, false);
    }

    static public CircularAction actionEllipse(float x, float y,
                                               float r1, float r2, float direction,
                                               boolean rotate, float time) {
        return actionEllipse(x, y, r1, r2, direction, rotate, time, Interpolation.linear, false);
    }

    static public CircularAction actionEllipse(float x, float y,
                                               float r1, float r2, float direction,
                                               boolean rotate, float time,
                                               Interpolation interp, boolean toCenter) {
        CircularAction action = new CircularAction();
        action.setR(r1, r2);
        action.setDuration(time);
        action.setPosition(x, y);
        action.angleSet = false;
        action.toCenter = toCenter;
        action.setDirection(direction);
        action.setRotate(rotate);
        action.setInterpolation(interp);
        return action;
    }

    protected void setRotate(boolean toRotate) {
        this.toRotate = toRotate;
    }

    protected void setDirection(float direction) {
        // Negated, so a positive direction lowers the angle: direction 1 is one full clockwise
        // turn over the duration, and 0.5 is a half turn.
        this.direction = -direction;
    }

    protected void setPosition(float x, float y) {
        this.start = new Vector2(x, y);
    }

    protected void setStartAngle(float start) {
        this.startAngle = start;
    }

    protected void begin() {
    }

    protected void update(float percent) {
        float angle;

        if (!angleSet) {
            // Vector2.angle gives degrees from the centre to the actor, which are turned into
            // radians to match the formula below.
            angle = new Vector2(actor.getX(), actor.getY()).sub(start).angle();
            startAngle = (float) Math.toRadians(angle);
            angleSet = true;
        }
        if (toCenter) {
            // The radii are fields, so the shrink builds up over updates: each update subtracts 8
            // times the current percent, for example 4 at percent 0.5.
            radiusX -= 8 * percent;
            radiusY -= 8 * percent;
        }
        angle = (float) (direction * (percent / 1) * Math.PI * 2) + startAngle;
        actor.moveBy(start.x + radiusX * (float) Math.cos(angle) - actor.getX(),
                start.y + radiusY * (float) Math.sin(angle) - actor.getY());
        if (toRotate) {
            // Subtracting 90 degrees points the actor's local up axis away from the centre.
            actor.setRotation((float) Math.toDegrees(angle) - 90);
        }
    }

    public void setR(float r1, float r2) {
        radiusX = r1;
        radiusY = r2;
    }
}
