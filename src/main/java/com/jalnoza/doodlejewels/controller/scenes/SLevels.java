/*
 * Runs the level-selection screen for one zone: it builds a scrolling map of level icons,
 * connecting sticks, scenery and animated foreground items. It routes taps to a level-description
 * popup, a store overlay and various offer popups, and finally switches to the game or editor
 * scene. The constructor builds every part in a fixed order, and later steps depend on earlier
 * ones: the icons must exist before the scroll animator is created, and the particle effects
 * before they are tinted. Each frame, present advances the animations and then draws the map,
 * panels, popups and store inside one batch. The static chosenLevel is shared between the
 * description popup and the start-level paths.
 */
package com.jalnoza.doodlejewels.controller.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.managers.DBLevel;
import com.jalnoza.doodlejewels.controller.managers.DBPreferences;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.managers.XMLManager;
import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCenterTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.monetization.InAppPurchaseManager;
import com.jalnoza.doodlejewels.controller.monetization.LotteryTracker;
import com.jalnoza.doodlejewels.controller.monetization.SellingsTracker;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.editor.EditorController;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController;
import com.jalnoza.doodlejewels.controller.scenes.levels.LevelsViewHelper;
import com.jalnoza.doodlejewels.controller.scenes.levels.ScrollAnimator;
import com.jalnoza.doodlejewels.controller.scenes.levels.Zone;
import com.jalnoza.doodlejewels.controller.scenes.store.SStore;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.enums.EOffers;
import com.jalnoza.doodlejewels.models.enums.MusicName;
import com.jalnoza.doodlejewels.models.enums.SceneName;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;
import com.jalnoza.doodlejewels.models.interfaces.IScrollListener;
import com.jalnoza.doodlejewels.models.level.LevelLoader;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.objects.IconLevel;
import com.jalnoza.doodlejewels.models.objects.ListObject;
import com.jalnoza.doodlejewels.views.UIMainView;
import com.jalnoza.doodlejewels.views.VGame;
import com.jalnoza.doodlejewels.views.VLevels;
import com.jalnoza.doodlejewels.views.View;
import com.jalnoza.doodlejewels.views.ViewDelegate;
import com.jalnoza.doodlejewels.views.popups.HouseAdsPopup;
import com.jalnoza.doodlejewels.views.popups.PLevelDescription;
import com.jalnoza.doodlejewels.views.popups.PShopBoosters;
import com.jalnoza.doodlejewels.views.popups.Popup;

import java.util.ArrayList;
import java.util.Random;

public class SLevels extends SScrollBased {

    /**
     * Off-stage actor that only carries the delayed "show panels" action; present calls act on it
     * each frame, so the delay counts down there.
     */
    private Actor panelAppearanceActor;
    private ArrayList<ListObject> backgrounds;
    private ArrayList<ListObject> sticks;
    private ArrayList<ListObject> stuff;
    private ArrayList<ListObject> foregrounds;
    private ArrayList<ListObject> shadows;
    /**
     * Icons are indexed by zero-based level position in the zone; sticks and shadows use the same
     * index.
     */
    private ArrayList<IconLevel> icons;

    private VLevels view;
    private UIMainView uiView;
    private ScrollAnimator scrollAnimator;
    private SStore store;

    /**
     * Set by showDescriptionOfLevel and read when a level is started, so a level must have been
     * described before Play or the editor jump is handled.
     */
    private static LevelObject chosenLevel;
    /**
     * True while the store overlay is shown; present draws the store only when this is set.
     */
    private boolean onScreen = false;
    private HouseAdsPopup houseAdsPopup;
    /**
     * When true, drawing is left to the superclass; otherwise drawContent draws the layers in a
     * custom order.
     */
    private boolean normalDrawMode = false;
    private Zone zoneTitle;
    private int zoneNumber;
    private ArrayList<DBLevel> levelData;
    private XMLManager xmlManager;

    public SLevels(GameManager gameManager, int zoneNumber, int level) {
        super(gameManager, 0, 2048, true, 100);
        setSceneName(SceneName.LEVELS);
        xmlManager = new XMLManager();
        // levelData comes from the zoneNumber argument, while zoneTitle below comes from the game
        // manager's current zone.
        levelData = DBPreferences.getLevelsDataForGameZon(zoneNumber);
        this.zoneNumber = zoneNumber;
        zoneTitle = Zone.getZoneWithNumber(AScene.gm.getZone());
        // normalDrawMode becomes true when the current zone is one of the zones listed for normal
        // drawing.
        for(Zone zone: LevelsViewHelper.normalDrawModeZones){
            if(zone == zoneTitle){
                normalDrawMode = true;
            }
        }
        setupListener();
        createUIView(gameManager);
        // The UI view is created first; createView then builds the level view that all later steps
        // read their counts and objects from.
        createView(gameManager);
        // Scenery goes into the scroll before the icons, so scroll objects are added back to
        // front.
        addBackgroundTexture();
        addClickableObjects(level);
        initParicles();
        // Tinting needs the particle effects, so it must follow initParicles.
        updateParticlesColor();
        // Must follow addClickableObjects, because the animator is handed the filled icons list.
        createScrollAnimator(gameManager, zoneNumber, level);
        sendAnalytics(gameManager, zoneNumber);
        playMusic();
        resetResources();
        createCrosspromo();
        // Created last; present uses this actor, so the scene can't be drawn before the
        // constructor finishes.
        addAppearanceActor();
    }

    @Override
    public void create() {
        AnalyticsTracker.getInstance().sendScreen("Levels " + zoneNumber);
        // Scroll input is set up before any popup opens, so the map is ready underneath them.
        setupInputMultiplexerForScroll();
        // With cross-promo on, the only opening action is a pending house ad, which is reset once
        // shown; the lottery follows later from the popup's close or time-up callbacks.
        if(EditorController.CROSS_PROMO_AVAILABLE) {
            if(gm.houseAds != null && gm.houseAds.isAds())
            {
                houseAdsPopup.openPopup(gm.houseAds.getImage());
                gm.houseAds.resetAds();
            }
        } else {
            // Otherwise only the first matching item opens. The order is free roulette, then
            // lottery, then the best offer; failing all three, the scroll animates to the next
            // level. The roulette and best offer are skipped while a scroll animation is still
            // pending, and the roulette and lottery are skipped on first launch.
            if (GameManager.getData().hasFreeRoulette() && !(GameManager.getData().isThisFirstlaunch() ||scrollAnimator.isAnimationNeeded())){
                view.getPopupController().open(PopupController.EPopupsGameScene.Roulette);
            } else if(LotteryTracker.isAvailable() && !GameManager.getData().isThisFirstlaunch()) {
                view.showLottery();
                // Saving the lottery data here records that the lottery was shown, so it won't
                // show again on the next visit.
                GameManager.getData().saveLotteryData();
                // The scroll-to-level animation is not run in this branch; the stars animation
                // plays instead.
                scrollAnimator.starsAnimation();
            } else if(SellingsTracker.getInstance().isReady(EOffers.Offer_BestOffer)
                    && !SellingsTracker.getInstance().isBestOfferTimerStarted()
                    && !scrollAnimator.isAnimationNeeded()){
                view.getPopupController().open(PopupController.EPopupsGameScene.BestOffer);
                scrollAnimator.starsAnimation();
            } else
            {
                scrollAnimator.performAnimationToLevelWithNumber();
            }
        }
    }

    public void addAppearanceActor() {
        panelAppearanceActor = new Actor();
        // After 0.6 seconds of act calls, the top and bottom panels are shown.
        panelAppearanceActor.addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
            @Override
            public void run() {
                uiView.showPanels(true);
            }
        })));
    }

    public void createCrosspromo() {
        // With the flag off, houseAdsPopup stays null; present checks for null before drawing it.
        if(EditorController.CROSS_PROMO_AVAILABLE) {
            houseAdsPopup = new HouseAdsPopup(gm, new HouseAdsPopup.IHouseAdsPopupListener() {
                @Override
                public void onClose() {
                    // Closing the ad and letting it time up both lead to the same lottery step
                    // that create uses when cross-promo is off.
                    if(LotteryTracker.isAvailable() && !GameManager.getData().isThisFirstlaunch()) {
                        view.showLottery();
                        GameManager.getData().saveLotteryData();
                        scrollAnimator.starsAnimation();
                    }
                }

                @Override
                public void onTimeUp() {
                    if(LotteryTracker.isAvailable() && !GameManager.getData().isThisFirstlaunch()) {
                        view.showLottery();
                        GameManager.getData().saveLotteryData();
                        scrollAnimator.starsAnimation();
                    }
                }

                @Override
                public void onClick() {
                    // Records the click for the ad's package and then opens its link on the
                    // platform.
                    AScene.gm.houseAds.clickAds(AScene.gm.houseAds.getPackageName());
                    AScene.gm.platformResolver.openUrl(AScene.gm.houseAds.getUrl());
                }
            });
        }
    }

    public void resetResources() {
        if(EditorController.UNLIMITED_RESOURCES) {   //cheat
            // Each booster count is set to 500 whenever this flag is on.
            GameCurrencyManager.getInstance().setShakerCount(500);
            GameCurrencyManager.getInstance().setHummerCount(500);
            GameCurrencyManager.getInstance().setSwiperCount(500);
            GameCurrencyManager.getInstance().setDoublerCount(500);
        }
    }

    public void playMusic() {
        // Gameplay tracks are always stopped when entering this screen.
        SoundManager.stop(MusicName.GAME);
        SoundManager.stop(MusicName.GAME2);
        SoundManager.stop(MusicName.GAME3);
        // The main theme is restarted only when it isn't already playing, so moving between level
        // screens doesn't restart it from the beginning.
        if(SoundManager.isMusicOn && !SoundManager.isPlaying(MusicName.MAIN)){
            SoundManager.stopAllMusics();
            SoundManager.playLooping(MusicName.MAIN);
        }
    }

    public void sendAnalytics(GameManager gm, int zoneNumber) {
        // The zone-opened event is sent only when arriving from the main scene, with the previous
        // and new zone numbers.
        if(gm.getPreviousScene() == SceneName.MAIN_SCENE) {
            AnalyticsTracker.getInstance().openedZone(gm.getLastZone(), zoneNumber);
        }
    }

    public void createScrollAnimator(GameManager gameManager, int zoneNumber, int level) {
        // Next level is the first one with no high score. The stars passed on are those of the
        // level just before it, or of level 0 when nothing is played. Example: with high scores
        // 900, 400, 0, the next level is 2 and the stars of level 1 are passed.
        int nextLevel = getNotAccomplishedLevel();
        gameManager.setNextLevel(nextLevel, zoneNumber);
        scrollAnimator = new ScrollAnimator(gameManager, this, gameManager.getPreviousScene(), icons, zoneNumber, nextLevel, levelData.get(nextLevel == 0 ? 0 : nextLevel - 1).getAchievedStarsCount(), level);
        // The scroll starts at the animator's computed position; the amount is negated because the
        // scroll stores it with the opposite sign.
        this.getScroll().setVisualAmountY(-scrollAnimator.getInitialScrollPosition());
        scrollAnimator.startParticleAnimation();
        scrollAnimator.setListener(new IAnimationEndListener() {
            @Override
            public void didEndAnimation() {
                // When the scroll-to-level animation ends, the description of the level it stopped
                // on opens automatically.
                showDescriptionOfLevel("" + scrollAnimator.getLevel());
            }
        });
    }

    public void setupListener() {
        setListener(new IScrollListener() {
            @Override
            //on Click Level
            public void didSelectObjectWithTag(String string) {
                // Object tags carry a six-character prefix followed by the zero-based level index,
                // which showDescriptionOfLevel turns into a one-based level.
                String theLevel = string.substring(6);
                playSelectionLevelSound(true, zoneNumber);
                // Scrolling is disabled while the description popup is open; the Back and Cancel
                // events re-enable it.
                scrollEnabled(false);
                showDescriptionOfLevel(theLevel);
                getScroll().selectAllObjects(false);
            }

            @Override
            public void didTouchDown(String string) {
                String theLevel = string.substring(6);
                // Only blocked icons give feedback on touch-down; the sound plays even though the
                // selection still goes through didSelectObjectWithTag.
                if(icons.get(Integer.parseInt(theLevel)).isBlocked()) {
                    SoundManager.play(SoundName.BLOCKED_LEVEL_CLICKED);
                }
            }

            @Override
            public void didTouchUp() {
            }
        });
    }

    public void createView(final GameManager gameManager) {
        view = new VLevels(this, getInputMultiplexer(), AScene.gm, Resources.getZoneTextures(), new ViewDelegate() {
            @Override
            public void buttonWasClickedWithSender(View.EventType eventType) {
                // Events from this view are always cast to the game-events enum; the switch is
                // written for that type.
                VGame.GameEventsEnum gee = (VGame.GameEventsEnum) eventType;
                switch (gee) {
                    case Play:
                        playLevel();
                        break;
                    case Back: {
                        view.getPopupController().close();
                        getScroll().selectAllObjects(false);
                        scrollEnabled(true);

                    } break;
                    // The four booster events share one block that maps each event to its touch
                    // mode for the booster shop popup.
                    case BuyBusterHammer:
                    case BuyBusterSwiper:
                    case BuyBusterDoubles:
                    case BuyBusterRockets: {
                            switch (gee) {
                                case BuyBusterHammer:
                                    shopBusters(TouchHandler.ETouchMode.BHummer);
                                    break;
                                case BuyBusterSwiper:
                                    shopBusters(TouchHandler.ETouchMode.BSwiper);
                                    break;
                                case BuyBusterDoubles:
                                    shopBusters(TouchHandler.ETouchMode.BDoubler);
                                    break;
                                case BuyBusterRockets:
                                    shopBusters(TouchHandler.ETouchMode.BShaking);
                                    break;
                            }
                        }
                        break;
                    case Cancel: {
                        getScroll().selectAllObjects(false);
                        scrollEnabled(true);
                    } break;
                    case BestOfferRejected:
                        SellingsTracker.getInstance().userDecisionForOffer(EOffers.Offer_BestOffer, false);
                        // After a rejection, a timer button is added at x = 768 - PADDING_X - 150,
                        // y = 689; it is removed again on a later accepted purchase.
                        uiView.addTimerButton(768 - ScreenManager.PADDING_X - 150, 689);
                        break;
                    case BestOfferAccepted:
                        // Players who have already bought ad removal get the plain best offer;
                        // everyone else gets the bundle that includes ad removal.
                        InAppPurchaseManager.Products products = Data.purchaicedRemoveAds() ? InAppPurchaseManager.Products.BestOffer : InAppPurchaseManager.Products.BestOfferRemoveAds;
                        // The purchase uses the best-offer popup's input multiplexer. The decision
                        // is recorded only in the completion callback, so a purchase that doesn't
                        // complete records nothing.
                        InAppPurchaseManager.getInstance().buy(products, view.getPopupController().getPopupWithTitle(PopupController.EPopupsGameScene.BestOffer).getInputMutliPlexer(), new InAppPurchaseManager.PurchaseComplection() {
                            @Override
                            public void didCompletePurchase() {
                                SellingsTracker.getInstance().userDecisionForOffer(EOffers.Offer_BestOffer, true);
                                uiView.removeTimerButton();
                                view.getPopupController().close();
                            }
                        });
                        break;
                    case EDITOR_MODE_GO_IN_LEVEL:
                        // The saved scroll position is the current raw scroll amount in editor
                        // mode, and otherwise the position that centres the chosen level, so
                        // returning to this screen recentres on it.
                        GameManager.getData().saveScrollPositionForScene(SceneName.LEVELS, "" + AScene.gm.getZone(), EditorController.ACTIVE ? -getScroll().getAmountY() : scrollAnimator.getYForCenteredLevelWithNumber(chosenLevel.getNumber()));
                        gameManager.setNewScene(SceneName.GAME, chosenLevel);
                        break;
                    case NotEnoughGemsForRoulette:
                        getView().getPopupController().close();
                        // openShop replaces store, so the opener must be set after this call, on
                        // the new store.
                        openShop(1);
                        store.setOpener(new Popup.IPopupOpener() {
                            @Override
                            public void didClosed() {
                                // When the store closes, the roulette reopens, so the player can
                                // retry after buying gems.
                                getView().getPopupController().open(PopupController.EPopupsGameScene.Roulette);
                            }

                            @Override
                            public void didOpened() {}
                        });
                    break;
                    default:
                        break;
                }
            }

            private void shopBusters(TouchHandler.ETouchMode busterType) {
                ((PShopBoosters) view.getPopupController().getPopupWithTitle(PopupController.EPopupsGameScene.BusterShop)).setup(busterType, GameCurrencyManager.PurchasePlace.LevelDescription);
                view.getPopupController().open(PopupController.EPopupsGameScene.BusterShop);
            }
            private void playLevel(){
               // Starting a level needs at least one heart; with none, the no-lives popup opens
               // instead.
               if (GameCurrencyManager.getInstance().getHeartsCount() > 0){
                   // Input is cut off during the start animation, so no taps land until the scene
                   // changes.
                   Gdx.input.setInputProcessor(null);
                   ((PLevelDescription)view.getPopupController().getPopupWithTitle(PopupController.EPopupsGameScene.LevelDescription)).setListenerPlayAnimation(view.getLevelStartListener());
                   ((PLevelDescription)view.getPopupController().getPopupWithTitle(PopupController.EPopupsGameScene.LevelDescription)).performAnimation();
               } else {
                   view.getPopupController().open(PopupController.EPopupsGameScene.NoLifes);
               }
            }
        });
        //animation start level
        view.setLevelStartListener(new IAnimationEndListener() {
            @Override
            public void didEndAnimation() {
                scrollEnabled(true);
                // Same saving rule as the editor jump above; it runs before the scene switch so
                // that the position is stored for the return.
                GameManager.getData().saveScrollPositionForScene(SceneName.LEVELS, "" + AScene.gm.getZone(), EditorController.ACTIVE ? -getScroll().getAmountY() : scrollAnimator.getYForCenteredLevelWithNumber(chosenLevel.getNumber()));

                // The editor flag decides whether the chosen level opens in the editor scene or in
                // the game scene.
                if (EditorController.ACTIVE) {
                    gameManager.setNewScene(SceneName.SEditor, chosenLevel);
                } else {
                    gameManager.setNewScene(SceneName.GAME, chosenLevel);
                }
            }
        });
    }

    @Override
    public InputMultiplexer getViewInputMultiplexer() {
        return view.getInputMultiplexer();
    }

    @Override
    public void openStore(Popup.IPopupOpener listener) {
        // External callers always get store tab 1, and their listener is attached to the new
        // store.
        openShop(1);
        getStore().setOpener(listener);
    }

    private void updateParticlesColor() {
        // Only the first emitter of the top and bottom particle effects is tinted.
        float[] color = getColorForSceneWithNumber(Resources.getZoneTextures().getZoneNumber());
        getPeTopScreen().getEmitters().get(0).getTint().setColors(color);
        getPeBottomScreen().getEmitters().get(0).getTint().setColors(color);
    }
    private void createUIView(GameManager gameManager) {
        uiView = new UIMainView(this, new ViewDelegate() {
            @Override
            public void buttonWasClickedWithSender(View.EventType eventType) {
                // Events from the UI view are always cast to its main-menu enum.
                UIMainView.EUIMainMenu mainMenuItems = (UIMainView.EUIMainMenu) eventType;
                switch (mainMenuItems) {
                    case Back:
                        AScene.gm.setNewScene(SceneName.MAIN_SCENE, 0);
                        break;
                    case Leaderboard:
                        if (GameCenterTracker.getInstance().isSignedIn()) {
                            GameCenterTracker.getInstance().showLeaderboardsView();
                        } else {
                            GameCenterTracker.getInstance().login();
                        }
                        break;
                    case Achievements:
                        if (GameCenterTracker.getInstance().isSignedIn()) {
                            GameCenterTracker.getInstance().showAchievementsView();
                        } else {
                            GameCenterTracker.getInstance().login();
                        }
                        break;
                    case Lifes:
                        // The Lifes, Shop and Jewels buttons open the best offer instead of the
                        // store while that offer is ready and its timer hasn't started. Otherwise
                        // each opens the store on its own tab: 0, 2 and 1.
                        if (SellingsTracker.getInstance().isReady(EOffers.Offer_BestOffer) && !SellingsTracker.getInstance().isBestOfferTimerStarted()) {
                            view.getPopupController().open(PopupController.EPopupsGameScene.BestOffer);
                        } else {
                            openShop(0);
                        }
                        break;
                    case Shop:
                        if (SellingsTracker.getInstance().isReady(EOffers.Offer_BestOffer) && !SellingsTracker.getInstance().isBestOfferTimerStarted()) {
                            view.getPopupController().open(PopupController.EPopupsGameScene.BestOffer);
                        } else {
                            openShop(2);
                        }
                        break;
                    case Jewels:
                        if (SellingsTracker.getInstance().isReady(EOffers.Offer_BestOffer) && !SellingsTracker.getInstance().isBestOfferTimerStarted()) {
                            view.getPopupController().open(PopupController.EPopupsGameScene.BestOffer);
                        } else {
                            openShop(1);
                        }
                        break;
                    case Settings:
                        view.showSettings(true);
                        break;
                    case BestOffer:
                        view.getPopupController().open(PopupController.EPopupsGameScene.BestOffer);
                        break;
                    case Roulette:
                        view.getPopupController().open(PopupController.EPopupsGameScene.Roulette);
                        break;
                    default:
                        break;
                }
            }
        }, true, getInputMultiplexer(), true, false);
    }

    public void openShop(int tab) {
        // Any existing store is disposed and a fresh one is built, so each opening starts from the
        // requested page.
        if (store != null) {
            store.dispose();
        }
        store = new SStore(AScene.gm, 0, 0, false, 50, this);
        store.setStartPage(tab);
        store.appearingAnimation(true);
        onScreen = true;
    }


    /**
     * fileName is a zero-based index string. Example: "4" gives level 5, and levelData entry 4
     * supplies its info and high score.
     */
    public void showDescriptionOfLevel(String fileName) {
        SoundManager.play(SoundName.SELECT_LEVEL);
        int theLevel = Integer.parseInt(fileName) + 1;
        AScene.gm.setLevelInfo(levelData.get(theLevel - 1));
        // Any failure while loading or initializing the level falls back to a bare LevelObject for
        // the same zone and number, so the popup still opens.
        try {
            chosenLevel = LevelLoader.loadLevel(AScene.gm.getZone(), theLevel);
            chosenLevel.getTask().initialize();
        } catch (Exception e) {
            chosenLevel = new LevelObject(AScene.gm.getZone(), theLevel);
        }
        view.showInfoForLevel(true, chosenLevel, levelData.get(theLevel - 1).getHighScore());
        AnalyticsTracker.getInstance().sendScreenWithLevel("Levels Description", chosenLevel.getOverAllNumber());
    }

    private float[] getColorForSceneWithNumber(int i) {
        // The colour is chosen by zoneTitle: four zones get gold, four get blue, one red and one
        // green. Any other zone yields null.
        switch (zoneTitle) {
            case WOOD:
            case MOSS:
            case PAPER:
            case CANDY: return Colors.GOLD;
            case BAROCCO:
            case STONE:
            case TECHNO:
            case SPACE: return Colors.BLUE;
            case LAS_VEGAS: return Colors.RED;
            case UFO: return Colors.GREEN;
            default: return null;
        }
    }

    @Override
    public void totalReset() {
        // Resets the scene after an overlay: the blur is cleared (a no-op here), the store is
        // hidden, and input goes back to this scene.
        clearBlur();
        setOnScreen(false);
        restoreMultiplexer();
    }

    private int getOverallLevel(int level) {
        // Converts a zone-local entry into an overall level number, passing the stored level plus
        // one along with its zone.
        return AnalyticsTracker.getOverallLevelNumber(levelData.get(level).getLevel() + 1, levelData.get(level).getZone());
    }

    private void addClickableObjects(int additionalScroll) {
        icons = new ArrayList<>();
        for (int i = 0; i < view.getLevelCount(); i++) {
            boolean levelIsAvailable = true;
            // Level 0 is always open. Another level is open if it is the next unfinished level, or
            // if it has earned stars. Example: with stars 3, 2, 0, 0 and high scores 0 from index
            // 2 on, the next level is 2, so levels 0 to 2 are open and level 3 is blocked.
            if (!EditorController.UNLOCKED_LEVELS && i != 0) {
                if (!(i == getNotAccomplishedLevel() && getNotAccomplishedLevel() != 0) && levelData.get(i).getAchievedStarsCount() <= 0) {
                    levelIsAvailable = false;
                }

            }
            IconLevel theLevel = view.getIcon(getOverallLevel(i), levelIsAvailable, levelData.get(i).getAchievedStarsCount());
            theLevel.setBlocked(!levelIsAvailable);
            if(i != 0) {
                // Every icon takes the default width of the first icon, so all icons share one
                // size.
                theLevel.setDefaultWidth(icons.get(0).getDefaultWidth());
            }
            getScroll().addObject(theLevel);
            icons.add(theLevel);
        }

        shadows = new ArrayList<>();
        // Shadows exist only in the PAPER zone. Elsewhere the list stays empty, and shadowDraw,
        // which indexes it, runs only for PAPER.
        if (Zone.getZoneWithNumber(AScene.gm.getZone()) == Zone.PAPER) {
            for (int i = 0; i < view.getLevelCount(); i++) {
                ListObject tempShadow = view.getShadow(i);
                shadows.add(tempShadow);
                getScroll().addObject(tempShadow);
                icons.get(i).setConnectObject(tempShadow);
            }
        }
    }
    public int getNotAccomplishedLevel() {
        int nextLevel;
        // Returns the index of the first level whose high score is 0, or levelData.size() when
        // every level has a score.
        for (nextLevel = 0; nextLevel < levelData.size(); nextLevel++) {
            if (levelData.get(nextLevel).getHighScore() == 0) {
                break;
            }
        }
        return nextLevel;
    }

    private void addBackgroundTexture() {
        backgrounds = new ArrayList<>();
        for (int i = 0; i < view.getBackgroundCount(); i++) {
            ListObject theElement = view.getBackground(i);
            getScroll().addObject(theElement);
            backgrounds.add(theElement);
        }

        stuff = new ArrayList<>();
        for (int i = 0; i < view.getSurroundingsCount(); i++) {
            ListObject theElement = view.getSurroundngStuff(i);
            getScroll().addObject(theElement);
            stuff.add(theElement);
        }

        sticks = new ArrayList<>();
        for (int i = 0; i < view.getSticksCount(); i++) {
            ListObject theElement = view.getStick(i);
            getScroll().addObject(theElement);
            sticks.add(theElement);
        }

        foregrounds = new ArrayList<>();
        final Random randomGenerator = new Random();
        // Each foreground item gets its own random delay and scale, so the items move out of step
        // with each other.
        for (int i = 0; i < view.getParallaxCount(); i++) {
            final ListObject theElement = view.getParallaxItem(i);
            // nextFloat is in [0, 1), so the scale is in [1, 1.1) and the delay in [0, 1.5)
            // seconds. Example: 0.5 gives a scale of 1.05 and a delay of 0.75 s.
            float scale = randomGenerator.nextFloat() / 10f + 1;
            float delay = randomGenerator.nextFloat() * 1.5f;
            // The rotations total zero over 6 s and the scale returns to 1 after 6 s. The move
            // goes up 2, pauses and comes back down within 4.5 s. Each loop of the parallel action
            // lasts 6 s and ends at the starting pose.
            SequenceAction rotateAction = Actions.sequence(Actions.rotateBy(-2, 1.5f), Actions.rotateBy(4, 3), Actions.rotateBy(-2, 1.5f));
            SequenceAction scaleAction = Actions.sequence(Actions.scaleTo(scale, scale, 3), Actions.scaleTo(1, 1, 3));
            SequenceAction moveAction = Actions.sequence(Actions.moveBy(0, 2, 2), Actions.delay(0.5f), Actions.moveBy(0, -2, 2));
            theElement.addAction(Actions.delay(delay, Actions.forever(Actions.parallel(rotateAction, scaleAction, moveAction))));
            getScroll().addObject(theElement);
            foregrounds.add(theElement);
        }
    }

    @Override
    public void present(float delta) {
        // UI, panel timing and scroll animations advance before the batch opens, so this frame
        // draws their new state.
        uiView.update(delta);
        panelAppearanceActor.act(delta);
        scrollAnimator.act(delta);
        getBatch().begin();
        if (normalDrawMode) {
            // In the normal draw mode the superclass draws the scroll content. Otherwise the
            // scroll is only updated and drawContent draws the layers in a custom order.
            super.present(delta);
        } else {
            super.update(delta);
            drawContent(delta);
        }
        // Draw order from here goes particles, bottom panel, level view, popups, store, then the
        // top panel, so the top panel covers the store.
        drawParticles();
        uiView.drawBottomPanel(getBatch(), delta);
        view.present(getBatch(), delta);
        view.getPopupController().draw(getBatch(), delta);

        if (onScreen)
            store.present(delta);

        uiView.drawTopPanel(getBatch(), delta);

        getBatch().end();
        // The house ad is drawn after the batch ends, outside this scene's begin/end pair.
        if (houseAdsPopup != null) {
            houseAdsPopup.present(getBatch(), delta);
        }
    }

    private void drawContent(float delta) {
        // Layers are drawn back to front: backgrounds, surroundings, then the sticks and icons,
        // then the foreground items.
        for (int i = 0; i < backgrounds.size(); i++) {
            backgrounds.get(i).present(getBatch(), delta);
        }
        for (int i = 0; i < stuff.size(); i++) {
            stuff.get(i).present(getBatch(), delta);
        }

        if(zoneTitle != Zone.PAPER) {
            regularDraw(delta);
        } else {
            shadowDraw(delta);
        }
        for (int i = 0; i < foregrounds.size(); i++) {
            foregrounds.get(i).presentSpecial(getBatch(), delta);
        }

    }

    private void regularDraw(float delta) {
        // Levels are drawn from last to first. Stick i exists only below the last level, hence the
        // bound check. Usually the stick is drawn before its icon so that the icon covers it.
        for (int i = view.getLevelCount() - 1; i >= 0; i--) {
            // In the STONE zone, levels where i % 6 == 2 (2, 8, 14, ...) draw the icon first, so
            // the stick lies over it.
            if (zoneTitle == Zone.STONE && i % 6 == 2) {
                icons.get(i).present(getBatch(), delta);
                if (i < view.getLevelCount() - 1) {
                    sticks.get(i).present(getBatch(), delta);

                }
            } else {
                if (i < view.getLevelCount() - 1){
                    sticks.get(i).present(getBatch(), delta);
                }
                icons.get(i).present(getBatch(), delta);
            }
        }
    }

    private void shadowDraw(float delta) {
        // In separate passes all shadows go first, then all sticks, then all icons, so no stick or
        // shadow covers any icon.
        for (int i = view.getLevelCount() - 1; i >= 0; i--) {
            shadows.get(i).present(getBatch(), delta);
        }
        for (int i = view.getLevelCount() - 2; i >= 0; i--) {
            sticks.get(i).present(getBatch(), delta);
        }
        for (int i = view.getLevelCount() - 1; i >= 0; i--) {
            icons.get(i).present(getBatch(), delta);
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // The Back and Q keys both return to the main scene. Returning false leaves the key event
        // unconsumed for other processors.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
            AScene.gm.setNewScene(SceneName.MAIN_SCENE, 0);
        }
        return false;
    }

    public void restoreMultiplexer() {
        // Makes this scene the input processor again, for example after a store or popup has taken
        // over input.
        setupInputMultiplexerWithProcessor(this);
    }

    @Override
    public void appearingAnimation(boolean status) {

    }

    @Override
    public void dispose() {
        // The store is disposed first; it may be null if it was never opened.
        if (store != null) {
            store.dispose();
        }
        // Input is cleared before the views are disposed, so no events reach disposed objects.
        getInputMultiplexer().clear();
        shadows.clear();
        icons.clear();
        backgrounds.clear();
        sticks.clear();
        foregrounds.clear();
        scrollAnimator.dispose();
        view.dispose();
        uiView.dispose();
        super.dispose();
    }

    public VLevels getView() {
        return view;
    }

    public UIMainView getUiView() {
        return uiView;
    }

    @Override
    public boolean isOnScreen() {
        return onScreen;
    }

    public void setOnScreen(boolean b) {
        onScreen = b;
    }

    public void clearBlur() {
    }

    public SStore getStore() {
        // Stays null until openShop has run once.
        return store;
    }

}
