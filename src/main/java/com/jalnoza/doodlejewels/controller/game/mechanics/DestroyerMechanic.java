/*
 * Drives one destroyer jewel along a fixed path of field positions, draws that path, and brings
 * the destroyer back after it is gone. The constructor binds a BDestroyer behaviour to the first
 * path point. onGameStart and onRespawn place the destroyer on the first usable path jewel, and
 * each finishedStep either feeds a sleeping destroyer or moves it to the next usable jewel. Once
 * its jewel is dismissed the mechanic goes inactive, and later step ends count a timer until a
 * respawn is allowed. Branches that neither move nor respawn end in reportedMechnicsEnd, which
 * reports at most once per step.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BDestroyer;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.configs.DestroyerConfig;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.PositionWithType;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;
import com.jalnoza.doodlejewels.tools.Position;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;

import java.util.ArrayList;
import java.util.List;

public class DestroyerMechanic extends GameMechanic implements PowerUp.ICompletion {

    private Jewel destroyer;
    private BDestroyer destroyerBehaviour;
    /**
     * Set once the field has been told this step's post action is done; cleared at each step start
     * and after a booster, so the report goes out at most once per step.
     */
    private boolean reported = false;
    /**
     * Step ends counted since the destroyer was last respawned; only a successful onRespawn resets
     * it.
     */
    private int respawnTimer = 0;
    /**
     * True while a destroyer is on the field; dismissed clears it and onRespawn sets it again.
     */
    private boolean isActive = true;
    private List<PositionWithType> path;
    private GameField gameField;
    /**
     * Respawn delay from DestroyerConfig: tryRespawn respawns only once respawnTimer is greater
     * than this value.
     */
    private int RESPAWN_STEP_TIMER;
    /**
     * While true, onGameStart and tryRespawn do not respawn the destroyer.
     */
    private boolean isLocked = false;

    public DestroyerMechanic(GameField gameField, SGame game, ArrayList<PositionWithType> path) {
        super(game);
        this.path = path;
        this.gameField = gameField;

        RESPAWN_STEP_TIMER = DestroyerConfig.getInstance().getRespawnTimer();
        // With a null or empty path no behaviour is created and destroyerBehaviour stays null;
        // finishedStep and onStepDone check for that.
        if(path != null && !path.isEmpty())
        {
            PositionWithType startPoint = path.get(0);
            destroyerBehaviour = new BDestroyer(gameField);
            destroyerBehaviour.setup(startPoint.getCount(), startPoint.getCount2());
            // Registers this mechanic as the behaviour's listener; its onComplete reports the end
            // of the post action.
            destroyerBehaviour.setListener(this);
            destroyerBehaviour.setStartPosition(startPoint.getPosition());
            Jewel j = gameField.elementWithIndex(startPoint.getPosition().getRow(), startPoint.getPosition().getColoumn());
            if (j != null) {
                // A start jewel that carries a JewelType as its user object gets that type set
                // back directly.
                if (j.getUserObject() != null && j.getUserObject() instanceof JewelType)
                    j.setDirectlyType((JewelType) j.getUserObject());
            }
        }
        // Runs before the retexturing below, which looks for a Destroyer_straight tile; the
        // visualizer passed here is what assigns that type to path tiles.
        updatePathView(gameField, path);
        if(path != null && !path.isEmpty()) {
            // Gives the bottom-layer tile at the first path point the Destroyer_wire texture,
            // stopping at the first match.
            List<Jewel> layer = gameField.getLayer(IGameField.Layer.Bottom);
            Position startPoint = path.get(0).getPosition();
            for (int i = 0; i < layer.size(); i++)
                if (layer.get(i).getPosition().equals(startPoint) && layer.get(i).getRealType() == JewelType.Destroyer_straight) {
                    layer.get(i).setTexture(Resources.getAtlas().get("Destroyer_wire"));
                    break;
                }
        }
    }

    /**
     * Lays out the path through PathVisualizer with a visualizer that makes each point
     * Destroyer_straight and each turn Destroyer_Turn; the path is drawn open rather than
     * cyclical, rotatable, and not rotated on its edges. Returns the list PathVisualizer builds.
     */
    public static ArrayList<Jewel> updatePathView(GameField gameField, ArrayList<PositionWithType> path)
    {
        PathVisualizer.IPathVisualizer visualizer = new PathVisualizer.IPathVisualizer() {
            @Override
            public void setupType(ArrayList<Jewel> layerTop, Jewel top, int pointIndex) {
                top.setType(JewelType.Destroyer_straight);
            }

            @Override
            public void setTurned(Jewel jewel) {
                jewel.setType(JewelType.Destroyer_Turn);
            }

            @Override
            public boolean isCyclical() {
                return false;
            }

            @Override
            public boolean isRotatable() {
                return true;
            }

            @Override
            public boolean rotatedOnEdges() {
                return false;
            }
        };
        return PathVisualizer.updatePathView(gameField, path, visualizer);
    }

    @Override
    public void dismissed(Jewel jewel) {
        // Reacts only while active, and only to the jewel that carries this destroyer's behaviour:
        // it frees the behaviour's power-ups, marks the mechanic inactive so later step ends go to
        // tryRespawn, and stops the behaviour from shifting.
        if(isActive) {
            if (jewel.getBehaviour() == destroyerBehaviour) {
                destroyerBehaviour.freePowerups();
                isActive = false;
                destroyerBehaviour.setShiftable(false);
                destroyer = null;
            }
        }
    }

    public void tryRespawn()
    {
        // Counts one step end per call. With a delay of 2, the first two calls only report the
        // end, and the third (timer 3 > 2) respawns, as long as the mechanic is not locked.
        respawnTimer++;
        if(respawnTimer > RESPAWN_STEP_TIMER && !isLocked) {
            onRespawn();
        }
        else
        {
            reportedMechnicsEnd();
        }

    }


    @Override
    public void didStartStep() {
        super.didStartStep();
        // Lets reportedMechnicsEnd tell the field again in the new step.
        reported = false;
    }

    @Override
    public void onBoosterApplied() {
        super.onBoosterApplied();
        // A booster also reopens the once-per-step report.
        reported = false;
    }


    private void reportedMechnicsEnd() {
        if(!reported) {
            // Reports only while a destroyer is active or after its behaviour reached DEAD; in any
            // other state nothing is reported on this call.
            if((isActive || destroyerBehaviour.getDestroyerState() == BDestroyer.DestroyerState.DEAD)) {
                reported = true;
                gameField.onMechanicFinishedPostAction(this);
            }
        }
    }


    /**
     * Scans the path in order and returns the first jewel there whose real type is a base type and
     * that is normal for dismiss, or null when none is. A respawn lands on this jewel, and
     * finishedStep checks it before acting.
     */
    private Jewel findJewelForRespawn() {
        for (int i = 0; i < path.size(); i++) {
            Position position = path.get(i).getPosition();
            Jewel jewel = gameField.elementWithIndex(position.getRow(), position.getColoumn());
            if (jewel != null && jewel.getRealType().isBaseType() && jewel.isJewelNormalForDismiss() )
                return jewel;
        }
        return null;
    }

    @Override
    public void onGameStart() {
        // Places the first destroyer at game start unless locked; onRespawn reports the end itself
        // when it places nothing.
        if (!isLocked) {
            onRespawn();
        }
    }

    public void onRespawn()
    {
        // Respawns only if the level defines Destroyer data and fewer Destroyer jewels are on the
        // field than its count. For example, a count of 1 with one destroyer already present gives
        // 1 - 1 = 0, so the call only reports the end.
        SpecialGameData data = gameField.getGameLevelConfig().getDataWithType(JewelType.Destroyer);
        if(data != null)
        {
            int count = getCountOnField(JewelType.Destroyer);
            if(data.getCount() - count > 0)
            {
                destroyer = findJewelForRespawn();
                if(destroyer != null)
                {
                    // Locks the user interface for the respawn; once the respawn completes, the
                    // destroyer moves on at once if it is ready.
                    UserInterfaceController.getInstance().lockUserInterface();
                    destroyerBehaviour.respawnOn(gameField, destroyer, new PowerUp.ICompletion() {
                        @Override
                        public void onComplete(Object object) {
                            if(isReadyToMove()) {
                                moveToNextPathPoint(new PowerUp.ICompletion() {
                                    @Override
                                    public void onComplete(Object object) {
                                    }
                                });
                            }
                        }
                    }, new PowerUp.ICompletion() {
                        @Override
                        public void onComplete(Object object) {
                        }
                    });
                    // Restarts the respawn delay and marks the mechanic active as soon as the
                    // respawn starts.
                    respawnTimer = 0;
                    isActive = true;
                }
                else {
                    reportedMechnicsEnd();
                }
            }
            else {
                reportedMechnicsEnd();
            }
        }
        else {
            reportedMechnicsEnd();
        }
    }

    @Override
    public void finishedStep() {
        Jewel jewel = findJewelForRespawn();
        // Ends the step without acting when there is no behaviour, the field is regenerating, no
        // path jewel can take the destroyer, or the first such jewel is the one the destroyer
        // already stands on.
        if (destroyerBehaviour == null || gameField.getRegenerationController().isRegenerating() || jewel == null ||
                (destroyerBehaviour.getGameObject() != null &&
                        jewel.getPosition().equals(destroyerBehaviour.getGameObject().getPosition()))) {
            reportedMechnicsEnd();
        }
        else
        {
            if (isActive) {
                // Passes the step end to the behaviour before the readiness checks below.
                destroyerBehaviour.finishedStep();
                // A sleeping destroyer counts toward waking and, still asleep, ends the step.
                if (!isReadyToMove())
                    destroyerBehaviour.eat();
                // Readiness is checked again after eat, so any state change eat makes is seen
                // before deciding to move.
                if (isReadyToMove())
                    moveToNextPathPoint(new PowerUp.ICompletion() {
                        @Override
                        public void onComplete(Object object) {
                        }
                    });
                else
                    reportedMechnicsEnd();
            } else {
                // An inactive destroyer only counts toward its respawn here.
                tryRespawn();
            }
        }
    }

    /**
     * Ready means any state other than SLEEP, DEAD and DYING.
     */
    public boolean isReadyToMove() {
        return destroyerBehaviour.getDestroyerState() != BDestroyer.DestroyerState.SLEEP &&
                destroyerBehaviour.getDestroyerState() != BDestroyer.DestroyerState.DEAD &&
                destroyerBehaviour.getDestroyerState() != BDestroyer.DestroyerState.DYING;
    }

    /**
     * Counts middle-layer jewels at valid positions whose type matches. It reads the real type
     * when the jewel's behaviour asks for real-type checks and the visible type otherwise.
     */
    private int getCountOnField(JewelType type) {
        int res = 0;
        for (Jewel jewel : gameField.getLayer(IGameField.Layer.Middle)) {
            JewelType t;
            if (jewel.getBehaviour().isInCombinationSearchCheckRealType()) t = jewel.getRealType();
            else t = jewel.getType();
            if (t == type && GameFieldConfiguration.isValidPosition(jewel.getPosition()))
                res++;
        }
        return res;
    }

    @Override
    public boolean hasPostAction() {
        return true;
    }

    @Override
    public void onStepDone() {
        // After a step, a dead destroyer counts toward its respawn only while the game state is
        // Playing.
        if(destroyerBehaviour != null && destroyerBehaviour.getDestroyerState() == BDestroyer.DestroyerState.DEAD &&
                gameField.getGameScene().getStateManager().getGameState() == GameStatusManager.EGameState.Playing)
            tryRespawn();
    }

    /**
     * Moves the destroyer from its current path point to the next usable jewel after it, wrapping
     * around the path. The start is the destroyer's jewel position, or the first path point when
     * it has no jewel. If that position is not on the path, nothing moves and the end is reported.
     */
    public void moveToNextPathPoint(PowerUp.ICompletion completion) {
        Jewel jewel = destroyerBehaviour.getGameObject();
        Position currPosition = null;
        if(jewel == null)
            currPosition = path.get(0).getPosition();
        else
            currPosition = jewel.getPosition();
        boolean isMoved = false;
        for(int i = 0; i < path.size(); i++)
            if(path.get(i).getPosition().equals(currPosition)) {
                Jewel destinationJewel = null;
                // The walk starts at the point after the current one. Example: with four points
                // and the destroyer at index 2, it checks 3, then wraps to 0 (recorded as
                // startPosition), and stops at the first usable jewel; if 0 is usable the
                // trajectory is [p3, p0]. It stops after path.size() points, and destinationJewel
                // may then still be null.
                i++;
                Position startPosition = null;
                int helpValue = 0;
                List<Position> trajectory = new ArrayList<>();
                // walk the path cyclically until a jewel suitable as destination is found
                do {
                    // Wraps the index so the walk can go on past the last point.
                    i %= path.size();
                    PositionWithType point = path.get(i);
                    Jewel tempDestinationJewel = gameField.elementWithIndex(point.getPosition().getRow(), point.getPosition().getColoumn());
                    if (tempDestinationJewel != null && tempDestinationJewel.getRealType().isBaseType() &&
                            tempDestinationJewel.isJewelNormalForDismiss() )
                        destinationJewel = tempDestinationJewel;
                    trajectory.add(point.getPosition());
                    if(i == 0)
                        startPosition = point.getPosition();
                    helpValue++;
                    i++;
                } while (destinationJewel == null && helpValue < path.size());

                destroyerBehaviour.moveOn(trajectory, destinationJewel, startPosition, completion);
                // The loop adds at least one point, so once the current position is found the move
                // counts as made and no end is reported here.
                isMoved = !trajectory.isEmpty();
                break;
            }
        if(!isMoved) {
            reportedMechnicsEnd();
        }
    }


    @Override
    public void onComplete(Object object) {
        reportedMechnicsEnd();
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    @Override
    public boolean isValidForBoosterImpactedStepEnd() {
        return true;
    }
}
