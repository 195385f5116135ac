/*
 * Looks up teleport pairs for a piece that is dropping. Each pair holds an entry wall as its key
 * and an exit wall as its value, and all pairs sit in the list given at construction. A lookup
 * scans the pairs in list order and returns the first one whose wall is on the given cell and
 * whose orientation and facing allow the drop direction, or null when none does. Entry and exit
 * lookups share the same position and direction tests; the exit side reverses the facing first.
 */
package com.jalnoza.doodlejewels.controller.game.managers.teleport;

import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.models.PairedObject;
import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.List;

public class TeleportController {

    /**
     * Same list object the caller passed in, not a copy, so clear() also empties the caller's
     * list.
     */
    private final List<PairedObject<Wall, Wall>> teleports;

    public TeleportController(List<PairedObject<Wall, Wall>> teleports) {
        this.teleports = teleports;
    }

    public PairedObject getEnterOnPosition(Position position, DropDirection direction) {
        return getEnterOnPosition(position.getRow(), position.getColoumn(), direction);
    }

    /**
     * Returns the whole pair, so the caller reaches the exit through getValue(); null means no
     * entry wall accepts this cell and direction.
     */
    public PairedObject<Wall, Wall> getEnterOnPosition(int row, int column, DropDirection direction) {
        for (int i = 0; i < teleports.size(); i = i + 1) {
            Wall enter = teleports.get(i).getKey();
            if (isOnSamePosition(row, column, enter, direction) && validateTeleportForDirection(enter, direction, false)) {
                return teleports.get(i);
            }
        }
        return null;
    }

    public PairedObject<Wall, Wall> getExitPosition(int row, int column, DropDirection direction) {
        for (int i = 0; i < teleports.size(); i = i + 1) {
            Wall exit = teleports.get(i).getValue();
            if (isOnSamePosition(row, column, exit, direction) && validateTeleportForDirection(exit, direction, true)) {
                return teleports.get(i);
            }

        }
        return null;
    }

    /**
     * Vertical drops (Top, Bottom) compare the cell with the wall's b position, and horizontal
     * drops (Left, Right) compare it with the wall's a position.
     */
    private boolean isOnSamePosition(int row, int column, Wall wall, DropDirection direction) {
        Position position = null;
        switch (direction) {
            case Bottom:
            case Top:
                position = wall.getbPos();
                break;
            case Right:
            case Left:
                position = wall.getaPos();
                break;
        }
        return position.getRow() == row && position.getColoumn() == column;
    }

    /**
     * Direction means drop direction.
     * Every teleport has a restriction. Returns True if direction is correct for teleport.
     */
    private boolean validateTeleportForDirection(Wall wall, DropDirection direction, boolean isExit) {
        SearchDirectionsEnum item = PlaceManagerHelper.defineRelativeDirection(wall.getbPos(), wall.getaPos());
        // An exit faces the other way from an entry, so its facing is reversed before the same
        // orientation check.
        if (isExit) {
            item = item.getOppositeDirection();
        }
        if (wall.getOrientation() == Wall.Orientation.Horizontal) {
            return (item == SearchDirectionsEnum.Right && direction == DropDirection.Right) ||
                    (item == SearchDirectionsEnum.Left && direction == DropDirection.Left);
        } else {
            return (item == SearchDirectionsEnum.Top && direction == DropDirection.Top) ||
                    (item == SearchDirectionsEnum.Bottom && direction == DropDirection.Bottom);
        }
    }

    public void clear() {
        teleports.clear();
    }

    public boolean containsTeleports() {
        return !teleports.isEmpty();
    }
}
