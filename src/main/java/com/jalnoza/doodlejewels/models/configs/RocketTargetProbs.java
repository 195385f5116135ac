/*
 * Turns integer coefficients from configs/rockets_targets_probs.json into normalized probabilities
 * for up to four rocket target slots, ignoring empty slots. getInstance parses the file once, and
 * init then allocates the result array.
 */
package com.jalnoza.doodlejewels.models.configs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;

import java.util.Arrays;

public class RocketTargetProbs {
    private int[] probsCoefficients;

    public static final int MAX = 5;
    public static final int MIN = -5;

    private float[] probs;

    private static RocketTargetProbs instance;

    public static RocketTargetProbs getInstance() {
        if (instance == null) {
            FileHandle fh = Gdx.files.internal("configs/rockets_targets_probs.json");
            String fileJson = fh.readString();
            Json json = new Json();
            instance = json.fromJson(RocketTargetProbs.class, fileJson);
            // Json fills only probsCoefficients, so probs would stay null without this call.
            instance.init();
        }
        return instance;
    }

    private void init() {
        probs = new float[4];
        clear();
    }

    private void clear() {
        Arrays.fill(probs, 0);
    }

    /**
     * Overwrites and returns the same array on each call. Example: coefficients {0, 5, -5, 2} with
     * all targets present convert to {5, 10, 0, 7}, which sum to 22 and give {5/22, 10/22, 0,
     * 7/22}; a null target keeps 0 and adds nothing to the sum.
     */
    public float[] getProbsFor(Jewel[] targets) {
        clear();

        int sum = 0;
        for (int i = 0; i < targets.length; i++) {
            if (targets[i] != null) {
                sum += convert(probsCoefficients[i]);
            }
        }

        for (int i = 0; i < probs.length; i++) {
            if (targets[i] != null) {
                probs[i] =  (float)convert(probsCoefficients[i])/sum;
            }
        }
        return probs;
    }

    // Shifts the clamped coefficient into the non-negative range [0, MAX - MIN]
    private int convert(int c) {
        return MathUtils.clamp(c, MIN, MAX) - MIN;
    }
}
