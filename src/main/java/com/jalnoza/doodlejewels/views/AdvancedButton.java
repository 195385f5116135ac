/*
 * Implements a tappable sprite that is both a scene2d group and a raw InputProcessor, so it gets
 * touches only once it is registered with an input multiplexer. Each touch is converted from
 * screen to layout coordinates through ScreenManager and tested against a hit box whose margins
 * can be set per edge. Only one pointer can hold the button at a time. A press shrinks the button
 * by SCALE_DOWN_VALUE and records the pointer; a release over it, or a drag off it, restores the
 * scale and clears the pointer. The listener is called on press, on drag inside, on release and on
 * drag-off, and touch sounds are throttled by one shared timestamp.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;

public class AdvancedButton extends Group implements InputProcessor {

    public static final float SCALE_DOWN_VALUE = 0.95f;

    private ShapeRenderer shapeRenderer;
    public final boolean drawDebug = false;

    /**
     * Minimum number of milliseconds between two touch sounds. saveTime is shared by press,
     * release and drag-off, so a press at 1000 ms followed by a release at 1200 ms plays only the
     * press sound.
     */
    private final int DELTA_TIME = 300;
    /**
     * -1 means no default scale has been set, and reset does nothing in that case.
     */
    private float defaultScale = -1;
    private boolean stateDown = false;
    private long saveTime = 0;
    /**
     * Pointer currently holding the button, or -1 when none does; touchDown ignores every new
     * pointer until this is back at -1.
     */
    private int lastFingerId = -1;
    private int fingerId = -1;
    private boolean largeCameraDrawMode = false;

    private TextureAtlas.AtlasRegion textureUp;
    private TextureAtlas.AtlasRegion textureDown;

    private IButtonListener listener;

    private int soundTouchDown;
    private int soundTouchUp;

    /**
     * Extra hit-area margins per edge, in layout units; positive values enlarge the box and
     * negative values shrink it.
     */
    private float deltaX_L;
    private float deltaX_R;
    private float deltaY_T;
    private float deltaY_B;

    public AdvancedButton(TextureAtlas.AtlasRegion textureUp,
                          TextureAtlas.AtlasRegion textureDown,
                          SoundName soundNameDown,
                          SoundName soundNameUp,
                          float x,
                          float y,
                          float deltaX_L,
                          float deltaX_R,
                          float deltaY_T,
                          float deltaY_B,
                          IButtonListener listener) {
        this.textureUp = textureUp;
        this.textureDown = textureDown;
        this.listener = listener;

        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;

        // Size comes from the up texture only. Putting the origin at its center makes the press
        // shrink around the middle.
        this.setBounds(x, y, textureUp.getRegionWidth(), textureUp.getRegionHeight());
        this.setOrigin(textureUp.getRegionWidth() / 2f, textureUp.getRegionHeight() / 2f);

        // Only the up texture is added as a child image; textureDown is only returned by
        // getTextureDown.
        this.addActor(new Image(textureUp));
    }

    public AdvancedButton(TextureAtlas.AtlasRegion texture, float x, float y, IButtonListener listener) {
        this(texture, texture,
                SoundName.TOUCH_DOWN,
                SoundName.TOUCH_UP,
                x, y,
                0, 0, 0, 0,
                listener);
    }

    public AdvancedButton(TextureAtlas.AtlasRegion textureUp,
                          TextureAtlas.AtlasRegion textureDown,
                          float x,
                          float y,
                          IButtonListener listener) {
        this(textureUp, textureDown,
                SoundName.TOUCH_DOWN,
                SoundName.TOUCH_UP,
                x, y,
                0, 0, 0, 0,
                listener);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // A fully transparent button skips drawing altogether. Otherwise the batch alpha is
        // multiplied by the button alpha while the children draw.
        if (getColor().a != 0) {
            Color color = batch.getColor();
            Color tempColor = batch.getColor();
            batch.setColor(tempColor.r, tempColor.g, tempColor.b, tempColor.a * this.getColor().a);
            super.draw(batch, parentAlpha);
            batch.setColor(color);
            drawDebug(batch, batch.getProjectionMatrix());
        }
    }

    @Override
    public boolean keyDown(int keycode) {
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
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Default conversion; large-camera mode replaces it just below.
        int x = ScreenManager.getScreenX(screenX);
        int y = ScreenManager.getScreenY(screenY);

        if (largeCameraDrawMode){
            x = ScreenManager.getLargeScreenX(screenX);
            y = ScreenManager.getLargeScreenY(screenY);
        }

        // The press is accepted only when no pointer already holds the button.
        if (contains(x, y) && lastFingerId == -1) {
            stateDown = true;
            // Multiplies rather than sets the scale, so a 0.75 button drops to 0.7125 and touchUp
            // divides it back.
            setScaleX(getScaleX() * SCALE_DOWN_VALUE);
            setScaleY(getScaleY() * SCALE_DOWN_VALUE);
            lastFingerId = pointer;
            if (soundTouchDown != -1) {
                if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
                    SoundManager.play(SoundName.TOUCH_DOWN);
                    saveTime = System.currentTimeMillis();
                }
            }
            listener.onTouthDown();
            return true;
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        int x = ScreenManager.getScreenX(screenX);
        int y = ScreenManager.getScreenY(screenY);

        if (largeCameraDrawMode){
            x = ScreenManager.getLargeScreenX(screenX);
            y = ScreenManager.getLargeScreenY(screenY);
        }

        // A release outside the hit box, or from another pointer, is not handled here;
        // touchDragged restores the button when the finger leaves it.
        if (contains(x, y) && lastFingerId == pointer) {
            stateDown = false;
            setScaleX(getScaleX() * 1 / SCALE_DOWN_VALUE);
            setScaleY(getScaleY() * 1 / SCALE_DOWN_VALUE);
            lastFingerId = -1;
            if (soundTouchUp != -1) {
                if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
                    SoundManager.play(SoundName.TOUCH_UP);
                    saveTime = System.currentTimeMillis();
                }
            }
            listener.onTouthUp();
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        int x = ScreenManager.getScreenX(screenX);
        int y = ScreenManager.getScreenY(screenY);

        if (largeCameraDrawMode){
            x = ScreenManager.getLargeScreenX(screenX);
            y = ScreenManager.getLargeScreenY(screenY);
        }

        if (contains(x, y) && lastFingerId == pointer) {
            listener.onTouthMoved();
        } else if (contains(x, y) && !(lastFingerId == -1) && pointer != fingerId) {
            // do nothing
        } else if (!contains(x, y) && lastFingerId == pointer) {
            // Leaving the hit box while holding cancels the press: the scale is restored, the
            // pointer is released and offState is called instead of onTouthUp.
            stateDown = false;
            setScaleX(getScaleX() * 1 / SCALE_DOWN_VALUE);
            setScaleY(getScaleY() * 1 / SCALE_DOWN_VALUE);
            lastFingerId = -1;
            if (soundTouchDown != -1) {
                if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
                    SoundManager.play(SoundName.TOUCH_DOWN);
                    saveTime = System.currentTimeMillis();
                }
            }
            listener.offState();
        }
        // Drags are never consumed, so later processors in the multiplexer still receive them.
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

    public void drawDebug(Batch batch, Matrix4 matrix) {
    }

    /**
     * Restores the default scale and clears the pointer. Refreshing saveTime also silences sounds
     * for the next DELTA_TIME milliseconds.
     */
    public void reset() {
        if (defaultScale != -1) {
            stateDown = false;
            setScaleX(defaultScale);
            setScaleY(defaultScale);
            lastFingerId = -1;
            saveTime = System.currentTimeMillis();
        }
    }

    public IButtonListener getListener() {
        return listener;
    }

    public void setListener(IButtonListener listener) {
        this.listener = listener;
    }

    /**
     * With a parent, the button's rectangle is scaled about the parent's origin by the parent's
     * scale and shifted by the parent's position; the button's own scale is not used. Example: a
     * parent at (0,0) with origin (0,0) and scale 2, and a button at x 10 with width 20 and
     * deltaX_L 5, give a left bound of 20 - 10 = 10 and a right bound of 20 + 40 = 60.
     */
    public boolean contains(int x, int y) {
        if (getParent() != null) {
            float xScale = getParent().getScaleX();
            float yScale = getParent().getScaleY();
            float _x = (getX()-getParent().getOriginX())*xScale + getParent().getOriginX();
            float _y = (getY()-getParent().getOriginY())*yScale + getParent().getOriginY();
            float _width = getWidth()*xScale;
            float _height = getHeight()*yScale;
            if (x < getParent().getX() + _x - deltaX_L * xScale
                    || x > getParent().getX() + _x + _width + deltaX_R * xScale
                    || y < getParent().getY() + _y - deltaY_B * yScale
                    || y > getParent().getY() + _y + _height + deltaY_T * yScale) {
                return false;
            }
        } else {
            // Without a parent, the button's own scale shrinks the box toward its center. Example:
            // width 100 at scale 0.75 and x 0 gives an indent of 12.5, so x from 12.5 to 87.5
            // counts before margins.
            float _width = getWidth()*getScaleX();
            float _height = getHeight()*getScaleY();
            float scaleIndentX = (1 - getScaleX());
            float scaleIndentY = (1 - getScaleY());
            if (x < getX() + (-deltaX_L*getScaleX()) + (getWidth() * scaleIndentX/2)
                    || x > getX() + _width + deltaX_R*getScaleX() + (getWidth() * scaleIndentX/2)
                    || y < getY() - deltaY_B*getScaleY() + (getHeight() * scaleIndentY/2)
                    || y > getY() + _height + deltaY_T*getScaleY() + (getHeight() * scaleIndentY/2)) {
                return false;
            }
        }

        return true;
    }

    public void setDefaultScale(float defaultScale) {
        this.defaultScale = defaultScale;
    }


    public TextureAtlas.AtlasRegion getTextureUp() {
        return textureUp;
    }

    public TextureAtlas.AtlasRegion getTextureDown() {
        return textureDown;
    }

    public void setLargeCameraDrawMode(boolean largeCameraDrawMode) {
        this.largeCameraDrawMode = largeCameraDrawMode;
    }

    public void setDeltaX_L(float deltaX_L) {
        this.deltaX_L = deltaX_L;
    }

    public void setDeltaX_R(float deltaX_R) {
        this.deltaX_R = deltaX_R;
    }

    public void setDeltaY_T(float deltaY_T) {
        this.deltaY_T = deltaY_T;
    }

    public void setDeltaY_B(float deltaY_B) {
        this.deltaY_B = deltaY_B;
    }
}
