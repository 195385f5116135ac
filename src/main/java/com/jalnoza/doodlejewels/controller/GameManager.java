/*
 * Runs the libGDX application lifecycle for the game and owns the current scene and the switches
 * between scenes. create builds the 600x1024 camera, the sprite batch, the data store, sound,
 * fonts and the monetization trackers, wires the platform resolvers, loads the config singletons
 * and starts on the preloader scene. Each frame, render first advances timing, asset loading and
 * the trackers, then draws the scene, the transition overlay, an optional loading spinner and the
 * purchase animation. A scene change goes from setNewScene through the Transition callbacks to
 * completeSceneInit. The scene, camera, data, fonts and purchase animation are static and reached
 * through static getters.
 */
package com.jalnoza.doodlejewels.controller;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.TimeUtils;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.managers.DBLevel;
import com.jalnoza.doodlejewels.controller.managers.DBPreferences;
import com.jalnoza.doodlejewels.controller.managers.FontManager;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.ABFramework.ABTestsFramework;
import com.jalnoza.doodlejewels.controller.monetization.ABFramework.ABTestsLoader;
import com.jalnoza.doodlejewels.controller.monetization.AdsTraker;
import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCenterTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.monetization.InAppPurchaseManager;
import com.jalnoza.doodlejewels.controller.monetization.LotteryTracker;
import com.jalnoza.doodlejewels.controller.monetization.NotificationTracker;
import com.jalnoza.doodlejewels.controller.monetization.RouletteTracker;
import com.jalnoza.doodlejewels.controller.monetization.SellingsTracker;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.AScene;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.scenes.SLevels;
import com.jalnoza.doodlejewels.controller.scenes.SPreloader;
import com.jalnoza.doodlejewels.controller.scenes.SScrollBased;
import com.jalnoza.doodlejewels.controller.scenes.SZones;
import com.jalnoza.doodlejewels.controller.scenes.Transition;
import com.jalnoza.doodlejewels.controller.scenes.editor.EditorController;
import com.jalnoza.doodlejewels.controller.scenes.editor.SEditor;
import com.jalnoza.doodlejewels.controller.tutorial.TutorialHelper;
import com.jalnoza.doodlejewels.models.Accelerometr;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.Urls;
import com.jalnoza.doodlejewels.models.configs.Antipainter;
import com.jalnoza.doodlejewels.models.configs.Busters;
import com.jalnoza.doodlejewels.models.configs.EditorConfig;
import com.jalnoza.doodlejewels.models.configs.GameConfig;
import com.jalnoza.doodlejewels.models.configs.GameScoreTable;
import com.jalnoza.doodlejewels.models.configs.GiftGeneratorProbs;
import com.jalnoza.doodlejewels.models.configs.GiftProbabilities;
import com.jalnoza.doodlejewels.models.configs.LevelScoreEquation;
import com.jalnoza.doodlejewels.models.configs.LotteryConfig;
import com.jalnoza.doodlejewels.models.configs.LotteryLot;
import com.jalnoza.doodlejewels.models.configs.RocketTargetProbs;
import com.jalnoza.doodlejewels.models.configs.RouletteConfig;
import com.jalnoza.doodlejewels.models.configs.TutorialData;
import com.jalnoza.doodlejewels.models.enums.MusicName;
import com.jalnoza.doodlejewels.models.enums.SceneName;
import com.jalnoza.doodlejewels.models.houseads.HouseAds;
import com.jalnoza.doodlejewels.models.interfaces.IEndEvent;
import com.jalnoza.doodlejewels.models.interfaces.modules.IAdsResolver;
import com.jalnoza.doodlejewels.models.interfaces.modules.IBillingResolver;
import com.jalnoza.doodlejewels.models.interfaces.modules.IFirebaseResolver;
import com.jalnoza.doodlejewels.models.interfaces.modules.IGameServicesResolver;
import com.jalnoza.doodlejewels.models.interfaces.modules.INotificationResolver;
import com.jalnoza.doodlejewels.models.interfaces.modules.IPlatformManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IPlatformResolver;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.managers.GameServicesManager;
import com.jalnoza.doodlejewels.models.resolvers.AdsResolverSt;
import com.jalnoza.doodlejewels.models.resolvers.BillingResolverSt;
import com.jalnoza.doodlejewels.models.resolvers.FirebaseResolverSt;
import com.jalnoza.doodlejewels.models.resolvers.GameServicesResolverSt;
import com.jalnoza.doodlejewels.models.resolvers.NotificationResolverSt;
import com.jalnoza.doodlejewels.models.resolvers.PlatformResolverSt;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.PurchaseCompletionAnimation;

import java.util.List;

public class GameManager implements ApplicationListener, IPlatformManager {
    /**
     * Logical world height; create builds the camera from the same 1024 and 600 literals, not from
     * these constants.
     */
    public final static int WIN_HEIGHT_CONST = 1024;
    public final static int WIN_WIDTH_CONST = 600;

    /**
     * Static so that getData can serve code that holds no reference to this manager; it is null
     * until create runs.
     */
    private static Data mData;
    public boolean isLoadCompleted = false;
    private DBLevel levelInfo;
    /**
     * Set by definePreviousSceneName during each transition's first half, while the outgoing scene
     * is still current.
     */
    private SceneName previousScene;
    /**
     * The scene drawn each frame. completeSceneInit replaces it, and if the target name has no
     * case there it is left null.
     */
    private static AScene scene;
    private Resources mResources;
    private Transition transition;
    private static OrthographicCamera mCamera;
    private Language mLanguage;
    private static FontManager mFontManager;
    /**
     * Becomes true only in the Resources end callback, after the transition exists; render skips
     * the transition until then.
     */
    private boolean transitionReady = false;
    private int lastZone = 0;
    private int nextLevel = 0, nextZone = 0;
    /**
     * Multiplies every frame delta. It starts at 1 and is overwritten from GameConfig in
     * setupConfigs.
     */
    private float gameSpeed = 1.0f;

    /**
     * Default resolvers are created with the object. The setters below can swap any of them, but
     * create wires whichever instance is current, so a swap must happen before create.
     */
    public IPlatformResolver platformResolver = new PlatformResolverSt();
    public IAdsResolver adsResolver = new AdsResolverSt();
    public IGameServicesResolver gameServicesResolver = new GameServicesResolverSt();
    public IBillingResolver billingResolver = new BillingResolverSt();
    public INotificationResolver notificationResolver = new NotificationResolverSt();
    public IFirebaseResolver firebaseResolver = new FirebaseResolverSt();

    /**
     * A 1x1 opaque black texture built by createGrayTexture. drawBlackBackground stretches it over
     * the screen at a chosen alpha.
     */
    private Texture tGray;
    public HouseAds houseAds;
    public SoundManager mSoundManager;
    private float deltaTime;
    /**
     * Stays null until resources finish loading, and animatePurchase does nothing while it is
     * null.
     */
    private static PurchaseCompletionAnimation purchaseCompletionAnimation;

    /**
     * Filled from GameConfig in setupConfigs.
     */
    public static int LAST_AVAILABLE_ZONE;

    @Override
    public void globalMessage(int code, String message) {

    }

    @Override
    public void create() {
        // Centering the camera at (300, 512) places world (0,0) at the bottom-left corner of the
        // 600x1024 view.
        mCamera = new OrthographicCamera(600, 1024);
        mCamera.position.set(600 / 2, 1024 / 2, 0);
        mCamera.update();

        batch = new MySpriteBatch();
        // The projection is set once here from the camera's combined matrix.
        batch.setProjectionMatrix(mCamera.combined);

        // Only registers the end-of-load callback here. The transition, spinner images, music,
        // purchase animation and black texture are all created later, when Resources fires that
        // callback.
        addResourcesListener();
        mLanguage = new Language(platformResolver);
        mData = new Data();

        mSoundManager = new SoundManager();
        mFontManager = new FontManager();
        reloadFonts();

        AdsTraker.getInstance().setup(this);

        currencyManager = GameCurrencyManager.getInstance();
        currencyManager.setData(mData);
        currencyManager.calculateLifeTimerValue(0L);

        AnalyticsTracker.getInstance().setup(this);
        GameCenterTracker.getInstance().setup(this);

        // Each resolver is pointed at its matching manager, so platform code calling through a
        // resolver reaches these trackers.
        platformResolver.setPlatformManager(this);
        adsResolver.setAdsManager(AdsTraker.getInstance());
        InAppPurchaseManager.getInstance().setup(this);
        billingResolver.setBillingManager(InAppPurchaseManager.getInstance());
        mGameServicesManager = new GameServicesManager(this);
        gameServicesResolver.setGameServicesManager(mGameServicesManager);

        LotteryTracker.setData(mData);
        RouletteTracker.setData(mData);

        // Configs and EditorController flags are loaded before the first-launch branch and the
        // TEST_ANALYTICS check below read them.
        setupConfigs();

        mData.onStart();

        // Records the session id so that resume can detect when Data starts a new session.
        SellingsTracker.getInstance().setCurrentSession(mData.getSessionId());
        SellingsTracker.getInstance().onStart();

        if (mData.isThisFirstlaunch()) {
            mData.saveFirstLaunch();
            mData.saveLastTimeExit();

            DBPreferences.createInitialContent();

            // This check must come before addDiamonds. Any diamonds already stored before the
            // starting grant trigger saveHack, and after the grant the count would be positive
            // whenever the start count is above zero.
            if (currencyManager.getDiamondsCount() > 0) {
                mData.saveHack();
            }

            currencyManager.addDiamonds(GameConfig.getInstance().getGemsStartCount());
            LotteryTracker.onFirstLaunch();

            NotificationTracker.onFirstLaunch(notificationResolver);
        }

        // The first scene is set directly because no Transition exists yet. The transition is only
        // built once resources finish loading.
        scene = new SPreloader(this);

        if (mData.isPremiumUser()) {
            AnalyticsTracker.getInstance().sendPremiumUserType();
        }

        if (EditorController.TEST_ANALYTICS) {
            AnalyticsTracker.getInstance().sendTestUser();
        }

        AnalyticsTracker.getInstance().sendAnalyticsVerstion();
        batch.maxSpritesInBatch = 250;

        EditorHelper.setupStartConfigWithData(mData);
    }

    /**
     * houseAds stays null unless CROSS_PROMO_AVAILABLE is set. Even when it is set, ads load only
     * if remove-ads has not been purchased.
     */
    public void setupCrossPromo() {
        if (EditorController.CROSS_PROMO_AVAILABLE) {
            houseAds = new HouseAds(this, HouseAds.Market.GOOGLE, Urls.PACKAGE_NAME, false);

            if (!Data.purchaicedRemoveAds()) {
                houseAds.loadAds();
            }
        }
    }

    /**
     * The bare getInstance calls force each config singleton to be built now rather than on first
     * use during play.
     */
    public void setupConfigs() {
        TutorialData.checkoutTutorials();
        Antipainter.getInstance();
        Busters.getInstance();
        GiftGeneratorProbs.getInstance();
        GiftProbabilities.getInstance();
        LevelScoreEquation.getInstance();
        LotteryConfig.getInstance();
        RocketTargetProbs.getInstance();
        GameScoreTable.getInstance();
        // The preferences are handed to the loader before prepareExperiments runs, so the
        // experiments are prepared with them in place.
        ABTestsLoader.setPreferences(DBPreferences.getPreferences());
        ABTestsFramework.getInstance().prepareExperiments();
        RouletteConfig.getInstance();
        EditorConfig editorConfig = EditorConfig.getInstance();

        LAST_AVAILABLE_ZONE = GameConfig.getInstance().getLastAvailableZone();
        // Copies the editor config into the static EditorController switches that the rest of the
        // code checks.
        EditorController.UNLOCKED_LEVELS = editorConfig.isUnlockedLevels();
        EditorController.TEST_ANALYTICS = editorConfig.isTestAnalytics();
        EditorController.TEST_PURCHASES = editorConfig.isTestPurchases();
        EditorController.UNLIMITED_RESOURCES = editorConfig.isUnlimitedResources();
        EditorController.ACTIVE = editorConfig.isActive();
        gameSpeed = GameConfig.getInstance().getGameSpeed();
    }

    public void reloadFonts() {
        mFontManager.reloadFonts();
    }

    /**
     * Called right away from didEndFirstPart when no load was started, or later from
     * updateAssetManager once the pending load completes. It builds the new scene, ends the
     * transition and starts the appearing animation with false.
     */
    private void completeTransition() {
        completeSceneInit(transition.getToSceneName(), transition.getTransitionData());
        transition.endTransition();
        scene.appearingAnimation(false);
    }

    /**
     * Always reports version 1.
     */
    public int getAppVersion() {
        return 1;
    }

    private void createGrayTexture() {
        // A single RGBA4444 pixel filled opaque black becomes tGray, which is also handed to
        // TutorialHelper.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA4444);

        pixmap.setColor(0, 0, 0, 1);
        pixmap.fillRectangle(0, 0, 1, 1);

        tGray = new Texture(pixmap);
        TutorialHelper.setup(tGray);
    }

    /**
     * Both images are null until the Resources end callback, so drawLoadingAnimation checks
     * gemTexture before drawing.
     */
    private Image gemTexture;
    private Image circleTexture;

    private void addResourcesListener() {
        // This callback runs once Resources signals the end of loading, and it finishes the setup
        // that needs loaded atlases.
        mResources = new Resources(new IEndEvent() {
            @Override
            public void onEndEvent() {
                createTransition();

                gemTexture = new Image((TextureRegion) Resources.getAtlas().get("offer_green"));
                gemTexture.setOrigin(gemTexture.getWidth() / 2, gemTexture.getHeight() / 2);
                // Centering uses a 768-wide area, not the 600 camera width. For example, a 200x200
                // region lands at (284, 412).
                gemTexture.setPosition((768 - gemTexture.getWidth()) / 2, (1024 - gemTexture.getHeight()) / 2);
                gemTexture.setScale(0.8f);
                circleTexture = new Image((TextureRegion) Resources.getAtlas().get("level_selection"));
                circleTexture.setOrigin(circleTexture.getWidth() / 2, circleTexture.getHeight() / 2);
                // The circle is centered the same way and then nudged 5 right and 6 up so that it
                // sits around the gem.
                circleTexture.setPosition((768 - circleTexture.getWidth()) / 2 + 5, (1024 - circleTexture.getHeight()) / 2 + 6);
                // Each 2-second cycle rotates the circle -150 degrees while it shrinks to 0.8 and
                // grows back to 0.9, one second each way, so the pulse and the spin share one
                // period.
                circleTexture.addAction(Actions.forever(
                        Actions.parallel(Actions.rotateBy(-150, 2f),
                                Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 1),
                                        Actions.scaleTo(0.9f, 0.9f, 1)))));
                circleTexture.setScale(0.9f);
                // Set only after createTransition above, because render dereferences transition
                // once this flag is true.
                transitionReady = true;

                SoundManager.playLooping(MusicName.MAIN);

                purchaseCompletionAnimation = new PurchaseCompletionAnimation();
                createGrayTexture();
            }
        });
    }

    @Override
    public void render() {
        // State is advanced before any drawing, so the scene, transition and animations all
        // present with this frame's deltaTime.
        update();

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        ScreenManager.beginMaxBg(mCamera, batch);

        if (scene != null) {
            scene.present(deltaTime);
        }

        // The transition draws in its own begin/end pair after the scene so that it overlays it.
        // It is updated after presenting.
        if (transitionReady) {
            batch.begin();
            transition.present(deltaTime);
            transition.update(deltaTime);
            batch.end();
        }

        if (waitingForInternetResponse) {
            drawLoadingAnimation();
        }

        // Drawn last so that the purchase animation appears above the scene, the transition and
        // the spinner.
        if (purchaseCompletionAnimation != null) {
            batch.begin();
            purchaseCompletionAnimation.draw(batch, 1);
            batch.end();
        }
    }

    private void update() {
        deltaTime = Gdx.graphics.getDeltaTime() * gameSpeed;
        // a long frame at normal speed is replaced by a single fixed step
        if (gameSpeed == 1 && deltaTime > 0.1f) {
            // At gameSpeed 1, a 0.25 s frame is replaced by 0.017 s. At gameSpeed 2, a 0.06 s raw
            // frame gives 0.12 s and is kept, because the clamp applies only when the speed is
            // exactly 1.
            deltaTime = 0.017f;
        }

        if (purchaseCompletionAnimation != null) {
            purchaseCompletionAnimation.act(deltaTime);
        }

        ScreenManager.setViewport();
        // Polled every frame, so an asset load started by a transition advances without blocking.
        updateAssetManager();
        Accelerometr.updateAccelerometrData();

        GameCurrencyManager.getInstance().act(deltaTime);
        SellingsTracker.getInstance().act(deltaTime);
        AdsTraker.getInstance().act(deltaTime);
    }

    private MySpriteBatch batch;
    private GameCurrencyManager currencyManager;

    private boolean isLoading = false;

    /**
     * Each call while isLoading advances the manager one step. When update reports done, the flag
     * is cleared, Resources is told which scene the assets were for, and the transition's scene
     * swap runs.
     */
    private void updateAssetManager() {
        if (!isLoading) return;

        if (Resources.getManager().update()) {
            isLoading = false;
            mResources.loadCompleted(transition.getToSceneName());
            completeTransition();
        }
    }

    /**
     * Draws tGray stretched over the large background area at the given alpha. It needs the batch
     * already begun and tGray already created.
     */
    public void drawBlackBackground(float alpha) {
        ScreenManager.beginLargBg(getmCamera(), getBatch());
        Color color = batch.getColor();
        batch.setColor(color.r, color.g, color.b, alpha);
        batch.draw(tGray, 0, 0, ScreenManager.CAMERA_WIDTH_LARG, ScreenManager.CAMERA_HEIGHT_LARG);
        batch.setColor(color);
        ScreenManager.endLargBg(getmCamera(), getBatch());
    }

    /**
     * Static so that the static waiting call can toggle it. While it is true, render draws the
     * spinner every frame.
     */
    private static boolean waitingForInternetResponse;

    /**
     * Dims the screen to half alpha, then draws the circle and the gem on top. Their actions
     * advance with the raw graphics delta, not the gameSpeed-scaled deltaTime.
     */
    public void drawLoadingAnimation() {
        if (gemTexture != null) {
            batch.begin();
            drawBlackBackground(0.5f);
            gemTexture.act(Gdx.graphics.getDeltaTime());
            circleTexture.act(Gdx.graphics.getDeltaTime());
            circleTexture.draw(batch, 1);
            gemTexture.draw(batch, 1);
            batch.end();
        }
    }

    @Override
    public void resize(int width, int height) {
        // Passes the platform safe area so ScreenManager can fit layout around it. initAds(false)
        // is called again on every resize.
        ScreenManager.resize(width, height, platformResolver.getSafeArea());

        AdsTraker.getInstance().initAds(false);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onWindowFocusChanged(boolean lostFocus) {

    }

    @Override
    public void onPause() {
        // Records which music should be restored later by playRestoringMusic.
        SoundManager.saveRestoringMusic();
    }

    @Override
    public void pause() {
        // Persists the remaining time until the next life together with the exit timestamp, so
        // these values survive the pause.
        mData.saveCountForKey(
                Data.DataKeys.TimeToLifeRegeneration.toString(),
                GameCurrencyManager.getInstance().getTimeForNextLife()
        );

        mData.saveCountForKey(
                Data.DataKeys.LastTimeExit.toString(),
                TimeUtils.millis()
        );

        if (scene != null && scene.getSceneName() != null) {
            // The current zone is saved with the scene name, but only when a scene with a non-null
            // name exists.
            mData.saveSceneName(scene.getSceneName(), currentZone);
        }

        SoundManager.saveRestoringMusic();

        if (scene == null) {
        } else {
            scene.pause();
        }
        // Data and language are saved after the scene's own pause has run.
        mData.saveData();
        mLanguage.saveData();
        Resources.getManager().finishLoading();

        mData.saveLastTimeExit();
    }

    @Override
    public void resume() {
        // The scene is resumed first, and the life timer is then recalculated after Data.onResume.
        if (scene == null) {
        } else
            scene.resume();

        SoundManager.playRestoringMusic();
        mData.onResume();
        GameCurrencyManager.getInstance().calculateLifeTimerValue(0L);

        // If Data reports a different session id after onResume, the sellings tracker is moved to
        // that session and restarted. Otherwise the same session continues.
        if (mData.getSessionId() != SellingsTracker.getInstance().getCurrentSession()) {
            SellingsTracker.getInstance().setCurrentSession(mData.getSessionId());
            SellingsTracker.getInstance().onStart();
        }
    }

    /**
     * Audio is released and the exit time saved before resources are disposed. System.exit(0) then
     * ends the process.
     */
    @Override
    public void dispose() {
        SoundManager.disposeMusics();
        SoundManager.disposeSounds();

        mData.saveLastTimeExit();
        Resources.dispose();
        System.exit(0);
    }

    /**
     * While a transition is running, further requests are dropped. Clearing the input processor
     * stops the outgoing scene from receiving touches mid-transition. transition must already
     * exist.
     */
    public void setNewScene(SceneName name, Object data) {
        if (!transition.isInAction()) {
            Gdx.input.setInputProcessor(null);
            transition.startTransition(name, data);
        }
    }

    /**
     * The data argument is cast by scene name: GAME and SEditor expect a LevelObject, while
     * MAIN_SCENE and LEVELS expect an Integer. The old scene is always disposed first.
     */
    private void completeSceneInit(SceneName name, Object data) {
        if (transition.getToSceneName() == SceneName.MAIN_SCENE && scene instanceof SLevels) {
            // Leaving the level list for the main scene stores the scroll position keyed by the
            // zone as text, for example zone 3 becomes "3", and frees the zone textures.
            mData.saveScrollPositionForScene(SceneName.LEVELS, "" + getZone(), ((SScrollBased) scene).getScroll().getVisualAmountY());
            Resources.getZoneTextures().dispose();
        }

        scene.dispose();
        scene = null;
        System.gc();

        AScene s = null;
        switch (name) {
            case GAME:
                s = new SGame(this, (LevelObject) data);
                break;
            case MAIN_SCENE:
                s = new SZones(this, (Integer) data);
                break;
            case LEVELS:
                s = new SLevels(this, currentZone, (Integer) data);
                break;
            case SEditor:
                s = new SEditor(this, currentZone, (LevelObject) data);
                break;
            default:
                break;
        }

        if (s != null) {
            scene = s;
        }
    }

    /**
     * Stores the pair; nothing in this class reads it back.
     */
    public void setNextLevel(int level, int zone) {
        nextLevel = level;
        nextZone = zone;
    }

    /**
     * Built only once. The callbacks split a scene change into a first half, which swaps resources
     * and the scene, and a last half, which creates the new scene.
     */
    private void createTransition() {
        if (transition == null) {
            transition = new Transition(this, new Transition.ITransitionComplection() {
                @Override
                public void didEndFirstPart() {
                    manageSpecificResources();
                    definePreviousSceneName();

                    if (!isLoading) {
                        completeTransition();
                    }
                }

                @Override
                public void didEndLastPart() {
                    // The new scene's create runs only after the transition fully ends. Only zone
                    // and level scenes then play their appearing animation.
                    scene.create();

                    if (scene instanceof SZones || scene instanceof SLevels) {
                        scene.appearingAnimation(true);
                    }
                }

                // The main scene always reloads its resources. The level list loads resources for
                // currentZone unless it is reached from the game or editor scenes. When leaving a
                // scene other than the preloader, the main loader is freed and its scroll saved,
                // which requires that scene to be SScrollBased.
                private void manageSpecificResources() {
                    if (transition.getToSceneName() == SceneName.MAIN_SCENE) {
                        if (scene instanceof SLevels) {
                            mData.saveScrollPositionForScene(SceneName.LEVELS, "" + getZone(), ((SScrollBased) scene).getScroll().getVisualAmountY());
                        }

                        getResources().load(SceneName.MAIN_SCENE, 0);
                        isLoading = true;
                    } else if (transition.getToSceneName() == SceneName.LEVELS
                            && !(scene instanceof SGame)
                            && !(scene instanceof SEditor)) {
                        if (!(scene instanceof SPreloader)) {
                            getResources().getMainLoader().dispose();
                            mData.saveScrollPositionForScene(SceneName.MAIN_SCENE, "", ((SScrollBased) scene).getScroll().getVisualAmountY());
                        }

                        getResources().load(SceneName.LEVELS, currentZone);
                        isLoading = true;
                    }
                }

                private void definePreviousSceneName() {
                    // A scene type not listed here leaves previousScene at its earlier value.
                    if (scene instanceof SZones) previousScene = SceneName.MAIN_SCENE;
                    else if (scene instanceof SLevels) previousScene = SceneName.LEVELS;
                    else if (scene instanceof SGame) previousScene = SceneName.GAME;
                    else if (scene instanceof SPreloader) previousScene = SceneName.PRELOADER;
                    else if (scene instanceof SEditor) previousScene = SceneName.SEditor;
                }
            });
        }
    }

    /**
     * Does nothing before the resources callback has created the animation. When it runs, the
     * animation is centered at (384, 512), half of 768x1024.
     */
    public static void animatePurchase(List<LotteryLot> lots, PowerUp.ICompletion completion) {
        if (purchaseCompletionAnimation != null) {
            purchaseCompletionAnimation.setup(lots);
            purchaseCompletionAnimation.setPosition(384, 512);
            purchaseCompletionAnimation.animate(completion);
        }
    }

    public static PurchaseCompletionAnimation getPurchaseCompletionAnimation() {
        return purchaseCompletionAnimation;
    }

    public AScene getScene() {
        return scene;
    }

    public OrthographicCamera getCamera() {
        return mCamera;
    }

    public Resources getResources() {
        return mResources;
    }

    public static Data getData() {
        return mData;
    }

    public Language getLanguage() {
        return mLanguage;
    }

    /**
     * Toggles the spinner overlay that render draws on top of the current scene.
     */
    public static void waiting(boolean isWaiting) {
        waitingForInternetResponse = isWaiting;
    }

    public static Color getDefaultColor() {
        return Colors.brownColor;
    }

    /**
     * Relies on create having built mFontManager; before that, mFontManager is null.
     */
    public static BitmapFont getFont(int type) {
        return mFontManager.getFont(type);
    }

    public Transition getTransition() {
        return transition;
    }

    public DBLevel getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(DBLevel levelInfo) {
        this.levelInfo = levelInfo;
    }

    /**
     * Used when building the level and editor scenes and when loading level resources, and saved
     * with the scene name on pause.
     */
    private int currentZone;

    public int getZone() {
        return currentZone;
    }

    public void setZone(int zone) {
        this.currentZone = zone;
    }

    public MySpriteBatch getBatch() {
        return batch;
    }

    public SceneName getPreviousScene() {
        return previousScene;
    }

    public int getLastZone() {
        return lastZone;
    }

    public void setLastZone(int zone) {
        lastZone = zone;
    }

    /**
     * For create to wire the replacement, this must be called before create.
     */
    public void setPlatformResolver(IPlatformResolver platformResolver) {
        this.platformResolver = platformResolver;
    }

    public void setAdsResolver(IAdsResolver adsResolver) {
        this.adsResolver = adsResolver;
    }

    public void setGameServicesResolver(IGameServicesResolver gameServicesResolver) {
        this.gameServicesResolver = gameServicesResolver;
    }

    public void setBillingResolver(IBillingResolver billingResolver) {
        this.billingResolver = billingResolver;
    }

    public INotificationResolver getNotificationResolver() {
        return notificationResolver;
    }

    public void setFirebaseResolver(IFirebaseResolver firebaseResolver) {
        this.firebaseResolver = firebaseResolver;
    }

    public void setNotificationResolver(INotificationResolver notificationResolver) {
        this.notificationResolver = notificationResolver;
    }

    /**
     * Static counterpart of getCamera that returns the same camera.
     */
    public static OrthographicCamera getmCamera() {
        return mCamera;
    }

    /**
     * Created in create and registered with gameServicesResolver there.
     */
    public GameServicesManager mGameServicesManager;
}
