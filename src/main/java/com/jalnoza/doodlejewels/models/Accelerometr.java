/*
 * Keeps accelerometer readings in static fields shared by every caller. The delta getters return
 * the stored deltas as they are. The axis getters scale the current reading by MULTIPLIER and
 * clamp it to plus or minus DELTA. There is no instance state, so all access goes through the
 * class.
 */
package com.jalnoza.doodlejewels.models;

import com.badlogic.gdx.math.MathUtils;

/** Акселерометр */
public class Accelerometr {

    /**
     * Bound for the scaled readings: the axis getters never return values outside -35 to 35.
     */
    public static float DELTA = 35;
    /**
     * Computed once, when the class loads, as 35 / 5 = 7. Assigning a new DELTA later does not
     * change it.
     */
    private static float MULTIPLIER = DELTA / 5;
    private static float ACTIVATION_DELTA = 2.5f;

    private static float currentAccelerometrY = 0;
    private static float currentAccelerometrX = 0;
    private static float accelerometrDeltaX = 0;
    private static float accelerometrDeltaY = 0;
    private static float previousAccelrX = 0;
    private static float previousAccelrY = 0;

    public static float getDeltaAccelerometrX() {
        return accelerometrDeltaX;
    }

    public static float getDeltaAccelerometrY() {
        return accelerometrDeltaY;
    }

    public static float getAccelerometrX() {
        // For example, a raw reading of 6 gives 6 * 7 = 42, which is clamped to 35. A reading of
        // -2 gives -14 and is returned unchanged.
        return MathUtils.clamp(currentAccelerometrX * MULTIPLIER, -DELTA, DELTA);
    }

    public static float getAccelerometrY() {
        return MathUtils.clamp(currentAccelerometrY * MULTIPLIER, -DELTA, DELTA);
    }

    public static void updateAccelerometrData() {
    }
}
