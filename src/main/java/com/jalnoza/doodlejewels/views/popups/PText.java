/*
 * Shows a yes/no dialog on the small popup base, with a white title, a brown message and two image
 * buttons, and can also play a short icon animation. "Yes" reports onBtn1 to the listener and "No"
 * reports onBtn2; the constructor's isSwapButton flag decides which button sits on the right.
 * setup replaces both texts after construction. present advances the popup's and the icon's
 * actions every frame, then draws the base and, once appearing has finished, the buttons, the
 * labels and the icon. performAnimation turns off input, runs the icon's fade sequence and reports
 * its end through the listener it is given.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.buttons.ButtonActor;
import com.jalnoza.doodlejewels.views.buttons.ImageButton;

public class PText extends Popup {

    /**
     * Icon actor centred on the 768×1024 layout; it is drawn with the content and only
     * performAnimation moves it.
     */
    private IconWithBase iconWithBase;
    private Label textMiddlePopup;
    private Label headTitle;
    private ButtonActor button;


    public PText(GameManager gameManager, InputMultiplexer inputMultiplexer, IPopup listenerPopup, String middleText, String headTitleText, boolean isSwapButton) {
        super(gameManager, inputMultiplexer, listenerPopup);
        textMiddlePopup = new Label("", new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor));
        textMiddlePopup.setAlignment(Align.center);
        textMiddlePopup.setText(middleText);
        textMiddlePopup.setPosition(384, 551);
        // The message label uses the scale GameHelper gives for a 430-pixel width; the title uses
        // 145.
        textMiddlePopup.setFontScale(GameHelper.getTextScale(textMiddlePopup, 430));

        headTitle = new Label("", new Label.LabelStyle(GameManager.getFont(0), Color.WHITE));
        headTitle.setAlignment(Align.center);
        headTitle.setPosition(384, 618);
        headTitle.setText(headTitleText);
        headTitle.setFontScale(GameHelper.getTextScale(headTitle, 145));

        // xButton1 places a button 30 pixels inside the right edge of the centred base, and
        // xButton2 places one 30 pixels inside its left edge. With a 600-wide base and a 200-wide
        // button, xButton1 = 84 + 600 - 30 - 200 = 454 and xButton2 = getX() + 114.
        final float xButton1 = (768 - (getPopupBaseTexture().getRegionWidth())) / 2f + (getPopupBaseTexture().getRegionWidth()) - 30 - Resources.getAnimations().get("Button_popup")[2].getRegionWidth();
        final float xButton2 = getX() + 30 + (768 - (getPopupBaseTexture().getRegionWidth())) / 2f;

        // delete cross button
        getArrButtons().remove(getCrossButton());

        // "No" button, on the left unless isSwapButton is true; the listener is checked for null
        // because the popup may be built without one.
        button = new ImageButton(Resources.getAtlas().get("No"), Resources.getAnimations().get("Button_popup")[2], null, "", GameManager.getFont(0), 0.7f, -6, 6, false, new Color(1, 1, 0, 1), new Color(1, 1, 0, 1), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                isSwapButton ? xButton2 : xButton1, 417,
                0, 0, 0, 0,
                0,
                new IButtonListener() {
                    @Override
                    public void onTouthUp() {
                        if (getListenerPopup() != null)
                            getListenerPopup().onBtn2();
                    }
                });
        getArrButtons().add(button);
        // "Yes" button, placed opposite the "No" button; after this assignment the field refers to
        // this button.
        button = new ImageButton(Resources.getAtlas().get("Yes"), Resources.getAnimations().get("Button_popup")[2], null, "", GameManager.getFont(0), 0.7f, -6, 6, false, new Color(1, 1, 0, 1), new Color(1, 1, 0, 1), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                isSwapButton ? xButton1 : xButton2, 417,
                0, 0, 0, 0,
                0,
                new IButtonListener() {
                    @Override
                    public void onTouthUp() {
                        if (getListenerPopup() != null)
                            getListenerPopup().onBtn1();
                    }
                });
        getArrButtons().add(button);

        // initialize restart life popup
        initRestartLifePlate();

    }

    public void setup(String headTitleText, String text) {
        this.headTitle.setStyle(new Label.LabelStyle(GameManager.getFont(0), Color.WHITE));
        this.headTitle.setText(headTitleText);
        // The scale is reset to 1 before GameHelper measures the new text, as it would be on a
        // fresh label. The title's result is then clamped to the range 0.4–0.8, so 1.2 becomes 0.8
        // and 0.3 becomes 0.4.
        this.headTitle.setFontScale(1f);
        this.headTitle.setFontScale(MathUtils.clamp(GameHelper.getTextScale(headTitle, 140), 0.4f, 0.8f));

        this.textMiddlePopup.setStyle(new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor));
        this.textMiddlePopup.setFontScale(1f);
        this.textMiddlePopup.setText(text);
        // The message label gets the same reset and is fitted to 430 pixels, with no clamp.
        this.textMiddlePopup.setFontScale(GameHelper.getTextScale(textMiddlePopup, 430f));
    }


    @Override
    public void present(MySpriteBatch batch, float delta) {
        // Both act calls come before the visibility check, so running actions, including the icon
        // sequence, keep going while the popup is hidden.
        act(delta);
        iconWithBase.act(delta);

        if (!isVisible())
            return;

        drawPopupBase(batch, delta);

        // shift cross button down
        getCrossButton().setPosition(getCrossButton().getPosX(), getCrossButton().getLayoutY() - 200);
        if (!isInAppearingAnimation()) {
            for (int i = 0; i < getArrButtons().size(); i++) {
                getArrButtons().get(i).present(batch, delta);
            }
            textMiddlePopup.draw(batch, 1);
            headTitle.draw(batch, 1);

            iconWithBase.draw(batch, 1);
        }
    }

    public void performAnimation(final IAnimationEndListener listenerPlayAnimation) {
        // Clearing the input processor blocks all touches during the animation; this class never
        // sets it back.
        Gdx.input.setInputProcessor(null);
        iconWithBase.setPosition((768f - iconWithBase.getWidth()) / 2, (1024f - iconWithBase.getHeight()) / 2);
        iconWithBase.getColor().a = 0;
        // Timeline: fade in over 0.3 s, hold for 0.2 s, fade out while rising 100 pixels over 0.5
        // s, wait 0.4 s, then notify the listener, for 1.4 s in total.
        iconWithBase.addAction(Actions.sequence(
                Actions.alpha(1, 0.3f),
                Actions.delay(0.2f),
                Actions.parallel(Actions.alpha(0, 0.5f), Actions.moveBy(0, 100, 0.5f)),
                Actions.delay(0.4f),
                new RunnableAction() {
                    @Override
                    public void run() {
                        if (listenerPlayAnimation != null) {
                            listenerPlayAnimation.didEndAnimation();
                        }
                    }
                }));

    }

    private void initRestartLifePlate() {
        iconWithBase = new IconWithBase();
        // Centres the icon on the layout; for example, a 200-wide icon gets x = (768 - 200) / 2 =
        // 284.
        iconWithBase.setPosition((768f - iconWithBase.getWidth()) / 2, (1024f - iconWithBase.getHeight()) / 2);
    }

    /**
     * The constructor also reads this texture to place the buttons, so the button positions follow
     * it as well as the base drawing does.
     */
    @Override
    public TextureAtlas.AtlasRegion getPopupBaseTexture() {
        return Resources.getAtlas().get("Popup_small");
    }
}
