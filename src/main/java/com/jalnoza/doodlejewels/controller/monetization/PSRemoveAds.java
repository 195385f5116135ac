/*
 * Builds and draws a popup that sells ad removal for a store price. setupButtons creates the price
 * button, moves the close button and routes the back button to the listener's onBtn2, while a buy
 * tap goes to onBtn1. addOfferGroup lays out the banner image and two tiles: one shows a gem icon
 * with 50, the other the no-ads icon with localized text. present draws the base on every visible
 * frame, and draws the offer and button only after the appearing animation.
 */
package com.jalnoza.doodlejewels.controller.monetization;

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
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.buttons.TextButton;
import com.jalnoza.doodlejewels.views.popups.Popup;

public class PSRemoveAds extends Popup {

    /**
     * Holds the offer actors relative to the popup base's bottom-left corner, lowered by 60px. It
     * is built once in addOfferGroup.
     */
    private Group offerGroup;

	public PSRemoveAds(final GameManager gm, InputMultiplexer inputMultiplexer, final IPopup listener) {
		super(gm, inputMultiplexer, listener);

		setupButtons(listener);

        addOfferGroup();
	}
	
	public void setupButtons(final IPopup listener) {
		// set up the buttons
		TextureAtlas.AtlasRegion[] btnTextures = Resources.getAnimations().get("Button_popup");
		// The button caption is the store price returned by getPrice.
		String price = getPrice();
		TextButton btn3 = new TextButton(btnTextures[3], null, price, GameManager.getFont(0), 1f, 0, 0, false, new Color(1, 1, 1, 1), new Color(1, 1, 1, 1),
				SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, (768 - btnTextures[3].getRegionWidth())/2f, 245f, 0, 0, 0, -15f,
				new IButtonListener() {
			@Override
			public void onTouthUp() {
				if (getListenerPopup() != null) {
					listener.onBtn1();
				}
			}
		});
		
		// Lifts both text labels of the button by 2px.
		Label topLAbel = btn3.getTextLabel_0();
		topLAbel.setY(topLAbel.getY() + 2);
		Label bottomLabel = btn3.getTextLabel_1();
		bottomLabel.setY(bottomLabel.getY() + 2);
		getArrButtons().add(btn3);
		
		getCrossButton().setPosition(768-108 - 100, 1024-224 - 35);
		
		// Pressing back reports onBtn2 to the popup's listener, whereas a buy tap reports onBtn1,
		// so the caller can tell a dismissal from a purchase.
		setPopupBackListener(new BackButtonListener() {
			@Override
			public void didPressBackButton() {
				getListenerPopup().onBtn2();
			}
		});
	}

    private void addOfferGroup() {
        offerGroup = new Group();

        Image ver = new Image((TextureRegion) Resources.getAtlas().get("RemoveAds"));
        offerGroup.setPosition(((768 - getPopupBaseTexture().getRegionWidth())/2f), (1024-getPopupBaseTexture().getRegionHeight())/2f -60);
        ver.setOrigin(ver.getWidth()/2, ver.getHeight()/2);
        // The banner is scaled about its center by .9, so it shrinks in place.
        ver.setScale(.9f);
        ver.setPosition(90f, 241f);
        offerGroup.addActor(ver);

        TextureAtlas.AtlasRegion[] boostImgPaths = {Resources.getAnimations().get("Icon")[1], Resources.getAtlas().get("No_ads_small")};
        String[] labels = {"50", Language.getLocalized(Language.LocalizedString.NO_ADS)};
        // Places two tiles on one row at (113, 253) and (296, 253), 10px lower than the booster
        // tiles of the instant offer. The loop indexes these arrays in parallel, and its length
        // sets the tile count.
        Vector2[] boostCountPositions = {new Vector2(178 - 65, 326 - 63 - 10), new Vector2(361 - 65, 326 - 63 - 10)};
        float[] scaleSizes = {.8f, .8f};
        Vector2[] imgPositions = {new Vector2(15f, -2f), new Vector2(12f, 11f)};
        Vector2[] labelPositions = {new Vector2(119f, 0), new Vector2(114f, 4f)};	// x, y
        for (int i = 0 ; i < boostCountPositions.length ; i++) {
            Group bottomGroup = new Group();
            Image img = new Image(((TextureRegion) Resources.getAtlas().get("Popup_booster_count")));
            Vector2 pos = boostCountPositions[i];
            bottomGroup.addActor(img);

            // add img
            if (boostImgPaths[i] != null) {
                Image imgMini = new Image(boostImgPaths[i]);
                imgMini.setOrigin(imgMini.getWidth()/2, imgMini.getHeight()/2);
                imgMini.setScale(scaleSizes[i]);
                imgMini.setPosition(imgPositions[i].x, imgPositions[i].y);
                bottomGroup.addActor(imgMini);
            }

            // add label
            Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);
            Label label = new Label("", style);
            label.setAlignment(Align.center, Align.center);
            label.setText(labels[i]);
            // With an icon, the label sits at the x from labelPositions. Without one, it is
            // centered in the tile.
            if (boostImgPaths[i] != null) {
                label.setPosition(labelPositions[i].x, img.getHeight()/2 + 4);
            }
            else {
                label.setFontScale(GameHelper.getTextScale(label, img.getWidth() - 30));
                label.setPosition(img.getWidth()/2+4, img.getHeight()/2+4);
            }
            // Fits every label to a width of 100, so a long localized no-ads text shrinks to that
            // width.
            label.setFontScale(GameHelper.getTextScale(label, 100));
            bottomGroup.addActor(label);

            bottomGroup.setPosition(pos.x, pos.y);
            offerGroup.addActor(bottomGroup);
        }

        addActor(offerGroup);
    }
	
	/**
	 * Asks the in-app purchase manager for the price of the RemoveAds product. When the manager
	 * returns null, the caption falls back to "$0.99".
	 */
	private String getPrice() {
		String price = InAppPurchaseManager.getInstance().getProductPrice(InAppPurchaseManager.Products.RemoveAds);
		if (price == null) price = "$0.99";
		return price;
	}
	
	@Override
    public TextureAtlas.AtlasRegion getPopupBaseTexture() {
        return Resources.getAtlas().get("Popup_special");
    }
	
	@Override
	public void present(MySpriteBatch bgSpriteBatch, float deltaTime) {
		act(deltaTime);

        if (isVisible() == false) {
            return;
        }

        drawPopupBase(bgSpriteBatch, deltaTime);
        
        // The offer content and the button wait until the appearing animation ends.
        if (!isInAppearingAnimation()) {
        	offerGroup.draw(bgSpriteBatch, 1.0f);

       	 	for (int i = 0; i < getArrButtons().size(); i++) {
                getArrButtons().get(i).present(bgSpriteBatch, deltaTime);
            }      	 
       }
	}

}
