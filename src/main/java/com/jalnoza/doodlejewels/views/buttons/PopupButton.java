/*
 * Implements a simpler two-image touch button that is itself an InputAdapter, so getInputAdapter
 * hands back the button to be registered for input events. A finger claims it in touchDown, or by
 * sliding onto it in touchDragged, and is tracked in lastFingerId. Dragging off or lifting that
 * finger releases the button and notifies the IButtonListener. present draws the pressed region
 * while isState or isStateShow is set, and sounds play on every press, slide-in and release with
 * no throttle.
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

public class PopupButton extends InputAdapter implements IButton {
    private ShapeRenderer shapeRenderer;

    public boolean stateDown;
    public boolean stateUp;

    public final boolean drawDebug = false;

    private boolean isState = false;
    private boolean isStateShow = false;

    private int lastFingerId = -1;
    /**
     * Pointer id set through setFingerId; touchDragged never lets this pointer claim the button by
     * sliding onto it.
     */
    private int fingerId = -1;

    private IButtonListener listener;

    private TextureAtlas.AtlasRegion button_0, button_1;
    private SoundName sound_1, sound_2;

    private float posX, posY;
    private float layoutX, layoutY;

    private float deltaX_L, deltaX_R, deltaY_T, deltaY_B;
    private float width, height;

    public PopupButton(TextureAtlas.AtlasRegion b_0, TextureAtlas.AtlasRegion b_1, SoundName sound_1, SoundName sound_2, float x, float y,
                       float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener) {
        super();

        this.listener = listener;
        this.button_0 = b_0;
        this.button_1 = b_1;
        this.sound_1 = sound_1;
        this.sound_2 = sound_2;
        this.posX = x;
        this.posY = y;

        this.layoutX = x;
        this.layoutY = y;

        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;

        // With neither region the size is 0, leaving only the margins as the hit area.
        if (b_0 != null) {
            this.width = this.button_0.getRegionWidth();
            this.height = this.button_0.getRegionHeight();
        } else if (b_1 != null) {
            this.width = this.button_1.getRegionWidth();
            this.height = this.button_1.getRegionHeight();
        } else {
            this.width = 0;
            this.height = 0;
        }
    }

    public float getLayoutX() {
        return layoutX;
    }

    public void setLayoutX(float layoutX) {
        this.layoutX = layoutX;
    }

    public float getLayoutY() {
        return layoutY;
    }

    public void setLayoutY(float layoutY) {
        this.layoutY = layoutY;
    }

    public void setFingerId(int id) {
        fingerId = id;
    }

    @Override
    public void drawWithScale(SpriteBatch batch, float scale) {

    }

    /**
     * Draws at natural size; when the selected region is null nothing is drawn.
     */
    public void present(SpriteBatch batch, float scale) {
        if (!isState && !isStateShow) {
            if (button_0 != null) {
                batch.draw(button_0, posX, posY);
            }
        } else {

            if (button_1 != null) {
                batch.draw(button_1, posX, posY);
            }
        }
    }

    /**
     * Only an idle button, with lastFingerId at -1, can be claimed; the press sound and
     * onTouthDown follow.
     */
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        if (contains(ScreenManager.getScreenX(screenX), ScreenManager.getScreenY(screenY)) && lastFingerId == -1) {

            isState = true;
            lastFingerId = pointer;

            if (sound_1 != null) {
                SoundManager.play(sound_1);
            }
            listener.onTouthDown();

            return true;
        }

        return false;
    }

    /**
     * Three cases for a converted drag point: the holding finger inside keeps calling
     * onTouthMoved; a free button is captured by any finger sliding in except fingerId, which
     * plays sound_1; the holding finger leaving frees the button and calls offState. Handled cases
     * return true to consume the event.
     */
    public boolean touchDragged(int x, int y, int pointer) {
        int rX = ScreenManager.getScreenX(x);
        int rY = ScreenManager.getScreenY(y);

        if (contains(rX, rY) && lastFingerId == pointer) {
            listener.onTouthMoved();

            return true;
        } else if (contains(rX, rY) && lastFingerId == -1 && pointer != fingerId) {

            isState = true;
            lastFingerId = pointer;

            if (sound_1 != null) {
                SoundManager.play(sound_1);
            }
            listener.onTouthMoved();

            return true;
        } else if (!contains(rX, rY) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;

            if (sound_1 != null) {
                SoundManager.play(sound_1);
            }
            listener.offState();

            return true;
        }

        return false;
    }

    /**
     * The holding finger lifting inside plays sound_2 and calls onTouthUp, while lifting outside
     * frees the button silently through offState. Either way the button is released; other
     * pointers get false.
     */
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        if (contains(ScreenManager.getScreenX(screenX), ScreenManager.getScreenY(screenY)) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;

            if (sound_2 != null) {
                SoundManager.play(sound_2);
            }
            listener.onTouthUp();

            return true;
        } else if (lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;

            listener.offState();

            return true;
        }

        return false;
    }

    /**
     * Inclusive rectangle of the region widened by the four margins, without the offsets
     * MovableButton adds: posY 50, height 40, deltaY_B 5 and deltaY_T 5 accept y from 45 to 95.
     */
    public boolean contains(int x, int y) {
        if (x >= posX - deltaX_L && x <= posX + deltaX_R + width && y >= posY - deltaY_B && y <= posY + deltaY_T + height) {
            return true;
        }
        return false;
    }

    public boolean getState() {
        return isState;
    }

    public void setState(boolean st) {
        isState = st;
    }

    public boolean getStateShow() {
        return isStateShow;
    }

    public void setStateShow(boolean st) {
        isStateShow = st;
    }

    /**
     * Moves only the drawn and hit position; layoutX and layoutY keep their values.
     */
    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
    }

    public InputAdapter getInputAdapter() {
        return this;
    }

    @Override
    public Vector2 getPosition() {
        return null;
    }

    @Override
    public void resetButton() {

    }

    @Override
    public void setAnim(float dots,float time) {

    }
}
