/*
 * Shows the pre-level popup with the level title, the level's targets, the high score, four
 * booster buttons with live counts and a Play button. The constructor builds every fixed label and
 * button. setupPopupForLevel creates the targets panel and the title text, so it has to run before
 * present gets past the appearing animation, because present draws targetsPanel unconditionally
 * there. completeOpening reapplies styles and localized text after the base opening finishes.
 * performAnimation fades an icon in and then out while it rises, and finally calls
 * listenerPlayAnimation. Play forwards to onBtn1 of the popup listener, and each booster button
 * forwards to the matching didSelect method of the constructor's listener.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.AdvancedButton;
import com.jalnoza.doodlejewels.views.TargetsPanel;
import com.jalnoza.doodlejewels.views.buttons.ButtonActor;
import com.jalnoza.doodlejewels.views.buttons.TextButton;

public class PLevelDescription extends Popup {

    private TextureAtlas.AtlasRegion base;
    /**
     * Divider region drawn twice per frame in present, at y 628 and 508; dispose drops this
     * reference.
     */
    private TextureAtlas.AtlasRegion line = Resources.getAtlas().get("Popup_line");

    /**
     * Replaced with a new panel on every setupPopupForLevel call; it stays null until the first
     * call.
     */
    private TargetsPanel targetsPanel;
    private Label textPopup;
    private Label highScoreTitle;
    private Label highScore;
    private Label contentLabel;

    private IAnimationEndListener listenerPlayAnimation;
    private IconWithBase iconWithBase;
    /**
     * Declared as ButtonActor but built as a TextButton, so it is cast back wherever its two text
     * labels are needed.
     */
    private final ButtonActor button;

    public PLevelDescription(final GameManager gameManager, InputMultiplexer inputMultiplexer, final DescriptionPopupLisener listener) {
        super(gameManager, inputMultiplexer, listener);

        // One style instance shared by the high score title, the high score value and the booster
        // prompt.
        final Label.LabelStyle brownStyle = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);

        textPopup = new Label("", new Label.LabelStyle(GameManager.getFont(0), Color.WHITE));
        textPopup.setAlignment(Align.center);
        // x 384 is half of the 768-wide layout that the centering of iconWithBase also uses.
        textPopup.setPosition(384, 809);

        // Этикетка с Highscore
        highScoreTitle = new Label("", brownStyle);
        highScoreTitle.setAlignment(Align.center);
        highScoreTitle.setPosition(384, 605);
        highScoreTitle.setText(Language.getLocalized(Language.LocalizedString.HIGHSCORE));
        // The scale is computed after the text is set, so it reflects the localized string against
        // the limit of 200.
        highScoreTitle.setFontScale(GameHelper.getTextScale(highScoreTitle, 200));

        // Значение очков
        highScore = new Label("", brownStyle);
        highScore.setPosition(384, 555);
        highScore.setAlignment(Align.center);
        highScore.setText("");

        // Этикетка выбора бустера
        contentLabel = new Label("", brownStyle);
        contentLabel.setAlignment(Align.center);
        contentLabel.setText(Language.getLocalized(Language.LocalizedString.SELECT_BOOSTER));
        contentLabel.setFontScale(GameHelper.getTextScale(contentLabel, 250));
        contentLabel.setPosition(384, 490);

        // Touch-up reaches onBtn1 only when a popup listener is present. The button joins
        // getArrButtons, which present draws through each element's present method.
        button = new TextButton(Resources.getAnimations().get("Button_popup")[3], null, Language.getLocalized(Language.LocalizedString.PLAY), GameManager.getFont(0), 1f,
                0, 0, false, Color.WHITE, Color.WHITE,
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                244, 243, 0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouthUp() {
                        if (getListenerPopup() != null) {
                            getListenerPopup().onBtn1();
                        }

                    }
                });
        ((TextButton) button).getTextLabel_0().setY(((TextButton) button).getTextLabel_0().getY() + 2);
        ((TextButton) button).getTextLabel_1().setY(((TextButton) button).getTextLabel_1().getY() + 2);
        getArrButtons().add(button);


        // Array order fixes the button order: i = 0..3 gives x = 149, 263, 377, 491 for Hummer,
        // Swiper, Doubler and Shaking.
        TouchHandler.ETouchMode[] btnBonus = {TouchHandler.ETouchMode.BHummer,
                                              TouchHandler.ETouchMode.BSwiper,
                                              TouchHandler.ETouchMode.BDoubler,
                                              TouchHandler.ETouchMode.BShaking};

        for (int i = 0; i < 4; i++) {
            AdvancedButton btnSelectBonus = new AdvancedButton(Resources.getAnimations().get("Button_popup")[4], 149 + i * 114, 350, null);
            // Final copy captured by both the count label and the touch listener of this
            // iteration.
            final TouchHandler.ETouchMode bonusTitle = btnBonus[i];

            Label.LabelStyle whiteStyle = new Label.LabelStyle(GameManager.getFont(0), Color.BLACK);
            // Overrides draw so the text is re-read from GameCurrencyManager every frame, keeping
            // the count current after purchases without any explicit refresh call.
            Label countPotByBonus = new Label("", whiteStyle) {
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    this.setText("" + (GameCurrencyManager.getInstance().getCount(bonusTitle)));
                    super.draw(batch, parentAlpha);
                }
            };
            // Placeholder set before the font scale is computed, so the scale is derived from a
            // three-digit value and kept when draw swaps in the real count.
            countPotByBonus.setText("999");
            countPotByBonus.setAlignment(Align.center, Align.center);
            countPotByBonus.setFontScale(GameHelper.getTextScale(countPotByBonus, 30));
            countPotByBonus.setPosition(31, 86);

            Image img = new Image(btnBonus[i].getTexture());
            GameHelper.centralizeActor(btnSelectBonus, img, true, 9, -2);
            btnSelectBonus.addActor(img);
            btnSelectBonus.addActor(countPotByBonus);

            // Goes into getButtons, whose actors present both acts and draws each frame.
            getButtons().add(btnSelectBonus);
            btnSelectBonus.setDeltaX_L(-10);
            btnSelectBonus.setDeltaX_R(-10);

            // Uses the constructor's listener, not getListenerPopup, and does nothing when it is
            // null.
            btnSelectBonus.setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    if (listener != null) {
                        switch (bonusTitle) {
                            case BHummer:
                                listener.didSelectHummer();
                                break;
                            case BSwiper:
                                listener.didSelectSwiper();
                                break;
                            case BDoubler:
                                listener.didSelectDoubler();
                                break;
                            case BShaking:
                                listener.didSelectShaker();
                                break;
                        }
                    }
                }
            });
        }

        iconWithBase = new IconWithBase();
        // Centers the icon on the 768 by 1024 layout.
        iconWithBase.setPosition((768 - iconWithBase.getWidth()) / 2, (1024 - iconWithBase.getHeight()) / 2);
    }

    public void setHighScore(int score) {
        highScore.setText(score + "");
    }

    public void setupPopupForLevel(LevelObject levelObject) {
        // The panel is anchored at (384, 651) and shown at 0.8 scale.
        targetsPanel = new TargetsPanel(levelObject, new Vector2(384, 651), new Label.LabelStyle(GameManager.getFont(0), GameManager.getDefaultColor()), false);
        targetsPanel.setScale(0.8f);
        targetsPanel.updateOrigin();

        // The style and a scale of 1 are restored before measuring, so the previous level's
        // shrunken scale does not feed into the new getTextScale. For example, the LEVEL string
        // plus " 12" is fitted to 140.
        textPopup.setStyle(new Label.LabelStyle(GameManager.getFont(0), Color.WHITE));
        textPopup.setFontScale(1f);
        textPopup.setText(Language.getLocalized(Language.LocalizedString.LEVEL)+" " + levelObject.getOverAllNumber());
        textPopup.setFontScale(GameHelper.getTextScale(textPopup, 140));
    }

    /**
     * Timeline: fade in over 0.3 s, hold for 0.2 s, then fade out while moving up 100 over 0.5 s,
     * then run. That is 1.0 s in total. listenerPlayAnimation is called without a check, so it
     * must be set beforehand.
     */
    public void performAnimation() {
        // Repositioning first makes a repeated run start from the center rather than 100 units
        // higher, where the last run left it.
        iconWithBase.setPosition((768 - iconWithBase.getWidth()) / 2, (1024 - iconWithBase.getHeight()) / 2);
        iconWithBase.getColor().a = 0;
        iconWithBase.addAction(Actions.sequence(Actions.alpha(1, .3f),Actions.delay(.2f), Actions.parallel(
                Actions.alpha(0, .5f),
                Actions.moveBy(0, 100,.5f)),
                new RunnableAction() {
                    @Override
                    public void run() {
                        listenerPlayAnimation.didEndAnimation();
                    }
                }));
    }

    @Override
    public void completeOpening() {
        // Base opening runs first, then each label is restyled. The font scale is reset to 1
        // before getTextScale so the result does not compound on an earlier scale.
        super.completeOpening();
        Label.LabelStyle brownStyle = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);

        highScoreTitle.setStyle(brownStyle);
        highScoreTitle.setAlignment(Align.center);
        highScoreTitle.setText(Language.getLocalized(Language.LocalizedString.HIGHSCORE));
        highScoreTitle.setFontScale(1f);
        highScoreTitle.setFontScale(GameHelper.getTextScale(highScoreTitle, 200));

        highScore.setStyle(brownStyle);
        highScore.setAlignment(Align.center);
        // The score value gets no computed scale, only a reset to 1.
        highScore.setPosition(384, 555);
        highScore.setFontScale(1f);

        contentLabel.setStyle(brownStyle);
        contentLabel.setAlignment(Align.center);
        contentLabel.setText(Language.getLocalized(Language.LocalizedString.SELECT_BOOSTER));
        contentLabel.setFontScale(1f);
        contentLabel.setFontScale(GameHelper.getTextScale(contentLabel, 250));

        Label.LabelStyle whiteStyle = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);
        Label labelTextButton_0 = ((TextButton) button).getTextLabel_0();
        labelTextButton_0.setStyle(whiteStyle);
        labelTextButton_0.setText(Language.getLocalized(Language.LocalizedString.PLAY));
        Label labelTextButton_1 = ((TextButton) button).getTextLabel_1();
        labelTextButton_1.setStyle(whiteStyle);
        labelTextButton_1.setText(Language.getLocalized(Language.LocalizedString.PLAY));
    }

    @Override
    public void present(MySpriteBatch batch, float delta) {
        // While hidden nothing advances, including iconWithBase's actions.
        if(!isVisible()) return;

        // The icon's actions advance during the appearing animation even though the icon is drawn
        // only after it.
        iconWithBase.act(delta);
        drawPopupBase(batch, delta);

        if(!isInAppearingAnimation()) {

            for (int i = 0; i < getArrButtons().size(); i++) {
                getArrButtons().get(i).present(batch, delta);
            }

            for (int i = 0; i < getButtons().size(); i++) {
                getButtons().get(i).act(delta);
                getButtons().get(i).draw(batch, 1);
            }


            // Draw order: arr buttons, booster buttons, dividers, labels, targets, icon, and the
            // title last, on top.
            batch.draw(line, 187, 628);
            batch.draw(line, 187, 508);

            highScore.draw(batch, 1);
            highScoreTitle.draw(batch, 1);
            contentLabel.draw(batch, 1);
            targetsPanel.draw(batch, 1);
            iconWithBase.draw(batch, 1);
            textPopup.draw(batch, 1);
        }
    }

    @Override
    public TextureAtlas.AtlasRegion getPopupBaseTexture() {
        // The region is looked up once and then cached in base.
        if(base == null) {
            base = Resources.getAtlas().get("shop_popup");
        }
        return base;
    }

    @Override
    public void dispose() {
        super.dispose();
        line = null;
    }

    @SuppressWarnings("unused")
    public void setLevelNumber(int currentLevelIndex, int highScore) {
        setHighScore(highScore);
    }

    public IAnimationEndListener getListenerPlayAnimation() {
        return listenerPlayAnimation;
    }

    public void setListenerPlayAnimation(IAnimationEndListener listenerPlayAnimation) {
        this.listenerPlayAnimation = listenerPlayAnimation;
    }



    /**
     * Слушатель выбора бустеров
     */
    public interface DescriptionPopupLisener extends IPopup {
        /**
         * Called when the BSwiper button is touched; the other three methods map the Hummer,
         * Doubler and Shaking buttons in the same way.
         */
        void didSelectSwiper();

        void didSelectHummer();

        void didSelectDoubler();

        void didSelectShaker();
    }

}
