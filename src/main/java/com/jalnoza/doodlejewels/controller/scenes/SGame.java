/*
 * Runs one level of the match-three game as a scene. The constructor builds a single GameField, a
 * GameStatusManager, GameLogic, the views and the touch handlers, and may swap in a tutorial
 * level. Each frame, update advances the field, hints, combo multiplier, timer and flying actors,
 * and then render draws the field layers, UI, popups, top-layer actors and the store. Dismissed
 * combinations flow through combinationDidDismiss into report, which turns jewel score, central
 * bonus, combo multiplier and level multiplier into one score for GameLogic and the view. Win,
 * almost-win and lose end an attempt with popups, analytics and high-score saving, and replayLevel
 * fades the scene and rebuilds everything in restartComplection. In booster shop mode the UI view,
 * ads, target collector and most analytics are skipped, and update runs a reduced loop.
 */
package com.jalnoza.doodlejewels.controller.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.AnimationData;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.engine.RefillControlEngine;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.field.Scissors;
import com.jalnoza.doodlejewels.controller.game.field.TargetCollector;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.logic.GameLogic;
import com.jalnoza.doodlejewels.controller.game.logic.GameState;
import com.jalnoza.doodlejewels.controller.game.logic.GameTypeFactory;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.game.logic.TimeManager;
import com.jalnoza.doodlejewels.controller.game.managers.GameScoreManager;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.game.managers.HintManager;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.controller.game.managers.ScoreManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.game.mechanics.MechanicsFactory;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.managers.DBLevel;
import com.jalnoza.doodlejewels.controller.managers.DBPreferences;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.AdsTraker;
import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCenterTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.monetization.SellingsTracker;
import com.jalnoza.doodlejewels.controller.scenes.game.EventHandlersController;
import com.jalnoza.doodlejewels.controller.scenes.game.GameFieldLevelConfigurator;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController;
import com.jalnoza.doodlejewels.controller.scenes.store.SStore;
import com.jalnoza.doodlejewels.controller.tutorial.controllers.TutorialController;
import com.jalnoza.doodlejewels.models.configs.GameScoreTable;
import com.jalnoza.doodlejewels.models.configs.TutorialData;
import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SceneName;
import com.jalnoza.doodlejewels.models.enums.TutorialType;
import com.jalnoza.doodlejewels.models.level.LevelLoader;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.level.LevelTask;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;
import com.jalnoza.doodlejewels.models.objects.BonusIcon;
import com.jalnoza.doodlejewels.models.objects.ObjectPair;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;
import com.jalnoza.doodlejewels.views.UIMainView;
import com.jalnoza.doodlejewels.views.VGame;
import com.jalnoza.doodlejewels.views.View;
import com.jalnoza.doodlejewels.views.ViewDelegate;
import com.jalnoza.doodlejewels.views.popups.PAlmost;
import com.jalnoza.doodlejewels.views.popups.PPause;
import com.jalnoza.doodlejewels.views.popups.PShopBoosters;
import com.jalnoza.doodlejewels.views.popups.PTutorial;
import com.jalnoza.doodlejewels.views.popups.Popup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the reporter GameLogic calls back into (IReportable), as the scene interface used by
 * helpers (IGame), and as the refill engine's delegate, which implementLevel wires on every level
 * build.
 */
public class SGame extends AScene implements IReportable, IGame, RefillControlEngine.RefillDelegate {

    // MODELS

    // Configuration date
    private LevelObject tutorialLevelObject;
    /**
     * The real level passed to the constructor. tutorialLevelObject above is non-null only when
     * setupLevel loaded a tutorial; GameLogic and the field are then built from it, and
     * implementLevel compares against it by reference to pick the scissors mode.
     */
    private LevelObject levelObject;

    // CONTROLLERS
    private EventHandlersController eventController;
    private AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();

    /**
     * Created in init with the booster shop flag; setupLevel configures it only when a tutorial is
     * loaded.
     */
    private TutorialController tutorialController;

    // for counting flying may be problematic objects
    private HashMap<JewelType, Integer> flyingObjectTypesCounts;

    // MECHANICS
    private GameLogic game;
    /**
     * The GameLogic constructor receives this manager, so initStateManager has to run before
     * initGameLogicFor, both in the constructor and in restartComplection.
     */
    private GameStatusManager stateManager;
    /**
     * A new instance is made on each initGameLogicFor call and is also published through the
     * static GameTypeFactory.timeManager field.
     */
    private TimeManager timeManager;

    // LOBBBIES
    private ScoreManager powerupCombinationManager;
    /**
     * Actors in flight that are acted and drawn above the field. Both loops walk it backwards, so
     * index 0 is drawn last and ends on top.
     */
    private ArrayList<Actor> topLayer;
    /**
     * Actors that block swapping while present; isUnlocked is true only when this list is empty.
     */
    private ArrayList<Actor> lockSwapsLayer;

    // VIEW
    private UIMainView uiView;
    private VGame gameView;
    /**
     * Its alpha scales the batch color for tiles and jewels in render, and its action queue
     * carries the delayed restart, appearance and win-popup steps.
     */
    private Actor sceneActor;

    private HintManager hintManager;

    // INPUT
    private TouchHandler touchHandler;
    /**
     * Touch mode held for other components; replayLevel resets it to Default.
     */
    private TouchHandler.ETouchMode touchMode = TouchHandler.ETouchMode.Default;

    /**
     * Built only outside booster shop mode, so it stays null there.
     */
    private TargetCollector targetCollector;

    /**
     * Set by incFlyingCount once the last needed target is in flight, and cleared again by
     * replayLevel and startGame.
     */
    private boolean permanentLockOfUserInterface = false;
    /**
     * Set by saveHighScoreToDB when the level had no high score yet; winGame reads it for
     * first-try analytics and then clears it.
     */
    private boolean firstWin = false;
    private boolean usedRegenerationBooster = false;
    /**
     * didSeeAlmost and isBoosterImpacted both suppress the earned-stars, clean-win and first-try
     * analytics sent in winGame.
     */
    private boolean didSeeAlmost = false;
    private boolean isBoosterImpacted = false;
    private boolean boosterShopMode = false;
    /**
     * In normal mode this freezes everything in update except the UI view, buttons and labels;
     * render keeps drawing.
     */
    private boolean isGamePaused = false;

    // UI
    private boolean gravitationDrawsEnabled = false;
    /**
     * Cleared by replayLevel; read and written through the accessors.
     */
    private boolean userInteractionEnabled = false;

    /**
     * Reset on each start; the first reported step of an attempt sends the hearts-spent and
     * resource-snapshot analytics.
     */
    private boolean didFirstStep = false;

    /**
     * True while the store is shown. render presents the store only then, pause returns early, and
     * totalReset clears it.
     */
    private boolean onScreen = false;
    private boolean isFirstTimeSeeTutorial = true;

    /**
     * Kept as given by the level; saveHighScoreToDB stores it minus one.
     */
    private int currentLevelNumer;
    private int currentZoneNumber;

    /**
     * Holds exactly one field, added by createGameFieldWith. getGameField reads index 0, so the
     * field has to exist before any step that calls getGameField.
     */
    private ArrayList<GameField> gameFields;
    /**
     * Created lazily by openShop, which disposes any previous instance first.
     */
    private SStore store;

    /**
     * Per-powerup score override for end-of-game powerups; -1 means none, and values above zero
     * replace the default in calculateCentralJewelScore.
     */
    private int endGamePowerupScore = -1;

    /**
     * Normal game scene, not booster shop mode.
     */
    public SGame(final GameManager gameManager, final LevelObject levelObject) {
        this(gameManager, levelObject, false);
    }

    /**
     * The order matters. createGameFieldWith comes first because initStateManager reads
     * getGameField. createHandlers precedes setupLevel because createView attaches touchHandler
     * and eventController. setupLevel creates GameLogic before setupGameView passes it to
     * resetTargetView.
     */
    public SGame(final GameManager gameManager, final LevelObject levelObject, boolean boosterShopMode) {
        super(gameManager);

        this.boosterShopMode = boosterShopMode;

        init(gameManager, levelObject);

        // Creating Game Field
        createGameFieldWith();

        initStateManager(levelObject);
        prepareAssets(levelObject);
        if (!boosterShopMode) {
            setupUI(levelObject);
        }
        createHandlers();
        setupLevel(gameManager, levelObject);

        completeSceneInit();

        // Needs gameView from setupLevel and topLayer from init, so it can only run after both.
        if (!boosterShopMode) {
            prepareGravitationDrawMode(levelObject);

            targetCollector = new TargetCollector(this, gameView.getTargetsPanel(), gameView.getLeftGroup(), topLayer);

            loadAds();
        }
    }

    /**
     * Points the jewel factory at this level's base jewel types before the field is generated.
     */
    public void prepareAssets(LevelObject levelObject) {
        JewelsFactory.getSharedInstance().setUpTypesForZone(levelObject.getBaseTypes());
        // Called only to obtain the singleton, so the particle provider exists before play starts.
        ParticlesProvider.getInstance();
    }

    public void createHandlers() {
        touchHandler = new TouchHandler(this);
        eventController = new EventHandlersController(this);
    }

    /**
     * Skipped for premium users and on first launch. The banner is positioned one banner height
     * below zero, an interstitial is preloaded, and once a banner arrives the view shows its close
     * button.
     */
    private void loadAds() {
        if (!GameManager.getData().isPremiumUser() && !GameManager.getData().isThisFirstlaunch()) {
            AdsTraker.getInstance().setY(-AdsTraker.getInstance().getBannerHeight());
            AdsTraker.getInstance().loadInterstitial();
            AdsTraker.getInstance().showBanner(new AdsTraker.AdsListener() {
                @Override
                public void onBannerRecieved() {
                    gameView.showCloseButton();
                }
            });
        }
    }

    public void closeAds() {
        AdsTraker.getInstance().hideBanner();
    }

    /**
     * Drawing gravitation arrows is needed only when gravity is not plain top-down: [Top] leaves
     * it off, [Left] or [Top, Bottom] turn it on, and a null or empty list leaves it off.
     */
    public void prepareGravitationDrawMode(LevelObject levelObject) {
        if (levelObject.getDirections() != null && !levelObject.getDirections().isEmpty()) {
            if (levelObject.getDirections().size() > 1 || levelObject.getDirections().get(0) != DropDirection.Top) {
                gravitationDrawsEnabled = true;
            }
        }
    }

    /**
     * A tutorial is loaded when one exists for this level, and always in booster shop mode. Logic
     * and field are then built from the tutorial, while the target view still receives the real
     * levelObject.
     */
    private void setupLevel(GameManager gameManager, LevelObject levelObject) {
        TutorialType tutorialType = TutorialData.getTutorialTypeForLevel(levelObject);
        if (TutorialData.isTutorialAvailable(tutorialType) || boosterShopMode) {
            tutorialLevelObject = LevelLoader.loadTutorial(tutorialType);
            tutorialController.setupTutorialForLevel(this, levelObject, tutorialLevelObject, tutorialType);
        }

        initGameLogicFor(tutorialLevelObject == null ? levelObject : tutorialLevelObject);
        setupGameView(gameManager, levelObject);
        implementLevel(tutorialLevelObject == null ? levelObject : tutorialLevelObject);
    }

    /**
     * Music starts only outside booster shop mode.
     */
    private void completeSceneInit() {
        if (!boosterShopMode) {
            SoundManager.playNextGameTrack();
        }
        AnimationData.touch();
    }

    /**
     * The view needs game to be non-null for resetTargetView, which is why initGameLogicFor runs
     * first in setupLevel.
     */
    private void setupGameView(GameManager gameManager, LevelObject levelObject) {
        gameView = createView(gameManager);
        gameView.setBackgroundWithTag();
        gameView.resetTargetView(levelObject, game);
        setupInputMultiplexerWithProcessor(gameView);
    }

    /**
     * Builds the containers and managers used by every later step and initializes the level task
     * before any logic reads it.
     */
    private void init(GameManager gameManager, LevelObject levelObject) {
        if (!boosterShopMode) {
            setSceneName(SceneName.GAME);
        }
        sceneActor = new Actor();
        topLayer = new ArrayList<>();
        lockSwapsLayer = new ArrayList<>();
        gameFields = new ArrayList<>();

        hintManager = new HintManager(this);
        powerupCombinationManager = new ScoreManager();

        currentLevelNumer = levelObject.getNumber();
        currentZoneNumber = gameManager.getZone();

        this.levelObject = levelObject;

        LevelTask levelTask = levelObject.getTask();
        levelTask.initialize();

        tutorialController = new TutorialController(boosterShopMode);
        flyingObjectTypesCounts = new HashMap<>();
    }

    /**
     * Counts jewels of a target type that are currently flying toward the target panel. While the
     * tutorial is active, target data comes from the tutorial level; if no tutorial level exists,
     * targetData stays null and nothing is counted. Types that are not level targets are ignored.
     */
    public void incFlyingCount(JewelType type) {
        LevelObject levelObject = this.levelObject;

        SpecialGameData targetData = null;

        if (tutorialController.isActive()) {
            if (tutorialLevelObject != null) {
                targetData = tutorialLevelObject.getDataWithType(type);
                levelObject = tutorialLevelObject;
            }
        } else {
            targetData = levelObject.getDataWithType(type);
        }

        if (targetData == null) {
            return;
        }

        // First flight of a type starts its entry at zero.
        if (!flyingObjectTypesCounts.keySet().contains(type)) {
            flyingObjectTypesCounts.put(type, 0);
        }

        Integer count = flyingObjectTypesCounts.get(type) + 1;
        flyingObjectTypesCounts.put(type, count);

        // Uses equality, so the lock check runs once, when the in-flight count reaches exactly the
        // required count. For example, a target of 5 red jewels is checked when the fifth red
        // jewel starts flying.
        if (count == targetData.getCount()) {
            // lock the interface when no other special target is left and the score target is reached
            LevelTask levelTask = levelObject.getTask();
            boolean hopeLess = true;

            ArrayList<SpecialGameData> data = levelTask.getSpecialColorWithCount();

            for (int i = 0; i < data.size(); i++) {
                // Compares by reference to skip the target just completed; any other target that
                // still has a positive count keeps the game hopeful.
                if (data.get(i) != targetData && data.get(i).getCount() > 0) {
                    hopeLess = false;
                    break;
                }
            }

            // The lock applies when no other target remains and the score target is zero or
            // already met: a task score of 1000 with 1200 scored gives -200, which is at most 0,
            // so input is locked until the next start.
            if (hopeLess  && (levelTask.getScore() == 0 || levelTask.getScore() - getGameState().getScore() <= 0)) {
                UserInterfaceController.getInstance().lockUserInterface();
                permanentLockOfUserInterface = true;
            }
        }
    }

    /**
     * Always looks up the real levelObject, not the tutorial level. The clamp keeps counts at zero
     * or above, so a decrement for a type never incremented stores 0, not -1.
     */
    public void decFlyingCount(JewelType type) {
        SpecialGameData data = levelObject.getDataWithType(type);

        if (data == null) {
            return;
        }

        if (!flyingObjectTypesCounts.keySet().contains(type)) {
            flyingObjectTypesCounts.put(type, 0);
        }

        Integer count = flyingObjectTypesCounts.get(type) - 1;
        flyingObjectTypesCounts.put(type,  MathUtils.clamp(count, 0, Integer.MAX_VALUE));
    }

    /**
     * Also true when the map is empty, as it is right after implementLevel or startGame clears it.
     */
    public boolean noFlyingObjects() {
        for (Integer count : flyingObjectTypesCounts.values()) {
            if (count > 0) {
                return false;
            }

        }

        return true;
    }

    /**
     * Fills the all-stars score from GameScoreManager when the task leaves it at zero; reportScore
     * divides by this value. The delegate opens the store on page 1 for Lifes and page 3 for Shop,
     * using the current store instance.
     */
    private void setupUI(final LevelObject levelObject) {
        if (this.levelObject.getTask().getScoreAllstars() == 0) {
            this.levelObject.getTask().setScoreAllstars(GameScoreManager.scoreForLevel(levelObject));
        }

        uiView = new UIMainView(this, new ViewDelegate() {

            @Override
            public void buttonWasClickedWithSender(View.EventType buttonType) {

                // The event type is cast to the main-menu enum, so only UIMainView events are
                // expected here.
                switch ((UIMainView.EUIMainMenu) buttonType) {

                    case Lifes:
                        openStoreOnPage(1);
                        break;
                    case Shop:
                        openStoreOnPage(3);
                        break;

                    default:
                        break;
                }
            }

            private void openStoreOnPage(int index) {
                store.setStartPage(index);
                store.appearingAnimation(true);
                onScreen = true;

            }
        }, false, getInputMultiplexer(), false, true);
    }

    /**
     * The field gets the scene's camera and batch, runs in play (non-editor) mode, and keeps a
     * back reference to this scene.
     */
    private void createGameFieldWith() {
        GameField gameField = new GameField();

        gameField.setup(getmCamera(), getBatch());
        gameField.setGameScene(this);
        gameField.setEditorMode(false);

        gameFields.add(gameField);
    }

    /**
     * Each call replaces the time manager and GameLogic and resets the combo multiplier's factor,
     * so restarting never carries over timer or score state. stateManager has to be current before
     * this runs.
     */
    private void initGameLogicFor(LevelObject levelObject) {
        GameTypeFactory.timeManager = timeManager = new TimeManager();

        game = new GameLogic(this, stateManager);

        game.startGameWithLevel(levelObject);
        getMultiplierManager().resetFactor();
    }

    /**
     * Rebuilds the field for a level: it hides the top panel, clears flying counts, sets the timer
     * bar for time games, wires a new refill engine, creates the field, generates its layout and
     * mechanics, and sets the scissors mode. The time bar shows current time over task time times
     * 100.
     */
    public void implementLevel(LevelObject levelObject) {
        hideTopUi();

        flyingObjectTypesCounts.clear();

        if (stateManager.getGameType() == GameStatusManager.EGameType.Time) {
            gameView.setTime(game.getCurrentState().getTime() / levelObject.getTask().getTime() * 100f,
                    game.getCurrentState().getTime());
        }

        getGameField().setGameLevelConfig(levelObject);
        // A new engine is created per build with this scene as delegate, and it is installed
        // before create so the field has it when it is created.
        RefillControlEngine engine = new RefillControlEngine(getGameField(), levelObject);
        engine.setDelegate(this);
        getGameField().setRefillControlEngine(engine);
        getGameField().getRefillControlEngine().shakeBaseJewelsCoefficients();
        getGameField().create();
        getGameField().direcltySetStepStarted(false);

        // Popups are closed only when building the real level, so rebuilding the tutorial keeps
        // its popups open.
        if (levelObject != tutorialLevelObject) {
            hidePopups();
        }

        // generate levelObject
        GameFieldLevelConfigurator.generateGameFieldForLevel(getGameField(), levelObject);
        // setup special mechanics
        MechanicsFactory.setupMechanics(levelObject, this, getGameField());

        getGameField().onImplemented();

        // Reference comparison: the tutorial restricts scissors to the tutorial area, while a real
        // level uses the whole field.
        if (levelObject == tutorialLevelObject) {
            getGameField().getScissors().setup(Scissors.ScissorsMode.Tutorial);
        } else {
            getGameField().getScissors().setup(Scissors.ScissorsMode.AllGameField);
        }
    }

    /**
     * uiView is null in booster shop mode, hence the guard.
     */
    public void hideTopUi() {
        if (uiView != null && uiView.isShowing()) {
            showUiPanel(false);
        }
    }

    /**
     * The task's step and time limits decide whether this is a steps or a time game.
     */
    private void initStateManager(LevelObject levelObject) {
        stateManager = new GameStatusManager(this, getGameField());
        stateManager.defineGameType(levelObject.getTask().getSteps(), levelObject.getTask().getTime());
    }

    /**
     * Touch input goes to touchHandler and view events to eventController, which is why
     * createHandlers has to run before this.
     */
    private VGame createView(GameManager gameManager) {
        VGame view = new VGame(getInputMultiplexer(), this, gameManager, getmCamera(), getBatch(), gameManager.getZone(),
                levelObject);
        view.setTouchListener(touchHandler);
        view.setDelegate(eventController);

        return view;
    }

    /**
     * Tears down everything on the field (teleports, animations, stage, layers, tiles, walls,
     * scissors, overlay actors) and then rebuilds logic and layout from the real levelObject. Root
     * alpha is set to 0 first so the field starts invisible before it appears.
     */
    public void proceedAppearing() {
        GameField field = getGameField();
        // clear all
        field.getTeleportController().clear();

        field.getStage().getRoot().getColor().a = 0;
        field.getAnimationManager().clear();
        field.getStage().clear();
        field.poolAllLyaers();
        field.clearAllLayers();
        field.disposeTiles();
        field.getWalls().clear();
        field.getScissorsController().clear();
        field.getActorsAboveMiddleLayer().clear();
        // create new
        initGameLogicFor(levelObject);
        implementLevel(levelObject);
        field.proceedAppearing();
    }

    public void didShowTargetsPopup() {
        getGameField().getFieldAppearance().showedTarget();
    }

    /**
     * Booster shop mode runs the field, tutorial, combo manager, scene actor, touch handler and
     * top layer with no pause check, hints, timer or UI. Normal mode always refreshes the UI and
     * labels, and everything else only while not paused.
     */
    @Override
    public void update(float delta) {
        if (boosterShopMode) {
                    getGameField().update(delta);
                    tutorialController.act(delta);
                    powerupCombinationManager.act(delta);
                    sceneActor.act(delta);
                    touchHandler.update(delta);

                    for (int i = topLayer.size() - 1; i >= 0; i--) {
                        topLayer.get(i).act(delta);
                    }
        } else {
            uiView.update(delta);
            gameView.updateButtons();
            gameView.updateLabels(game.getCurrentState().getScore(), game.getCurrentState().getSteps(),
                    game.getCurrentState().getTime());

            if (!isGamePaused) {
                sceneActor.act(delta);

                tutorialController.act(delta);
                // block rest of updates
                {
                    getGameField().update(delta);
                    hintManager.act(delta);
                    powerupCombinationManager.act(delta);
                    touchHandler.update(delta);

                    // After continuing play following a loss, the bar is measured against 20
                    // rather than the final time: 10 left gives 50. Otherwise 15 of a final 60
                    // gives 25.
                    if (stateManager.getGameType() == GameStatusManager.EGameType.Time) {
                        float time;
                        float time2;

                        if (game.isContinuedPlayAfterLoose()) {
                            time = game.getCurrentState().getTime();
                            time2 = 20;
                        } else {
                            time = game.getCurrentState().getTime();
                            time2 = game.getCurrentState().getFinalTime();
                        }

                        float coef = time / time2;
                        gameView.setTime(coef * 100, game.getCurrentState().getTime());
                        // Elapsed time reaches GameLogic only while the timer is on; startGame
                        // turns it on and end-of-game paths stop it.
                        if (timeManager.isTimerOn()) {
                            game.reportTime(delta);
                        }
                    }

                    gameView.update(delta);
                    stateManager.update(delta);

                    // Update Actors Animations
                    for (int i = topLayer.size() - 1; i >= 0 && !topLayer.isEmpty(); i--) {
                        topLayer.get(i).act(delta);
                    }
                }
            }
        }

    }

    /**
     * update always runs before render, so each frame draws the state it has just advanced.
     */
    @Override
    public void present(float deltaTime) {
        update(deltaTime);
        render(deltaTime);
    }

    /**
     * The batch color is multiplied by sceneActor's alpha only while tiles and jewels are drawn
     * and then restored, so fading sceneActor fades the field but not the panels and UI drawn
     * after it.
     */
    public void render(float deltaTime) {
        getBatch().begin();

        gameView.present(getBatch(), deltaTime);
        Color color = getBatch().getColor();
        getBatch().setColor(color.r, color.g, color.b, color.a * sceneActor.getColor().a);
        getGameField().drawTilesAndFragile(getBatch(), deltaTime);
        getBatch().setColor(color);
        gameView.drawShadow(getBatch());

        if (gravitationDrawsEnabled) {
            gameView.drawGravitation(getBatch());
        }

        getGameField().getAnimationManager().drawBottomLevelAnimations(getBatch());

        getBatch().end();
        // The faded color is applied again for the jewel pass and restored right after drawJewels.
        getBatch().setColor(color.r, color.g, color.b, color.a * sceneActor.getColor().a);

        // draw Gems
        getGameField().drawJewels(getBatch(), deltaTime, getmCamera());

        getBatch().setColor(color);

        if (gravitationDrawsEnabled) {
            gameView.drawGravitationWind(getBatch());
        }

        gameView.drawGamePanel(getBatch());

        getGameField().drawTopLayerAnimation(getBatch());

        hintManager.draw(getBatch(), 1);
        powerupCombinationManager.draw(getBatch(), 1);

        gameView.drawUI(getBatch(), deltaTime);

        gameView.drawProgressBar(getBatch(), deltaTime);
        gameView.drawDiamond(getBatch(), deltaTime);

        drawSwipe(deltaTime);
        getBatch().end();
        getBatch().begin();       // we have to spare additional batch beginnings, this way a little more ineffective, but gives more clear (up to down) drawing order for the UI
        // reversed order to do quick hack
        if (gameView.getProgressBar().inAchievingStarsAnimation()) {
            gameView.drawBonusIcons(getBatch());
            gameView.drawStarsProgressLine(getBatch());
        } else {
            gameView.drawStarsProgressLine(getBatch());
            gameView.drawBonusIcons(getBatch());
        }
        // first layer should lie on the top
        for (int i = topLayer.size() - 1; i >= 0; i--) {
            topLayer.get(i).draw(getBatch(), 1);
        }

        gameView.drawTextViewPopup(getBatch(), deltaTime);

        tutorialController.draw(getBatch());

        gameView.presentPopups(getBatch(), deltaTime);

        if (onScreen) {
            store.present(deltaTime);
        }

        // The top panel is drawn last so it sits above popups and the store.
        uiView.drawTopPanel(getBatch(), deltaTime);

        getBatch().end();
    }

    /**
     * Resets the per-attempt flags, then fades sceneActor to 0 over 0.2 s and runs
     * restartComplection to rebuild. In normal mode, input is detached until startGame restores it
     * and the state goes back to InitialState, so pause is ignored until play resumes.
     */
    public void replayLevel() {
        usedRegenerationBooster = false;
        firstWin = false;
        sceneActor.clearActions();
        tutorialController.resetTutorial();
        touchHandler.changeTypeTo(TouchHandler.ETouchMode.Default);
        getGameField().clearOutActions();
        getGameField().getGlintController().stopTimer();
        flyingObjectTypesCounts.clear();
        permanentLockOfUserInterface = false;

        lockSwapsLayer.clear();
        endGamePowerupScore = -1;

        // Fading to 0 first lets the rebuild happen while the field is invisible;
        // restartComplection sets alpha back to 1.
        sceneActor.addAction(Actions.sequence(Actions.alpha(0, 0.2f), restartComplection()));

        if (!boosterShopMode) {
            analyticsTracker.sendScreenWithLevel("Game", levelObject.getOverAllNumber());

            Gdx.input.setInputProcessor(null);
            hintManager.stopTimer();
            HintManager.setWorking(false);
            touchMode = TouchHandler.ETouchMode.Default;

            getGameField().getTapManager().clearLastSelection();
            getGameField().getTapManager().stopAimingAnimation();

            userInteractionEnabled = false;

            stateManager.setGameState(GameStatusManager.EGameState.InitialState);
            gameView.getHellYeahPopup().clearActions();

            getGameView().getTracker().dropProgress();
            powerupCombinationManager.resetFactor();
            setPaused(false);
            didFirstStep = false;
        }
    }

    /**
     * Disposes the whole field once tiles have appeared, otherwise only the tiles.
     */
    private void disposeOldJewels() {
        if (getGameField().getFieldAppearance().isTilesAppeared()) {
            getGameField().dispose();
        } else {
            getGameField().disposeTiles();
        }
    }

    // here we have to work acurately
    public void silentRestartTutorial() {

        // If the top popup is the tutorial popup, its cycle is ended before the field is torn
        // down.
        if (gameView.getPopupController().getLastTitle() != null &&
                gameView.getPopupController().getLastTitle() == PopupController.EPopupsGameScene.Tutorial) {
            Popup popup = gameView.getPopupController().getLastPopup();
            if (popup != null) {
                if (popup instanceof PTutorial) {
                    PTutorial popupTut = (PTutorial) popup;
                    popupTut.onCycleEnd();
                }
            }

        }

        setPaused(false);

        // The stage fades out over 1 s while sceneActor fades to 0 over the same time. Then the
        // first runnable clears the field, the second rebuilds it from tutorialLevelObject with a
        // quick appearance and restarts the tutorial, and the final fadeIn brings sceneActor back.
        getGameField().getStage().addAction(Actions.fadeOut(1.f));
        sceneActor.clearActions();

        sceneActor.addAction(Actions.sequence(Actions.alpha(0, 1f), new RunnableAction() {
            @Override
            public void run() {

                lockSwapsLayer.clear();

                getGameField().getStage().clear();
                getGameField().poolAllLyaers();
                getGameField().clearAllLayers();
                getGameField().getJewelPool().clear();
                getGameField().getWalls().clear();
            }
        }, new RunnableAction() {
            @Override
            public void run() {
                // create new
                implementLevel(tutorialLevelObject);
                getGameField().quickAppearance();
                tutorialController.startTutorialForLevel();
                getGameField().getStage().addAction(Actions.fadeIn(0.3f));
            }
        }, Actions.fadeIn(0.3f)));
    }

    /*
        ANIMATIONS
    */

    private RunnableAction restartComplection() {
        // Runs after the replay fade. Alpha goes back to 1 because replayLevel faded it to 0.
        // initStateManager precedes initGameLogicFor because GameLogic takes the state manager.
        // The score label and filling diamond are zeroed last.
        return new RunnableAction() {
            @Override
            public void run() {
                SoundManager.playNextGameTrack();

                ((PAlmost) gameView.getPopupController().obtain(PopupController.EPopupsGameScene.Almost)).addVideoButton();

                disposeOldJewels();

                getGameField().lockUpdates(false);

                topLayer.clear();
                sceneActor.getColor().a = 1;

                sendAnalytics();

                getGameField().getRegenerationController().clear();

                getGameField().setGameScene(SGame.this);

                initStateManager(levelObject);
                initGameLogicFor(levelObject);
                implementLevel(levelObject);

                refreshGameView();
                startGame();

                gameView.updateScore(0);
                gameView.updateTask(getGameState());
                gameView.resetFillingDiamond();
            }

            private void refreshGameView() {
                gameView.resetTargetView(levelObject, game);
                gameView.setDrawCentralParticles(true);
            }

            private void sendAnalytics() {
                analyticsTracker.didRestart(levelObject.getOverAllNumber());
            }

            // This inner helper shadows SGame.startGame. If tiles are already shown it triggers
            // tilesDidAppear directly; otherwise it runs the delayed appearance, whose listener
            // switches the state to Playing.
            private void startGame() {
                if (getGameField().getFieldAppearance().isTilesAppeared()) {
                    getGameField().getFieldAppearance().tilesDidAppear();
                } else {
                    appearingAnimation(true);
                }
            }

        };
    }

    /**
     * Adds to both current and final time, so the bar ratio in update stays consistent. It does
     * nothing once the game has ended.
     */
    public void addTime(int time) {
        if (stateManager.getGameState() != GameStatusManager.EGameState.Ended) {
            game.getCurrentState().setTime(game.getCurrentState().getTime() + time);
            game.getCurrentState().setFinalTime(game.getCurrentState().getFinalTime() + time);
            getGameView().getProgressCircle().animate();
        }
    }

    /**
     * Ignored once the game state is Ended.
     */
    public void addSteps(int adding) {
        if (stateManager.getGameState() != GameStatusManager.EGameState.Ended) {
            game.getCurrentState().setSteps(game.getCurrentState().getSteps() + adding);
        }
    }

    /**
     * The bonus-icon helpers below work on the view's icon list by index, which
     * getBonusIconIndexWithType supplies.
     */
    public BonusIcon getBonusIconWithType(TouchHandler.ETouchMode type) {
        return gameView.getBonusIconWithType(type);
    }

    public int getBonusIconIndexWithType(TouchHandler.ETouchMode type) {
        return gameView.getBonusIconIndexWithType(type);
    }

    public void dragBonusIconWithIndex(BonusIcon bonusIcon, int x, int y) {
        bonusIcon.touchDrag(x, y);
    }

    public void smoothlyReturnIconOnBasePosition(int index) {
        gameView.getBonusIcons().get(index).smoothReturnToBasePosition();
    }

    public void resetBonusIcon(int index) {
        gameView.getBonusIcons().get(index).resetOnBasePosition();
    }

    /**
     * Opens page 1 and records who opened it, so the store can notify that popup.
     */
    @Override
    public void openStore(Popup.IPopupOpener opener) {
        openShop(1);
        getStore().setOpener(opener);
    }

    /**
     * A new store replaces any previous one, which is disposed first. Setting onScreen makes
     * render present it and makes pause return early until totalReset.
     */
    public void openShop(final int index) {
        if (store != null) store.dispose();
        store = new SStore(gm, 0, 0, false, 50f, this);

        SStore.IStoreListener listener = new SStore.IStoreListener() {
            @Override
            public void appearingAnimation(boolean wantAnimate) {
            }
        };

        store.setStoreListener(listener);
        store.setStartPage(index);
        store.appearingAnimation(true);
        onScreen = true;

    }

    /**
     * Hiding is always forwarded; showing is forwarded only when the panel is not already visible.
     */
    public void showUiPanel(boolean show) {
        if (!show || !uiView.isShowing()) {
            uiView.showPanels(show);
        }
    }

    /**
     * Called when the store goes away; render stops presenting it and pause works again.
     */
    @Override
    public void totalReset() {
        onScreen = false;
    }

    public void haveBeenSwapped() {
        hintManager.stopTimer();
    }

    public void regenerationComplete() {
        hintManager.regenerationComplete();
    }

    /**
     * A null hint (clearing) always passes, while a new hint is set only when no actor is flying
     * in the top layer.
     */
    public void setHintJewel(ObjectPair obj) {
        if (obj != null || topLayer.isEmpty()) {
            hintManager.setHintJewel(obj);
        }
    }


    /**
     * Waits 1.5 s on sceneActor, then starts the field appearance. Its completion moves the state
     * through StartGame to Playing. Returning true ends the action after one run.
     */
    @Override
    public void appearingAnimation(boolean animateLevel) {
        sceneActor.addAction(Actions.delay(1.5f, new Action() {

            @Override
            public boolean act(float delta) {
                getGameField().getFieldAppearance().setListener(new PowerUp.ICompletion() {

                    @Override
                    public void onComplete(Object targetObject) {
                        // gameView is null after dispose, so a late completion then changes no
                        // state.
                        if (gameView != null) {
                            stateManager.setGameState(GameStatusManager.EGameState.StartGame);
                            stateManager.setGameState(GameStatusManager.EGameState.Playing);
                        }
                    }
                });

                getGameField().getFieldAppearance().appear();
                return true;
            }
        }));
    }


    /**
     * Begins an attempt. It clears locks and flying counts, restarts hints and the timer (waiting
     * for the first move), hands input back to the game view after replayLevel detached it, and
     * starts the glint. onStart is skipped while the field is regenerating.
     */
    public void startGame() {
        lockSwapsLayer.clear();
        flyingObjectTypesCounts.clear();
        permanentLockOfUserInterface = false;

        lockSwapsLayer.clear();
        tutorialController.gameDidStart();
        didFirstStep = false;
        isBoosterImpacted = false;

        HintManager.setWorking(true);
        hintManager.restartTimer();

        timeManager.startTimer();
        timeManager.setWaitingForAction(true);

        Gdx.input.setInputProcessor(gameView.getInputMultiplexer());

        getGameField().makeGlint();

        if (!getGameField().getRegenerationController().isRegenerating()) {
            getGameField().onStart();
            if (gm.getLevelInfo().getHighScore() > 0) {
                analyticsTracker.userReplayedAlreadyCompletedLevel(levelObject.getOverAllNumber());
            }
        }
    }
    /*
        COMBINATIONS AND SCORE
    */

    public void combinationDidDismiss(Combination combination, Jewel waveDisplacement, JewelType appearItem) {
        // A negative additional score on the wave jewel aborts the whole report, so no score or
        // multiplier change happens.
        if (waveDisplacement != null && waveDisplacement.getAdditionalScore() < 0) {
            // smth went wrong
            return;
        }

        // Only combinations flagged as affecting the multiplier can increase it.
        if (canMultiply(combination.getCombination(), waveDisplacement, appearItem) && combination.isAffectMultiplayer()) {
            powerupCombinationManager.incMultiplier();
        }

        report(combination.getCombination(), waveDisplacement, appearItem, false);
    }

    @Override
    public void combinationDidDismiss(ArrayList<Jewel> combinationToDismiss, Jewel dismissedWave,
                                      JewelType showetJewelType) {
        combinationDidDismiss(combinationToDismiss, dismissedWave, showetJewelType, false);
    }

    /**
     * endOfGame changes scoring in report and calculateCentralJewelScore.
     */
    public void combinationDidDismiss(ArrayList<Jewel> combinationToDismiss, Jewel dismissedWave,
                                      JewelType showetJewelType, boolean endOfGame) {
        if (dismissedWave != null && dismissedWave.getAdditionalScore() < 0) {
            // smth went wrong
            return;
        }

        if (canMultiply(combinationToDismiss, dismissedWave, showetJewelType)) {
            powerupCombinationManager.incMultiplier();
        }
        report(combinationToDismiss, dismissedWave, showetJewelType, endOfGame);
    }

    /**
     * The score is (jewel score + central bonus) × combo multiplier × level multiplier, plus the
     * wave jewel's own additional score. For example, 60 + 0, ×2, ×1.5 gives 180, plus 20 gives
     * 200. The level multiplier is 1 at end of game, a multiplier of 0 counts as 1, and the result
     * is raised to at least the table default.
     */
    private void report(ArrayList<Jewel> combinationToDismiss,
                        Jewel dismissedWave, JewelType showetJewelType, boolean endOfGame) {
        int additionalScore = 0;

        int multiplier = powerupCombinationManager.getMultiPLayer() > 0 ? powerupCombinationManager
                .getMultiPLayer() : 1;
        int scoreForJewels = GameScoreManager.getScoreForJewels(combinationToDismiss);

        if (showetJewelType != null) {
            additionalScore = calculateCentralJewelScore(showetJewelType, endOfGame);
        }

        int score = (int) MathUtils.clamp(
                ((float) scoreForJewels + additionalScore) * multiplier * (endOfGame ? 1.f : levelObject.getScoreMultilayer())
                        + (dismissedWave != null ? dismissedWave.getAdditionalScore() : 0),
                GameScoreTable.getInstance().getDefault(), Integer.MAX_VALUE);

        reportScore(score);
        // reportScore itself drops positive scores while the tutorial prohibits reports, so the
        // popup check here only avoids showing a number.
        if (!tutorialController.prohibitedReport()) {
            showScore(dismissedWave, score);
        }
    }

    /**
     * Nothing is shown for a zero score or without an actor to anchor it.
     */
    public void showScore(Jewel actor, int score) {
        if (score > 0 && actor != null) {
            powerupCombinationManager.showCombinationScores(actor, score);
        }
    }

    /**
     * True for a combination of 3 or more jewels that produced a new item, or for a wave from a
     * non-powerup jewel that produced none. Two jewels with a new item give false.
     */
    public boolean canMultiply(ArrayList<Jewel> combinationToDismiss, Jewel dismissedWave,
                               JewelType showetJewelType) {
        return (combinationToDismiss != null && showetJewelType != null && combinationToDismiss.size() > 2)
                || (dismissedWave != null && !dismissedWave.getRealType().isPowerUp() && showetJewelType == null);
    }

    /**
     * At end of game, a positive override from startPlacingPowerupsOnEndGame wins; otherwise the
     * base end-game powerup score is scaled by the level's multiplier. During play it is the
     * appearing bonus's score plus 10.
     */
    private int calculateCentralJewelScore(JewelType showetJewelType, boolean endOfGame) {
        int score = 0;

        if (endOfGame) {
            if (endGamePowerupScore > 0) {
                score = endGamePowerupScore;
            } else {
                score = (int) (GameScoreManager.getEndGamePowerUpScore() * levelObject.getScoreEndGamePowerUpsMultiplayer());
            }
        } else {
            score = GameScoreManager.scoreForAppearingBonus(showetJewelType) + 10;    // we add 10 points to central jewel score
        }

        return score;
    }


    /**
     * Aims to let the remaining end-game powerups reach three stars. With 7 of 20 steps left, the
     * percentage is 35; if that meets the level's threshold and 4000 of 5000 is scored, the 1000
     * gap split over 4 powerups gives 250 each. That is kept only if it beats the default powerup
     * score. Every other path resets it to -1.
     */
    public void startPlacingPowerupsOnEndGame(int stepsLeft, int powerupsNumberOnTheWay) {
        if (powerupsNumberOnTheWay > 0) {
            if (levelObject.getPowerupsCountFor3stars() > 0) {
                //three stars score is not reached yet
                if (levelObject.getTask().getScoreAllstars() > getGameState().getScore()) {
                    int percentage = (int) (((float) stepsLeft / (float) levelObject.getTask().getSteps()) * 100f);

                    if (percentage >= levelObject.getPowerupsCountFor3stars()) {
                        int score = levelObject.getTask().getScoreAllstars() - getGameState().getScore();
                        int scoreForPowerup = score / powerupsNumberOnTheWay;

                        //its possible that our scores are higher then required 3 stars score - then we don't need to place additional powerups
                        if (scoreForPowerup > GameScoreManager.getEndGamePowerUpScore() && scoreForPowerup > 0) {
                            endGamePowerupScore = scoreForPowerup;
                            return;
                        }
                    }
                }
            }
        }
        endGamePowerupScore = -1;
    }

    /*
        There is 3 reports
        Score, Type and step.
    */

    @Override
    public void reportScore(int score) {
        hintManager.stopTimer();

        if (score > 0) {
            if (tutorialController.prohibitedReport()) {
                return;
            }

            game.reportScore(score);
            game.reportType(JewelType.Score);

            gameView.updateScore((float) game.getCurrentState().getScore() / (levelObject.getTask().getScoreAllstars()) );

            levelObject.getTask().getScore();
            game.getCurrentState().getScore();
            //Checking regular target
            gameView.updateTask(getGameState());
            gameView.getTracker().update(score);
        }
    }

    /**
     * Tutorial prohibition silences type reports too, so tutorial moves do not count toward
     * targets.
     */
    @Override
    public void reportType(JewelType jewel) {
        if (tutorialController.prohibitedReport()) {
            return;
        }

        game.reportType(jewel);

        gameView.updateTask(getGameState());
    }

    @Override
    public void reportStep() {
        reportStepWithoutSpread();
    }

    /**
     * Either gravitation view may be absent, so each is checked separately.
     */
    public void updatedDropDirection(DropDirection direction) {
        if (gameView.getGravitationView() != null) {
            gameView.getGravitationView().updateDirection(direction);
        }
        if (gameView.getGravitationWindView() != null) {
            gameView.getGravitationWindView().updateDirection(direction);
        }
    }

    /**
     * Drawing is re-enabled on both views when either animation finishes.
     */
    public void animateGravitation() {
        if (gameView.getGravitationView() != null) {
            gameView.getGravitationView().animate(1f, new PowerUp.ICompletion() {

                @Override
                public void onComplete(Object targetObject) {
                    setGravitationDrawEnabled(true);
                }
            });
        }

        if (gameView.getGravitationWindView() != null) {
            gameView.getGravitationWindView().animate(1f, new PowerUp.ICompletion() {

                @Override
                public void onComplete(Object targetObject) {
                    setGravitationDrawEnabled(true);
                }
            });
        }
    }

    public void fadeOut() {
        if (gameView.getGravitationView() != null) {
            gameView.getGravitationView().fadeOut();
        }
        if (gameView.getGravitationWindView() != null) {
            gameView.getGravitationWindView().fadeOut();
        }
    }

    public void willChangeGravitationNextMove() {
        if (gameView.getGravitationView() != null) {
            gameView.getGravitationView().makeRed();
        }
    }

    @Override
    public void updateUi() {
        gameView.updateTask(getGameState());
    }

    /**
     * Elapsed time is fed to GameLogic directly from update, so this callback has nothing to do.
     */
    @Override
    public void reportTime(float time) {
    }

    /**
     * Actors added here are acted in update and drawn above the field in render until
     * removeObjectFromTopLevel takes them out.
     */
    @Override
    public void prepareObjectForFlying(Actor actor) {
        getTopLayer().add(actor);
    }

    @Override
    public void removeObjectFromTopLevel(Actor actor) {
        getTopLayer().remove(actor);
    }

    @Override
    public boolean isGameEnded() {
        return stateManager.getGameState() == GameStatusManager.EGameState.Ended;
    }

    public boolean isWon() {
        return stateManager.isWin();
    }

    public void stepStarted() {
    }

    /**
     * The first step of an attempt sends hearts-spent and resource analytics unless a tutorial
     * popup is active. Each step tells the time manager the player has acted and stops the hint
     * timer.
     */
    public void reportStepWithoutSpread() {
        if (!didFirstStep) {
            didFirstStep = true;
            if (!getTutorialController().isPopupActive()) {
                analyticsTracker.sendHeartsSpent(levelObject.getOverAllNumber());
                analyticsTracker.sendResourcesSnapshot(levelObject.getOverAllNumber());
            }
        }

        timeManager.setWaitingForAction(false);
        hintManager.stopTimer();

        game.reportStep();
    }

    /**
     * The combo factor is reset at the end of every step, so multipliers never carry over to the
     * next move.
     */
    public void stepEnded() {
        if (!tutorialController.prohibitedReport()) {
            powerupCombinationManager.showMaxComboMultiplier();
        }

        powerupCombinationManager.resetFactor();
        stateManager.stepEnded();

        tutorialController.stepDidEnd();
    }

    /*
        ENDGAME
   */
    public void winGame() {
        // Clears the technical layer, stops aiming and halts timers and hints before the win popup
        // is scheduled.
        getGameField().getTechnicalLayer().clear();
        getGameField().getTapManager().stopAimingAnimation();

        timeManager.stopTimers();
        hintManager.stopTimer();

        // With zero stars, the progress bar is moved just past the first-star mark: a star1 of 30
        // gives 0.31.
        if (gameView.getCountAchievdStars() == 0) {
            gameView.getProgressBar().setCurrentNumber(levelObject.getStar1() / 100.f + 0.01f, false);
        }

        int achievedStars = gameView.getCountAchievdStars();
        // Has to run before the firstWin check below, because saving is what sets firstWin.
        saveHighScoreToDB();

        int level = levelObject.getOverAllNumber();
        analyticsTracker.sendScreenWithLevel("Win", level);

        // The popup appears 1 s later and reads the star count again at that time.
        performDelayedAction(new Runnable() {
            @Override
            public void run() {
                gameView.showWinGamePopup(game.getCurrentState().getScore(), gameView.getCountAchievdStars());
            }
        });

        GameManager.getData().completeLevel(level);

        if (!didSeeAlmost && !isBoosterImpacted) {
            analyticsTracker.sendEarnedStars(level, achievedStars);
        }

        analyticsTracker.sendScore(level, game.getCurrentState().getScore());
        analyticsTracker.sendLevelOutcome(level, true);

        if (!didSeeAlmost && !isBoosterImpacted) {
            analyticsTracker.sendCleanWin(level);
        }

        SellingsTracker.getInstance().didFinishLevel();
        SellingsTracker.getInstance().didWinGame();

        if (firstWin) {
            if (!didSeeAlmost && !isBoosterImpacted) {
                analyticsTracker.sendFirstTryStars(level, achievedStars);
            }

            firstWin = false;
        }

        if (usedRegenerationBooster) {
            analyticsTracker.sendWinAfterRegeneration(level);
            usedRegenerationBooster = false;
        }

        // Cleared here so the next attempt starts without the almost-win mark.
        didSeeAlmost = false;
    }

    /**
     * Clearing first cancels any pending sceneActor action, so only the latest delayed step runs.
     */
    private void performDelayedAction(final Runnable action) {
        sceneActor.clearActions();
        sceneActor.addAction(Actions.delay(1f, Actions.run(action)));
    }

    /**
     * Records at least one star under the zone and level number minus one. A first save stores the
     * record, sets firstWin and returns its stars. A better score or star count updates the stored
     * info and returns the absolute star difference against gm.getLevelInfo() as read afterwards:
     * 3 and 1 give 2. Anything else returns 0.
     */
    public int saveHighScoreToDB() {
        int achievedStars = gameView.getCountAchievdStars() == 0 ? 1 : gameView.getCountAchievdStars();

        DBLevel newLevelData = new DBLevel(gm.getZone(), currentLevelNumer - 1, game.getCurrentState().getScore(),
                achievedStars);

        int earnedStars = achievedStars;

        if (gm.getLevelInfo().getHighScore() == 0) {
            gm.setLevelInfo(newLevelData);
            DBPreferences.saveLevelInfo(newLevelData);

            GameCenterTracker.getInstance().sendCurrentScore();
            firstWin = true;
            earnedStars = newLevelData.getAchievedStarsCount();
        } else if (newLevelData.getHighScore() > gm.getLevelInfo().getHighScore() || newLevelData.getAchievedStarsCount() > gm.getLevelInfo().getAchievedStarsCount()) {
            DBPreferences.updateLevelInfo(gm.getLevelInfo(), newLevelData);



            GameCenterTracker.getInstance().sendCurrentScore();

            newLevelData.getHighScore();
            gm.getLevelInfo().getHighScore();
            int oldStars = newLevelData.getAchievedStarsCount();
            int newStars = gm.getLevelInfo().getAchievedStarsCount();

            earnedStars = Math.abs(oldStars - newStars);
        } else {
            earnedStars = 0;
        }

        return earnedStars;
    }

    /**
     * Timers and hints stop in every case, but the popup is skipped during the tutorial.
     * Otherwise, after 1 s, it shows the panel and the Almost popup set to the current stars and
     * marks didSeeAlmost. Unmet targets are reported only for the first loss, not after continued
     * play.
     */
    public void showAlmostWin() {
        hintManager.stopTimer();
        timeManager.stopTimers();
        getGameField().getTapManager().stopAimingAnimation();

        if (!tutorialController.isActive()) {
            performDelayedAction(new Runnable() {
                @Override
                public void run() {
                    showUiPanel(true);

                    ((PAlmost) gameView.getPopupController().obtain(PopupController.EPopupsGameScene.Almost))
                            .setup(gameView.getCountAchievdStars());

                    gameView.getPopupController().open(PopupController.EPopupsGameScene.Almost);
                    analyticsTracker.sendScreenWithLevel("Almost", levelObject.getOverAllNumber());

                    if (!didSeeAlmost) {
                        didSeeAlmost = true;
                    }

                    if (!game.isContinuedPlayAfterLoose()) {
                        analyticsTracker.sendNotCompletedTargets(levelObject.getOverAllNumber(),
                                levelObject.getTask(), getGameState());
                    }
                }
            });
        }
    }

    /**
     * Sends loss analytics, stops hints, timers and aiming, and opens the Lose popup without
     * delay.
     */
    public void loseGame() {
        SellingsTracker.getInstance().didLoseGame();

        analyticsTracker.sendLevelOutcome(levelObject.getOverAllNumber(), false);
        analyticsTracker.didLoseGame(levelObject.getOverAllNumber());
        analyticsTracker.sendScreenWithLevel("Loose", levelObject.getOverAllNumber());
        analyticsTracker.sendContinuedPlayRefused(levelObject.getOverAllNumber());

        hintManager.stopTimer();
        timeManager.stopTimers();

        getGameField().getTapManager().stopAimingAnimation();
        gameView.getPopupController().open(PopupController.EPopupsGameScene.Lose);
    }

    /**
     * Guards against gameView not being built yet.
     */
    private void hidePopups() {
        if (gameView != null) {
            gameView.getPopupController().closeAll();
        }
    }

    public void drawSwipe(float delta) {
        getGameField().drawSuperSwipes(getBatch(), delta);
    }

    /**
     * Every scene creation takes one heart.
     */
    @Override
    public void create() {
        ParticlesProvider.getInstance();    // create for fast access further

        GameCurrencyManager.getInstance().removeHearts(1);
        analyticsTracker.sendScreenWithLevel("Game", levelObject.getOverAllNumber());
    }


    // TUTORIAL
    public void activateTutorial() {
        tutorialController.startTutorialForLevel();
        setGravitationDrawEnabled(true);

        if (tutorialController.isActive()) {
            touchHandler.prepareTouchHandlerForTutorial(tutorialController.getTutorialTouchHadler());
        }
    }

    public void setGravitationDrawEnabled(boolean enabled) {
        gameView.getGravitationView().setDrawEnabled(enabled);
        gameView.getGravitationWindView().setDrawEnabled(enabled);
    }

    /**
     * Ignored while the store is open, a tutorial runs, tiles are appearing or the game is in its
     * initial state. Otherwise icons at indexes 0 to 3 snap back to base, the scene pauses, and
     * the Pause popup opens with the level number.
     */
    @Override
    public void pause() {
        if (onScreen || tutorialController.isActive() || stateManager.getGameState() == GameStatusManager.EGameState.TilesAppearing
                || stateManager.getGameState() == GameStatusManager.EGameState.InitialState) {
            return;
        }
        for (int i = 0; i < 4; i++) {
            resetBonusIcon(i);
        }
        isGamePaused = true;

        PPause popupPause = (PPause) gameView.getPopupController().getPopupWithTitle(
                PopupController.EPopupsGameScene.Pause);
        popupPause.setLevel(levelObject.getOverAllNumber());

        gameView.open(PopupController.EPopupsGameScene.Pause);
    }

    /**
     * Acts only when a popup is open and the store is not. Listed popups keep the game paused; any
     * other popup unpauses it. Once the purchase animation is closed, input goes to the booster
     * shop's action popup if it is visible, otherwise to the top popup.
     */
    @Override
    public void resume() {
        if (gameView.getPopupController().getLastPopup() != null && !isOnScreen()) {
            if (gameView.getPopupController().getLastTitle() != PopupController.EPopupsGameScene.Pause &&
                    gameView.getPopupController().getLastTitle() != PopupController.EPopupsGameScene.NoLifes &&
                    gameView.getPopupController().getLastTitle() != PopupController.EPopupsGameScene.Settings &&
                    gameView.getPopupController().getLastTitle() != PopupController.EPopupsGameScene.BusterShop &&
                    gameView.getPopupController().getLastTitle() != PopupController.EPopupsGameScene.Quit &&
                    gameView.getPopupController().getLastTitle() != PopupController.EPopupsGameScene.TextReplay &&
                    gameView.getPopupController().getLastTitle() != PopupController.EPopupsGameScene.RemoveAds &&
                    gameView.getPopupController().getLastTitle() != PopupController.EPopupsGameScene.Rate) {

                setPaused(false);
            }

            if (GameManager.getPurchaseCompletionAnimation().getPopupState() == Popup.PopupState.Closed) {
                if (gameView.getPopupController().getLastTitle() == PopupController.EPopupsGameScene.BusterShop) {

                    if (((PShopBoosters) gameView.getPopupController().
                            getPopupWithTitle(PopupController.EPopupsGameScene.BusterShop)).getActionPopup().isVisible()) {
                        Gdx.input
                                .setInputProcessor(((PShopBoosters) gameView.getPopupController().
                                        getPopupWithTitle(PopupController.EPopupsGameScene.BusterShop)).getActionPopup()
                                        .getInputMutliPlexer());
                    } else {
                        Gdx.input.setInputProcessor(gameView.getPopupController().getLastPopup()
                                .getInputMutliPlexer());
                    }
                } else {
                    Gdx.input.setInputProcessor(gameView.getPopupController().getLastPopup()
                            .getInputMutliPlexer());
                }
            }
        }
    }


    /*
        DISPOSE
     */
    @Override
    public void dispose() {
        // Timers stop before timeManager is nulled, and the field releases jewels, tiles and
        // animation pools before the view, logic and managers are disposed and nulled.
        tutorialController.dispose();
        touchHandler.dispose();
        levelObject.dispose();
        timeManager.stopTimers();
        timeManager = null;

        getGameField().getTapManager().stopAimingAnimation();

        getGameField().dispose();
        getGameField().disposeTiles();
        getGameField().getAnimationManager().clearPools();

        gameView.dispose();
        gameView = null;

        game.dispose();
        game = null;

        stateManager.dispose();
        stateManager = null;

        hintManager.dispose();
        hintManager = null;

        powerupCombinationManager.dispose();
        powerupCombinationManager = null;

        levelObject = null;
        lockSwapsLayer.clear();
        gameFields.clear();

        // The banner is hidden and its listener cleared after the view has been released.
        closeAds();
        AdsTraker.getInstance().clearListener();
    }

    /**
     * Null is ignored. Duplicates are kept, and ArrayList.remove takes out one occurrence, so each
     * lock needs its own unlock.
     */
    public void lockObject(Actor actor) {
        if (actor != null) {
            lockSwapsLayer.add(actor);
        }

    }

    public void unlockObject(Actor actor) {
        if (actor != null) {
            lockSwapsLayer.remove(actor);
        }
    }

    public boolean isUnlocked() {
        return lockSwapsLayer.isEmpty();
    }

    public LevelObject getLevelObject() {
        return levelObject;
    }

    public boolean isGravitationDrawsEnabled() {
        return gravitationDrawsEnabled;
    }

    /*
        GETTERS
    * */
    @Override
    public GameStatusManager.EGameType getGameType() {
        return stateManager.getGameType();
    }

    @Override
    public GameState getGameState() {
        // Null before the first initGameLogicFor and after dispose.
        return game != null ? game.getCurrentState() : null;
    }

    public boolean isTimeGame() {
        return stateManager.getGameType() == GameStatusManager.EGameType.Time;
    }

    public int getCurrentLevelNumer() {
        return currentLevelNumer;
    }

    public TouchHandler.ETouchMode getTouchMode() {
        return touchMode;
    }

    public void setTouchMode(TouchHandler.ETouchMode touchMode) {
        this.touchMode = touchMode;
    }

    public GameLogic getGame() {
        return game;
    }

    public GameStatusManager getStateManager() {
        return stateManager;
    }

    public HintManager getHintManager() {
        return hintManager;
    }

    public boolean isPaused() {
        return isGamePaused;
    }

    public void setPaused(boolean paused) {
        this.isGamePaused = paused;
    }

    public boolean isUserInteractionEnabled() {
        return userInteractionEnabled;
    }

    public void setUserInteractionEnabled(boolean userInteractionEnabled) {
        this.userInteractionEnabled = userInteractionEnabled;
    }

    public boolean isDidSeeAlmost() {
        return didSeeAlmost;
    }

    @Override
    public InputMultiplexer getViewInputMultiplexer() {
        return gameView.getInputMultiplexer();
    }

    public VGame getGameView() {
        return gameView;
    }

    /**
     * Throws IndexOutOfBoundsException once dispose has cleared the list.
     */
    public GameField getGameField() {
        return gameFields.get(0);
    }

    public TouchHandler getTouchHandler() {
        return touchHandler;
    }

    public SStore getStore() {
        return store;
    }

    public boolean isUsedRegenerationBooster() {
        return usedRegenerationBooster;
    }

    public void setUsedRegenerationBooster(boolean usedRegenerationBooster) {
        this.usedRegenerationBooster = usedRegenerationBooster;
    }

    @Override
    public boolean isOnScreen() {
        return onScreen;
    }

    public ArrayList<Actor> getTopLayer() {
        return topLayer;
    }


    public int getCurrentZoneNumber() {
        return currentZoneNumber;
    }

    public ScoreManager getMultiplierManager() {
        return powerupCombinationManager;
    }

    public TimeManager getTimeManager() {
        return timeManager;
    }

    public boolean didFirstStep() {
        return didFirstStep;
    }

    public TargetCollector getTargetCollector() {
        return targetCollector;
    }

    public Actor getSceneActor() {
        return sceneActor;
    }

    public TutorialController getTutorialController() {
        return tutorialController;
    }

    public boolean isPermanentLockOfUserInterface() {
        return permanentLockOfUserInterface;
    }

    public void setPermanentLockOfUserInterface(boolean val) {
        permanentLockOfUserInterface = val;
    }

    public void setFirstTimeSeeTutorial(boolean flag) {
        isFirstTimeSeeTutorial = flag;
    }

    public boolean isBoosterShopMode() {
        return boosterShopMode;
    }

    public boolean isFirstTimeSeeTutorial() {
        return isFirstTimeSeeTutorial;
    }

    public PolygonSpriteBatch getPolygonSpriteBatch() {
        return gameView.getPolygonSpriteBatch();
    }

    /**
     * Any call, whatever the argument, marks this attempt as booster-impacted until startGame
     * resets it.
     */
    public void onBooster(boolean isBooster) {
        isBoosterImpacted = true;
    }
}
