/*
 * Builds and draws a special-offer popup that sells a bundle of boosters for gems. The constructor
 * creates the gem-priced buy button and fills offerGroup with the booster panel, discount badge,
 * curved sale banner and four booster tiles. It then moves the inherited close button. present
 * advances actions every frame but draws only while visible, and it draws the offer and buttons
 * only after the base's appearing animation has finished. Tapping the buy button reports to the
 * supplied IPopup through onBtn1.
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
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.AdvancedButton;
import com.jalnoza.doodlejewels.views.WarpedLabel;
import com.jalnoza.doodlejewels.views.popups.Popup;

public class PSInstant extends Popup {

	/**
	 * Holds the offer actors, positioned relative to the popup base's bottom-left corner. It is
	 * built once in addOfferGroup and drawn by hand in present.
	 */
	private Group offerGroup; 
	
	public PSInstant(final GameManager gm, InputMultiplexer inputMultiplexer, final IPopup listener) {
		super(gm, inputMultiplexer, listener);
		
		// set up the buy gem button
		TextureAtlas.AtlasRegion[] btnTextures = Resources.getAnimations().get("Button_popup");
		// The button is centered horizontally on the 768-wide layout at y 245, using the region
		// width of frame 3 of the button animation.
		AdvancedButton getGemsBtn = new AdvancedButton(btnTextures[3], ((768f-btnTextures[3].getRegionWidth())/2), 245f, new IButtonListener() {
			@Override
			public void onTouthUp() {
				if (getListenerPopup() != null) {
					listener.onBtn1();
				}
			}
		});
		
		// The gem icon and price are overlaid onto the button before it is registered, so they
		// render as part of the button's draw.
		addGemIconWithText(getGemsBtn);
		getButtons().add(getGemsBtn);
		
		addOfferGroup();
		
		// Places the close button at (560, 765), that is 768-108-100 and 1024-224-35.
		getCrossButton().setPosition(768-108 - 100, 1024-224 - 35);
		
	}
	
	/**
	 * Lays a scaled gem icon and a price label side by side in a sub-group and centers that
	 * sub-group inside the given group. The width used for centering is the icon width times its
	 * scale, plus a 5px gap, plus the label width from GameHelper.getWidth.
	 */
	public void addGemIconWithText(Group group) {
		Group rootGroup = new Group();
		
		// add gem
		Image img = new Image(Resources.getAnimations().get("Icon")[1]);
		img.setScale(.65f);
		img.setPosition(0, 0);
		rootGroup.addActor(img);
		
		// add price
		Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);
		Label label = new Label("", style);
		label.setAlignment(Align.center);
		label.setFontScale(.8f);
		label.setText(getPrice());
		
		int gemPriceSpace = 5;
		float iconWidth = img.getWidth() * img.getScaleX();
		// The x adds half the label width past the icon and the gap. Vertically the label is
		// centered on the scaled icon height, then nudged 3px up.
		label.setPosition(iconWidth + gemPriceSpace + GameHelper.getWidth(label)/2, (img.getHeight() * img.getScaleY() - label.getHeight())/2 + 3);	// add +3px upward
		rootGroup.addActor(label);
		
		// Example: an icon 100 px wide is scaled to 65, and with a label 40 px wide the group is
		// 110 wide and sits at (groupWidth - 110)/2.
		rootGroup.setSize(img.getWidth()*img.getScaleX() + gemPriceSpace+GameHelper.getWidth(label), img.getHeight() * img.getScaleY());
		rootGroup.setPosition((group.getWidth() - rootGroup.getWidth())/2, (group.getHeight() - rootGroup.getHeight())/2);
		group.addActor(rootGroup);
	}
	
	private void addOfferGroup() {
		offerGroup = new Group();
		// Aligns the group's origin with the bottom-left corner of the centered popup base, so
		// every child coordinate below is an offset inside the base texture.
		offerGroup.setPosition(((768 - getPopupBaseTexture().getRegionWidth())/2f), (1024-getPopupBaseTexture().getRegionHeight())/2f);
		
		// boosters
		Image boostersBaseImg = new Image(Resources.getTextures().get("Popup_boosters"));
		boostersBaseImg.setPosition(80, 211);
		offerGroup.addActor(boostersBaseImg);
		
		
		// add best offer
		PSBestOffer.addDiscount(offerGroup);

		// add sale
		Group saleGroup = new Group();
		Image saleImg = new Image((TextureRegion) Resources.getAtlas().get("Popup_sale2"));
		saleGroup.addActor(saleImg);
        Vector2[] points = new Vector2[3];
        points[0] = new Vector2(52f, 54f);
        points[1] = new Vector2(129f, 50f);
        points[2] = new Vector2(205f, 70f);
		// The localized SALE text is bent through the three control points, which are given
		// relative to the sale image.
		WarpedLabel saleLabel = new WarpedLabel(Language.getLocalized(Language.LocalizedString.SALE),
        		new Label.LabelStyle(GameManager.getFont(0), Color.WHITE), points);
        saleLabel.setPosition(0, 5);
        saleGroup.addActor(saleLabel);
		saleGroup.setPosition(245, 318);
		offerGroup.addActor(saleGroup);
		
		// add each booster
		TextureAtlas.AtlasRegion[] boostImgPaths = {TouchHandler.ETouchMode.BHummer.getTexture(), TouchHandler.ETouchMode.BSwiper.getTexture(), TouchHandler.ETouchMode.BDoubler.getTexture(), TouchHandler.ETouchMode.BShaking.getTexture()};
		String[] labels = {"3", "3", "3", "3"};
		// Forms a 2x2 grid of count tiles: (113,263) and (296,263) on the top row, (113,193) and
		// (296,193) below. The loop indexes these arrays in parallel.
		Vector2[] boostCountPositions = {new Vector2(178 - 65, 326 - 63), new Vector2(361 - 65, 326 - 63), new Vector2(178 - 65, 256 - 63), new Vector2(361 - 65, 256 - 63)};
		float[] scaleSizes = {.8f, .8f, .8f, .8f};
		Vector2[] imgPositions = {new Vector2(5f, -10f), new Vector2(5f, -8f), new Vector2(5f, -8f), new Vector2(5f, -10f)};
		Vector2[] labelPositions = {new Vector2(109f, 0), new Vector2(109f, 0), new Vector2(109f, 0), new Vector2(109f, 0)};	// x, y
		for (int i = 0 ; i < 4 ; i++) {
			Group bottomGroup = new Group();
			Image img = new Image(((TextureRegion) Resources.getAtlas().get("Popup_booster_count")));
			Vector2 pos = boostCountPositions[i];
			bottomGroup.addActor(img);

			// add img
			if (boostImgPaths[i] != null) {
				Image imgMini = new Image(boostImgPaths[i]);
				// Scaling about the image center keeps the shrunk icon centered where the unscaled
				// one would be.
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
			if (boostImgPaths[i] != null) {
				label.setPosition(labelPositions[i].x, img.getHeight()/2 + 4);
			}
			else {
				label.setPosition(img.getWidth()/2+4, img.getHeight()/2+4);
			}
			bottomGroup.addActor(label);

			bottomGroup.setPosition(pos.x, pos.y);
			offerGroup.addActor(bottomGroup);
		}
	}
    
	@Override
	public TextureAtlas.AtlasRegion getPopupBaseTexture() {
		return Resources.getAtlas().get("Popup_special");
	}
	
	private String getPrice() {
		return "29";
	}
	
	@Override
	public void present(MySpriteBatch bgSpriteBatch, float deltaTime) {
		// act runs before the visibility check, so actions keep updating even while the popup is
		// hidden.
		act(deltaTime);

        if (isVisible() == false) {
            return;
        }

        drawPopupBase(bgSpriteBatch, deltaTime);

        // During the appearing animation only the base is drawn, and the offer content and buttons
        // appear once it finishes.
        if (!isInAppearingAnimation()) {
        
        	 offerGroup.draw(bgSpriteBatch, 1.0f);
        	 
        	 for (int i = 0; i < getArrButtons().size(); i++) {
                 getArrButtons().get(i).present(bgSpriteBatch, deltaTime);
             }
        	 
             // Entries in getButtons are drawn as actors. Entries in getArrButtons instead present
             // themselves with the frame delta.
             for (int i = 0; i < getButtons().size(); i++) {
                 getButtons().get(i).draw(bgSpriteBatch, 1.0f);
             }
             
        }
	}

}
