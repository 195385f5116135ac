/*
 * Combines a Line with a Bomb by clearing three adjacent full rows or three adjacent full columns
 * around the touched jewel, with one line animation for each line cleared. The swap's combo type
 * picks the axis, and the merged result is removed through GameFieldCleaner with the Line jewel as
 * super jewel.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.GameFieldCleaner;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.Position;

public class LineBomb extends PowerUp {

    public LineBomb(GameField gameField, IGame iGame) {
        super(gameField, iGame);
    }


    @Override
    public boolean canApply(Jewel touched, Jewel draged) {
        return combined(touched, draged, JewelType.Line, JewelType.Bomb);
    }

    @Override
    public void apply(Jewel touched, Jewel draged) {
        Combination.CombinationType combinationType = defineComboType(touched, draged,true);
        Combination combination = new Combination(gameField, combinationType);

        if(combinationType == Combination.CombinationType.Horizontal){
            // Horizontal clears rows r-1 to r+1; for touched on row 0, row -1 fails isValidRow, so
            // only rows 0 and 1 are taken.
            for (int i = touched.getRow()-1; i <= touched.getRow()+1; i++) {
                if(GameFieldConfiguration.isValidRow(i)) {
                    Combination extracted = gameField.getExtractCombinationManager().getRow(i);
                    // The swapped jewels are kept out of the combination and are dismissed
                    // directly below instead.
                    extracted.remove(touched);
                    extracted.remove(draged);
                    combination.copyFrom(extracted);
                    performAnimation(Position.withIndexes(i, touched.getColumn()), Combination.CombinationType.Horizontal);
                }
            }
        }else{
            // Any other combo type clears columns c-1 to c+1 in the same way, each with a vertical
            // animation at touched's row.
            for (int i = touched.getColumn()-1; i <= touched.getColumn()+1; i++) {
                if(GameFieldConfiguration.isValidColumn(i)) {
                    Combination extracted = gameField.getExtractCombinationManager().getColumn(i);
                    extracted.remove(touched);
                    extracted.remove(draged);
                    combination.copyFrom(extracted);
                    performAnimation(Position.withIndexes(touched.getRow(), i), Combination.CombinationType.Vertical);
                }
            }
        }

        combination.setBlockDismissIfContainsShiftingJewel(false);

        // The super jewel is whichever of the pair has Line as its real type.
        Jewel superJewel = touched.getRealType() == JewelType.Line ? touched : draged;

        combination.setSuperJewel(superJewel);
        touched.dismiss();
        draged.dismiss();


        GameFieldCleaner.removeCombination(combination);
    }

}
