/*
 * Shapes a run of board tiles into a drawn path. It takes the bottom-layer jewel at each path
 * position, then for each part works out the direction toward the next part and the direction in
 * from the previous one. It merges the two into a straight or bent direction and sets rotation,
 * type and flip to match. An IPathVisualizer supplies tile types and decides whether the path
 * loops, whether loop ends bend toward the border and whether tiles rotate. Neighbours come from
 * the parts list, so positions without a bottom jewel drop out of the shape.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.models.level.PositionWithType;
import com.jalnoza.doodlejewels.models.objects.AnimatedActor;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;

public class PathVisualizer {

    public static ArrayList<Jewel> updatePathView(
            GameField gameField,
            ArrayList<PositionWithType> path,
            IPathVisualizer iPathVisualizer) {
        ArrayList<Jewel> parts = getPartsArray(gameField, path);
        setupPath(parts, iPathVisualizer);

        return parts;
    }

    /**
     * Keeps path order but skips positions with no bottom-layer jewel, so the result can be
     * shorter than the path.
     */
    private static ArrayList<Jewel> getPartsArray(GameField gameField, ArrayList<PositionWithType> path) {
        ArrayList<Jewel> parts = new ArrayList<>();

        Jewel temp;
        for (int i = 0; i < path.size(); i++) {
            temp = getPartWithPosition(gameField, path.get(i).getPosition());
            if (temp != null) {
                parts.add(temp);
            }
        }

        return parts;
    }

    /**
     * Direction from last to first, named from the delta signs: first (3,5) and last (2,5) give
     * delRow 1, so Bottom. With diagonal set and both deltas nonzero, a diagonal is returned;
     * otherwise the row difference wins over the column. Equal positions give null.
     */
    private static SearchDirectionsEnum defineRelativeDirection(Position first, Position last, boolean diagonal) {
        int delRow = first.getRow() - last.getRow();
        int delColoumn = first.getColoumn() - last.getColoumn();
        if (diagonal && delRow != 0 && delColoumn != 0) {
            if (delRow > 0 && delColoumn > 0) {
                return SearchDirectionsEnum.BottomRight;
            } else if (delRow > 0 && delColoumn < 0) {
                return SearchDirectionsEnum.BottomLeft;
            } else if (delRow < 0 && delColoumn > 0) {
                return SearchDirectionsEnum.TopRight;
            } else {
                return SearchDirectionsEnum.TopLeft;
            }
        } else if (delRow < 0) {
            return SearchDirectionsEnum.Top;
        } else if (delRow > 0) {
            return SearchDirectionsEnum.Bottom;
        } else if (delColoumn < 0) {
            return SearchDirectionsEnum.Left;
        } else if (delColoumn > 0) {
            return SearchDirectionsEnum.Right;
        }
        return null;
    }

    /**
     * Returns the single neighbour cell that is not a valid field position when there is exactly
     * one. With zero or several such cells it returns the position itself, which callers treat as
     * no edge.
     */
    private static Position getEdgePosition(Position position) {
        ArrayList<Position> positions = getPositions(position);

        if (positions.size() == 1) {
            return positions.get(0);
        }

        return position;
    }

    /**
     * Straight neighbour positions with every valid position removed, leaving only off-field ones;
     * the loop runs backwards so removals do not shift unvisited indexes.
     */
    private static ArrayList<Position> getPositions(Position position) {
        ArrayList<Position> positions = PlaceManagerHelper.getPositionsInStraightDirections(position);
        for (int i = positions.size() - 1; i >= 0; i--) {
            if (GameFieldConfiguration.isValidPosition(positions.get(i))) {
                positions.remove(i);
            }
        }

        return positions;
    }


    public static void setupPath(ArrayList<Jewel> parts, IPathVisualizer iPathVisualizer) {
        Jewel first;
        Jewel previous;
        Jewel current;

        SearchDirectionsEnum curveDirection;
        SearchDirectionsEnum pathDirection;
        SearchDirectionsEnum lastDirection;
        for (int i = 0; i < parts.size(); i++) {
            current = parts.get(i);
            // mod wraps index 0 to the last part, so every part has a previous and a next even on
            // an open path; getCurvedDirection ignores the wrapped neighbour at open ends.
            previous = parts.get(mod(i - 1, parts.size()));
            first = parts.get((i + 1) % parts.size());

            iPathVisualizer.setupType(parts, current, i);
            // isEdge marks the first and last parts; diagonal directions are allowed away from the
            // ends, or everywhere on a cyclical path.
            boolean isEdge = i == 0 || i == parts.size() - 1;


            pathDirection = defineRelativeDirection(
                    first.getPosition(),
                    current.getPosition(),
                    !isEdge || iPathVisualizer.isCyclical());

            // Direction toward the previous part, reversed below so that it names the way travel
            // enters current.
            lastDirection = defineRelativeDirection(
                    previous.getPosition(),
                    current.getPosition(),
                    !isEdge || iPathVisualizer.isCyclical());

            if (lastDirection != null) {
                lastDirection = lastDirection.getOppositeDirection();
            }

            curveDirection = getCurvedDirection(parts, iPathVisualizer, current, first, previous, i, isEdge, pathDirection, lastDirection);

            // The straight angle is set first; applyCurve replaces it for bent parts.
            if (iPathVisualizer.isRotatable()) {
                current.setRotation(getAngle(curveDirection));
            }
            // Ends of an open path are never bent.
            if (!isEdge || iPathVisualizer.isCyclical()) {
                applyCurve(current, iPathVisualizer, curveDirection, lastDirection, pathDirection);
            }
        }
    }

    /**
     * On open paths the first part follows its outgoing direction, the last its incoming one, and
     * the rest merge both. On cyclical paths every part merges both directions, except the two
     * ends when rotatedOnEdges is set.
     */
    private static SearchDirectionsEnum getCurvedDirection(ArrayList<Jewel> parts, IPathVisualizer iPathVisualizer, Jewel current, Jewel first, Jewel previous, int i, boolean isEdge, SearchDirectionsEnum pathDirection, SearchDirectionsEnum lastDirection) {
        SearchDirectionsEnum curveDirection;

        if (!iPathVisualizer.isCyclical()) {
            if (i == 0) {
                curveDirection = pathDirection;
            } else if (i == parts.size() - 1) {
                curveDirection = lastDirection;
            } else {
                curveDirection = getRotationDirections(lastDirection, pathDirection);
            }
        } else {
            if (iPathVisualizer.rotatedOnEdges() && isEdge) {
                Position edgePosition = getEdgePosition(current.getPosition());

                // A loop end with exactly one off-field neighbour that is not adjacent to its next
                // or previous part is bent between its on-board direction and the border
                // direction.
                if (!edgePosition.equals(current.getPosition()) &&
                        (!MovingLineMechanic.isNear(current.getRow(), current.getColumn(), first.getRow(), first.getColumn())
                                || !MovingLineMechanic.isNear(current.getRow(), current.getColumn(), previous.getRow(), previous.getColumn()))
                        ) {
                    SearchDirectionsEnum edgeDirection = defineRelativeDirection(edgePosition, current.getPosition(), false);
                    if (i == 0) {
                        // The first part is entered from the border, hence the reversed edge
                        // direction; the last part leaves toward it.
                        curveDirection = getRotationDirections(edgeDirection.getOppositeDirection(), pathDirection);
                    } else {
                        curveDirection = getRotationDirections(lastDirection, edgeDirection);
                    }
                } else {
                    // With two off-field neighbours the end keeps its single direction and is not
                    // bent.
                    if (getPositions(current.getPosition()).size() == 2) {
                        if (i == 0) {
                            curveDirection = pathDirection;
                        } else {
                            curveDirection = lastDirection;
                        }
                    } else if (i == 0 && !MovingLineMechanic.isNear(current.getRow(), current.getColumn(), previous.getRow(), previous.getColumn())) {
                        curveDirection = pathDirection;
                    } else if (i == parts.size() - 1 && !MovingLineMechanic.isNear(current.getRow(), current.getColumn(), first.getRow(), first.getColumn())) {
                        curveDirection = lastDirection;
                    } else {
                        curveDirection = getRotationDirections(lastDirection, pathDirection);
                    }
                }
            } else {
                curveDirection = getRotationDirections(lastDirection, pathDirection);
            }
        }
        return curveDirection;
    }

    private static void applyCurve(Jewel current, IPathVisualizer iPathVisualizer, SearchDirectionsEnum curveDirection, SearchDirectionsEnum lastDirection, SearchDirectionsEnum pathDirection) {
        // Bends only when all three directions exist and the merged one is not straight.
        if (curveDirection != null && lastDirection != null && pathDirection != null && !curveDirection.isStraight()) {

            iPathVisualizer.setTurned(current);
            current.setRotation(calculateRotation(curveDirection));
            if (mustFlipY(curveDirection)) {
                current.getBehaviour().setDrawMode(AnimatedActor.DrawMode.VerticalFlip);
            }

        }

    }

    /**
     * These four bends get a vertical flip on top of their rotation; other bends use rotation
     * alone.
     */
    private static boolean mustFlipY(SearchDirectionsEnum curveDirection) {
        switch (curveDirection) {
            case RightTop:
            case BottomRight:
            case TopLeft:
            case LeftBottom:
                return true;
        }

        return false;
    }

    /**
     * Rotation by bend name: RightBottom gives -90, while RightTop gives 90 and is also flipped;
     * unlisted values give 0.
     */
    private static float calculateRotation(SearchDirectionsEnum curveDirection) {
        switch (curveDirection) {

            case LeftBottom:
            case RightBottom:
                return -90f;

            case LeftTop:
            case RightTop:
                return 90f;

            case TopLeft:
            case BottomLeft:
                return 180f;
        }

        return 0;
    }

    /**
     * Equal directions give that direction and different ones are merged by sum; with one null the
     * other is returned, and two nulls give null.
     */
    private static SearchDirectionsEnum getRotationDirections(
            SearchDirectionsEnum last,
            SearchDirectionsEnum next) {
        if (next != null && last != null) {
            if (last != next) {
                return sum(last, next);
            }

            return last;
        }

        return (last == null) ? next : last;


    }

    /**
     * A straight direction beats a non-straight one, and two on the same axis keep last. Otherwise
     * the names are joined, so Right then Bottom gives RightBottom; valueOf throws
     * IllegalArgumentException if no such constant exists.
     */
    private static SearchDirectionsEnum sum(SearchDirectionsEnum last, SearchDirectionsEnum next) {
        if (!last.isStraight() && next.isStraight()) {
            return next;
        } else if (!next.isStraight() && last.isStraight()) {
            return last;
        } else if (isVeritcal(last) && isVeritcal(next) || !isVeritcal(last) && !isVeritcal(next)) {
            return last;
        }

        return SearchDirectionsEnum.valueOf(last.toString() + next.toString());
    }

    private static boolean isVeritcal(SearchDirectionsEnum type) {
        return (type == SearchDirectionsEnum.Top || type == SearchDirectionsEnum.Bottom);
    }


    /**
     * Left gives -90, Right 90 and Top 180; Bottom, null and any other value give 0.
     */
    private static int getAngle(SearchDirectionsEnum move) {
        if (move == null) {
            return 0;
        }
        switch (move) {
            case Left:
                return -90;
            case Right:
                return 90;
            case Top:
                return 180;
        }

        return 0;
    }

    /**
     * Non-negative remainder, because Java's % keeps the sign of x: mod(-1, 5) is -1 + 5 = 4.
     */
    private static int mod(int x, int y) {
        int result = x % y;
        return result < 0 ? result + y : result;
    }

    /**
     * First bottom-layer jewel at the position, or null.
     */
    private static Jewel getPartWithPosition(GameField gameField, Position position) {
        for (Jewel element : gameField.getLayer(IGameField.Layer.Bottom)) {
            if (element.getPosition().equals(position)) {
                return element;
            }
        }

        return null;
    }


    /**
     * setupType runs for every part before its directions are worked out, and setTurned only for
     * bent parts. isCyclical joins the two ends, rotatedOnEdges lets loop ends bend toward the
     * border, and isRotatable enables only the straight-angle rotation.
     */
    public interface IPathVisualizer {
        void setupType(ArrayList<Jewel> elements, Jewel element, int i);

        void setTurned(Jewel element);

        boolean isCyclical();

        boolean rotatedOnEdges();

        boolean isRotatable();
    }

}
