/*
 * Combines a Line with a Cross by taking the cross's diagonal combination from Diagonal and adding
 * the Line's full row or column to it. One cross animation shows the four diagonals plus the two
 * directions picked for the line. All jewels are flagged as power-upped and removed together
 * through GameFieldCleaner.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.jalnoza.doodlejewels.controller.game.animations.field.CrossAnimation;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.GameFieldCleaner;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;

public class LineDiagonal extends Diagonal {

    /**
     * Six animation directions: the constructor fixes the four diagonals, and each call rewrites
     * slots 4 and 5, so the array is state shared between calls.
     */
    private SearchDirectionsEnum[] crossDirections = new SearchDirectionsEnum[6];

    public LineDiagonal(GameField gameField, IGame iGame) {
        super(gameField, iGame);
        crossDirections[0] = SearchDirectionsEnum.TopRight;
        crossDirections[1] = SearchDirectionsEnum.TopLeft;
        crossDirections[2] = SearchDirectionsEnum.BottomRight;
        crossDirections[3] = SearchDirectionsEnum.BottomLeft;
    }

    @Override
    public boolean canApply(Jewel touched, Jewel draged) {
        return combined(touched, draged, JewelType.Line, JewelType.Cross);
    }

    @Override
    public void apply(Jewel touched, Jewel draged) {
        Combination.CombinationType combinationType = defineComboType(touched, draged, true);
        // getType is tested here to order the pair so the Cross jewel is always the second
        // argument.
        if(draged.getType() == JewelType.Cross){
            startPowerupAction(touched, draged, combinationType);
        }else{
            startPowerupAction(draged, touched, combinationType);
        }
    }

    public void startPowerupAction(Jewel touched, Jewel draged, Combination.CombinationType combinationType) {
        //Touched should be always Line
        Combination crossCombo = getCombination(draged);
        setupCombination(draged.getRow(), draged.getColumn(), crossCombo);

        // The line's jewels, affected positions and affected elements are moved into the cross
        // combination, and then line.clearAll empties the line combination.
        Combination line = combinationWithType(touched, combinationType);
        crossCombo.getCombination().addAll(line.getCombination());
        crossCombo.affectedPositions().addAll(line.affectedPositions());
        crossCombo.getAffectedElements().addAll(line.getAffectedElements());

        line.clearAll();

        CrossAnimation crossAnimation = (CrossAnimation) getAnimationManager().provide(AnimationsManager.FieldAnimationType.Cross);
        // A Horizontal combo sets slots 4 and 5 to Top and Bottom; any other type sets them to
        // Left and Right.
        if(combinationType == Combination.CombinationType.Horizontal){
            crossDirections[4] = SearchDirectionsEnum.Top ;
            crossDirections[5] = SearchDirectionsEnum.Bottom;
         }else{
            crossDirections[4] = SearchDirectionsEnum.Left;
            crossDirections[5] = SearchDirectionsEnum.Right;

        }
        crossAnimation.setup(draged.getPosition(), crossDirections);
        gameField.getAnimationManager().perform(crossAnimation);


        // Only the Line jewel is dismissed directly; the Cross is the first entry and the super
        // jewel of crossCombo.
        touched.dismiss();
        for(int i = 0; i < crossCombo.getCombination().size(); i++){
            crossCombo.getCombination().get(i).setPowerUpped(true);
        }

        GameFieldCleaner.removeCombination(crossCombo);
    }
}
