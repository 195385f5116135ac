/*
 * Default per-jewel behaviour: it draws the jewel texture in one of several draw modes, adds a
 * timed glint for base and fragile jewels, and runs the dismiss sequence. doDismiss arms a 0.25 s
 * timer and spawns particles. startSpecificDimissing then sets isDismissing, either at once or
 * after a scale-to-zero action. While dismissing, act advances the timer, and drawDismiss adds
 * frame time to deltaSum and draws the DismissAnimation. Once the timer is idle and the animation
 * reports finished, didDismiss hides and resets the jewel and notifies the GameField. The
 * capability flags are plain properties exposed through IBehaviour.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.AnimationData;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.DismissAnimation;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;
import com.jalnoza.doodlejewels.models.objects.AnimatedActor;
import com.jalnoza.doodlejewels.models.objects.CustomParticleEffect;

public class BaseBehaviour implements IBehaviour, Disposable {

	private boolean isDismissable = true;
	private boolean isShiftable = true;
	private boolean isKickable = false;
	private boolean isSpreadable = false;
	private boolean isQuest = false;
	private boolean isDestructible = true;
	private AnimatedActor.DrawMode drawMode = AnimatedActor.DrawMode.Normal;

	/**
	 * Set when the dismiss animation should run; cleared by resetJewel.
	 */
	private boolean isDismissing = false;
	/**
	 * Seconds of dismiss animation drawn so far, taken from the graphics frame delta.
	 */
	private float deltaSum = 0f;

	private boolean inCombinationSearchCheckRealType = true;


	/**
	 * Null when built by the no-argument or GameField constructors; most methods dereference it.
	 */
	protected Jewel gameObject;

	private boolean onlyTextureDrawMode = false;
	/**
	 * Used by getGameField only while no jewel is attached.
	 */
	private GameField gameField;
	/**
	 * Set by setType for base and fragile jewels only; while null, no glint is drawn.
	 */
	private TextureAtlas.AtlasRegion glintTexture;
	private Color cachedColor;
	public IAnimationEndListener endDismissListener;
	private JewelType typeWhenGenerated;

	/**
	 * Created by the GameField and Jewel constructors and by setupDimissAnimation. The no-argument
	 * constructor leaves it null, so setType and the dismiss path need one assigned first.
	 */
	private DismissAnimation dismissAnimation;

	/**
	 * Bare Actor used only as a countdown; it holds the 0.25 s delay action during a dismissal.
	 */
	private Actor timer;
	/**
	 * Only its alpha matters: animateGlint fades it, and an alpha of 0 means no glint is drawn.
	 */
	private Actor glintActor = new Actor();

	/**
	 * Type returned by getRealType; set by the Jewel constructor, setType and setRealType.
	 */
	private JewelType type;


	public BaseBehaviour() {
		timer = new Actor();

		glintActor.getColor().a = 0f;
	}


	public BaseBehaviour(GameField gameField) {
		timer = new Actor();
		this.gameField = gameField;

		dismissAnimation = new DismissAnimation();
		glintActor.getColor().a = 0f;
	}

	public BaseBehaviour(final Jewel gameObject) {
		this.gameObject = gameObject;
		// Binds the dismiss animation to this jewel before anything else uses it. The glint
		// texture is not chosen here; only setType chooses it.
		setupDimissAnimation(gameObject);

		timer = new Actor();

		glintActor.getColor().a = 0f;

		this.type = gameObject.getType();
	}

	/**
	 * Replaces any existing animation with a new one bound to the given jewel.
	 */
	public void setupDimissAnimation(Jewel gameObject) {
		dismissAnimation = new DismissAnimation();
		dismissAnimation.setGameObject(gameObject);
	}

	@Override
	public void draw(Batch batch) {

		Color oldColor = batch.getColor();

		// Alpha is scaled before the texture is drawn and restored afterwards, so every draw mode
		// shares the same fade.
		drawMaskStart(batch, oldColor.a, batch.getColor());

		drawGameObject(batch);

		drawMaskEnd(batch, oldColor.a, oldColor);

	}

	/**
	 * Method responsible for displaying the 'glint'. You can safely call it for any jewel, because it only draws for the individual jewels
	 */
	public void drawGameObjectGlint(Batch batch) {
		// Requires a base or fragile type, NORMAL state and a glint texture, and draws only while
		// the animated alpha is above zero.
		if (isGlintAvailable()) {
			if (glintActor.getColor().a > 0f) {
				cachedColor = batch.getColor();

				// Keeps the batch's RGB but uses the glint alpha, draws a 68x68 region centred on
				// the jewel, then restores the batch colour.
				batch.setColor(cachedColor.r, cachedColor.g, cachedColor.b, glintActor.getColor().a);

				AnimationData.drawCentered(batch, glintTexture
						, gameObject.getX(), gameObject.getY()
						, 68f, 68f, 1f, 0f);

				batch.setColor(cachedColor);
			}
		}
	}

	/**
	 * Restarts from invisible: after the delay it fades in over 0.23 s and out over 0.23 s, about
	 * 0.46 s in all. The alpha only moves when act is called.
	 */
	public void animateGlint(float delay) {
		glintActor.clearActions();
		glintActor.getColor().a = 0f;

		final SequenceAction addAndRunAction = Actions.sequence(
				Actions.fadeIn(0.23f)
				, Actions.fadeOut(0.23f));

		glintActor.addAction(Actions.delay(delay, addAndRunAction));
	}

	public boolean isGlintAvailable() {
		return (gameObject.getType().isBaseType()
				|| gameObject.getType() == JewelType.Fragile
				|| gameObject.getType() == JewelType.Fragile_Hard)
				&& gameObject.getState() == JewelState.NORMAL
				&& glintTexture != null;
	}


	public void drawGameObject(Batch batch) {


		// A trimmed atlas region is placed as if its full original frame were centred in a 70-unit
		// cell. In Normal mode, an original width of 64 and offsetX 3 give x + 3 + 3 - 2 = x + 4.
		// The origin is the frame centre, so scale and rotation pivot there.
		float frameOffsetX = gameObject.getTexture().offsetX;
		float frameOffsetY = gameObject.getTexture().offsetY;
		float originalWidth = gameObject.getTexture().originalWidth;
		float originalHeight = gameObject.getTexture().originalHeight;

		switch (drawMode) {
			case Normal:
				final float calculatedX = (gameObject.getX() + frameOffsetX + (70f - originalWidth) / 2f) - 2;
				final float calculatedY = (gameObject.getY() + frameOffsetY + (70f - originalHeight) / 2f) - 2;

				batch.draw(
						gameObject.getTexture()
						, calculatedX, calculatedY
						, (originalWidth / 2f - frameOffsetX), (originalHeight / 2f - frameOffsetY)
						, gameObject.getTexture().getRegionWidth(), gameObject.getTexture().getRegionHeight()
						, gameObject.getScaleX(), gameObject.getScaleY(), gameObject.getRotation()
				);
				break;

			// A negative height flips the image; y moves up by originalHeight and the origin is
			// shifted to match, so the flip stays about the same centre.
			case VerticalFlip:
				batch.draw(
						gameObject.getTexture()
						, (gameObject.getX() + frameOffsetX + (70f - originalWidth) / 2f) - 2
						, (gameObject.getY() + frameOffsetY + (70f - originalHeight) / 2f) + originalHeight - 2
						, (originalWidth / 2f - frameOffsetX), (originalHeight / 2f - frameOffsetY) - originalHeight
						, gameObject.getTexture().getRegionWidth(), -gameObject.getTexture().getRegionHeight()
						, gameObject.getScaleX(), gameObject.getScaleY(), gameObject.getRotation());
				break;

			// Ignores the packing offsets and draws at the jewel position minus 2, pivoting on the
			// region's centre.
			case DrawWithZeroOrigin:
				batch.draw(gameObject.getTexture(),
						gameObject.getX() - 2, gameObject.getY() - 2,
						gameObject.getTexture().getRegionWidth() / 2f, gameObject.getTexture().getRegionHeight() / 2f,
						gameObject.getTexture().getRegionWidth(), gameObject.getTexture().getRegionHeight(),
						gameObject.getScaleX(), gameObject.getScaleY(), gameObject.getRotation());
				break;

			// A negative width flips the image and x shifts right by the region width. These
			// expressions use int region sizes, so the halves are integer divisions.
			case HorizontalFlip:
				batch.draw(gameObject.getTexture()
						, gameObject.getX() + (70 - gameObject.getTexture().getRegionWidth()) / 2 - 2 + gameObject.getTexture().getRegionWidth()
						, gameObject.getY() + (70 - gameObject.getTexture().getRegionHeight()) / 2 - 2
						, gameObject.getTexture().getRegionWidth() / 2, gameObject.getTexture().getRegionHeight() / 2
						, -gameObject.getTexture().getRegionWidth(), gameObject.getTexture().getRegionHeight()
						, gameObject.getScaleX(), gameObject.getScaleY(), gameObject.getRotation());
				break;

			case NormalWithOffsets:
				drawWithOffsets(batch, gameObject.getTexture());
				break;
		}


		// Drawn after the texture so the glint sits on top in every mode.
		drawGameObjectGlint(batch);

	}

	private void drawWithOffsets(Batch batch, TextureAtlas.AtlasRegion texture) {
		float offsetX = texture.offsetX;
		float offsetY = texture.offsetY;

		// An origin of 35 minus the offsets places the pivot at the centre of the 70-unit cell.
		batch.draw(texture
				, gameObject.getX() + offsetX - 2
				, gameObject.getY() + offsetY - 2
				, 35 - offsetX, 35 - offsetY
				, texture.getRegionWidth(), texture.getRegionHeight()
				, gameObject.getScaleX(), gameObject.getScaleY(), gameObject.getRotation());
	}

	public void drawMaskStart(Batch batch, float oldAlpha, Color oldColor) {
		// Multiplies the batch alpha, the jewel alpha and, when the jewel is on a stage, the stage
		// root alpha; for example, 1 × 0.5 × 0.8 gives 0.4.
		float stageAlpha = gameObject.getStage() != null ? oldAlpha * gameObject.getStage().getRoot().getColor().a : oldAlpha;
		batch.setColor(oldColor.r, oldColor.g, oldColor.b, oldColor.a * gameObject.getColor().a * stageAlpha);
	}

	public void drawMaskEnd(Batch batch, float oldAlpha, Color oldColor) {
		batch.setColor(oldColor);
	}

	@Override
	public void drawDismiss(Batch batch) {
		if (isDismissing) {
			// The dismissal ends on the first frame where the timer has no actions and the
			// animation is finished. If the animation is done but the timer is still running,
			// nothing is drawn and the next frame checks again.
			if (timer.getActions().size == 0 && dismissAnimation.isAnimationFinished(deltaSum)) {
				didDismiss();
			} else {
				if (!dismissAnimation.isAnimationFinished(deltaSum)) {
					deltaSum += Gdx.graphics.getDeltaTime();
					dismissAnimation.draw(batch, deltaSum);
				}
			}
		}
	}


	@Override
	public void appear() {
	}

	/**
	 * Clears the timer and hides the jewel before resetting it and handing it to the field.
	 */
	public void didDismiss() {
		timer.clearActions();
		gameObject.setVisible(false);

		resetJewel();
		this.getGameField().didDismiss(getGameObject());
	}

	/**
	 * Clears the dismissing state and elapsed time and restores scale 1, z-index 0, the dismiss
	 * lock and moves; visibility is left unchanged.
	 */
	public void resetJewel() {
		isDismissing = false;
		deltaSum = 0f;
		gameObject.setScale(1f);
		gameObject.setZIndex(0);
		gameObject.setLockedForDissmissing(false);
		gameObject.setMovesEnabled(true);
	}

	/**
	 * Start method for base dismiss. Every time you want your jewel to be dismissed, you need to use this method.
	 * If you want your jewel to have unique particles for it's type, use @see restartTimer and @see runTypeParticles
	 */
	@Override
	public void doDismiss() {
		// The timer is armed before isDismissing can turn true, so drawDismiss cannot finish
		// before 0.25 s of dismissing time has passed.
		restartTimer();
		runParticles();

		runTypeParticles();

		this.gameObject.toFront();
		
		// Line jewels also start the floating ring on their dismiss animation.
		if(gameObject.getType() == JewelType.Line){
			dismissAnimation.startFloatingRing();
		}
			
		this.startSpecificDimissing();
	}

	protected void runParticles() {
		// Centres a pooled DismissBase effect on the jewel and passes it to the field's animation
		// manager with 0, where the type particles pass 1.
		CustomParticleEffect customParticleEffect = ParticlesProvider.getInstance().provide(ParticlesProvider.Type.DismissBase);

		customParticleEffect.setPosition(getGameObject().getX() + getGameObject().getWidth() / 2f, getGameObject().getY() + getGameObject().getHeight() / 2f);
		customParticleEffect.setPoolType(ParticlesProvider.Type.DismissBase);
		customParticleEffect.reset();
		customParticleEffect.allowCompletion();

		getGameField().getAnimationManager().perform(customParticleEffect, 0);
	}

	protected void runTypeParticles() {
		ParticlesProvider.Type typeOfParticles = getParticlesType();

		CustomParticleEffect customParticleEffect = ParticlesProvider.getInstance().provide(typeOfParticles);

		customParticleEffect.setPoolType(typeOfParticles);
		customParticleEffect.setPosition(getGameObject().getX() + getGameObject().getWidth() / 2f, getGameObject().getY() + getGameObject().getHeight() / 2f);
		customParticleEffect.reset();
		customParticleEffect.allowCompletion();

		getGameField().getAnimationManager().perform(customParticleEffect, 1);
	}

	/**
	 * Replaces any pending delay with a fresh 0.25 s one; act only advances it while dismissing.
	 */
	protected void restartTimer() {
		timer.clearActions();
		timer.addAction(Actions.delay(0.25f));
	}

	public ParticlesProvider.Type getParticlesType() {

		// DefaultDismiss is used for types that are not pure base types, not Bomb, not Encrusted
		// and have no specific particles. Any other type is looked up by name, and Encrusted uses
		// the jewel's getType instead. valueOf throws when no constant has that name.
		boolean condition = !getGameObject().getRealType().isPureBaseType()
				&& getGameObject().getRealType() != JewelType.Bomb
				&& getGameObject().getRealType() != JewelType.Encrusted
				&& !ParticlesProvider.hasSpecificParticles(getGameObject().getRealType());

		JewelType jewelType = getGameObject().getRealType() == JewelType.Encrusted ? getGameObject().getType() : getGameObject().getRealType();

		return condition ? ParticlesProvider.Type.DefaultDismiss : ParticlesProvider.Type.valueOf(jewelType.toString());
	}

	@Override
	public boolean isDismissable() {
		return isDismissable;
	}

	public void setDismissable(boolean isDismissable) {
		this.isDismissable = isDismissable;
	}

	@Override
	public boolean isShiftable() {
		return isShiftable;
	}

	public void setShiftable(boolean isShiftable) {
		this.isShiftable = isShiftable;
	}

	@Override
	public boolean isKickable() {
		return isKickable;
	}

	public void setKickable(boolean isKickable) {
		this.isKickable = isKickable;
	}

	@Override
	public void spread() {

	}

	public void makeGlint() {
	}

	public void specialAnimationOnDismiss() {
	}

	/**
	 * Marks the jewel as dismissing; super types, bombs and waves shrink to nothing first.
	 */
	public void startSpecificDimissing() {
		// Super types, Bomb and Wave shrink to zero over 0.03 s, and only then does an action set
		// isDismissing. This path does not reset deltaSum; resetJewel does that.
		if (gameObject.getType().isSuperType() || gameObject.getType() == JewelType.Bomb || gameObject.getType() == JewelType.Wave) {
			gameObject.toFront();

			SequenceAction addAndRunAction = Actions.sequence(
					Actions.scaleTo(0f, 0f, 0.03f),
					new Action() {
						@Override
						public boolean act(float v) {
							// Returning true completes the action on its first step.
							isDismissing = true;
							return true;
						}
					}
			);

			gameObject.addAction(addAndRunAction);

		} else {
			// Lighting sends the jewel to the back without shrinking it. Fire resets the z-index
			// and hides it by scale 0. Every other animation just scales it to 0.
			if (getDismissAnimation().getBaseType() == DismissAnimation.BaseType.Lighting) {
				lightingBaseDismiss();
			} else if (getDismissAnimation().getBaseType() == DismissAnimation.BaseType.Fire) {
				fireBasedDismiss();
			} else {
				regularDimiss();
			}

			// On this path dismissing starts at once, with the elapsed animation time reset to
			// zero.
			isDismissing = true;
			deltaSum = 0f;
		}
	}

	private void regularDimiss() {
		gameObject.setScale(0f);
	}

	private void fireBasedDismiss() {
		gameObject.setZIndex(0);

		regularDimiss();
	}

	private void lightingBaseDismiss() {
		gameObject.toBack();
	}

	@Override
	public void act(float dt) {
		// The timer's delay counts only time spent dismissing, while the glint animates every
		// frame.
		if (isDismissing)
			timer.act(dt);

		glintActor.act(dt);
	}

	@Override
	public void setType(JewelType type) {
		// Requires a dismiss animation to exist.
		dismissAnimation.setAnimationTypeApropriedToJewelType(type);

		// The check uses the jewel's current type, but the glint name comes from the new type.
		// Otherwise any earlier glint texture is kept.
		if (gameObject.getType().isBaseType()
				|| gameObject.getType() == JewelType.Fragile
				|| gameObject.getType() == JewelType.Fragile_Hard) {
			glintTexture = Resources.getAtlas().get("glint_" + type.toString());
		}

		this.type = type;
	}

	public boolean canBeCrushedBy(JewelType type) {
		// Accepts every crushing type.
		return true;
	}

	@Override
	public void dispose() {
	}

	public boolean isQuest() {
		return isQuest;
	}

	public void setQuest(boolean isQuest) {
		this.isQuest = isQuest;
	}

	public boolean isSpreadable() {
		return isSpreadable;
	}

	public void setSpreadable(boolean isSpreadable) {
		this.isSpreadable = isSpreadable;
	}

	public Jewel getGameObject() {
		return gameObject;
	}

	public void setGameObject(Jewel gameObject) {
		this.gameObject = gameObject;
	}

	public boolean isDismissing() {
		return isDismissing;
	}

	public void setDismissing(boolean isDismissing) {
		this.isDismissing = isDismissing;
	}

	public DismissAnimation getDismissAnimation() {
		return dismissAnimation;
	}

	public void setDismissAnimation(DismissAnimation dismissAnimation) {
		this.dismissAnimation = dismissAnimation;
	}

	public float getDeltaSum() {
		return deltaSum;
	}

	public void setDeltaSum(float deltaSum) {
		this.deltaSum = deltaSum;
	}

	public boolean isDestructible() {
		return isDestructible;
	}

	public void setDestructible(boolean isDestructible) {
		this.isDestructible = isDestructible;
	}

	public JewelType getTypeWhenGenerated() {
		return typeWhenGenerated;
	}

	public void setTypeWhenGenerated(JewelType typeWhenGenerated) {
		this.typeWhenGenerated = typeWhenGenerated;
	}

	public GameField getGameField() {
		// Prefers the attached jewel's field and falls back to the field given to the constructor.
		return gameObject == null ? gameField : gameObject.getGameField();
	}

	public JewelType getRealType() {
		return type;
	}

	public void setRealType(JewelType type) {
		this.type = type;
	}

	public boolean isInCombinationSearchCheckRealType() {
		return inCombinationSearchCheckRealType;
	}

	public void setInCombinationSearchCheckRealType(boolean inCombinationSearchCheckRealType) {
		this.inCombinationSearchCheckRealType = inCombinationSearchCheckRealType;
	}

	public AnimatedActor.DrawMode getDrawMode() {
		return drawMode;
	}

	public void setDrawMode(AnimatedActor.DrawMode drawMode) {
		this.drawMode = drawMode;
	}

	public boolean isOnlyTextureDrawMode() {
		return onlyTextureDrawMode;
	}

	public void setOnlyTextureDrawMode(boolean onlyTextureDrawMode) {
		this.onlyTextureDrawMode = onlyTextureDrawMode;
	}
}
