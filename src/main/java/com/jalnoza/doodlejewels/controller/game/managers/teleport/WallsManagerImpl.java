/*
 * Finds walls by position with linear scans over a list it shares with its creator. Each lookup
 * returns the first match in list order, or null when none matches.
 */
package com.jalnoza.doodlejewels.controller.game.managers.teleport;

import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;

/**
 * Looks walls up in the field's list of walls.
 */
public class WallsManagerImpl implements WallsManager {
    /**
     * The caller's list itself, not a copy, so walls added or removed there show up in later
     * lookups.
     */
    private final ArrayList<Wall> walls;

    public WallsManagerImpl(ArrayList<Wall> walls) {
        this.walls = walls;
    }

    @Override
    public Wall getWallWith(Position position) {
        for (Wall wall : walls) {
            // A position matches a wall at either of its two ends.
            if (wall.getaPos().equals(position) || wall.getbPos().equals(position)) {
                return wall;
            }
        }
        return null;
    }

    @Override
    public Wall getWallWith(Position start, Position end) {
        for (Wall wall : walls) {
            // Whether a start and end pair belongs to a wall is decided by the wall's own
            // fromThisWall.
            if (wall.fromThisWall(start, end)) {
                return wall;
            }
        }
        return null;
    }

    @Override
    public Wall getWallWithEndPosition(Position position) {
        for (Wall wall : walls) {
            // Unlike the one-position lookup, only the b end counts here.
            if (wall.getbPos().equals(position)) {
                return wall;
            }
        }
        return null;
    }
}
