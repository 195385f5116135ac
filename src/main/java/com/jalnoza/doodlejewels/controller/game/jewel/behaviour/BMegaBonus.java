/*
 * Gives a jewel a ring of small framed gem icons, one for each type passed to setBaseTypes, which
 * turns slowly around the jewel and loses a gem whenever dismissedType reports that type. Once the
 * ring is empty, doDismiss plays a sound, locks the jewel and runs a particle animation. When that
 * animation completes, it starts screen, flash and explosion effects, removes every eligible jewel
 * on the board as one Bombed combination, and then finishes the base dismissal. Any other
 * doDismiss call only puts the jewel back to normal. The ring is acted and drawn by hand from act
 * and drawGameObject.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jalnoza.doodlejewels.controller.game.animations.field.FlashingAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.field.ParticlesAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.field.ScreenWholeAnimation;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.GameFieldCleaner;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.HashMap;
import java.util.List;

public class BMegaBonus extends BaseBehaviour{
/**
 * Gems still left in the ring, keyed by type; only when this is empty can doDismiss start the
 * board-wide clear.
 */
private HashMap<JewelType,Gem> gemsMap;
/**
 * Parent of every gem actor; it is not placed on a stage here, so it moves and draws only through
 * act and drawGameObject below.
 */
private Group gemsGroup;
private ParticlesAnimation animation;
/**
 * Set once the clear sequence begins, so a later doDismiss cannot start a second particle
 * animation and combination.
 */
private boolean dismissStarted = false;
private TextureAtlas.AtlasRegion frame;
	public BMegaBonus(Jewel gameObject) {
		super(gameObject);
		frame = Resources.getAtlas().get("megabonus_frame");
		gemsMap = new HashMap<JewelType,Gem>();
		gemsGroup = new Group();
	}
	
	/**
	 * Only types with a small gem texture get a gem, and index counts only those, but the angle
	 * step divides 360 by the full list size. With four drawable types the gems sit at 45, 135,
	 * 225 and 315 degrees; with five listed types where one has no texture, the step is 72 degrees
	 * and one slot stays empty.
	 */
	public void setBaseTypes(List<JewelType> types){
		int index = 0;
		for(JewelType type:types){
			if(BColouredBox.smallGemTextureForType(type)!=null){
				Gem gem = new Gem(frame, BColouredBox.smallGemTextureForType(type));
				gem.setRotation(index*(360F/types.size()) + 45F);
			    gemsMap.put(type, gem);
				gemsGroup.addActor(gem);
				index++;
			}
		}
		// One full turn every 50 seconds, repeated without end; it advances only while act
		// forwards delta to gemsGroup.
		gemsGroup.addAction(Actions.forever(Actions.rotateBy(360f,50f)));
	}
	public void doDismiss(){
		if(gemsMap.isEmpty() && !dismissStarted){
			prepareDismiss();
		    startDismissingAnimation();
		}
		else {
			// Keeps the jewel on the board by leaving the dismissing state instead of running the
			// base dismissal.
			resetToDefault();
		}
	}

	private void resetToDefault() {
		gameObject.setState(JewelState.NORMAL);
		setDismissing(false);
	}

	/**
	 * The lock and the unshiftable flag hold the jewel in place while the particle animation
	 * plays; completeDismissing releases the lock.
	 */
	private void prepareDismiss() {
		SoundManager.play(SoundName.MEGABONUS);
		dismissStarted = true;
		setShiftable(false);
		gameObject.setLockedForDissmissing(true);
	}

	private void startDismissingAnimation() {
		animation = (ParticlesAnimation) getGameField().getAnimationManager().provide(AnimationsManager.FieldAnimationType.Particles);
		animation.setup(gameObject, ParticlesProvider.getInstance().provide(ParticlesProvider.Type.MegaBonus), ParticlesProvider.Type.MegaBonus);
		animation.setDeltaTimeMultiplier(1f);
		// Order matters here: the effects start first, the board is cleared next, and only then is
		// the lock released and the base dismissal run on this jewel.
		animation.setCompletion(new PowerUp.ICompletion() {
			
			@Override
			public void onComplete(Object arg) {
				animate();
				dismissCombination();
				completeDismissing();
			}
		});
		
		getGameField().getAnimationManager().perform(animation);
	}

	private void completeDismissing() {
		gameObject.setLockedForDissmissing(false);
		super.doDismiss();
	}

	private void dismissCombination() {
		Combination combination = new Combination(gameObject.getGameField(),Combination.CombinationType.Bombed);
		combination.setSuperJewel(gameObject);
		combination.setBlockDismissIfContainsShiftingJewel(false);
		// Visits all 72 index pairs, with i from 0 to 8 and j from 0 to 7. Empty tiles are
		// skipped, and cells with no jewel join only as affected positions. Power-ups and jewels
		// not normal for dismiss are left out.
		for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 8; j++) {
				Position pos = Position.withIndexes(i, j);
			
				if ( getGameField().getEmptyTiles().contains(pos))
					continue;
							Jewel jewel = getGameField().elementWithIndex(i, j);
							if(jewel!=null){
								if (jewel.getRealType().isPowerUp() || !jewel.isJewelNormalForDismiss()) continue;
								
								combination.add(jewel);
							}
							else{
								combination.addAffectedPositions(pos);
							}
			}
	     }
	    GameFieldCleaner.removeCombination(combination);
	}
	/**
	 * Starts three separate field animations together: a screen-wide one set up with this jewel, a
	 * flash, and a MagnetMagnetExplosion particle burst.
	 */
	public void animate() {
		ScreenWholeAnimation screenWhole = (ScreenWholeAnimation)getGameField().getAnimationManager().provide(AnimationsManager.FieldAnimationType.Screen);
		screenWhole.setup(this.gameObject);
		getGameField().getAnimationManager().perform(screenWhole);
		FlashingAnimation flashing = (FlashingAnimation)getGameField().getAnimationManager().provide(AnimationsManager.FieldAnimationType.Flash);
		getGameField().getAnimationManager().perform(flashing);
		ParticlesAnimation particles = (ParticlesAnimation)getGameField().getAnimationManager().provide(AnimationsManager.FieldAnimationType.Particles);
		particles.setup(this.gameObject, ParticlesProvider.getInstance().provide(ParticlesProvider.Type.MagnetMagnetExplosion), ParticlesProvider.Type.MagnetMagnetExplosion);
        particles.setDeltaTimeMultiplier(1f);
		getGameField().getAnimationManager().perform(particles);
	}
public HashMap<JewelType, Gem> getGemsMap() {
		return gemsMap;
	}
	public void didDismiss() {
		super.didDismiss();
	}
	/**
	 * Puts the frame and the gem texture, scaled to 0.4 and turned 45 degrees, into innerGroup,
	 * with offsets that depend on whether the atlas region is stored rotated. For a rotated
	 * region, innerGroup is flipped 180 degrees about the frame centre and moved down half the
	 * frame height; otherwise it moves left by half the frame width. This sets the gem off the
	 * ring centre, so the Gem rotation from setBaseTypes swings it around.
	 */
	private class Gem extends Group{
		private Group innerGroup = new Group();
		public Gem(TextureAtlas.AtlasRegion frameRegion,TextureAtlas.AtlasRegion texture) {			
			Image image = new Image(frameRegion);
			if(frameRegion.rotate==true)
				image.setPosition(10f,0f);
			else
				image.setPosition(0f,10f);				
			innerGroup.addActor(image);
			Image imageTexure  = new Image(texture);
			if(frameRegion.rotate == true){
				imageTexure.setRotation(45f);
				imageTexure.setScale(0.4f);
				imageTexure.setOrigin(imageTexure.getWidth()/2f, imageTexure.getHeight()/2f);
				imageTexure.setPosition(image.getX() + (image.getWidth()-imageTexure.getWidth())/2f - 5f,
						(image.getHeight()-imageTexure.getHeight())/2f - 1f);
			}
			else
			{
				imageTexure.setRotation(45f);
				imageTexure.setScale(0.4f);
				imageTexure.setOrigin(imageTexure.getWidth()/2f, imageTexure.getHeight()/2f);
				imageTexure.setPosition(image.getX() + (image.getWidth()-imageTexure.getWidth())/2f,
				image.getY() + (image.getHeight()-imageTexure.getHeight())/2f + 4f);
			}
			innerGroup.addActor(imageTexure);
			innerGroup.setOrigin(image.getX() + image.getWidth()/2f,image.getY() + image.getHeight()/2f);
			if(frameRegion.rotate == true){
				innerGroup.setRotation(180f);
				innerGroup.setPosition(0f,-image.getHeight()/2f);
			}
			else{				
				innerGroup.setPosition(-image.getWidth()/2f,0f);
			}
			addActor(innerGroup);
		}
		/**
		 * Shrinks only the inner frame and gem to half size with an elastic ease over 0.6 seconds,
		 * while dismissedType shrinks the whole Gem to zero at the same time.
		 */
		public void dismiss() {
			innerGroup.addAction(Actions.scaleTo(0.5f, 0.5f, 0.6f, Interpolation.elasticOut));
		}
	}
	/**
	 * A type with no gem removes nothing but still reaches the empty check, so once the ring is
	 * empty every later call goes to doDismiss.
	 */
	public void dismissedType(final JewelType type) {
		final Gem gem = gemsMap.get(type);
		if(gemsMap.get(type)!=null){
            gem.dismiss();
			gemsMap.remove(type);
			// The gem leaves the map at once but stays in gemsGroup until its 0.3 second shrink
			// ends, so it keeps drawing while it vanishes.
			gem.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, 0.3f),
					Actions.run(new Runnable(){
						public void run() {
							gemsGroup.removeActor(gem);
						}						
					})));
		}
		if(gemsMap.isEmpty()) doDismiss();
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		gemsGroup.act(delta);
	}
	  
	/**
	 * Each draw moves the jewel last among its siblings, so the ring drawn here after it is not
	 * covered by neighbours. The ring is centred on the jewel, nudged 1 left and 2 down, and drawn
	 * at full parent alpha.
	 */
	public void drawGameObject(Batch batch) {
		super.drawGameObject(batch);
		gameObject.toFront();
		gemsGroup.setPosition(gameObject.getX() + gameObject.getWidth()/2f - 1f,
                              gameObject.getY() + gameObject.getHeight()/2f - 2f);
		gemsGroup.draw(batch, 1f);
	}
	@Override
	public JewelType getRealType() {
		return JewelType.MegaBonus;
	}

}
