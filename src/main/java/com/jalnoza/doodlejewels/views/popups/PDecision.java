/*
 * Builds a small confirmation popup that offers a bonus quantity for a price, laid out as one
 * centred row: count, bonus image, the localized word for "for", a currency icon and the price.
 * setup fills that row, and present draws it once the popup has finished appearing, above the
 * popup base and after the buttons. The Yes button reports onBtn1 and the cross button reports
 * onBtn3 to the popup listener, doing nothing when no listener is set. The bonus type is only
 * stored and returned for callers and is not read inside the class.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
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

public class PDecision extends Popup {

    /**
     * Set by each setup call; count can be read back through getCount.
     */
    private int count;
    private int price;
    private ButtonActor button;
    private TouchHandler.ETouchMode bonusType;
    /**
     * Holds the actors of the offer row; setup empties and rebuilds it, so present shows nothing
     * from it before the first setup.
     */
    private Group group = new Group();

    public PDecision(final GameManager gameManager, InputMultiplexer eventHandler, IPopup iPopup) {
        super(gameManager, eventHandler, iPopup);



            // Closing is reported as onBtn3, so the listener can tell it apart from the Yes
            // button's onBtn1.
            getCrossButton().setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    if (getListenerPopup() != null) {
                        getListenerPopup().onBtn3();
                    }
                }
            });

            // The x expression centres the button within a 768-unit width at y 402, using the
            // width of the same popup-button frame.
            button = new ImageButton(Resources.getAtlas().get("Yes"),
                    Resources.getAnimations().get("Button_popup")[2],
                    null, "", GameManager.getFont(0), 0.7f, -6, 6, false,
                    new Color(1, 1, 0, 1), new Color(1, 1, 0, 1),
                    SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, (768 - Resources.getAnimations().get("Button_popup")[2].getRegionWidth()) / 2.0f, 402, 0, 0, 0, 0,
                    0, new IButtonListener() {
                @Override
                public void onTouthUp() {
                    if (getListenerPopup() != null) {
                        getListenerPopup().onBtn1();
                    }
                }
            });

        // Only buttons in this list are drawn by present.
        getArrButtons().add(button);
    }

    public void setup(final TextureAtlas.AtlasRegion bonus, int price, final int count) {
        this.price = price;
        this.count = count;
        // Without this clear, each further setup call would add a second row on top of the old
        // one.
        group.clear();

        Label.LabelStyle smallLinear48Blue = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);

        // Running x cursor: each actor is placed from it and then pushes it right by its own
        // width.
        float countStep = 0;

        final Label countLabel = new Label("", smallLinear48Blue);
        countLabel.setAlignment(Align.center);
        countLabel.setText(count + "");
        group.addActor(countLabel);
        // The count label keeps the default position of 0, so it starts the row.
        countStep += GameHelper.getWidth(countLabel);

        final Image bonusImage = new Image(bonus);
        // The image overlaps the count label by 15 units, and its y of minus half its height
        // centres it on the row line, since the group has zero height.
        bonusImage.setPosition(countStep - 15, -bonusImage.getHeight() / 2);
        group.addActor(bonusImage);
        countStep += bonusImage.getWidth() - 15;

        final Label forLabel = new Label("", smallLinear48Blue);
        forLabel.setAlignment(Align.center);
        forLabel.setText(Language.getLocalized(Language.LocalizedString.FOR));
        // Example: with the cursor at 95 and a label 40 wide, the label's x is 95 + 5 + 20 = 120,
        // and the next line moves the cursor to 145.
        forLabel.setPosition(countStep + 5 + GameHelper.getWidth(forLabel)/2, 0);
        countStep += 10 + GameHelper.getWidth(forLabel);

        group.addActor(forLabel);

        final Image priceImage = new Image(Resources.getAnimations().get("Icon")[1]);
        priceImage.setPosition(countStep, -priceImage.getHeight() / 2);
        group.addActor(priceImage);
        countStep += priceImage.getWidth();

        final Label priceLabel = new Label("", smallLinear48Blue);
        priceLabel.setAlignment(Align.center);
        priceLabel.setText(price + "");
        priceLabel.setPosition(countStep + GameHelper.getWidth(priceLabel)/2, 0);
        countStep += GameHelper.getWidth(priceLabel);
        group.addActor(priceLabel);
        // Width is the final cursor value, so the next line can centre the row; a 255-wide row
        // gets x = (768 - 255) / 2 = 256.5 at y 540.
        group.setSize(countStep, 0);
        group.setPosition((768 - group.getWidth()) / 2, 540);
    }

    @Override
    public void present(MySpriteBatch batch, float delta) {
        // act runs before the visibility check, so actions such as the appearing animation keep
        // advancing.
        act(delta);

        if (!isVisible()) {
            return;
        }

        drawPopupBase(batch, delta);

        // Puts the cross 188 units below its layout y, which is 352 minus 164.
        getCrossButton().setPosition(getCrossButton().getPosX(), getCrossButton().getLayoutY() - 352 + 164);

        // While the popup is appearing, only the base is drawn; the buttons, row and cross appear
        // once the animation ends.
        if (!isInAppearingAnimation()) {

            for (int i = 0; i < getArrButtons().size(); i++) {
                getArrButtons().get(i).present(batch, delta);
            }

            // The row is drawn after the buttons, so it is never covered by them.
            group.draw(batch,  1f);
            drawCross(batch, delta);

        }
    }
    public int getCount() {
        return count;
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
