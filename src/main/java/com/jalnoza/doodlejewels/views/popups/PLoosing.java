/*
 * Shows the level-lost popup with a heading, a booster prompt, a restart button that carries a
 * blink effect and a hot spot, four booster buttons that open the booster shop, and its own close
 * cross. The constructor removes the inherited cross, then builds the labels, the buttons and the
 * icon. Restart leads to onBtn1. The cross, the back-button listener and the BACK or Q keys lead
 * to onBtn2. Each booster button obtains the shop popup from popupController, sets it up for its
 * mode with the Lose purchase place, and opens it. completeOpening starts the blink, openPopup
 * plays the fail sound, and performAnimation runs an icon fade ending in didEndAnimation.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.AScene;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.objects.MaskedImage;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.AdvancedButton;

public class PLoosing extends Popup {

    private TextureAtlas.AtlasRegion baseTexture;
    private Label headingLabel;
    private Label contentLabel;

    private IAnimationEndListener listenerPlayAnimation;
    private IconWithBase iconWithBase;

    /**
     * Blink overlay on the restart button, started in completeOpening.
     */
    private MaskedImage maskedImage;
    /**
     * Cross built in setupButtons at (566, 665). It is added to getButtons and also drawn
     * explicitly in present.
     */
    private AdvancedButton cross;
    private PopupController popupController;

    public PLoosing(GameManager gameManager, InputMultiplexer multiplexer, PPause.IPopupExtended ppause, PopupController popupController) {
        super(gameManager, multiplexer, ppause);

        this.popupController = popupController;
        // The inherited cross is taken out of getArrButtons, so only this class's own cross is
        // shown.
        getArrButtons().remove(getCrossButton());
        setyAddition(80f);

        createHeadingLabel();
        setupButtons();
        initRestartLifePlate();
    }

    /**
     * Создание этикеток
     */
    private void createHeadingLabel() {
        Label.LabelStyle whiteStyle = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);

        headingLabel = new Label("", whiteStyle);
        headingLabel.setAlignment(Align.center, Align.center);
        headingLabel.setText(Language.getLocalized(Language.LocalizedString.YOU_LOSE));
        headingLabel.setFontScale(GameHelper.getTextScale(headingLabel, 115));
        // Horizontally centered on the 768-wide layout, then shifted 2 pixels right.
        headingLabel.setPosition((768 - headingLabel.getWidth()) / 2 + 2, 708);

        contentLabel = new Label("", whiteStyle);
        contentLabel.setAlignment(Align.center, Align.center);
        contentLabel.setText(Language.getLocalized(Language.LocalizedString.SELECT_BOOSTER));
        contentLabel.setFontScale(GameHelper.getTextScale(contentLabel, 250));
        contentLabel.setPosition((768 - headingLabel.getWidth()) / 2, 626);
    }


    /**
     * Начальная позиция иконки с подложкой
     */
    private void initRestartLifePlate() {
        iconWithBase = new IconWithBase();
        iconWithBase.setPosition((768 - iconWithBase.getWidth()) / 2, (1024 - iconWithBase.getHeight()) / 2);
    }

    /**
     * Настройка кнопок.
     */
    private void setupButtons() {
        TextureAtlas.AtlasRegion btnAtlas = Resources.getAtlas().get("win_popup_btn");

        // Restart button at (291, 358); touch-up calls onBtn1 on the popup listener.
        AdvancedButton btnNextLvl = new AdvancedButton(btnAtlas, 291, 358, new IButtonListener() {
            @Override
            public void onTouthUp() {
                getListenerPopup().onBtn1();
            }
        });

        Image btnTxt = new Image((TextureRegion) Resources.getAtlas().get("win_popup_restart"));
        // Centers the restart text image inside the button using both sizes.
        btnTxt.setPosition((btnNextLvl.getWidth() - btnTxt.getWidth()) / 2, (btnNextLvl.getHeight() - btnTxt.getHeight()) / 2);

        ShaderProgram shader;

        shader = AScene.createShader("mask");
        // The program is bound with begin before setUniformi, since a ShaderProgram uniform can
        // only be set on the bound program.
        shader.begin();
        shader.setUniformi("u_mask", 10);
        shader.begin();

        TextureAtlas.AtlasRegion region = Resources.getAtlas().get("win_popup_btn_blink");
        // The masked blink area is 150 wide and as tall as the blink region.
        maskedImage = new MaskedImage(shader, new Vector2(150, region.getRegionHeight()), region);

        final Image hotSpot = new Image((TextureRegion) Resources.getAtlas().get("Almost_popup_top_hotpoint")) {
            private Color color;

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // восстанавливаем цвет батча после отрисовки
                color = batch.getColor();
                super.draw(batch, parentAlpha);
                batch.setColor(color);
            }
        };
        // With the origin at the middle, the 0.3 scale shrinks the hot spot around its own center.
        // The position then puts that center at (143, 80) inside the button.
        hotSpot.setOrigin(hotSpot.getWidth() / 2, hotSpot.getHeight() / 2);
        hotSpot.setScale(.3f);
        hotSpot.setPosition(143 - hotSpot.getWidth() / 2, 80 - hotSpot.getHeight() / 2);

        // Each time the masked image fires its start listener, the hot spot animation from PAlmost
        // is played.
        maskedImage.setStartListener(new PowerUp.ICompletion() {
            @Override
            public void onComplete(Object data) {
                PAlmost.animateHotSpot(hotSpot);
            }
        });

        // Child order sets the layering: blink overlay at the bottom, hot spot above it, text on
        // top.
        btnNextLvl.addActor(maskedImage);
        btnNextLvl.addActor(hotSpot);
        btnNextLvl.addActor(btnTxt);
        getButtons().add(btnNextLvl);


        // Final so the per-button listeners can index it.
        final TouchHandler.ETouchMode[] btnBonus = {TouchHandler.ETouchMode.BHummer,
                                              TouchHandler.ETouchMode.BSwiper,
                                              TouchHandler.ETouchMode.BDoubler,
                                              TouchHandler.ETouchMode.BShaking};

        for (int i = 0; i < 4; i++) {
            final int index = i;
            // x = 173 + i * 94 gives 173, 267, 361 and 455 at y 498. setup runs before open so the
            // shop shows the booster that was tapped.
            AdvancedButton btnSelectBonus = new AdvancedButton(Resources.getAnimations().get("Button_popup")[4], 173 + i * 94, 498, new IButtonListener() {
                @Override
                public void onTouthUp() {
                    PShopBoosters boosters = (PShopBoosters) popupController.obtain(PopupController.EPopupsGameScene.BusterShop);
                    boosters.setup(btnBonus[index], GameCurrencyManager.PurchasePlace.Lose);
                    popupController.open(PopupController.EPopupsGameScene.BusterShop);
                }
            });
            final TouchHandler.ETouchMode bonusTitle = btnBonus[i];

            Label.LabelStyle whiteStyle = new Label.LabelStyle(GameManager.getFont(0), Color.BLACK);
            // Re-reads the owned count from GameCurrencyManager on every draw, so it tracks
            // purchases made in the shop.
            Label countPotByBonus = new Label("", whiteStyle) {
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    this.setText("" + (GameCurrencyManager.getInstance().getCount(bonusTitle)));
                    super.draw(batch, parentAlpha);
                }
            };
            // Placeholder, so the font scale is sized for three digits before draw replaces the
            // text.
            countPotByBonus.setText("999");
            countPotByBonus.setAlignment(Align.center, Align.center);
            countPotByBonus.setFontScale(GameHelper.getTextScale(countPotByBonus, 30));
            countPotByBonus.setPosition(31, 86);

            Image img = new Image(btnBonus[i].getTexture());
            GameHelper.centralizeActor(btnSelectBonus, img, true, 9, -2);
            btnSelectBonus.addActor(img);
            btnSelectBonus.addActor(countPotByBonus);
            btnSelectBonus.setDeltaX_L(-10);
            btnSelectBonus.setDeltaX_R(-10);
            // Booster buttons are shown at 0.85 scale, unlike the same buttons in
            // PLevelDescription.
            btnSelectBonus.setScale(.85f);

            getButtons().add(btnSelectBonus);
        }

        cross = new AdvancedButton(Resources.getAtlas().get("Close"), 566, 665, new IButtonListener() {
            @Override
            public void onTouthUp() {
                getListenerPopup().onBtn2();
            }
        });
        cross.setDeltaX_L(15);
        cross.setDeltaX_R(15);
        cross.setDeltaY_B(15);
        cross.setDeltaY_T(15);
        getButtons().add(cross);


        // The back-button path also leads to onBtn2, guarded against a missing listener.
        setPopupBackListener(new BackButtonListener() {

            @Override
            public void didPressBackButton() {
                if(getListenerPopup() != null) getListenerPopup().onBtn2();

            }
        });

    }

    @Override
    public void completeOpening() {
        super.completeOpening();
        // The blink (1.1, 4) starts only once the opening has completed, not while the popup is
        // appearing.
        maskedImage.blink(1.1f, 4);
    }

    @Override
    public void openPopup() {
        super.openPopup();
        // The fail sound plays after the base opening has been started.
        SoundManager.play(SoundName.LEVEL_FAIL);
    }

    public void performAnimation() {
        // Detaches every input processor from Gdx before the animation; nothing in this class sets
        // one again.
        Gdx.input.setInputProcessor(null);
        iconWithBase.setPosition((768 - iconWithBase.getWidth()) / 2, (1024 - iconWithBase.getHeight()) / 2);
        iconWithBase.getColor().a = 0;
        // Timeline: 0.3 s fade in, 0.2 s hold, 0.5 s fade out while rising 100, then 0.4 s delay.
        // didEndAnimation therefore fires 1.4 s after the start, and listenerPlayAnimation must be
        // set by then.
        iconWithBase.addAction(Actions.sequence(Actions.alpha(1, .3f),
                Actions.delay(.2f),
                Actions.parallel(Actions.alpha(0, .5f),
                        Actions.moveBy(0, 100, .5f)),
                Actions.delay(.4f),
                new RunnableAction() {
                    @Override
                    public void run() {
                        listenerPlayAnimation.didEndAnimation();
                    }

                }));
    }


    @Override
    public void present(MySpriteBatch batch, float delta) {
        // Both act calls run before the visibility check, so actions keep progressing while the
        // popup is hidden.
        act(delta);
        iconWithBase.act(delta);
        if(!isVisible()) return;

        drawPopupBase(batch, delta);

        if(!isInAppearingAnimation()) {

            Color color = batch.getColor();
            // Batch alpha is multiplied by the scale actor's alpha, so the cross and the buttons
            // fade together with the popup.
            batch.setColor(color.r, color.g, color.b, color.a * getScaleActor().getColor().a);
            cross.draw(batch, 1);

            for (int i = 0; i < getArrButtons().size(); i++) {
                getArrButtons().get(i).present(batch, delta);
            }

            for (int i = 0; i < getButtons().size(); i++) {
                getButtons().get(i).act(delta);
                getButtons().get(i).draw(batch, 1);
            }

            batch.setColor(color);
            // Labels and the icon are drawn after the batch color is set back to the value saved
            // before the buttons.
            headingLabel.draw(batch, 1);
            contentLabel.draw(batch, 1);
            iconWithBase.draw(batch, 1);
        }
    }


    @Override
    public boolean keyDown(int keycode) {

        /* Если нажата Android клавиша назад или клавиша Q. */
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
            getListenerPopup().onBtn2();
        }
        return false;
    }


    public IAnimationEndListener getListenerPlayAnimation() {
        return listenerPlayAnimation;
    }

    public void setListenerPlayAnimation(IAnimationEndListener listenerPlayAnimation) {
        this.listenerPlayAnimation = listenerPlayAnimation;
    }

    @Override
    public TextureAtlas.AtlasRegion getPopupBaseTexture() {
        // Looked up once on first request and then reused.
        if(baseTexture == null) baseTexture = Resources.getAtlas().get("Almost_popup");

        return baseTexture;
    }
}
