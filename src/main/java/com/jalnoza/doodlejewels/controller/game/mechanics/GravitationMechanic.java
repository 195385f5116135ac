/*
 * Rotates the field's gravity every `frequency` finished steps, cycling through the level's drop
 * directions. finishedStep counts steps and, one step before a change, warns the field. On the
 * change step it locks regenerations and waits a quarter second through a helper actor on the top
 * layer. Then it unlocks regenerations, rotates the drop direction and reports completion. Every
 * path ends in onMechanicFinishedPostAction, either at once or after the delay.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.DropDirection;

import java.util.ArrayList;

public class GravitationMechanic extends GameMechanic {
    private final GameField gameField;
    private final ArrayList<DropDirection> directions;

    private int stepsAfterLastChange = 0;
    private final int frequency;
    /**
     * Index into directions, taken modulo its size; it starts at 0, so the first rotation uses the
     * second entry.
     */
    private int currentRotationTypeIndex = 0;

    public GravitationMechanic(IReportable reportable, SGame game, GameField gameField, int frequency) {
        super(reportable, game);
        this.frequency = frequency;
        this.gameField = gameField;
        directions = game.getLevelObject().getDirections();
    }

    @Override
    public void finishedStep() {
        stepsAfterLastChange += 1;
        if (stepsAfterLastChange == frequency) {
            // Incremented before scheduling, so the delayed action reads the new index; with three
            // directions and frequency 2, steps 2, 4 and 6 pick entries 1, 2 and 0.
            currentRotationTypeIndex += 1;
            gameField.lockRegenerations(true);
            // The invisible actor exists only to run the delayed action; adding it to the top
            // layer lets the stage tick its actions, and run removes it again.
            final Actor tech = new Actor();
            RunnableAction action = new RunnableAction() {
                @Override
                public void run() {
                    getGame().getGameField().lockRegenerations(false);
                    getGame().getTopLayer().remove(tech);
                    gameField.rotateDropDirectionTo(directions.get(currentRotationTypeIndex % directions.size()));
                    gameField.onMechanicFinishedPostAction(GravitationMechanic.this);
                }
            };
            tech.addAction(Actions.delay(0.25f, action));
            getGame().getTopLayer().add(tech);
            stepsAfterLastChange = 0;
        }else if (stepsAfterLastChange + 1 == frequency){
            gameField.willChangeGravitationNextMove();
            gameField.onMechanicFinishedPostAction(this);
        }else {
            gameField.onMechanicFinishedPostAction(this);
        }
    }

    @Override
    public boolean hasPostAction() {
        return true;
    }
}
