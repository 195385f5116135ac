/*
 * Paints board cells as jewels appear on them or start to dismiss, keeping an overlay of painted
 * jewels in a list supplied by the caller. Painting a bare cell creates a Painted jewel. Painting
 * it again upgrades it to PaintedDouble and then PaintedTriple when the allowed level is above 1.
 * Each new coat is reported to the reportable as one Painted.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BehaviourCollection;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.List;

public class PaintedCellsMechanic extends GameMechanic {
    /**
     * 0 disables painting, 1 allows only the first coat, and any value above 1 lets a cell reach
     * PaintedTriple.
     */
    private int maxLevelDrawable = 0;
    /**
     * Overlay list from the caller; paintCell appends newly created Painted jewels to it.
     */
    private ArrayList<Jewel> layer;

    public PaintedCellsMechanic(IReportable parent, SGame scene, int maxLevelDrawable, ArrayList<Jewel> layer) {
        super(parent, scene);
        this.maxLevelDrawable = maxLevelDrawable;
        this.layer = layer;
    }

    @Override
    public void appeared(Jewel element) {
        // Only shiftable first-level jewels paint their cell, both here and in startedDismiss.
        if (element.isShiftable() && BehaviourCollection.firstLevel(element)) {
            paintCell(element.getPosition());
        }
    }

    @Override
    public void startedDismiss(Jewel element) {
        if (element.isShiftable() && BehaviourCollection.firstLevel(element)) {
            paintCell(element.getPosition());
        }
    }

    @Override
    public void emptyCellDemandDismiss(Position position) {
        // A dismiss aimed at an empty cell paints it, subject only to paintCell's own checks.
        paintCell(position);
    }

    public void paintCell(Position position) {
        if (maxLevelDrawable > 0) {
            Jewel object;

            // в нижнем слое на этой позиции объекта быть не должно
            object = getObjectInOverTilesLayerWithPosition(position, getGame().getGameField().getLayer(IGameField.Layer.Bottom));
            // Any bottom-layer object on the cell blocks both painting and reporting.
            if (object != null) {
                return;
            }

            // level is the number of coats to report: 1 for a new or upgraded coat, 0 when the
            // cell cannot go higher.
            int level = 1;
            object = getObjectInOverTilesLayerWithPosition(position, layer);
            if (object == null) {
                // создать объект
                object = JewelsFactory.getSharedInstance().jewelWithType(JewelType.Painted, getGame().getGameField());
                object.setPosition(position);
                object.updateCoordinates();
                layer.add(object);
            } else {
                // Example with maxLevelDrawable 3: four paints of one cell give Painted,
                // PaintedDouble, PaintedTriple, then no change, reporting 1, 1, 1 and 0.
                if (maxLevelDrawable > 1) {
                    if (object.getType() == JewelType.Painted) {
                        object.updateBehaviourForType(JewelType.PaintedDouble);
                    } else if (object.getType() == JewelType.PaintedDouble) {
                        object.updateBehaviourForType(JewelType.PaintedTriple);
                    } else {
                        level = 0;
                    }
                } else {
                    level = 0;
                }
            }

            if (getReportable() != null) {
                for (int i = 0; i < level; i++) {
                    getReportable().reportType(JewelType.Painted);
                }
            }

        }
    }

    /**
     * Returns the first jewel in the list at the position, or null.
     */
    private Jewel getObjectInOverTilesLayerWithPosition(Position position, List<Jewel> layer) {
        for (Jewel object : layer) {
            if (object.getPosition().equals(position)) {
                return object;
            }
        }
        return null;
    }
}
