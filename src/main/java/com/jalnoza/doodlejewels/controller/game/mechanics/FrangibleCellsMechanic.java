/*
 * Breaks the fragile cells in a given layer under dismissed jewels. A cell breaks when the
 * shiftable, first-level jewel at its position starts to dismiss, or when an empty cell at its
 * position asks for it. On dismissal, Fragile3 and Fragile_Hard cells report Fragile, while a
 * plain Fragile cell leaves the layer.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BehaviourCollection;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;

public class FrangibleCellsMechanic extends GameMechanic {

    private final ArrayList<Jewel> layer;

    public FrangibleCellsMechanic(IReportable reportable, ArrayList<Jewel> layer) {
        super(reportable);
        this.layer = layer;
    }

    @Override
    public void startedDismiss(Jewel jewel) {
        for (Jewel j : layer) {
            if (j.getPosition().equals(jewel.getPosition()) && jewel.isShiftable() &&
                    BehaviourCollection.firstLevel(jewel)) {
                j.dismiss();
            }
        }
    }


    @Override
    public void emptyCellDemandDismiss(Position position) {
        for (Jewel j : layer) {
            if (j.getPosition().equals(position)) {
                j.dismiss();
            }
        }
    }

    @Override
    public void dismissed(Jewel jewel) {
        if (jewel.getRealType() == JewelType.Fragile3 || jewel.getRealType() == JewelType.Fragile_Hard) {
            getReportable().reportType(JewelType.Fragile);
        } else if (jewel.getRealType() == JewelType.Fragile) {
            layer.remove(jewel);
        }
    }
}
