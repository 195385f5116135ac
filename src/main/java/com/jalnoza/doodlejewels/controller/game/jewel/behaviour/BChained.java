/*
 * Draws a chain over a jewel and animates the chain breaking when the jewel is hit. A normal chain
 * breaks in one hit: doDismiss starts a fall-and-fade on chainPartActor, and the last action of
 * that animation clears chained, swaps in the behaviour for the jewel's current type and refreshes
 * the game field. A hard chain takes two hits: the first animates only the lower arms through
 * chainBottomPartActor, and the second runs the same fall as a normal chain. The owner must call
 * act every frame so the actions advance. The draw methods read each actor's Y, alpha and rotation
 * to place the arm textures.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;

public class BChained extends BaseBehaviour implements IBehaviour {

	/**
	 * Whether the jewel is held by a chain. While false, doDismiss does nothing; only the last
	 * action of the final break animation sets it false.
	 */
	private boolean chained;

	/**
	 * Selects the two-hit variant: getRealType reports ChainHard and drawGameObject uses
	 * drawHardChins.
	 */
	private boolean chained_hard;

	/**
	 * Set by doDismiss and cleared by the animation's last action; act advances the two actors
	 * only while it is true.
	 */
	private boolean chainAnimationStarted;

	/**
	 * Every chain piece is drawn this much lower than the jewel's centre.
	 */
	private float deltaY = 2.0f;

	/**
	 * Used by hard chains only; it becomes false when the first hit's animation ends, which hides
	 * the lower arms and sends the next doDismiss to the second phase.
	 */
	private boolean firstPhaseChainHardAnimation = true;

	/**
	 * Regions 0, 1 and 2 of the "Chain" animation: one arm drawn several times at different
	 * rotations, the centre ring and the lock.
	 */
	private TextureAtlas.AtlasRegion chainPart;
	private TextureAtlas.AtlasRegion centerChainPart;
	private TextureAtlas.AtlasRegion chainLock;

	/**
	 * These actors are never drawn. They only hold the Y offset, alpha and rotation that scene2d
	 * actions change and the draw methods read; neither is added to a stage here.
	 */
	private Actor chainPartActor;
	private Actor chainBottomPartActor;


	public BChained(Jewel jewel) {
		super(jewel);
		chained = false;
		chained_hard = false;
		chainAnimationStarted = false;

		TextureAtlas.AtlasRegion[] regions = Resources.getAnimations().get("Chain");
		this.chainPart = regions[0];
		this.centerChainPart = regions[1];
		this.chainLock = regions[2];

		this.chainPartActor = new Actor();
		this.chainBottomPartActor = new Actor();

		setShiftable(false);
	}

	@Override
	public JewelType getRealType() {
		return chained_hard ? JewelType.ChainHard : JewelType.Chain;
	}

	@Override
	public void drawGameObject(Batch batch) {
		// The jewel is drawn first so the chain appears on top of it.
		super.drawGameObject(batch);

		if (!chained && !chainAnimationStarted)
			return;

		if (chained_hard) {
			drawHardChins(batch);
		} else {
			drawDefaultChain(batch);
		}
	}

	public void drawHardChins(Batch batch) {
		Color color = batch.getColor();

		// Arms are faded by the actor's alpha and pivot on origin (0,0) at the jewel's centre,
		// shifted by the actor's falling Y. As rotation goes from 0 to 90, these two arms turn
		// from 90° and 0° to 45° and 45°, folding together.
		batch.setColor(color.r, color.g, color.b, color.a * chainPartActor.getColor().a);
		Gdx.gl.glEnable(GL30.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		batch.draw(this.chainPart,
				gameObject.getX() + gameObject.getWidth() / 2,
				chainPartActor.getY() + gameObject.getY() + gameObject.getHeight() / 2 - deltaY,
				0, 0, chainPart.getRegionWidth(), chainPart.getRegionHeight(), 1, 1, 90 - chainPartActor.getRotation() / 2);
		batch.draw(this.chainPart,
				gameObject.getX() + gameObject.getWidth() / 2,
				chainPartActor.getY() + gameObject.getY() + gameObject.getHeight() / 2 - deltaY,
				0, 0, chainPart.getRegionWidth(), chainPart.getRegionHeight(), 1, 1, 0 + chainPartActor.getRotation() / 2);

		// Until the first hit on a hard chain finishes, the lower pair is drawn at 180° and 270°,
		// closing to 225° and 225°.
		if (firstPhaseChainHardAnimation) {
			batch.setColor(color.r, color.g, color.b, color.a * chainBottomPartActor.getColor().a);
			batch.draw(this.chainPart, gameObject.getX() + gameObject.getWidth() / 2,
					chainBottomPartActor.getY() + gameObject.getY() + gameObject.getHeight() / 2 - deltaY,
					0, 0, chainPart.getRegionWidth(), chainPart.getRegionHeight(), 1, 1, 180 + chainBottomPartActor.getRotation() / 2);
			batch.draw(this.chainPart,
					gameObject.getX() + gameObject.getWidth() / 2,
					chainBottomPartActor.getY() + gameObject.getY() + gameObject.getHeight() / 2 - deltaY,
					0, 0, chainPart.getRegionWidth(), chainPart.getRegionHeight(), 1, 1, 270 - chainBottomPartActor.getRotation() / 2);
			batch.setColor(color);
		}

		// Centre ring and lock are centred on the jewel and follow chainPartActor's Y, so they
		// drop only during the second phase.
		batch.draw(this.centerChainPart,
				gameObject.getX() + (gameObject.getWidth() - centerChainPart.getRegionWidth()) / 2,
				chainPartActor.getY() + gameObject.getY() - deltaY + (gameObject.getHeight() - centerChainPart.getRegionHeight()) / 2);
		batch.draw(this.chainLock,
				gameObject.getX() + (gameObject.getWidth() - chainLock.getRegionWidth()) / 2,
				chainPartActor.getY() + gameObject.getY() - deltaY + (gameObject.getHeight() - chainLock.getRegionHeight()) / 2);
		batch.setColor(color);
		Gdx.gl.glDisable(GL30.GL_BLEND);
	}

	private void drawDefaultChain(Batch batch) {
		Gdx.gl.glEnable(GL30.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		Color color = batch.getColor();
		batch.setColor(color.r, color.g, color.b, color.a * chainPartActor.getColor().a);
		// The four arms start at 90°, 180°, 270° and 0°. With rotation 90 they reach 225°, 225°,
		// 225° and -135°, the same direction, while the chain drops and fades.
		batch.draw(this.chainPart, gameObject.getX() + gameObject.getWidth() / 2, chainPartActor.getY()
						+ gameObject.getY() + gameObject.getHeight() / 2 - deltaY, 0, 0, chainPart.getRegionWidth(),
				chainPart.getRegionHeight(), 1, 1, 90 + chainPartActor.getRotation() * 3 / 2);
		batch.draw(this.chainPart, gameObject.getX() + gameObject.getWidth() / 2, chainPartActor.getY()
						+ gameObject.getY() + gameObject.getHeight() / 2 - deltaY, 0, 0, chainPart.getRegionWidth(),
				chainPart.getRegionHeight(), 1, 1, 180 + chainPartActor.getRotation() / 2);
		batch.draw(this.chainPart, gameObject.getX() + gameObject.getWidth() / 2, chainPartActor.getY()
						+ gameObject.getY() + gameObject.getHeight() / 2 - deltaY, 0, 0, chainPart.getRegionWidth(),
				chainPart.getRegionHeight(), 1, 1, 270 - chainPartActor.getRotation() / 2);
		batch.draw(this.chainPart, gameObject.getX() + gameObject.getWidth() / 2, chainPartActor.getY()
						+ gameObject.getY() + gameObject.getHeight() / 2 - deltaY, 0, 0, chainPart.getRegionWidth(),
				chainPart.getRegionHeight(), 1, 1, 0 - chainPartActor.getRotation() * 3 / 2);
		batch.draw(this.centerChainPart,
				gameObject.getX() + (gameObject.getWidth() - centerChainPart.getRegionWidth()) / 2, chainPartActor.getY()
						+ gameObject.getY() + (gameObject.getHeight() - centerChainPart.getRegionHeight()) / 2 - deltaY);

		if (chained_hard) {
			batch.draw(this.chainLock,
					gameObject.getX() + (gameObject.getWidth() - chainLock.getRegionWidth()) / 2,
					gameObject.getY() + (gameObject.getHeight() - chainLock.getRegionHeight()) / 2 - deltaY);
		}
		Gdx.gl.glDisable(GL30.GL_BLEND);
		batch.setColor(color);
	}

	/**
	 * Second hit on a hard chain. In parallel, the actor moves down 70 over 0.7 s, fades out in
	 * 0.35 s and swings to 90° with a bounce; the last action runs once all three finish.
	 */
	private void secondPartChainAnimation() {
		chainPartActor.setRotation(0f);
		chainPartActor.addAction(sequence(parallel(moveBy(20, -70, 0.7f, Interpolation.fade),
				alpha(0, 7 / 20f), sequence(delay(3 / 20f), new Action() {
					@Override
					public boolean act(float delta) {
						return true;
					}
				}), rotateTo(90, 0.5f, Interpolation.bounceOut)),
				new Action() {

					@Override
					public boolean act(float delta) {
						// This ends the chain completely. It resets draw order and clears both
						// flags, installs the behaviour for the current type, returns the jewel to
						// NORMAL and then refreshes the field.
						gameObject.setZIndex(0);
						chainAnimationStarted = false;
						gameObject.setLockedForDissmissing(false);
						chained = false;
						chained_hard = false;
						gameObject.updateBehaviourAccordingToCurrenttype();
						gameObject.setState(JewelState.NORMAL);
						getGameField().updateGameField();
						return true;
					}
				}));
	}

	/**
	 * First hit on a hard chain animates only the bottom actor. Its last action leaves chained and
	 * chained_hard set and only ends the first phase.
	 */
	private void firstPartChainHard() {
		this.chainBottomPartActor.setRotation(0f);
		this.chainBottomPartActor.addAction(sequence(parallel(moveBy(20, -70, 0.7f, Interpolation.fade),
				alpha(0, 7 / 20f), rotateTo(90, 0.5f, Interpolation.bounceOut)),
				new Action() {

					@Override
					public boolean act(float delta) {
						gameObject.setLockedForDissmissing(false);
						gameObject.setZIndex(0);
						chainAnimationStarted = false;
						firstPhaseChainHardAnimation = false;
						gameObject.setState(JewelState.NORMAL);
						gameObject.getGameField().updateGameField();
						return true;
					}
				}));
	}

	private void defaultChainActions() {
		// Opacity is set to 1 first so the fade always starts fully visible.
		chainPartActor.getColor().a = 1;
		chainPartActor.setRotation(0f);
		chainPartActor.addAction(sequence(parallel(moveBy(20, -70, 0.7f, Interpolation.fade),
				alpha(0, 7 / 20f), sequence(delay(3 / 20f), new Action() {
					public boolean act(float delta) {
						return true;
					}
				}), rotateTo(90, 0.5f, Interpolation.bounceOut)),
				new Action() {

					@Override
					public boolean act(float delta) {
						// Clears chained before updateBehaviourAccordingToCurrenttype runs, then
						// refreshes the field.
						gameObject.setLockedForDissmissing(false);
						gameObject.setZIndex(0);
						chainAnimationStarted = false;
						chained = false;
						gameObject.updateBehaviourAccordingToCurrenttype();
						chained = false;
						gameObject.setState(JewelState.NORMAL);
						getGameField().updateGameField();
						return true;
					}
				}));
	}

	@Override
	public void doDismiss() {
		// Hits on an unchained jewel, or on one the base class reports as dismissing, are ignored.
		// The base dismissal is never called, so a hit breaks only the chain.
		if (!chained || isDismissing())
			return;

		SoundManager.play(SoundName.JEWEL_CHAIN_BREAK);

		// Raises draw order to 200 for the fall; every final action sets it back to 0.
		gameObject.setZIndex(200);
		chainAnimationStarted = true;
		// Example: a hard chain runs firstPartChainHard on its first call and
		// secondPartChainAnimation on its second; a normal chain finishes in one call.
		if (chained_hard) {
			if (firstPhaseChainHardAnimation) {
				firstPartChainHard();
			} else {// second Phase
				secondPartChainAnimation();
			}
		} else {
			defaultChainActions();
		}
	}

	@Override
	public void act(float delta) {
		// The actors are stepped here by hand, so their animations stay paused outside a break.
		if (chainAnimationStarted) {
			chainPartActor.act(delta);
			chainBottomPartActor.act(delta);
		}

	}

	public boolean isChained() {
		return chained;
	}

	public void setChained(boolean chained) {
		this.chained = chained;
	}

	public boolean isChained_hard() {
		return chained_hard;
	}

	public void setChained_hard(boolean chained_hard) {
		this.chained_hard = chained_hard;
	}
}
