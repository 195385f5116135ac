/*
 * Hosts a vertically scrolling scene whose content lives in a ScrollView, forwarding gestures from
 * a GestureDetector to that view and drawing two looping particle effects that move with the
 * scroll. Each frame present calls update, which advances the scroll, measures how far its visual
 * offset moved since the last frame and shifts the live particles by the same amount. Horizontal
 * flings can be turned into left or right events through a DirectionListener, and the
 * scrollEnabled flag gates the gesture callbacks.
 */
package com.jalnoza.doodlejewels.controller.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.scenes.levels.Zone;
import com.jalnoza.doodlejewels.models.enums.SceneName;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IListObject;
import com.jalnoza.doodlejewels.models.interfaces.IScrollListener;
import com.jalnoza.doodlejewels.models.objects.FixedParticleEffect;
import com.jalnoza.doodlejewels.models.objects.FixedParticleEmitter;
import com.jalnoza.doodlejewels.tools.UIManager;
import com.jalnoza.doodlejewels.views.ScrollView;

public class SScrollBased extends AScene implements InputProcessor, GestureDetector.GestureListener {
	private ScrollView scroll;
	private UIManager uiManager;
	private IScrollListener listener;
	private boolean scrollEnabled = true;
	private FixedParticleEffect peTopScreen;
	private FixedParticleEffect peBottomScreen;
	private float peTopX;
	private float peTopY;

	private float peBottomX;
	private float peBottomY;
	/**
	 * Visual scroll offset seen at the end of the previous update, used to derive each frame's
	 * particle shift.
	 */
	private float prevScrollY = 0;
	private DirectionListener directionListener;

	private GestureDetector gestureDetector = new GestureDetector(this);

	public SScrollBased(GameManager gm, float width, float height, boolean floatX, float scrollHeight) {
		super(gm);
		this.scroll = new ScrollView( width,  height,  true,  scrollHeight,  gm.getCamera(),  listener);
		uiManager = createUIManager();
		// Subclasses that override this hook run it before their own field initializers, so it
		// cannot rely on their fields yet.
		addContentToScroll();
	}

	public void setupScroll() {
		getInputMultiplexer().addProcessor(gestureDetector);
	}

	public void setupInputMultiplexerForScroll() {
		getInputMultiplexer().addProcessor(gestureDetector);
		setupInputMultiplexerWithProcessor(this);
	}

	/**
	 * Must run before update, drawParticles or dispose, which use both effects without null
	 * checks.
	 */
	public void initParicles() {
		peTopScreen = new FixedParticleEffect();
		peTopScreen.load(Gdx.files.internal("gfx/Effects/Particles/Menu/game_view_fireflyes.p"), RBaseLoader.particlesAtlas);
		peTopX = 384;
		peTopY = 1024;
		peTopScreen.getEmitters().first().setPosition(peTopX, peTopY);
		peTopScreen.scaleEffect(1);
		peTopScreen.start();

		// The bottom effect is built from the top one, then moved to its own emitter position
		// below the top one.
		peBottomScreen = new FixedParticleEffect(peTopScreen);
		peBottomX = 384;
		peBottomY = -50;
		peBottomScreen.getEmitters().first().setPosition(peBottomX, peBottomY);
		peBottomScreen.scaleEffect(1);
		peBottomScreen.start();
	}

	public static void playSelectionLevelSound(boolean levelsScroll, int numWorld) {
		final Zone zone = Zone.getZoneWithNumber(numWorld);

		// A zone with no case here plays no sound.
		switch (zone) {
			case WOOD:
				SoundManager.play(SoundName.LEVEL_SELECTION_WOOD_0);
				break;
			case STONE:
				SoundManager.play(SoundName.LEVEL_SELECTION_STONE_0);
				break;
			case PAPER:
				SoundManager.play(SoundName.LEVEL_SELECTION_PAPER_0);
				break;
			case MOSS:
				SoundManager.play(SoundName.LEVEL_SELECTION_STONE_1);
				break;
			case BAROCCO:
				SoundManager.play(SoundName.LEVEL_SELECTION_STONE_2);
				break;
			case UFO:
				SoundManager.play(SoundName.LEVEL_SELECTION_MOSS);
				break;
			case SPACE:
				SoundManager.play(SoundName.LEVEL_SELECTION_FUTURE);
				break;
			case TECHNO:
				SoundManager.play(SoundName.LEVEL_SELECTION_ELECTRONIC);
				break;
			case LAS_VEGAS:
				SoundManager.play(SoundName.LEVEL_SELECTION_RETRO);
				break;
			case CANDY:
				SoundManager.play(SoundName.LEVEL_SELECTION_CANDY);
				break;
		}
	}

	public void drawParticles() {
		peTopScreen.draw(getBatch());
		peBottomScreen.draw(getBatch());
		// Completed effects are reset after drawing so both keep looping.
		if (peTopScreen.isComplete()) {
			peTopScreen.reset();
		}
		if (peBottomScreen.isComplete()) {
			peBottomScreen.reset();
		}
	}

	// While the scroll animates, live particles are shifted along with it
	public void updateParticles(FixedParticleEffect particleEffect, float delta, float dy) {
		for (FixedParticleEmitter emitter : particleEffect.getEmitters()) {
			emitter.update(delta);
			// Particles are shifted only while the scroll animates, so idle scrolling leaves them
			// where the emitter placed them.
			if (getScroll().isAnimating()) {
				float yScale = 1;
				for (int i = 0; i < emitter.particles.length; i++) {
					if (emitter.particles[i] != null) {
						emitter.particles[i].translateY(yScale * dy);
					}
				}
			}
		}
	}

	public void add(IListObject object) {
		scroll.addObject(object);
	}

	public void scrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	public UIManager createUIManager() {
		UIManager manager = new UIManager();
		manager.readLayoutDataFrom("layout/ui.json");

		return manager;
	}

	public void update(float delta) {
		scroll.update(delta);
		// Scroll is updated first so the offset reflects this frame; e.g. a previous offset of 100
		// and a current one of 130 give dy 30, moving every live particle up by 30.
		float dy =  getScroll().getVisualAmountY() - prevScrollY;
		prevScrollY = getScroll().getVisualAmountY();
		updateParticles(peTopScreen, delta, dy);
		updateParticles(peBottomScreen, delta, dy);
	}

	public void present(float delta) {
		update(delta);

		scroll.present(getBatch(), delta);
	}

	@Override
	public void dispose() {
		scroll.dispose();
		peTopScreen.dispose();
		peBottomScreen.dispose();
		// After disposal the particle fields are null, so the scene cannot update or draw
		// particles again.
		peTopScreen = null;
		peBottomScreen = null;
	}

	@Override
	public boolean keyDown(int keycode) {
		// Returning false leaves the key event for any later processors in the multiplexer.
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
			gm.setNewScene(SceneName.MAIN_SCENE, 0);
		}
		return false;
	}

	public InputMultiplexer getMultiplexer() {
		return getInputMultiplexer();
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Raw pointer coordinates are converted through ScreenManager before reaching the scroll,
		// while the gesture callbacks below forward their coordinates unchanged. This call runs
		// even when scrolling is disabled.
		screenX = ScreenManager.getScreenX(screenX);
		screenY = ScreenManager.getScreenY(screenY);
		scroll.touchUp(screenX, screenY, pointer, button);
		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		if (scrollEnabled) scroll.touchDown(x, y, pointer, button);
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		if (scrollEnabled) scroll.tap( x, y,count, button);
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		if (scrollEnabled) {
			if (directionListener != null) {
				// A fling counts as horizontal only when its x speed beats its y speed and exceeds
				// 250: vx 400 with vy -100 calls onRight, while vx 200 triggers nothing.
				if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 250) {
					if (velocityX > 0) {
						directionListener.onRight();
					} else {
						directionListener.onLeft();
					}
				}
			} else scroll.fling(velocityX, velocityY * 0.6f, button);
		}
		return false;
	}

	public void addContentToScroll() {
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		if (scrollEnabled) scroll.pan(x, y, deltaX, deltaY);
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		if (scrollEnabled) scroll.panStop(x, y, pointer, button);
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	public ScrollView getScroll() {
		return scroll;
	}

	public void setScroll(ScrollView scroll) {
		this.scroll = scroll;
	}

	public UIManager getUiManager() {
		return uiManager;
	}

	public void setUiManager(UIManager uiManager) {
		this.uiManager = uiManager;
	}

	public IScrollListener getListener() {
		return listener;
	}

	public void setListener(IScrollListener listener) {
		this.listener = listener;
		// The listener is also pushed into the current ScrollView, so a view installed later
		// through setScroll does not receive it automatically.
		scroll.setListener(listener);
	}

	public boolean isScrollEnabled() {
		return scrollEnabled;
	}

	public FixedParticleEffect getPeTopScreen() {
		return peTopScreen;
	}

	public void setPeTopScreen(FixedParticleEffect peTopScreen) {
		this.peTopScreen = peTopScreen;
	}

	public FixedParticleEffect getPeBottomScreen() {
		return peBottomScreen;
	}

	public void setPeBottomScreen(FixedParticleEffect peBottomScreen) {
		this.peBottomScreen = peBottomScreen;
	}

	public float getPrevScrollY() {
		return prevScrollY;
	}

	public interface DirectionListener {
		void onLeft();

		void onRight();
	}

	public DirectionListener getDirectionListener() {
		return directionListener;
	}

	public void setDirectionListener(DirectionListener directionListener) {
		this.directionListener = directionListener;
	}

	//Input Processor which we do not use
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {

	}
}
