/*
 * A touch button that draws one of two atlas regions depending on whether it is pressed, with a
 * centred text label and an optional icon over it. Raw touch coordinates are converted through
 * ScreenManager and tested against the button's region padded by four per-side margins; results
 * are passed on to an IButtonListener. One finger at a time owns the button: touchDown records its
 * id, and a drag out of the box or a release inside it by that id frees the button. The pressed
 * look is shown when either isState (driven by touches) or isStateShow (set from outside) is true.
 * Press and release sounds share one timestamp, so a sound that follows another within 300 ms is
 * skipped.
 */
package com.jalnoza.doodlejewels.views.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;

public class ImageButton extends ButtonActor {
	public final boolean drawDebug = false;
	private ShapeRenderer shapeRenderer;

	/**
	 * Pixel offsets of textLabel_1 from textLabel_0, applied in both the constructor and
	 * setPosition.
	 */
	private final int DOWN_X = 3;
	private final int DOWN_Y = -4;
	private final float DOWN_SCALE = 1f;
	/**
	 * Minimum gap in milliseconds between two sounds, measured against saveTime.
	 */
	private final int DELTA_TIME = 300;

	private IButtonListener listener;
	private boolean isState = false;
	private boolean isStateShow = false;
	/**
	 * -1 means no finger holds the button; otherwise it is the pointer id that pressed it in
	 * touchDown.
	 */
	private int lastFingerId = -1;
	/**
	 * Set only through setFingerId and read only in touchDragged, where it silences move callbacks
	 * for that finger while the button is free.
	 */
	private int fingerId = -1;
	private long saveTime = 0;
	private TextureAtlas.AtlasRegion button_0;
	private TextureAtlas.AtlasRegion button_1;
	private TextureAtlas.AtlasRegion image;
	private SoundName sound_1;
	private SoundName sound_2;
	private float posX, posY;
	/**
	 * These start at the constructor position, but setPosition does not change them; only their
	 * own setters do.
	 */
	private float layoutX, layoutY;
	private int dX, dY;
	/**
	 * Margins that widen the hit box past the region on the left, right, top and bottom; deltaX_L
	 * and deltaY_B also shift the icon.
	 */
	private float deltaX_L, deltaX_R, deltaY_T, deltaY_B;
	private float width, height;
	private int buttonId = 0;

	private Label textLabel_0, textLabel_1;
	private float scale;

	public boolean stateUp, stateDown;

	public ImageButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, String text, BitmapFont font, float scale, int dX, int dY, boolean fitText, Color COLOR1,
	                   Color COLOR2, SoundName sound_1, SoundName sound_2, float posX, float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener) {
		this.listener = listener;
		this.button_0 = button_0;
		this.button_1 = button_1;
		this.sound_1 = sound_1;
		this.sound_2 = sound_2;
		this.posX = posX;
		this.posY = posY;
		this.layoutX = posX;
		this.layoutY = posY;
		this.dX = dX;
		this.dY = dY;
		this.deltaX_L = deltaX_L;
		this.deltaX_R = deltaX_R;
		this.deltaY_T = deltaY_T;
		this.deltaY_B = deltaY_B;

		// The size comes from the released region, or else the pressed one, or else falls back to
		// 1x1 so the label and hit-box maths still have a size.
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

		Label.LabelStyle style = new Label.LabelStyle(font, COLOR1);
		Label.LabelStyle style2 = new Label.LabelStyle(font, COLOR2);

		this.textLabel_0 = new Label("", style);
		// The label is anchored at the button centre plus dX, dY. For example, posX 100, width 200
		// and dX 5 give x = 205.
		this.textLabel_0.setPosition(this.posX + this.width * 0.5f + dX, this.posY + this.height * 0.5f + dY);
		this.textLabel_0.setAlignment(Align.center);
		this.textLabel_0.setFontScale(1f * 1, 1f);
		this.textLabel_0.setText(text);

		this.textLabel_1 = new Label("", style2);
		// The second label sits at the same spot moved by DOWN_X and DOWN_Y, that is 3 px right
		// and 4 px down.
		this.textLabel_1.setPosition(this.posX + this.width * 0.5f + dX + DOWN_X, this.posY + this.height * 0.5f + dY + DOWN_Y);
		this.textLabel_1.setAlignment(Align.center);
		this.textLabel_1.setText(text);

		this.scale = scale;
		if (fitText == true) {
			// shrink the text only when its glyph advances exceed scale * button width
			this.scale = 1f;

			float textLength = 0;
			// Characters with no glyph in the font add nothing. The width is the plain sum of
			// xadvance values, ignoring font scale and kerning.
			for (int i = 0; i < textLabel_0.getText().length(); i++) {
				if (this.textLabel_0.getStyle().font.getData().getGlyph(this.textLabel_0.getText().charAt(i)) != null)
					textLength += this.textLabel_0.getStyle().font.getData().getGlyph(this.textLabel_0.getText().charAt(i)).xadvance;
			}

			// Worked example: width 200, scale 0.8, text 250 px wide; 250 > 160, so the scale
			// becomes 0.8 * 200 / 250 = 0.64. Text up to 160 px keeps scale 1.
			if (textLength > scale * this.width)
				this.scale = scale * this.width / textLength;
		}

		// Without fitText the scale argument is used as given; both labels always get the same
		// scale.
		this.textLabel_0.setFontScale(this.scale, this.scale);
		this.textLabel_1.setFontScale(this.scale * 1f, this.scale * 1f);
	}

	public ImageButton(TextureAtlas.AtlasRegion image, TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, String text, BitmapFont font, float scale, int dX, int dY,
	                   boolean fitText, Color COLOR1,
	                   Color COLOR2, SoundName sound_1, SoundName sound_2, float posX, float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, int buttonId, IButtonListener listener) {
		this(button_0, button_1, text, font, scale, dX, dY, fitText, COLOR1, COLOR2, sound_1, sound_2, posX, posY, deltaX_L, deltaX_R, deltaY_T,
				deltaY_B, listener);

		this.buttonId = buttonId;
		this.image = image;
	}

	@Override
	public float getLayoutX() {
		return this.layoutX;
	}

	public void setLayoutX(float layoutX) {
		this.layoutX = layoutX;
	}

	@Override
	public float getLayoutY() {
		return this.layoutY;
	}

	public void setLayoutY(float layoutY) {
		this.layoutY = layoutY;
	}

	@Override
	public float getWidth() {
		return this.width;
	}

	@Override
	public float getHeight() {
		return this.height;
	}

	public void setFingerId(int fingerId) {
		this.fingerId = fingerId;
	}

	@Override
	public void drawWithScale(SpriteBatch batch, float scale) {
		// Released: button_0 is scaled about its centre by the given scale. Pressed: button_1 uses
		// the same scale, or button_0 is drawn at a fixed 0.8 if button_1 is absent.
		if (isState == false && isStateShow == false) {
			if (button_0 != null)
				batch.draw(button_0, posX, posY, button_0.getRegionWidth() / 2f,
						button_0.getRegionHeight() / 2f, button_0.getRegionWidth(), button_0.getRegionHeight(), scale, scale, 0);
		} else {
			if (button_1 != null)
				batch.draw(button_1, posX, posY, button_1.getRegionWidth() / 2, button_1.getRegionHeight() / 2,
						button_1.getRegionWidth(), button_1.getRegionHeight(), scale, scale, 0);
			else
				batch.draw(button_0, posX, posY, button_0.getRegionWidth() / 2, button_0.getRegionHeight() / 2,
						button_0.getRegionWidth(), button_0.getRegionHeight(), 0.8f, 0.8f, 0);
		}
	}

	@Override
	public void present(SpriteBatch batch, float deltaTime) {
		// Only the released view draws textLabel_0, and only when button_0 exists; the pressed
		// view draws the region and icon without text.
		if (isState == false && isStateShow == false) {
			if (button_0 != null) {
				batch.draw(button_0, posX, posY,
						button_0.getRegionWidth() / 2, button_0.getRegionHeight() / 2,
						button_0.getRegionWidth(), button_0.getRegionHeight(),
						this.getScaleX(), this.getScaleY(), 0);

				textLabel_0.draw(batch, 1);

				// The icon is centred inside button_0's region and then moved by deltaX_L and
				// deltaY_B.
				if (image != null)
					batch.draw(image, posX + deltaX_L + (button_0.getRegionWidth() - image.getRegionWidth()) / 2f,
							posY + deltaY_B + (button_0.getRegionHeight() - image.getRegionHeight()) / 2f);
			}
		} else {
			if (button_1 != null) {
				batch.draw(button_1, posX, posY,
						button_1.getRegionWidth() / 2, button_1.getRegionHeight() / 2,
						button_1.getRegionWidth(), button_1.getRegionHeight(),
						1, 1, 0);
			} else {
				batch.draw(button_0, posX, posY,
						button_0.getRegionWidth() / 2, button_0.getRegionHeight() / 2,
						button_0.getRegionWidth(), button_0.getRegionHeight(),
						getScaleX() * 0.8f, getScaleY() * 0.8f, 0);
			}

			if (image != null)
				batch.draw(image, posX + deltaX_L + (button_0.getRegionWidth() - image.getRegionWidth()) / 2f,
						posY + deltaY_B + (button_0.getRegionHeight() - image.getRegionHeight()) / 2f,
						image.getRegionWidth() / 2,
						image.getRegionHeight() / 2,
						image.getRegionWidth(), image.getRegionHeight(), 0.8f, 0.8f, 0);
		}
	}

	@Override
	public boolean touchDown(int x, int y, int fingerId, int button) {
		// Converted first so that contains compares in the same units as posX and posY.
		x = ScreenManager.getScreenX(x);
		y = ScreenManager.getScreenY(y);

		// While one finger holds the button, presses by any other finger fall through and return
		// false.
		if (contains(x, y) && lastFingerId == -1) {
			isState = true;
			lastFingerId = fingerId;
			if (sound_1 != null) {
				// saveTime is shared by all three sound sites. For example, a press at t=1000
				// plays, while a drag-out at t=1200 is silent because 200 <= 300.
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
		x = ScreenManager.getScreenX(x);
		y = ScreenManager.getScreenY(y);

		// Moves are reported for the holding finger, or for any finger except this.fingerId while
		// the button is free; other moves are ignored.
		if (contains(x, y) && lastFingerId == fingerId) {
			listener.onTouthMoved();
		} else if (contains(x, y) && lastFingerId == -1) {
			if (fingerId == this.fingerId)
				;
			else
				listener.onTouthMoved();
		} else if (contains(x, y) == false && lastFingerId == fingerId) {
			// Dragging the holding finger out of the box drops the press, plays the press sound
			// again and reports offState instead of onTouthUp.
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
	public boolean touchUp(int x, int y, int fingerId, int button) {
		// Only a release inside the box by the holding finger counts as a click. Every other
		// release reaches listener.touchUp and leaves lastFingerId and isState as they are.
		if (contains(ScreenManager.getScreenX(x), ScreenManager.getScreenY(y)) && lastFingerId == fingerId) {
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
			listener.touchUp();
		}
		return false;
	}

	public boolean contains(int x, int y) {
		// The bounds are inclusive. For example, posX 100, deltaX_L 10, deltaX_R 20 and width 200
		// accept x from 90 to 320.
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

	public boolean getStateShow() {
		return isStateShow;
	}

	public void setStateShow(boolean isStateShow) {
		this.isStateShow = isStateShow;
	}

	@Override
	public void setPosition(float x, float y) {
		// The labels move with the button so they stay centred; layoutX and layoutY are left
		// unchanged.
		this.posX = x;
		this.posY = y;
		this.textLabel_0.setPosition(this.posX + this.width * 0.5f + dX, this.posY + this.height * 0.5f + dY);
		this.textLabel_1.setPosition(this.posX + this.width * 0.5f + dX + DOWN_X, this.posY + this.height * 0.5f + dY + DOWN_Y);
	}

	@Override
	public Vector2 getPosition() {
		// A fresh Vector2 is built on each call, so callers may keep or change it.
		return new Vector2(this.posX, this.posY);
	}

	public int getButtonId() {
		return buttonId;
	}

	public void setButtonId(int buttonId) {
		this.buttonId = buttonId;
	}

	public TextureAtlas.AtlasRegion getButton_0() {
		return button_0;
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	@Override
	public InputAdapter getInputAdapter() {
		return null;
	}

	@Override
	public void resetButton() {
	}

	@Override
	public void setAnim(float delta, float time) {

	}
}
