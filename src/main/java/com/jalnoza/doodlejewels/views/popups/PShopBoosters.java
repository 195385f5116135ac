/*
 * A shop popup that sells one booster type in several bundle sizes and shows a live demo of that
 * booster on a small game field. The constructor builds one purchase plate per column of
 * BOOSTER_SHOP_CONFIG, whose row 0 holds bundle counts and rows 1 to 4 hold per-booster prices.
 * setup must run before the popup is presented, because it sets the plate texts and icons, the
 * demo SGame and the current booster. Tapping a plate calls tryToBuyBonus, which fills and opens a
 * PDecision confirmation. Confirming either plays a purchase animation or sends the player to the
 * store and reopens the confirmation afterwards.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.field.Scissors;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.monetization.MonetizationConfig;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.AScene;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.configs.LotteryLot;
import com.jalnoza.doodlejewels.models.enums.PresentType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.enums.TutorialType;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.AdvancedButton;
import com.jalnoza.doodlejewels.views.buttons.TextButton;

import java.util.ArrayList;
import java.util.List;

public class PShopBoosters extends Popup {

    /**
     * priceLabels, numbers and boosterIcons run parallel: entry i of each belongs to the plate for
     * bundle column i, in the order addButtons creates them.
     */
    private ArrayList<Label> priceLabels;
    private ArrayList<Label> numbers;
    private ArrayList<Image> boosterIcons;
    /**
     * Booster currently on sale; set by setup and read by plate taps, the confirm handler and
     * colmpleteClosing.
     */
    private TouchHandler.ETouchMode bonus;
    private Label titleLabel;
    private SGame game;
    private GameField gameField;
    /**
     * Recreated on every purchase attempt, so present and getActionPopup always see the latest
     * confirmation popup.
     */
    private PDecision actionPopup;
    private GameCurrencyManager.PurchasePlace purchasePlace;
    private Vector2 holePoint;

    private AScene scene;

    //For tutor
    private LevelObject swiperTutor;
    private LevelObject bombTutor;
    private LevelObject rocketTutor;
    private LevelObject doubleTutor;


    /**
     * Fills every plate for the given booster, with bundle counts from row 0 and prices from that
     * booster's row, then loads a demo level and its tutorial. For example, BSwiper maps to row 3,
     * so plate i shows count BOOSTER_SHOP_CONFIG[0][i] and price BOOSTER_SHOP_CONFIG[3][i].
     */
    public void setup(TouchHandler.ETouchMode bonus, GameCurrencyManager.PurchasePlace purchasePlace) {
        this.purchasePlace = purchasePlace;

        titleLabel.setStyle(new Label.LabelStyle(GameManager.getFont(0), Color.WHITE));

        switch (bonus) {
            case BHummer:
                titleLabel.setText(Language.getLocalized(Language.LocalizedString.BOMB));
                break;
            case BSwiper:
                titleLabel.setText(Language.getLocalized(Language.LocalizedString.LIGHTING));
                break;
            case BDoubler:
                titleLabel.setText(Language.getLocalized(Language.LocalizedString.PAIRS));
                break;
            case BShaking:
                titleLabel.setText(Language.getLocalized(Language.LocalizedString.AIR_STRIKE));
                break;
            default:
                break;

        }


        // Every plate shows the same booster icon, replacing the BSwiper placeholder set in
        // addButtons.
        TextureAtlas.AtlasRegion bTexture = bonus.getTexture();
        for (Image image: boosterIcons) {
            image.setDrawable(new TextureRegionDrawable(bTexture));
        }

        // The loop runs over as many columns as row 0 has, one per plate built in addButtons.
        int[][] boosterShop = MonetizationConfig.BOOSTER_SHOP_CONFIG;
        for (int i = 0 ; i < boosterShop[0].length ; i++){
            numbers.get(i).setText(boosterShop[0][i]+"");
            numbers.get(i).setFontScale(MathUtils.clamp(GameHelper.getTextScale(numbers.get(i), 20), 0.4f, 0.55f));

            int cost = boosterShop[getArrayIndexFor(bonus)][i];
            priceLabels.get(i).setText(cost+"");
        }





        // Each booster loads its own demo level and matching tutorial type; a mode not listed
        // leaves the previous demo field in place.
        switch (bonus) {
            case BHummer:
                prepareField(gm,new LevelObject(1, 24), TutorialType.BusterBomb);
                break;
            case BSwiper:
                prepareField(gm,new LevelObject(1, 36), TutorialType.BusterSwiper);
                break;
            case BDoubler:
                prepareField(gm,new LevelObject(1, 42), TutorialType.BusterDoubles);
                break;
            case BShaking:
                prepareField(gm,new LevelObject(1, 47), TutorialType.BusterRockets);
                break;
            default:
                break;
        }

        this.bonus = bonus;
        // The scale is reset to 1 before fitting, so a scale left by an earlier setup does not
        // feed into the new fit to 150 units.
        titleLabel.setFontScale(1);
        titleLabel.setFontScale(GameHelper.getTextScale(titleLabel, 150));
    }

    /**
     * Maps a booster to its price row in BOOSTER_SHOP_CONFIG; row 0 holds bundle counts, so the
     * default case returns the counts row.
     */
    private int getArrayIndexFor(TouchHandler.ETouchMode mode){
        switch (mode){
            case BHummer:
                return 1;
            case BSwiper:
                return 3;
            case BDoubler:
                return 2;
            case BShaking:
                return 4;
            default:
                return 0;
        }

    }

    /**
     * count is a bundle column index, not a quantity: the popup receives the price array[count]
     * and the quantity boosterShop[0][count].
     */
    private void tryToBuyBonus(TouchHandler.ETouchMode bonus, int count) {
        int[][] boosterShop = MonetizationConfig.BOOSTER_SHOP_CONFIG;
        int[] array = boosterShop[getArrayIndexFor(bonus)];
        int coins = boosterShop[0][count];
        createActionPopup();
        actionPopup.setup(bonus.getTexture(), array[count], coins);
        actionPopup.setBonusType(bonus);
        actionPopup.setContentInputMultiplexer(getInputMutliPlexer());
        actionPopup.openPopup();

    }

    /**
     * The confirm handler looks up the price again from the popup's quantity instead of keeping
     * the tapped index.
     */
    private void createActionPopup() {
        actionPopup = new PDecision(gm, getInputMutliPlexer(), new IPopup() {
            @Override
            public void onBtn1() {
                GameCurrencyManager manager = GameCurrencyManager.getInstance();
                int i = 0;
                // Finds the first column whose bundle count equals the popup's quantity; if none
                // matches, i stays 0 and the first column's price is charged.
                for (int j = 0; j < MonetizationConfig.BOOSTER_SHOP_CONFIG[0].length ; j++) {
                    if (actionPopup.getCount() == MonetizationConfig.BOOSTER_SHOP_CONFIG[0][j]){
                        i = j;
                        break;
                    }
                }

                // The price row comes from the shop's current booster, while the purchase itself
                // uses the popup's booster type.
                int cost = MonetizationConfig.BOOSTER_SHOP_CONFIG[getArrayIndexFor(bonus)][i];
                // On success the bought quantity is animated as a present, and the confirmation
                // closes only once that animation completes.
                if (manager.buyBonus(actionPopup.getBonusType(),actionPopup.getCount(),cost,purchasePlace)) {
                    List<LotteryLot> presents = new ArrayList<>();
                    presents.add(new LotteryLot(getBoosterTypeToPresent(actionPopup.getBonusType()),actionPopup.getCount()));

                    GameManager.animatePurchase(presents, new PowerUp.ICompletion() {
                        @Override
                        public void onComplete(Object object) {
                            actionPopup.closePopup();
                        }
                    });
                } else {
                    // When the purchase fails, the confirmation is hidden while the store is open
                    // and shown again when the store closes, so the player can retry.
                    actionPopup.closePopup();
                    scene.openStore(new IPopupOpener() {
                        @Override
                        public void didOpened() {

                        }
                        @Override
                        public void didClosed() {
                            actionPopup.openPopup();
                        }
                    });
                }
            }

            @Override
            public void onBtn2() {
                actionPopup.closePopup();
            }

            @Override
            public void onBtn3() {
                actionPopup.closePopup();
            }
        });
    }

    /**
     * Converts a booster mode to the present type used by the purchase animation; unknown modes
     * fall back to Hummer.
     */
    public PresentType getBoosterTypeToPresent(TouchHandler.ETouchMode bonus) {
        switch (bonus) {
            case BHummer:
                return PresentType.Hummer;
            case BSwiper:
                return PresentType.Swiper;
            case BDoubler:
                return PresentType.Doubler;
            case BShaking:
                return PresentType.Shaker;
            default:
                return PresentType.Hummer;
        }
    }

    /**
     * Only builds the static layout; the booster-specific content comes later from setup.
     */
    public PShopBoosters(GameManager gm, AScene scene, InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
        super(gm, inputMultiplexer, listenerPopup);
        this.scene = scene;

        boosterIcons = new ArrayList<>();
        priceLabels = new ArrayList<>();
        numbers = new ArrayList<>();

        Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);
        titleLabel = new Label("", style);
        titleLabel.setAlignment(Align.center);
        // An x of 384 is half of the 768-unit width used in addButtons, so the title is centered.
        titleLabel.setPosition(384,841+2);

        addButtons();

        // Creating a confirmation up front means actionPopup is not null before the first purchase
        // attempt.
        createActionPopup();

        // Raises the close button by 26 units, matching the 34-unit vertical offset given to the
        // plates.
        getCrossButton().setPosY(getCrossButton().getPosY() + 26);

        // The back button goes to the listener's second button instead of closing only this popup.
        setPopupBackListener(new BackButtonListener() {
            @Override
            public void didPressBackButton() {
                getListenerPopup().onBtn2();
            }
        });
    }

    /**
     * Builds a fresh SGame for the demo each time, so the field from the previous setup is
     * dropped.
     */
    private void prepareField(GameManager gm, LevelObject level, TutorialType tutorialType) {
        game = new SGame(gm, level, true);
        // The factory is a shared instance, so the demo level's base types stay set on it after
        // this call.
        JewelsFactory.getSharedInstance().setUpTypesForZone(level.getBaseTypes());
        gameField = game.getGameField();
        gameField.setEditorMode(false);
        gameField.setForceScissors(false);
        gameField.quickAppearance();
        // Tutorial scissors mode clips the demo field drawing to the tutorial area through the
        // push and pop calls in present.
        gameField.getScissors().setup(Scissors.ScissorsMode.Tutorial);
        game.activateTutorial();
    }

    /**
     * Creates one plate button per bundle column, each with a booster icon, a coin icon, a
     * quantity label and a price label as child actors.
     */
    private void addButtons() {
        setyAddition(34);

        TextureAtlas.AtlasRegion pTexture = Resources.getAtlas().get("shop_boosters_plate");
        // pDelta is the x that centers one plate in the 768-unit width; if a plate were 200 wide,
        // it would be 284.
        float pDelta = (768-pTexture.getRegionWidth())/2.0f;

        int[][] boosterShop = MonetizationConfig.BOOSTER_SHOP_CONFIG;

        int offset = 10;
        // Three x slots (left, center and right of the centered plate, 10 units apart); with a
        // 200-wide plate they are 74, 284 and 494.
        final int[] xPositions = new int[]{(int)pDelta - offset  - pTexture.getRegionWidth(),(int)pDelta,(int)pDelta + pTexture.getRegionWidth() + offset};

        for (int i = 0 ; i < boosterShop[0].length ; i++){
            // The index is captured as a final copy so each plate's listener buys its own bundle
            // column.
            final int index = i;
            AdvancedButton buyButton = new AdvancedButton(pTexture,xPositions[i],268,new IButtonListener() {
                @Override
                public void onTouthUp() {
                    tryToBuyBonus(bonus,index);
                }
            });

            Image image = new Image(TouchHandler.ETouchMode.BSwiper.getTexture());
            image.setPosition(26,56);
            boosterIcons.add(image);
            buyButton.addActor(image);

            Image coin = new Image(Resources.getAnimations().get("Icon")[1]);
            coin.setPosition(67,16);
            coin.setScale(0.5f);
            buyButton.addActor(coin);

            Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);
            Label label1 = new Label("", style);
            label1.setAlignment(Align.center, Align.center);
            // This fit is measured on empty text; setup rescales the label once the count is set.
            label1.setFontScale(GameHelper.getTextScale(label1, 20));
            label1.setPosition(31,132);
            numbers.add(label1);

            buyButton.addActor(label1);

            Label.LabelStyle style2 = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);

            Label label2 = new Label("", style2);

            label2.setFontScale(0.5f);
            label2.setAlignment(Align.center, Align.center);
            label2.setPosition(54,37);
            priceLabels.add(label2);

            buyButton.addActor(label2);
            getButtons().add(buyButton);

        }
    }

    private void createButton(int xPos, int yPos, final int count, TextureAtlas.AtlasRegion region) {
        TextButton button = new TextButton(region, null, count + "", GameManager.getFont(0), 1, 0, 0, false, GameManager.getDefaultColor(),GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, xPos, yPos, 0, 0, 0, -15, new IButtonListener() {
            @Override
            public void onTouthUp() {
                tryToBuyBonus(bonus,count);
            }
        });
        getArrButtons().add(button);
    }

    @Override
    public void completeOpening() {
        super.completeOpening();
        AnalyticsTracker.getInstance().sendScreen("Shop boosters");
    }

    /**
     * Stops the looping effect sound of the demo booster; BDoubler plays none, so it falls to the
     * default case.
     */
    @Override
    public void colmpleteClosing() {
        super.colmpleteClosing();

        switch (bonus) {
            case BHummer:
                SoundManager.stop(SoundName.BOMB);
                break;
            case BSwiper:
                SoundManager.stop(SoundName.LINE);
                break;
            case BShaking:
                SoundManager.stop(SoundName.BONUS_ROCKETS);
                break;
            default:
                break;
        }
    }

    /**
     * Draws in layers: blackout, clipped tiles, popup frame, clipped jewels, animations and
     * tutorial, then plates and title, and the confirmation last so it sits on top.
     */
    @Override
    public void present(MySpriteBatch batch, float delta) {
        act(delta);
        if (!isVisible()) return;
        // Advances the demo game every frame the popup is visible, so the booster tutorial keeps
        // animating.
        game.update(delta);
        drawBlackout(batch, delta);


        gameField.getScissors().push(batch, GameManager.getmCamera());

        // The alpha is the batch alpha times the popup's fade alpha, so the demo field fades in
        // and out with the popup.
        Color c = batch.getColor();
        float a = c.a * getScaleActor().getColor().a;
        batch.setColor(c.r, c.g, c.b, a);
        gameField.drawTilesAndFragile(batch, delta);

        gameField.getScissors().pop(batch);
        drawPopup(batch);

        batch.end();

        // The field's own stage gets the same fade, also multiplied by the game scene's alpha.
        gameField.getStage().getRoot().getColor().a = getScaleActor().getColor().a * gameField.getGameScene().getSceneActor().getColor().a;
        gameField.getScissors().push(batch, GameManager.getmCamera());

        // The faded color is set again before each field draw because each call may leave the
        // batch color changed.
        batch.setColor(c.r, c.g, c.b, a);
        gameField.drawJewels(batch, delta, GameManager.getmCamera());
        batch.setColor(c.r, c.g, c.b, a);
        gameField.drawTopLayerAnimation(batch);
        batch.setColor(c.r, c.g, c.b, a);
        game.getTutorialController().draw(batch);

        gameField.getScissors().pop(batch);
        // Full alpha is restored so the plates and title are drawn unfaded.
        batch.setColor(c.r, c.g, c.b, 1);

        // Plates and title appear only after the opening animation ends, while the frame and field
        // are already drawn during it.
        if (!isInAppearingAnimation()) {
            for (int i = 0; i < getArrButtons().size(); i++) {
                getArrButtons().get(i).present(batch, delta);
            }
            for (int i = 0; i < getButtons().size(); i++) {
                getButtons().get(i).act(delta);
                getButtons().get(i).draw(batch,1);
            }
            titleLabel.draw(batch,1);
        }

        if (actionPopup != null) {
            actionPopup.present(batch, delta);
        }

    }

    @Override
    public TextureAtlas.AtlasRegion getPopupBaseTexture() {
        return Resources.getAtlas().get("Popup_tutorial");
    }

    public PDecision getActionPopup() {
        return actionPopup;
    }
}
