/*
 * Leaves a Fragile jewel on the above-bottom layer wherever a Bee is dismissed, unless that layer
 * already holds an element on the same cell.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class BeeMechanic extends GameMechanic {

    private IGameField gameField;

    public BeeMechanic(IReportable reportable, SGame game, IGameField gameField) {
        super(reportable, game);
        this.gameField = gameField;
    }

    @Override
    public void dismissed(Jewel jewel) {
        if (jewel.getRealType() == JewelType.Bee) {
            Jewel fragile = searchFragile(jewel);
            if (fragile == null) {
                // The new jewel takes the bee's position and recomputes its screen coordinates
                // before it joins the layer.
                fragile = JewelsFactory.getSharedInstance().jewelWithType(JewelType.Fragile, getGame().getGameField());
                fragile.setPosition(jewel.getPosition());
                fragile.updateCoordinates();
                gameField.getLayer(IGameField.Layer.AboveBottom).add(fragile);
            }
        }
    }

    /**
     * Matches any above-bottom element on the bee's cell, not only Fragile ones, so an existing
     * element of any type blocks creation.
     */
    public Jewel searchFragile(Jewel bee) {
        for (Jewel item : gameField.getLayer(IGameField.Layer.AboveBottom)) {
            if (item.getPosition().equals(bee.getPosition())) {
                return item;
            }
        }
        return null;
    }
}
