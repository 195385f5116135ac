/*
 * Single-finger touch button that draws its pressed region while held and its idle region
 * otherwise, reporting press, drag and release to an IButtonListener without any sounds.
 * Coordinates are converted with ScreenManager, tested against a margin-widened box, and the
 * holding finger is tracked in lastFingerId, -1 meaning free. Every handler returns false, so
 * touches always continue to other input processors even when they press this button.
 */
package com.jalnoza.doodlejewels.views.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.models.interfaces.IButton;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;

public class ButtonJs extends InputAdapter implements IButton {
	private boolean isState = false;
		
	/**
	 * -1 when no finger holds the button; otherwise the pointer id that pressed it or slid onto
	 * it.
	 */
	private int lastFingerId;
	private IButtonListener listener;
	private ShapeRenderer shapeRenderer;
	
	private TextureAtlas.AtlasRegion button_0, button_1;
	
	private float posX, posY; //Position to display at the screen
	private float layoutX, layoutY;  //Fixed layout
	private float deltaX_L, deltaX_R;
	private float deltaY_T, deltaY_B; //Deviation from the border polygon button
	private float width, height;
	
	public boolean stateDown = false, stateUp = false;

	public final boolean drawDebug = false;
	
	public ButtonJs(GameManager gameManager, TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1,
					float posX, float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B,
					IButtonListener listener) {
		lastFingerId = -1;
		this.listener = listener;
		this.button_0 = button_0;
		this.button_1 = button_1;
		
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

		// posX/posY give the button's center
		this.posX = posX - width/2;
		this.posY = posY - height/2;
	}

	@Override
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

	@Override
	public void present(SpriteBatch sb, float delta) {

		if (isState) {

			if (button_1 != null) {
				sb.draw(button_1, posX, posY);
			}
			
		} else {
			
			if (button_0 != null) {
				sb.draw(button_0, posX, posY);
			}

		}
	}
	
	@Override
	public boolean touchDown(int x, int y, int id, int button) {
		x = ScreenManager.getScreenX(x);
		y = ScreenManager.getScreenY(y);
		// A touch only presses when no finger already holds the button.
		if (lastFingerId == -1 && contains(x, y)) {
			isState = true;
			lastFingerId = id;

			listener.onTouthDown();
		}
		return false;
	}
	
	@Override
	public boolean touchDragged(int x, int y, int id) {
		x = ScreenManager.getScreenX(x);
		y = ScreenManager.getScreenY(y);
		if (lastFingerId == id && contains(x, y)) {
			listener.onTouthMoved();
		} else if (lastFingerId == -1 && contains(x, y)) {
			isState = true;
			lastFingerId = id;
			
			listener.onTouthMoved();
		} else if (lastFingerId == id && !contains(x, y)) {
			isState = false;
			lastFingerId = -1;
			
			listener.offState();
		}
		return false;
	}
	
	@Override
	public boolean touchUp(int x, int y, int id, int button) {
		x = ScreenManager.getScreenX(x);
		y = ScreenManager.getScreenY(y);
		// A release counts only from the holding finger inside the box; any other release leaves
		// the state as it is.
		if (lastFingerId == id && contains(x, y)) {
			isState = false;
			lastFingerId = -1;

			listener.onTouthUp();
		}
		return false;
	}


	/**
	 * Inclusive box from the lower-left corner widened by the margins; e.g. posX 160, width 80,
	 * deltaX_L and deltaX_R of 10 accept x from 150 to 250.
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

	}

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
