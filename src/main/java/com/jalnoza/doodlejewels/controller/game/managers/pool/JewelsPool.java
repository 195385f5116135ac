/*
 * Pools jewels on top of libGDX Pool: new ones are made randomly by the factory and registered
 * with the stage and the place manager, free resets a returned jewel to a hidden, off-board state,
 * and obtain restores scale 1 and zero extra score.
 */
package com.jalnoza.doodlejewels.controller.game.managers.pool;

import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.tools.Position;

public class JewelsPool extends Pool<Jewel> {

    private final JewelsFactory factory;
    private final GameField gameField;

    public JewelsPool(GameField gameField, JewelsFactory factory) {
        super();
        this.factory = factory;
        this.gameField = gameField;
    }


    @Override
    public void free(final Jewel object) {
        // Each flag that play can set is cleared here, so an obtained jewel starts from one known
        // state; (-1, -1) with OUT_OF_GAMEFIELD marks it as off the board.
        super.free(object);
        object.setGoingToDismiss(false);
        object.getColor().a = 1f;
        object.setVisible(false);
        object.toBack();
        object.setPosition(Position.withIndexes(-1, -1));
        object.setState(JewelState.OUT_OF_GAMEFIELD);
        object.updateCoordinates();
        object.clearActions();
        object.getBehaviour().setShiftable(true);
        object.setPowerUpped(false);
        object.setAnimating(false);
        object.setLockedForDissmissing(false);
        object.setScale(0);


    }

    @Override
    protected Jewel newObject() {
        // A jewel is added to the stage and the jewel list only when first created, so pooled
        // jewels stay registered while hidden.
        final Jewel jewel = factory.getRandom(gameField);
        jewel.setPosition(Position.zero());
        gameField.getStage().addActor(jewel);
        gameField.getPlaceManager().getJewels().add(jewel);
        return jewel;
    }

    @Override
    public Jewel obtain() {
        final Jewel jewel = super.obtain();
        // Undoes the zero scale set by free; visibility is left false here.
        jewel.setScale(1);
        jewel.setAdditionalScore(0);
        return jewel;
    }
}
