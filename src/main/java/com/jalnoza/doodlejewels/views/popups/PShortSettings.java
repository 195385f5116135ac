/*
 * A small settings popup with four toggles for hints, sound, music and vibration. Each toggle
 * flips a global flag and saves it at once. openPopup syncs the buttons with the current flags
 * every time the popup opens. present shifts the buttons by the popup's x each frame so they move
 * with the popup's slide.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.buttons.RadioButton;

public class PShortSettings extends Popup {

	private Label hintTextLabel;
	private Label headerLabel;
	private RadioButton vibroButton,musicButton,soundButton,hintsButton;

	/**
	 * game is used only by the hints toggle, which shows a hint in the running game when hints are
	 * turned on.
	 */
	public PShortSettings(GameManager gm, final SGame game, InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
		super(gm,inputMultiplexer,listenerPopup);

		Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);
		hintTextLabel = new Label("", style);
		hintTextLabel.setPosition(304,442);
		hintTextLabel.setAlignment(Align.center, Align.center);
		hintTextLabel.setWidth(200);
		// The 0.8 scale is replaced a few lines later by a scale that fits the localized text into
		// 200 units.
		hintTextLabel.setFontScale(0.8f);
		hintTextLabel.setWrap(false);

		hintTextLabel.setText(Language.getLocalized(Language.LocalizedString.HINTS));
		hintTextLabel.setFontScale(GameHelper.getTextScale(hintTextLabel,200));

		headerLabel = new Label("", new Label.LabelStyle(GameManager.getFont(0), Color.WHITE));
		headerLabel.setAlignment(Align.center);
		headerLabel.setText(Language.getLocalized(Language.LocalizedString.SETTINGS));
		// The header fit is clamped between 0.5 and 0.75, so a short word never grows past 0.75
		// and a long one never shrinks below 0.5.
		headerLabel.setFontScale(MathUtils.clamp(GameHelper.getTextScale(headerLabel,140),.5f,.75f));
		headerLabel.setPosition(384,672 + 6);

		// The checkbox frames are passed in the opposite order from the icon toggles below (index
		// 1 first, then 0).
		hintsButton = new RadioButton(
				Resources.getAnimations().get("Checkbox")[1],
				Resources.getAnimations().get("Checkbox")[1],
				Resources.getAnimations().get("Checkbox")[0],
				Resources.getAnimations().get("Checkbox")[0],
				SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
				238,405+6,0 ,0 ,0 ,-15,false,
				new IButtonListener() {
					@Override
					public void onTouthUp() {
						super.onTouthUp();
						// Hint settings are saved through saveHints, while the other toggles use
						// saveData.
						Data.isHintsEnabled = !Data.isHintsEnabled;

						if (Data.isHintsEnabled) {
							game.getHintManager().showHint();
						}
						GameManager.getData().saveHints();
					}
				});
		hintsButton.setScaledSize(1);
		getArrButtons().add(hintsButton);



		soundButton = new RadioButton(
				Resources.getAnimations().get("Sound")[0],
				Resources.getAnimations().get("Sound")[0],
				Resources.getAnimations().get("Sound")[1],
				Resources.getAnimations().get("Sound")[1],
				SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
				311,500,20 ,-20 ,-20 ,20,false,
				new IButtonListener() {
					@Override
					public void onTouthUp() {
						super.onTouthUp();
						SoundManager.isSoundOn = !SoundManager.isSoundOn;
						GameManager.getData().saveData();
					}
				});
		getArrButtons().add(soundButton);

		musicButton = new RadioButton(
				Resources.getAnimations().get("Music")[0],
				Resources.getAnimations().get("Music")[0],
				Resources.getAnimations().get("Music")[1],
				Resources.getAnimations().get("Music")[1],
				SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
				183,500,20 ,-20 ,-20 ,20,false,
				new IButtonListener() {
					@Override
					public void onTouthUp() {
						// Besides saving, this toggle acts at once: it stops every music track or
						// starts the next game track.
						SoundManager.isMusicOn = !SoundManager.isMusicOn;
						if (!SoundManager.isMusicOn) {
							SoundManager.stopAllMusics();
						} else {
							SoundManager.playNextGameTrack();
						}
						GameManager.getData().saveData();
					}
				});
		getArrButtons().add(musicButton);

		vibroButton = new RadioButton(
				Resources.getAnimations().get("Vibro")[0],
				Resources.getAnimations().get("Vibro")[0],
				Resources.getAnimations().get("Vibro")[1],
				Resources.getAnimations().get("Vibro")[1],
				SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
				438,500,20 ,-20 ,-20 ,20,false,
				new IButtonListener() {
					@Override
					public void onTouthUp() {
						super.onTouthUp();
						SoundManager.isVibroOn = !SoundManager.isVibroOn;
						GameManager.getData().saveData();
					}
				});
		getArrButtons().add(vibroButton);

		// The whole popup is drawn at 89% scale.
		setScale(0.89f);

		// The close button's position is fixed here, relative to the popup's x at construction.
		getCrossButton().setPosition(getX() + 557,648);
	}


	/**
	 * The flags can change elsewhere between openings, so the button states are refreshed from
	 * them and not kept from the last session.
	 */
	private void setupSettingsButtons(){
		soundButton.setState(SoundManager.isSoundOn);
		musicButton.setState(SoundManager.isMusicOn);
		vibroButton.setState(SoundManager.isVibroOn);
		hintsButton.setState(Data.isHintsEnabled);
	}

	@Override
	public void openPopup() {
		super.openPopup();
		setupSettingsButtons();

	}


	/**
	 * Draws only the base frame and, once the opening animation ends, the buttons and labels.
	 */
	@Override
	public void present(MySpriteBatch batch, float delta) {
		act(delta);
		if (!isVisible()) return;
		drawPopupBase(batch, delta);

		if (!isInAppearingAnimation()){
			for (int i = 0; i < getArrButtons().size(); i++) {
				// Every button except the close button is moved to its layout x plus the popup's
				// current x, so they follow a horizontal slide.
				if (!getArrButtons().get(i).equals(getCrossButton())) {
					getArrButtons().get(i).setPosition(getArrButtons().get(i).getLayoutX() + getX(), getArrButtons().get(i).getLayoutY());
				}
				getArrButtons().get(i).present(batch, delta);
			}



			hintTextLabel.draw(batch,1);

			headerLabel.draw(batch,1);

		}
	}

	@Override
	public TextureAtlas.AtlasRegion getPopupBaseTexture() {
		return Resources.getAtlas().get("Popup_middle");
	}
}
