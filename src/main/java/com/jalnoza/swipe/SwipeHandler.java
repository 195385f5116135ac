/*
 * Handles touch input and plays a fixed demonstration trail. start samples a Catmull-Rom spline
 * through hard-coded points, then a private Actor runs actions that append four samples per step
 * and afterwards remove four per step, re-resolving the path each time. The Actor is on no stage,
 * so the animation moves only when the owner calls act. The touch callbacks record no points; they
 * only report which events are handled.
 */
package com.jalnoza.swipe;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.swipe.simplify.ResolverRadialChaikin;

public class SwipeHandler extends InputAdapter {

	private int inputPointer = 0;
	private FixedList<Vector2> inputPoints;
	private Array<Vector2> simplified;

	public int initialDistance = 10;
	public int minDistance = 20;
	private Vector2 lastPoint = new Vector2();
	private boolean isDrawing = false;
    /**
     * Holds the grow and shrink actions; it advances only through this handler's act.
     */
    private Actor actor;
	private SwipeResolver simplifier = new ResolverRadialChaikin();
    /**
     * Next index into the sampled array; after a full grow-and-shrink cycle it is back at zero,
     * since both phases use the same repeat count.
     */
    private int temp = 0;

    public SwipeHandler (int initialPoints) {
		this.inputPoints = new FixedList<Vector2>(initialPoints, Vector2.class);
		this.simplified = new Array<Vector2>(true, initialPoints, Vector2.class);
		// Resolving the empty input fills simplified before any animation.
		resolve();
        actor = new Actor();
	}

    public void start(int pathPoints) {
        final int countPoints = 4;
        Vector2 firstPoint = new Vector2(100,100);
        Vector2 startPoint = new Vector2(100,100);
        Vector2 midPoint = new Vector2(200, 200);
        Vector2 lastPoint = new Vector2(300,100);
        Vector2 lastPoint2 = new Vector2(300,100);
        // With continuous set to false the spline spans only the inner points, so the duplicated
        // ends make the curve run (100,100) → (200,200) → (300,100).
        final Vector2[] bezierPoints = {firstPoint,startPoint,midPoint,lastPoint, lastPoint2};
        CatmullRomSpline spline = new CatmullRomSpline(bezierPoints, false);
        // Samples v from 0 up to (n-1)/n; for 40 points the step is 0.025.
        float step = 1f/(pathPoints);
        float v = 0;
        Vector2 point = new Vector2();
        final Vector2[] pathArrays = new Vector2[pathPoints];

            for (int i = 0; i < pathArrays.length; i++) {
                spline.valueAt(point, v);
                pathArrays[i] = new Vector2(point.x, point.y);
                v += step;
            }

        isDrawing = true;

        // pathPoints/4 runs of four appends: 40 points give ten runs. Samples beyond a multiple of
        // four are never used.
        RepeatAction append = Actions.repeat(pathPoints/countPoints, Actions.run(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < countPoints; i++) {
                    inputPoints.insert(pathArrays[temp]);
                    temp++;
                }
                resolve();
            }
        }));
        RepeatAction deduct = Actions.repeat(pathPoints/countPoints, Actions.run(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < countPoints; i++) {
                    if (inputPoints.size > 0) {
                        inputPoints.removeIndex(inputPoints.size-1);
                    }
                    // The counter falls even when nothing was removed, keeping it in step with the
                    // growth phase.
                    temp--;
                }
                resolve();
            }
        }));
        SequenceAction sequenceAction = Actions.sequence(append, deduct);
        actor.addAction(sequenceAction);
    }

    /**
     * Must be called every frame for the trail to animate.
     */
    public void act(float delta) {
        actor.act(delta);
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

	/**
	 * Returning true reports touch-down and drag as handled, so later processors in a multiplexer
	 * do not receive them; touch-up returns false and passes on.
	 */
	@Override
	public boolean touchDown (int screenX, int screenY, int pointer, int button) {
		return true;
	}

	@Override
	public boolean touchDragged (int screenX, int screenY, int pointer) {
        return true;
	}

	@Override
	public boolean touchUp (int screenX, int screenY, int pointer, int button) {
		return false;
	}
}
