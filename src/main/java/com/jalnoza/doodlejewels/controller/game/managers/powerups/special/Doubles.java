/*
 * A special power-up that works on a jewel of pure base type and upgrades every matching short
 * combination on the field. apply first collects all combinations through its own manager.
 * showAnimations then keeps those matching the super jewel's base type that hold no power-up,
 * starting a highlight on each and copying it into a second list. Only that list reaches
 * removeFoundedCombinations, which unites through the PowerUpCreator and clears the super jewel
 * with GameFieldCleaner. Finally, apply dismisses the super jewel if it is still in its normal
 * state.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.special;

import com.badlogic.gdx.math.MathUtils;
import com.jalnoza.doodlejewels.controller.game.animations.field.TweenAnimation;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.engine.CombinationChecker;
import com.jalnoza.doodlejewels.controller.game.engine.CombinationsManager;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.GameFieldCleaner;
import com.jalnoza.doodlejewels.controller.game.managers.PowerUpCreator;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.PowerUpsManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.SpecialPowerUpManager;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;

import java.util.ArrayList;

public class Doubles extends SpecialPowerUp {

    /**
     * A checker and manager built over this field, used only for the pair search.
     */
    private CombinationChecker combinationChecker;
    private CombinationsManager combinationManager;

    public Doubles(AnimationsManager animationsManager, PowerUpCreator unionCoordinator) {
        super(animationsManager, unionCoordinator);

        combinationChecker = new CombinationChecker(getGameField());
        combinationManager = new CombinationsManager(combinationChecker);
        // Overwritten on every getDoublesCombinations call, which sets length 1 before searching.
        combinationManager.setCombinationCheckersCombinationLength(2);
    }

    /**
     * When isInCombinationSearchCheckRealType is set, the real type is checked instead of the
     * shown type; only a pure base type qualifies.
     */
    @Override public boolean canApply(SpecialPowerUpManager.EPowerUps powerUp, Jewel jewel){
        JewelType type = jewel.getBehaviour().isInCombinationSearchCheckRealType() ? jewel.getRealType()
                : jewel.getType();
        return powerUp == SpecialPowerUpManager.EPowerUps.Doubles && type.isPureBaseType();
    }

    @Override public void apply(Jewel jewel) {
        // find doubles and show their animations
        ArrayList<Combination> combinations = getDoublesCombinations();
        ArrayList<Combination> combinationsForAnimation = new ArrayList<Combination>();
        showAnimations(jewel, combinations, combinationsForAnimation);
        // Only combinations kept by showAnimations are united, so combinations of other base types
        // or with power-ups stay on the field.
        removeFoundedCombinations(jewel, combinationsForAnimation);

        // Dismissed here only if the uniting above left it in the NORMAL state.
        if (jewel.getState() == JewelState.NORMAL) {
            jewel.dismiss();
        }
    }

    // запускает анимации для найденных двоек того же цвета
    public void showAnimations(Jewel superJewel, ArrayList<Combination> combinations,ArrayList<Combination> combinationsForAnimation){
        if (combinations != null){
            for (Combination combination : combinations){
                // Both jewels are read before the length check, so each combination must hold at
                // least two.
                Jewel jewel1 = combination.getCombination().get(0);
                Jewel jewel2 = combination.getCombination().get(1);
                if (combination.getLength() != 1 && !combination.containsPowerUp() && combination.getCombination().get(0).getType().getBaseType().equals(superJewel.getType().getBaseType())){
                    TweenAnimation animation = (TweenAnimation) animationsManager.provide(AnimationsManager.FieldAnimationType.Doubles);
                    if (combination.getCombinationType()== Combination.CombinationType.Horizontal) {
                        // Horizontal pairs anchor on the lower column: columns 3 and 4 pick the
                        // jewel in column 3, and equal columns pick jewel2.
                        Jewel jewel = jewel1.getPosition().getColoumn()>=jewel2.getPosition().getColoumn()?jewel2:jewel1;
                        animation.setup(jewel, combination.getCombinationType());
                    }else if (combination.getCombinationType()== Combination.CombinationType.Vertical) {
                        // Vertical pairs anchor on the higher row: rows 5 and 6 pick row 6, and
                        // equal rows pick jewel2.
                        Jewel jewel = jewel1.getPosition().getRow()<=jewel2.getPosition().getRow()?jewel2:jewel1;
                        animation.setup(jewel, combination.getCombinationType());
                    }
                    if (animation != null)
                        animationsManager.perform(animation);
                    // Added whether or not an animation started, since this list drives the
                    // uniting step.
                    combinationsForAnimation.add(combination);
                }
            }
        }
    }

    // ищет все комбинации из двух джевелов
    public ArrayList<Combination> getDoublesCombinations(){
        // Length 1 and cross searching are set on every call, overriding the constructor's length
        // of 2.
        combinationManager.setCombinationCheckersCombinationLength(1);
        combinationManager.getJewelCombinationChecker().setSearchingWithoutCross(false);
        return combinationManager.findAllCombinations();
    }

    private void removeFoundedCombinations(Jewel superJewel, ArrayList<Combination> combinations) {

        /** Каждая найденная двойка объединяется в случайный бонус, после чего
         * убирается сам супер-джевел. Если двоек нет, бонусом становится
         * сам супер-джевел. */

        setupGameFiledForBuster();
        // The interface stays unlocked in booster shop mode.
        if (!getGameField().getGameScene().isBoosterShopMode())
            UserInterfaceController.getInstance().lockUserInterface();
        if (!combinations.isEmpty()) {
            for (Combination combination : combinations) {
                Jewel united;
                // A combination containing the super jewel always unites into it; otherwise
                // MathUtils.random(size - 1) picks an index from 0 to size - 1 inclusive, so 0 or
                // 1 for a pair.
                if (combination.getCombination().contains(superJewel)){
                    united = superJewel;
                }
                else {
                    united = combination.getCombination().get(MathUtils.random(combination.getCombination().size() - 1));
                }
                // The united jewel holds additional score -1 only while unite runs and is set back
                // to 0 afterwards.
                united.setAdditionalScore(-1);
                JewelType powerUpAchivedAfterUnion = PowerUpsManager.randomPowerUp();
                // The chosen jewel is taken out of the combination's own list, which this mutates,
                // so only the remaining jewels are merged into it.
                combination.getCombination().remove(united);
                unionCoordinator.unite(combination.getCombination(), united, powerUpAchivedAfterUnion);
                united.setAdditionalScore(0);
            }
            // The super jewel is cleared through GameFieldCleaner with a new Bombed combination
            // whose super jewel is set to it.
            Combination combination = new Combination(superJewel.getGameField(), Combination.CombinationType.Bombed);
            combination.setSuperJewel(superJewel);
            GameFieldCleaner.removeCombination(combination);

        } else {
            JewelType powerUpAchivedAfterUnion = PowerUpsManager.randomPowerUp();
            unionCoordinator.unite(superJewel,powerUpAchivedAfterUnion);
        }
    }
}
