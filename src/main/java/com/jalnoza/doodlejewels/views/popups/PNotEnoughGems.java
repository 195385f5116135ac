/*
 * Shows a small popup saying there are not enough gems, with the message, a gem icon and a gem
 * count laid out in one centred row above a "Yes" button. The constructor routes the cross button
 * to the listener's onBtn3 and the Yes button to onBtn1. setup(gemsC) rebuilds the content row and
 * has to run before the row is drawn. After the appearing animation, present draws the buttons,
 * the row and the cross.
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

public class PNotEnoughGems extends Popup
{

    private Label textLabel, gemsCount;
    private ButtonActor button;
    private Group content = new Group();

    public PNotEnoughGems(GameManager gameManager, InputMultiplexer inputPlexer, IPopup listener)
    {
        super(gameManager, inputPlexer, listener);

        getCrossButton().setListener(new IButtonListener()
        {

            @Override
            public void onTouthUp()
            {
                if (getListenerPopup() != null)
                {
                    getListenerPopup().onBtn3();
                }
            }
        });

        // The Yes button is centred horizontally using the Button_popup frame's width and fixed at
        // y = 412.
        button = new ImageButton(Resources.getAtlas().get("Yes"),
                Resources.getAnimations().get("Button_popup")[2], null, "", GameManager.getFont(0), 0.7f, -6, 6,
                false, new Color(Color.YELLOW), new Color(Color.YELLOW),
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, (768 - Resources.getAnimations().get("Button_popup")[2].getRegionWidth()) / 2f, 412, 0, 0, 0, 0, 0, new IButtonListener()
        {

            @Override
            public void onTouthUp()
            {
                if (getListenerPopup() != null)
                {
                    getListenerPopup().onBtn1();
                }
            }
        });

        getArrButtons().add(button);
    }


    public void setup(int gemsC)
    {
        // Clearing first lets setup be called before each showing without stacking old labels and
        // icons.
        content.clear();
        Label.LabelStyle lStyle = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);
        textLabel = new Label("", lStyle);
        textLabel.setAlignment(Align.center);
        textLabel.setText(Language.getLocalized(Language.LocalizedString.NOT_ENOUGH_GEMS_FOR_PURCHASING));
        textLabel.setFontScale(GameHelper.getTextScale(textLabel, 300));
        float width = GameHelper.getWidth(textLabel);
        // With centred alignment, x = width / 2 keeps the text's left edge at 0, and it sits
        // halfway up the icon region.
        textLabel.setPosition(width / 2, Resources.getAnimations().get("Icon")[1].getRegionHeight() / 2f);

        content.addActor(textLabel);

        Image icon = new Image(Resources.getAnimations().get("Icon")[1]);
        icon.setOrigin(icon.getWidth() / 2, icon.getHeight() / 2);
        icon.setScale(0.78f);
        // The icon starts where the text ends and is scaled to 0.78 around its centre.
        icon.setPosition(width, -4);
        content.addActor(icon);

        gemsCount = new Label("", lStyle);
        gemsCount.setAlignment(Align.center);
        gemsCount.setText(gemsC + "");
        // Uses the same scale as the message, so both labels match in size.
        gemsCount.setFontScale(textLabel.getFontScaleX());
        float gemWidth = GameHelper.getWidth(gemsCount);
        // The count goes 5 past the scaled icon's right edge, plus 3 more, with its centre half
        // its own width further on.
        gemsCount.setPosition(icon.getX() + icon.getWidth() * icon.getScaleX() + 5 + gemWidth / 2 + 3, icon.getHeight() / 2);
        content.addActor(gemsCount);

        // Total width is the text, two 5-unit gaps, the scaled icon and the count. For example,
        // 200 + 10 + 46.8 + 20 = 276.8 gives x = (768 - 276.8) / 2 = 245.6.
        content.setWidth(width + 5 + 5 + icon.getWidth() * icon.getScaleX() + gemWidth);
        content.setHeight(icon.getHeight() * icon.getScaleY());
        content.setOrigin(content.getWidth() / 2, content.getHeight() / 2);
        content.setScale(0.9f);
        content.setPosition((768f - content.getWidth()) / 2, 280 + 235);
    }


    @Override
    public void present(MySpriteBatch spriteBatch, float delta)
    {

        // act runs before the visibility check, so animations keep advancing while hidden.
        act(delta);

        if (!isVisible())
        {
            return;
        }

        drawPopupBase(spriteBatch, delta);
        // Recomputed from the layout Y on every frame, so the cross sits 200 below its layout
        // position without moving any further.
        getCrossButton().setPosition(getCrossButton().getPosX(), getCrossButton().getLayoutY() - 200);

        if (!isInAppearingAnimation())
        {

            for (int i = 0; i < getArrButtons().size(); i++)
            {
                getArrButtons().get(i).present(spriteBatch, delta);
            }

            content.draw(spriteBatch, 1);


            drawCross(spriteBatch, delta);
        }
    }

    @Override
    public TextureAtlas.AtlasRegion getPopupBaseTexture()
    {
        // Looks the small popup base up in the atlas on every call.
        return Resources.getAtlas().get("Popup_small");
    }
}
