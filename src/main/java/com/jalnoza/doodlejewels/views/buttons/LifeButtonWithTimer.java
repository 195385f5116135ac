/*
 * A lives button drawn as one of two prebuilt scene2d groups: a timer view counting down to the
 * next life, or a full view showing a localized MAX text, chosen by drawTimer. Both views show the
 * same count set through setCount and shrink to 0.8 around their centre while pressed. The
 * countdown value comes from GameCurrencyManager, once at construction and then on each present
 * while the timer view is shown. Touches follow a single-finger press, drag-out and release cycle
 * reported to an IButtonListener, with an optional large-camera coordinate mapping.
 */
package com.jalnoza.doodlejewels.views.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.views.TimerLabel;

public class LifeButtonWithTimer extends ButtonActor {
	private final int DELTA_TIME = 300;

	private IButtonListener listener;
	private boolean enabled = true;
	private boolean isState = false;
	private boolean isStateShow = false;
	private int lastFingerId = -1;
	private int fingerId = -1;
	/**
	 * When true, touch coordinates come from ScreenManager.getLargeScreenX/Y instead of
	 * getScreenX/Y.
	 */
	private boolean largeCameraMode = false;
	private long saveTime = 0;
	private TextureAtlas.AtlasRegion button_0;
	private TextureAtlas.AtlasRegion button_1;
	private SoundName sound_1;
	private SoundName sound_2;
	private float posX, posY;
	private float deltaX_L, deltaX_R, deltaY_T, deltaY_B;
	private float width, height;

	private Group groupTimer;
	private Group groupFull;
	private Label textLabel;
	private Label numberLabel;
	private Label numberLabelFull;
	private boolean drawTimer = false;
	private TimerLabel timer;
	/**
	 * Starts at 0 and is not set by the constructor's setTime. The first present with the timer
	 * visible therefore pushes the time again unless it is 0.
	 */
	private int cacheTimeForNextLife;
	/**
	 * Reused by getPosition, so every caller gets the same instance, overwritten on each call.
	 */
	private Vector2 position = new Vector2();

	public boolean stateUp, stateDown;

	public LifeButtonWithTimer(TextureAtlas.AtlasRegion button_0, String text, BitmapFont font, SoundName sound_1, SoundName sound_2,
					   float posX, float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener) {
		this.listener = listener;
		this.button_0 = button_0;
		this.sound_1 = sound_1;
		this.sound_2 = sound_2;
		this.posX = posX;
		this.posY = posY;
		this.deltaX_L = deltaX_L;
		this.deltaX_R = deltaX_R;
		this.deltaY_T = deltaY_T;
		this.deltaY_B = deltaY_B;

		if (button_0 != null) {
			this.width = button_0.getRegionWidth();
			this.height = button_0.getRegionHeight();
		} else if (button_1 != null) {
			this.width = button_1.getRegionWidth();
			this.height = button_1.getRegionHeight();
		} else {
			this.width = 1;
			this.height = 1;
		}

		// setUpGroups creates timer and reads button_0's size directly, so it must run before
		// setTime and needs a non-null button_0.
		setUpGroups(text, font);

		timer.setTime(GameCurrencyManager.getInstance().getTimeForNextLife());
	}

	private void setUpGroups(String text, BitmapFont font) {
		groupTimer = new Group();
		// Each group spans the button region with its origin at the centre, so the 0.8 pressed
		// scale in present shrinks it about the middle.
		groupTimer.setBounds(0, 0, button_0.getRegionWidth(), button_0.getRegionHeight());
		groupTimer.setOrigin(button_0.getRegionWidth() / 2f, button_0.getRegionHeight() / 2f);
		Image back = new Image(button_0);
		groupTimer.addActor(back);
		timer = new TimerLabel(1, GameManager.getDefaultColor());
		Group timerGroup = new Group();
		// The timer is shown at 0.8 scale and placed at fixed offsets inside the button,
		// independent of the region's size.
		timerGroup.setScale(0.8f);
		timerGroup.addActor(timer);
		timerGroup.setOrigin(timer.getWidth() / 2f, timer.getHeight() / 2f);
		timer.setPosition(139f, 53f);
		groupTimer.addActor(timerGroup);

		// One white style serves both count labels; the timer view scales its count to 0.75, the
		// full view to 0.65.
		Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);

		numberLabel = new Label("", style);
		numberLabel.setPosition(69f, 66);
		numberLabel.setAlignment(Align.center);
		numberLabel.setFontScale(0.75f,0.75f);
		numberLabel.setText(text);
		groupTimer.addActor(numberLabel);


		groupFull = new Group();
		groupFull.setBounds(0, 0, button_0.getRegionWidth(), button_0.getRegionHeight());
		groupFull.setOrigin(button_0.getRegionWidth() / 2f, button_0.getRegionHeight() / 2f);
		Image back2 = new Image(button_0);
		groupFull.addActor(back2);

		numberLabelFull = new Label("", style);
		numberLabelFull.setPosition(69f, 66);
		numberLabelFull.setAlignment(Align.center);
		numberLabelFull.setFontScale(0.65f);
		numberLabelFull.setText(text);
		groupFull.addActor(numberLabelFull);


		// This label is added only to the full view and starts with the localized MAX string;
		// setText replaces it.
		Label.LabelStyle textStyle = new Label.LabelStyle(font, GameManager.getDefaultColor());

		textLabel = new Label("", textStyle);
		textLabel.setPosition(158f, 71);
		textLabel.setAlignment(Align.center);
		textLabel.setText(Language.getLocalized(Language.LocalizedString.MAX));
		textLabel.setFontScale(0.85f);
		groupFull.addActor(textLabel);
	}

	public void setText(String text) {
		textLabel.setText(text);
	}

	@Override
	public void present(SpriteBatch batch, float deltaTime) {
		if (drawTimer) {
			// Only the timer group is acted on; the full group is drawn without act.
			groupTimer.act(deltaTime);

			int time = GameCurrencyManager.getInstance().getTimeForNextLife();
			if (cacheTimeForNextLife != time) {
				timer.setTime(time);
				cacheTimeForNextLife = time;
			}

			// The pressed scale applies when either the touch state or the externally set show
			// state is on.
			groupTimer.setScale(isState == false && isStateShow == false ? 1 : 0.8f);
			groupTimer.draw(batch, 1);
		} else {
			groupFull.setScale(isState == false && isStateShow == false ? 1 : 0.8f);
			groupFull.draw(batch, 1);
		}
	}

	@Override
	public boolean touchDown(int x, int y, int fingerId, int button) {
		int screenX = ScreenManager.getScreenX(x);
		int screenY = ScreenManager.getScreenY(y);
		// Large mode replaces the values computed just above, recomputing them from the raw x and
		// y.
		if (largeCameraMode) {
			screenX = ScreenManager.getLargeScreenX(x);
			screenY = ScreenManager.getLargeScreenY(y);
		}

		if (contains(screenX, screenY) && lastFingerId == -1) {
			isState = true;
			lastFingerId = fingerId;
			if (sound_1 != null) {
				if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
					SoundManager.play(sound_1);
					saveTime = System.currentTimeMillis();
				}
			}
			listener.onTouthDown();
			return true;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int fingerId) {
		int screenX = ScreenManager.getScreenX(x);
		int screenY = ScreenManager.getScreenY(y);

		if (largeCameraMode) {
			screenX = ScreenManager.getLargeScreenX(x);
			screenY = ScreenManager.getLargeScreenY(y);
		}

		// Unlike ImageButton, moves are reported only for the finger that holds the button.
		if (contains(screenX, screenY) && lastFingerId == fingerId) {
			listener.onTouthMoved();
		} else if (contains(screenX, screenY) == false && lastFingerId == fingerId) {
			lastFingerId = -1;
			isState = false;
			if (sound_1 != null) {
				if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
					SoundManager.play(sound_1);
					saveTime = System.currentTimeMillis();
				}
			}

			listener.offState();
		}
		return false;
	}

	@Override
	public void resetButton() {
		// Clears the press without any listener callback. When sound_2 is set it can refresh
		// saveTime without playing, which silences sounds for the next 300 ms.
		isState = false;
		lastFingerId = -1;
		if (sound_2 != null) {
			if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
				saveTime = System.currentTimeMillis();
			}
		}
	}

	@Override
	public boolean touchUp(int x, int y, int fingerId, int button) {
		int screenX = ScreenManager.getScreenX(x);
		int screenY = ScreenManager.getScreenY(y);

		if (largeCameraMode) {
			screenX = ScreenManager.getLargeScreenX(x);
			screenY = ScreenManager.getLargeScreenY(y);
		}

		if (contains(screenX, screenY) && lastFingerId == fingerId) {
			isState = false;
			lastFingerId = -1;
			if (sound_2 != null) {
				if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
					SoundManager.play(sound_2);
					saveTime = System.currentTimeMillis();
				}
			}

			listener.onTouthUp();
			return true;
		} else {
			// When the holding finger is released outside the box, the press is cleared without a
			// click; listener.touchUp is still called for every non-click release.
			if (lastFingerId == fingerId) {
				isState = false;
				lastFingerId = -1;
			}
			listener.touchUp();
		}
		return false;
	}

	public boolean contains(int x, int y) {
		// The same inclusive box as ImageButton: the region widened by the four margins, using the
		// position from the last setPosition.
		if (x >= posX - deltaX_L && x <= posX + deltaX_R + width) {
			if (y >= posY - deltaY_B && y <= posY + deltaY_T + height) {
				return true;
			}
		}
		return false;
	}

	public boolean getState() {
		return isState;
	}

	@Override
	public void setState(boolean isState) {
		this.isState = isState;
	}

	public void setStateShow(boolean isStateShow) {
		this.isStateShow = isStateShow;
	}

	@Override
	public void setPosition(float x, float y) {
		this.posX = x;
		this.posY = y;
		// Group children use offsets relative to the group, so moving the groups moves the timer
		// and labels with them.
		groupTimer.setPosition(this.posX, this.posY);
		groupFull.setPosition(this.posX, this.posY);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void drawTimer(boolean draw) {
		drawTimer = draw;
	}

	public void setCount(int count) {
		// Both count labels are updated so that switching drawTimer shows the same number.
		numberLabel.setText("" + count);
		numberLabelFull.setText("" + count);
	}

	public Label getTextLabel() {
		return textLabel;
	}

	public void setLargeCameraMode(boolean largeCameraMode) {
		this.largeCameraMode = largeCameraMode;
	}

	@Override
	public Vector2 getPosition() {
		return  position.set(posX, posY);
	}

}
