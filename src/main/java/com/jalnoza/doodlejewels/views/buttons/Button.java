/*
 * Single-finger touch button drawn from an idle and a pressed atlas region, with no animation and
 * an optional debug outline of its hit box. Touch handlers map coordinates through ScreenManager,
 * test contains, and track the holding finger in lastFingerId (-1 when free); listener callbacks
 * and throttled SoundManager plays follow each state change. present draws button_1 while isState
 * or isStateShow is set, otherwise button_0.
 */
package com.jalnoza.doodlejewels.views.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButton;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;

public class Button extends InputAdapter implements IButton {

	/**
	 * Sound throttle window in milliseconds, shared by press and release sounds through saveTime.
	 */
	private final int DELTA_TIME = 300;
	
	private boolean isState = false;
	private boolean isStateShow = false;
		
	private int lastFingerId;
	private int fingerId; 
	private long saveTime;
	
	private IButtonListener listener;
	private ShapeRenderer shapeRenderer;
	
	private TextureAtlas.AtlasRegion button_0, button_1;
	private SoundName sound_1, sound_2;
	
	private float posX, posY; 
	private float layoutX, layoutY; //Fixed layout
	private float deltaX_L, deltaX_R;
	private float deltaY_T, deltaY_B; //Deviation from the polygon button
	private float width, height;
	
	public boolean stateDown = false, stateUp = false;

	/**
	 * When true the constructor creates a ShapeRenderer and present outlines the hit box each
	 * frame; present relies on that renderer existing whenever this is true.
	 */
	private boolean drawDebug = false;
	
	public Button(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, SoundName sound_1, SoundName sound_2, 
				  float posX, float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B,
				  IButtonListener listener) {
		
		this.listener = listener;
		lastFingerId = -1;
		fingerId = -1;
		saveTime = 0;
		
		this.button_0 = button_0;
		this.button_1 = button_1;
		this.sound_1 = sound_1;
		this.sound_2 = sound_2;
		
		this.posX = posX;
		this.posY = posY;
		layoutX = posX;
		layoutY = posY;
		
		this.deltaX_L = deltaX_L;
		this.deltaX_R = deltaX_R;
		this.deltaY_T = deltaY_T;
		this.deltaY_B = deltaY_B;

		if (button_0 != null) {
			width = this.button_0.getRegionWidth();
			height = this.button_0.getRegionHeight();
		} else if (button_1 != null) {
			width = this.button_1.getRegionWidth();
			height = this.button_1.getRegionHeight();
		} else {
			width = 0;
			height = 0;
		}

		if (drawDebug) {
			shapeRenderer = new ShapeRenderer();
		}
	}
	
	public float getLayoutX() {
		return layoutX;
	}
	
	public void setLayoutX(float newLayout) {
		layoutX = newLayout;
	}
	
	public float getLayoutY() {
		return layoutY;
	}
	
	public void setLayoutY(float newLayout) {
		layoutY = newLayout;
	}

	public void setFingerId(int id) {
		fingerId = id;
	}

	@Override
	public void present(SpriteBatch sb, float delta) {
		if (!isState && !isStateShow) {
			if (button_0 != null) {
				sb.draw(button_0, posX, posY);
			}
		} else {
			if (button_1 != null) {
				sb.draw(button_1, posX, posY);
			}
		}

		if (drawDebug) {
			// The batch is ended before the ShapeRenderer begins and restarted afterwards, because
			// libGDX cannot have both drawing at once; the caller still sees the batch begun.
			sb.end();
			shapeRenderer.setProjectionMatrix(sb.getProjectionMatrix());
			shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

			shapeRenderer.setColor(1, 0, 0, 1);
			// The outline matches contains exactly: lower-left corner pushed out by the left and
			// bottom margins, size equal to the region plus both margins on each axis.
			shapeRenderer.box(posX - deltaX_L, posY - deltaY_B, 0, width + deltaX_L + deltaX_R, height + deltaY_T + deltaY_B, 0);

			shapeRenderer.end();

			sb.begin();
		}
	}
	
	@Override
	public boolean touchDown(int x, int y, int id, int button) {
		x = ScreenManager.getScreenX(x);
		y = ScreenManager.getScreenY(y);
		if (contains(x, y)) {

			// Only one finger holds the button; a new touch while it is held is ignored and passed
			// on.
			if (lastFingerId != -1) {
				return false;
			} else {
				isState = true;
				lastFingerId = id;
				
				if (sound_1 != null) {
					if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
						SoundManager.play(sound_1);
						saveTime = System.currentTimeMillis();
					}
				}
				
				listener.onTouthDown();
				
				// A true return marks the touch handled so it stops here.
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean touchDragged(int x, int y, int id) {
		x = ScreenManager.getScreenX(x);
		y = ScreenManager.getScreenY(y);
		if (contains(x, y) && lastFingerId == id) {
			listener.onTouthMoved();
		} else if (contains(x, y) && lastFingerId == -1 && id != fingerId) {
			isState = true;
			lastFingerId = id;
			
			if (sound_1 != null) {
				if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
					SoundManager.play(sound_1);
					saveTime = System.currentTimeMillis();
				}
			}
			listener.onState();
		} else if (!contains(x, y) && lastFingerId == id) {
			isState = false;
			lastFingerId = -1;
			
			if (sound_1 != null) {
				if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
					SoundManager.play(sound_1);
					saveTime = System.currentTimeMillis();
				}
			}
			listener.offState();
		}
		// Drag events are never consumed.
		return false;
	}
	
	@Override
	public boolean touchUp(int x, int y, int id, int button) {
		x = ScreenManager.getScreenX(x);
		y = ScreenManager.getScreenY(y);
		// Unlike the drag-out path, this release calls no listener and plays no sound.
		if (!contains(x, y) && lastFingerId == id) {
			isState = false;
			lastFingerId = -1;
		}
		if (contains(x, y)) {

			// A release counts only from the holding finger and only inside the button; releasing
			// outside only clears lastFingerId and the pressed state, with no touch-up event.
			if (lastFingerId != id) {
				return false;
			} else {
				isState = false;
				lastFingerId = -1;

				// sound_2 marks a completed click; it is skipped when this button played any sound
				// less than 300 ms earlier.
				if (sound_2 != null) {
					if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
						SoundManager.play(sound_2);
						saveTime = System.currentTimeMillis();
					}
				}
				
				listener.onTouthUp();
				
				return true;
			}
		}
		return false;
	}

	/**
	 * Inclusive box around the region widened by deltaX_L/deltaX_R and deltaY_B/deltaY_T; with
	 * zero width and height from missing regions it spans only the margins.
	 */
	public boolean contains(int x, int y) {
		if ((x >= posX - deltaX_L) && (x <= posX + deltaX_R + width)
		 && (y >= posY - deltaY_B) && (y <= posY + deltaY_T + height)) {
			return true;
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
	
	public void setStateShow(boolean isState) {
		isStateShow = isState;
	}

	/**
	 * Moves the drawn and tested position only; layoutX and layoutY are unchanged.
	 */
	@Override
	public void setPosition(float posX, float posY) {
		this.posX = posX;
		this.posY = posY;
	}

    @Override
    public Vector2 getPosition() {
        return null;
    }

    @Override
    public void drawWithScale(SpriteBatch sb, float scale) {
    }

    @Override
    public InputAdapter getInputAdapter() {
        return this;
    }

    @Override
    public void setAnim(float period, float delayTime) {
    }

	@Override
	public void resetButton() {

	}
}
