/*
 * libGDX pool that creates each new Position at row 0, column 0.
 */
package com.jalnoza.doodlejewels.controller.game.managers.pool;

import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.tools.Position;

public class PositionsPool extends Pool<Position> {

    @Override
    protected Position newObject() {
        return Position.withIndexes(0, 0);
    }
}
