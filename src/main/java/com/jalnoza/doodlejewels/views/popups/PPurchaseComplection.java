/*
 * Small popup confirming a purchase. It shows "You got N" followed by an icon, plus one Yes image
 * button and a cross button. setup must run before it is shown, since setup sets the text and icon
 * and centers them as a pair. completeOpening plays a sound, and present draws the base, button,
 * icon, text and cross in that order, once the popup is visible and fully opened.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.buttons.ButtonActor;
import com.jalnoza.doodlejewels.views.buttons.ImageButton;

public class PPurchaseComplection extends Popup {

    /**
     * Its width is reset from GameHelper.getWidth after every scale change, so the icon can be
     * placed right after the text.
     */
    private Label textLabel;
    private ButtonActor button;
    private TextureAtlas.AtlasRegion iconTexture;

    public PPurchaseComplection(GameManager controller, InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
        super(controller, inputMultiplexer, listenerPopup);
        Label.LabelStyle labelStyle = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);
        textLabel = new Label("", labelStyle);
        textLabel.setAlignment(Align.center, Align.center);
        textLabel.setFontScale(GameHelper.getTextScale(textLabel, 300));
        textLabel.setWidth(GameHelper.getWidth(textLabel));

        // The cross reports onBtn3 to the listener, while the Yes button reports onBtn1.
        getCrossButton().setListener(new IButtonListener() {
            @Override
            public void onTouthUp() {
                if (getListenerPopup() != null) {
                    getListenerPopup().onBtn3();
                }
            }
        });

        TextureAtlas.AtlasRegion buttonTexture = Resources.getAtlas().get("Yes");
        TextureAtlas.AtlasRegion[] buttonsSmall = Resources.getAnimations().get("Button_popup");

        // The Yes icon sits over the third "Button_popup" frame, centered by (768 - frame width) /
        // 2 at y 417.
        button = new ImageButton(buttonTexture, buttonsSmall[2], null, "", GameManager.getFont(0), 0.7f, -6, 6, false, new Color(1, 1, 0, 1),
            new Color(1, 1, 0, 1), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, (768 - buttonsSmall[2].getRegionWidth()) / 2f, 417, 0, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthUp() {
                if (getListenerPopup() != null) {
                    getListenerPopup().onBtn1();
                }
            }
        });
        getArrButtons().add(button);
    }

    /**
     * iconTexture must not be null, since its width is read at once. Text and icon are centered as
     * one block: with a text width of 200 and an icon 58 wide, w is 268, the text starts at x 250
     * and the icon at 460.
     */
    public void setup(int count, TextureAtlas.AtlasRegion iconTexture) {
        this.iconTexture = iconTexture;
        String text = Language.getLocalized(Language.LocalizedString.YOU_GOT) + " " + count;
        textLabel.setText(text);
        textLabel.setFontScale(GameHelper.getTextScale(textLabel, 300));
        textLabel.setWidth(GameHelper.getWidth(textLabel));
        float w = textLabel.getWidth() + 10 + this.iconTexture.getRegionWidth();
        textLabel.setPosition((768.0f - w) / 2, 555);
    }

    @Override
    public void completeOpening() {
        super.completeOpening();
        SoundManager.play(SoundName.LEVEL_SELECTION_RETRO);
    }

    @Override
    public void present(MySpriteBatch batch, float delta) {
        act(delta);

        if (!isVisible())
            return;

        drawPopupBase(batch, delta);
        // The cross is re-placed every frame, 188 units below its layout y, to fit the smaller
        // base returned by getPopupBaseTexture.
        getCrossButton().setPosition(getCrossButton().getPosX(), getCrossButton().getLayoutY() - 188);

        if (isInAppearingAnimation())
            return;

        for (int i = 0; i < getArrButtons().size(); i++) {
            getArrButtons().get(i).present(batch, delta);
        }

        // The icon is centered on the label's height and is skipped until setup has supplied one.
        if (iconTexture != null) {
            batch.draw(iconTexture, textLabel.getX() + textLabel.getWidth() + 10, textLabel.getY() + (textLabel.getHeight() - iconTexture.getRegionHeight()) / 2);
        }
        textLabel.draw(batch, 1);

        // Drawn after the content so the cross stays on top.
        drawCross(batch, delta);
    }

    @Override
    public TextureAtlas.AtlasRegion getPopupBaseTexture() {
        // Replaces the default base with a smaller atlas region; the cross offset in present
        // depends on it.
        return Resources.getAtlas().get("Popup_small");
    }
}
