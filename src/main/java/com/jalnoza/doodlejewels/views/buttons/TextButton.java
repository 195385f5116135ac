/*
 * Draws and drives a textured button with a centered text label, switching between an up look and
 * a pressed look. Touch callbacks convert raw coordinates through ScreenManager, hit-test them
 * with contains, and track one pointer in lastFingerId, so that down, drag and up from the same
 * finger form one press. Each transition sets isState, may play a debounced sound and notifies the
 * IButtonListener. The three drawing methods read isState and isStateShow to pick either the up
 * region with textLabel_0 or the pressed region (or a shrunk up region) with textLabel_1.
 * setPosition moves posX/posY and both labels together, while offsetX/offsetY and the delta
 * margins only shift or widen the touch area.
 */
package com.jalnoza.doodlejewels.views.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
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
import com.jalnoza.doodlejewels.tools.GameHelper;

public class TextButton extends ButtonActor {
    private boolean enabled = true;
    private boolean isState;
    private boolean isStateShow;
    /**
     * Pointer index that owns the current press, or -1 when no finger holds the button; touchDown
     * only accepts a new press while it is -1, so a second finger cannot take over a held button.
     */
    private int lastFingerId = -1;
    private int fingerId = -1;
    private float scale = 1f;
    private int buttonId;
    /**
     * Time in milliseconds of the last played sound; a sound plays only when more than DELTA_TIME
     * (200 ms) has passed since it, so pressing at 1000 and releasing at 1150 plays only the press
     * sound.
     */
    private long saveTime;
    private float fontScale = 1f;
    /**
     * When true, contains hit-tests around getX()/getY() and the scaled size instead of posX/posY
     * plus the offsets.
     */
    private boolean specialMode;
    /**
     * Selects ScreenManager's large-screen conversion for incoming touch coordinates in all three
     * touch handlers.
     */
    private boolean largeCameraMode;
    private float offsetX;
    private float offsetY;
    private Vector2 position;

    private IButtonListener listener;
    private TextureAtlas.AtlasRegion button_0;
    private TextureAtlas.AtlasRegion button_1;

    private float posX;
    private float posY;
    /**
     * Layout coordinates start equal to the construction position but are stored apart from
     * posX/posY, so setPosition and setPosX do not change them.
     */
    private float layoutX;
    private float layoutY;

    private int dX;
    private int dY;
    /**
     * Extra touch margins outside the region on the left, right, top and bottom; they enlarge the
     * hit area in contains without changing what is drawn.
     */
    private float deltaX_L;
    private float deltaX_R;
    private float deltaY_T;
    private float deltaY_B;

    private float width;
    private float height;

    /**
     * Pressed-label shift applied by setPosition: textLabel_1 sits 3 units right of and 4 units
     * below textLabel_0.
     */
    private final int DOWN_X = 3;
    private final int DOWN_Y = -4;
    /**
     * Scale factor for the pressed look, applied both to textLabel_1's font and to button_0 when
     * no pressed region exists.
     */
    private final float DOWN_SCALE = 0.8f;
    private final int DELTA_TIME = 200;

    private SoundName sound_1;
    private SoundName sound_2;

    private Label textLabel_0;
    private Label textLabel_1;

    public final boolean drawDebug = false;
    private ShapeRenderer shapeRenderer;

    public TextButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, String text, BitmapFont font,
                      float _scale, int dX, int dY, boolean is11, Color colorUp, Color colorDown, SoundName sound_1, SoundName sound_2,
                      float buttonX, float buttonY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener) {

        // position is a reusable vector; it is created here from the still-zero posX/posY and
        // refreshed by getPosition on each call.
        position = new Vector2(posX, posY);
        this.listener = listener;
        this.button_0 = button_0;
        this.button_1 = button_1;

        this.sound_1 = sound_1;
        this.sound_2 = sound_2;

        this.posX = buttonX;
        this.posY = buttonY;

        this.layoutX = buttonX;
        this.layoutY = buttonY;

        this.dX = dX;
        this.dY = dY;

        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;

        // Size comes from the up region, else the pressed region, else 1 x 1, so width and height
        // are never zero for the centering and hit-test math.
        if (button_0 != null) {
            width = button_0.getRegionWidth();
            height = button_0.getRegionHeight();
        } else if (button_1 != null) {
            width = button_1.getRegionWidth();
            height = button_1.getRegionHeight();
        } else {
            width = 1;
            height = 1;
        }

        Label.LabelStyle labelStyle_0 = new Label.LabelStyle(font, colorUp);
        Label.LabelStyle labelStyle_1 = new Label.LabelStyle(font, colorDown);

        this.textLabel_0 = new Label("", labelStyle_0);
        // The initial label anchor is the region center shifted by dX/dY; for posX 100, width 200
        // and dX 0, that is x 200.
        this.textLabel_0.setPosition(this.posX + 0.5f * width + dX, this.posY + 0.5f * height + dY);
        this.textLabel_0.setAlignment(Align.center, Align.center);
        this.textLabel_0.setText(text);

        this.textLabel_1 = new Label("", labelStyle_1);
        // This font scale is replaced at the end of the constructor by the GameHelper result times
        // DOWN_SCALE.
        this.textLabel_1.setFontScale(DOWN_SCALE, DOWN_SCALE);
        this.textLabel_1.setPosition(this.posX + 0.5f * width + dX, this.posY + 0.5f * height + dY);
        this.textLabel_1.setAlignment(Align.center, Align.center);
        this.textLabel_1.setText(text);

        scale = _scale;

        // Both labels are scaled from GameHelper.getTextScale with 250; the pressed label keeps
        // the extra 0.8 factor so it stays smaller than the up label.
        textLabel_0.setFontScale(GameHelper.getTextScale(textLabel_0, 250));
        textLabel_1.setFontScale(GameHelper.getTextScale(textLabel_1, 250) * DOWN_SCALE);
    }

    public TextButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, String text, BitmapFont font, float _fontScale, float _scale,
                      int dX, int dY, boolean is11, Color colorUp, Color colorDown, SoundName sound_1, SoundName sound_2,
                      float buttonX, float buttonY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener) {

        this(button_0, button_1, text, font, _scale, dX, dY, is11, colorUp, colorDown, sound_1, sound_2, buttonX, buttonY,
                deltaX_L, deltaX_R, deltaY_T, deltaY_B, listener);

        // The explicit font scale overrides the one computed by the delegated constructor, again
        // with the 0.8 reduction on the pressed label.
        fontScale = _fontScale;
        textLabel_0.setFontScale(fontScale);
        textLabel_1.setFontScale(fontScale * DOWN_SCALE);
    }


    @Override
    public float getLayoutX() {
        return layoutX;
    }

    public void setLayoutX(float layoutX) {
        this.layoutX = layoutX;
    }

    @Override
    public float getLayoutY() {
        return layoutY;
    }

    public void setLayoutY(float layoutY) {
        this.layoutY = layoutY;
    }

    public void setFingerId(int id) {
        this.fingerId = id;
    }

    @Override
    public void drawWithScale(SpriteBatch batch, float scale) {
        if (!isState && !isStateShow) {
            if (button_0 != null) {
                batch.draw(button_0, posX, posY, button_0.getRegionWidth() / 2, button_0.getRegionHeight() / 2,
                        button_0.getRegionWidth(), button_0.getRegionHeight(), scale, scale, 0);
                // Centers textLabel_0 on the unscaled region: for a 200-wide region and an 80-wide
                // label, x is posX + 60.
                textLabel_0.setPosition(posX + (button_0.getRegionWidth() - textLabel_0.getWidth()) / 2, posY + (button_0.getRegionHeight() - textLabel_0.getHeight()) / 2);
                textLabel_0.draw(batch, 1);
            }
        } else if (button_1 != null) {
            // Pressed state with a dedicated region draws only that region; no label is drawn in
            // this branch.
            batch.draw(button_1, posX, posY, button_1.getRegionWidth() / 2, button_1.getRegionHeight() / 2,
                    button_1.getRegionWidth(), button_1.getRegionHeight(), scale, scale, 0);
        } else {
            // Pressed state without button_1 shrinks button_0 to scale times 0.8 and centers
            // textLabel_1 using the region size times scale.
            batch.draw(button_0, posX, posY, button_0.getRegionWidth() / 2, button_0.getRegionHeight() / 2,
                    button_0.getRegionWidth(), button_0.getRegionHeight(), scale * DOWN_SCALE, scale * DOWN_SCALE, 0);
            textLabel_1.setPosition(posX + (button_0.getRegionWidth() * scale - textLabel_1.getWidth()) / 2,
                    posY + (button_0.getRegionHeight() * scale - textLabel_1.getHeight()) / 2);
            textLabel_1.draw(batch, 1);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isState && !isStateShow) {
            if (button_0 != null) {
                batch.draw(button_0, posX, posY, button_0.getRegionWidth() / 2, button_0.getRegionHeight() / 2,
                        button_0.getRegionWidth(), button_0.getRegionHeight(), scale, scale, 0);
                textLabel_0.setPosition(posX + (button_0.getRegionWidth() - textLabel_0.getWidth()) / 2, posY + (button_0.getRegionHeight() - textLabel_0.getHeight()) / 2);
                textLabel_0.draw(batch, 1);
            }
        } else if (button_1 != null) {
            batch.draw(button_1, posX, posY, button_1.getRegionWidth() / 2, button_1.getRegionHeight() / 2,
                    button_1.getRegionWidth(), button_1.getRegionHeight(), scale, scale, 0);
        } else {
            batch.draw(button_0, posX, posY, button_0.getRegionWidth() / 2, button_0.getRegionHeight() / 2,
                    button_0.getRegionWidth(), button_0.getRegionHeight(), scale * DOWN_SCALE, scale * DOWN_SCALE, 0);
            textLabel_1.setPosition(posX + (button_0.getRegionWidth() * scale - textLabel_1.getWidth()) / 2,
                    posY + (button_0.getRegionHeight() * scale - textLabel_1.getHeight()) / 2);
            textLabel_1.draw(batch, 1);
        }
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        if (!isState && !isStateShow) {
            if (button_0 != null) {
                batch.draw(button_0, posX, posY);
                textLabel_0.draw(batch, batch.getColor().a);
            }
        } else if (button_1 != null) {
            batch.draw(button_1, posX, posY, button_1.getRegionWidth() / 2, button_1.getRegionHeight() / 2,
                    button_1.getRegionWidth(), button_1.getRegionHeight(), 1, 1, 0);
            textLabel_1.draw(batch, batch.getColor().a);
        } else {
            batch.draw(button_0, posX, posY, button_0.getRegionWidth() / 2, button_0.getRegionHeight() / 2,
                    button_0.getRegionWidth(), button_0.getRegionHeight(), DOWN_SCALE, DOWN_SCALE, 0);
            // Repositions textLabel_1 at the center anchor shifted 5 units left, overriding the
            // DOWN_X/DOWN_Y offset applied by setPosition.
            textLabel_1.setPosition(posX + 0.5f * width + dX - 5f, posY + 0.5f * height + dY);
            textLabel_1.draw(batch, batch.getColor().a);
        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Raw touch coordinates are converted by ScreenManager before the hit-test, and replaced
        // by the large-screen conversion when largeCameraMode is set.
        int screenX = ScreenManager.getScreenX(x);
        int screenY = ScreenManager.getScreenY(y);

        if (largeCameraMode) {
            screenX = ScreenManager.getLargeScreenX(x);
            screenY = ScreenManager.getLargeScreenY(y);
        }

        // A press starts only inside the hit area and only when no finger already holds the
        // button; returning true reports the event as handled.
        if (contains(screenX, screenY) && lastFingerId == -1) {
            isState = true;
            lastFingerId = pointer;

            if (sound_1 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouthDown();
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        int screenX = ScreenManager.getScreenX(x);
        int screenY = ScreenManager.getScreenY(y);

        if (largeCameraMode) {
            screenX = ScreenManager.getLargeScreenX(x);
            screenY = ScreenManager.getLargeScreenY(y);
        }

        // Dragging the owning finger inside reports a move; leaving the area cancels the press,
        // frees the pointer and calls offState, so a later touchUp from that finger no longer
        // matches.
        if (contains(screenX, screenY) && lastFingerId == pointer) {
            listener.onTouthMoved();
        } else if (!contains(screenX, screenY) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;

            if (sound_1 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            listener.offState();
        }
        // Drags are never reported as handled, so other input processors still receive them.
        return false;
    }

    @Override
    public void resetButton() {
        isState = false;
        lastFingerId = -1;

        if (sound_2 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
            saveTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        int screenX = ScreenManager.getScreenX(x);
        int screenY = ScreenManager.getScreenY(y);

        if (largeCameraMode) {
            screenX = ScreenManager.getLargeScreenX(x);
            screenY = ScreenManager.getLargeScreenY(y);
        }

        // A release counts only for the finger that started the press and only inside the area;
        // libGDX mouse button 1 (right) goes to onRightTouchUp, every other button to onTouthUp.
        if (contains(screenX, screenY) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;

            if (sound_2 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_2);
                saveTime = System.currentTimeMillis();
            }

            if (button == 1) {
                listener.onRightTouchUp();
            } else {
                listener.onTouthUp();
            }

            return true;
        } else {
            // Any other release, including one from a different pointer or outside the area, still
            // calls listener.touchUp and returns false; lastFingerId is left unchanged here.
            listener.touchUp();
            return false;
        }
    }

    /**
     * Inclusive rectangle test in converted screen coordinates that also requires isScaled() to be
     * false. Normal mode uses posX/posY plus offsetX/offsetY and the unscaled size: posX 100,
     * offsetX 10, deltaX_L 5, deltaX_R 5 and width 200 give x from 105 to 315.
     */
    public boolean contains(int x, int y) {
        // Special mode uses getX()/getY() and the size multiplied by scale, still widened by the
        // delta margins.
        if (specialMode) {
            if (!isScaled() && x >= getX() - deltaX_L &&
                    x <= getX() + deltaX_R + width * scale &&
                    y >= getY() - deltaY_B &&
                    y <= getY() + deltaY_T + height * scale) {
                return true;

            }
        } else {
            if (!isScaled() && x >= posX + offsetX - deltaX_L &&
                    x <= posX + offsetX + deltaX_R + width &&
                    y >= posY + offsetY - deltaY_B &&
                    y <= posY + offsetY + deltaY_T + height) {
                return true;

            }
        }
        return false;
    }

    public boolean getState() {
        return isState;
    }

    @Override
    public void setState(boolean state) {
        isState = state;
    }

    public boolean getStateShow() {
        return isStateShow;
    }

    public void setStateShow(boolean stateShow) {
        isStateShow = stateShow;
    }

    @Override
    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
        textLabel_0.setPosition(posX + 0.5f * width + dX, posY + 0.5f * height + dY);
        textLabel_1.setPosition(posX + 0.5f * width + dX + DOWN_X, posY + 0.5f * height + dY + DOWN_Y);
    }

    @Override
    public Vector2 getPosition() {
        return position.set(posX, posY);
    }

    public int getButtonId() {
        return buttonId;
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Label getTextLabel_0() {
        return textLabel_0;
    }

    public void setTextLabel_0(Label valueLabel_0) {
        this.textLabel_0 = valueLabel_0;
    }

    public Label getTextLabel_1() {
        return textLabel_1;
    }

    public void setTextLabel_1(Label textLabel_1) {
        this.textLabel_1 = textLabel_1;
    }

    public float getFontScale() {
        return fontScale;
    }

    /**
     * Only stores the value; the labels keep their current font scale until it is changed through
     * getTextLabel_0 or getTextLabel_1.
     */
    public void setFontScale(float fontScale) {
        this.fontScale = fontScale;
    }

    @Override
    public InputAdapter getInputAdapter() {
        return null;
    }

    public IButtonListener getListener() {
        return listener;
    }

    public void setListener(IButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAnim(float value_0, float value_1) {
    }

    public float getPosX() {
        return posX;
    }

    /**
     * Unlike setPosition, this moves only the drawn region and hit area; the labels are not moved
     * here.
     */
    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    @Override
    public float getOffsetY() {
        return offsetY;
    }

    @Override
    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    @Override
    public float getOffsetX() {
        return offsetX;
    }

    @Override
    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean isSpecialMode() {
        return specialMode;
    }

    public void setSpecialMode(boolean specialMode) {
        this.specialMode = specialMode;
    }

    public void setLargeCameraMode(boolean largeCameraMode) {
        this.largeCameraMode = largeCameraMode;
    }
}
