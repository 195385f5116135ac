/*
 * Holds the drop strategy for the current gravity direction, plus shared helpers for jewel
 * movement, walls and refill types. update must run before dropAll, onStepStarted or the
 * direction-based queries. It records the direction, with null meaning Top, and builds a fresh
 * DropTop, DropBottom, DropLeft or DropRight from the stored field, pool and this manager.
 * dropAll, onStepStarted and onDismiss then forward to that object. reuseJewelFromPool chooses the
 * type for a pooled jewel from the refill engine or JewelTypeProvider, with the refill queue used
 * only at the entry cell found by isTopPosition.
 */
package com.jalnoza.doodlejewels.controller.game.managers.drop;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.JewelTypeProvider;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.SwapCoordinator;
import com.jalnoza.doodlejewels.controller.game.managers.teleport.TeleportController;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.models.configs.GameConfig;
import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IJewelEvents;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.List;

/**
 * Manages drop behaviours on all directions
 */
public class DropElementsManager {


    /**
     * Indicates whether current gravity direction has been locked or not
     */
    private boolean totalLock;
    /**
     * Stays null until update or getDropDirection sets it. The switch-based queries below need it
     * set, since switching on a null enum throws NullPointerException.
     */
    private DropDirection dropDirection;

    private final Pool<Jewel> pool;
    private final GameField gameField;

    private boolean lockDropsOutOfGameField = false;
    /*
    * Current direction drop manager
    * - Performs drops, fillup, validations for fall restrictions (blockers etc)
    */
    private Drop dropMechanism;
    /**
     * Listens for events
     */
    private final IJewelEvents fieldListener;
    private TeleportController teleportController;

    /**
     * When true, reuseJewelFromPool may take types from JewelTypeProvider instead of the refill
     * engine.
     */
    private boolean preventMatchesMode = false;


    public static void playRandomFallingSound() {
        long soundID = SoundManager.play(SoundName.FALLING_1);

        // MathUtils.random(1) returns 0 or 1, so the pitch is either 0.8 or 1.1.
        float pitch = 0.8f + MathUtils.random(1) * 0.3f;
        SoundManager.setPitch(SoundName.FALLING_1, soundID, pitch);
    }

    public DropElementsManager(GameField gameField, Pool<Jewel> jewelsPool,
                               IJewelEvents listener) {
        pool = jewelsPool;
        this.gameField = gameField;
        fieldListener = listener;
    }

    public static boolean canBeShiftedDown(Jewel jewel) {
        // Every condition must hold: not chained, no bonus appearing, not a Blocking_box, not
        // animating, not locked for dismissing, moves enabled and shiftable. Any single failure
        // gives false.
        return !jewel.isChained() && !jewel.isBonusAppearing() && jewel.getType() != JewelType.Blocking_box &&
                !jewel.isAnimation() && !jewel.isLockedForDissmissing() && jewel.isMovesEnabled() && jewel.isShiftable();
    }

    /**
     * Checks if there is a wall object on selected direction of a jewel
     *
     * @param dropDirection current gravity direction
     * @return true in case there is a wall object, false otherwise
     */
    public static boolean checkOnWalls(GameField gameField, Jewel jewel, DropDirection dropDirection) {

        // Each direction tests the neighbour on the gravity side: Top uses row + 1, Bottom row -
        // 1, Left column + 1 and Right column - 1. A direction the switch does not handle counts
        // as walled.
        switch (dropDirection) {
            case Top:
                return SwapCoordinator.checkOnWalls(gameField, jewel.getPosition(), Position.withIndexes(jewel.getRow() + 1, jewel.getColumn()));
            case Bottom:
                return SwapCoordinator.checkOnWalls(gameField, jewel.getPosition(), Position.withIndexes(jewel.getRow() - 1, jewel.getColumn()));
            case Left:
                return SwapCoordinator.checkOnWalls(gameField, jewel.getPosition(), Position.withIndexes(jewel.getRow(), jewel.getColumn() + 1));
            case Right:
                return SwapCoordinator.checkOnWalls(gameField, jewel.getPosition(), Position.withIndexes(jewel.getRow(), jewel.getColumn() - 1));
        }

        return true;
    }

    /**
     * Passes the dismissed jewel position to the current drop manager
     */
    public void onDismiss(Jewel jewel) {
        // Before update has created a strategy, the dismissal is ignored.
        if (dropMechanism != null) {
            Position pos = jewel.getPosition();
            dropMechanism.onDismiss(pos);
        }
    }
    /*==============================================================================================================*/


    /**
     * Gives correct implementation of drop manager for selected gravity direction
     *
     * @param direction current gravity direction
     * @param columns   positions which should be implemented drop for
     * @return implementation of Drop manager
     */
    private Drop getDropManager(DropDirection direction, List<Position> columns) {

        // Null and Top both yield DropTop; Top reaches it through the fallback after the switch.
        if (direction == null)
            return new DropTop(gameField, columns, this, pool);

        switch (direction) {
            case Bottom:
                return new DropBottom(gameField, columns, this, pool);
            case Left:
                return new DropLeft(gameField, columns, this, pool);
            case Right:
                return new DropRight(gameField, columns, this, pool);
        }

        return new DropTop(gameField, columns, this, pool);
    }

    public void update(DropDirection currentDirection, List<Position> dropColumns) {
        if (currentDirection == null)
            dropDirection = DropDirection.Top;
        else
            dropDirection = currentDirection;

        // A new strategy is built on every call, so state held by the previous one, such as its
        // delay counters, is not carried over.
        this.dropMechanism = getDropManager(currentDirection, dropColumns);
    }

    /**
     * Runs drop manager
     */
    public void dropAll() {

        // Requires update to have run first, since dropMechanism is null before that; the same
        // holds for onStepStarted.
        dropMechanism.dropAll();
    }

    /**
     * Reset all sliding and drop delays for next step
     */
    public void onStepStarted() {
        dropMechanism.resetDelays();
    }

    /**
     * Assigns a type to a jewel reused from the pool
     *
     * @param inQueue  jewel
     * @param position proposed position of new jewel
     */
    public void reuseJewelFromPool(Jewel inQueue, Position position) {

        JewelType newType;
        // With prevention on, the provider is always used while the tutorial is active. Otherwise
        // it is used with probability percent/100: a configured 30 uses it when
        // MathUtils.random(), which lies in [0, 1), falls below 0.3. Every other case goes through
        // getTypeForNewJewel.
        if (preventMatchesMode) {
            boolean needToPrevent = gameField.getGameScene().getTutorialController().isActive()
                    || MathUtils.random() < GameConfig.getInstance().getPercentPreventMatches() / 100f;

            if (needToPrevent) {
                newType = JewelTypeProvider.getJewelType(gameField, position.getRow(), position.getColoumn());
            } else {
                newType = getTypeForNewJewel(position);
            }
        } else {
            newType = getTypeForNewJewel(position);
        }

        // Encrusted is never set as the type. A random non-Encrusted type from JewelsFactory is
        // set instead, and Encrusted goes only to updateBehaviourForType. The loop draws again
        // until the factory returns another type.
        if (newType == JewelType.Encrusted) {
            // replace with any other available type
            JewelType replacement;
            do {
                replacement = JewelsFactory.getSharedInstance().generateRandomType(gameField);
            } while (replacement == JewelType.Encrusted);

            inQueue.setType(replacement);
            inQueue.updateBehaviourForType(newType);
        } else {
            inQueue.setType(newType);
        }
    }

    private JewelType getTypeForNewJewel(Position position) {
        JewelType queued = null;

        // Only the entry cell of a line in the current direction draws from the refill queue.
        // Elsewhere, or when the queue yields null, a random type is used. Either way the refill
        // engine is told which type was created.
        if (isTopPosition(position.getRow(), position.getColoumn())) {
            queued = gameField.getRefillControlEngine().poolFromQueue();
        }

        queued = queued == null ? gameField.getRefillControlEngine().getRandomType() : queued;
        gameField.getRefillControlEngine().elementCreatedWithType(queued);

        return queued;
    }
    /*==============================================================================================================*/

    /**
     * Gives current direction
     *
     * @return current direction
     */
    public DropDirection getDropDirection() {
        // Defaults to Top on first read, which also leaves the switch-based queries usable
        // afterwards.
        if (dropDirection == null)
            dropDirection = DropDirection.Top;

        return dropDirection;
    }

    /**
     * Informs in case current jewel is on boundary for current gravity state. Boundary means that there is no any
     * drop should be applied on jewel below ( on gravity direction )
     */
    public boolean isOnTheLastRow(int row, int col) {
        // A cell is on the boundary when every cell beyond it in the gravity direction is an empty
        // tile, or there is none, and no wall separates it from its neighbour on that side. A wall
        // there makes the result false.
        return lastRow(row, col) && !checkWalls(row, col);
    }

    private boolean checkWalls(int rowIndex, int colIndex) {
        // Uses the same neighbour mapping as the static checkOnWalls, but with raw indexes and the
        // stored direction.
        switch (dropDirection) {
            case Top:
                if (SwapCoordinator.checkOnWalls(gameField, Position.withIndexes(rowIndex, colIndex), Position.withIndexes(rowIndex + 1, colIndex)))
                    return true;

                break;
            case Bottom:
                if (SwapCoordinator.checkOnWalls(gameField, Position.withIndexes(rowIndex, colIndex), Position.withIndexes(rowIndex - 1, colIndex)))
                    return true;

                break;
            case Left:
                if (SwapCoordinator.checkOnWalls(gameField, Position.withIndexes(rowIndex, colIndex), Position.withIndexes(rowIndex, colIndex + 1)))
                    return true;

                break;
            case Right:
                if (SwapCoordinator.checkOnWalls(gameField, Position.withIndexes(rowIndex, colIndex), Position.withIndexes(rowIndex, colIndex - 1)))
                    return true;

                break;
        }

        return false;
    }

    public boolean isTopPosition(int rowIndex, int colIndex) {
        // The entry cell is the first cell that is not an empty tile, scanning Top rows from 0,
        // Bottom rows from 8 down, Left columns from 0 and Right columns from 7 down. Example with
        // Bottom: if rows 8 and 7 of a column are empty tiles, only row 6 is the top position, the
        // same cell DropBottom.fill targets. A line made only of empty tiles has no top position.
        switch (dropDirection) {
            case Top:
                for (int i = 0; i < 9; i++) {
                    if (!gameField.getEmptyTiles().contains(Position.withIndexes(i, colIndex)))
                        return rowIndex == i ? true : false;
                }
                break;

            case Bottom:
                for (int i = 8; i >= 0; i--) {
                    if (!gameField.getEmptyTiles().contains(Position.withIndexes(i, colIndex)))
                        return rowIndex == i ? true : false;
                }
                break;
            case Left:
                for (int i = 0; i < 8; i++) {
                    if (!gameField.getEmptyTiles().contains(Position.withIndexes(rowIndex, i)))
                        return colIndex == i ? true : false;
                }
                break;
            case Right:
                for (int i = 7; i >= 0; i--) {
                    if (!gameField.getEmptyTiles().contains(Position.withIndexes(rowIndex, i)))
                        return colIndex == i ? true : false;
                }
            default:
                break;
        }
        return false;
    }

    private boolean lastRow(int rowIndex, int colIndex) {
        switch (dropDirection) {
            case Top:
                // Only whether the tiles are playable matters here, not whether they hold jewels.
                // An edge cell, such as row 0 under Bottom, is true with no check at all.
                for (int i = rowIndex + 1; i < 9; i++) {
                    if (!gameField.getEmptyTiles().contains(Position.withIndexes(i, colIndex))) {
                        return false;
                    }
                }
                break;

            case Bottom:
                for (int i = rowIndex - 1; i >= 0; i--) {
                    if (!gameField.getEmptyTiles().contains(Position.withIndexes(i, colIndex))) {
                        return false;
                    }
                }
                break;
            case Left:
                for (int i = colIndex + 1; i < 8; i++) {
                    if (!gameField.getEmptyTiles().contains(Position.withIndexes(rowIndex, i))) {
                        return false;
                    }
                }
                break;
            case Right:
                for (int i = colIndex - 1; i >= 0; i--) {
                    if (!gameField.getEmptyTiles().contains(Position.withIndexes(rowIndex, i))) {
                        return false;
                    }
                }
                break;
        }

        return true;
    }

    public void lockDropsOutOfGameField(boolean lock) {
        lockDropsOutOfGameField = lock;
    }
    /*==============================================================================================================*/

    public void setPreventMatchesMode(boolean value) {
        preventMatchesMode = value;
    }

    public TeleportController getTeleportController() {
        return teleportController;
    }

    public void setTeleportController(TeleportController controller) {
        teleportController = controller;
    }

}
