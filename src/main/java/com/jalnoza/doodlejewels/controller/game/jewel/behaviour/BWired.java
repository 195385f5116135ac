/*
 * Wraps a jewel in a cover that takes several hits before it is removed. Each hit lowers a
 * counter, swaps the overlay texture, plays type particles and a sound, and calls didDismiss after
 * a 0.05 s delay run on a pooled helper actor. While hits remain, the jewel goes back to NORMAL.
 * At zero, the behaviour held at construction is put back on the jewel, or, if none was kept or it
 * reports Empty, the field dismisses the cell. The cover is not shiftable until then.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;

public class BWired extends BaseBehaviour {

	/**
	 * Overlay region drawn on top of the jewel, chosen from the starting count and the remaining
	 * count.
	 */
	private TextureAtlas.AtlasRegion texture;

	/**
	 * Remaining hits; the constructor always overwrites this default.
	 */
	private int hitCountsBeforeDismiss = 3;
	/**
	 * Behaviour the jewel held before wrapping, restored after the last hit; null when the jewel
	 * type is Empty.
	 */
	private BaseBehaviour obtainedBehaviour;

	/**
	 * Starting count; it fixes which texture sequence is used.
	 */
	private final int INITIAL_HIT_COUNTS;

	public BWired(Jewel jewel, int hitCountsBeforeDismiss) {
		super(jewel);
		setShiftable(false);

		if (jewel.getType() != JewelType.Empty) {
			// Captured before this instance is attached, so it holds the jewel's earlier
			// behaviour.
			obtainedBehaviour = this.gameObject.getBehaviour();
		}

		this.hitCountsBeforeDismiss = hitCountsBeforeDismiss;
		this.INITIAL_HIT_COUNTS = hitCountsBeforeDismiss;

		selectTextureForCurrentLifes();
	}

	/**
	 * A start of 3 gives textures 1, 2 and 3 for counts 3, 2 and 1. A start of 2 skips the middle
	 * one, giving 1 then 3. Any other start always uses texture 1. At count 0 no case matches and
	 * the last texture is kept, but drawGameObject draws nothing then.
	 */
	private void selectTextureForCurrentLifes() {
		if (INITIAL_HIT_COUNTS == 3) {
			switch (hitCountsBeforeDismiss) {
				case 3:
					texture = Resources.getAtlas().get("totem_spider_web1");
					break;
				case 2:
					texture = Resources.getAtlas().get("totem_spider_web2");
					break;
				case 1:
					texture = Resources.getAtlas().get("totem_spider_web3");
					break;
			}
		} else if (INITIAL_HIT_COUNTS == 2) {
			switch (hitCountsBeforeDismiss) {
				case 2:
					texture = Resources.getAtlas().get("totem_spider_web1");
					break;
				case 1:
					texture = Resources.getAtlas().get("totem_spider_web3");
					break;
			}
		} else {
			texture = Resources.getAtlas().get("totem_spider_web1");
		}
	}

	@Override
	public void doDismiss() {
		// Decremented first so the texture, getRealType and the particle type all reflect the hit
		// just taken.
		hitCountsBeforeDismiss--;
		selectTextureForCurrentLifes();

		this.gameObject.setState(JewelState.DISMISSING);
		super.restartTimer();
		super.runTypeParticles();

		SoundManager.play(SoundName.STONE_DESTROY);

		// Keeps the jewel at full size while the cover still has hits left.
		if (hitCountsBeforeDismiss > 0) this.gameObject.setScale(1f);

		// A pooled Actor on the technical layer acts as a 0.05 s timer. The runnable removes it
		// and frees it back to the pool before calling didDismiss.
		final Actor temp = Pools.obtain(Actor.class);
		this.getGameField().getTechnicalLayer().add(temp);

		temp.addAction(Actions.delay(0.05f, Actions.run(new Runnable() {
			@Override
			public void run() {
				getGameField().getTechnicalLayer().remove(temp);
				Pools.free(temp);
				didDismiss();
			}
		})));

	}

	@Override
	public void drawGameObject(Batch batch) {
		if (hitCountsBeforeDismiss > 0) {

			super.drawGameObject(batch);

			// Centres the overlay in a 70-unit cell using integer division; for example, a region
			// 60 wide is drawn at x + 5 - 1.
			batch.draw(
					this.texture,
					this.gameObject.getX() + (70 - this.texture.getRegionWidth()) / 2 - 1f,
					this.gameObject.getY() + (70 - this.texture.getRegionHeight()) / 2 - 2f);
		}

	}

	@Override
	public void didDismiss() {
		// Clears the dismissing flags and restores scale, z-index and moves on every hit.
		resetJewel();

		if (hitCountsBeforeDismiss <= 0) {
			// No behaviour was kept when the wired cell was empty
			if (obtainedBehaviour == null || obtainedBehaviour.getRealType() == JewelType.Empty) {
				// Shiftability is restored before the field removes the cell.
				this.setShiftable(true);
				this.getGameField().didDismiss(this.gameObject);
			} else {
				// From here the jewel uses the wrapped behaviour instead of this one.
				this.gameObject.setBehaviour(obtainedBehaviour);

				this.gameObject.setState(JewelState.NORMAL);
			}
		} else {
			gameObject.setState(JewelState.NORMAL);
		}
		// The field is refreshed after every hit, not only after the last one.
		this.gameObject.getGameField().updateGameField();
	}

	public int getHitCountsBeforeDismiss() {
		return hitCountsBeforeDismiss;
	}

	/**
	 * Does not reselect the texture; that happens on the next doDismiss.
	 */
	public void setHitCountsBeforeDismiss(int hitCountsBeforeDismiss) {
		this.hitCountsBeforeDismiss = hitCountsBeforeDismiss;
	}

	@Override
	public JewelType getRealType() {
		// Count 0, negative counts and counts above 3 all fall to Wired1.
		switch (hitCountsBeforeDismiss) {
			case 1:
				return JewelType.Wired1;
			case 2:
				return JewelType.Wired2;
			case 3:
				return JewelType.Wired3;
			default:
				return JewelType.Wired1;
		}
	}

}
