/*
 * Builds and draws the game-scene screen: parallax background, board panel, bonus icons, diamond
 * shuffle meter, pause button, moves or timer counter, targets panel, star progress bar, gravity
 * effects, ads panel and popups. It also takes raw input, converts it to scene coordinates and
 * passes touches to the touch listener and bonus icons, while buttons, bonus icons and keys report
 * through the ViewDelegate. The scene calls update once per frame and then the separate draw
 * methods in layer order. setBackgroundWithTag must run before present, update or drawGamePanel,
 * because it creates the background image and the panel. setDelegate and setTouchListener must be
 * called before the first input arrives.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.logic.GameLogic;
import com.jalnoza.doodlejewels.controller.game.logic.GameState;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.monetization.AdsTraker;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController;
import com.jalnoza.doodlejewels.controller.scenes.game.ShufflingPowerupTracker;
import com.jalnoza.doodlejewels.controller.scenes.levels.Zone;
import com.jalnoza.doodlejewels.models.Accelerometr;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;
import com.jalnoza.doodlejewels.models.interfaces.IButton;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IDrawable;
import com.jalnoza.doodlejewels.models.interfaces.ITouchable;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.objects.BonusIcon;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.tools.UIManager;
import com.jalnoza.doodlejewels.views.buttons.ButtonActor;
import com.jalnoza.doodlejewels.views.buttons.ImageButton;
import com.jalnoza.doodlejewels.views.buttons.TextButton;
import com.jalnoza.doodlejewels.views.popups.PWinning;
import com.jalnoza.doodlejewels.views.popups.Popup;

import java.util.ArrayList;

public class VGame implements IDrawable, InputProcessor {

    public static final float BACKGROUND_SCALE = 1.1F;
    /**
     * Scale of the counter digits group; updateLabels also uses it to place the icon after the
     * scaled digits and to size the group.
     */
    public static final float LEFT_NUMBER_SCALE = 0.7F;
    private TextButton button;
    private ArrayList<ButtonActor> arrButtons;
    private SGame gameScene;
    private InputMultiplexer inputMultiplexer;

    public MotivatingPopupView getHellYeahPopup() {
        return hellYeahPopup;
    }

    private MotivatingPopupView hellYeahPopup;
    private ITouchable touchListener;
    /**
     * Multiplied by the frame delta to give the lerp fraction in updatePosition, so at 60 fps each
     * frame covers about 2/60, roughly 3.3%, of the remaining gap.
     */
    public static final int FOLLOW_SPEED_PARALLAX = 2;
    private ParticleEffect particles;
    private boolean drawCentralParticles = true;

    private ArrayList<BonusIcon> bonusIcons;

    private ArrayList<TextureAtlas.AtlasRegion> iconsTask;
    private TextureAtlas.AtlasRegion game_panel_atlas;
    private TextureAtlas.AtlasRegion diamondTexture;
    private UILayoutData diamondPosition;
    private UIManager uiManager;
    private ImageButton diamonsButton;

    public void setTouchListener(ITouchable touchListener) {
        this.touchListener = touchListener;
    }

    private Image gameBackGround;
    private GamePanelVIew gamePanel;


    public ArrayList<TextureAtlas.AtlasRegion> getIconsTask() {
        return iconsTask;
    }

    public void setIconsTask(ArrayList<TextureAtlas.AtlasRegion> iconsTask) {
        this.iconsTask = iconsTask;
    }

    private ViewDelegate delegate;
    /**
     * Offset for drawing the game panel region in drawGamePanel; X stays 0 and Y comes from the
     * zone textures' game panel padding in the constructor.
     */
    private float PADDING_X = 0, PADDING_Y = 0;

    private ProgressLineView progressBar;
    /**
     * Zone number given to the constructor; it selects both the diamond tint and which background
     * texture setBackgroundWithTag loads.
     */
    private int currentZoneNumber = 0;

    public ArrayList<BonusIcon> getBonusIcons() {
        return bonusIcons;
    }

    public void setBonusIcons(ArrayList<BonusIcon> bonusIcons) {
        this.bonusIcons = bonusIcons;
    }

    private PopupController popupController;
    private TextButton pauseButton;

    public TextButton getPauseButton() {
        return pauseButton;
    }

    public void setPauseButton(TextButton pauseButton) {
        this.pauseButton = pauseButton;
    }

    private AdsPanelView adsPanel;
    private final TargetsPanel targetsPanel;
    private final FillingDiamond fillingDiamond;
    private final ShufflingPowerupTracker tracker;
    /**
     * Maps the zone number to the RGB tint handed to FillingDiamond. Zones 2, 3, 4, 9, 10 and any
     * unlisted number all get (171,19,234); zone 6, for example, gets (23,213,234).
     */
    private Vector3 getTintColor() {
        switch (currentZoneNumber){
            case 1 : return GameHelper.rgbToVector(247,197,25);
            case 2:
            case 10: return GameHelper.rgbToVector(171,19,234);
            case 3:
            case 4:
            case 9: return GameHelper.rgbToVector(171,19,234);
            case 5:
            case 7: return GameHelper.rgbToVector(67,233,23);
            case 6 : return GameHelper.rgbToVector(23,213,234);
            case 8 : return GameHelper.rgbToVector(229,37,47);
            default:return GameHelper.rgbToVector(171,19,234);
        }
    }
    private GravitationView gravitationView;
    private GravitationView gravitationWindView;
    private Group bottomLayerGroup;
    private Group leftGroup;
    private DigitNumber leftNumber;

    /**
     * levelObject is not read; the panel is cleared and then refilled from the logic's current
     * state.
     */
    public void resetTargetView(LevelObject levelObject, GameLogic gameLogic) {
        targetsPanel.reset();
        targetsPanel.updateValues(gameLogic.getCurrentState());
    }

    public int getCountAchievdStars(){
        return progressBar.getCountAchievdStars();
    }

    public void setDrawCentralParticles(boolean drawCentralParticles) {
        this.drawCentralParticles = drawCentralParticles;
    }
    private Image stepsIcon;

    public boolean isDrawCentralParticles() {
        return drawCentralParticles;
    }

    /**
     * Order matters here: gameScene must be set before initTextures, because setupNumbers asks it
     * whether this is a timed game. createButtons must run before FillingDiamond is built, because
     * it creates the diamond button. The tracker needs the diamond, and the diamond is then linked
     * back to the tracker.
     */
    public VGame(InputMultiplexer inputMultiplexer, SGame gameScene, GameManager gameManager, OrthographicCamera camera, SpriteBatch batch, int zoneNumber, LevelObject object) {

        this.gameScene = gameScene;
        this.inputMultiplexer = inputMultiplexer;
        uiManager = new UIManager();
        currentZoneNumber = zoneNumber;
        this.initTextures(zoneNumber);
        this.targetsPanel = new TargetsPanel(object);
        // The delegate field is still null at this point, which is why setDelegate later passes
        // the real delegate to the controller as well.
        popupController = new PopupController(delegate, inputMultiplexer, gameManager, gameScene, new Popup.BackButtonListener() {
            @Override
            public void didPressBackButton() {
                if (delegate != null) {
                    delegate.buttonWasClickedWithSender(GameEventsEnum.BACK);
                }
            }
        });
        // Banner height is converted from device pixels to camera units by dividing by the screen
        // ratio factor, then truncated to int.
        int bannerHeight = (int) (AdsTraker.getInstance().getBannerHeight() / ScreenManager.RATIO_FACTOR);
        this.adsPanel = new AdsPanelView(getInputMultiplexer(), bannerHeight,this.gameScene);
        // Star thresholds come as percentages and are turned into fractions, so star1 = 40 becomes
        // 0.4; both casts apply before division, giving float results.
        this.progressBar = new ProgressLineView(252, 879, (float) object.getStar1() / 100f, (float) object.getStar2() / 100);
        this.hellYeahPopup = new MotivatingPopupView(gameManager);
        // When the motivating text animation ends, a WinGame action moves the game to clearing the
        // board of remaining bonuses; any other action returns the state to Playing.
        hellYeahPopup.setListener(new IAnimationEndListener() {
            @Override
            public void didEndAnimation() {
                switch (hellYeahPopup.getCurrentAction()) {
                    case WinGame:
                        gameScene.getStateManager().setGameState(GameStatusManager.EGameState.FinishingGameByClearingLevelFromBonuses);
                        break;
                    default:
                        gameScene.getStateManager().setGameState(GameStatusManager.EGameState.Playing);
                        break;
                }
            }
        });
        // Vertical offset for the atlas game panel, taken from the current zone's textures.
        PADDING_Y = Resources.getZoneTextures().getGamePanelPadding();

        createParticles();
        createButtons();
        this.fillingDiamond = new FillingDiamond(getDiamonsButton(), getTintColor());
        this.tracker = new ShufflingPowerupTracker(fillingDiamond, object.getOverAllNumber(), object.getTask().getScoreAllstars(), object.getShufflePercent());

        fillingDiamond.setTracker(tracker);
        if (tracker.isActivated()) {
            tracker.update(100000000);
        }
        gravitationView = new GravitationView(ParticlesProvider.Type.Gravity, true, true, object.getRotationFrequency() == 1, gameScene);
        gravitationWindView = new GravitationView(ParticlesProvider.Type.Gravity_change, false, false, false, gameScene);

        // The scene may not have a game state yet; in that case the targets stay empty until
        // updateTask or resetTargetView supplies one.
        if (gameScene.getGameState()!=null) {
            targetsPanel.updateValues(gameScene.getGameState());
        }
        // Two thin 562×3 brown lines at y 855 and y 216, drawn in present just after the large
        // background.
        bottomLayerGroup = new Group();
        Texture texture = Resources.getTexture("brown_line");
        Image image = new Image(texture);
        image.setSize(562, 3);
        image.setPosition(104, 855);
        bottomLayerGroup.addActor(image);
        image = new Image(texture);
        image.setSize(562, 3);
        image.setPosition(104, 216);
        bottomLayerGroup.addActor(image);
    }

    public void open(PopupController.EPopupsGameScene contentClass) {
        popupController.open(contentClass);
    }

    public void closePopup() {
        popupController.close();
    }

    /**
     * The effect is loaded with the shared particles atlas, placed at (400,400) and started;
     * drawParticles resets it whenever it completes, so it plays in a loop.
     */
    private void createParticles() {
        particles = new ParticleEffect();
        particles.load(Gdx.files.internal("gfx/Effects/Particles/Menu/game_view_fireflyes.p"), RBaseLoader.particlesAtlas);
        particles.setPosition(400, 400);
        particles.scaleEffect(1F);
        particles.start();
    }

    /**
     * The layout JSON must be read here, before createButtons, because every bonus icon and the
     * diamond button take their positions from its tags. The zoneNumber argument is not used.
     */
    private void initTextures(int zoneNumber) {
        uiManager.readLayoutDataFrom("layout/game_scene.json");
        diamondPosition = uiManager.getLayoutDataWithTag("diamond");
        diamondTexture = Resources.getAtlas().get("central_diamond");
        setupNumbers();
    }

    /**
     * Builds the counter group: a digits group scaled by LEFT_NUMBER_SCALE plus the steps or time
     * icon. The icon is centred vertically against the scaled digit height; for example, digits
     * 100 tall and an icon 40 tall give an icon y of (70 − 40) / 2 = 15. Only timed games create
     * the polygon batch and the progress circle at (107,883). In other games progressCircle stays
     * null.
     */
    private void setupNumbers() {
        leftGroup = new Group();
        if(gameScene.isTimeGame()){
            polygonSpriteBatch = new PolygonSpriteBatch();
            progressCircle = new ProgressCircle(Resources.getAtlas().get("timer"), polygonSpriteBatch);
            progressCircle.setPosition(107, 883);
        }
        Group numberGroup = new Group();
        numberGroup.setScale(LEFT_NUMBER_SCALE);

        stepsIcon = new Image(Resources.getAtlas().get(gameScene.isTimeGame()?"BonusTime":"BonusSteps"));
        leftNumber = new DigitNumber(Resources.getAnimations().get(RBaseLoader.ENumbers.WHITE_NUMBERS.toString()));
        numberGroup.setHeight(Resources.getAnimations().get(RBaseLoader.ENumbers.WHITE_NUMBERS.toString())[0].originalHeight);
        numberGroup.setWidth(leftNumber.getWidth());
        numberGroup.addActor(leftNumber);
        stepsIcon.setY((numberGroup.getHeight()*LEFT_NUMBER_SCALE-stepsIcon.getHeight())/2f);

        leftGroup.addActor(numberGroup);
        leftGroup.addActor(stepsIcon);
        // The group height is the taller of the scaled digits and the icon, and the origin is its
        // centre.
        leftGroup.setHeight(Math.max(numberGroup.getHeight()*numberGroup.getScaleY(), stepsIcon.getHeight()));
        leftGroup.setOrigin(leftGroup.getWidth()/2,leftGroup.getHeight()/2);
    }

    public void resetFillingDiamond(){
        tracker.reset();
    }

    /**
     * Works only in timed games, since progressCircle is created only by setupNumbers when the
     * scene is timed.
     */
    public void setTime(float f, float time){
        progressCircle.setPercentage(f);
        progressCircle.setCurrentTime(time);
    }

    /**
     * The panel is advanced with the global frame delta, not a passed value, and then drawn at
     * full alpha.
     */
    private void drawNumbersTask(SpriteBatch batch) {
        targetsPanel.act(Gdx.graphics.getDeltaTime());
        targetsPanel.draw(batch, 1f);
    }

    /**
     * Releases views and drops references. Once this has run, update, present and the draw methods
     * can no longer be used, because the fields they read are null.
     */
    @Override
    public void dispose() {
        gameScene = null;
        if (iconsTask != null)
            iconsTask.clear();
        iconsTask = null;
        hellYeahPopup.dispose();
        hellYeahPopup = null;
        progressBar.dispose();
        progressBar = null;
        arrButtons.clear();
        button = null;
        gameBackGround = null;
        game_panel_atlas = null;

        gamePanel.dispose();
        gamePanel = null;

        diamondTexture = null;
        diamondPosition = null;
        delegate = null;
        this.gravitationWindView.dispose();
        this.gravitationView.dispose();
        this.fillingDiamond.dispose();
    }

    /**
     * Advances all animated parts by delta; drawing happens later in the separate draw methods.
     * The timer circle exists only in timed games, hence the null check.
     */
    @Override
    public void update(float delta) {
        progressBar.update(delta);
        hellYeahPopup.update(delta);
        particles.update(delta);
        if(progressCircle!=null){
            progressCircle.act(delta);
        }
        gravitationWindView.act(delta);
        gravitationView.act(delta);
        gamePanel.act(delta);
    }

    /**
     * Puts every registered button back at its layout coordinates. The diamond button is not in
     * arrButtons, so it is not moved here.
     */
    public void updateButtons(){
        for (IButton button: arrButtons){
            button.setPosition(button.getLayoutX(),button.getLayoutY());
        }
    }

    public void drawTextViewPopup(MySpriteBatch batch, float delta) {
        hellYeahPopup.present(batch, delta);
    }

    public void showTextPopup(String text, boolean isSuccess) {
        hellYeahPopup.showAnimation(text, isSuccess);
    }

    /**
     * The background is drawn with the large-background camera set up by ScreenManager, then the
     * default camera is restored for the divider lines and particles. updatePosition runs inside
     * this method, so the parallax moves at draw rate.
     */
    @Override
    public void present(MySpriteBatch batch, float delta) {
        //big background
        ScreenManager.beginLargBg(gameScene.getmCamera(), batch);
        updatePosition(delta);
        gameBackGround.draw(batch, 1);
        ScreenManager.endLargBg(gameScene.getmCamera(), batch);
        bottomLayerGroup.draw(batch, 1);
        drawParticles(batch);

    }

    /**
     * Eases the background toward a centred position shifted by the accelerometer reading. With
     * delta 0.016 the fraction is 0.032, so it covers 3.2% of the remaining distance each frame.
     */
    public void updatePosition(float delta) {
        gameBackGround.setPosition(MathUtils.lerp(gameBackGround.getX(), (ScreenManager.CAMERA_WIDTH_LARG - gameBackGround.getWidth() * gameBackGround.getScaleX()) / 2 + Accelerometr.getAccelerometrX(), delta * FOLLOW_SPEED_PARALLAX),
                MathUtils.lerp(gameBackGround.getY(), (ScreenManager.CAMERA_HEIGHT_LARG - gameBackGround.getHeight() * gameBackGround.getScaleY()) / 2 + Accelerometr.getAccelerometrY(), delta * FOLLOW_SPEED_PARALLAX));
    }

    /**
     * Resetting once the effect completes makes the fireflies restart instead of disappearing.
     */
    public void drawParticles(SpriteBatch batch) {
        particles.draw(batch);
        if (particles.isComplete())
            particles.reset();
    }

    public void drawBonusIcons(Batch batch) {
        for (int i = 0; i < bonusIcons.size(); i++) {
            bonusIcons.get(i).draw(batch, 1);
        }
    }

    public void drawStarsProgressLine(Batch batch) {
        progressBar.drawStars(batch);
    }

    /**
     * Layer order: buttons, timer circle, counter group (if visible), targets panel, and last the
     * ads panel under the large-background camera so it lines up with the full screen.
     */
    public void drawUI(SpriteBatch batch, float delta) {
        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).present(batch, delta);
        }
        if(progressCircle!=null){
            progressCircle.draw(batch, 1);
        }
        if (leftGroup.isVisible()){
            leftGroup.draw(batch, 1);
        }
        drawNumbersTask(batch);
        adsPanel.act(delta);
        ScreenManager.beginLargBg(gameScene.getmCamera(), batch);
        adsPanel.draw(batch, 1f);
        ScreenManager.endLargBg(gameScene.getmCamera(), batch);
    }

    public void drawShadow(SpriteBatch batch){
        gamePanel.drawShadows(batch, 1f);
    }

    /**
     * The atlas region chosen in setBackgroundWithTag wins; gamePanel is only created, and so only
     * drawn, when that region is absent.
     */
    public void drawGamePanel(SpriteBatch batch) {
        if (game_panel_atlas != null) {
            batch.draw(game_panel_atlas, PADDING_X, PADDING_Y);
        }else {
            gamePanel.draw(batch, 1f);
        }
    }
    public void drawDiamond(Batch batch, float delta) {
        this.drawDiamondButton(batch, delta);
    }

    public void drawProgressBar(MySpriteBatch batch, float delta) {
        progressBar.present(batch, delta);
    }

    public void presentPopups(MySpriteBatch batch, float delta) {
        popupController.draw(batch, delta);
    }

    public InputMultiplexer getInputMultiplexer() {
        return inputMultiplexer;
    }

    /**
     * Creates the four bonus icons in list order hammer, doubler, swiper, shaker. The index picks
     * the frame from the UIBonuses animation, while the place tags differ: the doubler uses place
     * 2 and the swiper place 1. Each listener calls the delegate directly, so taps before
     * setDelegate would fail.
     */
    private void createButtons() {
        bonusIcons = new ArrayList<>();
        addIconWithIndex(uiManager.getLayoutDataWithTag("buster_place_0"), uiManager.getLayoutDataWithTag("buster_count_place_0"), 0, TouchHandler.ETouchMode.BHummer).setListener(new BonusIcon.TouchedListener() {
            @Override
            public void didTouch(int id, int type) {
                delegate.buttonWasClickedWithSender(GameEventsEnum.BonusHummer);
            }
        });
        addIconWithIndex(uiManager.getLayoutDataWithTag("buster_place_2"),uiManager.getLayoutDataWithTag("buster_count_place_2"), 1, TouchHandler.ETouchMode.BDoubler).setListener(new BonusIcon.TouchedListener() {
            @Override
            public void didTouch(int id, int type) {
                delegate.buttonWasClickedWithSender(GameEventsEnum.BonusDoubler);
            }
        });
        addIconWithIndex(uiManager.getLayoutDataWithTag("buster_place_1"),uiManager.getLayoutDataWithTag("buster_count_place_1"), 2, TouchHandler.ETouchMode.BSwiper).setListener(new BonusIcon.TouchedListener() {
            @Override
            public void didTouch(int id, int type) {
                delegate.buttonWasClickedWithSender(GameEventsEnum.BonusSwiper);
            }
        });
        // The X and Y of this layout tag are passed into the diamond button's constructor together
        // with the diamond tag's position.
        UILayoutData uiLayoutData = uiManager.getLayoutDataWithTag("base_bonus_button_add_2");
        addIconWithIndex(uiManager.getLayoutDataWithTag("buster_place_3"),uiManager.getLayoutDataWithTag("buster_count_place_3"), 3, TouchHandler.ETouchMode.BShaking).setListener(new BonusIcon.TouchedListener() {
            @Override
            public void didTouch(int id, int type) {
                delegate.buttonWasClickedWithSender(GameEventsEnum.BonusShaker);
            }
        });

        UILayoutData diamondLayoutData = uiManager.getLayoutDataWithTag("diamond");
        ImageButton diamondsView = new ImageButton(diamondTexture, null, "", GameManager.getFont(0), .5f, -7, 6, true, new Color(1.0F, 1.0F, 0.0F, 1.0F), new Color(1.0F, 1.0F, 0.0F, 1.0F), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, diamondLayoutData.getX(), diamondLayoutData.getY(), uiLayoutData.getX(), 0, 0, uiLayoutData.getY(), new IButtonListener() {
            @Override
            public void onTouthUp() {
                delegate.buttonWasClickedWithSender(GameEventsEnum.RegenerationDemanded);
            }
        });

        // The diamond button takes input through the multiplexer but is not added to arrButtons;
        // it is drawn through fillingDiamond in drawDiamondButton instead.
        getInputMultiplexer().addProcessor(diamondsView);

        diamonsButton = diamondsView;
        arrButtons = new ArrayList<>();
        // The pause button sits at the fixed position (590,913). It is both drawn through
        // arrButtons in drawUI and given input through the multiplexer.
        button = new TextButton(Resources.getAtlas().get("Pause"), (TextureAtlas.AtlasRegion) null, "", GameManager.getFont(0), .5f, -7, 6, true, new Color(1.0F, 1.0F, 0.0F, 1.0F), new Color(1.0F, 1.0F, 0.0F, 1.0F), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, 590, 913, 0,0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthUp() {
                delegate.buttonWasClickedWithSender(GameEventsEnum.PAUSE);
            }
        });
        arrButtons.add(button);
        getInputMultiplexer().addProcessor(button);
        pauseButton = button;
    }

    public void drawDiamondButton(Batch batch, float delta) {
        fillingDiamond.draw(batch, 1);
    }

    /**
     * Adds the icon to bonusIcons in call order, which is the order getBonusIconIndexWithType
     * reports; the index also selects the frame from the UIBonuses animation array.
     */
    private BonusIcon addIconWithIndex(UILayoutData layoutData,UILayoutData layoutDataTxt, int index, TouchHandler.ETouchMode gameMode) {
        layoutData.setX(layoutData.getX());
        layoutData.setY(layoutData.getY());
        BonusIcon icon = new BonusIcon(Resources.getAnimations().get("UIBonuses")[index],layoutData,layoutDataTxt,gameMode);
        bonusIcons.add(icon);
        return icon;
    }

    /**
     * Converts device coordinates to scene coordinates. While a popup is open, neither the board
     * listener nor the bonus icons see the press. Returning false lets the multiplexer pass the
     * event on to the other processors.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        int x = ScreenManager.getScreenX(screenX);
        int y = ScreenManager.getScreenY(screenY);
        if (!popupController.isOpened()) {
            touchListener.touchDown(x, y, pointer, button);

            for (BonusIcon icon : bonusIcons) {
                icon.didTouch(x, y);
            }
        }
        return false;
    }

    /**
     * Unlike touchDown, releases reach the touch listener even while a popup is open, so a gesture
     * started earlier can still finish.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        int x = ScreenManager.getScreenX(screenX);
        int y = ScreenManager.getScreenY(screenY);

        touchListener.touchUp(x, y, pointer, button);
        return false;
    }

    private PolygonSpriteBatch polygonSpriteBatch;
    private ProgressCircle progressCircle;

    /**
     * Drags are forwarded in scene coordinates regardless of popup state; false keeps other
     * processors receiving them.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        int x = ScreenManager.getScreenX(screenX);
        int y = ScreenManager.getScreenY(screenY);
        touchListener.touchDragged(x, y, pointer);

        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Both the platform back key and Q send BACK to the delegate; the event is still not consumed.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q)
            delegate.buttonWasClickedWithSender(GameEventsEnum.BACK);
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * The MOSS and LAS_VEGAS zones use the "GameBackground" texture and every other zone uses
     * "Background". The uniform scale makes the image as tall as the large camera plus
     * Accelerometr.DELTA on each side, which leaves room for the parallax shift. For instance, a
     * height of 1280, a DELTA of 20 and a texture 1024 tall give a scale of 1320 / 1024 ≈ 1.29.
     */
    public void setBackgroundWithTag() {

        Texture backgroundForGameScene = null;
        Zone zone = Zone.getZoneWithNumber(currentZoneNumber);
        if (zone != Zone.MOSS && zone != Zone.LAS_VEGAS) {
            backgroundForGameScene = Resources.getZoneTextures().getTextures().get("Background");
        } else {
            backgroundForGameScene = Resources.getZoneTextures().getTextures().get("GameBackground");
        }
        backgroundForGameScene.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


        gameBackGround = new Image(backgroundForGameScene);
        float scaleY = (ScreenManager.CAMERA_HEIGHT_LARG + Accelerometr.DELTA * 2) / gameBackGround.getHeight();
        gameBackGround.setScale(scaleY);
        // The start position matches the target in updatePosition, so the first frames do not
        // slide the background in from the origin.
        gameBackGround.setPosition(
                (ScreenManager.CAMERA_WIDTH_LARG - gameBackGround.getWidth() * (gameBackGround.getScaleX())) / 2 + Accelerometr.getAccelerometrX(),
                (ScreenManager.CAMERA_HEIGHT_LARG - gameBackGround.getHeight() * (gameBackGround.getScaleY())) / 2 + Accelerometr.getAccelerometrY());

        // If the zone atlas has a Background_Game region, it is drawn as a flat image; otherwise
        // an animated panel with inner shadows is built.
        if (Resources.getZoneTextures().getAtlasTextures().get(RBaseLoader.EGameSceneKeys.Background_Game.toString()) != null) {
            game_panel_atlas = Resources.getZoneTextures().getAtlasTextures().get(RBaseLoader.EGameSceneKeys.Background_Game.toString());
        } else {
            gamePanel = new GamePanelVIew(Resources.getZoneTextures().getAnimation().get("Game_panel"), Resources.getAnimations().get("Game_Inner_shadow"), 0, 0);
        }
    }

    /**
     * Also passes the delegate on to the popup controller, which was created while this field was
     * still null.
     */
    public void setDelegate(ViewDelegate delegate) {
        this.delegate = delegate;
        popupController.setDelegate(delegate);
    }

    public ProgressLineView getProgressBar() {
        return progressBar;
    }

    public interface EventHandler {
        public void handleEvent(GameEventsEnum event);
    }

    public PopupController getPopupController() {
        return popupController;
    }

    public GravitationView getGravitationView() {
        return gravitationView;
    }

    public GravitationView getGravitationWindView() {
        return gravitationWindView;
    }

    public void drawGravitation(Batch batch) {
        this.gravitationView.draw(batch, 1);
    }

    public void drawGravitationWind(SpriteBatch batch) {
        this.gravitationWindView.draw(batch, 1);
    }

    /**
     * Returns the first icon whose type matches, or null when none does.
     */
    public BonusIcon getBonusIconWithType(TouchHandler.ETouchMode type) {
        for (BonusIcon icon : bonusIcons) {
            if (icon.getBonusType() != null && icon.getBonusType() == type) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Returns 0 when no icon matches, which cannot be told apart from a match on the first icon.
     */
    public int getBonusIconIndexWithType(TouchHandler.ETouchMode type) {

        for (int i = 0; i < bonusIcons.size(); i++) {
            if (bonusIcons.get(i).getBonusType() != null && bonusIcons.get(i).getBonusType() == type) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Events that buttons, icons, keys and popups report to the ViewDelegate through
     * buttonWasClickedWithSender.
     */
    public enum GameEventsEnum implements View.EventType {
        BACK, GO_LEVELS, GO_MAIN_SCENE, LOSE_GO_MAIN, WIN_REPLAY, LOSE_PLAY_AGAIN, WIN_PLAY_NEXT,
        MOVE_TO_NEXT_LEVEL, REGENERATE_FIELD, BonusHummer, BonusSwiper, BonusDoubler, BonusShaker, SETTINGS, RESUME, RESUME_GAME, PAUSE, CONTINUE_PLAY_FOR_DIAMONDS,
        CONTINUE_PLAY_FOR_VIDEO, RegenerationDemanded, REPLAY, CANCEL_RESTART, ACCEPTED_GO_LEVEL, CANCEL_GO_LEVEL, RESTART, BUY_PRODUCT,
        WATCH_VIDEO, DONT_WANT_WATCH_VIDEO, REMOVE_ADS, RATE_US, INSTANT_REJECTED, INSTANT_OFFER, Play, Back, BuyBusterHammer, BuyBusterSwiper, BuyBusterDoubles, BuyBusterRockets,
        Editor,Cancel, BestOfferRejected, BestOfferAccepted, REMOVE_ADS_CLOSED, EDITOR_MODE_GO_IN_LEVEL,
        SHOP_REMOVE_ADS_DEMANDED,
        SHOP_GEM_1, SHOP_GEM_2, SHOP_GEM_3, SHOP_GEM_4, SHOP_GEM_5, SHOP_GEM_6,
        SHOP_BOOSTER_GEM_1, SHOP_BOOSTER_GEM_2, SHOP_BOOSTER_GEM_3, SHOP_BOOSTER_GEM_4, SHOP_BOOSTER_GEM_5, SHOP_BOOSTER_GEM_6,
        SHOP_LIFE_1, SHOP_LIFE_2, SHOP_LIFE_3, CLOSE_SHOP,SHOP_LIFE_VIDEO,NotEnoughGemsForRoulette
    }

    public ShufflingPowerupTracker getTracker() {
        return tracker;
    }

    /**
     * The score and star count are set on the Win popup before it opens, so it shows them on its
     * first frame.
     */
    public void showWinGamePopup(int score, int earnedStarsCount) {
        PWinning pWinning = (PWinning) popupController.getPopupWithTitle(PopupController.EPopupsGameScene.Win);
        pWinning.setScore(score);
        pWinning.setEarnedStarsCount(earnedStarsCount);
        popupController.open(PopupController.EPopupsGameScene.Win);
    }

    public void showCloseButton() {
        adsPanel.showCloseButton();
    }

    public void hideCloseButton() {
        adsPanel.hideCloseButton();
    }

    public ImageButton getDiamonsButton() {
        return diamonsButton;
    }

    public FillingDiamond getFillingDiamond() {
        return fillingDiamond;
    }

    public TargetsPanel getTargetsPanel() {
        return targetsPanel;
    }

    public Group getLeftGroup() {
        return leftGroup;
    }

    public void updateTask(GameState newState) {
        targetsPanel.updateValues(newState);
    }

    /**
     * In timed games the time is rounded up and the counter is shown only from 1 to 5 seconds, so
     * 4.2 displays as 5. In move games it is shown while at least one move remains, with 3.7
     * truncated to 3. Afterwards the icon is placed after the scaled digits and the group is
     * centred on (174,945).
     */
    public void updateLabels(float unused, float moves, float time) {
        if(gameScene.isTimeGame()){
            float time1 = MathUtils.ceilPositive(time);
            leftGroup.setVisible(time1 > 0 && time1 <= 5);
            if (time1>=0) {
                leftNumber.setNumber((int) time1);
            }
        }
        else {
            int v = (int) moves;
            leftGroup.setVisible(v>0);
            if (moves>0) {
                leftNumber.setNumber(v);
            }
        }
        stepsIcon.setX(leftNumber.getWidth()*LEFT_NUMBER_SCALE);
        leftGroup.setWidth(stepsIcon.getWidth()+leftNumber.getWidth()*LEFT_NUMBER_SCALE);
        leftGroup.setPosition(174-leftGroup.getWidth()/2, 945-leftGroup.getHeight()/2);
    }

    /**
     * Forwards the score to the star progress line with the flag set to true.
     */
    public void updateScore(float score) {
        progressBar.setCurrentNumber(score,true);
    }

    /**
     * Creates the batch on first use. In timed games setupNumbers has already made it, so the
     * progress circle and callers share the same instance.
     */
    public PolygonSpriteBatch getPolygonSpriteBatch() {
        if(polygonSpriteBatch==null){
            polygonSpriteBatch  = new PolygonSpriteBatch();
        }
        return polygonSpriteBatch;
    }

    public ProgressCircle getProgressCircle() {
        return progressCircle;
    }
}
