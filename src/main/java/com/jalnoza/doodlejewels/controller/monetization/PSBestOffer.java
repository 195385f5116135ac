/*
 * Builds and draws the best-offer popup. The constructor creates the purchase button labelled with
 * the store price from getPrice, then addOfferGroup assembles the static offer content into
 * offerGroup; present later draws both once the opening animation is over.
 * Data.purchaicedRemoveAds decides both which product's price is shown and whether a no-ads tile
 * appears in the offer.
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
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.WarpedLabel;
import com.jalnoza.doodlejewels.views.buttons.TextButton;
import com.jalnoza.doodlejewels.views.popups.Popup;

public class PSBestOffer extends Popup {
	
	private Group offerGroup;
	
	public PSBestOffer(final GameManager gm, InputMultiplexer multiplexer, final IPopup listener) {
		super(gm, multiplexer, listener);
		
		String price = getPrice();
		
		// Fourth frame of the button animation; the x argument below centres it within 768 units.
		TextureAtlas.AtlasRegion region = Resources.getAnimations().get("Button_popup")[3];
		TextButton button1 = new TextButton(region, null, price, GameManager.getFont(0), 1f, 0, 0, false, new Color(1, 1, 1, 1), new Color(1, 1, 1, 1),
				SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, (768 - region.getRegionWidth()) / 2f, 245, 0, 0, 0, -15, new IButtonListener() {
			@Override
			public void onTouthUp() {
				// Pressing the button hands the purchase off to the listener's first-button
				// callback.
				if (getListenerPopup() != null)
					listener.onBtn1();
			}
		});
		// Both text labels are lifted 2 units together so they stay aligned.
		button1.getTextLabel_0().setY(button1.getTextLabel_0().getY() + 2);
		button1.getTextLabel_1().setY(button1.getTextLabel_1().getY() + 2);

		// Registered in getArrButtons so present draws it.
		getArrButtons().add(button1);
		
		addOfferGroup();
		
		getCrossButton().setPosition(560, 765);
	}
	
	private void addOfferGroup() {
		offerGroup = new Group();
		// Centres the popup base texture in a 768 by 1024 area; all child positions below are
		// relative to this point.
		offerGroup.setPosition((768 - getPopupBaseTexture().getRegionWidth()) / 2f, (1024 - getPopupBaseTexture().getRegionHeight()) / 2f);
		
		Image bg = new Image(Resources.getTextures().get("Popup_best_offer"));
		bg.setOrigin(bg.getWidth() / 2f, bg.getHeight() / 2f);
		// Scales around its centre because the origin was set to the middle first.
		bg.setScale(0.9f);
		bg.setPosition(80, 211);
		offerGroup.addActor(bg);
		
		addDiscount(offerGroup);

		Group saleFG = new Group();
		saleFG.addActor(new Image((TextureRegion) Resources.getAtlas().get("Popup_sale2_r")));
		
		Vector2[] space = new Vector2[3];
		space[0] = new Vector2(52, 54);
		space[1] = new Vector2(129, 50);
		space[2] = new Vector2(205, 70);
		final WarpedLabel label = new WarpedLabel(Language.getLocalized(Language.LocalizedString.BEST_OFFER), new Label.LabelStyle(GameManager.getFont(0), Color.WHITE), space);
		label.setPosition(0, 5);
		
		saleFG.addActor(label);
		saleFG.setPosition(245, 318);
		offerGroup.addActor(saleFG);
		
		final TextureAtlas.AtlasRegion[] picArr;
		// With ads already removed the no-ads tile is dropped, so the loop below builds only two
		// tiles.
		if (!Data.purchaicedRemoveAds()) {
			picArr = new TextureAtlas.AtlasRegion[] {Resources.getAnimations().get("Icon")[2], Resources.getAnimations().get("Icon")[1], Resources.getAtlas().get("No_ads_small")};
		}else {
			picArr = new TextureAtlas.AtlasRegion[] {Resources.getAnimations().get("Icon")[2], Resources.getAnimations().get("Icon")[1]};
		}
		
		// "20" and "300" are literals, so changing BEST_OFFER_HEARTS_COUNT or
		// BEST_OFFER_GEMS_COUNT leaves this popup unchanged; index 2 of these arrays goes unused
		// when picArr has two entries.
		final String[] textArr = new String[] {"20", "300", Language.getLocalized(Language.LocalizedString.NO_ADS)};
		// The third x centres a tile at 384 units, then subtracts offerGroup's x to turn that
		// screen position into one local to the group.
		final Vector2[] fatherPos = new Vector2[] {new Vector2(113, 263), new Vector2(296, 263), new Vector2(384 - Resources.getAtlas().get("Popup_booster_count").getRegionWidth() / 2f - offerGroup.getX(), 193)};
		final float[] picScaleArr = new float[] {0.8f, 0.8f, 0.8f};
		final Vector2[] picPosArr = new Vector2[] {new Vector2(25, -2), new Vector2(5, -2), new Vector2(12, 11)};
		final Vector2[] boosterTextPosArr = new Vector2[] {new Vector2(119, 0), new Vector2(114, 0), new Vector2(114, 4)};
		
		// Without the no-ads tile, the two remaining tiles move down 70 units; only indexes below
		// picArr.length are shifted.
		if (Data.purchaicedRemoveAds()) {
			for (int i = 0; i < picArr.length; i++) {
				fatherPos[i].add(0, -70);
			}
		}
		
		for (int i = 0; i < picArr.length; i++) {
			Group fatherGroup = new Group();
			Image booster = new Image((TextureRegion) Resources.getAtlas().get("Popup_booster_count"));
			final Vector2 pos = fatherPos[i];
			fatherGroup.addActor(booster);

			if (picArr[i] != null) {
				Image additionalPic = new Image(picArr[i]);
				additionalPic.setOrigin(additionalPic.getWidth() / 2f, additionalPic.getHeight() / 2f);
				additionalPic.setScale(picScaleArr[i]);
				additionalPic.setPosition(picPosArr[i].x, picPosArr[i].y);
				fatherGroup.addActor(additionalPic);
			}
			
			Label.LabelStyle labelStyle = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);
			Label textBooster = new Label("", labelStyle);
			textBooster.setAlignment(Align.center, Align.center);
			textBooster.setText(textArr[i]);
			if (picArr[i] != null){
				textBooster.setPosition(boosterTextPosArr[i].x, booster.getHeight() / 2 + 4);
			}else {
				textBooster.setFontScale(GameHelper.getTextScale(textBooster, booster.getWidth() - 30));
				textBooster.setPosition(booster.getWidth()/2 + 4, booster.getHeight()/2 + 4);
			}
			// Applied after both branches, so this scale replaces the one set in the else branch.
			textBooster.setFontScale(GameHelper.getTextScale(textBooster, 100));
			
			fatherGroup.addActor(textBooster);
			
			fatherGroup.setPosition(pos.x, pos.y);
			
			offerGroup.addActor(fatherGroup);
		}
	}
	
	@Override
	public void completeOpening() {
		super.completeOpening();
		SoundManager.play(SoundName.LOTTERY_SELECT);
	}

	/**
	 * Static, so any group can receive the same green -70% badge, placed at 393, 457 in that
	 * group's coordinates.
	 */
	public static void addDiscount(Group group) {
		Group discountGroup = new Group();
		Image imgDiscount = new Image((TextureRegion) Resources.getAtlas().get("Popup_sale3_green"));
		discountGroup.addActor(imgDiscount);
		Group discountFG = new Group();
		Label text = new Label("", new Label.LabelStyle(GameManager.getFont(0), Color.WHITE));
		text.setAlignment(Align.center);
		text.setText("-70%");
		// Only the inner group carrying the text is rotated, so the label tilts 20 degrees
		// clockwise while the badge image stays level.
		discountFG.setRotation(-20);
		discountFG.setPosition(imgDiscount.getWidth()/2 + 7, imgDiscount.getHeight()/2 + 5);
		discountFG.addActor(text);
		discountGroup.addActor(discountFG);
		discountGroup.setPosition(393, 457);

		group.addActor(discountGroup);
	}

	private String getPrice() {
		String price;
		// Ads already removed: price the plain best offer; otherwise price the bundle that also
		// removes ads.
		if (Data.purchaicedRemoveAds()) {
			price = InAppPurchaseManager.getInstance().getProductPrice(InAppPurchaseManager.Products.BestOffer);
			// A null from the store falls back to a fixed display string, for example "$4.99" for
			// the remove-ads bundle.
			if (price == null) {
				price = "$3.99";
			}
		}else {
			price = InAppPurchaseManager.getInstance().getProductPrice(InAppPurchaseManager.Products.BestOfferRemoveAds);
			if (price == null) {
				price = "$4.99";
			}
		}
		return price;
	}
	
	@Override
	public TextureAtlas.AtlasRegion getPopupBaseTexture() {
		return Resources.getAtlas().get("Popup_special");
	}
	
	@Override
	public void present(MySpriteBatch batch, float delta) {
		// act and update run before the visibility check, so animations keep advancing while the
		// popup is hidden.
		act(delta);
		update(delta);


		if (!isVisible())
			return;
		
		if (isDrawBlackout())
            gm.drawBlackBackground(getScaleActor().getColor().a * 0.7f);
		drawPopup(batch);

		 // Offer content and buttons wait until the appearing animation ends, so only the popup
		 // base shows while it animates.
		 if (!isInAppearingAnimation()) {
			offerGroup.draw(batch, 1);
			for (int i = 0; i < getArrButtons().size(); i++) {
				getArrButtons().get(i).present(batch, delta);
			}
		 }
	}
}
