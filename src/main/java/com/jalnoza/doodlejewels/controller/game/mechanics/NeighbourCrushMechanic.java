/*
 * Lets dismissed jewels strike their neighbours in the four straight directions. When a plain
 * matchable jewel starts a standard dismiss, each neighbour that accepts a kick from its type is
 * dismissed, and mega stones first register the hit. When a combination is dismissed, mega stones
 * next to its members or its super jewel are hit by the whole combination and by the super jewel,
 * without being dismissed here.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.animations.jewels.DismissAnimation;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BMegaStone;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BehaviourCollection;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;

import java.util.ArrayList;

/**
 * Механика соседних элементов
 * Соседние атакуют мегаэлемент
 */

public class NeighbourCrushMechanic extends GameMechanic {
    public NeighbourCrushMechanic(IReportable parent) {
        super(parent);
    }

	/*
     * базовая
	 */

    @Override
    public void startedDismiss(Jewel element) {
        // обычный элемент при уничтожении бьёт соседние
        if (!element.getRealType().isPowerUp() &&
                element.getDismissType() == DismissAnimation.BaseType.Standart &&
                !element.isPowerUpped() &&
                BehaviourCollection.isMatchableType(element.getRealType())) {
            // Only jewels that are neither power-up types nor power-upped, are matchable and use
            // the standard dismiss get here; the neighbour list may contain null.
            ArrayList<Jewel> setElements = PlaceManagerHelper.getJewelsInStraigthDirections(element);

            for (int i = 0; i < setElements.size(); i++) {
                Jewel neighbour = setElements.get(i);
                if (neighbour != null && neighbour.isKickable(element.getType())) {
                    // The cast requires a MegaStone to carry a BMegaStone behaviour, else
                    // ClassCastException; the hit is recorded before dismiss is called.
                    if (neighbour.getRealType() == JewelType.MegaStone) {
                        ((BMegaStone) neighbour.getBehaviour()).hitBy(element);
                    }
                    neighbour.dismiss();
                }
            }
            setElements.clear();
        }
    }

	/*
     * комбинации
	 */

    @Override
    public void comboDismissed(ArrayList<Jewel> combination, Jewel superJewel) {
        dismised(superJewel, combination);
    }

    @Override
    public void comboDismissed(Combination combination) {
        dismised(combination.getSuperJewel(), combination.getCombination());
    }

    private void dismised(Jewel superJewel, ArrayList<Jewel> combination) {
        // Runs for combinations whose super jewel is not a power-up type, and for power-up super
        // jewels only while they are UNITING.
        if (!superJewel.getRealType().isPowerUp() ||
                superJewel.getState() == JewelState.UNITING) {
            for (Jewel element : combination) {
                checkJewel(combination, element, superJewel);
            }
            // The super jewel's own neighbours are checked too; a stone next to several checked
            // jewels is hit once for each of them.
            checkJewel(combination, superJewel, superJewel);
        }
    }

    /**
     * Power-upped jewels hit nothing. A neighbour is hit only if it is a MegaStone in a state fit
     * for dismissal, and it receives both the combination and the super jewel.
     */
    private void checkJewel(ArrayList<Jewel> combination, Jewel element, Jewel superJewel) {
        if (!element.isPowerUpped()) {
            // проверяем соседние элементы, на предмет мегаэлементов
            ArrayList<Jewel> setElements = PlaceManagerHelper.getJewelsInStraigthDirections(element);

            for (int i = 0; i < setElements.size(); i++) {
                Jewel neighbour = setElements.get(i);
                if (neighbour.getRealType() == JewelType.MegaStone &&
                        neighbour.isJewelNormalForDismiss()) {
                    ((BMegaStone) neighbour.getBehaviour()).hitBy(combination);
                    ((BMegaStone) neighbour.getBehaviour()).hitBy(superJewel);
                }
            }
        }
    }

}
