/*
 * Builds a store offer button on a ScrollableButton background by adding child actors at fixed
 * offsets: the item texture, a shop_button_green image, the name, the price, and a group pairing
 * an icon with the bonus text. All three labels share one style made from font 0 in white, and the
 * name label's colour is then replaced with the brown colour.
 */
package com.jalnoza.doodlejewels.views.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.views.ScrollableButton;

public class StoreSpecialOfferButton extends ScrollableButton
{
    public StoreSpecialOfferButton(TextureAtlas.AtlasRegion background, Texture img, String name, String price, String bonus, float x, float y, IButtonListener listener)
    {
        super(background, x, y, listener);

        /** image */
        img.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Image itemImg = new Image(img);
        itemImg.setPosition(155, 1);
        addActor(itemImg);

        Image OfferImage = new Image(Resources.getTextures().get("shop_button_green"));
        OfferImage.setPosition(288,22);
        addActor(OfferImage);

        /** name */
        Label.LabelStyle labelStyle = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);
        Label nameLabel = new Label(name, labelStyle);
        nameLabel.setColor(Colors.brownColor);
        // Whatever scale GameHelper.getTextScale returns for a 200 px width is held between 0.5
        // and 0.8 before it is applied.
        float fontScale = MathUtils.clamp(GameHelper.getTextScale(nameLabel, 200), 0.5f,0.8f);
        nameLabel.setFontScale(fontScale);
        // Places the name 10 px below the button's current top edge, using the label height
        // measured at its base scale.
        nameLabel.setPosition(30, getHeight() - nameLabel.getHeight() - 10);
        addActor(nameLabel);

        /** price */
        Label priceLabel = new Label("", labelStyle);
        priceLabel.setAlignment(Align.center, Align.center);
        priceLabel.setText(price);
        priceLabel.setFontScale(0.6f);
        priceLabel.setPosition(344, 52);
        addActor(priceLabel);


        /** bonus */
        Group coinSmudge = new Group();
        Image coinImage = new Image(Resources.getAnimations().get("Icon")[1]);
        coinImage.setPosition(0, 0);
        coinImage.setScale(0.4f);
        coinSmudge.addActor(coinImage);

        Label bonusLabel = new Label("", labelStyle);
        bonusLabel.setFontScale(0.65f);
        bonusLabel.setAlignment(Align.center, Align.center);
        bonusLabel.setText(bonus);
        // x is the scaled coin width plus a 5 px gap plus half the label width; e.g. a 100 px coin
        // at 0.4 is 40 wide, so a 30 px label gets x = 40 + 5 + 15 = 60, and y sits 3 px above the
        // scaled coin's middle.
        bonusLabel.setPosition(coinImage.getWidth()*coinImage.getScaleX() + 5 + GameHelper.getWidth(bonusLabel)/2f, coinImage.getHeight()*coinImage.getScaleX()/2 + 3);
        coinSmudge.addActor(bonusLabel);

        // The group width spans coin, gap and label so the next line can centre the group on x
        // 100; with the numbers above, 40 + 5 + 30 = 75 puts it at x 62.5.
        coinSmudge.setWidth(coinImage.getWidth()*coinImage.getScaleX() + 5 + GameHelper.getWidth(bonusLabel));
        coinSmudge.setPosition(100 - coinSmudge.getWidth()/2, 112 );
        addActor(coinSmudge);
    }
}
