/*
 * Watches one fixed cell and, at the end of each step, switches the jewel standing on it to
 * Protrusion_light when that jewel stayed put. dismissed and dropped set flags when the cell's
 * occupant was removed or dropped in during the step. finishedStep reads those flags together with
 * the occupant remembered from the last step, then clears them. Every finishedStep call ends in
 * exactly one onMechanicFinishedPostAction on the game field, either at once or after spread's
 * 0.2-second delay.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.game.managers.drop.DropElementsManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.List;

public class GelatinTileMechanic extends GameMechanic {

    private final Jewel gelatinCell;
    private final List<Jewel> layer;
    /**
     * Occupant found by the previous finishedStep, possibly null; dismissed clears it when a
     * shiftable occupant is removed.
     */
    private Jewel previous;

    private boolean didDismissLastStep = false;
    private boolean didDropLastStep = false;

    public GelatinTileMechanic(IReportable reportable, SGame game, Jewel gelatinCell, List<Jewel> layer) {
        super(reportable, game);

        this.gelatinCell = gelatinCell;
        this.layer = layer;
    }

    @Override
    public void dismissed(Jewel jewel) {
        if (jewel.getPosition().equals(gelatinCell.getPosition())) {
            if (jewel.isShiftable()) {
                jewel.setPreviousPosition(null);
                previous = null;
            }

            didDismissLastStep = true;
        }
    }

    @Override
    public void dropped(Jewel jewel) {
        if (jewel.getPosition().equals(gelatinCell.getPosition())) {
            didDropLastStep = true;
            jewel.setPreviousPosition(gelatinCell.getPosition());
        }
    }

    @Override
    public void finishedStep() {
        Jewel jewel = getJewelWithPosition(gelatinCell.getPosition());
        if (jewel != null) {
            // The occupant counts as disturbed when it changed cell, was dismissed or was dropped
            // in; even then it still goes to the spread checks if it equals last step's occupant
            // and its previous state was SWAPPING. Example: with previous equal to the occupant
            // and prevState SWAPPING, the second clause is false after a move, so control reaches
            // the spread checks.
            if ((!jewel.isOnTheSameCellAsLastStep() || didDismissLastStep || didDropLastStep)
                    && (jewel.getPrevState() != JewelState.SWAPPING || previous == null || !previous.equals(jewel))) {
                getGame().getGameField().onMechanicFinishedPostAction(this);
            } else {
                // Spreads only onto a shiftable jewel that can shift down, is not Wired1, Wired2
                // or Wired3, and is not AntiPainter or Squirrel; otherwise completion is reported
                // at once.
                if (DropElementsManager.canBeShiftedDown(jewel)
                        && jewel.getRealType() != JewelType.Wired1
                        && jewel.getRealType() != JewelType.Wired2
                        && jewel.getRealType() != JewelType.Wired3
                        && jewel.isShiftable()
                        && isValidType(jewel.getRealType()))
                    spread(jewel);
                else {
                    getGame().getGameField().onMechanicFinishedPostAction(this);
                }
            }
            // Runs on both branches, so the occupant carries the watched cell as its previous
            // position into the next step.
            jewel.setPreviousPosition(gelatinCell.getPosition());
        } else {
            getGame().getGameField().onMechanicFinishedPostAction(this);
        }
        previous = jewel;
        didDismissLastStep = false;
        didDropLastStep = false;
    }

    public void spread(Jewel jewel) {
        jewel.updateBehaviourForType(JewelType.Protrusion_light);

        final GameField gameField = getGame().getGameField();
        // A pooled Actor on the technical layer serves as a timer: after 0.2 s it removes itself
        // and only then reports completion.
        final Actor temp = Pools.obtain(Actor.class);
        temp.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                gameField.getTechnicalLayer().remove(temp);
                gameField.onMechanicFinishedPostAction(GelatinTileMechanic.this);
            }
        })));
        gameField.getTechnicalLayer().add(temp);
    }

    private boolean isValidType(JewelType jewelType) {
        switch (jewelType) {
            case AntiPainter:
            case Squirrel:
                return false;
            default:
                return true;
        }
    }

    /**
     * Returns the first jewel in the layer on the position, or null; finishedStep treats null as
     * nothing to spread and reports completion.
     */
    private Jewel getJewelWithPosition(Position position) {
        for (int i = 0; i < layer.size(); i++) {
            if (layer.get(i).getPosition().equals(position)) {
                return layer.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean hasPostAction() {
        return true;
    }

}
