/*
 * Runs a match-three board: jewel callbacks (swap, slide, shift, appear, shake, dismiss) lead to
 * drops and to Match3Engine searches, and each found combination goes to the mechanics, then to
 * the union coordinator, then to GameFieldCleaner. Only when a search finds nothing does the field
 * close the player's step, unlock the interface and look for a hint swap. The constructor builds
 * the helpers that need only this field. create() builds the pool, drop manager and engine, and
 * onImplemented() then wires teleports. updateQueues() must run before any step or booster method,
 * because those use mechanicsController. The flags lockedUpdate, didEndStep and isBoosterImpacted
 * are shared by these paths and decide whether a refresh may end the step.
 */
package com.jalnoza.doodlejewels.controller.game.field;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.PerformanceCounter;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.AnimationHelper;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.engine.CombinationsManager;
import com.jalnoza.doodlejewels.controller.game.engine.Match3Engine;
import com.jalnoza.doodlejewels.controller.game.engine.RefillControlEngine;
import com.jalnoza.doodlejewels.controller.game.jewel.FieldTile;
import com.jalnoza.doodlejewels.controller.game.jewel.IDismissible;
import com.jalnoza.doodlejewels.controller.game.jewel.IceWall;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.JewelShaker;
import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BMegaBonus;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.ExtractCombinationManager;
import com.jalnoza.doodlejewels.controller.game.managers.GameFieldCleaner;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.game.managers.MagnetFieldLinesManager;
import com.jalnoza.doodlejewels.controller.game.managers.PowerUpCreator;
import com.jalnoza.doodlejewels.controller.game.managers.TouchManager;
import com.jalnoza.doodlejewels.controller.game.managers.appearance.FieldAppearance;
import com.jalnoza.doodlejewels.controller.game.managers.drop.DropElementsManager;
import com.jalnoza.doodlejewels.controller.game.managers.drop.IDrop;
import com.jalnoza.doodlejewels.controller.game.managers.pool.JewelsPool;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.PowerUpsManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.SpecialPowerUpManager;
import com.jalnoza.doodlejewels.controller.game.managers.teleport.TeleportController;
import com.jalnoza.doodlejewels.controller.game.managers.teleport.TeleportHelper;
import com.jalnoza.doodlejewels.controller.game.managers.teleport.WallsManager;
import com.jalnoza.doodlejewels.controller.game.managers.teleport.WallsManagerImpl;
import com.jalnoza.doodlejewels.controller.game.mechanics.GameMechanic;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.PairedObject;
import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.TutorialType;
import com.jalnoza.doodlejewels.models.interfaces.IJewelEvents;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.level.RestrictionElement;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;
import com.jalnoza.doodlejewels.models.objects.ObjectPair;
import com.jalnoza.doodlejewels.tools.Position;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;
import com.jalnoza.swipe.SwipesController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameField extends GameFieldData implements IGameField, IJewelEvents, IDrop {

    /**
     * When true, updateGameField returns at once and didAppear skips its follow-up update; it is
     * set through lockUpdates.
     */
    private boolean lockedUpdate = false;
    /**
     * Latch read by reportStepsAccordingTo. didEndStep() sets it once the mechanics controller
     * reports a completed step; didSwappedJewels and create reset it to false.
     */
    private boolean didEndStep = false;

    private Pool<Jewel> jewelPool;
    private PowerUpsManager bonusManager;
    private SpecialPowerUpManager specialPowerUpManager;
    private DropElementsManager dropElementsManager;
    private GFGlintController glintController;
    private RefillControlEngine refillControlEngine;
    private FieldAppearance fieldAppearance;
    private ObjectPair currentPossibleSwap;
    private CombinationsManager combinationManager;
    private MechanicsController mechanicsController;
    private AnimationsManager animationManager;
    private PowerUpCreator unionCoordinator;
    private ExtractCombinationManager extractCombinationManager;
    private MagnetFieldLinesManager magnetField;
    private TeleportController teleportController;
    private WallsManager wallsManager;
    /**
     * Read by MechanicsController through the Impact callback built in updateQueues. It is cleared
     * when a step end is reported and in onStart.
     */
    private boolean isBoosterImpacted = false;
    private Match3Engine engine;

    /**
     * Jewels picked by the latest placeBombs call; it is cleared at the start of each call and on
     * dispose.
     */
    private List<Jewel> bombed = new ArrayList<>();

    private FieldCreator fieldCreator;

    private Actor fieldActor;
    private SwipesController swipesRenderer;
    private TouchManager tapManager;
    private boolean isGameStarted = false;
    private RegenerationController regenerationController;

    private PerformanceCounter performance = new PerformanceCounter("engine speed");

    /**
     * Builds only the helpers that take this field; jewelPool, dropElementsManager, engine and
     * mechanicsController stay null until create() and updateQueues() run.
     */
    public GameField() {
        animationManager = new AnimationsManager(this);
        unionCoordinator = new PowerUpCreator();
        fieldCreator = new FieldCreator(this);
        regenerationController = new RegenerationController(this);
        glintController = new GFGlintController(this);
        extractCombinationManager = new ExtractCombinationManager(this);
        magnetField = new MagnetFieldLinesManager(this);
        tapManager = new TouchManager(this, getAim());
        combinationManager = new CombinationsManager(this);
        fieldAppearance = new FieldAppearance(this);
        fieldActor = new Actor();
    }

    /**
     * Drops everything first so gravity fills holes before matching, then refreshes only if
     * placement validates and the scene is unlocked; any failed check leaves the board for a later
     * callback to update.
     */
    @Override
    public void updateGameField() {
        if (lockedUpdate) return;
        if (EDITOR_MODE) return;
        dropElementsManager.dropAll();
        if (!PlaceManagerHelper.validate(this)) {
            return;
        }
        if (!getGameScene().isUnlocked()) {
            return;
        }
        refresh();
    }

    /**
     * If a combination was found and removed, the step is not over: the removal leads to dismiss
     * and appear callbacks that call updateGameField again. Only a search with no result reports
     * the step end and looks for a hint.
     */
    public void refresh() {
        List<Combination> combinations = updateFieldWithouReport();
        if (!combinations.isEmpty()) return;
        reportStepsAccordingTo();
        checkFieldOnPossibleCombination();
    }

    @Override
    public List<Combination> updateFieldWithouReport() {
        List<Combination> combinations = getCombinations();
        updateWithCombinations(combinations);
        return combinations;
    }

    public List<Combination> getCombinations() {
        return engine.getCombinations(this, false);
    }

    /**
     * Restricts the engine search to the swinging jewel's row and column, passing the flag through
     * unchanged.
     */
    public List<Combination> getCombinations(boolean searchAroundSwinging, Jewel swinging) {
        return engine.findCombinationsWith(this, swinging.getRow(), swinging.getColumn(), searchAroundSwinging);
    }

    /**
     * Ends the step when none was started, or when a started step is confirmed by didEndStep(), or
     * when the latch is already set. The short-circuit means didEndStep() is only consulted for a
     * started step. If the step does not end, the method returns without clearing
     * isBoosterImpacted.
     */
    private void reportStepsAccordingTo() {
        if (!isAbleToEndStep()) {
            return;
        }

        if ((!isStepStarted() || didEndStep()) || didEndStep) {
            if (PlaceManagerHelper.validate(this)) {
                if (getGameScene().isUnlocked()) {
                    reportEnd();
                    // The interface is unlocked only while the game is still Playing and no
                    // permanent lock is held, so a finishing or lost game keeps input blocked.
                    if (getGameScene().getStateManager().getGameState() == GameStatusManager.EGameState.Playing) {
                        if (!getGameScene().isPermanentLockOfUserInterface()) {
                            UserInterfaceController.getInstance().unlockUserInterface();
                        }
                    }
                }
            }
        } else {
            return;
        }
        this.isBoosterImpacted = false;
    }


    /**
     * Requires valid placement and an unlocked scene; under a permanent interface lock it also
     * waits until no objects are flying.
     */
    private boolean isAbleToEndStep() {
        return PlaceManagerHelper.validate(this) &&
                (!this.getGameScene().isPermanentLockOfUserInterface() || this.getGameScene().noFlyingObjects()) &&
                getGameScene() != null && getGameScene().isUnlocked();
    }

    /**
     * Calls onStepEnded on every invocation, so each settled refresh during a started step
     * notifies the mechanics controller. The latch is set only when the controller also reports
     * that it has completed.
     */
    private boolean didEndStep() {

        boolean stepEnded = mechanicsController.onStepEnded();

        if (stepEnded && mechanicsController.isCompleted()) {
            didEndStep = true;
            return true;
        }
        return false;
    }

    /**
     * Uses the stricter validateFieldForRefresh. Scene notification, glint timer restart, clearing
     * the started flag, interface unlock, refill queue step finish and onStepDone on each mechanic
     * follow in that order. The unlock and the refill step finish are skipped under a permanent
     * lock.
     */
    private void reportEnd() {
        if (PlaceManagerHelper.validateFieldForRefresh(this)) {
            if (!getGameScene().isPermanentLockOfUserInterface() || this.getGameScene().noFlyingObjects()) {
                getGameScene().stepEnded();
            }
            // Restarting here makes the idle glint count from the end of the step.
            glintController.restartTimer();
            direcltySetStepStarted(false);
            if (!getGameScene().isPermanentLockOfUserInterface()) {
                UserInterfaceController.getInstance().unlockUserInterface();
                refillControlEngine.getQueueController().stepFinished();
            }

            for (int i = 0; i < getMechanics().size(); i++) {
                getMechanics().get(i).onStepDone();

            }
        }
    }

    /**
     * Runs only once every queued mechanic has completed and the board is valid and unlocked. The
     * regeneration controller (also returned by getGameFieldGenerator) supplies a combo swap,
     * which is stored and handed to the scene as the hint.
     */
    private void checkFieldOnPossibleCombination() {
        if (mechanicsController.isCompleted() && PlaceManagerHelper.validate(this) && getGameScene().isUnlocked()) {
            if (regenerationController.isRegenerationAvailable()) {
                currentPossibleSwap = getGameFieldGenerator().searchComboSwapWhenRegenerating(false);
                if (getGameScene() != null) {
                    getGameScene().setHintJewel(currentPossibleSwap);
                }
            }
        }
    }

    /**
     * Sets the controller's regenerating state; lockRegeneration below calls a different
     * controller method.
     */
    public void lockRegenerations(boolean lock) {
        regenerationController.setRegenerating(lock);
    }

    /**
     * Iterates combinations from last to first, with every mechanic seeing one combination before
     * the next: for [A, B] all mechanics get B, then all get A. Unions are built from the full
     * list before GameFieldCleaner removes the combinations.
     */
    @Override
    public void updateWithCombinations(List<Combination> combinations) {
        if (combinations.isEmpty()) return;

        for (int i = combinations.size() - 1; i >= 0; i--) {
            for (GameMechanic mechanic : getMechanics()) {
                mechanic.combinationFounded(combinations.get(i));
            }
        }

        getUnionCoordinator().makeAllPossibleUnions(combinations);
        GameFieldCleaner.removeCombinations(combinations);
    }

    @Override
    public void generateWith(LevelObject levelObject) {
        // Same as generateFieldWithoutCombinations except that the refill queue is not activated.
        fieldCreator.initializeField(levelObject);
    }

    /**
     * Passes isImmediate false, so the scene animates gravitation before the jewels drop in the
     * new direction.
     */
    @Override
    public void rotateDropDirectionTo(DropDirection direction) {
        updateDropDirection(direction, false);
        dropAll();
    }

    @Override
    public void dropSelectionForPosition(Position p) {
        getTapManager().dropSelectionForPosition(p);
    }

    @Override
    public boolean isOnTheLastRow(int row, int column) {
        return dropElementsManager.isOnTheLastRow(row, column);
    }

    @Override
    public Jewel elementWithIndex(int row, int column) {
        return getPlaceManager().getJewelWithIndexes(row, column);
    }

    @Override
    public void extractCombination(Combination combination) {
        getCombinationManager().extractCombination(combination);
    }

    /**
     * The drop manager is updated with the current empty tiles before the scene hears of the
     * change; isImmediate true (used by create) suppresses the gravitation animation.
     */
    public void updateDropDirection(DropDirection newDirection, boolean isImmediate) {
        dropElementsManager.update(newDirection, getEmptyTiles());
        if (getGameScene() != null) {
            getGameScene().updatedDropDirection(newDirection);
            if (!isImmediate) {
                getGameScene().animateGravitation();
            }
        }
    }

    /**
     * Order matters: the pool exists before the drop manager that takes it, and the drop direction
     * is set before the engine is built. The initial direction is the first entry of the level's
     * direction list, so that list must be non-empty. The engine works over the live middle layer,
     * empty tiles, walls and the level's regenerating types.
     */
    public void create() {
        swipesRenderer = new SwipesController(getStage().getCamera(), Resources.getTexture(RBaseLoader.ETextureKeys.gradient), 100);
        jewelPool = new JewelsPool(this, JewelsFactory.getSharedInstance());
        bonusManager = new PowerUpsManager(this, getGameScene());
        specialPowerUpManager = new SpecialPowerUpManager(this.getAnimationManager(), getUnionCoordinator());
        dropElementsManager = new DropElementsManager(this, jewelPool, this);
        DropDirection initDropDirection = getGameLevelConfig().getDirections().get(0);
        updateDropDirection(initDropDirection, true);
        didEndStep = false;

        engine = new Match3Engine(
                getLayer(IGameField.Layer.Middle),
                getEmptyTiles(),
                getWalls(),
                getGameLevelConfig().getImRegeneratingTypes()
        );
    }

    /**
     * Needs the walls and the drop manager from create(). Teleport pairs are built from walls and
     * restriction elements. The same controller is given to the drop manager, and both ends of
     * every pair go to the scissors controller: two pairs give four positions, key then value for
     * each pair.
     */
    public void onImplemented() {
        wallsManager = new WallsManagerImpl(getWalls());

        final ArrayList<RestrictionElement> restrictionsElements = getGameLevelConfig().getRestrictionsElements();

        final List<PairedObject<Wall, Wall>> listOfTeleports = TeleportHelper.getListOfTeleports(wallsManager, restrictionsElements);
        TeleportController controller = new TeleportController(listOfTeleports);

        teleportController = controller;

        dropElementsManager.setTeleportController(controller);

        final List<Position> positions = new ArrayList<>();
        for (int i = 0; i < listOfTeleports.size(); i++) {
            PairedObject<Wall, Wall> pair = listOfTeleports.get(i);

            positions.add(pair.getKey().getaPos());
            positions.add(pair.getValue().getaPos());
        }

        getScissorsController().configure(positions);
    }

    /**
     * Replaces the controller and its queue. The Impact callback reads the live isBoosterImpacted
     * field, so later calls to setBoosterImpacted are seen without rebuilding.
     */
    public void updateQueues(List<GameMechanic> mechanics) {
        mechanicsController = new MechanicsController(this, mechanics, new MechanicsController.Impact() {
            @Override
            public boolean isImpacted() {
                return isBoosterImpacted;
            }
        });
    }

    /**
     * Queues a mechanic that asked to run; step end and hint search wait until the controller
     * reports it completed.
     */
    public void demandExecution(GameMechanic requestedMechanic) {
        mechanicsController.enqueue(requestedMechanic);
    }

    /**
     * Tells the controller the mechanic has finished, which feeds isCompleted in didEndStep and
     * checkFieldOnPossibleCombination.
     */
    public void onMechanicFinishedPostAction(GameMechanic mechanic) {
        mechanicsController.onComplete(mechanic);
    }

    @Override
    public void dropAll() {
        dropElementsManager.dropAll();
    }

    /**
     * Counts the move and marks the step started in the scene, then locks input until
     * reportStepsAccordingTo or reportEnd unlocks it, and lastly starts the step in the mechanics
     * controller.
     */
    @Override
    public void didSwapJewels() {
        getGameScene().reportStep();
        getGameScene().stepStarted();
        UserInterfaceController.getInstance().lockUserInterface();

        mechanicsController.onStepStarted();
    }

    @Override
    public void startedDismiss(Jewel jewel, JewelType type) {
        for (GameMechanic mechanic : getMechanics()) {
            mechanic.startedDismiss(jewel);
        }
    }

    public void dismissedUnitingCombo(ArrayList<Jewel> jewels, Jewel jewel) {
        for (GameMechanic mechanic : getMechanics()) {
            mechanic.comboDismissed(jewels, jewel);
        }
    }

    /**
     * Two checks: the level config must have data for the type, and the game's running list must
     * show a count above zero. The loop stops at the first entry with that type, so entries [(T,
     * 0), (T, 3)] give false.
     */
    public boolean isTargetType(JewelType type) {
        SpecialGameData data = getGameLevelConfig().getDataWithType(type);
        if (data == null) {
            return false;
        }

        boolean isTarget = false;
        for (SpecialGameData gameData : getGameScene().getGame().getArrayWithSpecialGameTypes()) {

            if (gameData.getType() == type) {
                if (gameData.getCount() > 0) {
                    isTarget = true;
                }
                break;
            }
        }

        return isTarget;
    }

    public void emptyCellDemandDismiss(Position position) {
        for (GameMechanic mechanic : getMechanics()) {
            mechanic.emptyCellDemandDismiss(position);
        }
    }

    /**
     * Mechanics are notified before the scene; the scene call passes null as its third argument.
     */
    public void dismissedCombo(Combination combo, Jewel dismissing) {
        for (GameMechanic mechanic : getMechanics()) {
            mechanic.comboDismissed(combo);
        }
        getGameScene().combinationDidDismiss(combo, dismissing, null);
    }

    @Override
    public void didSwappedJewels(Jewel jewel1, Jewel jewel2) {
        didStep(false);
        for (GameMechanic mechanic : getMechanics()) {
            mechanic.swapped(jewel1, jewel2);
        }
    }

    public void positionDismissDemanded(Position position) {
        for (GameMechanic mechanic : getMechanics()) {
            mechanic.positionDismissDemanded(position);
        }
    }

    /**
     * Only IceWall obstacles reach the mechanics; any other wall is ignored.
     */
    public void obstaclesDismissDemanded(Wall object) {
        if (object instanceof IceWall) {
            for (GameMechanic mechanic : getMechanics()) {
                mechanic.obstaclesDismissDemanded((IceWall) object);
            }
        }
    }

    /**
     * Mechanics only: no type report, pooling or refresh, unlike the Jewel overload.
     */
    public void didDismiss(IDismissible object) {
        for (int i = 0; i < getMechanics().size(); i++) {
            getMechanics().get(i).dismissed(object);
        }
    }

    @Override
    public void didDismiss(Jewel jewel) {
        this.didDismiss(jewel, true);
    }

    public void directlyReportType(JewelType type) {
        getGameScene().reportType(type);
    }

    /**
     * Layer membership is read before the mechanics run. The type reported follows the behaviour's
     * real-type rule, Encrusted jewels are not reported, and the refill engine always counts the
     * real type. Only a jewel outside the over-tiles layer and with freeOperation true goes back
     * to the pool. If every jewel is then NORMAL the board is updated; otherwise it only drops,
     * leaving the update to the last settling jewel.
     */
    public void didDismiss(Jewel jewel, boolean freeOperation) {
        boolean isJewelPlacedInAboveLayer = getOverTilesLayer().contains(jewel);

        if (jewel.getRealType() != JewelType.Encrusted) {
            directlyReportType(jewel.getBehaviour().isInCombinationSearchCheckRealType() ? jewel.getRealType() : jewel.getType());
        }

        refillControlEngine.elementDismissed(jewel.getRealType());

        for (GameMechanic mechanic : getMechanics()) {
            mechanic.dismissed(jewel);
        }
        getDropElementsManager().onDismiss(jewel);

        if (!isJewelPlacedInAboveLayer && freeOperation) {
            jewelPool.free(jewel);
            if (!PlaceManagerHelper.isThereAnyJewelThatNotInState(this, JewelState.NORMAL)) {
                updateGameField();
            } else {
                dropAll();
            }
        }
    }

    @Override
    public void didAppear(Jewel jewel) {
        didAppear(jewel, false);
    }

    /**
     * State and appearing animation are set, and mechanics are told, even while updates are
     * locked. skipUpdate lets a caller add jewels without triggering a search each time.
     */
    public void didAppear(Jewel jewel, boolean skipUpdate) {
        jewel.setState(JewelState.NORMAL);
        jewel.performAppearingAnimation(false);

        for (GameMechanic mechanic : getMechanics()) {
            mechanic.appeared(jewel);
        }

        if (lockedUpdate == true) {
            return;
        }

        if (!skipUpdate) {
            // While the game is being finished by clearing bonuses, each appearance with no
            // uniting jewel schedules the remaining power-ups to go off before the update.
            boolean shouldRemoveAllBonuses = getGameScene().getStateManager().getGameState() == GameStatusManager.EGameState.FinishingGameByClearingLevelFromBonuses;
            if (shouldRemoveAllBonuses) {
                if (!PlaceManagerHelper.isThereAnyJewelThatInState(this, JewelState.UNITING)) {
                    boom();
                }
            }
            updateGameField();
        }

    }

    /**
     * Returns while any jewel is still SLIDING, so only the last slide triggers the update: with
     * three sliding jewels, the first two callbacks return and the third updates.
     */
    @Override
    public void didSlide(Jewel jewel) {
        for (GameMechanic mechanic : getMechanics()) {
            mechanic.dropped(jewel);
        }
        List<Jewel> jewels = getPlaceManager().getJewels();
        for (Jewel j : jewels) {
            if (j.getState() == JewelState.SLIDING) {
                return;
            }
        }
        updateGameField();
    }

    @Override
    public void didShiftedDawn(Jewel jewel) {
        // A negative row gets no mechanic notification and no search.
        if (jewel.getPosition().getRow() < 0) {
            return;
        }
        for (GameMechanic mechanic : getMechanics()) {
            mechanic.dropped(jewel);
        }
        updateWith(jewel);
    }

    /**
     * Searches only around the jewel's row and column and removes what it finds. A full update
     * follows only when every jewel is NORMAL, so a settling board is not refreshed mid-move.
     */
    private void updateWith(Jewel jewel) {
        int row = jewel.getRow();
        int column = jewel.getColumn();

        List<Combination> combinations = engine.findCombinationsWith(this, row, column, false);

        updateWithCombinations(combinations);
        if (!PlaceManagerHelper.isThereAnyJewelThatNotInState(this, JewelState.NORMAL)) {
            updateGameField();
        }
    }

    private boolean testMatchable(Jewel jewel) {
        int row = jewel.getRow();
        int column = jewel.getColumn();

        JewelType type = getTypeOf(row, column);
        JewelType typeRight = getTypeOf(row, column + 1);
        JewelType typeDown = getTypeOf(row + 1, column);
        JewelType typeLeft = getTypeOf(row, column - 1);
        JewelType typeUp = getTypeOf(row - 1, column);

        if (GameFieldConfiguration.isIndexValid(row, column + 1)) {
            if (type == typeRight) {
                if (GameFieldConfiguration.isIndexValid(row, column + 2)) {
                    if (type == getTypeOf(row, column + 2)) {
                        return true;
                    }
                }
            }
        }

        if (GameFieldConfiguration.isIndexValid(row + 1, column)) {
            if (type == typeDown) {
                if (GameFieldConfiguration.isIndexValid(row + 2, column)) {
                    if (type == getTypeOf(row + 2, column)) {
                        return true;
                    }
                }
            }
        }

        if (GameFieldConfiguration.isIndexValid(row, column - 1) && type == typeLeft &&
                GameFieldConfiguration.isIndexValid(row, column + 1) && type == typeRight) {
            return true;
        }

        if (GameFieldConfiguration.isIndexValid(row - 1, column) && type == typeUp &&
                GameFieldConfiguration.isIndexValid(row + 1, column) && type == typeDown) {
            return true;
        }

        if ((GameFieldConfiguration.isIndexValid(row + 1, column) && type == typeDown &&
                GameFieldConfiguration.isIndexValid(row, column + 1) && type == typeRight &&
                GameFieldConfiguration.isIndexValid(row + 1, column + 1) && type == getTypeOf(row + 1, column + 1))) {
            return true;
        }

        if (GameFieldConfiguration.isIndexValid(row - 1, column) && type == typeUp) {
            if (GameFieldConfiguration.isIndexValid(row - 2, column)) {
                if (type == getTypeOf(row - 2, column)) {
                    if (GameFieldConfiguration.isIndexValid(row, column - 1) && type == typeLeft) {
                        if (GameFieldConfiguration.isIndexValid(row, column - 2)) {
                            if (type == getTypeOf(row, column - 2)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    private JewelType getTypeOf(int row, int column) {
        Jewel jewel = elementWithIndex(row, column);
        if (jewel != null) {
            return jewel.getBehaviour().isInCombinationSearchCheckRealType() ? jewel.getRealType() : jewel.getType();
        } else {
            return null;
        }
    }

    public void addMechanic(GameMechanic mechanic) {
        getMechanics().add(mechanic);
    }

    /**
     * Only true triggers anything: the step starts in the mechanics controller, each mechanic gets
     * onBoosterApplied and the scene is told. false just clears the flag.
     */
    public void setBoosterImpacted(boolean boosterImpacted) {
        isBoosterImpacted = boosterImpacted;
        if (boosterImpacted) {
            mechanicsController.onStepStarted();
            for (int i = 0; i < getMechanics().size(); i++) {
                getMechanics().get(i).onBoosterApplied();
            }

            if (getGameScene() != null) {
                getGameScene().onBooster(true);
            }
        }
    }

    public boolean isBoosterImpacted() {
        return isBoosterImpacted;
    }

    public Jewel obtain() {
        return jewelPool.obtain();
    }

    @Override
    public void stepStarted() {
        for (int i = 0; i < getMechanics().size(); i++) {
            getMechanics().get(i).didStartStep();
        }
        dropElementsManager.onStepStarted();
    }

    /**
     * Resets the mechanics queue before the mechanics start, and clears the booster flag; dispose
     * resets isGameStarted to false.
     */
    public void onStart() {
        mechanicsController.resetQueue();
        for (int i = 0; i < getMechanics().size(); i++) {
            getMechanics().get(i).onGameStart();
        }
        isBoosterImpacted = false;
        isGameStarted = true;
    }

    /**
     * During an active Spider tutorial, shakes do not trigger a local search.
     */
    @Override
    public void didShake(Jewel destroyedJewel) {
        if (getGameScene() != null) {
            if (getGameScene().getTutorialController().isActive() && (getGameScene().getTutorialController().getType() == TutorialType.Spider)) {
                return;
            }
        }
        updateWith(destroyedJewel);
    }

    @Override
    public PowerUpsManager getBonusManager() {
        return bonusManager;
    }

    @Override
    public SpecialPowerUpManager getSpecialPowerUpManager() {
        return specialPowerUpManager;
    }

    @Override
    public AnimationsManager getAnimationManager() {
        return animationManager;
    }

    @Override
    public ExtractCombinationManager getExtractCombinationManager() {
        return extractCombinationManager;
    }

    /**
     * Middle is the place manager's live jewel list, so changes through it change the board. A
     * constant not listed here yields null.
     */
    @Override
    public List<Jewel> getLayer(IGameField.Layer layer) {
        switch (layer) {
            case Bottom:
                return getBottomLayer();
            case AboveBottom:
                return getOverTilesLayer();
            case Middle:
                return getPlaceManager().getJewels();
            case AboveMiddle:
                return getAboveMiddleLayer();
        }
        return null;
    }

    /**
     * Writes the step-end latch directly; didSwappedJewels passes false.
     */
    public void didStep(boolean ended) {
        this.didEndStep = ended;
    }

    @Override
    public void lockUpdates(boolean lock) {
        this.lockedUpdate = lock;
    }

    @Override
    public void stepEnded() {
    }

    /**
     * The refill queue is activated only if a RefillControlEngine was set before this call.
     */
    public void generateFieldWithoutCombinations(LevelObject levelObject) {
        fieldCreator.initializeField(levelObject);
        if (refillControlEngine != null) {
            refillControlEngine.getQueueController().activate();
        }
    }

    /**
     * Calls super.update before advancing the field actor, the glint timer and the swipe renderer
     * by the same delta.
     */
    @Override
    public void update(float delta) {
        super.update(delta);
        fieldActor.act(delta);
        glintController.act(delta);
        this.swipesRenderer.act(delta);
    }

    public void drawSuperSwipes(Batch batch, float parentAlpha) {
        swipesRenderer.draw(batch, 1.f);
    }

    public void proceedAppearing() {
        getFieldAppearance().proceed();
    }

    /**
     * Eligible jewels are non-null, at a valid position, of a base type, able to shift down and
     * not OUT_OF_GAMEFIELD; duplicates are skipped. count is clamped to the eligible number, and
     * each pick is converted after countBombed * 0.1 s. count 5 with 3 eligible gives 3 bombs at
     * 0, 0.1 and 0.2 s.
     */
    public void placeBombs(int count) {
        // Each conversion bombs only its own picks: the jewels of an earlier pass are back in play
        // as plain jewels by now.
        bombed.clear();
        ArrayList<Jewel> availibleForBomb = new ArrayList<Jewel>();
        for (Jewel jewel : getPlaceManager().getJewels()) {
            if (jewel != null && GameFieldConfiguration.isValidPosition(jewel.getPosition())) {
                if (jewel.getType().isBaseType() && DropElementsManager.canBeShiftedDown(jewel) && jewel.getState() != JewelState.OUT_OF_GAMEFIELD) {
                    if (!availibleForBomb.contains(jewel)) {
                        availibleForBomb.add(jewel);
                    }
                }
            }
        }

        if (count > availibleForBomb.size()) {
            count = availibleForBomb.size();
        }

        Collections.shuffle(availibleForBomb);
        int countBombed = 0;
        for (int i = 0; i < count; i++) {
            // Each pass takes the head of the shuffled list, so the bombed jewels are a random
            // subset of at most count eligible jewels.
            if (!bombed.contains(availibleForBomb.get(0))) {
                bombed.add(availibleForBomb.get(0));
                availibleForBomb.remove(0);
            }
        }

        for (Jewel jewel : bombed) {
            // The Action returns true, so it finishes after one act and turns its jewel into the
            // provided power-up through a one-element union.
            jewel.addAction(Actions.delay(countBombed * 0.1f, new Action() {

                @Override
                public boolean act(float delta) {
                    ArrayList<Jewel> colors = new ArrayList<Jewel>();
                    colors.add(jewel);
                    getUnionCoordinator().unite(colors, jewel, getBonusManager().providePowerup(), true);

                    return true;
                }
            }));
            countBombed++;
        }

        // With nothing bombed no union runs, so the board is refreshed here directly.
        if (countBombed == 0) {
            updateGameField();
        }
    }

    /**
     * Uses a 0.05 s delay; removeBonuses runs the same path with no delay.
     */
    private void boom() {
        float delay = 0.05f;
        explodePowerUpsWithDelay(delay);
    }

    /**
     * MegaStone jewels first get their behaviour reset to their visible type. Each bonus is locked
     * for dismissing until its delayed run, then fires only if it is fit to dismiss and NORMAL or
     * Shaking. The bonus list is read again at run time. A MegaBonus is dismissed directly, with
     * its gem map cleared, only when every remaining bonus is a MegaBonus; two MegaBonus jewels
     * and nothing else give a count of 2 equal to the size 2. Otherwise power-up types go through
     * the bonus manager and other types are dismissed.
     */
    private void explodePowerUpsWithDelay(float delay) {
        ArrayList<Jewel> arrBonus = PlaceManagerHelper.getBonusJewels(this);
        for (int i = 0; i < arrBonus.size(); i++) {
            if (arrBonus.get(i).getRealType() != JewelType.MegaBonus) {
                if (arrBonus.get(i).getRealType() == JewelType.MegaStone) {
                    arrBonus.get(i).updateBehaviourForType(arrBonus.get(i).getType());
                }
            }
        }
        for (Jewel tempJewel : arrBonus) {

            tempJewel.setLockedForDissmissing(true);
            tempJewel.addAction(Actions.delay(delay, Actions.run(new Runnable() {
                @Override
                public void run() {
                    Jewel jewel = tempJewel;
                    jewel.setLockedForDissmissing(false);
                    if (!tempJewel.isLockedForDissmissing()) {
                        if (tempJewel.isJewelNormalForDismiss()) {
                            if (tempJewel.getState() == JewelState.NORMAL || tempJewel.getState() == JewelState.Shaking) {
                                ArrayList<Jewel> arrBonus = PlaceManagerHelper.getBonusJewels(GameField.this);
                                int megaBonusesCount = 0;
                                for (int i = 0; i < arrBonus.size(); i++) {
                                    if (arrBonus.get(i).getRealType() == JewelType.MegaBonus) {
                                        megaBonusesCount++;
                                    }
                                }
                                if (tempJewel.getRealType() == JewelType.MegaBonus && megaBonusesCount == arrBonus.size()) {
                                    BMegaBonus megaBeh = (BMegaBonus) tempJewel.getBehaviour();
                                    megaBeh.getGemsMap().clear();
                                    tempJewel.dismiss();
                                } else {
                                    if (tempJewel.getRealType().isPowerUp()) {
                                        getBonusManager().use(tempJewel);
                                    } else {
                                        tempJewel.dismiss();
                                    }
                                }
                            }
                        }
                    }
                }
            })));
        }
    }

    /**
     * Counts bonus jewels on the board at call time.
     */
    public int getBonusesCount() {
        return PlaceManagerHelper.getBonusJewels(this).size();
    }

    public void removeBonuses() {
        float delay = 0f;
        explodePowerUpsWithDelay(delay);
    }

    /**
     * Uses force 1.
     */
    public void performShakeWave(Jewel jewel) {
        performShakeWave(jewel, 1);
    }

    public void performShakeWaveInRadius(Jewel jewel) {
        if (jewel != null) {
            if (jewel.getPosition() != null) {
                performShakeWaveInRadius(jewel.getPosition());
            }
        }
    }

    /**
     * Shakes each NORMAL or Shaking object around the position with force 2, pushed from that
     * position, and returns whether any was shaken; a null position returns false.
     */
    public boolean performShakeWaveInRadius(Position jewelPosition) {
        boolean isJewelsOnTheRadius = false;
        if (jewelPosition != null) {
            ArrayList<Jewel> temp = PlaceManagerHelper.getObjectsAround(this, jewelPosition);
            for (int i = 0; i < temp.size(); i++) {
                if (temp.get(i).getState() == JewelState.NORMAL || temp.get(i).getState() == JewelState.Shaking) {
                    isJewelsOnTheRadius = true;
                    JewelShaker.shake(this, temp.get(i), jewelPosition, 2.f);
                }
            }

        }

        return isJewelsOnTheRadius;
    }

    /**
     * The jewel itself and the jewels on its straight lines are excluded, so only the rest of the
     * board shakes, each from the jewel's position with the given force.
     */
    public void performShakeWave(Jewel jewel, float force) {
        ArrayList<Jewel> directionJewels = PlaceManagerHelper.getJewelsInStraigthDirections(jewel);
        directionJewels.add(jewel);
        for (int i = 0; i < getPlaceManager().getJewels().size(); i++) {
            Jewel j = getPlaceManager().getJewels().get(i);
            if (!directionJewels.contains(j)) {
                if (j.getState() == JewelState.NORMAL || j.getState() == JewelState.Shaking) {
                    JewelShaker.shake(this, j, jewel.getPosition(), force);
                }
            }
        }
    }

    @Override
    public void makeCascadeWithDelays(ArrayList<Jewel> jewels) {
        int counter = 1;
        for (int i = 0; i < jewels.size(); i++) {
            final Actor actor = new Actor();
            getTechnicalLayer().add(actor);
            final Jewel temp = jewels.get(i);

            if (temp.getState() == JewelState.Shaking || temp.getState() == JewelState.NORMAL) {

                temp.setLockedForDissmissing(true);

                actor.addAction(Actions.delay(counter * 0.05f, new RunnableAction() {
                    @Override
                    public void run() {
                        temp.setLockedForDissmissing(false);
                        if (temp.getType().isPowerUp()) {
                            getBonusManager().use(temp);
                        }
                        getTechnicalLayer().remove(actor);
                    }
                }));
                counter++;
            }
        }
    }

    /**
     * Jewels are returned to the pool before super.dispose(); the game-started flag resets last.
     */
    @Override
    public void dispose() {
        poolAllLyaers();

        super.dispose();

        animationManager.clear();

        swipesRenderer.clear();

        bombed.clear();
        isGameStarted = false;
    }

    /**
     * Marks every jewel in every layer OUT_OF_GAMEFIELD, stops its actions and frees it, but
     * leaves the layer lists filled; clearAllLayers empties them.
     */
    public void poolAllLyaers() {
        IGameField.Layer[] layers = IGameField.Layer.values();
        for (IGameField.Layer layer : layers) {
            List<Jewel> jewelsLayer = getLayer(layer);
            for (Jewel jewel : jewelsLayer) {
                jewel.setState(JewelState.OUT_OF_GAMEFIELD);
                jewel.clearActions();
                jewelPool.free(jewel);
            }
        }
    }

    /**
     * Empties the lists without pooling anything, together with the scene's top layer, the
     * above-middle actors (removed from last to first) and the technical layer.
     */
    public void clearAllLayers() {
        IGameField.Layer[] layers = IGameField.Layer.values();
        for (IGameField.Layer layer : layers) {
            List<Jewel> jewelsLayer = getLayer(layer);
            jewelsLayer.clear();
        }
        getGameScene().getTopLayer().clear();
        for (int j = getActorsAboveMiddleLayer().size() - 1; j >= 0; j--) {
            getActorsAboveMiddleLayer().remove(j);
        }
        getTechnicalLayer().clear();
    }


    /**
     * Stopping the technical actors first cancels pending cascade runs before that layer is
     * cleared. Every layer's jewels are then marked OUT_OF_GAMEFIELD with their actions stopped,
     * and above-middle actors lose their actions but stay in place.
     */
    public void clearOutActions() {
        for (Actor actor : getTechnicalLayer()) {
            actor.clearActions();
        }
        getTechnicalLayer().clear();
        for (Jewel jewel : getPlaceManager().getJewels()) {
            jewel.clearActions();
        }
        IGameField.Layer[] layers = IGameField.Layer.values();
        for (IGameField.Layer layer : layers) {
            List<Jewel> jewelsLayer = getLayer(layer);
            for (Jewel jewel : jewelsLayer) {
                jewel.setState(JewelState.OUT_OF_GAMEFIELD);
                jewel.clearActions();
            }
        }

        for (int j = 0; j < getActorsAboveMiddleLayer().size(); j++) {
            getActorsAboveMiddleLayer().get(j).clearActions();
        }
    }

    /**
     * Skips the appearing animation: every jewel becomes NORMAL, snaps to its coordinates at scale
     * 1, and tiles and walls are set to scale 1.
     */
    public void quickAppearance() {
        IGameField.Layer[] layers = IGameField.Layer.values();
        for (IGameField.Layer layer : layers) {
            List<Jewel> jewelsLayer = getLayer(layer);
            for (Jewel jewel : jewelsLayer) {
                jewel.clearActions();
                jewel.setState(JewelState.NORMAL);
                jewel.updateCoordinates();
                jewel.setScale(1.f);
            }
        }
        for (FieldTile tile : getTiles()) {
            tile.setScale(1.f);
        }
        for (Wall wall : getWalls()) {
            wall.setScale(1.f);
        }
    }

    /**
     * Returns the first object in the layer whose position equals the given one, or null if none
     * does.
     */
    public Actor searchObjectWithPosition(IGameField.Layer layer, Position position) {
        Actor result = null;
        for (int i = 0; i < getLayer(layer).size(); i++) {
            if (getLayer(layer).get(i).getPosition().equals(position)) {
                result = getLayer(layer).get(i);
                break;
            }
        }
        return result;
    }

    public boolean isUniting() {
        return AnimationHelper.checkUnion(this);
    }

    public void makeGlint() {
        glintController.makeGlintAnimation();
    }

    public GFGlintController getGlintController() {
        return glintController;
    }

    public FieldAppearance getFieldAppearance() {
        return fieldAppearance;
    }

    public DropElementsManager getDropElementsManager() {
        return dropElementsManager;
    }

    public Pool<Jewel> getJewelPool() {
        return jewelPool;
    }

    public RefillControlEngine getRefillControlEngine() {
        return refillControlEngine;
    }

    public void setRefillControlEngine(RefillControlEngine refillControlEngine) {
        this.refillControlEngine = refillControlEngine;
    }

    @Override
    public PowerUpCreator getUnionCoordinator() {
        return unionCoordinator;
    }

    @Override
    public CombinationsManager getCombinationManager() {
        return combinationManager;
    }

    @Override
    public MagnetFieldLinesManager getMagnetField() {
        return magnetField;
    }

    @Override
    public TouchManager getTapManager() {
        return tapManager;
    }

    public ObjectPair getCurrentPossibleSwap() {
        return currentPossibleSwap;
    }

    public void setCurrentPossibleSwap(ObjectPair currentPossibleSwap) {
        this.currentPossibleSwap = currentPossibleSwap;
    }

    /**
     * Calls the controller's lockRegeneration, unlike lockRegenerations, which sets its
     * regenerating state.
     */
    public void lockRegeneration(boolean lock) {
        regenerationController.lockRegeneration(lock);
    }

    @Override
    protected boolean isRegenerating() {
        return regenerationController.isRegenerating();
    }

    public void didRegeneratedField() {
        getGameScene().regenerationComplete();
    }

    public boolean isGameStarted() {
        return isGameStarted;
    }

    public SwipesController getSwipesRenderer() {
        return swipesRenderer;
    }

    public RegenerationController getRegenerationController() {
        return regenerationController;
    }

    public FieldCreator getFieldCreator() {
        return fieldCreator;
    }

    public void willChangeGravitationNextMove() {
        getGameScene().willChangeGravitationNextMove();
    }

    /**
     * Returns the same RegenerationController as getRegenerationController.
     */
    public RegenerationController getGameFieldGenerator() {
        return regenerationController;
    }

    public TeleportController getTeleportController() {
        return teleportController;
    }
}
