/*
 * Drives an anti-painter piece that erases painted background cells one step at a time. After each
 * finished step, if it is still active and awake, it does one of three things: clears the painted
 * cell under it and falls asleep, moves onto a neighbouring jewel that sits over a painted cell,
 * or steps toward the nearest painted cell by swapping with a board jewel, falling back to a
 * random neighbour. Moves go through SwapCoordinator.forceSwap, whose callback sends the finish
 * report; branches that make no swap call onMechanicFinishedPostAction directly. A sleeping piece
 * only advances its day counter.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BAntiPainter;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.game.managers.SwapCoordinator;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.Collections;

public class AntiPainterMechanic extends GameMechanic {

    private final Jewel antiPainter;
    private final ArrayList<Jewel> backgroundLayer;
    private final SpecialGameData gameData;
    /**
     * Cleared for good when the anti-painter is dismissed or when no game data was given; while it
     * is false, finishedStep only reports completion.
     */
    private boolean isActive = true;

    /**
     * Registers this mechanic with the piece's behaviour, so that behaviour must be a
     * BAntiPainter.
     */
    public AntiPainterMechanic(IReportable reportable, SGame game, Jewel antiPainter, ArrayList<Jewel> backgroundLayer, SpecialGameData gameData) {
        super(reportable, game);
        this.antiPainter = antiPainter;
        ((BAntiPainter) antiPainter.getBehaviour()).setMechanic(this);
        this.backgroundLayer = backgroundLayer;
        this.gameData = gameData;
        if (gameData == null) {
            isActive = false;
        }
    }

    /**
     * Number of paint layers a cell holds: 1, 2 or 3 for the three painted types, and any other
     * type also gives 1.
     */
    public static int getValueForType(JewelType type) {
        switch (type) {
            case Painted:
                return 1;
            case PaintedDouble:
                return 2;
            case PaintedTriple:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Direction of a as seen from b, taken from the signed row and column differences. Example: a
     * (5,3) and b (4,3) give row 1 and column 0, so Bottom; a (3,2) and b (4,4) give row -1 and
     * column -2, so TopLeft. Equal positions give null.
     */
    public static SearchDirectionsEnum defineRelativeDirection(Position a, Position b) {
        SearchDirectionsEnum result = null;
        int row = a.getRow() - b.getRow();
        int column = a.getColoumn() - b.getColoumn();
        if (row != 0 && column != 0) {
            if (row > 0 && column > 0) {
                result = SearchDirectionsEnum.BottomRight;
            } else if (row > 0 && column < 0) {
                result = SearchDirectionsEnum.BottomLeft;
            } else if (row < 0 && column > 0) {
                result = SearchDirectionsEnum.TopRight;
            } else {
                result = SearchDirectionsEnum.TopLeft;
            }
        } else {
            if (row < 0) {
                result = SearchDirectionsEnum.Top;
            } else if (row > 0) {
                result = SearchDirectionsEnum.Bottom;
            } else if (column < 0) {
                result = SearchDirectionsEnum.Left;
            } else if (column > 0) {
                result = SearchDirectionsEnum.Right;
            }
        }
        return result;
    }

    @Override
    public void dismissed(Jewel jewel) {
        if (isActive) {
            // Only the tracked anti-painter switches the mechanic off; other dismissed jewels are
            // ignored.
            if (jewel == antiPainter) {
                isActive = false;
            }
        }
    }

    @Override
    public void finishedStep() {
        if (isActive) {
            // An awake piece acts. A sleeping one skips the turn: it advances its day counter and
            // the step is reported at once.
            if (!((BAntiPainter) antiPainter.getBehaviour()).isSleeping()) {

                // Standing on a painted cell takes priority over moving.
                Jewel object = getObjectWithPosition(antiPainter.getPosition());
                if (object != null) {
                    clearCell(object);
                } else {
                    object = checkSurroundingCells();
                    // checkSurroundingCells returns the background cell, so the board jewel at
                    // that row and column is fetched as the swap target. A null result leads to a
                    // search for the nearest painted cell.
                    changePosition(object != null ? getGame().getGameField().elementWithIndex(object.getRow(), object.getColumn()) : object);
                }
            } else {
                ((BAntiPainter) antiPainter.getBehaviour()).nextDay();
                getGame().getGameField().onMechanicFinishedPostAction(this);
            }
        } else {
            getGame().getGameField().onMechanicFinishedPostAction(this);
        }
    }

    @Override
    public boolean hasPostAction() {
        return true;
    }

    /**
     * Animation and sleep come before the report, so the piece is already asleep when the next
     * step starts.
     */
    private void clearCell(Jewel antiPainterElement) {
        ((BAntiPainter) antiPainter.getBehaviour()).animate(gameData, backgroundLayer, getGame(), antiPainterElement);
        ((BAntiPainter) antiPainter.getBehaviour()).sleep();
        getGame().getGameField().onMechanicFinishedPostAction(this);
    }

    private void changePosition(Jewel target) {
        // A non-null target comes from checkSurroundingCells; if that swap fails, the step is
        // reported here.
        if (target != null) {
            if (!moveTo(target)) {
                getGame().getGameField().onMechanicFinishedPostAction(this);
            }
        } else {
            // Gathers every background cell whose current type is painted, to pick a destination
            // from.
            ArrayList<Jewel> listOfPaintedCells = new ArrayList<>();
            for (int i = 0; i < backgroundLayer.size(); i = i + 1) {
                Jewel bgJewel = backgroundLayer.get(i);
                if (isPainted(bgJewel.getType())) {
                    listOfPaintedCells.add(bgJewel);
                }
            }
            // When no painted cell is left, the finish report is sent from here.
            if (!listOfPaintedCells.isEmpty()) {
                moveObjectIfPossible(listOfPaintedCells);
            } else {
                getGame().getGameField().onMechanicFinishedPostAction(this);
            }
        }
    }

    /**
     * Chebyshev distance, in which a diagonal step counts as one. Example: a cell at (2,7) and the
     * piece at (5,6) give max(3, 1) = 3.
     */
    private int getDistance(Jewel cell) {
        return Math.max(Math.abs(cell.getRow() - antiPainter.getRow()),
                Math.abs(cell.getColumn() - antiPainter.getColumn()));
    }

    private void moveObjectIfPossible(ArrayList<Jewel> listOfCells) {
        ArrayList<Jewel> listOfPossibleTargets = PlaceManagerHelper.getJewelsInStraigthDirections(antiPainter);
        if (!listOfPossibleTargets.isEmpty()) {
            // Shuffled once so that the random fallback tries the neighbours in a new order each
            // time.
            Collections.shuffle(listOfPossibleTargets);
            Jewel nearestCell = searchNearestPaintedCell(listOfCells);
            if (nearestCell != null) {
                // Null only when the nearest cell shares the piece's position.
                SearchDirectionsEnum direction = defineRelativeDirection(nearestCell.getPosition(), antiPainter.getPosition());
                // If there is no neighbour or no direction, the finish report is sent from here.
                if (direction != null) {
                    if (direction.isStraight()) {
                        boolean moved = false;
                        Jewel target = PlaceManagerHelper.getJewelInDirection(nearestCell.getGameField(), direction, antiPainter.getRow(), antiPainter.getColumn());
                        if (target != null) {
                            moved = moveTo(target);
                        }
                        if (!moved) {
                            moveRandom(listOfPossibleTargets);
                        }
                    } else {
                        boolean moved = false;
                        // A diagonal target is approached by one straight step: first the
                        // horizontal part, then the vertical part, then a random neighbour.
                        SearchDirectionsEnum dir = direction.getHorizontal();
                        Jewel target = PlaceManagerHelper.getJewelInDirection(nearestCell.getGameField(), dir, antiPainter.getRow(), antiPainter.getColumn());
                        if (target != null) {
                            moved = moveTo(target);
                        }
                        if (!moved) {
                            dir = direction.getVertical();
                            target = PlaceManagerHelper.getJewelInDirection(nearestCell.getGameField(), dir, antiPainter.getRow(), antiPainter.getColumn());
                            if (target != null) {
                                moved = moveTo(target);
                            }
                            if (!moved) {
                                moveRandom(listOfPossibleTargets);
                            }
                        }
                    }
                } else {
                    getGame().getGameField().onMechanicFinishedPostAction(this);
                }
            }
        } else {
            getGame().getGameField().onMechanicFinishedPostAction(this);
        }
        // Both lists are emptied after use; listOfCells is the one built in changePosition.
        listOfPossibleTargets.clear();
        listOfCells.clear();
    }

    private Jewel searchNearestPaintedCell(ArrayList<Jewel> listOfCells) {
        if (listOfCells.isEmpty()) {
            return null;
        }
        // The first cell is taken without a state check. Later cells replace it only when they are
        // NORMAL and strictly closer, so ties keep the earlier cell. Example: distances 4, 2, 2
        // pick the second cell.
        Jewel result = listOfCells.get(0);
        int minValue = getDistance(result);
        for (int i = 1; i < listOfCells.size(); i = i + 1) {
            Jewel item = listOfCells.get(i);
            int newValue = getDistance(item);
            if (item.getState() == JewelState.NORMAL && newValue < minValue) {
                minValue = newValue;
                result = item;
            }
        }
        return result;
    }

    /**
     * Sends a finish report only when no swap succeeded; a successful swap sends its own from
     * the callback.
     */
    private void moveRandom(ArrayList<Jewel> possibleTargets) {
        boolean moved = false;
        for (Jewel item : possibleTargets) {
            // Only NORMAL jewels that are not anti-painters are tried, in shuffled order, and the
            // loop stops at the first swap that succeeds.
            if (item.getState() == JewelState.NORMAL) {
                if (item.getRealType() != JewelType.AntiPainter) {
                    if (moveTo(item)) {
                        moved = true;
                        break;
                    }
                }
            }
        }
        if (!moved) {
            getGame().getGameField().onMechanicFinishedPostAction(this);
        }
    }

    private boolean moveTo(Jewel target) {
        // The piece is set back to NORMAL before validation, whatever the outcome.
        antiPainter.setState(JewelState.NORMAL);
        // Success returns true and leaves the report to the swap callback; callers report for
        // themselves only on false.
        if (target.isShiftable() && SwapCoordinator.validateSwappingJewels(getGame().getGameField(), antiPainter, target)) {
            if (target.getRealType() != JewelType.AntiPainter) {
                SwapCoordinator.forceSwap(getGame().getGameField(), antiPainter, target, new SwapCoordinator.SwapListener() {
                    @Override
                    public void swapped(Jewel o1, Jewel o2) {
                        getGame().getGameField().onMechanicFinishedPostAction(AntiPainterMechanic.this);
                    }
                });
                return true;
            }
        }
        return false;
    }

    private Jewel checkSurroundingCells() {
        // The piece's own entry is appended last and the loop runs backward, so it is examined
        // first, followed by the straight neighbours in reverse order.
        ArrayList<Jewel> jewels = PlaceManagerHelper.getJewelsInStraigthDirections(antiPainter);
        jewels.add(antiPainter);
        for (int i = jewels.size() - 1; i >= 0; i = i - 1) {
            Jewel item = jewels.get(i);
            Jewel associatedJewel = getObjectWithPosition(item.getPosition());
            if (associatedJewel != null) {
                // The jewel on the cell must not be an anti-painter and must be NORMAL; what is
                // returned is the painted background cell, not that jewel.
                if (isPainted(associatedJewel.getType()) && item.getRealType() != JewelType.AntiPainter) {
                    if (item.getState() == JewelState.NORMAL) {
                        jewels.clear();
                        return associatedJewel;
                    }
                }
            }
        }
        jewels.clear();
        return null;
    }

    private Jewel getObjectWithPosition(Position position) {
        // Matches by position and real type, returning the first painted background element on
        // that cell, or null.
        for (Jewel element : backgroundLayer) {
            Position elementPosition = element.getPosition();
            if (elementPosition.equals(position)) {
                JewelType type = element.getRealType();
                if (isPainted(type)) {
                    return element;
                }
            }
        }
        return null;
    }

    private boolean isPainted(JewelType type) {
        switch (type) {
            case Painted:
                return true;
            case PaintedDouble:
                return true;
            case PaintedTriple:
                return true;
        }
        return false;
    }
}
