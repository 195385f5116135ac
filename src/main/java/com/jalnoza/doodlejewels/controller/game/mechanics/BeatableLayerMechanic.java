/*
 * Breaks ice on a shared layer when shiftable jewels appear on, or are cleared from, the cell
 * above it. Each ice piece that is itself dismissed is reported by type.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;

public class BeatableLayerMechanic extends GameMechanic {

    /**
     * Pointer at other layer
     */
    private final ArrayList<Jewel> layer;

    public BeatableLayerMechanic(IReportable fieldListener, ArrayList<Jewel> layer) {
        super(fieldListener);
        this.layer = layer;
    }

    @Override
    public void appeared(Jewel jewel) {
        if (!jewel.isShiftable()) {
            return;
        }

        for (Jewel j : layer) {
            if (j.getPosition().equals(jewel.getPosition())) {
                if (isValide(j)) {
                    j.dismiss();
                }
            }
        }
    }

    /**
     * Dismisses every layer element on the cell whatever its type, unlike the ice-only checks in
     * the other handlers.
     */
    @Override
    public void emptyCellDemandDismiss(Position position) {
        for (Jewel j : layer) {
            if (j.getPosition().equals(position)) {
                j.dismiss();
            }
        }
    }

    private boolean isValide(Jewel jewel) {
        return jewel.getRealType() == JewelType.IceClear || jewel.getRealType() == JewelType.IceClear2;
    }

    @Override
    public void dismissed(Jewel jewel) {
        // Uses getType here, where isValide uses getRealType. Both ice kinds are reported, but
        // only IceClear leaves the layer; an IceClear2 element stays in the list.
        if (jewel.getType() == JewelType.IceClear || jewel.getType() == JewelType.IceClear2) {
            getReportable().reportType(jewel.getType());
            if (jewel.getType() == JewelType.IceClear) {
                layer.remove(jewel);
            }
            return;
        }
        // A cleared shiftable jewel breaks the ice under its cell the same way appeared does.
        if (!jewel.isShiftable()) {
            return;
        }
        for (Jewel j : layer) {
            if (j.getPosition().equals(jewel.getPosition())) {
                if (isValide(j)) {
                    j.dismiss();

                }
            }
        }
    }
}
