package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.game.managers.drop.DropElementsManager;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.PositionWithType;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.Collections;

public class SpreadableMechanic extends GameMechanic {

    private final ArrayList<Jewel> spreadingJewels;
    private GameField gameField;
    /**
     * Reset to true at the end of every finishedStep, so a dismissal blocks only the spread of the
     * step in which it happened.
     */
    private boolean isSpreadAvailable = true;
    private final ISpread spreadManager;

    public SpreadableMechanic(IReportable iReportable, JewelType type, GameField gameField, ArrayList<PositionWithType> elements) {
        super(iReportable);
        this.spreadingJewels = new ArrayList<Jewel>();
        this.gameField = gameField;
        ArrayList<Position> positions = new ArrayList<Position>();
        for (int i = 0; i < elements.size(); i++) {
            positions.add(elements.get(i).getPosition());
        }
        for (int i = 0; i < gameField.getLayer(IGameField.Layer.Middle).size(); i++) {
            Jewel jewel = gameField.getLayer(IGameField.Layer.Middle).get(i);
            // A jewel is tracked only if its real type and its position both match one of the
            // level's elements.
            if (jewel.getRealType() == type && positions.contains(jewel.getPosition())) {
                spreadingJewels.add(jewel);
            }
        }
        positions.clear();
        this.spreadManager = getSpreadManager(type);
    }

    @Override
    public void dismissed(Jewel jewel) {
        if (spreadingJewels.contains(jewel)) {
            isSpreadAvailable = false;
            spreadingJewels.remove(jewel);
        }
    }


    @Override
    public boolean hasPostAction() {
        return true;
    }

    @Override
    public void finishedStep() {
        // When a tracked jewel was dismissed this step or none remain, nothing spreads and the
        // field is told at once that the post action is finished.
        if (isSpreadAvailable && !spreadingJewels.isEmpty()) {
            // Shuffling makes the spreading jewel a random pick among those that have a target,
            // and the break after the first success limits growth to one jewel per step.
            Collections.shuffle(spreadingJewels);
            Jewel jewel;
            for (int i = 0; i < spreadingJewels.size(); i++) {
                jewel = spreadManager.getTarget(spreadingJewels.get(i));
                // A target already in the set is passed over, and the search moves on to the next
                // spreading jewel.
                if (jewel != null && !spreadingJewels.contains(jewel)) {
                    spreadManager.spread(spreadingJewels.get(i), jewel);
                    spreadingJewels.add(jewel);
                    break;
                }
            }
            // A pooled actor on the technical layer carries the 0.4 second delay, then reports the
            // post action finished and removes itself from the layer.
            final Actor temp = Pools.obtain(Actor.class);
            gameField.getTechnicalLayer().add(temp);
            temp.addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    gameField.onMechanicFinishedPostAction(SpreadableMechanic.this);
                    gameField.getTechnicalLayer().remove(temp);
                }
            })));
        } else {
            gameField.onMechanicFinishedPostAction(this);
        }
        isSpreadAvailable = true;
    }


    private Jewel getJewelForSpread(ArrayList<Jewel> jewels) {
        for (int i = 0; i < jewels.size(); i++) {
            if (isSpreadable(jewels.get(i))) {
                return jewels.get(i);
            }
        }
        return null;
    }


    private ISpread getSpreadManager(JewelType type) {
        switch (type) {
            case Lava:
                return new LavaSpread();
            case Ice:
                return new IceSpread();
            default:
                break;
        }
        return null;
    }

    private interface ISpread {
        void spread(Jewel obj, Jewel target);

        Jewel getTarget(Jewel obj);
    }

    private class LavaSpread implements ISpread {
        @Override
        public void spread(Jewel obj, Jewel target) {
            obj.dropLava(target);
        }

        @Override
        public Jewel getTarget(Jewel obj) {
            Jewel jewel = null;
            // Scans the jewel's column from row 8 down to, but not including, its own row and
            // returns the first spreadable jewel. For a lava jewel on row 5 it checks rows 8, 7
            // and 6. It returns null when none qualify, because each miss resets the variable.
            for (int i = 8; i > obj.getPosition().getRow(); i--) {
                jewel = gameField.getPlaceManager().getJewelWithIndexes(i, obj.getPosition().getColoumn());
                if (isSpreadable(jewel)) {
                    break;
                } else {
                    jewel = null;
                }
            }
            return jewel;
        }
    }

    private class IceSpread implements ISpread {
        @Override
        public void spread(Jewel jewel, Jewel target) {
            target.setIced(true);
        }

        @Override
        public Jewel getTarget(Jewel iceJewel) {
            // Picks the first spreadable jewel, in list order, among those
            // PlaceManagerHelper.getObjectsAround returns for the ice jewel's position.
            ArrayList<Jewel> list = PlaceManagerHelper.getObjectsAround(gameField, iceJewel.getPosition());
            Jewel jewel = getJewelForSpread(list);
            list.clear();
            return jewel;
        }
    }

    private boolean isOfSpreadableType(JewelType type, Jewel jewel) {
        return jewel.getRealType() == type;
    }

    public static boolean isSpreadable(Jewel jewel) {
        // A target must exist, be able to shift down, be in the NORMAL state and be of a base
        // type. It must also not be about to dismiss, dismissing, gelatined or already iced.
        return jewel != null &&
                DropElementsManager.canBeShiftedDown(jewel) &&
                jewel.getState() == JewelState.NORMAL &&
                jewel.getRealType().isBaseType() &&
                !jewel.isGoingToDismiss() && !jewel.isDissmising() && !jewel.isGelatined() && !jewel.isIced();
    }

    public static boolean isSpreadingType(JewelType type) {
        switch (type) {
            case Ice:
            case Lava:
                return true;
        }
        return false;
    }
}
