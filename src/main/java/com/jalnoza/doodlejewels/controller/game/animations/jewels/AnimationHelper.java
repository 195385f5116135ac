/*
 * Static checks that scan jewels to tell whether anything on the field, in a list or in one jewel
 * is still busy. Three of them walk all jewels held by the GameField's place manager. The others
 * inspect a list or a single jewel passed in. Each loop returns true at the first match, so an
 * empty collection yields false.
 */
package com.jalnoza.doodlejewels.controller.game.animations.jewels;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.enums.JewelState;

import java.util.ArrayList;

public class AnimationHelper {
    /**
     * Compares with ==, so a jewel whose state is null simply does not match.
     */
    public static boolean isThereAnyJewelThatInState(GameField gameField, JewelState state) {
        for (Jewel jewel : gameField.getPlaceManager().getJewels()) {
            if (jewel.getState() == state)
                return true;

        }
        return false;
    }

    /**
     * Same test as isThereAnyJewelThatInState with UNITING, except that equals throws
     * NullPointerException if a jewel's state is null.
     */
    public static boolean checkUnion(GameField gameField) {
        for (Jewel jewel : gameField.getPlaceManager().getJewels()) {
            if (jewel.getState().equals(JewelState.UNITING))
                return true;
        }
        return false;
    }

    /**
     * Uses each jewel's isAnimation flag rather than its state.
     */
    public static boolean checkAniamtionOnField(GameField gameField) {
        for (Jewel jewel : gameField.getPlaceManager().getJewels()) {
            if (jewel.isAnimation())
                return true;
        }
        return false;
    }

    public static boolean checkJewlsOnMoving(ArrayList<Jewel> movingJewels) {
        for (Jewel jewel : movingJewels) {
            if (jewel.isAnimation())
                return true;
        }
        return false;
    }

    /**
     * Returns jewel.isAnimation() directly.
     */
    public static boolean checkJewelOnAnimations(Jewel jewel) {
        if (jewel.isAnimation())
            return true;
        return false;
    }

    /**
     * NORMAL and SWAPPING both count as idle, so a pair that is only mid-swap does not report
     * busy; any other state does.
     */
    public static boolean checkSelectedJewelsOnAnimation(ArrayList<Jewel> selectedJewels) {
        for (Jewel j : selectedJewels) {
            if (j.getState() != JewelState.NORMAL && j.getState() != JewelState.SWAPPING)
                return true;

        }
        return false;
    }
}
