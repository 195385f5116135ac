/*
 * Tracks a mega-bonus jewel that is charged by dismissing jewels of each base type next to it in
 * straight lines. Each dismiss that starts among those neighbours removes one occurrence of its
 * type from the remaining list and informs the jewel's BMegaBonus behaviour. When the list runs
 * empty, or the mega jewel itself is dismissed, the mechanic stops reacting.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BGelatin;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BMegaBonus;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;

public class MegaBonusMechanic extends GameMechanic{
    private final ArrayList<JewelType> baseTypes = new ArrayList<>();
    private final Jewel megaJewel;
    private boolean isActive = true;
    private BMegaBonus behaviour;
    public MegaBonusMechanic(IGameField gameField, Position position, ArrayList<JewelType> baseTypese) {
        super();
        megaJewel = gameField.elementWithIndex(position.getRow(), position.getColoumn());
        // Must run before setBaseTypes, since behaviour is null until it is resolved here.
        updateMegaBounsBehaviour();
        behaviour.setBaseTypes(baseTypese);
        baseTypes.addAll(baseTypese);
    }

    public void updateMegaBounsBehaviour(){
        // A gelatin layer wraps the original behaviour, so the BMegaBonus is taken from the
        // wrapper's previous behaviour.
        if (megaJewel.getBehaviour() instanceof BGelatin){
            behaviour = (BMegaBonus)((BGelatin)megaJewel.getBehaviour()).getPreviousBehaviour();
        }else{
            behaviour = (BMegaBonus)megaJewel.getBehaviour();
        }
    }
    @Override
    public void startedDismiss(Jewel jewel) {
        if (megaJewel.getRealType() != JewelType.MegaBonus) return;
        if (!isActive) return;
        if (isActive && megaJewel.isJewelNormalForDismiss()){
            ArrayList<Jewel> straightNeighbours = PlaceManagerHelper.getJewelsInStraigthDirections(megaJewel);
            if (!baseTypes.isEmpty()) {
                if (straightNeighbours.contains(jewel) ) {
                    JewelType dismissed;
                    // Uses the real type when the jewel's behaviour asks for real-type checks,
                    // otherwise the displayed type.
                    if (jewel.getBehaviour().isInCombinationSearchCheckRealType())
                        dismissed = jewel.getRealType();
                    else
                        dismissed = jewel.getType();
                    // Removes one occurrence only: with remaining types [X, Y], a second X leaves
                    // the list unchanged but is still reported to the behaviour.
                    baseTypes.remove(dismissed);
                    // Re-resolved each time, because a gelatin may have wrapped the jewel since
                    // the last check.
                    updateMegaBounsBehaviour();
                    behaviour.dismissedType(dismissed);
                    if (baseTypes.isEmpty()){
                        isActive = false;
                    }
                }
            }
            straightNeighbours.clear();
        }else{
            // While the mega jewel cannot be dismissed normally, the mechanic shuts off once no
            // types remain or its behaviour is no longer a plain BMegaBonus.
            if (baseTypes.isEmpty() || !(megaJewel.getBehaviour() instanceof BMegaBonus)){
                isActive = false;
            }
        }
    }


    @Override
    public void dismissed(Jewel jewel) {
        if (megaJewel.getRealType() != JewelType.MegaBonus) return;
        if (megaJewel == jewel){
            isActive = false;
        }
    }
}
