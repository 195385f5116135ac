/*
 * Turns a looped path of cells into a conveyor. At construction, the bottom-layer jewels on the
 * path are styled as straight or turned conveyor tiles. After each finished step, every jewel
 * standing on a path cell in the Middle and AboveBottom layers is shifted one cell forward, and
 * the last cell wraps to the first. Each shift sets the jewel's logical position at once and then
 * animates its view. Each jewel's completion step reports back to the field, or the field is told
 * at once when nothing moved.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.PositionWithType;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.List;

public class MovingLineMechanic extends GameMechanic {
    /**
     * Ordered conveyor cells: a jewel on path[i] moves to path[i + 1], and one on the last cell
     * moves to path[0].
     */
    private final ArrayList<PositionWithType> path;
    private final GameField gameField;


    public MovingLineMechanic(IReportable reportable, SGame scene, ArrayList<PositionWithType> path) {
        super(reportable, scene);
        this.path = path;

        gameField = scene.getGameField();
        // Styles the bottom-layer tiles under the path once, using the layout as it stands now;
        // positions with no bottom jewel are skipped.
        parts = updatePathView(gameField, path);

    }

    private ArrayList<Jewel> parts;


    /**
     * Delegates to PathVisualizer with a cyclical, rotatable style whose parts start as Conveyor
     * and become Conveyor_Turn where the path bends.
     */
    public static ArrayList<Jewel> updatePathView(GameField gameField, ArrayList<PositionWithType> path) {
        return PathVisualizer.updatePathView(gameField, path, new PathVisualizer.IPathVisualizer() {
            @Override
            public void setupType(ArrayList<Jewel> elements, Jewel element, int i) {
                element.setType(JewelType.Conveyor);
            }

            @Override
            public void setTurned(Jewel element) {
                element.setType(JewelType.Conveyor_Turn);
            }

            @Override
            public boolean isCyclical() {
                return true;
            }

            @Override
            public boolean rotatedOnEdges() {
                return true;
            }

            @Override
            public boolean isRotatable() {
                return true;
            }
        });
    }

    /**
     * True for the same cell or cells one step apart in a row or column. Example: (2,3) and (2,4)
     * give delR 0 and delC 1, so true; (2,3) and (3,4) give 1 and 1, so false. moveElements uses
     * this to tell a slide from a jump between cells that are not neighbours.
     */
    public static boolean isNear(int r0, int c0, int r1, int c1) {
        int delR = Math.abs(r0 - r1);
        int delC = Math.abs(c0 - c1);
        return ((delR == 0 || delC == 0) && Math.max(delR, delC) <= 1);
    }

    private DelayAction delay(float t) {
        return Actions.delay(t);
    }

    // сдвиг элементов по конвейеру после шага
    @Override
    public void finishedStep() {
        boolean moved = false;

        // Nothing is shifted while the field regenerates, and no post action is reported in that
        // case.
        if (gameField.getGameFieldGenerator().isRegenerating()) {
            return;
        }

        moved = moveElements(getElementsFromLayer(IGameField.Layer.Middle));
        // moveElements sits left of the || so the second layer is shifted even when the first
        // already moved something.
        moved = moveElements(getElementsFromLayer(IGameField.Layer.AboveBottom)) || moved;

        // With nothing animated no completion step will fire, so the field is told here that the
        // post action is done.
        if (!moved) {
            gameField.onMechanicFinishedPostAction(this);
        }
    }


    /**
     * Collects the jewels on path cells in path order; empty cells are skipped, so list indexes
     * need not match path indexes.
     */
    private ArrayList<Jewel> getElementsFromLayer(IGameField.Layer layer) {
        ArrayList<Jewel> jewels = new ArrayList<>();
        for (int i = 0; i < path.size(); i++) {
            Jewel temp = null;
            if (layer == IGameField.Layer.AboveBottom) {
                temp = searchBottomElement(path.get(i).getPosition());
            } else {
                temp = getGame().getGameField().getPlaceManager().getJewelWithPosition(path.get(i).getPosition());
            }
            if (temp != null) {
                jewels.add(temp);
            }
        }

        return jewels;


    }

    private Jewel searchBottomElement(Position position) {
        for (Jewel element : gameField.getLayer(IGameField.Layer.AboveBottom)) {
            if (element.getPosition().equals(position)) {
                return element;
            }
        }
        return null;
    }

    private boolean moveElements(List<Jewel> list) {
        // list должен быть массиив без null, начиная с нулевой позиции
        Jewel last = null;
        // last is non-null exactly when the list has an element, since the collected lists hold no
        // nulls; it decides the return value.
        for (int i = 0; i < list.size(); i++) {
            Jewel element = list.get(i);
            if (element != null) {
                last = element;
            }
        }

        for (int i = 0; i < list.size(); i++) {
            Jewel element = list.get(i);

            // The destination comes from the jewel's own current cell, so positions already
            // updated earlier in this loop do not affect later jewels.
            Position move = getDestination(element, path);
            if (move != null) {
                // UNITING marks the jewel busy until getCompletion sets it back to NORMAL;
                // clearActions stops any running animation before the new one is queued.
                element.setState(JewelState.UNITING);
                element.clearActions();

                // An adjacent target means a slide; any other target, such as the wrap from the
                // last cell to the first, uses the fade-out jump instead.
                if (isNear(move.getRow(), move.getColoumn(), element.getRow(), element.getColumn())) {
                    element.addAction(moveTo(element, move, list));
                } else {
                    element.addAction(lastElementAction(element, move, list));
                }
            }
        }

        if (!list.isEmpty()) {
            list.clear();
        }

        return !(last == null);
    }

    /**
     * The logical position changes before anything is drawn. The jewel then waits 0.4 s and slides
     * over 0.12 s before its completion step.
     */
    private Action moveTo(final Jewel element, Position destination, final List<Jewel> elementsOnLine) {
        element.setPosition(destination);

        return Actions.sequence(delay(0.4f),
                Actions.moveTo(
                        destination.getCoordinatesFromPosition().getX(),
                        destination.getCoordinatesFromPosition().getY(),
                        0.12f),
                getCompletion(element, elementsOnLine));
    }

    private RunnableAction getCompletion(final Jewel element, final List<Jewel> elementsOnLine) {
        return Actions.run(new Runnable() {
            @Override
            public void run() {
                element.setState(JewelState.NORMAL);
                reportCompletion(elementsOnLine);
            }
        });
    }

    /**
     * The 0.3 s delay plus the 0.1 s fade-out ends at 0.4 s, when sliding jewels start moving. The
     * jewel then snaps to its new coordinates and fades back in over 0.1 s.
     */
    private SequenceAction lastElementAction(final Jewel element, final Position destination, List<Jewel> elementsOnLine) {
        element.setPosition(destination);
        return Actions.sequence(
                delay(0.3f),
                Actions.fadeOut(0.1f),
                new RunnableAction() {
                    @Override
                    public void run() {
                        element.updateCoordinates();
                    }
                },
                Actions.fadeIn(0.1f),
                getCompletion(element, elementsOnLine));
    }

    /**
     * Ends by notifying the field that the post action finished; it runs from each jewel's
     * completion step, so the field hears once per moved jewel.
     */
    public void reportCompletion(List<Jewel> jewels) {
        for (int i = 0; i < jewels.size(); i++) {
            if (jewels.get(i).getState() == JewelState.NORMAL) {

            } else {
                break;
            }
        }

        gameField.onMechanicFinishedPostAction(this);
    }

    /**
     * Next path cell, wrapping with modulo: with 4 cells, a jewel on index 3 goes to (3 + 1) % 4 =
     * 0. A jewel not on the path gets null and is left alone.
     */
    private Position getDestination(Jewel element, ArrayList<PositionWithType> path) {
        for (int i = 0; i < path.size(); i++) {
            if (path.get(i).getPosition().equals(element.getPosition())) {
                return path.get((i + 1) % path.size()).getPosition();
            }
        }

        return null;
    }

    /**
     * True only in the Playing and ContinuePlayingTillTimeEnded states.
     */
    public boolean isGamePlaying() {

        return getGame().getStateManager().getGameState() == GameStatusManager.EGameState.Playing ||
                getGame().getStateManager().getGameState() == GameStatusManager.EGameState.ContinuePlayingTillTimeEnded;
    }

    @Override
    public boolean hasPostAction() {
        return true;
    }
}
