package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.jewel.IceWall;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BStar;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.game.managers.drop.DropElementsManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;
import com.jalnoza.doodlejewels.tools.Position;

public class SpecificRowDismissMechanic extends GameMechanic {

    private int specificRow;
    private final JewelType type;
    private final SpecialGameData gameData;
    private final GameField gameField;

    public SpecificRowDismissMechanic(IReportable iReportable, SGame game, GameField gameField, JewelType type, SpecialGameData gameData) {
        super(iReportable, game);
        this.type = type;
        this.gameData = gameData;
        this.gameField = gameField;
    }

    @Override
    public void swapped(Jewel jewel1, Jewel jewel2) {
        checkSpecificRow(jewel1);
        checkSpecificRow(jewel2);
    }

    @Override
    public void dropped(Jewel jewel) {
        checkSpecificRow(jewel);
    }

    @Override
    public void dropDirectionChanged(DropDirection dropDirection) {

    }

    private void checkSpecificRow(Jewel jewel) {
        if (isOnDismissingRow(jewel)) {
            startFlyingAnimation(jewel);
        }
    }

    private boolean isOnDismissingRow(Jewel jewel) {
        // Matches on getType, while checkPosition filters on getRealType before calling this, so a
        // jewel from an ice-wall event must match the type both ways to be collected.
        return (gameField.isOnTheLastRow(jewel.getRow(), jewel.getColumn()) && type == jewel.getType());
    }

    @Override
    public void obstaclesDismissDemanded(IceWall ice) {
        // Position B is checked only when position A collected nothing, so one ice wall triggers
        // at most one collection.
        if (!checkPosition(ice.getDrawAPosition())) {
            checkPosition(ice.getDrawBPosition());
        }
    }

    private boolean checkPosition(Position position) {
        Jewel jewel = gameField.elementWithIndex(position.getRow(), position.getColoumn());
        if (jewel != null && type == jewel.getRealType()) {
            // The jewel is considered only when DropElementsManager.checkOnWalls returns false for
            // the current drop direction.
            if (!DropElementsManager.checkOnWalls(gameField, jewel, gameField.getDropElementsManager().getDropDirection())) {
                if (isOnDismissingRow(jewel)) {
                    startFlyingAnimation(jewel);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void dismissed(Jewel jewel) {
        if (type == jewel.getType()) {
            getGame().removeObjectFromTopLevel(jewel);
            // Queues a replacement only while the target count is positive and the field holds no
            // more of the target type than that count. For example, a count of 3 with 2 on the
            // field pushes one more, while 4 on the field pushes nothing.
            if (gameData.getCount() > 0 && getCountOnField(gameData.getType()) <= gameData.getCount()) {
                getGame().getGameField().getRefillControlEngine().getQueueController().push(jewel.getType());
            }
        }
    }

    private int getCountOnField(JewelType type) {
        int count = 0;
        for (Jewel jewel : gameField.getLayer(IGameField.Layer.Middle)) {
            // Only middle-layer jewels at positions GameFieldConfiguration accepts as valid are
            // counted.
            if (jewel.getRealType() == type && GameFieldConfiguration.isValidPosition(jewel.getPosition())) {
                count++;
            }
        }
        return count;
    }

    private void startFlyingAnimation(Jewel jewel) {
        // With no reportable nothing happens, so the jewel stays where it is.
        if (getReportable() != null) {
            // The jewel leaves its stage for the flight, and the completion below adds it back to
            // the game field's stage before dismissing it.
            jewel.remove();
            getGame().getTargetCollector().collect(jewel, jewel.getRealType(), new PowerUp.ICompletion() {
                @Override
                public void onComplete(Object object) {
                    Jewel jewel = (Jewel) object;
                    // unlock dismissing
                    jewel.setLockedForDissmissing(false);
                    // The dismiss lock and the BStar dismiss guard are lifted first, so the
                    // dismiss call that follows is not held back.
                    if (jewel.getBehaviour() instanceof BStar)
                        ((BStar) jewel.getBehaviour()).allowDismiss();
                    jewel.getGameField().getStage().addActor(jewel);
                    jewel.dismiss();
                }
            });

        }
    }

    private RunnableAction completionAction(final Jewel obj) {
        RunnableAction action = new RunnableAction() {
            @Override
            public void run() {
                obj.setLockedForDissmissing(false);
                if (obj.getBehaviour() instanceof BStar)
                    ((BStar) obj.getBehaviour()).allowDismiss();
                obj.dismiss();
            }
        };
        return action;
    }
}
