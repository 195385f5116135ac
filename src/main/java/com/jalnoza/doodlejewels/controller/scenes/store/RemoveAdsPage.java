/*
 * Builds the remove-ads page of the store: a purchase button showing the store price and, above
 * it, an offer panel made of a banner image and two item cells. The constructor runs addButton
 * before addOfferGroup, so the offer group is added later and is drawn over the button where they
 * overlap. The button sends SHOP_REMOVE_ADS_DEMANDED through the page's event handler and is
 * registered with the shared InputMultiplexer for input.
 */
package com.jalnoza.doodlejewels.controller.scenes.store;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.monetization.InAppPurchaseManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.views.ScrollableButton;
import com.jalnoza.doodlejewels.views.VGame;

public class RemoveAdsPage extends StorePage {
    /**
     * Holds the banner and the item cells; built by addOfferGroup and added to the page as one
     * actor.
     */
    private Group offerGroup;
    public RemoveAdsPage(Language.LocalizedString titleString, TextureAtlas.AtlasRegion titleRegion,
                         VGame.EventHandler eventHandler, UILayoutData layout, InputMultiplexer multiplexer) {
        super(titleString, titleRegion, eventHandler, layout, multiplexer);
        addButton(multiplexer);
        addOfferGroup();
    }

    private void addButton(InputMultiplexer multiplexer) {
        TextureAtlas.AtlasRegion btnImage = Resources.getAnimations().get("Button_popup")[3];

        IButtonListener btnListener = new IButtonListener() {
            @Override
            public void onTouthUp() {
                getEventHandler().handleEvent(VGame.GameEventsEnum.SHOP_REMOVE_ADS_DEMANDED);
            }
        };

        // Centred horizontally on the page and placed 80 above the base image's bottom edge.
        float x = (getWidth() - btnImage.getRegionWidth()) / 2;
        float y = getBaseImage().getY() + 80;

        ScrollableButton btn = new ScrollableButton(btnImage, x, y, btnListener);

        Label.LabelStyle priceStyle = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);
        Label price = new Label("", priceStyle);
        price.setAlignment(Align.center, Align.center);
        // When the purchase manager returns no price for the product, a fixed fallback text is
        // shown instead.
        String textPrice = InAppPurchaseManager.getInstance().getProductPrice(InAppPurchaseManager.Products.RemoveAds);
        price.setText(textPrice == null ? "$0.99" : textPrice);
        // With centre alignment, placing the label at the button's midpoint centres the text on
        // the button.
        price.setPosition(btn.getWidth() / 2, btn.getHeight() / 2);
        btn.addActor(price);

        btn.setLockIfParentIsScaled(true);
        btn.setDefaultScale(1f);
        addActor(btn);

        multiplexer.addProcessor(btn);
    }

    private void addOfferGroup() {
        offerGroup = new Group();

        TextureAtlas.AtlasRegion[] ICON = Resources.getAnimations().get("Icon");

        Image popupImage = new Image((TextureRegion) Resources.getAtlas().get("RemoveAds"));
        // Puts the group's origin where the centred base image starts, then raises it by 160.
        offerGroup.setPosition((getWidth() - getBaseImage().getWidth()) / 2, (getHeight() - getBaseImage().getHeight()) / 2 + 160);
        // Centring the origin makes the 0.9 scale shrink the banner around its middle instead of
        // toward its bottom-left corner.
        popupImage.setOrigin(popupImage.getWidth() / 2, popupImage.getHeight() / 2);
        popupImage.setScale(0.9f);
        popupImage.setPosition(90, 231f);

        offerGroup.addActor(popupImage);

        // The cell data sits in parallel arrays indexed by cell: textBoosters, posCells,
        // scalesIcons, iconsAdjust and textsAdjust must each hold at least as many entries as
        // boostersRegions, whose length drives the loop. Cell 0 shows Icon[1] with the text 50,
        // and cell 1 shows the small no-ads image with the localized NO_ADS text.
        TextureAtlas.AtlasRegion[] boostersRegions = new TextureAtlas.AtlasRegion[] {
                ICON[1],
                Resources.getAtlas().get("No_ads_small")
        };

        String[] textBoosters = new String[] { "50", Language.getLocalized(Language.LocalizedString.NO_ADS) };

        Vector2[] posCells = new Vector2[] { new Vector2(113, 253), new Vector2(296, 253)};

        float[] scalesIcons = new float[] { 0.8f, 0.8f };
        Vector2[] iconsAdjust = new Vector2[] { new Vector2(15, -2), new Vector2(12, 11) };
        Vector2[] textsAdjust = new Vector2[] { new Vector2(119, 0), new Vector2(114, 4) };

        for(int i = 0; i < boostersRegions.length; i++) {
            Group popUpItem = new Group();
            Image cell = new Image((TextureRegion) Resources.getAtlas().get("Popup_booster_count"));

            Vector2 cellPosition = posCells[i];

            popUpItem.addActor(cell);
            // A null region would leave the cell with text only; both regions here are set, so the
            // text-only layout below is not taken with the current arrays.
            if (boostersRegions[i] != null) {
                Image booster = new Image(boostersRegions[i]);
                booster.setOrigin(booster.getWidth() / 2, booster.getHeight() / 2);
                booster.setScale(scalesIcons[i]);
                booster.setPosition(iconsAdjust[i].x, iconsAdjust[i].y);
                popUpItem.addActor(booster);
            }

            Label.LabelStyle textBoosterStyle = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);
            Label txtBooster = new Label("", textBoosterStyle);
            txtBooster.setAlignment(Align.center, Align.center);
            txtBooster.setText(textBoosters[i]);

            if (boostersRegions[i] != null) {
                // With an icon present, the text is placed at a per-cell x offset to its right, 4
                // above the cell's vertical middle.
                txtBooster.setPosition(textsAdjust[i].x, cell.getHeight() / 2 + 4);
            } else {
                txtBooster.setFontScale(GameHelper.getTextScale(txtBooster, (cell.getWidth() - 30)));
                txtBooster.setPosition(cell.getWidth() / 2 + 4, cell.getHeight() / 2 + 4);
            }

            // The final font scale comes from GameHelper.getTextScale with a target width of 100
            // and is applied to every cell after positioning.
            txtBooster.setFontScale(GameHelper.getTextScale(txtBooster, 100));
            popUpItem.addActor(txtBooster);

            popUpItem.setPosition(cellPosition.x, cellPosition.y);
            offerGroup.addActor(popUpItem);
        }

        addActor(offerGroup);
    }
}
