/*
 * Builds the hearts page of the store: four stacked ScrollableButtons, each mapped to one shop
 * event. Each button is decorated by setupNormalLotGemButton with an icon, a lot size from
 * MonetizationConfig.HEARTS_LOTS and a price area on the right. getPositionForButton stacks the
 * buttons over the page's base image. Each button is added both as an actor and as a processor on
 * the shared InputMultiplexer. centeredLeftGroup is a static helper that lays out a label and an
 * icon as one group centred on x = 115 inside any button.
 */
package com.jalnoza.doodlejewels.controller.scenes.store;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.monetization.MonetizationConfig;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.views.ScrollableButton;
import com.jalnoza.doodlejewels.views.VGame;

public class LifePage extends StorePage {

    public LifePage(Language.LocalizedString titleString, TextureAtlas.AtlasRegion titleRegion, VGame.EventHandler eventHandler, UILayoutData layout, InputMultiplexer multiplexer) {
        super(titleString, titleRegion, eventHandler, layout, multiplexer);
        Label.LabelStyle priceStyle = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);

        // Row 0 holds the lot sizes and row 1 the text shown beside the bonus icon, both indexed
        // by button number 0 to 3, so each row needs at least four entries.
        int[][] data = MonetizationConfig.HEARTS_LOTS;

        for (int i = 0; i < 4; i++) {
            TextureAtlas.AtlasRegion btnImage = Resources.getAtlas().get("shop_button");
            // Copied into a final local so the anonymous listener captures this iteration's value
            // rather than the loop counter.
            final int index = i;

            IButtonListener btnListener = new IButtonListener() {
                @Override
                public void onTouthUp() {
                    // Buttons 0 to 2 fire the three paid heart lots and button 3 fires the video
                    // offer; any other index would fire nothing.
                    switch(index) {
                        case 0: getEventHandler().handleEvent(VGame.GameEventsEnum.SHOP_LIFE_1); break;
                        case 1: getEventHandler().handleEvent(VGame.GameEventsEnum.SHOP_LIFE_2); break;
                        case 2: getEventHandler().handleEvent(VGame.GameEventsEnum.SHOP_LIFE_3); break;
                        case 3: getEventHandler().handleEvent(VGame.GameEventsEnum.SHOP_LIFE_VIDEO); break;
                    }
                }
            };

            // Passing 3 - i reverses the order: with y growing upward, button 0 gets the largest
            // offset and sits on top, and the video button 3 sits at the bottom.
            Vector2 position = getPositionForButton(3 - i, btnImage);
            ScrollableButton btn = new ScrollableButton(btnImage, position.x, position.y, btnListener);

            // Only the video button gets a stamp (Icon[0]), which makes the helper draw the stamp
            // instead of the bonus icon and its text.
            setupNormalLotGemButton(btn,
                    Resources.getAnimations().get("Icon")[2],
                    Resources.getAnimations().get("Icon")[1],
                    i == 3 ? Resources.getAnimations().get("Icon")[0] : null,
                    data[0][i] + "",
                    i != 3 ?  (Language.getLocalized(Language.LocalizedString.GET) + " " + Language.getLocalized(Language.LocalizedString.FOR)) : Language.getLocalized(Language.LocalizedString.FOR),
                    data[1][i] + "");

            btn.setLockIfParentIsScaled(true);
            btn.setDefaultScale(1f);
            addActor(btn);

            // The button is also registered as an input processor on the shared multiplexer, so it
            // receives input events directly and not only through the page's actor tree.
            multiplexer.addProcessor(btn);
        }
    }

    /**
     * Centres the region horizontally on the base image and places slot index above its centred
     * vertical position, one slot per region height plus 20 of gap, lifted by a further 50. For a
     * 100-high region, slot 0 sits 50 above the centred position and slot 3 sits 410 above it.
     */
    private Vector2 getPositionForButton(int index, TextureAtlas.AtlasRegion region) {
        float x = (getBaseImage().getWidth() - region.getRegionWidth())/2, y = (getBaseImage().getHeight() - region.getRegionHeight())/2;

        return new Vector2(x, y + index*(region.getRegionHeight() + 20) + 50);
    }

    /**
     * Adds three parts to the button in its own coordinates: a gem image at x = 55, the lotSize
     * label at x = 112, and a group on the right. With no offStamp, that group holds bonusImage
     * followed by the description text and is centred on x = 339. With an offStamp, it holds only
     * the stamp, centred on x = 344.
     */
    public static void setupNormalLotGemButton(Group button, TextureAtlas.AtlasRegion stone, TextureAtlas.AtlasRegion bonusImage, TextureAtlas.AtlasRegion offStamp, String lotSize, String value, String description) {
        Label.LabelStyle priceStyle = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);

        //add gem image
        Image gemField = new Image(stone);
        gemField.setScale(0.65f);
        // Vertical centring uses the scaled height, because setScale does not change getHeight;
        // the -1 is a fixed nudge downward.
        gemField.setPosition(55, (button.getHeight() - gemField.getHeight() * gemField.getScaleY()) / 2 - 1);
        button.addActor(gemField);

        // add price label
        Label price = new Label("", priceStyle);
        price.setAlignment(Align.left);
        price.setFontScale(0.8f);
        price.setText(lotSize);
        price.setPosition(112, (button.getHeight() - price.getHeight()) / 2 + 1);
        button.addActor(price);

        //add centered group on the right
        Group centeredGroup = new Group();

        if (offStamp == null) {
            //add bonus image
            Image image = new Image(bonusImage);
            image.setScale(0.65f);
            image.setPosition(0, (button.getHeight() - image.getHeight() * image.getScaleY()) / 2 - 4);
            centeredGroup.addActor(image);

            //add bonus text
            Label offPrice = new Label("", priceStyle);
            offPrice.setAlignment(Align.center, Align.center);
            offPrice.setText(description);
            offPrice.setFontScale(0.8f);
            float textWidth = GameHelper.getWidth(offPrice);
            // The label is centre-aligned, so its x is the image's scaled right edge plus half the
            // text width, which starts the text right after the image.
            offPrice.setPosition(image.getWidth() * image.getScaleX() + textWidth / 2, button.getHeight() / 2 + 2);
            centeredGroup.addActor(offPrice);

            centeredGroup.setWidth(image.getWidth() * image.getScaleX() + textWidth);
            // Example: a 60-wide bonus image scales to 39; with 40 of text the group is 79 wide
            // and starts at 339 - 39.5 = 299.5.
            centeredGroup.setPosition(339 - centeredGroup.getWidth() / 2, 0);
        } else {
            //add stamp image
            Image image = new Image(offStamp);
            image.setScale(0.65f);
            image.setPosition(0, (button.getHeight() - image.getHeight() * image.getScaleY()) / 2);
            centeredGroup.addActor(image);

            centeredGroup.setWidth(image.getWidth() * image.getScaleX());
            centeredGroup.setPosition(344 - centeredGroup.getWidth() / 2, 0);
        }

        button.addActor(centeredGroup);
    }

    /**
     * Builds a group holding a right-aligned text label at x = 0 followed by gemImage scaled to
     * 0.65, with 5 of padding between them, and centres the group on x = 115 of the button. The
     * group width is the text width plus the scaled image width plus the padding. For 40 of text
     * and a 60-wide image it is 40 + 39 + 5 = 84, so the group starts at 73.
     */
    public static void centeredLeftGroup(Group button, TextureAtlas.AtlasRegion gemImage, String text, Label.LabelStyle priceStyle) {
        Group centeredGroup = new Group();
        Label price = new Label("", priceStyle);
        price.setAlignment(Align.right, Align.center);
        price.setFontScale(0.8f);
        price.setText(text);
        price.setPosition(0, (button.getHeight() - price.getHeight()) / 2 + 1);
        centeredGroup.addActor(price);

        Image image = new Image(gemImage);
        image.setScale(0.65f);
        final int padding = 5;
        image.setPosition(GameHelper.getWidth(price) / 2 + padding, (button.getHeight() - image.getHeight() * image.getScaleY()) / 2 - 1);
        centeredGroup.setWidth(GameHelper.getWidth(price) + image.getScaleX() * image.getWidth() + padding);

        centeredGroup.addActor(image);

        centeredGroup.setPosition(115 - centeredGroup.getWidth() / 2, 0);

        button.addActor(centeredGroup);
    }
}
