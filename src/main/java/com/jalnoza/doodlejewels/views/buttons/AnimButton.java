/*
 * Touch button drawn from an idle and a pressed atlas region that lets one finger hold it at a
 * time and reports presses, drags and releases to an IButtonListener. Each touch handler converts
 * raw coordinates through ScreenManager, hit-tests with contains, and moves lastFingerId between
 * -1 (free) and the holding finger's id. present picks the region from isState or isStateShow and,
 * while a wobble started by setAnim runs, rocks the idle region each frame. Sounds go through
 * SoundManager and share one timestamp, so two plays within 300 ms collapse into one.
 */
package com.jalnoza.doodlejewels.views.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButton;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;

public class AnimButton extends InputAdapter implements IButton {

	/**
	 * Minimum gap in milliseconds between two button sounds; the check is strictly greater-than,
	 * so a sound exactly 300 ms after the last one is still skipped.
	 */
	private final int DELTA_TIME = 300;
	
	private boolean isState = false;
	private boolean isStateShow = false;
	private boolean isAnim = false;
	private float countTime = 0;
	private int count = 0;
	private float deltaT = 0.07f; //Time interval between rocking
	private float angle = 0; //Angle of skew
	
	private int lastFingerId;
	private int fingerId; //Finger that may not press the button by dragging onto it
	private long saveTime;
	
	private IButtonListener listener;
	
	private TextureAtlas.AtlasRegion button_0, button_1;
	private SoundName sound_1, sound_2;
	
	private float posX, posY; //Position to display at the screen
	private float layoutX, layoutY;  //Fixed layout
	private float deltaX_L, deltaX_R;
	private float deltaY_T, deltaY_B; //Deviation from the border polygon button
	private float width, height;
	
	public boolean stateDown = false, stateUp = false;
	
	public AnimButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, SoundName sound_1, SoundName sound_2, 
                      float posX, float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener) {
		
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

		// Hit box and draw size come from the idle region, falling back to the pressed one; with
		// neither, the box is only the delta margins.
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

	/**
	 * Starts a wobble of 5 degrees whose sign animation flips every 0.07 s.
	 */
	public void setAnim() {
		isAnim = true;
        countTime = 0;
        deltaT = 0.07f;
        angle = 5;
        count = 0;
	}

	public void animation(float delta) {
		countTime += delta;

        // Each flip resets the timer instead of subtracting deltaT, so leftover frame time is
        // dropped; after 15 flips, about 1.05 s, the wobble ends flat.
        if (countTime >= deltaT) {
        	countTime = 0;
        	angle = -angle;
        	count++;
        	
        	if (count >= 15) {
        		isAnim = false;
        		angle = 0;
        	}
        }
	}
	
	@Override
	public void present(SpriteBatch sb, float delta) {
		if (isAnim) {
			animation(delta);
		}
		
		if (!isState && !isStateShow) {
			if (button_0 != null) {
				// Rotation pivots on the region's center; only the idle image rocks, the pressed
				// image below is drawn unrotated.
				sb.draw(button_0, posX, posY, button_0.getRegionWidth()/2, button_0.getRegionHeight()/2, width, height, 1, 1, angle);
			}
		} else {
			if (button_1 != null) {
				sb.draw(button_1, posX, posY);
			}
		}
	}

	@Override
	public boolean touchDown(int x, int y, int id, int button) {
		x = ScreenManager.getScreenX(x);
		y = ScreenManager.getScreenY(y);
		if (contains(x, y)) {

			// A second finger landing while another holds the button is refused and the event is
			// not consumed.
			if (lastFingerId != -1) {
				return false;
			} else {
				isState = true;
				isAnim = false;
				angle = 0;
				lastFingerId = id;
				
				if (sound_1 != null) {
					if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
						SoundManager.play(sound_1);
						saveTime = System.currentTimeMillis();
					}
				}
				
				listener.onTouthDown();
				
				// Returning true marks the touch handled so it goes no further.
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
			isAnim = false;
			angle = 0;
			lastFingerId = id;
			
			if (sound_1 != null) {
				if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
					SoundManager.play(sound_1);
					saveTime = System.currentTimeMillis();
				}
			}
			listener.onTouthMoved();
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
		return false;
	}
	
	@Override
	public boolean touchUp(int x, int y, int id, int button) {
		x = ScreenManager.getScreenX(x);
		y = ScreenManager.getScreenY(y);
		if (contains(x, y)) {

			// A finger released over the button counts only if it is the one holding it; a release
			// outside by the holding finger just clears the press.
			if (lastFingerId != id) {
				return false;
			} else {
				isState = false;
				isAnim = false;
				angle = 0;
				
				lastFingerId = -1;

				if (sound_2 != null) {
					if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
						SoundManager.play(sound_2);
						saveTime = System.currentTimeMillis();
					}
				}
				
				listener.onTouthUp();
				
				return true;
			}
		} else if (lastFingerId == id) {
			isState = false;
			lastFingerId = -1;
			listener.offState();
		}
		return false;
	}

	/**
	 * Inclusive box widened by the four margins around the region; e.g. posX 100, width 50,
	 * deltaX_L 10, deltaX_R 5 accepts x from 90 to 155.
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
	 * Moves only the drawn and hit-tested position; layoutX and layoutY keep their own values.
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
    public void resetButton() {
    }

    @Override
    public void setAnim(float period, float delayTime) {
    }
}
