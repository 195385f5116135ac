/*
 * Resolves a swap of a Cross jewel with a Bomb jewel by clearing three neighbouring diagonal sets
 * at once. The swap's combo type decides whether the three sets are centred on the columns or on
 * the rows next to the touched jewel. Each set is pulled from the field's extract manager and
 * merged into one combination, which is cleared through GameFieldCleaner after three cross
 * animations play.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.jalnoza.doodlejewels.controller.game.animations.field.CrossAnimation;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.GameFieldCleaner;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.Position;

public class BombDiagonal extends PowerUp {

    public BombDiagonal(GameField gameField, IGame iGame) {
        super(gameField, iGame);
    }


    @Override
    public boolean canApply(Jewel touched, Jewel draged) {
        return combined(touched, draged, JewelType.Cross, JewelType.Bomb);
    }

    @Override
    public void apply(Jewel touched, Jewel draged) {
        // Only a Horizontal result is tested below; any other type takes the row sweep in the else
        // branch.
        Combination.CombinationType combinationType = defineComboType(touched, draged, true);
        Combination combination = new Combination(gameField, combinationType);
        if(combinationType == Combination.CombinationType.Horizontal){
            // Sweeps columns c-1 to c+1 at touched's row; for touched at column 0, column -1 fails
            // isValidColumn, so only two diagonal sets are taken.
            for (int i = touched.getColumn() - 1; i <= touched.getColumn() + 1; i++){
                if(GameFieldConfiguration.isValidColumn(i)) {
                    Combination extractedCombination = gameField.getExtractCombinationManager().getAllDiagonal(touched.getRow(), i);
                    // Both swapped jewels are stripped from every extracted set and added exactly
                    // once after the loops, so neither is added more than once.
                    extractedCombination.remove(touched);
                    extractedCombination.remove(draged);
                    combination.copyFrom(extractedCombination);
                }
            }
        }else{
            for (int i = touched.getRow() - 1; i <= touched.getRow() + 1; i++){
                if(GameFieldConfiguration.isValidRow(i)) {
                    Combination extractedCombination = gameField.getExtractCombinationManager().getAllDiagonal(i, touched.getColumn());
                    extractedCombination.remove(touched);
                    extractedCombination.remove(draged);
                    combination.copyFrom(extractedCombination);
                }
            }
        }
        CrossAnimation crossAnimation = null;
        // Three cross animations always play along touched's row, at columns c-1, c and c+1,
        // whichever axis was swept above.
        for (int i = 0; i < 3; i++){
            crossAnimation = (CrossAnimation) getAnimationManager().provide(AnimationsManager.FieldAnimationType.Cross);
            crossAnimation.setup(Position.withIndexes(touched.getRow(), touched.getColumn() - 1 + i), false);
            getAnimationManager().perform(crossAnimation);
        }


        Jewel superJewel = touched.getRealType() == JewelType.Cross ? touched : draged;

        combination.setSuperJewel(superJewel);
        combination.setBlockDismissIfContainsShiftingJewel(false);
        combination.add(touched);
        combination.add(draged);

        // Every jewel, including both swapped ones, is flagged as power-upped before the two are
        // dismissed and the combination is removed.
        for (int i = 0; i < combination.getCombination().size(); i++){
            combination.getCombination().get(i).setPowerUpped(true);
        }
        draged.dismiss();
        touched.dismiss();

        GameFieldCleaner.removeCombination(combination);
    }
}
