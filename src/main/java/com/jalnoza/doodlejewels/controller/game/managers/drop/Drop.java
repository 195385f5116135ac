/*
 * Works out where jewels fall on a grid and animates each fall with scene2d actions, leaving
 * direction-specific rules to subclasses: the drop step, the slide step, path validation and delay
 * indexing. searchPath alternates the subclass's dropFrom and slideFrom steps into a list of
 * cells. dropOn turns that list into one SequenceAction and adds further legs whenever a leg ends
 * on a teleport entrance whose exit cell is empty. performDropAction either starts that sequence
 * on the jewel or appends it to the sequence the jewel is already running, which referenceKeeper
 * tracks. A completion bounce then resets the jewel to NORMAL and notifies the field; the path and
 * temp lists are reused, so a list returned by searchPath lasts only until the next search.
 */
package com.jalnoza.doodlejewels.controller.game.managers.drop;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.animations.actions.BezierAction;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.controller.game.managers.SwapCoordinator;
import com.jalnoza.doodlejewels.models.PairedObject;
import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.tools.Point;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public abstract class Drop {
    /**
     * Each delay unit adds this many seconds; applyPath multiplies it by a unit count taken from
     * delaySizes.
     */
    public static final float DELAY = 0.06f; // delay per queued element before a drop starts
    /**
     * Per-index counters of queued drops, read by column in dropOn and through
     * delayIndexForPosition in getDelaySize; nothing here creates the array, so a subclass must
     * set it before any drop or resetDelays runs.
     */
    protected int[] delaySizes;
    /**
     * Index 0 is added to the end point of a straight move and index 1 is the first step of the
     * landing bounce in addCompletion; with the y values below, a straight fall ends 5 below its
     * cell's y, then bounces by 3 before snapping to the cell.
     */
    protected int[] xAmplitudes = {0,0}; //0 - on shifting, 1 - on shift completion
    protected int[] yAmplitudes = {-5,3};
    /**
     * searchPath assigns this to a slide that did not move the jewel, which makes its loop stop.
     */
    private Position stopPosition = Position.withIndexes(-3,-3); //sentinel that ends the path search
    /**
     * Shared result of searchPath, cleared at the start of every search, so callers can rely on
     * its contents only until the next search.
     */
    private List<Position> path;
    /**
     * Scratch list reused by getDelaySize and getKeyPoints; each clears it before use.
     */
    private List<Position> temp = new LinkedList<>();
    protected final GameField gameField;
    private final List<Position> emptyPositions;
    private final DropElementsManager listener;
    private final Pool<Jewel> pool;
    /**
     * Maps a falling jewel to the SequenceAction it is running so later legs can be appended to
     * it; the entry is set to null once the fall lands.
     */
    private ReferenceKeeper<Jewel, SequenceAction> referenceKeeper;

    public Drop(List<Position> emptyPositions,
                DropElementsManager listener, Pool<Jewel> pool, GameField gameField) {
        this.emptyPositions = emptyPositions;
        this.listener = listener;
        this.pool = pool;
        this.gameField = gameField;
        referenceKeeper = new ReferenceKeeper<>();
        path = new ArrayList<>();
    }


    public void dropAll() {
        drop();
        fill();
    }

    protected abstract void drop();

    protected abstract void fill();

    protected abstract boolean isNullUnder(int r, int c);

    /**
     * Returns true only when the jewel is shiftable, the searched path passes validatePath and the
     * path ends in a cell other than the jewel's own; a path that ends where it starts returns
     * false without animating.
     */
    public boolean drop(Jewel jewel) {
        if (isShiftable(jewel,gameField.getEmptyTiles())) {
            List<Position> path = searchPath(jewel.getPosition());

            if (!validatePath(path)) {
                return false;
            }

            if (!jewel.getPosition().equals(path.get(path.size() - 1))) {
                dropOn(jewel, path);
                return true;
            }
        }
        return false;
    }

    protected void drop(int index) {

    }

    /**
     * Looks up the teleport pair whose exit matches (r,c) for the current drop direction and takes
     * the jewel standing at the key wall's cell; if isValidState accepts it, it is sent through
     * the teleport. No pair or no jewel means nothing happens.
     */
    protected void onEmptyDemanded(int r, int c) {
        PairedObject<Wall, Wall> teleportExit = getListener().getTeleportController()
                .getExitPosition(r, c, getListener().getDropDirection());

        if (teleportExit != null) {
            Position enterPos = teleportExit.getKey().getbPos();
            Jewel jewel = gameField.elementWithIndex(enterPos.getRow(), enterPos.getColoumn());

            if (jewel != null && isValidState(jewel)) {
                onTeleportEntered(jewel, teleportExit.getValue().getbPos());
            }
        }
    }

    /**
     * When a cell is cleared and it is a teleport exit, a jewel waiting at the key wall's cell is
     * pulled through so the emptied cell fills.
     */
    public void onDismiss(Position p) {
        PairedObject<Wall, Wall> teleportExit = getExitTeleport(p);

        if (teleportExit != null) {
            demandTeleportOnExit(teleportExit);
        }
    }


    private void demandTeleportOnExit(PairedObject<Wall, Wall> teleportExit) {
        Position exitTeleportPos = teleportExit.getKey().getbPos();
        Jewel jewel = gameField.elementWithIndex(exitTeleportPos.getRow(), exitTeleportPos.getColoumn());

        if (jewel != null && isValidForTeleportation(jewel)) {
            onTeleportEntered(jewel, teleportExit.getValue().getbPos());
        }
    }

    /**
     * Sends the jewel through the entrance at its own cell only when it is NORMAL, shiftable and
     * unlocked, and the exit cell holds no jewel.
     */
    protected void tryLaunchTeleport(Jewel jewel) {
        if (isValidForTeleportation(jewel)) {
            PairedObject<Wall, Wall> teleport = getTeleport(jewel.getPosition());
            if (teleport != null) {
                Position exitCoords = teleport.getValue().getbPos();
                if (gameField.elementWithIndex(exitCoords.getRow(), exitCoords.getColoumn()) == null) {
                    onTeleportEntered(jewel, exitCoords);
                }
            }
        }
    }

    /**
     * Same checks as drop(Jewel), but uses a path supplied by the caller, which must contain at
     * least two cells.
     */
    public boolean drop(Jewel jewel, List<Position> path) {
            if (path!=null && path.size() > 1 && isShiftable(jewel,gameField.getEmptyTiles())) {
                List<Position> pathMetaData = path;
                if (!validatePath(pathMetaData)) {
                    return false;
                }

                if (!jewel.getPosition().equals(path.get(path.size() - 1))) {
                    dropOn(jewel, path);
                    return true;
                }
            }
        return false;
    }

    /**
     * Rejects null and locked jewels and those the manager reports as unable to shift; otherwise
     * only the four listed states may move, so a jewel already SHIFTING_DOWN can receive another
     * leg.
     */
    private boolean isShiftable(Jewel element, List<Position> emptyTiles) {
        if (element == null) {
            return false;
        }

        if (element.isLockedForDissmissing()) {
            return false;
        }

        if (!DropElementsManager.canBeShiftedDown(element)) {
            return false;
        }

        JewelState state = element.getState();

        return (state == JewelState.SHIFTING_DOWN
                || state == JewelState.NORMAL
                || state == JewelState.Shaking
                || state == JewelState.OUT_OF_GAMEFIELD);
    }

    /**
     * Result of the swap coordinator's wall check between the two cells.
     */
    public boolean check(int r0, int c0, int r1, int c1) {
        return SwapCoordinator.checkOnWalls(gameField, Position.withIndexes(r0, c0), Position.withIndexes(r1, c1));
    }

    public GameField getGameField() {
        return gameField;
    }

    protected abstract Position slideFrom(Position pos);

    protected abstract boolean validatePath(List<Position> pathMetaData);

    //###DROP UTILS METHODS###//
    public List<Position> searchPath(Position from) {
        // Builds the path by alternating one dropFrom step and one slideFrom step. A drop that
        // returns the same cell adds nothing, but the slide is still tried. The search ends when
        // isPossibleDrop refuses a step or a slide returns the current cell. Example: from S,
        // dropFrom gives A and slideFrom(A) gives A, so the result is [S, A]. The loop relies on
        // the subclass steps reaching such a fixed point.
        Position position = from;
        this.path.clear();
        this.path.add(position);

        while (true) {
            Position drop = dropFrom(position);

            if (isPossibleDrop(drop)) {
                if (!drop.equals(position)) {
                    position = drop;
                    this.path.add(drop);
                }
            } else {
                break;
            }

            Position slide = slideFrom(position);
            boolean canSlide = isPossibleDrop(slide);

            if (canSlide) {
                // A slide that stays in place is mapped to the sentinel so the check below falls
                // through to break.
                if (slide.equals(position)) {
                    slide = stopPosition;
                } else {
                    position = slide;
                    this.path.add(slide);
                }

                if (!slide.equals(stopPosition))
                    continue;
            }

            break;
        }

        return this.path;
    }

    protected abstract Position dropFrom(Position position);

    /**
     * Accepts every cell here; subclasses may restrict it.
     */
    protected boolean isPossibleDrop(Position position) {
        return true;
    }

    /**
     * Builds one animation for the whole fall, which can span several legs joined by teleports.
     * Each pass animates the current leg. If that leg's last cell is an entrance with an empty
     * exit that isPossibleDrop accepts, it adds the jump, searches a new leg from the exit and
     * loops. An invalid leg returns before anything is applied, leaving the jewel untouched.
     */
    private void dropOn(Jewel jewel, List<Position> path) {
        SequenceAction sequence = Actions.sequence();
        Position initial = jewel.getPosition();
        Position finish = jewel.getPosition();
        List<Position> tempPos;
        tempPos = path;

        // teleportUsed stays true once any leg ends on a usable teleport; didUseTP becomes true
        // only after the first jump has been queued.
        boolean teleportUsed = false;
        boolean didUseTP = false;
        Position exitCoords;

        do {
            Position newFinish = tempPos.get(tempPos.size() - 1);
            exitCoords = null;

            //checking teleport at the end of the path
            PairedObject<Wall, Wall> walls = getTeleport(newFinish);

            if (walls != null) {
                exitCoords = walls.getValue().getbPos();
                if (gameField.elementWithIndex(exitCoords.getRow(), exitCoords.getColoumn()) == null
                        && isPossibleDrop(exitCoords)) {
                    teleportUsed = true;
                } else {
                    exitCoords = null;
                }
            }


            if (tempPos.size() > 1) {

                // Delay units are 0 when the jewel is already SHIFTING_DOWN or the leg follows a
                // jump. When the first leg ends on a teleport, they are the count at the start
                // cell's column. Otherwise they are the largest count over the leg's cells, from
                // getDelaySize.
                applyPath(teleportUsed, sequence, tempPos, jewel,
                        teleportUsed&&didUseTP || jewel.getState()==JewelState.SHIFTING_DOWN?0
                                :teleportUsed?delaySizes[finish.getColoumn()]:getDelaySize(tempPos));
            }

            if (exitCoords != null) { //teleport processing
                int delay = delaySizes[newFinish.getColoumn()];

                // The flag tells the jump whether its entrance wall sits at the cell this leg
                // started from.
                Action action = getTeleportationAction(exitCoords, walls.getKey().
                        getbPos().equals(finish), delay);

                sequence.addAction(action);

                // searchPath refills this.path, so tempPos now holds the leg that starts at the
                // exit.
                tempPos = searchPath(exitCoords);

                // With no further cells the jewel only slides out of the exit.
                if (tempPos.size()<2) {
                    teleportCompletion(sequence);
                }

                didUseTP = true;
            }

            // When no teleport was found this rechecks the original path.
            if (!validatePath(tempPos)) {
                return;
            }

            finish = tempPos.get(tempPos.size() - 1);
        } while (exitCoords != null);

        performDropAction(jewel, sequence, finish, initial,teleportUsed);
    }



    /**
     * Collapses the path to the cells that hasSameIndex treats as distinct and returns the largest
     * delaySizes entry among them. Example: if the first two of three cells share an index, two
     * cells remain; with counts 1 and 4 at their indexes the result is 4. All-zero counts give 0.
     */
    private int getDelaySize(List<Position> path) {
        temp.clear();
        temp.add(path.get(0));

        for (int i = 1; i < path.size(); i++) {
            boolean contains = false;

            for (int j = 0; j < temp.size(); j++) {
                if (hasSameIndex(temp.get(j), path.get(i))) {
                    contains = true;
                    break;
                }
            }

            if (!contains) {
                temp.add(path.get(i));
            }
        }

        int delaySize = 0;

        for (int i = 0; i < temp.size(); i++) {
            int index = delayIndexForPosition(temp.get(i));
            int max = delaySizes[index];
            if (max > delaySize) {
                delaySize = max;
            }
        }

        return delaySize;
    }

    protected abstract boolean hasSameIndex(Position p1, Position p2);

    protected abstract int delayIndexForPosition(Position position);

    /**
     * For a jewel that is already falling, the new legs are appended to its running sequence and
     * its cell is updated, but only if a reference is stored; otherwise nothing is applied. For
     * any other jewel, the start counter is raised, the sequence replaces its actions, its state
     * becomes SHIFTING_DOWN and a completion is attached. In both cases the vacated cell is
     * offered to a teleport.
     */
    private void performDropAction(Jewel jewel, SequenceAction sequence, Position finish, Position initial,boolean teleportUsed) {
        if (sequence.getActions().size > 0) {
            JewelState states = jewel.getState();

            if (states == JewelState.SHIFTING_DOWN) {
                SequenceAction reference = referenceKeeper.get(jewel);

                if (reference != null) {
                    reference.addAction(sequence);
                    prepare(jewel, sequence, finish);
                    fillEmptyPosition(initial,teleportUsed);
                }
            } else {
                // In this branch the state is never SHIFTING_DOWN, so the start cell is always
                // passed on and later decremented.
                boolean blockDropping = states != JewelState.SHIFTING_DOWN;
                if (blockDropping) {
                    updateDelayOn(initial.getRow(),initial.getColoumn(),1);
                }

                prepare(jewel, sequence, finish);
                changeState(jewel,teleportUsed);
                addCompletion(blockDropping?initial:null, jewel, sequence);
                fillEmptyPosition(initial, teleportUsed);
                referenceKeeper.put(jewel, sequence);
            }
        }
    }

    /**
     * Does nothing here; called with +1 when a fall starts and -1 when it lands.
     */
    public void updateDelayOn(int r, int c,int value) {};

    private float getTotalDuration(Array<Action> actions) {
        float totalDuration = 0;

        for (int i = 0; i < actions.size; i++) {
            Action action = actions.get(i);
            float residualTime = 0;

            if (action instanceof TemporalAction) {
                TemporalAction tempAction = (TemporalAction) action;
                residualTime = (tempAction.getDuration() - tempAction.getTime());
            } else if (action instanceof DelayAction) {
                DelayAction delay = (DelayAction) action;
                residualTime = (delay.getDuration() - delay.getTime());
            }

            totalDuration += residualTime;
        }

        return totalDuration;
    }


    /**
     * Actions.after waits for the actions already on the jewel, including the drop sequence and
     * any legs appended to it later. It then queues the landing: a move by the index-1 amplitudes
     * and a snap to the cell's coordinates, 0.1 s each. Last, it lowers the start counter, plays a
     * sound, sets NORMAL and reports to the field.
     */
    private void addCompletion(final Position startPosition, final Jewel current, SequenceAction sequence) {
        current.addAction(Actions.after(Actions.run(new Runnable() {
            @Override
            public void run() {
                // Reads the cell at landing time; prepare has already set it to the last cell of
                // the fall.
                Position position = current.getPosition();
                Point point = position.getCoordinatesFromPosition();
                float x = point.getX();
                float y = point.getY();
                SequenceAction dissmiss = Actions.sequence();
                dissmiss.addAction(Actions.moveBy(xAmplitudes[1],yAmplitudes[1],0.1f, Interpolation.linear));
                dissmiss.addAction(Actions.moveTo(x,y,0.1f, Interpolation.linear));

                dissmiss.addAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (startPosition!=null) {
                            updateDelayOn(startPosition.getRow(),startPosition.getColoumn(),-1);
                        }
                        DropElementsManager.playRandomFallingSound();
                        current.setState(JewelState.NORMAL);
                        gameField.didShiftedDawn(current);
                    }
                }));

                current.addAction(dissmiss);
                // Cleared as soon as the bounce is queued, so from here on performDropAction finds
                // no sequence to extend.
                referenceKeeper.put(current,null);
            }
        })));
    }

    /**
     * Places the jewel 70 pixels from the exit along the drop direction so the following leg
     * carries it in. For Bottom, offsetY is -70. When the flag is set, the jewel first moves up by
     * 70 over 0.1 s, then jumps instantly to the exit's y minus 70.
     */
    private Action getTeleportationAction(Position exitCoords, boolean direction, int delay) {
            DropDirection d = listener.getDropDirection();

            int offsetX = 0;
            int offsetY = 0;

            switch (d){
                case Bottom:   offsetY = -70;
                    break;
                case Top:    offsetY = 70;
                    break;
                case Left:   offsetX = -70;
                    break;
                case Right:   offsetX = 70;
                    break;
            }

            Point coordinates = exitCoords.getCoordinatesFromPosition();
            SequenceAction sequenceAction = Actions.sequence();
            if (direction) {
                sequenceAction.addAction(Actions.moveBy(offsetX,-offsetY,0.1f));
            }
            sequenceAction.addAction(Actions.moveTo(coordinates.getX()+offsetX, coordinates.getY()+offsetY));
            return sequenceAction;
    }

    private void teleportCompletion(SequenceAction sequence) {
        DropDirection d = listener.getDropDirection();

        int offsetX = 0;
        int offsetY = 0;

        switch (d){
            case Bottom:
                offsetY = -70;
                break;
            case Top:
                offsetY = 70;
                break;
            case Left:
                offsetX = -70;
                break;
            case Right:
                offsetX = 70;
                break;
        }

        // For Bottom this moves up by 70 over 0.2 s, carrying the jewel from the offset spot set
        // by getTeleportationAction onto the exit cell.
        sequence.addAction(Actions.moveBy(offsetX, -offsetY, 0.2f));

    }

    /**
     * Sets the logical cell to the final one before the animation runs; a falling jewel keeps its
     * current actions because its new legs were appended to them.
     */
    private void prepare(Jewel jewel, SequenceAction sequence, Position pos) {
        jewel.setPosition(pos);
        jewel.setVisible(true);
        jewel.setScale(1);
        if (jewel.getState() != JewelState.SHIFTING_DOWN) {
            jewel.clearActions();
            jewel.addAction(sequence);
        }
    }

    private void changeState(Jewel jewel, boolean teleported) {
        jewel.setState(JewelState.SHIFTING_DOWN);
    }

    /**
     * Repeats the first cell at the front and the last cell before the end, because a
     * non-continuous Catmull-Rom spline only runs between its inner points. Trace: [A,B] becomes
     * [A,A,B,B]. If B is an entrance with an empty exit, one cell beyond B is appended first,
     * giving [A,A,B,B,B'].
     */
    private void fixPath(List<Position> path, JewelState state) {
        path.add(0, path.get(0));
        Position lastPos = path.get(path.size() - 1);
        PairedObject<Wall, Wall> wallWallPairedObject = getTeleport(lastPos);
        if (wallWallPairedObject!= null) {
            Position teleportCoords = wallWallPairedObject.getValue().getbPos();
            if (gameField.elementWithIndex(teleportCoords.getRow(), teleportCoords.getColoumn()) == null) {
                adjustPathOnTeleportEntranceCurved(path, lastPos);
            }
        }
        path.add(path.size() - 1, lastPos);
    }

    private void applyPath(boolean teleported, SequenceAction sequence, List<Position> path, Jewel jewel,
                           int delaySize) {

        // Duration follows path length in pixels, clamped to 0.3–0.7 s. Example: a 6-cell fall is
        // 480 px, and 480*0.7/630 ≈ 0.53 s; 3 cells give 0.27, which is raised to 0.3.
        float duration = MathUtils.clamp(getLength(path) * 0.7f / 630, 0.3f, 0.7f);

        float delay = DELAY * delaySize;

        // Queues above five units are stretched, up to twice. Example: 3 units give 0.18 s, 7 give
        // 0.42*1.4 = 0.588 s and 10 give 0.6*2 = 1.2 s.
        delay *= MathUtils.clamp(delaySize / 5f, 1, 2);

        // Only a two-cell path that the subclass calls straight uses a plain move; every other
        // path follows a spline.
        if (path.size() == 2 && isStraightDrop(path)) {
            moveStraight(sequence, path.get(path.size() - 1), delay, duration);
        } else {
            moveAlongCurvedPath(sequence, path, jewel, delay, duration, teleported);
        }
    }

    /**
     * When the vacated cell is a teleport exit and the value wall's cell is empty, a jewel at the
     * key wall's cell that is fit for teleportation is dropped through.
     */
    private void fillEmptyPosition(Position emptyPosition, boolean teleported) {
        PairedObject<Wall, Wall> exitTeleport = getExitTeleport(emptyPosition);
        if(exitTeleport!=null) {
            Position exitCoords = exitTeleport.getValue().getbPos();
            Jewel enterJewel =  gameField.elementWithIndex(exitCoords.getRow(),exitCoords.getColoumn());
            Position enterCoords = exitTeleport.getKey().getbPos();
            Jewel exitJewel = gameField.elementWithIndex(enterCoords.getRow(),enterCoords.getColoumn());

            if (enterJewel == null && exitJewel !=null && isValidForTeleportation(exitJewel)) {
                onTeleportEntered(exitJewel, exitCoords);
            }// TP is Empty
        } else {
            listener.getTeleportController().containsTeleports();
        }
    }

    private boolean isValidForTeleportation(Jewel jewel) {
        return jewel.getState() == JewelState.NORMAL && jewel.isShiftable() && !jewel.isLockedForDissmissing();
    }

    /**
     * Turns each cell into a vector relative to the pixel coordinates of the first cell.
     */
    private Vector2[] prepareKeyPointsForCurve(boolean teleport,List<Position> path, JewelState state,
                                               Position initPos, Jewel item) {
        Point point = path.get(0).getCoordinatesFromPosition();
        float initX = point.getX();
        float initY = point.getY();

        Vector2[] vector2 = new Vector2[path.size()];

        for (int i = 0; i < path.size(); i++) {
            vector2[i] = new Vector2(path.get(i).getX() - initX,
                    path.get(i).getY() - initY);
        }

        return vector2;
    }

    /**
     * Counts each step as the larger of its row and column change, at 80 pixels per cell. Example:
     * (5,2)→(4,2)→(3,3) gives 80+80 = 160.
     */
    private float getLength(List<Position> path) {
        float length = 0;
        for (int i = 0; i < path.size() - 1; i++) {
            length += Math.max(Math.abs(path.get(i).getRow() - path.get(i + 1).getRow()), Math.abs(path.get(i).getColoumn() - path.get(i + 1).getColoumn())) * 80;
        }
        return length;
    }

    private void moveAlongCurvedPath(SequenceAction sequence, List<Position> path, Jewel item, float delay,
                                     float duration, boolean teleported) {
        Vector2[] keyPoints = getKeyPoints(path, item,teleported);
        sequence.addAction(Actions.delay(delay));

        CatmullRomSpline<Vector2> line = new CatmullRomSpline<>(keyPoints, false);
        sequence.addAction(BezierAction.obtain(line, duration));
    }

    /**
     * Copies the path into temp so fixPath's inserts leave the caller's list alone, which is
     * usually the shared search result.
     */
    private Vector2[] getKeyPoints(List<Position> path, Jewel item, boolean teleported) {
        temp.clear();
        temp.addAll(path);
        fixPath(temp, item.getState());
        return prepareKeyPointsForCurve(teleported,temp, item.getState(), path.get(0), item);
    }

    /**
     * If the end cell is an entrance with an empty exit, the target moves one cell further, into
     * the entrance. After the queue delay, the move ends at the target offset by the index-0
     * amplitudes, with fade easing.
     */
    private void moveStraight(SequenceAction sequence, Position end, float delay, float duration) {
        PairedObject<Wall, Wall> wallWallPairedObject = getTeleport(end);
        if (wallWallPairedObject!= null) {
            Position teleportCoords = wallWallPairedObject.getValue().getbPos();
            if (gameField.elementWithIndex(teleportCoords.getRow(), teleportCoords.getColoumn()) == null) {
                end = adjustPathOnTeleportEntranceOnSimpleDrop(end);
            }
        }

        float endX = end.getCoordinatesFromPosition().getX();
        float endY = end.getCoordinatesFromPosition().getY();
        sequence.addAction(Actions.delay(delay));
        sequence.addAction(Actions.moveTo(endX+xAmplitudes[0], endY+yAmplitudes[0], duration, Interpolation.fade));
    }

    /**
     * Entrance pair at the cell for the current drop direction, or null when there is none.
     */
    protected PairedObject<Wall, Wall> getTeleport(Position pos) {
        return listener.getTeleportController().getEnterOnPosition(pos.getRow(),pos.getColoumn(),getListener().getDropDirection());
    }

    protected PairedObject<Wall, Wall> getExitTeleport(Position pos) {
        return listener.getTeleportController().getExitPosition(pos.getRow(),pos.getColoumn(),getListener().getDropDirection());
    }

    public DropElementsManager getListener() {
        return listener;
    }

    protected abstract boolean isStraightDrop(List<Position> path);


    /**
     * Requires the subclass to have created delaySizes.
     */
    public void resetDelays() {
        Arrays.fill(delaySizes,0);
    }

    protected boolean searchRestrictionElements(int j,int target,int startIndex) {
        return false;
    }

    /**
     * Ignores locked jewels and any state but NORMAL. Otherwise it searches a fresh path from the
     * jewel's cell and hands it to dropOn, which handles the jump itself.
     */
    protected void onTeleportEntered(Jewel jewel, Position exitCoords) {
        if (jewel.isLockedForDissmissing() || jewel.getState()!=JewelState.NORMAL) {
            System.out.println("HERE IS BUG");
            return;
        } else {
            List<Position> temp =  searchPath(jewel.getPosition());
            if (validatePath(temp)) {
                dropOn(jewel, temp);
            }
        }
    }

    /*
    * Used for curved dropping
    * */
    protected void adjustPathOnTeleportEntranceCurved(List<Position> path, Position currentPos) {
        path.add(adjustPathOnTeleportEntranceOnSimpleDrop(currentPos));
    }

    /*
     * Used for simple dropping
     * */
    protected Position adjustPathOnTeleportEntranceOnSimpleDrop(Position currentPos) {
        // The vector's x holds the row change and its y the column change. Example: Bottom gives
        // (-1,0), so (4,2) becomes (3,2); Left gives (0,1), so (4,2) becomes (4,3).
        Vector2 vector2 = getAdditionCoefficients();
        return Position.withIndexes(currentPos.getRow() + (int)vector2.x, currentPos.getColoumn() + (int)vector2.y);
    }

    private Vector2 getAdditionCoefficients() {
        DropDirection direction = getListener().getDropDirection();
        Vector2 vector2 = new Vector2();
        switch (direction) {
            case Top:
                vector2.set(1,0);
                break;
            case Right:
                vector2.set(0,-1);
                break;
            case Left:
                vector2.set(0,1);
                break;
            case Bottom:
                vector2.set(-1,0);
                break;
        }
        return vector2;
    }

    /**
     * Does nothing for an invalid path. Otherwise it takes a jewel from the field's pool, places
     * it at (r,c), lets the manager reuse it for position, syncs its coordinates and drops it
     * along path.
     */
    protected void obtain(List<Position> path, int r, int c,Position position) {
        if (!validatePath(path)) {
            return;
        }
        Jewel jewel = gameField.getJewelPool().obtain();
        jewel.setPosition(Position.withIndexes(r, c));
        gameField.getDropElementsManager().reuseJewelFromPool(jewel,position);
        jewel.updateCoordinates();
        drop(jewel, path);
    }

    /**
     * Rejects dismissing, uniting, shaking and off-field jewels; NORMAL and SHIFTING_DOWN are
     * among the states accepted.
     */
    public boolean isValidState(Jewel jewel) {
        JewelState state = jewel.getState();
        return state != JewelState.DISMISSING && state != JewelState.OUT_OF_GAMEFIELD && state != JewelState.UNITING &&
          state != JewelState.Shaking;
    }
}
