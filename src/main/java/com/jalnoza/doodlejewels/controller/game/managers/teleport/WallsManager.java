/*
 * Looks up board walls by one cell, by a start and end cell, or by end cell; TeleportHelper uses
 * the two-cell form.
 */
package com.jalnoza.doodlejewels.controller.game.managers.teleport;

import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.tools.Position;

public interface WallsManager {
    Wall getWallWith(Position position);

    Wall getWallWith(Position start, Position end);

    Wall getWallWithEndPosition(Position position);
}
