/*
 * Shared tuning values for jewel animations, grouped by effect: falling, shifting down, bombs,
 * dismissing, resizing, swapping, union and rainbow. As interface fields they are implicitly
 * public static final, so any class can read them and implementing classes can use them
 * unqualified.
 */
package com.jalnoza.doodlejewels.controller.game.animations.jewels;

public interface AnimationsConfigurations {
    /**
     * Falling and shifting down use the same four speeds, 450, 250, 100 and 30; they differ only
     * in their offsets, 20/20/10 here versus 20/10/10.
     */
    float FALLING_ANIMATION_DELAY = 0.15f;
    float FALLING_ANIMATION_SPEED_START = 450f;
    float FALLING_ANIMATION_SPEED_1 = 250f;
    float FALLING_ANIMATION_SPEED_2 = 100f;
    float FALLING_ANIMATION_SPEED_END = 30f;

    float FALLING_OFFSET_1 = 20;
    float FALLING_OFFSET_2 = 20;
    float FALLING_OFFSET_3 = 10;

    float SHIFTING_DOWN_ANIMATION_SPEED_STEP_1 = 450f;
    float SHIFTING_DOWN_ANIMATION_SPEED_STEP_2 = 250f;
    float SHIFTING_DOWN_ANIMATION_SPEED_STEP_3 = 100f;
    float SHIFTING_DOWN_ANIMATION_SPEED_STEP_4 = 30f;

    float SHIFTING_DOWN_OFFSET_1 = 20;
    float SHIFTING_DOWN_OFFSET_2 = 10;
    float SHIFTING_DOWN_OFFSET_3 = 10;

    float BOMB_AMPLITUDE_STEP_1 = 420;
    float BOMB_AMPLITUDE_STEP_2 = 220;

    float DISSMISS_1 = 0.3f;
    float DISSMISS_2 = 0.10f;

    float RESIZING_SPEAD_DEFAULT = 0.5f;
    float RESIZING_SPEAD_UNION_1 = 0.3f;
    float RESIZING_SPEAD_UNION_2 = 0.2f;
    float RESIZING_SPEAD_UNION_2_1 = 0.1f;
    float RESIZING_SPEAD_AIMING = 2f;

    /**
     * The swap and the swap back use the same value, so the return move takes as long as the
     * forward move.
     */
    float SWAP_ANIMATION = .07f;
    float SWAP_BACK = .07f;

    float GENERAL_GAME_SPEED = 1f;

    float UNION_ANIMATION_SPEED_1 = 500f;
    float UNION_ANIMATION_SPEED_2 = 300f;

    float UNION_ANIMATION_SPEED_GATHERING_TO_THE_CENTER = 0.1f;
    float UNION_ANIMATION_SPEED_SCALLING_UNITING_TO_ZERO = 500f;

    /**
     * Speed and time share the value 500 but are separate constants, so either can change without
     * affecting the other.
     */
    float RAINBOW_ANIMATION_SPEED = 500;
    float RAINBOW_ANIMATION_TIME = 500;
}
