/*
 * Flies a collected actor from the board to its goal icon on the targets panel. collect works out
 * the destination and flight time. animate runs a curved spline flight while the actor grows and
 * then shrinks to nothing; on landing it removes the actor from the top layer, pulses the goal
 * icon, plays a sound and calls the completion. The game's flying count is raised for each
 * non-Treasure collection and lowered when a flight lands.
 */
package com.jalnoza.doodlejewels.controller.game.field;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.jalnoza.doodlejewels.controller.game.animations.actions.BezierAction;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.views.Target;
import com.jalnoza.doodlejewels.views.TargetsPanel;

import java.util.ArrayList;

public class TargetCollector extends Actor {
    private final SGame game;
    private final TargetsPanel panel;
    private final ArrayList<Actor> topLayer;
    private final Group leftGroup;

    public TargetCollector(SGame game, TargetsPanel panel, Group leftGroup, ArrayList<Actor> topLayer) {
        this.game = game;
        this.panel = panel;
        this.topLayer = topLayer;
        this.leftGroup = leftGroup;
    }

    /**
     * When the panel has no target of that type, the actor flies to the fixed point (161, 926) and
     * the left group is pulsed instead of a panel jewel.
     */
    public void collect(final Actor actor, final JewelType collectionType, final PowerUp.ICompletion completion) {
        if (collectionType != JewelType.Treasure) {
            game.incFlyingCount(collectionType);
        }
        final Target panelTarget = panel.getTargetWithType(collectionType);

        Vector2 positionInGame = new Vector2(actor.getX(), actor.getY());
        Vector2 destination;
        Jewel dest = null;
        if (panelTarget != null) {
            dest = panelTarget.getElement();
            destination = getDestination(panelTarget, dest, positionInGame);
        } else {
            destination = new Vector2(161, 926);
        }

        // From here on the destination is an offset from the actor's start, and both the flight
        // path and the duration use it that way.
        destination.add(-positionInGame.x, -positionInGame.y);
        final float duration = calculateDuration(destination);
        animate(dest != null ? dest : leftGroup, actor, completion, destination, positionInGame, duration, collectionType);
    }

    /**
     * Adds the panel's origin, less half of the size that the panel's scaling removes from the
     * jewel; for an 80-wide jewel on a panel scaled 0.75 that is 80 * 0.25 / 2 = 10 units.
     */
    private Vector2 getDestination(Target panelTarget, Jewel dest, Vector2 positionInGame) {
        Vector2 destination = calculateDestination(panelTarget, dest);
        destination.add(
                panel.getX() - dest.getWidth() * (1 - panel.getScaleX()) / 2,
                panel.getY() - dest.getHeight() * (1 - panel.getScaleY()) / 2
        );
        return destination;
    }

    /**
     * Scales the target jewel's position inside the panel by the panel's scale. For an Encrusted
     * jewel it first aims at the jewel's centre less 8 units, using this collector's own scale for
     * the half size.
     */
    private Vector2 calculateDestination(Target panelTarget, Jewel dest) {
        float panelScaleX = panel.getScaleX(), panelScaleY = panel.getScaleY();
        Vector2 encrustedOffset = new Vector2();
        if (dest.getRealType() == JewelType.Encrusted) {
            encrustedOffset.add(dest.getWidth() * getScaleX() / 2f - 8f, dest.getHeight() * getScaleY() / 2f - 8f);
        }
        return new Vector2(
                (dest.getX() + encrustedOffset.x) * panelScaleX,
                (panelTarget.getY() + encrustedOffset.y + dest.getY()) * panelScaleY);
    }

    private void animate(final Actor dest, final Actor actor, final PowerUp.ICompletion completion, Vector2 destination, Vector2 positionInGame, final float duration, final JewelType collectionType) {
        SequenceAction action = getStraightFlyingAction(positionInGame, destination, duration);

        action.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                topLayer.remove(actor);
                if (dest != null) {
                    dest.addAction(Actions.sequence(Actions.scaleBy(0.33f, 0.33f, 0.2f), Actions.scaleBy(-0.33f, -0.33f, 0.1f)));
                }

                SoundManager.play(SoundName.TASK_HIT);

                game.decFlyingCount(collectionType);

                if (completion != null) {
                    completion.onComplete(actor);
                }
            }
        }));
        // The flight and a size change run side by side: the actor grows by 0.5 over the first two
        // thirds and shrinks to zero over the last third, for example 0.4 and 0.2 seconds in a 0.6
        // second flight.
        actor.addAction(
                Actions.parallel(
                        action,
                        Actions.sequence(
                                Actions.scaleBy(0.5f, 0.5f, 2 * duration / 3f),
                                Actions.scaleTo(0.0f, 0.0f, duration / 3f)
                        )
                )
        );
        topLayer.add(actor);
    }

    private SequenceAction getStraightFlyingAction(Vector2 positionInGame, Vector2 destination, float duration) {
        SequenceAction action = Actions.sequence();
        Vector2[] points = getFlyingPath(positionInGame, destination);
        CatmullRomSpline<Vector2> spline = new CatmullRomSpline<Vector2>(points, false);
        BezierAction moveAction = BezierAction.obtain(spline, duration);
        moveAction.setDuration(duration);
        action.addAction(moveAction);
        return action;
    }

    /**
     * Straight-line distance divided by 450, clamped to 0.5 to 1 second: 300 units take about 0.67
     * seconds, anything under 225 takes 0.5, and anything over 450 takes 1.
     */
    private float calculateDuration(Vector2 destination) {
        double hypot = Math.hypot(destination.x, destination.y);
        return (float) MathUtils.clamp(hypot / (450.0), 0.5, 1.0);
    }

    /**
     * A non-continuous Catmull-Rom spline passes only through its inner points, so the start (0,
     * 0) and the destination each appear twice as end control points; the curve runs from the
     * start through the middle point to the destination.
     */
    private Vector2[] getFlyingPath(Vector2 positionInGame, Vector2 destination) {
        Vector2[] points = new Vector2[5];
        points[0] = new Vector2(0, 0);
        points[1] = new Vector2(0, 0);
        points[2] = calculateMiddlePoint(positionInGame, destination);
        points[3] = destination;
        points[4] = destination;
        return points;
    }

    /**
     * Halfway along the offset, pushed 100 units sideways in the direction of horizontal travel;
     * for (200, 400) this gives (200, 200).
     */
    private Vector2 calculateMiddlePoint(Vector2 positionInGame, Vector2 vector) {
        Vector2 middle = new Vector2(vector.x / 2f, vector.y / 2f);
        middle.add(vector.x >= 0 ? 100f : -100f, 0);
        return middle;
    }

}
