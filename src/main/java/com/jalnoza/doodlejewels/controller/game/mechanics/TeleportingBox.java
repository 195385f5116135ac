package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelState;

public class TeleportingBox extends GameMechanic {

    private final GameField gameField;
    private Jewel teleportingBox;


    public TeleportingBox(IReportable iReportable, SGame game, GameField gameField, Jewel jewel) {
        super(iReportable, game);
        this.teleportingBox = jewel;
        this.gameField = gameField;
    }

    @Override
    public void finishedStep() {
        Jewel target = null;
        for (Jewel j : gameField.getLayer(IGameField.Layer.Middle)) {
            // The first match in layer order wins, so the choice is not random. The match must be
            // a base-type jewel that is unlocked, normal for dismissing and in the NORMAL state.
            if (j.getRealType().isBaseType() && !j.isLockedForDissmissing() && j.isJewelNormalForDismiss() && j.getState() == JewelState.NORMAL) {
                target = j;
                break;
            }
        }

        if (target != null) {
            shot(target);
        } else {
            gameField.onMechanicFinishedPostAction(this);
        }
    }

    public void shot(final Jewel targetJewel) {
        gameField.lockUpdates(true);

        teleportingBox.toFront();
        // Locks the target against dismissal during the flight; the lock is lifted on arrival,
        // just before the target is dismissed.
        targetJewel.setLockedForDissmissing(true);
        getGame().prepareObjectForFlying(teleportingBox);

        teleportingBox.addAction(Actions.sequence(Actions.moveTo(targetJewel.getCoordinatesFromPosition().getX(), targetJewel.getCoordinatesFromPosition().getY(), 1), new Action() {
            // Returning true finishes this action on its first act call, so the arrival work runs
            // once.
            @Override
            public boolean act(float delta) {

                getGame().removeObjectFromTopLevel(teleportingBox);
                targetJewel.setLockedForDissmissing(false);
                targetJewel.dismiss();

                teleportingBox.setPosition(targetJewel.getPosition());
                gameField.lockUpdates(false);
                gameField.onMechanicFinishedPostAction(TeleportingBox.this);
                return true;
            }

        }));
    }

    @Override
    public boolean hasPostAction() {
        return true;
    }

}
