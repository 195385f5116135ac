/*
 * Turns a pattern's offsets and wall masks in place toward a search direction, so Pattern can test
 * one shape in several orientations. Offsets use an integer cosine/sine pair; masks are cyclically
 * shifted.
 */
package com.jalnoza.doodlejewels.controller.game.engine.bruteforce;

import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.List;

public class Rotator {
    private static final boolean[] tempRotatable = new boolean[4];

    public static void rotate(boolean[][] wallsCollection, SearchDirectionsEnum direction) {
        for (int randomWalls = 0; randomWalls < wallsCollection.length; randomWalls++) {
            // Left shifts two places, Top three, and every other direction, Bottom included, one.
            int angle = direction == SearchDirectionsEnum.Left ? 2 : direction == SearchDirectionsEnum.Top ? 3 : 1;
            shiftArray(wallsCollection[randomWalls], angle);
        }
    }

    private static void shiftArray(boolean[] arr, int steps) {
        System.arraycopy(arr, 0, tempRotatable, 0, arr.length);
        for (int i = 0; i < arr.length; i++) {
            // Example: one step on [T,F,F,F] gives [F,T,F,F].
            tempRotatable[(i + steps) % arr.length] = arr[i];
        }
        System.arraycopy(tempRotatable, 0, arr, 0, tempRotatable.length);
    }

    public static void rotate(List<Position> positions, SearchDirectionsEnum direction) {
        for (int i = 0; i < positions.size(); i++) {
            Position position = positions.get(i);
            int x = position.getRow();
            int y = position.getColoumn();
            Vector2 angle = getAngleFromDirection(direction);
            // Computes (x*r - y*c, r*y + c*x): Top maps (r,c) to (-c,r), Bottom to (c,-r), Left to
            // (-r,-c); Bottom turns (0,1) into (1,0).
            position.set((int) angle.x * x - (int) angle.y * y,
                    x * (int) angle.y + y * (int) angle.x);
        }
    }

    private static Vector2 getAngleFromDirection(SearchDirectionsEnum direction) {
        Vector2 vector2 = new Vector2();
        switch (direction) {
            // Right leaves a zero vector, which would collapse every offset to (0,0); Pattern
            // skips rotation for Right.
            case Right:
                break;
            case Left:
                vector2.x = -1;
                break;
            case Top:
                vector2.y = 1;
                break;
            case Bottom:
                vector2.y = -1;
                break;
        }
        return vector2;
    }

}
