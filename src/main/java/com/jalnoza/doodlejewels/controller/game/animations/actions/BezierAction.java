/*
 * A scene2d action that drives an actor along a libGDX Path over the action's duration. obtain
 * takes the action from the pool and sets the path. begin records the actor's start and the
 * curve's first point, and each update writes the offset between that first point and the current
 * point into the actor's position.
 */
package com.jalnoza.doodlejewels.controller.game.animations.actions;

import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves the actor along a curve (a Bezier or a Catmull-Rom spline). The actor keeps its start
 * position and is shifted by how far the curve has come from its own first point, so the curve
 * may be given in absolute coordinates or as offsets from the start.
 */
public class BezierAction extends TemporalAction {
    /**
     * Scratch vectors reused every frame, so valueAt writes into them without allocating.
     */
    private final Vector2 origin = new Vector2();
    private final Vector2 point = new Vector2();
    private Path<Vector2> path;
    private float startX, startY;

    public static BezierAction obtain(Path<Vector2> path) {
        // Actions.action takes an instance from the shared pool, so a finished action goes back
        // there and reset runs before it is reused.
        BezierAction action = Actions.action(BezierAction.class);
        action.setPath(path);
        return action;
    }

    public static BezierAction obtain(Path<Vector2> path, float duration) {
        BezierAction action = obtain(path);
        action.setDuration(duration);
        return action;
    }

    public void setPath(Path<Vector2> path) {
        this.path = path;
    }

    @Override
    protected void begin() {
        startX = actor.getX();
        startY = actor.getY();
        // Runs on the first act, so the start is wherever the actor stands at that moment, not
        // when the action was built.
        path.valueAt(origin, 0);
    }

    @Override
    protected void update(float percent) {
        path.valueAt(point, percent);
        // Example: the actor starts at (100, 200), the curve starts at (10, 10) and is at (30, 50)
        // for this percent, so the actor goes to (120, 240).
        actor.setPosition(startX + point.x - origin.x, startY + point.y - origin.y);
    }

    @Override
    public void reset() {
        super.reset();
        // Drops the path so a pooled action does not keep the curve alive; setPath must be called
        // again before reuse, as obtain does.
        path = null;
    }
}
