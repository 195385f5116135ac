/*
 * Runs a twelve-sector prize wheel popup. The constructor builds a group scaled to zero that holds
 * a static base, a rotating base, a selector, a center spin button and a purchase button; the
 * rotating base carries the prize labels, icons, sector highlights and a ring of lights. A spin
 * starts from a tap or a gesture, picks the prize index by cumulative probability, and rotates the
 * base toward that sector. onRotationEnd may add a small correction turn before highlightSelection
 * credits the prize. After a win the center is chained, a cooldown timer shows, and new lots are
 * swapped into each sector; buying a spin with diamonds removes the chains. The flags
 * isSpinAllowed and isFreeSpin and the lock's alpha gate each step, and Gdx input is set to null
 * during animations and restored afterwards.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.monetization.LotteryHelper;
import com.jalnoza.doodlejewels.controller.monetization.RouletteTracker;
import com.jalnoza.doodlejewels.controller.monetization.SellingsTracker;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.AScene;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.configs.LotteryLot;
import com.jalnoza.doodlejewels.models.configs.RouletteConfig;
import com.jalnoza.doodlejewels.models.enums.PresentType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.models.objects.MaskedImage;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.AdvancedButton;
import com.jalnoza.doodlejewels.views.TimerLabel;
import com.jalnoza.doodlejewels.views.popups.roulette.AlphaImage;
import com.jalnoza.doodlejewels.views.popups.roulette.GestureListener;
import com.jalnoza.doodlejewels.views.popups.roulette.LightsController;
import com.jalnoza.doodlejewels.views.popups.roulette.Selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PRoulette extends Popup {
	private Group roulette;
	private Group rotationBase;
	private Group timerWrapper;
	/**
	 * Chains image over the center button, created lazily. A non-zero alpha means the wheel is
	 * locked, so a center tap shakes it instead of spinning.
	 */
	private Actor lock;
	private TimerLabel timer;
	private Selector selector;
	private LightsController redLightController;
	private LightsController bigLightController;
	private List<LotteryLot> lotteryLots;
	/**
	 * Per-sector label group, count label and icon, indexed by wheel position like highLightings,
	 * so the lot swap can reach each of them.
	 */
	private PairedObject[] lotsPairs;
	private Actor[] highLightings;
	private Actor soundActor;
	private GestureListener gestureListener;
	/**
	 * One-shot guard so that unlockRoulette starts the light animations only on its first call.
	 */
	private boolean isAnimationActionable = true;
	/**
	 * isSpinAllowed gates any new spin and is cleared as soon as one starts. isFreeSpin decides at
	 * opening whether the chains are shown, and a purchase sets it again.
	 */
	private boolean isSpinAllowed = true;
	private boolean isFreeSpin = true;
	private AdvancedButton button;
	/**
	 * Initial base rotation, half of one 30-degree sector. getFinalRotation is compared against it
	 * to measure how far the wheel rests from its start.
	 */
	public static final int START_ROTATION_IN_DEGREES = 15;
	private AdvancedButton actionBtn;
	/**
	 * Index into lotteryLots of the prize chosen by the latest spin, read when the prize is
	 * credited.
	 */
	private int currentlySelectedSector = 0;
	private static final int SECTORS_COUNT = 12;
	/**
	 * Icon radius from the wheel center, used both when sectors are built and when swapped icons
	 * are placed again.
	 */
	private static final float R_ICONS = 160f;

	public PRoulette(GameManager gm, InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
		super(gm, inputMultiplexer, listenerPopup);
		boolean canSpin = true;

		// The assignment inside the condition stores the free-spin state for later analytics. A
		// spin is allowed when a free spin exists or, failing that, a purchased one does.
		if (! (hasFreeRoulette = GameManager.getData().hasFreeRoulette()))
			if (! GameManager.getData().hasPurchasedRoulette())
				canSpin = false;

		isFreeSpin = canSpin;
		isSpinAllowed = canSpin;

		// Order matters. addBase creates roulette, with the purchase button inside it, and
		// addRotationBase, addSelector and addRotatorButton attach to roulette; addLights and
		// addSelector also read rotationBase.
		addBase();
		addRotationBase();
		addLights();
		addSelector(SECTORS_COUNT);
		addGestureListener();
		addRotatorButton();
	}

	/**
	 * Holds one sector's count label, icon and the group wrapping the label as untyped references;
	 * callers cast them back to Label, Actor or AlphaImage.
	 */
	private class PairedObject {
		private Object label;
		private Object icon;
		private Object group;

		public PairedObject(Object label, Object icon, Object group) {
			this.label = label;
			this.icon = icon;
			this.group = group;
		}

		public Object getLabel () { return label; }
		public Object getIcon () { return icon; }
		public Object getGroup () { return group; }
	}

	/**
	 * Center-button handler. While the chains are visible it plays a blocked sound, wobbles the
	 * chains twice (-20, +40, -20 degrees, a net of zero, so the rest angle stays 0) and pulses
	 * the buy button. Otherwise it spins with a random power of 700 to 860 at speed 100 and drops
	 * all input.
	 */
	private void startRouletteWithPower() {
		if (lock != null && lock.getColor().a != 0f) {
			// roulette is locked -> shake the chains
			SoundManager.play(SoundName.BLOCKED_LEVEL_CLICKED);
			lock.clearActions();
			lock.setRotation(0);
			lock.addAction(
					Actions.repeat(2,
									Actions.sequence(
														Actions.rotateBy(-20, 0.03f, Interpolation.linear),
														Actions.rotateBy(40, 0.06f, Interpolation.linear),
														Actions.rotateBy(-20, 0.03f, Interpolation.linear))));
			actionBtn.setScale(1f);
			actionBtn.addAction(Actions.sequence(
					Actions.scaleTo(1.1f, 1.1f, 0.03f),
					Actions.scaleTo(1f, 1f, 0.03f)
			));
		} else {
			startRouletteWithPower((float)MathUtils.random(700, 860), 100f);
			Gdx.input.setInputProcessor(null);
		}
	}

	/**
	 * Only one spin runs at a time: nothing may be running on rotationBase and a spin must be
	 * allowed. spinValue only sets the duration; 780 at speed 100 gives 7.8 seconds. The turn
	 * angle is recomputed below from the chosen prize.
	 */
	private void startRouletteWithPower(float spinValue, float spinSpeed) {
		if (rotationBase.getActions().size == 0 && isSpinAllowed) {
			isSpinAllowed = false;
			isFreeSpin = false;
			// Consumes the free spin and, when one was purchased, the purchased spin too, then
			// starts a cooldown of getLockTimeInHours hours converted to seconds.
			GameManager.getData().didUseFreeRoulette();
			if (GameManager.getData().hasPurchasedRoulette())
				GameManager.getData().didUsePurchasedRouletteSpin();
			SoundManager.play(SoundName.ROULETTE_START);
			RouletteTracker.roll();
			SellingsTracker.getInstance().startTimerForRoulette(RouletteConfig.getInstance().getLockTimeInHours() * 60 * 60);
			selector.onStart();
			// Hides any highlight left on the previously won sector before the wheel moves.
			highLightings[selector.getFinalSector()].addAction(Actions.fadeOut(0.1f));

			float rotationValue = spinValue;
			float duration = spinValue / spinSpeed;

			// Picks the prize by walking cumulative probabilities given in percent. With 10, 20,
			// 30 and rnd 0.25, the sum reaches 0.1 and then 0.3, which exceeds 0.25, so index 1
			// wins. If the sum never exceeds rnd, index 0 is kept.
			float rnd = MathUtils.random();
			int candidateToWin = 0;

			float probability = 0f;
			for (int i = 0; i < lotteryLots.size(); i++) {
				probability += lotteryLots.get(i).getProbability() / 100f;
				if (probability > rnd) {
					candidateToWin = i;
					break;
				}
			}

			// Offset of the current resting angle, taken through the selector's final sector, from
			// the 15-degree start; subtracting it makes the turn relative to the present pose.
			// With rotation 15 and final sector 0 it would be 0.
			float lopsidedFix = getFinalRotation() - START_ROTATION_IN_DEGREES;
			// The turn subtracts 30 degrees per prize index. Index 2 with zero offset gives 2160 -
			// 60 = 2100, plus a random -5 to 5 degrees so the rest point varies within the sector.
			int sectorsCount = selector.getSectorsCount();
			// six full turns, then back to the chosen sector
			rotationValue = 2160 - candidateToWin * 30 - lopsidedFix
									 + MathUtils.random(-5, 5);
			currentlySelectedSector = candidateToWin;

			// pow4Out decelerates sharply toward the end. onRotationEnd then chooses between a
			// correction turn and the prize highlight.
			rotationBase.addAction(
					Actions.sequence(
							Actions.rotateBy(rotationValue, duration, Interpolation.pow4Out),
							Actions.run(onRotationEnd)
					)
			);
		}
	}

	/**
	 * Runs after finishSelection's correction turn, so the prize is shown only once the wheel has
	 * settled.
	 */
	private final Runnable onRotationEndedProgrammatically = new Runnable() {
		@Override
		public void run() {
			highlightSelection();
		}
	};

	/**
	 * Angle of the selector's final sector: base rotation plus 30 degrees per sector index,
	 * reduced by full turns while above 360. Rotation 2115 with sector 0 becomes 315. Values at or
	 * below 360 are kept, and negative values are not raised.
	 */
	private float getFinalRotation() {
		int rawFinalSector = selector.getFinalSector();
		float rawFinalRotation = rotationBase.getRotation() + rawFinalSector * 360f / selector.getSectorsCount();
		while (rawFinalRotation - 360 > 0)
			rawFinalRotation -= 360;
		return rawFinalRotation;
	}

	/**
	 * When the resting angle exceeds one sector width by at least half a degree, the wheel turns
	 * back before highlighting. For example, 40 gives fixing -10, so the wheel turns by fixing - 5
	 * = -15 degrees over 15 * 0.15 = 2.25 seconds, accelerating with pow2In. Smaller differences
	 * highlight at once.
	 */
	private void finishSelection() {
		float fixing = 360f / selector.getSectorsCount() - getFinalRotation();
		if (-0.5f >= fixing) {
			selector.setFinishingStep(true);
			rotationBase.addAction(
					Actions.sequence(
							Actions.rotateBy(fixing - 5, Math.abs(fixing - 5) * 0.15f, Interpolation.pow2In),
							Actions.run(onRotationEndedProgrammatically)
					)
			);
		} else {
			highlightSelection();
		}
	}

	/**
	 * Called at the end of every spin; the selector's rotation mode decides whether a correction
	 * turn comes first.
	 */
	private final Runnable onRotationEnd = new Runnable() {
		@Override
		public void run() {
			if (selector.isRotationMode())
				finishSelection();
			else
				highlightSelection();
		}
	};

	/**
	 * Builds the buy-a-spin button, which holds a small copy of the center button, the gem icon
	 * with price 9, and a localized label. It is added to roulette before the base image, and
	 * children draw in insertion order, so it draws beneath the base.
	 */
	private void addButtons () {
		// add action btn
		actionBtn = new AdvancedButton(Resources.getAtlas().get("Almost_button"), 0, 0, new IButtonListener() {
			@Override
			public void onTouthUp() {
				// The purchase needs at least 9 diamonds; exactly 9 leaves 0 and still passes. On
				// failure the listener's second button handler is called instead.
				int chestPrice = 9;
				if (GameCurrencyManager.getInstance().getDiamondsCount() - chestPrice >= 0) {
					AnalyticsTracker.getInstance().sendBoughtSpin(true);
					GameCurrencyManager.getInstance().removeDiamonds(chestPrice);
					GameManager.getData().didPurchaseRouletteSpin();
					RouletteTracker.boughtSpinOn();
					// onSpinPurchase unlocks the wheel and moves input from this button to the
					// center button.
					onSpinPurchase();
					getInputMutliPlexer().removeProcessor(actionBtn);
					SoundManager.play(SoundName.ROULETTE_CHAINS_BREAK);
				} else {
					AnalyticsTracker.getInstance().sendBoughtSpin(false);
					getListenerPopup().onBtn2();
				}
			}
		});
		// Scaled copy of the center button shown on the buy button.
		Group gpCircle = getCircleButton();
		gpCircle.setScale(0.55f);
		gpCircle.setPosition(1, 1);
		actionBtn.addActor(gpCircle);

		Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);

		Image smileys = new Image(Resources.getAnimations().get("Icon")[1]);
		smileys.setScale(0.65f);
		smileys.setPosition(actionBtn.getWidth() - 135, actionBtn.getOriginY() - smileys.getHeight()*smileys.getScaleY() / 2f - 2f);
		smileys.setOrigin(8f, 1f);
		actionBtn.addActor(smileys);
		Label price = new Label("", style);
		price.setText("" + 9);
		price.setPosition(smileys.getX() + smileys.getWidth() * smileys.getScaleX() + 2, actionBtn.getOriginY());
		price.setFontScale(0.7f);
		actionBtn.addActor(price);

		Label rotateLabel = new Label("", style);
		rotateLabel.setText(Language.getLocalized(Language.LocalizedString.ROTATE));
		// GameHelper picks a font scale so the localized text fits 90 pixels wide; the label is
		// then centered on the button's origin.
		rotateLabel.setFontScale(GameHelper.getTextScale(rotateLabel, 90f));
		rotateLabel.setPosition(actionBtn.getOriginX() - GameHelper.getWidth(rotateLabel) / 2f - 8f, actionBtn.getOriginY() + 2f);
		actionBtn.addActor(rotateLabel);

		// Placed 70 pixels below the wheel center and 15 to the right.
		actionBtn.setPosition(roulette.getOriginX() - actionBtn.getWidth() / 2f + 15, roulette.getOriginY() - actionBtn.getHeight() / 2f - 70f);
		roulette.addActor(actionBtn);
	}

	/**
	 * Breaks the chains by scaling them to 3 while fading out; afterwards the lock's alpha is 0,
	 * so taps spin again. It also hides the timer, re-enables spinning, moves input to the center
	 * button and slides the buy button up 230 pixels. Clearing the user object lets
	 * showButtonRestartRoulette slide the button down again later.
	 */
	private void onSpinPurchase () {
		isFreeSpin = true;
		lock.addAction(Actions.sequence(
				Actions.parallel(
						Actions.scaleTo(3, 3, 0.3f),
						Actions.fadeOut(0.2f))));
		timerWrapper.addAction(Actions.fadeOut(0.1f));
		isSpinAllowed = true;
		getInputMutliPlexer().removeProcessor(actionBtn);
		getInputMutliPlexer().addProcessor(button);
		actionBtn.addAction(Actions.moveBy(0f, 230f, 0.4f));
		actionBtn.setUserObject(null);
	}

	/**
	 * Centers the wheel on a 768x1024 layout with a small offset. It starts at scale 0, so it is
	 * invisible until completeOpening grows it.
	 */
	private void addBase() {
		roulette = new Group();
		Image base = new Image(Resources.getAtlas().get("roulette_base_static"));
		roulette.setSize(base.getWidth(), base.getHeight());
		roulette.setOrigin(Align.center);
		roulette.setPosition((768f - roulette.getWidth()) / 2 - 16f, (1024f - roulette.getHeight()) / 2 + 58f);
		roulette.setScale(0f);
		addButtons();
		roulette.addActor(base);

		// Empty actor whose only role is to carry the delayed opening sound as an action, advanced
		// by roulette.act.
		soundActor = new Actor();
		roulette.addActor(soundActor);
	}

	/**
	 * Plays the opening sound 0.38 seconds in. When no spin is available, the chains and timer are
	 * created without animation so they are in place before the wheel grows.
	 */
	@Override
	public void openPopup() {
		super.openPopup();
		soundActor.addAction(
				Actions.delay(
					0.38f,
					Actions.run(new Runnable() {
						@Override
						public void run() {
							SoundManager.play(SoundName.LOTTERY_SELECT);
						}
					})));
		AnalyticsTracker.getInstance().sendScreen("Roulette");
		if (! isFreeSpin)
			startLockingAnimation(false, false);
	}

	/**
	 * Blocks input during the 0.3-second pop, which grows the wheel to 1.1 and settles it at 1.
	 * Afterwards a locked wheel gets the closing animation when the lock isn't fully opaque, the
	 * buy button is shown, and input returns to the multiplexer.
	 */
	@Override
	public void completeOpening() {
		super.completeOpening();
		Gdx.input.setInputProcessor(null);
		roulette.addAction(
				Actions.sequence(
						Actions.scaleTo(1.1f, 1.1f, 0.2f, Interpolation.exp5),
						Actions.sequence(
								Actions.scaleTo(1f, 1f, 0.1f),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										if (! isFreeSpin) {
											if (lock.getColor().a != 1f)
												startLockingAnimation(false, true);
											showButtonRestartRoulette();
										}
										Gdx.input.setInputProcessor(getInputMutliPlexer());
									}
								})
						)));
	}

	/**
	 * Shrinks the wheel away over 0.1 seconds and detaches from the cooldown-end listener.
	 */
	@Override
	public void closePopup() {
		super.closePopup();
		roulette.clearActions();
		roulette.addAction(Actions.scaleTo(0f, 0f, 0.1f));
		SellingsTracker.getInstance().setEndRouletteTimeListener(null);
	}

	/**
	 * Twelve lights at radius 194 around the rotating base's center, starting at the top. As
	 * children of rotationBase they turn with the wheel.
	 */
	private void addLights() {
		List<Actor> actors = addLightsInRadius(
				rotationBase,
				rotationBase.getOriginX(),
				rotationBase.getOriginY(),
				Resources.getAtlas().get("roulette_light2"), 90.0f, 12, 194.0f);

		bigLightController = new LightsController(actors);
	}


	/**
	 * The selector receives the sector count and the base's starting rotation; present feeds it
	 * the live rotation every frame.
	 */
	private void addSelector (int sectorsCount) {
		selector = new Selector(Resources.getAtlas().get("roulette_selector"), sectorsCount, rotationBase.getRotation());
		selector.setPosition(231, 427);
		roulette.addActor(selector);
	}

	/**
	 * A completed gesture delivers a Float power. A power of 0.5 gives spinValue 900 at speed 150,
	 * a 6-second spin, and 1.0 gives 1400 at 200, or 7 seconds. Other objects, or a disallowed
	 * spin, are ignored.
	 */
	private void addGestureListener () {
		gestureListener = new GestureListener(new PowerUp.ICompletion() {
			@Override
			public void onComplete(Object obj) {
				if (isSpinAllowed && obj instanceof Float) {
					float powerPercent = (Float)obj;
					startRouletteWithPower(400f + 1000f*powerPercent, 100f + powerPercent*100f);
					Gdx.input.setInputProcessor(null);
				}
			}
		});
		getInputMutliPlexer().addProcessor(new GestureDetector(gestureListener));
	}

	/**
	 * Builds the rotating disc and one sector per lot; lots are generated with the flag true when
	 * no free spin is available. Sector angles start at 90 - 15 = 75 degrees and advance 30 each,
	 * so sector i sits at 75 + 30i. With the base's 15-degree start rotation, sector 0 appears at
	 * 90 degrees, the top.
	 */
	private void addRotationBase () {
		rotationBase = new Group();
		Actor rouletteTop = new Image(Resources.getAtlas().get("roulette_base"));
		rotationBase.addActor(rouletteTop);
		rotationBase.setSize(rouletteTop.getWidth(), rouletteTop.getHeight());
		rotationBase.setOrigin(Align.center);
		rotationBase.setPosition(42f, 32f);
		rotationBase.setRotation(START_ROTATION_IN_DEGREES);
		roulette.addActor(rotationBase);

		lotteryLots = LotteryHelper.generateLotsForRoulette(! GameManager.getData().hasFreeRoulette());

		highLightings = new Actor[lotteryLots.size()];

		Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(0), GameManager.getDefaultColor());

		lotsPairs = new PairedObject[lotteryLots.size()];

		float stepDegrees = 360f / SECTORS_COUNT;
		float lastDegree = 90f - stepDegrees/2;

		for (int i = 0; i < lotteryLots.size(); i++) {
			LotteryLot lot = lotteryLots.get(i);

			Actor highlighting = new AlphaImage(Resources.getAtlas().get("roulette_section_selected"));
			highlighting.setPosition(157f, 260f);
			// The origin is set to the wheel center in the highlight's own coordinates, so
			// rotating it swings the wedge around the wheel center.
			highlighting.setOrigin(highlighting.getWidth() / 2f, rotationBase.getOriginY() - highlighting.getY());
			// Highlights start transparent and are only ever shown by fade actions.
			highlighting.getColor().a = 0f;
			highlighting.setRotation(-90f + lastDegree);
			highLightings[i] = highlighting;
			rotationBase.addActor(highlighting);

			// Labels sit at radius 125 and icons at R_ICONS, both along the sector's angle.
			lotsPairs[i] = addLotOnRotationBase(style, lastDegree, 125f, R_ICONS, lot);

			lastDegree += stepDegrees;
		}
	}

	/**
	 * Places a lot's count and icon along the given angle. The label lives in its own group so it
	 * can be turned and scaled as one. atan2 turns the direction back into an angle, and
	 * subtracting 90 points the text's top outward, so 75 degrees gives a rotation of -15. Diamond
	 * icons turn a further 25 degrees back.
	 */
	private PairedObject addLotOnRotationBase (Label.LabelStyle style,
											   float rotation,
											   float rLabel,
											   float rIcon,
											   LotteryLot lot) {

		Label count = new Label("", style);
		count.setText("" + lot.getCount());
		float angleLabelInRads = rotation * MathUtils.degreesToRadians;
		float cosLabel = (float)Math.cos(angleLabelInRads);
		float sinLabel = (float)Math.sin(angleLabelInRads);
		Group gpLabel = new Group();
		gpLabel.setPosition(rotationBase.getOriginX() + rLabel*cosLabel, rotationBase.getOriginY() + rLabel*sinLabel);
		gpLabel.setRotation(MathUtils.atan2(sinLabel, cosLabel) * MathUtils.radiansToDegrees - 90f);
		gpLabel.addActor(count);
		// Centers the text horizontally on the group's origin; this is redone whenever the text
		// changes.
		count.setX(- GameHelper.getWidth(count) / 2f);
		gpLabel.setScale(0.7f);
		rotationBase.addActor(gpLabel);

		Actor icon = new AlphaImage(getTextureForType(lot.getType()));
		icon.setOrigin(Align.center);
		icon.setRotation(MathUtils.atan2(sinLabel, cosLabel) * MathUtils.radiansToDegrees - 90f);
		if (lot.getType() == PresentType.Diamonds)
			icon.setRotation(icon.getRotation() - 25f);
		icon.setPosition(rotationBase.getOriginX() - icon.getWidth()/2 + rIcon*cosLabel, rotationBase.getOriginY() - icon.getHeight()/2 + rIcon*sinLabel);
		icon.setScale(0.6f);
		// The unit direction is kept on the icon so startChangingLotsAnimation can place it again
		// after a texture swap changes its size.
		icon.setUserObject(new Vector2(cosLabel, sinLabel));
		rotationBase.addActor(icon);

		return new PairedObject(count, icon, gpLabel);
	}

	/**
	 * Any other type falls back to the diamond chest image.
	 */
	public TextureAtlas.AtlasRegion getTextureForType (PresentType type) {
		switch (type) {
			case Heart:		return Resources.getAtlas().get("Chest_Heart");
			case Diamonds:	return Resources.getAtlas().get("Chest_Diamond");
			case Hummer:	return Resources.getAnimations().get("UIBonuses")[0];
			case Doubler:	return Resources.getAnimations().get("UIBonuses")[1];
			case Swiper:	return Resources.getAnimations().get("UIBonuses")[2];
			case Shaker:	return Resources.getAnimations().get("UIBonuses")[3];
			default: return Resources.getAtlas().get("Chest_Diamond");
		}
	}

	/**
	 * Spreads amount images evenly on a circle of radius r around (x, y), starting at
	 * startShiftInDegrees and advancing 360/amount each time; eight lights step 45 degrees. Each
	 * image is centered on its point by subtracting half its size.
	 */
	private List<Actor> addLightsInRadius (Group parent,
										   float x, float y,
										   TextureAtlas.AtlasRegion region,
										   float startShiftInDegrees,
										   int amount,
										   float r) {
		List<Actor> actors = new ArrayList<Actor>();
		for (int i = 0; i < amount; i++) {
			Actor actor = new AlphaImage(region);
			float angleInRads = startShiftInDegrees*MathUtils.degreesToRadians;
			float cos = (float)Math.cos(angleInRads);
			float sin = (float)Math.sin(angleInRads);
			actor.setPosition(x - actor.getWidth() / 2f + r*cos, y - actor.getHeight() / 2f + r*sin);
			parent.addActor(actor);
			startShiftInDegrees += 360f/amount;
			actors.add(actor);
		}
		return actors;
	}

	/**
	 * Adds the center spin button with eight lights at radius 52 around its slightly offset
	 * origin. It also adds a close button in the top-right corner with 15-pixel deltas on each
	 * side, which calls the listener's third button handler.
	 */
	private void addRotatorButton () {
		button = getCircleButton();
		roulette.addActor(button);
		getButtons().add(button);

		List<Actor> actors = addLightsInRadius(
				button,
				button.getOriginX() + 2,
				button.getOriginY() + 3,
				Resources.getAtlas().get("roulette_light1"), 90.0f, 8, 52.0f);

		redLightController = new LightsController(actors);

		AdvancedButton close = new AdvancedButton(Resources.getAtlas().get("Close"), roulette.getWidth() - 50, roulette.getHeight() - 50, new IButtonListener() {
			@Override
			public void onTouthUp() {
				getListenerPopup().onBtn3();
			}
		});
		close.setScale(1f);
		close.setDeltaX_L(15);
		close.setDeltaX_R(15);
		close.setDeltaY_B(15);
		close.setDeltaY_T(15);
		roulette.addActor(close);
		getButtons().add(close);
	}

	/**
	 * Builds a button that starts a spin on release. It is overlaid with arrows drawn through a
	 * mask shader, which blink after one second, and a hot spot that is animated when the masked
	 * image reports a start.
	 */
	private AdvancedButton getCircleButton () {
		AdvancedButton circleBtn = new AdvancedButton(Resources.getAtlas().get("roulette_center"), 183, 172, new IButtonListener() {
			@Override
			public void onTouthUp() {
				startRouletteWithPower();
			}
		});

		final ShaderProgram shader = AScene.createShader("mask");
		// The mask texture is bound to unit 10 and the active unit is reset to 0, so later binds
		// keep using unit 0; the shader's u_mask sampler points at unit 10.
		Resources.getTexture(RBaseLoader.MasksKeys.MaskJewelGlint).bind(10);
		Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);

		shader.begin();
		shader.setUniformi("u_mask", 10);
		shader.begin();

		TextureAtlas.AtlasRegion rIcon = Resources.getAtlas().get("roulette_center_arrows");
		final MaskedImage maskedImage = new MaskedImage(shader, new Vector2(150f, rIcon.getRegionHeight()), rIcon);

		final Actor hotSpot = new AlphaImage(Resources.getAtlas().get("Almost_popup_top_hotpoint"));
		hotSpot.setOrigin(hotSpot.getWidth()/2f, hotSpot.getHeight()/2f);
		hotSpot.setScale(0.3f);
		hotSpot.setPosition(98f - hotSpot.getWidth()/2f, 102f - hotSpot.getHeight()/2f);

		maskedImage.setStartListener(new PowerUp.ICompletion() {
			@Override
			public void onComplete(Object obj) {
				PAlmost.animateHotSpot(hotSpot);
			}
		});

		circleBtn.addActor(maskedImage);
		circleBtn.addActor(hotSpot);

		maskedImage.addAction(Actions.delay(1f, Actions.run(new Runnable() {
			@Override
			public void run() {
				maskedImage.blink(1.1f, 2f);
			}
		})));

		return circleBtn;
	}

	/**
	 * Drives the popup by hand each frame. It acts the wheel and the two light controllers, which
	 * are advanced separately, refreshes the timer and feeds the selector the live rotation. It
	 * then draws the blackout and the wheel.
	 */
	@Override
	public void present(MySpriteBatch spriteBatch, float deltaTime) {
		if (! isVisible())
			return;

		roulette.act(deltaTime);
		redLightController.act(deltaTime);
		bigLightController.act(deltaTime);

		// The timer shows the remaining cooldown while that is positive and the wrapper is
		// visible. Otherwise the wrapper is made transparent, and only a later closing animation
		// fades it back in.
		if (timerWrapper != null) {
			if (SellingsTracker.getInstance().getRouletteTime() > 0
								&& timerWrapper.getColor().a > 0f)
				timer.setTime(SellingsTracker.getInstance().getRouletteTime());
			else
				timerWrapper.getColor().a = 0f;
		}

		selector.update(rotationBase.getRotation());

		drawBlackout(spriteBatch, deltaTime);
		roulette.draw(spriteBatch, spriteBatch.getColor().a);
	}

	/**
	 * Set in the constructor from the saved data and cleared after the first prize. A prize's
	 * analytics event is sent only while it is false.
	 */
	private boolean hasFreeRoulette = false;

	/**
	 * Flashes the sector under the selector, then credits the lot at currentlySelectedSector
	 * through GameManager's purchase animation. Finally it chains the wheel with the full closing
	 * sequence, which leads on to replacing the lots.
	 */
	private void highlightSelection() {
		SoundManager.play(SoundName.ROULETTE_SELECTED_FLASH);

		highLightings[selector.getFinalSector()].addAction(
				Actions.sequence(
						Actions.fadeIn(0.3f, Interpolation.exp10Out),
						Actions.fadeOut(0.3f),
						Actions.run(new Runnable() {

							@Override
							public void run() {
								final List<LotteryLot> wonLots = new ArrayList<LotteryLot>();

								final LotteryLot lot = lotteryLots.get(currentlySelectedSector);

								wonLots.add(lot);

								if (! hasFreeRoulette)
									AnalyticsTracker.getInstance().sendRouletteLot(lot.getType().toString(), lot.getCount());

								hasFreeRoulette = false;

								GameManager.animatePurchase(wonLots, new PowerUp.ICompletion() {

									@Override
									public void onComplete(Object obj) {

										int countInChest = lot.getCount();

										// Each type adds to its own counter. A type without a case
										// credits nothing, but the wheel still relocks.
										switch (lot.getType()) {
											case Diamonds:
												GameCurrencyManager.getInstance().addDiamonds(countInChest);
												break;
											case Hummer:
												GameCurrencyManager.getInstance().updateBonusCount(TouchHandler.ETouchMode.BHummer, countInChest, false);
												break;
											case Heart:
												GameCurrencyManager.getInstance().addHearts(countInChest);
												break;
											case Shaker:
												GameCurrencyManager.getInstance().updateBonusCount(TouchHandler.ETouchMode.BShaking, countInChest, false);
												break;
											case Swiper:
												GameCurrencyManager.getInstance().updateBonusCount(TouchHandler.ETouchMode.BSwiper, countInChest, false);
												break;
											case Doubler:
												GameCurrencyManager.getInstance().updateBonusCount(TouchHandler.ETouchMode.BDoubler, countInChest, false);
												break;
										}

										startLockingAnimation(true, true);
									}

								});

							}
						})
				)
		);
	}

	/**
	 * Creates the chains and the timer once, as children of the center button, centered on its
	 * origin. With animateClosing the chains drop in from scale 5 while fading in, and the wheel
	 * dips by 0.05 at 0.35 seconds. After the 0.4-second drop and a 0.3-second pause, at 0.7
	 * seconds, animateFurther triggers the lot swap; the timer fades in starting at 0.3 seconds.
	 */
	private void startLockingAnimation(final boolean animateFurther, boolean animateClosing) {
		Group gpWrapper = button;

		if (lock == null)
			gpWrapper.addActor(lock = new AlphaImage(Resources.getAtlas().get("roulette_chains")));

		lock.setPosition(button.getOriginX() - lock.getWidth()/2f + 1, button.getOriginY() - lock.getHeight()/2 + 2);
		lock.setOrigin(Align.center);

		if (timer == null) {
			timerWrapper = new Group();
			timer = new TimerLabel(1f, Color.WHITE);
			timerWrapper.setSize(timer.getWidth(), timer.getHeight());
			timerWrapper.setScale(0.55f);
			timerWrapper.setPosition(gpWrapper.getOriginX() - timerWrapper.getWidth() * timerWrapper.getScaleX() / 2f, gpWrapper.getOriginY() - timerWrapper.getHeight() * timerWrapper.getScaleX() / 2f + 2f);
			gpWrapper.addActor(timerWrapper);
		}

		if (animateClosing) {
			SoundManager.play(SoundName.ROULETTE_CHAINS_CLOSING);

			lock.getColor().a = 0f;
			lock.setScale(5f);

			lock.addAction(
					Actions.sequence(
							Actions.parallel(
									Actions.delay(0.35f,
											Actions.run(new Runnable() {
												@Override
												public void run() {
													roulette.addAction(
															Actions.sequence(
																	Actions.scaleBy(-0.05f, -0.05f, 0.1f),
																	Actions.scaleTo(1f, 1f, 0.1f))
													);
												}
											})),
									Actions.scaleTo(1f, 1f, 0.4f, Interpolation.pow4Out),
									Actions.fadeIn(0.3f)),
							Actions.delay(0.3f),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									if (animateFurther)
										startChangingLotsAnimation();
								}
							})));

			timerWrapper.getColor().a = 0f;
			timerWrapper.addAction(Actions.delay(0.3f, Actions.parallel(Actions.fadeIn(0.3f))));
		}
	}

	/**
	 * Draws new lots and swaps them in one sector at a time, 0.11 seconds apart, starting at the
	 * final sector and wrapping around. With 12 sectors and final sector 3, i = 0 is sector 3 and
	 * i = 9 is sector 0. Each label group and icon flashes its highlight, shrinks to 0, takes the
	 * new text or texture, overshoots by 0.2 and settles.
	 */
	private void startChangingLotsAnimation () {
		lotteryLots = LotteryHelper.generateLotsForRoulette(true);
		final int finalSector = selector.getFinalSector();
		SoundManager.play(SoundName.ROULETTE_FLASH_AROUND);
		for (int i = 0; i < lotteryLots.size(); i++) {
			final int index = (i + finalSector) % lotteryLots.size();

			// at first - shrink old texts and replace them
			final Actor actor = (Actor)this.lotsPairs[index].getGroup();
			// The scale is read when the swap is scheduled, so the overshoot returns to the size
			// the group had before the swap.
			float oldScale = actor.getScaleX();
			float delay = 0.11f*i;

			actor.addAction(Actions.delay(delay, Actions.sequence(
					Actions.run(new Runnable() {
						@Override
						public void run() {
							highlight(index, 0.11f);
						}
					}),
					Actions.scaleTo(0f, 0f, 0.11f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							Label label = (Label)lotsPairs[index].getLabel();
							label.setText("" + lotteryLots.get(index).getCount());
							label.setX(- GameHelper.getWidth(label) / 2f);
						}
					}),
					Actions.scaleTo(oldScale + 0.2f, oldScale + 0.2f, 0.75f*0.11f),
					Actions.scaleTo(oldScale, oldScale, 0.25f*0.11f)
			)));

			final Actor icon = (Actor)lotsPairs[index].getIcon();
			float iconOldScale = icon.getScaleX();

			icon.addAction(Actions.delay(delay, Actions.sequence(
					Actions.scaleTo(0f, 0f, 0.11f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							AlphaImage stdIcon = (AlphaImage)icon;
							LotteryLot lot = lotteryLots.get(index);
							TextureAtlas.AtlasRegion region = getTextureForType(lot.getType());
							stdIcon.setDrawable(new TextureRegionDrawable(region));
							// The new region may differ in size, so size, origin, rotation and
							// position are rebuilt from the stored direction.
							stdIcon.setSize(region.getRegionWidth(), region.getRegionHeight());
							stdIcon.setOrigin(Align.center);
							Vector2 vector2 = (Vector2)stdIcon.getUserObject();
							stdIcon.setRotation(MathUtils.atan2(vector2.y, vector2.x) * MathUtils.radiansToDegrees - 90f);
							if (lot.getType() == PresentType.Diamonds)
								stdIcon.setRotation(stdIcon.getRotation() - 25f);
							stdIcon.setPosition(rotationBase.getOriginX() - stdIcon.getWidth() / 2 + R_ICONS *vector2.x,
									rotationBase.getOriginY() - stdIcon.getHeight() / 2 + R_ICONS *vector2.y);
						}
					}),
					Actions.scaleTo(iconOldScale + 0.2f, iconOldScale + 0.2f, 0.75f*0.11f),
					Actions.scaleTo(iconOldScale, iconOldScale, 0.25f*0.11f)
			)));

			// Actions.after waits for the last icon's swap to finish. Labels share the same
			// timing, so every swap has already read lotteryLots by wheel index before the list is
			// rotated.
			if (i == lotteryLots.size() - 1) {
				icon.addAction(Actions.after(
						Actions.delay(0.3f,
								Actions.run(new Runnable() {
									@Override
									public void run() {
										for (int i = 0; i < highLightings.length; i++) {
											highLightings[i].addAction(Actions.sequence(Actions.fadeIn(0.3f), Actions.fadeOut(0.3f)));
										}
										showButtonRestartRoulette();
										// Shifts the list left by finalSector, so the lot drawn at
										// the final sector becomes index 0. With final sector 3,
										// old index 3 becomes 0 and old index 2 becomes 11. The
										// next spin also counts its 30-degree steps from that
										// sector through getFinalRotation.
										Collections.rotate(lotteryLots, -finalSector);
									}
								}))));
			}
		}
	}

	/**
	 * The buy button's user object marks whether the button is already down. When it is null, the
	 * object is set, the button swings down 230 pixels and the wheel unlocks afterwards; otherwise
	 * the wheel unlocks at once.
	 */
	private void showButtonRestartRoulette () {
		if (actionBtn.getUserObject() == null) {
			actionBtn.setUserObject(true);
			actionBtn.addAction(
					Actions.sequence(
							Actions.moveBy(0f, -230f, 0.5f, Interpolation.swingOut),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									unlockRoulette();
								}
							})));
		}
		else unlockRoulette();
	}

	/**
	 * Lets the buy button receive input and restores the multiplexer. The light animations start
	 * only on the first call.
	 */
	private void unlockRoulette () {
		getInputMutliPlexer().addProcessor(actionBtn);
		Gdx.input.setInputProcessor(getInputMutliPlexer());
		if (isAnimationActionable) {
			isAnimationActionable = false;
			redLightController.animateComplex();
			bigLightController.addAction(
					Actions.delay(0.2f,
							Actions.run(new Runnable() {
								@Override
								public void run() {
									bigLightController.animate();
								}
							})));
		}
	}

	/**
	 * Fades a sector highlight in and back out, each over duration.
	 */
	private void highlight (int sector, float duration) {
		highLightings[sector].addAction(Actions.sequence(Actions.fadeIn(duration), Actions.fadeOut(duration)));
	}
}
