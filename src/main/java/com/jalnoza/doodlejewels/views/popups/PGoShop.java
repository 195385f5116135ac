/*
 * Shows a small popup with the message "Not enough " followed by a currency icon, and a "Show now"
 * button that reports onBtn1 to the popup listener. The constructor sizes and centres the message
 * once, as the label width plus a 10-unit gap plus the icon width, so the label and icon together
 * sit centred at y 535. setup stores a product texture and count and sets a second label's text.
 * present advances actions, then draws the base and, once appearing ends, the buttons, icon, label
 * and cross. The bonus type is only stored for callers.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.buttons.ButtonActor;
import com.jalnoza.doodlejewels.views.buttons.TextButton;

public class PGoShop extends Popup {
    private ButtonActor button;
    private TouchHandler.ETouchMode bonusType;
    private Label textFirtstPopup;
    private float totalMessgaeWidth;
    private TextureAtlas.AtlasRegion productTexture, iconTexture, baseTexture;
    private Label textMiddlePopup;
    private  int count = 0;
    public PGoShop(final GameManager gameManager, InputMultiplexer eventHandler, IPopup iPopup) {
        super(gameManager, eventHandler, iPopup);
        baseTexture = Resources.getAtlas().get("Popup_small");
        // Same currency icon frame as the one drawn in the price row of PDecision.
        iconTexture = Resources.getAnimations().get("Icon")[1];

        Label.LabelStyle linearFont48 = new Label.LabelStyle(GameManager.getFont(0), GameManager.getDefaultColor() );
        textFirtstPopup = new Label("Not enough ", linearFont48);
        textFirtstPopup.setAlignment(Align.center, Align.center);
        textFirtstPopup.setWrap(true);
        textMiddlePopup = new Label("", linearFont48);
        // Example: a 200-wide label and a 50-wide icon give 200 + 10 + 50 = 260, so the label's x
        // is (768 - 260) / 2 = 254 and the icon ends at 514.
        totalMessgaeWidth = textFirtstPopup.getWidth() + 10 + iconTexture.getRegionWidth() ;
        textFirtstPopup.setPosition( (768-totalMessgaeWidth) / 2, 535);

        // Centred within a 768-unit width at y 417, using the width of the popup-button frame at
        // index 3.
        button = new TextButton(Resources.getAnimations().get("Button_popup")[3],
                null, "Show now", GameManager.getFont(0),
                1f, 0, 0, false,
                new Color(1, 1, 1, 1), new Color(1, 1, 1, 1),
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, (768 - Resources.getAnimations().get("Button_popup")[3].getRegionWidth()) / 2.0f, 417, 0, 0, 0, -15, new IButtonListener() {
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
     * textMiddlePopup is created in the constructor, so this call can set its text directly.
     */
    public void setup( TextureAtlas.AtlasRegion productTexture, final int count){
        // The count is shown with "for " in front of it, so a count of 5 gives "for 5".
        textMiddlePopup.setText( "for " + count);
        this.productTexture = productTexture;
        this.count = count;

    }

    @Override
    public void present(MySpriteBatch batch, float delta) {
        act(delta);

        if (!isVisible()) {
            return;
        }

        drawPopupBase(batch, delta);


        // Puts the cross 200 units below its layout y, lower than in PDecision, which uses 188.
        getCrossButton().setPosition(getCrossButton().getPosX(), getCrossButton().getLayoutY() - 352 + 152);

        if (!isInAppearingAnimation()) {

            for (int i = 0; i <  getArrButtons().size(); i++) {
                getArrButtons().get(i).present(batch, delta);
            }

            // The icon's x repeats the constructor's width sum, and its y centres it on the
            // label's height; for example, a 60-high label and a 40-high icon give an offset of
            // 10.
            if( iconTexture!= null)
            batch.draw(iconTexture,textFirtstPopup.getX() + textFirtstPopup.getWidth() + 10 , textFirtstPopup.getY() + ((textFirtstPopup.getHeight()-iconTexture.getRegionHeight())/2));
            // The label is drawn after the icon, so any overlap shows the text on top.
            textFirtstPopup.draw(batch, 1);

            drawCross(batch, delta);

        }

    }
    @Override
    public TextureAtlas.AtlasRegion getPopupBaseTexture() {
        return Resources.getAtlas().get("Popup_small");
    }

    public TouchHandler.ETouchMode getBonusType() {
        return bonusType;
    }

    public void setBonusType(TouchHandler.ETouchMode bonusType) {
        this.bonusType = bonusType;
    }


}
