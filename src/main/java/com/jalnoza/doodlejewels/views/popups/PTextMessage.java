/*
 * Shows a message with a white title, a brown body and one centred "Yes" button that reports
 * onBtn1 to the listener. Both labels start empty, and setupText fills and sizes them before
 * display. present advances the popup every frame, then draws the base and, once appearing has
 * finished, the button, the labels and the inherited cross button on top.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.buttons.ImageButton;

/**
 * Just for displaying some error/message for player
 */

public class PTextMessage extends Popup {

    private Label headTitle;
    private Label middleText;

    public PTextMessage(final GameManager gameManager, InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
        super(gameManager, inputMultiplexer, listenerPopup);
        // Both labels share one style; the body turns brown because its label colour tints the
        // white font.
        Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);
        headTitle = new Label("", style);
        headTitle.setAlignment(Align.center);
        headTitle.setPosition(384, 618);

        middleText = new Label("", style);
        middleText.setColor(Colors.brownColor);
        middleText.setAlignment(Align.center);
        middleText.setPosition(384, 550);

        // The x value centres the button on the 768-wide layout; a 200-wide button lands at 284.
        ImageButton button = new ImageButton(Resources.getAtlas().get("Yes"), Resources.getAnimations().get("Button_popup")[2], null, "", GameManager.getFont(0), 0.7f, -6, 6, false, new Color(1, 1, 0, 1), new Color(1, 1, 0, 1), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                (768 - Resources.getAnimations().get("Button_popup")[2].getRegionWidth()) / 2f, 417,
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

        // shift cross button down
        getCrossButton().setPosition(getCrossButton().getPosX(), getCrossButton().getLayoutY() - 188);
    }

    public void setupText(String headTitleText, String middleText) {
        // Each call installs a fresh shared style and reapplies the brown tint to the body. Font
        // scales are reset to 1 before GameHelper measures the new text, then the title is fitted
        // to 145 pixels and the body to 400.
        Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);
        this.headTitle.setStyle(style);
        this.headTitle.setText(headTitleText);
        this.headTitle.setFontScale(1);
        this.headTitle.setFontScale(GameHelper.getTextScale(headTitle, 145));

        this.middleText.setStyle(style);
        this.middleText.setColor(Colors.brownColor);
        this.middleText.setText(middleText);
        this.middleText.setFontScale(1);
        this.middleText.setFontScale(GameHelper.getTextScale(this.middleText, 400));
    }


    @Override
    public void present(MySpriteBatch batch, float delta) {
        // Runs before the visibility check, so the popup's actions keep advancing while it is
        // hidden.
        act(delta);

        if (!isVisible())
            return;

        drawPopupBase(batch, delta);
        if (!isInAppearingAnimation()) {
            for (int i = 0; i < getArrButtons().size(); i++) {
                getArrButtons().get(i).present(batch, delta);
            }
            headTitle.draw(batch, 1);
            middleText.draw(batch, 1);

            // The cross is drawn last, above the labels, and only after the appearing animation
            // has finished.
            drawCross(batch, delta);
        }
    }

    @Override
    public TextureAtlas.AtlasRegion getPopupBaseTexture() {
        return Resources.getAtlas().get("Popup_small");
    }
}
