/*
 * Builds and draws a popup that asks the player to rate the game in exchange for free gems. The
 * reward is 10 gems the first time, and 3 once the saved data reports the first rate reward as
 * received. Both the header row and the large count row read this flag when they are built. The
 * constructor creates the support text, the large jewel image and the localized rate button, then
 * builds both rows. present draws them with two separator lines once the opening animation is
 * over, a sound plays when opening completes, and tapping rate calls the listener's onBtn1.
 */
package com.jalnoza.doodlejewels.controller.monetization;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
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
import com.jalnoza.doodlejewels.views.buttons.TextButton;
import com.jalnoza.doodlejewels.views.popups.Popup;

import java.util.ArrayList;

public class PSRate extends Popup {

	private Group offerGroup;
	private Group subHeaderGroup;
	/**
	 * Free-standing labels that belong to no group. present draws them in insertion order.
	 */
	private ArrayList<Label> labels = new ArrayList<Label>();
	/**
	 * Separator texture, drawn twice in present at y 687 and y 339.
	 */
	private TextureAtlas.AtlasRegion line = Resources.getAtlas().get("Popup_line");
	private Image jewelBig;
	
	public PSRate(final GameManager gamemanager, InputMultiplexer inputMultiplexer, final IPopup listener) {
		super(gamemanager, inputMultiplexer, listener);
		
		// set up texts
		
		// support us
		Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);
		Label label = new Label("", style);
		label.setAlignment(Align.center);
		label.setText(Language.getLocalized(Language.LocalizedString.SUPPORT_US));
		// Scales the font so the localized text fits a width of 420. The label is then placed at
		// the horizontal center 384, y 394.
		label.setFontScale(GameHelper.getTextScale(label, 420f));
		label.setPosition(768f/2f, 394);
		labels.add(label);
		
		// set up buttons
		TextureAtlas.AtlasRegion[] btnTextures = Resources.getAnimations().get("Button_popup");
		jewelBig = new Image(Resources.getTextures().get("Rate_jewels"));
		// The image is centered on the 768x1024 layout and raised 30px. Its origin is set to its
		// center, so the .61 scale shrinks it in place.
		jewelBig.setPosition((768 - jewelBig.getWidth())/2, (1024-jewelBig.getHeight())/2 + 30);
		jewelBig.setOrigin(jewelBig.getWidth()/2, jewelBig.getHeight()/2);
		jewelBig.setScale(.61f);
		
		TextButton getCash = new TextButton(btnTextures[3], null, Language.getLocalized(Language.LocalizedString.RATE), GameManager.getFont(0), .7f, 0, 0, false, Color.WHITE,
				GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, (768f-btnTextures[3].getRegionWidth())/2, 236f, 0f, 0f, 0f, 0f, new IButtonListener() {
					@Override
					public void onTouthUp() {
						listener.onBtn1();
					}
				});
		// Both text labels of the button are lifted by 2px.
		Label topLAbel = getCash.getTextLabel_0();
		topLAbel.setY(topLAbel.getY() + 2);
		Label bottomLabel = getCash.getTextLabel_1();
		bottomLabel.setY(bottomLabel.getY() + 2);
		getArrButtons().add(getCash);
		
		addOfferGroup();
		
		addunderHeaderGroup();
		
		// Uses the same close button position as the other special popups: (560, 765).
		getCrossButton().setPosition(768-108 - 100, 1024-224 - 35);
	}
	
	@Override
	public TextureAtlas.AtlasRegion getPopupBaseTexture() {
		return Resources.getAtlas().get("Popup_special");
	}
	
	/**
	 * Builds the row of "you got N", a gem and "free". Child positions are computed in an unscaled
	 * group 100 high. The group width is then set, the group is centered at x 384, and it is
	 * scaled to .6 about its center, so the row shrinks without moving off center.
	 */
	private void addunderHeaderGroup() {
		subHeaderGroup = new Group();
		subHeaderGroup.setHeight(100);
		
		// add you got label
		float sizeTimes = .6f;
		// The value is 3 if the first rate gems were already granted, otherwise 10.
		int countGems = GameManager.getData().didRecieveFirstRateGems() ? 3 : 10;
		Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(0), new Color(100f/255f, 33f/255f, 11f/255f, .7f));
		Label youGotLabel = new Label("", style);
		youGotLabel.setAlignment(Align.center, Align.center);
		youGotLabel.setText(Language.getLocalized(Language.LocalizedString.YOU_GOT) + " " + countGems);
		youGotLabel.setFontScale(GameHelper.getTextScale(youGotLabel, 250f));
		youGotLabel.setPosition(0, (subHeaderGroup.getHeight() - youGotLabel.getHeight())/2);
		subHeaderGroup.addActor(youGotLabel);
		
		// The free label reuses this scale, so both texts in the row share one font size.
		float youGotLabelScale = youGotLabel.getFontScaleX();
		
		// add img
		Image gemIcon = new Image(Resources.getAnimations().get("Icon")[1]);
		float turnedCenterForIcon = youGotLabel.getPrefWidth()/2;
		// The gem starts half the label's preferred width to the right of the label's x. Gem and
		// labels are each vertically centered in the 100px height.
		gemIcon.setPosition(youGotLabel.getX() + turnedCenterForIcon, (subHeaderGroup.getHeight() - gemIcon.getHeight())/2);
		subHeaderGroup.addActor(gemIcon);
		
		float distFromToGemToFree = 0f;
		float gemWidth_arg = gemIcon.getWidth();
		float free_x_start = 0 + gemWidth_arg + distFromToGemToFree;
		
		Label freeLabel = new Label("", style);
		freeLabel.setAlignment(Align.center, Align.center);
		freeLabel.setText(Language.getLocalized(Language.LocalizedString.FREE));
		freeLabel.setFontScale(youGotLabelScale);
		// The free label starts 10px after the gem's right edge, plus half its own width.
		freeLabel.setPosition(gemIcon.getX() + gemIcon.getWidth() + (GameHelper.getWidth(freeLabel)/2) + 10f, (subHeaderGroup.getHeight() - freeLabel.getHeight())/2);
		subHeaderGroup.addActor(freeLabel);
		
		// get final width
		free_x_start += freeLabel.getPrefWidth() + 10f;
		
		subHeaderGroup.setWidth(free_x_start);
		subHeaderGroup.setOrigin(subHeaderGroup.getWidth()/2, subHeaderGroup.getHeight()/2);
		subHeaderGroup.setPosition((768f-subHeaderGroup.getWidth()) / 2, 615f);
		
		subHeaderGroup.setScale(sizeTimes);
	}
	
	/**
	 * Follows the same layout as addunderHeaderGroup but for the large count row. Here each label
	 * fits a 350 width on its own, and the gap after the gem is 10-15 = -5. The row is scaled up
	 * by 1.2 about its center at y 687.
	 */
	private void addOfferGroup() {
		offerGroup = new Group();
		// The height of 100 set here is what the children center against. The x, y and width are
		// overwritten below.
		offerGroup.setBounds(200f, 350f, 100f, 100f);
		
		// add the count label with gem img after that
		float sizeTimes = 1.2f;
		Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);
		Label countLabel = new Label("", style);
		countLabel.setAlignment(Align.center, Align.center);
		countLabel.setText(GameManager.getData().didRecieveFirstRateGems() ? "3" : "10");
		countLabel.setFontScale(GameHelper.getTextScale(countLabel, 350f));
		countLabel.setPosition(0, (offerGroup.getHeight() - countLabel.getHeight())/2);
		offerGroup.addActor(countLabel);
		
		// add img
		Image gemIcon = new Image(Resources.getAnimations().get("Icon")[1]);
		float turnedCenterForIcon = countLabel.getPrefWidth()/2;
		gemIcon.setPosition(countLabel.getX() + turnedCenterForIcon, (offerGroup.getHeight() - gemIcon.getHeight())/2);
		offerGroup.addActor(gemIcon);
		
		float distFromToGemToFree = 0f;
		float gemWidth_arg = gemIcon.getWidth();
		float free_x_start = 0 + gemWidth_arg + distFromToGemToFree;
		
		Label freeLabel = new Label("", style);
		freeLabel.setAlignment(Align.center, Align.center);
		freeLabel.setText(Language.getLocalized(Language.LocalizedString.FREE) + "!");
		freeLabel.setFontScale(GameHelper.getTextScale(freeLabel, 350f));
		freeLabel.setPosition(gemIcon.getX() + gemIcon.getWidth() + (GameHelper.getWidth(freeLabel)/2) + 10f - 15f, (offerGroup.getHeight() - freeLabel.getHeight())/2);
		offerGroup.addActor(freeLabel);
		
		// get final width
		free_x_start += freeLabel.getPrefWidth() + 10f - 15f;
		
		offerGroup.setWidth(free_x_start);
		offerGroup.setOrigin(offerGroup.getWidth()/2, offerGroup.getHeight()/2);
		offerGroup.setPosition((768f-offerGroup.getWidth()) / 2, 687f);
		
		offerGroup.setScale(sizeTimes);
	}
	
	@Override
	public void completeOpening() {
		super.completeOpening();
		// Played after the base class finishes opening, so the sound starts only once the popup is
		// fully open.
		SoundManager.play(SoundName.LOTTERY_SELECT);
	}
	
	@Override
	public void present(MySpriteBatch bgSpriteBatch, float deltaTime) {
		act(deltaTime);

        if (isVisible() == false) {
            return;
        }

        drawPopupBase(bgSpriteBatch, deltaTime);
        
        // The draw order sets the layering: lines, then jewel, header row, count row, labels, and
        // the buttons last on top.
        if (!isInAppearingAnimation()) {
        	
        	// add line
        	bgSpriteBatch.draw(line, ((768-line.getRegionWidth())/2f), 687f);
        	bgSpriteBatch.draw(line, ((768-line.getRegionWidth())/2f), 339f);
        	
        	jewelBig.draw(bgSpriteBatch, 1f);
        	
        	subHeaderGroup.draw(bgSpriteBatch, 1f);
        	
        	offerGroup.draw(bgSpriteBatch, 1.0f);

        	for (Label l: labels) {
        		l.draw(bgSpriteBatch, 1f);
        	}
        	
        	for (int i = 0; i < getArrButtons().size(); i++) {
        		getArrButtons().get(i).present(bgSpriteBatch, deltaTime);
             }
        }
	}

}
