package com.jalnoza.doodlejewels.controller.game.managers.powerups.rockets;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlejewels.controller.game.animations.actions.BezierAction;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;

/** CALLED BY:
 * FiringRocket
 * 
 * OVERVIEW:
 * Метричные константы, вспомогательные функции. */

class RocketHelper {
	public static final float ROCKET_SPEED					= 500;
	// длительность взлёта ракеты
	public static final float LAUNCH_DURATION				= 0.3f;
	// длительность скейла ракеты
	public static final float SCALE_DURATION				= 0.05f;
	// смещение по Y при пуске ракеты
	public static final int LAUNCH_AMOUNT_Y					= 30;

	/** Расчитывает длительность полёта между двумя точками, с учётом постоянной скорости. */
	public static float calculateFlightDuration(Jewel out, Jewel in, float speedInPixelsPerSecond) {
		// Straight-line distance divided by speed. For example, jewels 300 and 400 px apart give
		// 500 px, which is 1 s at 500 px/s.
		return (float) Math.hypot(Math.abs(out.getX() - in.getX()), Math.abs(out.getY() - in.getY())) / speedInPixelsPerSecond;
	}

	/** Траектория полёта ракеты к цели в виде квадратичной кривой Безье. */
	public static BezierAction getBezierAction(Jewel fromJewel, Jewel toJewel, float additionalStartY, float duration) {

		// The control point's height is the larger of the horizontal and vertical distances, so
		// even a flat shot arcs upward.
		float control = Math.max(Math.abs(fromJewel.getX() - toJewel.getX()) * 1, Math.abs(fromJewel.getY() - toJewel.getY()));
		// The points are offsets from the start. The path ends at the target's vertical middle,
		// additionalStartY above the offset between the jewels.
		Vector2[] vectors = {
				new Vector2(0, 0),
				new Vector2((fromJewel.getX() - toJewel.getX()) / 2, control),
				new Vector2(fromJewel.getX() - toJewel.getX(),
						fromJewel.getY() - toJewel.getY() + additionalStartY + toJewel.getHeight() / 2)
		};
		Bezier<Vector2> bezier = new Bezier<>(vectors);
		BezierAction bezierAction = BezierAction.obtain(bezier);
		bezierAction.setDuration(duration);
		bezierAction.setPath(bezier);

		return bezierAction;
	}
}
