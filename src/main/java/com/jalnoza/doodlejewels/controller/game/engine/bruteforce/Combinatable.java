package com.jalnoza.doodlejewels.controller.game.engine.bruteforce;

import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.List;

/**
 * A matched group of cells, with an optional power-up to create.
 */
public interface Combinatable extends Pool.Poolable {

    List<Position> getCombination();

    JewelType getPowerUpType();

    /**
     * @return - place where jewel should be created. It can be null
     */
    Position getPowerUpPlace();

    /**
     * Number of cells in the combination; 0 when there is none.
     */
    int getSize();
}
