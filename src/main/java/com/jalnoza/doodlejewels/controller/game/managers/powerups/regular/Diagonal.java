/*
 * Clears jewels outward from a Cross jewel, either for one cross alone or for two Cross jewels
 * swapped together. A combination is seeded with the cross as its super jewel, then filled by
 * walks from its cell through the field's extract manager. Its jewels are flagged as power-upped,
 * a cross animation plays, and the combination is removed through GameFieldCleaner. LineDiagonal
 * reuses getCombination and setupCombination to build its own diagonal part.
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

public class Diagonal extends PowerUp {


    public Diagonal(GameField gameField, IGame iGame) {
        super(gameField, iGame);
    }


    @Override
    public boolean canApply(Jewel touched) {
        // A jewel qualifies only if it passes the base PowerUp check and its real type is Cross.
        return super.canApply(touched) && touched.getRealType() == JewelType.Cross;
    }

    @Override
    public void apply(Jewel touched, Jewel draged) {
        // On default usage, the one Cross of the pair fires alone; otherwise the pair acts only
        // when both jewels are Cross, and nothing happens if either one is not.
        if(defaultUsage(touched, draged)){
            if(canApply(touched)){
                apply(touched);
            }else{
                apply(draged);
            }
        }else{
            if(canApply(touched) && canApply(draged)){
                use(touched, draged);
            }
        }

    }

    public void use(Jewel touched, Jewel draged){
        // Starts from touched's four diagonal walks, then adds four more walks with the argument
        // pairs (0,1), (0,-1), (-1,0) and (1,0) into the same combination.
        Combination combination = getCombination(touched);
        setupCombination(touched.getRow(), touched.getColumn(), combination);
        getGameField().getExtractCombinationManager().goTroughDiagonal(combination, touched.getRow(), touched.getColumn(), 0, 1);
        getGameField().getExtractCombinationManager().goTroughDiagonal(combination, touched.getRow(), touched.getColumn(), 0, -1);
        getGameField().getExtractCombinationManager().goTroughDiagonal(combination, touched.getRow(), touched.getColumn(), -1, 0);
        getGameField().getExtractCombinationManager().goTroughDiagonal(combination, touched.getRow(), touched.getColumn(), 1, 0);

        // The dragged jewel is taken out of the list and dismissed directly below.
        combination.getCombination().remove(draged);

        // touched's dismiss animation is set to the one chosen for Red before touched is
        // dismissed.
        touched.getDismissAnimation().setAnimationTypeApropriedToJewelType(JewelType.Red);

        touched.dismiss();
        draged.dismiss();

        for(int i = 0; i < combination.getCombination().size(); i++){
            combination.getCombination().get(i).setPowerUpped(true);
        }
        CrossAnimation crossAnimation = (CrossAnimation) getAnimationManager().provide(AnimationsManager.FieldAnimationType.Cross);
        // The animation is centred on draged's position with the flag true, unlike the
        // single-cross case.
        crossAnimation.setup(draged.getPosition(), true);
        gameField.getAnimationManager().perform(crossAnimation);
        combination.setBlockDismissIfContainsShiftingJewel(false);
        GameFieldCleaner.removeCombination(combination);
    }

    @Override
    public void apply(Jewel croosJewel){
        // Single-cross case: only the four diagonal walks run, and the cross jewel is both the
        // first entry and the super jewel.
        Combination combination = getCombination(croosJewel);
        setupCombination(croosJewel.getRow(), croosJewel.getColumn(), combination);

        for(int i = 0; i < combination.getCombination().size(); i++){
            combination.getCombination().get(i).setPowerUpped(true);
        }
        CrossAnimation crossAnimation = (CrossAnimation) getAnimationManager().provide(AnimationsManager.FieldAnimationType.Cross);
        crossAnimation.setup(croosJewel.getPosition(), false);
        gameField.getAnimationManager().perform(crossAnimation);

        GameFieldCleaner.removeCombination(combination);
    }

    public Combination getCombination(Jewel cross){
        // A new Сruciform combination that holds only the cross, with dismiss blocking for
        // shifting jewels switched off.
        Combination combination = new Combination(getGameField(), Combination.CombinationType.Сruciform);
        combination.add(cross);
        combination.setSuperJewel(cross);
        combination.setBlockDismissIfContainsShiftingJewel(false);
        return combination;
    }

    public void setupCombination(int row, int column, Combination combination){
        // Four walks from (row, column) with the argument pairs (1,1), (-1,-1), (-1,1) and (1,-1),
        // each adding into the same combination.
        getGameField().getExtractCombinationManager().goTroughDiagonal(combination, row, column, 1, 1);
        getGameField().getExtractCombinationManager().goTroughDiagonal(combination, row, column, -1, -1);
        getGameField().getExtractCombinationManager().goTroughDiagonal(combination, row, column, -1, 1);
        getGameField().getExtractCombinationManager().goTroughDiagonal(combination, row, column, 1, -1);
    }

}
