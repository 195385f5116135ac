/*
 * Shows floating score labels and the combo banner for chains of matches, and works as a pool for
 * the labels. showCombinationScores takes a label from the pool, places it at the jewel and keeps
 * it in the drawing list until free removes it. incMultiplier and resetFactor count the chain,
 * which chooses the combo sound. showMaxComboMultiplier plays the banner when the count is above
 * 1. act and draw must be called each frame to advance and render both the labels and the banner.
 */
package com.jalnoza.doodlejewels.controller.game.managers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.objects.ScoreLabel;
import com.jalnoza.doodlejewels.tools.Numeric;

import java.util.ArrayList;

public class ScoreManager extends Pool<ScoreLabel> implements Disposable  {
	
	public final static int START_OFFSET_LABEL_SCORE = 20;
	private int xMultiPlier = 0;
	/**
	 * Labels currently being animated. Only these are drawn and advanced by act and draw.
	 */
	private final ArrayList<ScoreLabel> labelsInDrawing = new ArrayList<ScoreLabel>();
	
	private Image combo, comboLight, numberLight;
	private Numeric xNumber;
	/**
	 * Banner group holding two glow images, the "combo" image and the multiplier digits. The
	 * constructor adds them in that order, so later ones draw on top.
	 */
	private Group comboNumber = new Group();
	
	public ScoreManager() {
		
		TextureAtlas.AtlasRegion light = Resources.getAtlas().get("x_num_light");
		comboLight	= new Image(light);
		comboLight.setOrigin(comboLight.getWidth() / 2f, comboLight.getHeight() / 2f);
		comboLight.setPosition((384 - comboLight.getWidth() / 2f), (512 - comboLight.getHeight() / 2f + 30));
		comboNumber.addActor(comboLight);
		
		numberLight = new Image(light);
		numberLight.setOrigin(numberLight.getWidth() / 2f, numberLight.getHeight() / 2f);
		comboNumber.addActor(numberLight);
		
		xNumber = new Numeric(Resources.getAnimationWithName(RBaseLoader.ENumbers.BIG_NUMBERS.toString()));
		xNumber.setxNumberic(true);

		combo = new Image(Resources.getAtlas().get("combo"));
		combo.setOrigin(combo.getWidth() / 2f, combo.getHeight() / 2f);
		combo.setPosition((384 - combo.getWidth() / 2f), (512 + (xNumber.getTexture()[0].originalHeight - combo.getHeight()) / 2f + 2));
		comboNumber.addActor(combo);
		comboNumber.addActor(xNumber);
		comboNumber.setOrigin(384 + 15, 512);
		// The banner starts at scale 0 and alpha 0, so it stays invisible until
		// showMaxComboMultiplier animates it.
		comboNumber.setScale(0);
		comboNumber.getColor().a = 0;
		
	}

	public void incMultiplier() {
		xMultiPlier++;
	}

	public void showMaxComboMultiplier() {
		// A multiplier of 0 or 1 shows nothing.
		if (xMultiPlier > 1) {
			comboNumber.setScale(0);
			comboNumber.getColor().a = 0;
			combo.setScale(0);
			combo.setRotation(0);
			// After a 0.2 s delay the word grows to full size, then wobbles by -7, +14 and -7
			// degrees, ending back at 0.
			combo.addAction(Actions.sequence(Actions.delay(0.2f), Actions.scaleTo(1, 1, 0.2f),
					Actions.sequence(Actions.rotateBy(-7, 0.09f), Actions.rotateBy(14, 0.09f), Actions.rotateBy(-7, 0.09f))));

			comboLight.clearActions();
			comboLight.setScale(0);
			comboLight.addAction(Actions.delay(0.15f, Actions.scaleTo(2, 1, 0.2f)));

			numberLight.clearActions();
			numberLight.setScale(0);
			numberLight.addAction(Actions.delay(0.15f, Actions.scaleTo(1.5f, 1, 0.2f)));

			// The whole banner fades in while growing to 1.1, settles to 1 and then fades out.
			// That takes 0.15 + 0.3 + 0.4 + 0.3 = 1.15 s in all.
			comboNumber.addAction(Actions.sequence(
					Actions.parallel(
						Actions.alpha(1, 0.15f),
						Actions.scaleTo(1.1f, 1.1f, 0.15f)
					),
					Actions.scaleTo(1, 1, 0.3f),
					Actions.delay(0.4f),
					Actions.fadeOut(0.3f))
			);

			// The number is set before the layout below, so getWidth gives the width of the new
			// digits.
			xNumber.setNumber(xMultiPlier, (384 - xNumber.getWidth() / 2f), 512,0.45f, Numeric.AnchorMode.CENTER);
			// The digits and the word are centred together around x = 384, moved 10 to the right.
			// For example, digits 60 wide and a word 100 wide give digits at 314 and the word at
			// 314 + 60 + 15 = 389.
			xNumber.setPosition(384 - (xNumber.getWidth() + combo.getWidth()) / 2f + 10, 512);
			numberLight.setPosition(xNumber.getX() - numberLight.getWidth() / 2f, xNumber.getY() + (xNumber.getTexture()[0].originalHeight - numberLight.getHeight()) / 2f);

			combo.setX((384 - (xNumber.getWidth() + combo.getWidth()) / 2f + 10) + xNumber.getWidth() + 15);
			comboLight.setPosition(combo.getX() + (combo.getWidth() - comboLight.getWidth()) / 2f,
					(combo.getY() + (combo.getHeight() - comboLight.getHeight()) / 2f));
		}
	}
	
	public void showCombinationScores(Jewel jewel, int combinationLength) {
		showScoreForCombination(jewel, combinationLength);
		// Chain sounds: 2 plays COMBO_1, 3 plays COMBO_2, anything above 3 plays COMBO_3, and 0 or
		// 1 play none.
		if (xMultiPlier == 2) {
			SoundManager.play(SoundName.COMBO_1);
		} else if (xMultiPlier == 3) {
			SoundManager.play(SoundName.COMBO_2);
		} else if (xMultiPlier > 3) {
			SoundManager.play(SoundName.COMBO_3);
		}
	}
	
	/**
	 * The number shown is the value passed in, which is the combination length from
	 * showCombinationScores.
	 */
	private void showScoreForCombination(Jewel jewel, int score) {
		if (jewel == null)
			return;
		ScoreLabel scoreLabel = obtain();
		scoreLabel.setNumber(score);
		// Starts 35 to the right of the jewel and centres the label in a 70-high cell, then lowers
		// it by START_OFFSET_LABEL_SCORE.
		scoreLabel.setPosition(jewel.getCoordinatesFromPosition().getX() + 35, jewel.getCoordinatesFromPosition().getY() + (70 - scoreLabel.getHeight()) / 2f - START_OFFSET_LABEL_SCORE);
		scoreLabel.startAnimation();
		labelsInDrawing.add(scoreLabel);
	}
	
	@Override
	public void free(ScoreLabel object) {
		labelsInDrawing.remove(object);
		super.free(object);
	}
	
	@Override
	protected ScoreLabel newObject() {
		// Each label is given this manager.
		return new ScoreLabel(this);
	}
	
	public void act(float delta) {
		for (int i = 0; i < labelsInDrawing.size(); i++) {
			labelsInDrawing.get(i).act(delta);
		}
		comboNumber.act(delta);
	}
	
	@Override
	public void clear() {
		// Empties the drawing list as well as the pool's stored free objects.
		labelsInDrawing.clear();
		super.clear();
	}
	
	public void draw(Batch batch, float parentAlpha) {
		for (int i = 0; i < labelsInDrawing.size(); i++) {
			labelsInDrawing.get(i).draw(batch, parentAlpha);
		}
		// The batch colour is saved and restored around the banner draw, so later drawing keeps
		// the caller's colour.
		Color color = batch.getColor();
		comboNumber.draw(batch, parentAlpha);
		batch.setColor(color);
	}
	
	public void resetFactor() {
		xMultiPlier = 0;
	}
	
	public int getMultiPLayer() {
		return xMultiPlier;
	}
	
	@Override
	public void dispose() {
		// Disposes only the labels still being drawn, then clears both lists.
		for (ScoreLabel scoreLabel : labelsInDrawing) {
			scoreLabel.dispose();
		}
		clear();
	}
}
