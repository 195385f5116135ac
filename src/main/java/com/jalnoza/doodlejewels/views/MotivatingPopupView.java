/*
 * Plays a short popup in which a plate grows in, a particle burst fires, and a text line appears
 * one character at a time, then the whole popup fades out. showAnimation rebuilds the text and
 * queues actions on three actors: animator drives the plate alpha and scale, labelAnimator drives
 * the text alpha and ends the run, and labelWrapper holds the per-character label. update must be
 * called every frame to advance those actions, and present draws only while inAnimation is set.
 * clearActions hides the popup again.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.animations.actions.TrigonometricAction;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;
import com.jalnoza.doodlejewels.models.interfaces.IDrawable;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;

import java.util.ArrayList;

public class MotivatingPopupView implements IDrawable {
	
	/**
	 * One glyph drawn as its own Label so that it can be scaled and moved separately. It starts at
	 * scale 0.001, which keeps it invisible until startAnimation grows it.
	 */
	private class AnimatedChar extends Actor {
		private Label charlabel;
		private int i;
		private UILayoutData layout;
		public AnimatedChar(Character c, Label.LabelStyle style, UILayoutData layout) {
			charlabel = new Label(c + "", style);
			charlabel.setAlignment(Align.center, Align.center);
			this.layout = layout;
			// The 20 extra units are spacing, so neighbouring glyphs laid out by validateLayout do
			// not touch.
			setWidth(charlabel.getWidth() + 20);
			setHeight(charlabel.getHeight());
			setScale(0.001f);
		}
		
		/**
		 * Copies the actor's current scale and position into the label on every draw, so scale
		 * actions on this actor show up as font scaling.
		 */
		public void draw(Batch batch, float parentAlpha) {
			charlabel.setFontScale(getScaleX());
			charlabel.setPosition(getX(), getY());
			
			charlabel.draw(batch, parentAlpha);
		}
		
		public void startAnimation(boolean withEffect) {
			setScale(0.001f);
			charlabel.setFontScale(0.01f);
			// With the effect, the glyph grows to full size in 0.2 s and then runs a
			// TrigonometricAction forever; the index i set by AnimatedLabel is passed as i * 0.4,
			// so each glyph gets a different value.
			if(withEffect) {
				this.addAction(Actions.sequence(	
						Actions.scaleTo(1.0f, 1.0f, 0.2f),
						Actions.forever(new TrigonometricAction(1.0f, 0.75f, i * 0.4f))));
			} else {
				this.addAction(Actions.scaleTo(1, 1, 0.2f));
			}
		}
		
		/**
		 * Shrinks the glyph back to near zero and moves it to its layout point, which
		 * AnimatedLabel always sets to (0, 0).
		 */
		public void reset() {
			setScale(0.001f);
			setX(layout.getX());
			setY(layout.getY());
			charlabel.setPosition(layout.getX(), layout.getY());
		}
	}
	
	/**
	 * A row of AnimatedChar glyphs treated as one actor. It forwards act and draw to each glyph
	 * itself, because the glyphs are not added as scene children.
	 */
	private class AnimatedLabel extends Actor {
		private String text;
		private ArrayList<AnimatedChar> chars;
		
		public AnimatedLabel(String text, float x, float y) {
			setPosition(x, y);
			this.text = text;
			chars = new ArrayList<MotivatingPopupView.AnimatedChar>();
			setNewText(text);
		}
		
		/**
		 * Replaces every glyph with new ones that use font 1 in white, so any actions still
		 * running on the old glyphs are dropped with them.
		 */
		public void setNewText(String text) {
			Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(1), Color.WHITE);
			chars.clear();
			
			for(int i = 0; i < text.length(); i++) {
				AnimatedChar l = new AnimatedChar(text.charAt(i), style, new UILayoutData("", 0, 0));
				chars.add(l);
			}
		}
		
		public void calculateWidth() {
			float awidth = 0;
			for(int i = 0; i < chars.size(); i++) {
				awidth += chars.get(i).getWidth() * 1;
			}
			setWidth(awidth);
			// The height comes from the first glyph, so the text must have at least one character;
			// with empty text, get(0) throws IndexOutOfBoundsException.
			setHeight(chars.get(0).getHeight());
		}
		
		/**
		 * Places the glyphs left to right from startPos. For example, three glyphs 40 wide
		 * starting at 324 land at x = 324, 364 and 404.
		 */
		public void validateLayout(float startPos) {
			for(int i = 0; i < chars.size(); i++) {
				chars.get(i).setPosition(startPos, getY());
				startPos += chars.get(i).getWidth() * 1.0f;
			}
		}
		
		@Override
		public void clearActions() {
			super.clearActions();
			for(AnimatedChar ch : chars) {
				ch.clearActions();
				ch.reset();
			}
		}
				
		@Override
		public void act(float delta) {
			for(AnimatedChar ch : chars) {
				ch.act(delta);
			}
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			for(AnimatedChar ch : chars) {
				ch.draw(batch, parentAlpha);
			}
		}
		
		public void startAnimation(final boolean withEffect) {
			int i = 0;
			for(final AnimatedChar ch : chars) {
				ch.i = i;
				// The start is wrapped in a RunnableAction, so it takes effect on the glyph's next
				// act call during update rather than right away.
				ch.addAction(new RunnableAction() {
					@Override
					public void run() {
						ch.startAnimation(withEffect);
					}
				});
				i += 1;
			}
		}
		
		public String getText() {
			return text;
		}
	}
	
	
	private TextureAtlas.AtlasRegion bigPlate, plate;
	private Actor animator, labelAnimator;
	private boolean inAnimation = false;
	private boolean withEffect = true;
	private Label label;
	
	private IAnimationEndListener listener;
	
	private GameManager manager;
	
	private ParticleEffect particles;
	
	private State currentAction;
    private float deltaY = 50;
    private AnimatedLabel animatedLabel;
    private Group labelWrapper;
    
    public enum State {
        WinGame,
        NoMoves,
        BeginGame,
    }
	
	public MotivatingPopupView(GameManager manager) {
		this.manager = manager;
		
		labelAnimator = new Actor();
		labelWrapper = new Group();
		animatedLabel = new AnimatedLabel("", 0, 0);
		labelWrapper.addActor(animatedLabel);
		
		bigPlate = Resources.getAtlas().get("jewels_begin_plate_big");
		
		Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(0), GameManager.getDefaultColor());
		
		label = new Label("", style);
		label.setFontScale(2);
		label.setAlignment(Align.center);
		label.setPosition((600 - label.getWidth()) / 2, -(1024 - label.getHeight()) / 2 + deltaY);
		
		labelAnimator.setBounds((600 - label.getWidth()) / 2, -(1024 - label.getHeight()) / 2 + deltaY, label.getWidth(), label.getHeight());
		labelAnimator.setScale(0.01f);
		labelAnimator.getColor().a = 0;
		
		particles = new ParticleEffect();
		particles.load(Gdx.files.internal("gfx/Effects/Particles/Menu/text_popup.p"), RBaseLoader.particlesAtlas);
		particles.setPosition(384, 512 + deltaY);
		particles.scaleEffect(1.4f);
		particles.getEmitters().first().getTint().setColors(new float[] { 1.0f, 1.0f, 1.0f, 1.0f });
		
		animator = new Actor();
	}
	
	/**
	 * Resets and restarts every part of the popup. The steps run in order: build the text, measure
	 * it, centre it on a 768 by 1024 area lifted by deltaY, then lay out the glyphs.
	 */
	public void showAnimation(String text, final boolean withEffect) {
		this.withEffect = withEffect;
		plate = bigPlate;
		animatedLabel.clearActions();
		animatedLabel.setNewText(text);
		animatedLabel.calculateWidth();
		animatedLabel.setPosition((768 - animatedLabel.getWidth()) / 2, (1024 - animatedLabel.getHeight()) / 2 - 5 + deltaY);
		animatedLabel.validateLayout((768 - animatedLabel.getWidth()) / 2);
		labelWrapper.setOrigin(animatedLabel.getX() + animatedLabel.getWidth() / 2, animatedLabel.getY() + animatedLabel.getHeight() / 2);
		// Shrinks long text to fit a width of 450, with the scale limited to between 0.4 and 1. A
		// width of 600 gives 0.75, a width of 300 stays at 1, and a width of 1500 stops at 0.4.
		// The origin is set at the text centre first, so the text shrinks around its centre.
		float scaleX = MathUtils.clamp(450 / animatedLabel.getWidth(), 0.4f, 1);
		labelWrapper.setScale(scaleX);
		labelWrapper.setX(12);
		animatedLabel.text = text;
		
		animatedLabel.startAnimation(withEffect);
		labelAnimator.clearActions();
		animator.clearActions();
		
		inAnimation = true;
		
		animator.setScale(0);
		animator.getColor().a = 0;
		// The plate fades and scales in over 0.2 s, and the particles restart 0.22 s in. After a
		// 0.75 s hold it fades out over 0.2 s, about 1.17 s in total.
		animator.addAction(
				Actions.sequence(
						Actions.parallel(		
							Actions.alpha(1.0f, 0.2f),
							Actions.sequence(
								Actions.delay(0.22f, new RunnableAction() {
									@Override
									public void run() {
										particles.reset();
										particles.start();
									}
								})
							),
							Actions.scaleTo(1, 1, 0.2f, Interpolation.linear)
						),
						Actions.delay(0.75f),
						Actions.alpha(0, 0.2f)
				)
			);
		label.setText(text);
		labelAnimator.setPosition((600 - labelAnimator.getWidth()) / 2, -(1024 - labelAnimator.getHeight()) / 2 + deltaY);
		labelAnimator.setScale(0.01f);
		// The text timeline takes 0.5 s to appear, holds for 0.36 s and fades over 0.12 s. The
		// listener is therefore called at about 0.98 s, before the plate has finished fading.
		SequenceAction action = Actions.sequence(
				Actions.parallel(
					Actions.alpha(1.0f, 0.5f),
					Actions.scaleTo(3.0f, 3.0f, 0.5f, Interpolation.fade)
				),
				Actions.delay(0.36f),
				Actions.alpha(0, 0.12f),
				new RunnableAction() {
					@Override
					public void run() {
						// No null check is made here, so setListener must be called before any
						// animation runs to its end.
						listener.didEndAnimation();
					}
				}
		);
		
		labelAnimator.addAction(action);
	}

	@Override
	public void update(float dt) {
		
		// Advances the three actors that own the animations; present only reads their colour and
		// scale values.
		labelWrapper.act(dt);
		labelAnimator.act(dt);
		animator.act(dt);
		label.setFontScale(labelAnimator.getScaleY());
		label.setPosition(384, 512 + deltaY);
	}

	@Override
	public void present(MySpriteBatch batch, float dt) {
		if(inAnimation) {
			particles.update(dt);
			
			// Without the effect, the dark backdrop follows the plate alpha divided by 3, so it
			// never gets darker than one third opacity.
			if(!withEffect) manager.drawBlackBackground(animator.getColor().a / 3.0f);
			
			Color color = batch.getColor();
			batch.setColor(color.r, color.g, color.b, animator.getColor().a);
			if(withEffect) {
				particles.draw(batch);
				// Ties the first emitter's top transparency to the plate alpha, so the particles
				// fade out together with the plate.
				particles.getEmitters().get(0).getTransparency().setHigh(animator.getColor().a);
			}
	
			// The plate is centred on the 768 by 1024 area and scaled about its own centre. It
			// stops at 1 / 1.3 of its size when animator reaches scale 1.
			batch.draw(plate, (768 - plate.getRegionWidth()) / 2.0f, (1024 - plate.getRegionHeight()) / 2.0f + deltaY,
					plate.getRegionWidth() / 2.0f, plate.getRegionHeight() / 2.0f,
					plate.getRegionWidth(), plate.getRegionHeight(), 
					animator.getScaleX() / 1.3f, animator.getScaleY() / 1.3f, 0);
			// The text takes its alpha from labelAnimator and not from the plate, so it fades on
			// the text timeline.
			labelWrapper.draw(batch, labelAnimator.getColor().a);
			// Puts back the batch colour saved above, so later draws are not left with the popup
			// alpha.
			batch.setColor(color);
		}
	}

	@Override
	public void dispose() {
		
	}

	public String getText() {
		return animatedLabel.getText();
	}

	/**
	 * @return the listener
	 */
	public IAnimationEndListener getListener() {
		return listener;
	}

	/**
	 * @param listener the listener to set
	 */
	public void setListener(IAnimationEndListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets inAnimation to false, which makes present stop drawing, and sets the text timeline back
	 * to hidden and tiny.
	 */
	public void clearActions() {
		labelAnimator.getColor().a = 0.0f;
		inAnimation = false;
		labelAnimator.clearActions();
		labelAnimator.setPosition((600 - labelAnimator.getWidth()) / 2, -(1024 - labelAnimator.getHeight()) / 2 + deltaY);
		labelAnimator.setScale(0.01f);
		labelAnimator.clearActions();
	}

	public State getCurrentAction() {
		return currentAction;
	}

	public void setCurrentAction(State currentAction) {
		this.currentAction = currentAction;
	}
}
