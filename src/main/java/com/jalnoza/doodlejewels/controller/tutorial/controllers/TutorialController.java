/*
 * Owns the one tutorial of a level and passes game events on to it. setupTutorialForLevel picks a
 * tutor for the given type through getTutorial, wires in an end listener and the hand, and marks
 * the controller active; startTutorialForLevel then starts it. While isActive is true, swap,
 * buster, regeneration and step events from the game go to the tutor, and act and draw drive the
 * tutor, the hand and the text view. The listener's didEndTutorial clears isActive and returns the
 * touch handler to Default. dispose disposes the tutor and drops it, after which the event relays
 * no longer reach it.
 */
package com.jalnoza.doodlejewels.controller.tutorial.controllers;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.touchhandler.THBase;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.tutorial.tutors.BusterTutorial;
import com.jalnoza.doodlejewels.controller.tutorial.tutors.PopupTutorial;
import com.jalnoza.doodlejewels.controller.tutorial.tutors.SimpleStepsTutorial;
import com.jalnoza.doodlejewels.controller.tutorial.tutors.field.Bottle;
import com.jalnoza.doodlejewels.controller.tutorial.tutors.field.Gravitation;
import com.jalnoza.doodlejewels.controller.tutorial.tutors.field.Regeneration;
import com.jalnoza.doodlejewels.controller.tutorial.tutors.field.TimerTutorial;
import com.jalnoza.doodlejewels.models.configs.TutorialData;
import com.jalnoza.doodlejewels.models.enums.TutorialType;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.tools.Position;

public class TutorialController {

	private Tutorial tutorial;
	private AnimatedHand hand;
	private TextView textView;

	private TutorialType type;
	/**
	 * When true, the tutor runs with restrictions ignored and the type is not recorded as
	 * completed.
	 */
	private boolean boosterShopMode = false;

	/**
	 * Gates event forwarding, act and draw. Setup, start and activate set it; the end listener,
	 * resetTutorial and dispose clear it.
	 */
	private boolean isActive = false;

	public TutorialController(boolean boosterShop) {
		textView = new TextView();
		boosterShopMode = boosterShop;
	}
	
	/**
	 * Maps each type to a tutor class. The first group shares PopupTutorial and the later group
	 * shares SimpleStepsTutorial, both fed by TutorialStepsProvider. Bottle has its own class with
	 * provider steps, Gravitation, Timer and Regeneration take no config, and the four buster
	 * types pass a touch mode, two Vector2 values and a cell to BusterTutorial. Any other type
	 * returns null.
	 */
	private static Tutorial getTutorial(SGame scene, Tutorial.ITutorialListener listener, LevelObject level, TutorialType type) {
		switch (type) {
			case Bumps:
			case DoubleJewel:
			case Painting:
			case ColoredBox:
			case Fragile:
			case Walls:
			case GelatinCell:
			case QuestElementsGenerator:
			case Star:
			case Stone:
			case HardBox:
			case EggTutorial:
			case GoldTutorial:
			case QuestGeneratorTutorial:
			case IceTutorial:
			case EncrustedTutorial:
			case MetalWall:
			case Spider:
			case WoodenGem:
			case Teleport:
			case Chains:
			case GelatinBomb:
				return new PopupTutorial(scene, listener, level, TutorialStepsProvider.getConfigFor(type));

			case Bottle:
				return new Bottle(scene, listener, level, TutorialStepsProvider.getConfigFor(type));
			case Gifts:
			case Line:
			case LinePlusLine:
			case Rocket:
			case Bomb:
			case Diagonals:
			case Wave:
			case Magnet:
				return new SimpleStepsTutorial(scene, listener, level, TutorialStepsProvider.getConfigFor(type));

			case Gravitation:
				return new Gravitation(scene, listener, level);
			case Timer:
				return new TimerTutorial(scene, listener, level);
			case Regeneration:
				return new Regeneration(scene, listener, level);
			case BusterBomb:
				return new BusterTutorial(scene, listener, level, TouchHandler.ETouchMode.BHummer, new Vector2(121, 59), new Vector2(191, 290), Position.withIndexes(2, 3));
			case BusterSwiper:
				return new BusterTutorial(scene, listener, level, TouchHandler.ETouchMode.BSwiper, new Vector2(252, 61), new Vector2(252, 290),  Position.withIndexes(2, 3));
			case BusterRockets:
				return new BusterTutorial(scene, listener, level, TouchHandler.ETouchMode.BShaking, new Vector2(616, 61), new Vector2(416, 290),  Position.withIndexes(3, 3));
			case BusterDoubles:
				return new BusterTutorial(scene, listener, level, TouchHandler.ETouchMode.BDoubler, new Vector2(484, 61), new Vector2(384, 290),  Position.withIndexes(7, 3));
		}

		return null;
	}

	public boolean imitatingPlayerTouches() {
		if (tutorial != null) {
			return tutorial.imitatingPlayerTouches();
		} else {
			return false;
		}
	}
	
	/**
	 * Outside a tutorial every buster target is allowed. During one, the tutor decides, and a
	 * missing tutor blocks every target.
	 */
	public boolean canApplyBuster(Jewel jewel) {
		if (isActive()) {
			return isActive() && tutorial != null && tutorial.canApplyBuster(jewel);
		} else return true;
	}
	
	public boolean prohibitedReport() {
		return isActive() && !tutorial.isReportAllowed();
	}

	public void updateFontCache() {
		textView.updateFontCache();
	}
	
	public void activate(boolean is_active) {
		isActive = is_active;
		textView.hide();
	}
	
	public void startTutorialForLevel() {
		if (tutorial != null) {
			isActive = true;
			textView.hide();
			tutorial.startTutorial();
		}
	}

	public void gameDidStart() {
		if (tutorial != null && isActive) tutorial.gameDidStart();
	}
	
	/**
	 * A null type leaves the current state untouched. The controller is activated before the tutor
	 * is built, and the tutor is built from tutorialLevel.
	 */
	public void setupTutorialForLevel(SGame scene, LevelObject level, LevelObject tutorialLevel, TutorialType type) {
		if (type == null) return;
		
		Tutorial.ITutorialListener listener = endTutorialListener(scene);
		activate(true);
		
		tutorial = getTutorial(scene, listener, tutorialLevel, type);
		if (tutorial != null) {
			
			this.type = type;
			// The hand is created here, and act and draw rely on that because they use the hand
			// field directly whenever a tutor exists.
			getHand().setGameField(scene.getGameField());
			// The first-time flag is read before didCompleteTutorial runs, so the scene gets the
			// state from before this setup.
			scene.setFirstTimeSeeTutorial(TutorialData.isFirstTimeSeeTutorial(this.type));
			if (!boosterShopMode) {
				TutorialData.didCompleteTutorial(type);
			} else {
				tutorial.setIgnoreRestrictionsMode(true);
			}

			// The tutor itself serves as the text view's listener.
			textView.setListener(tutorial);
		}
	}
	
	public void resetTutorial() {
		if (tutorial != null) {
			isActive = false;
			// Keeps the tutor but puts it back in Initial, and stops forwarding until
			// startTutorialForLevel sets isActive again.
			tutorial.state = Tutorial.TutotialState.Initial;
		}
		
	}
	
	private Tutorial.ITutorialListener endTutorialListener(final SGame scene) {

		return new Tutorial.ITutorialListener() {

			@Override
			public void didEndTutorial() {
				// Clearing isActive stops forwarding and drawing once the tutor finishes, and the
				// touch handler leaves whatever mode the tutorial chose.
				isActive = false;
				scene.getTouchHandler().changeTypeTo(TouchHandler.ETouchMode.Default);
			}

		};

	}
	
	public void proceedToTheNextPart() {
		if (!isActive) return;
		if (tutorial != null) {
			tutorial.popupTutorialCompleted();
		}
	}
	
	public void showText(String text, float positionX, float positionY) {
		textView.setPosition(positionX, positionY);
		textView.show(text);
	}
	
	public void showText(String text, float positionY) {
		// Centres the text within a span of 768: a view 200 wide gets x = (768 - 200) / 2 = 284.
		textView.setPosition((768 - textView.getWidth())/2, positionY);
		textView.show(text);
	}

	public void hideText() {
		textView.hide();
	}
	
	public void didActivated(TouchHandler.ETouchMode type) {
		if (!isActive) return;
		if (tutorial != null) tutorial.didActivated(type);
	}
	
	public void didRegenerated() {
		if (!isActive) return;
		if (tutorial != null) tutorial.didRegeneratedField();
	}
	
	public void didUsed(TouchHandler.ETouchMode type) {
		if (!isActive) return;
		if (tutorial != null) tutorial.didUsed(type);
	}
	
	public void stepDidEnd() {
		if (!isActive) return;
		if (tutorial != null) tutorial.stepDidEnd();
	}

	/**
	 * Returns the tutor as a touch handler, or null when none is set up or after dispose.
	 */
	public THBase getTutorialTouchHadler() {
		return tutorial;
	}

	public void act(float delta) {
		// The text view acts even when the controller is inactive, so its own animations keep
		// running after the tutorial stops.
		if (textView != null) textView.act(delta);
		
		if (!isActive || tutorial == null) return;
		
		hand.act(delta);
		tutorial.act(delta);
	}

	public void draw(Batch batch) {
		if (!isActive) return;
		if (tutorial == null) return;

		// The tutor is drawn first, then the hand, then the text, so the text lands on top. The
		// hand and the text take the batch's current alpha.
		tutorial.draw(batch);
		hand.draw(batch, batch.getColor().a);
		textView.draw(batch, batch.getColor().a);
	}
	
	public void swapped(Jewel j1, Jewel j2) {
		if (!isActive) return;
		if (tutorial != null) tutorial.swapped(j1, j2);
	}
	
	public boolean isActive() {
		return isActive;
	}
	
	public boolean forceRegenerationEnabled() {
		return tutorial.forceRegenerationEnabled();
	}

	public boolean canChangeTypeOn(TouchHandler.ETouchMode buster) {
		if (tutorial != null) return tutorial.canChangeTouchHandlerOn(buster);
		else return false;
	}
	
	public void dispose() {
		isActive = false;

		// Drops whatever completion the hand holds; the hand object itself is kept.
		if (hand != null) hand.setCompletion(null);
		
		if (tutorial != null) {
			tutorial.dispose();
			tutorial = null;
		}
	}

	public void bonusStartUsing(TouchHandler.ETouchMode mode) {
		if (!isActive) return;
		if (tutorial != null) {
			tutorial.bonusStartUsing(mode);
		}
	}
	
	public boolean hasPopupTutorial() {
		return tutorial != null && tutorial.getPopupTutorialLevel() != null;
	}

	/**
	 * Created on the first call and reused from then on, including after dispose.
	 */
	public AnimatedHand getHand() {
		if (hand == null) hand = new AnimatedHand();
		return hand;
	}

	public TutorialType getType() {
		return type;
	}
	
	public boolean isPopupActive() {
		if (!isActive || tutorial == null) return false;
		return tutorial.isPopupActive();
	}

}
