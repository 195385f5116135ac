/*
 * Clears a full row or column for a Line jewel, or both lines through one jewel in the buster
 * case. Each path asks combinationWithType for the line's jewels, plays the line animation and
 * removes the result through GameFieldCleaner, with dismiss blocking for shifting jewels turned
 * off.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.GameFieldCleaner;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class Line extends PowerUp {

    public Line(GameField gameField, IGame iGame) {
        super(gameField, iGame);
    }


    @Override
    public boolean canApply(Jewel touched, Jewel draged) {
        // True if either jewel alone passes the single-jewel Line check.
        return canApply(touched) || canApply(draged);
    }

    @Override
    public boolean canApply(Jewel jewel) {
        return super.canApply(jewel) && jewel.getRealType() == JewelType.Line;
    }

    @Override
    public void apply(Jewel touched, Jewel draged) {
        // On default usage one line is cleared; otherwise, in the buster case, touched fires both
        // lines and draged is dismissed on its own.
        if(defaultUsage(touched, draged)){
            use(touched, draged);
        }
        else if(busterCase(touched, draged)){
            doubleLine(touched, false);
            draged.dismiss();
        }
    }

    public boolean doubleLine(Jewel jewel, boolean isCheckingCaseforNormal){

        // Returns false at once for a null jewel, or, when the check is requested, for a jewel
        // that is not normal for dismissal.
        if(jewel == null || (isCheckingCaseforNormal && !jewel.isJewelNormalForDismiss())){
            return false;
        }

        Combination verticalCombo = combinationWithType(jewel, Combination.CombinationType.Vertical);
        Combination horizontalCombo = combinationWithType(jewel, Combination.CombinationType.Horizontal);
        jewel.setPowerUpped(true);
        Combination cruciform = new Combination(jewel.getGameField(), Combination.CombinationType.Сruciform);
        cruciform.setBlockDismissIfContainsShiftingJewel(false);
        cruciform.setSuperJewel(jewel);
        // Jewels, affected positions and affected elements of both lines are merged into one
        // cruciform set, and the source lists are then cleared so only the merged set holds the
        // jewels.
        for(Jewel j : verticalCombo.getCombination()){
            cruciform.add(j);
        }

        for(Jewel j : horizontalCombo.getCombination()){
            cruciform.add(j);
        }
        cruciform.affectedPositions().addAll(verticalCombo.affectedPositions());
        cruciform.affectedPositions().addAll(horizontalCombo.affectedPositions());

        cruciform.getAffectedElements().addAll(verticalCombo.getAffectedElements());
        cruciform.getAffectedElements().addAll(horizontalCombo.getAffectedElements());

        verticalCombo.getCombination().clear();
        horizontalCombo.getCombination().clear();

        performAnimation(jewel.getPosition(), Combination.CombinationType.Vertical);
        performAnimation(jewel.getPosition(), Combination.CombinationType.Horizontal);


        GameFieldCleaner.removeCombination(cruciform);

        // The result tells whether any jewel was left in the combination after removal.
        if(!cruciform.getCombination().isEmpty()){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void apply(Jewel jewel) {
        // A single Line fires with itself as both arguments, so it is the line's source either
        // way.
        use(jewel, jewel);
    }

    public void use(Jewel touched, Jewel draged){
        use(touched, draged, defineComboType(touched, draged));
    }

    public void use(Jewel touched, Jewel draged, Combination.CombinationType type){

        // Whichever jewel has a power-up real type becomes the source and the animation centre;
        // for example, a Line touched with a Red dragged builds from touched and then adds the
        // Red.
        Combination combination = combinationWithType(touched.getRealType().isPowerUp() ? touched : draged, type);
        combination.add(touched.getRealType().isPowerUp() ? draged : touched);
        combination.setBlockDismissIfContainsShiftingJewel(false);
        performAnimation(touched.getRealType().isPowerUp() ? touched.getPosition() : draged.getPosition(), type);

        GameFieldCleaner.removeCombination(combination);
    }

    public void setupDissmitionAniamtion(Jewel line){
        // Only base-type jewels get the Line dismiss animation and the power-upped flag; any other
        // jewel is left unchanged.
        if(line.getRealType().isBaseType()) {
            line.getDismissAnimation().setAnimationTypeApropriedToJewelType(JewelType.Line);
            line.setPowerUpped(true);
        }
    }

}
