/*
 * Animates a swipe trail along a Bezier curve. start samples maxInputPoints positions on the
 * curve. Scene2d actions then append those samples five at a time to inputPoints, and afterwards
 * remove them five at a time from the highest index. After each step the resolver rewrites
 * simplified, which path() exposes for drawing. When the point counter falls back to zero, the
 * controller and then the listener are told the swipe is complete.
 */
package com.jalnoza.swipe;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.swipe.simplify.ResolverRadialChaikin;

/**
 * Path which contains fixed amount of drawable points.
 * Allows to show iteration by iteration animation
 */
public class FixedLengthSwipe extends Actor{

    public int initialDistance = 10;
    public int minDistance = 20;
    private SwipesController swipeController;
    private PowerUp.ICompletion listener;

    private FixedList<Vector2> inputPoints;
    private Array<Vector2> simplified;

    private SwipeResolver simplifier = new ResolverRadialChaikin();
    /**
     * Index of the next sample to append; it climbs during growth and falls during shrinking, and
     * reaching zero is what triggers completion.
     */
    private int currentPointsCount = 0;
    private final int maxInputPoints;


    public FixedLengthSwipe(int maxPoints) {
        maxInputPoints = maxPoints;
        inputPoints = new FixedList<Vector2>(maxPoints, Vector2.class);
        simplified = new Array<Vector2>(true, maxPoints, Vector2.class);
        // Resolving the empty input at once gives path() the resolver's output before any
        // animation has run.
        resolve();  
    }

    public void start(Vector2[] points) {
        // libGDX Bezier accepts two to four control points, giving a linear, quadratic or cubic
        // curve.
        Bezier spline = new Bezier<Vector2>(points);
        // Samples fall at v = 0, 1/max … (max-1)/max, so the curve's end point at v = 1 is never
        // taken; with 20 points the step is 0.05 and the last v is 0.95.
        float step = 1f/(maxInputPoints);
        float v = 0;
        Vector2 temp = new Vector2();
        final Vector2[] pathPoints = new Vector2[maxInputPoints];
        for (int i = 0; i < maxInputPoints; i++) {
            spline.valueAt(temp, v);
            // temp is reused for every sample, so each position is copied into its own vector.
            pathPoints[i] = new Vector2(temp.x, temp.y);
            v += step;
        }
        final int pathIterationsStep = 5;
        // Each run moves five points, repeated max/5 times: 50 points give ten runs. With 52
        // points there are still ten runs, so the last two samples are never shown; shrinking uses
        // the same count, so the counter returns to zero.
        RepeatAction append = Actions.repeat(maxInputPoints/pathIterationsStep,
                                            Actions.run(new Runnable() {
            @Override
            public void run() {
                updatePath(pathPoints, pathIterationsStep , true);
            }
        }));
        RepeatAction deduct = Actions.repeat(maxInputPoints/pathIterationsStep,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        updatePath(pathPoints, pathIterationsStep , false);
                    }
                }));
        // Growth finishes before shrinking starts; the actions advance only when this actor is
        // acted, which SwipesController does each frame.
        SequenceAction sequenceAction = Actions.sequence(append, deduct);
        addAction(sequenceAction);
    }

    /**
     * Shared by both phases. Growing reads pathArrays[currentPointsCount], so points are added in
     * curve order. Shrinking removes the element at the highest index, but still decrements the
     * counter when the list is already empty.
     */
    private void updatePath(Vector2[] pathArrays, int count, boolean isGrow) {
        for (int i = 0; i < count; i++) {
            if (isGrow) {
                inputPoints.insert(pathArrays[currentPointsCount]);
                currentPointsCount++;
            } else {
                if (inputPoints.size > 0) {
                    inputPoints.removeIndex(inputPoints.size-1);
                }
                currentPointsCount--;
            }
        }
        resolve();
        // Completion is checked after resolving, so the final empty path is already published when
        // the controller unlists the swipe and returns it to the pool.
        if(currentPointsCount == 0) {
            if (swipeController != null) {
                swipeController.onComplete(this);
            }
            if (listener != null)
                listener.onComplete(this);
        }
    }

    public Array<Vector2> input () {
        return inputPoints;
    }

    public Array<Vector2> path () {
        return simplified;
    }

    public void resolve () {
        simplifier.resolve(inputPoints, simplified);
    }

    public void setListener(PowerUp.ICompletion listener) {
        this.listener = listener;
    }

    public void setSwipeController(SwipesController swipeController) {
        this.swipeController = swipeController;
    }
}
