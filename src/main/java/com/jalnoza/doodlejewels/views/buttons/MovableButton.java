/*
 * Implements a touch button that swaps between a normal and a pressed look and reports presses to
 * an IButtonListener. Touch points are converted by ScreenManager and tested against a padded hit
 * box in contains. Each finger is tracked by its pointer id, so only one finger drives the button
 * at a time, and touchDown must claim the pointer before touchDragged or touchUp act on it. Each
 * draw method reads isState and isStateShow to choose the normal region with textLabel_0, or the
 * pressed region, falling back to a shrunken normal region with textLabel_1. Press and release
 * sounds share one 200 ms throttle kept in saveTime.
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

public class MovableButton extends ButtonActor {

    private ShapeRenderer shapeRenderer;

    public boolean stateDown;
    public boolean stateUp;
    private float offsetY;
    private float offsetX;

    public final boolean drawDebug = false;

    private final int DOWN_X = 3;
    private final int DOWN_Y = -4;
    private final float DOWN_SCALE = 0.8f;

    /**
     * Minimum gap in milliseconds between two button sounds, checked against
     * System.currentTimeMillis() minus saveTime, so two presses 150 ms apart play only one sound.
     */
    private final int DELTA_TIME = 200;

    private boolean enabled = true;

    /**
     * isState follows the tracked finger, while isStateShow only changes through setStateShow;
     * either one being true selects the pressed look in the draw methods.
     */
    private boolean isState = false;
    private boolean isStateShow = false;

    /**
     * Pointer id of the finger currently holding the button, or -1 when none; touchDown only
     * claims the button while this is -1.
     */
    private int lastFingerId = -1;
    private int fingerId = -1;

    private int buttonId = 0;

    /**
     * Time in milliseconds of the last sound played, or of the last resetButton call with sound_2
     * set; the starting 0 lets the first sound play.
     */
    private long saveTime = 0;

    private IButtonListener listener;

    private TextureAtlas.AtlasRegion button_0;
    private TextureAtlas.AtlasRegion button_1;
    private SoundName sound_1;
    private SoundName sound_2;

    private float posX, posY;
    /**
     * Set to the construction position and changed only by their own setters; setPosition and
     * setPosX/setPosY leave them untouched.
     */
    private float layoutX, layoutY;
    /**
     * Pixel offset of the label center from the button center.
     */
    private int dX, dY;

    /**
     * Extra hit-area margins added outside the region on the left, right, top and bottom, as used
     * by contains.
     */
    private float deltaX_L;
    private float deltaX_R;
    private float deltaY_T;
    private float deltaY_B;
    private float width;
    private float height;

    private Label textLabel_0;
    private Label textLabel_1;

    private float scale;

    /**
     * Only the second constructor and setFontScale assign this; setFontScale stores the value
     * without rescaling either label.
     */
    private float fontScale = 1f;


    public MovableButton(TextureAtlas.AtlasRegion b_0, TextureAtlas.AtlasRegion b_1, String text, BitmapFont font, float scale, int dX, int dY, boolean used, Color color_0, Color color_1, SoundName sound_1, SoundName sound_2, float x, float y,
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

        this.dX = dX;
        this.dY = dY;

        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;

        // Hit-box size comes from the normal region, else the pressed region, else 1 by 1 so
        // contains still tests a non-empty box.
        if (b_0 != null) {
            this.width = this.button_0.getRegionWidth();
            this.height = this.button_0.getRegionHeight();
        } else if (b_1 != null) {
            this.width = this.button_1.getRegionWidth();
            this.height = this.button_1.getRegionHeight();
        } else {
            this.width = 1;
            this.height = 1;
        }

        Label.LabelStyle labelStyle = new Label.LabelStyle(font, color_0);
        Label.LabelStyle labelStyle_1 = new Label.LabelStyle(font, color_1);

        textLabel_0 = new Label("", labelStyle);
        // Places the label at the button center shifted by dX, dY: with posX 100, width 200 and dX
        // 5 the label x is 205. The draw methods later reposition the labels themselves.
        textLabel_0.setPosition(this.posX + this.width * 0.5f + dX, this.posY + this.height * 0.5f + dY);
        textLabel_0.setAlignment(Align.center, Align.center);
        textLabel_0.setText(text);

        textLabel_1 = new Label("", labelStyle_1);
        textLabel_1.setFontScale(0.8f, 0.8f);
        textLabel_1.setPosition(this.posX + this.width * 0.5f + dX, this.posY + this.height * 0.5f + dY);
        textLabel_1.setAlignment(Align.center, Align.center);
        textLabel_1.setText(text);


        this.scale = scale;

        // GameHelper.getTextScale receives 200 for the normal label and 250 for the pressed one,
        // and the pressed label's result is then cut to 80%.
        this.textLabel_0.setFontScale(GameHelper.getTextScale(textLabel_0, 200f));
        this.textLabel_1.setFontScale(GameHelper.getTextScale(textLabel_1, 250f));
        this.textLabel_1.setFontScale(this.textLabel_1.getFontScaleX() * 0.8f);
    }

    public MovableButton(TextureAtlas.AtlasRegion b_0, TextureAtlas.AtlasRegion b_1, String text, BitmapFont font, float fontScale,
                         float scale, int dX, int dY, boolean used, Color color_0, Color color_1, SoundName sound_1,
                         SoundName sound_2, float x, float y, float deltaX_L, float deltaX_R, float deltaY_T,
                         float deltaY_B, IButtonListener listener) {
        this(b_0, b_1, text, font, scale, dX, dY, used, color_0, color_1, sound_1, sound_2, x, y, deltaX_L, deltaX_R, deltaY_T, deltaY_B, listener);
        // Replaces the scales computed by the main constructor with fixed ones: fontScale 1.5
        // gives textLabel_0 1.5 and textLabel_1 1.2.
        this.fontScale = fontScale;
        this.textLabel_0.setFontScale(fontScale);
        this.textLabel_1.setFontScale(fontScale * 0.8f);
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

    /**
     * Draws with the origin at the region center, so scaling shrinks or grows the sprite around
     * its middle. In the pressed state without a pressed region, the normal region is drawn at 80%
     * of scale and textLabel_1 is centered on the scaled size: a 200-wide region at scale 1 with
     * an 80-wide label puts the label at posX + 60.
     */
    @Override
    public void drawWithScale(SpriteBatch batch, float scale) {
        if (!isState && !isStateShow) {
            if (button_0 != null) {
                batch.draw(button_0, posX, posY, button_0.getRegionWidth() / 2, button_0.getRegionHeight() / 2, button_0.getRegionWidth(), button_0.getRegionHeight(), scale, scale, 0);
                // textLabel_0 is centered on the unscaled region size, so the scale argument does
                // not move it.
                textLabel_0.setPosition(posX + (button_0.getRegionWidth() - textLabel_0.getWidth()) / 2,
                        posY + (button_0.getRegionHeight() - textLabel_0.getHeight()) / 2);
                textLabel_0.draw(batch, 1);
            }
        } else {

            if (button_1 != null) {
                batch.draw(button_1, posX, posY, button_1.getRegionWidth() / 2, button_1.getRegionHeight() / 2, button_1.getRegionWidth(), button_1.getRegionHeight(), scale, scale, 0);
            } else {
                batch.draw(button_0, posX, posY, button_0.getRegionWidth() / 2, button_0.getRegionHeight() / 2, button_0.getRegionWidth(), button_0.getRegionHeight(), scale * 0.8f, scale * 0.8f, 0);
                textLabel_1.setPosition(posX + (button_0.getRegionWidth() * scale - textLabel_1.getWidth()) / 2,
                        posY + (button_0.getRegionHeight() * scale - textLabel_1.getHeight()) / 2);
                textLabel_1.draw(batch, 1);
            }
        }
    }

    /**
     * Same state selection and label layout as drawWithScale, taking the general Batch type.
     */
    @Override
    public void draw(Batch batch, float scale) {
        if (!isState && !isStateShow) {
            if (button_0 != null) {
                batch.draw(button_0, posX, posY, button_0.getRegionWidth() / 2, button_0.getRegionHeight() / 2, button_0.getRegionWidth(), button_0.getRegionHeight(), scale, scale, 0);
                textLabel_0.setPosition(posX + (button_0.getRegionWidth() - textLabel_0.getWidth()) / 2,
                        posY + (button_0.getRegionHeight() - textLabel_0.getHeight()) / 2);
                textLabel_0.draw(batch, 1);
            }
        } else {

            if (button_1 != null) {
                batch.draw(button_1, posX, posY, button_1.getRegionWidth() / 2, button_1.getRegionHeight() / 2, button_1.getRegionWidth(), button_1.getRegionHeight(), scale, scale, 0);
            } else {
                batch.draw(button_0, posX, posY, button_0.getRegionWidth() / 2, button_0.getRegionHeight() / 2, button_0.getRegionWidth(), button_0.getRegionHeight(), scale * 0.8f, scale * 0.8f, 0);
                textLabel_1.setPosition(posX + (button_0.getRegionWidth() * scale - textLabel_1.getWidth()) / 2,
                        posY + (button_0.getRegionHeight() * scale - textLabel_1.getHeight()) / 2);
                textLabel_1.draw(batch, 1);
            }
        }
    }

    /**
     * Unscaled variant: the normal region is drawn at natural size and textLabel_0 keeps the
     * position last given by the constructor or setPosition. With no pressed region, the normal
     * region is drawn at 0.8 around its center and textLabel_1 sits at the center shifted by dX -
     * 5 and dY.
     */
    @Override
    public void present(SpriteBatch batch, float scale) {
        if (!isState && !isStateShow) {
            if (button_0 != null) {
                batch.draw(button_0, posX, posY);
                textLabel_0.draw(batch, 1);
            }
        } else {

            if (button_1 != null) {
                batch.draw(button_1, posX, posY, button_1.getRegionWidth() / 2, button_1.getRegionHeight() / 2, button_1.getRegionWidth(), button_1.getRegionHeight(), 1, 1, 0);
                textLabel_1.draw(batch, 1);
            } else {
                batch.draw(button_0, posX, posY, button_0.getRegionWidth() / 2, button_0.getRegionHeight() / 2, button_0.getRegionWidth(), button_0.getRegionHeight(), 0.8f, 0.8f, 0);
                textLabel_1.setPosition(posX + width * 0.5f + dX - 5, posY + this.height * 0.5f + dY);
                textLabel_1.draw(batch, 1);
            }
        }
    }

    /**
     * Claims the button for this pointer only when the converted point is inside the hit box and
     * no finger already holds it, so a second finger landing on a held button gets false. The
     * press sound is skipped if another sound played within DELTA_TIME.
     */
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        if (contains(ScreenManager.getScreenX(screenX), ScreenManager.getScreenY(screenY)) && lastFingerId == -1) {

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

    /**
     * While the holding finger stays inside, each drag calls onTouthMoved; once it leaves, the
     * button frees the finger, clears isState, plays sound_1 (throttled) and calls offState. Drags
     * from other pointers are ignored, and every path returns false, so the event is never
     * consumed.
     */
    public boolean touchDragged(int x, int y, int pointer) {
        int rX = ScreenManager.getScreenX(x);
        int rY = ScreenManager.getScreenY(y);

        if (contains(rX, rY) && lastFingerId == pointer) {
            listener.onTouthMoved();
        } else if (!contains(rX, rY) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;

            if (sound_1 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            listener.offState();

            return false;
        }

        return false;
    }

    /**
     * Drops the pressed state and the tracked finger. When sound_2 is set and the throttle has
     * expired, saveTime is restarted without playing anything, which silences any button sound in
     * the next 200 ms.
     */
    @Override
    public void resetButton() {
        isState = false;
        lastFingerId = -1;
        if (sound_2 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
            saveTime = System.currentTimeMillis();
        }
    }

    /**
     * A release counts as a click only when it is inside the hit box and comes from the holding
     * finger; then it plays sound_2 (throttled), calls onTouthUp and returns true. Any other
     * release, including one from an unrelated pointer, calls listener.touchUp and leaves isState
     * and lastFingerId as they were.
     */
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        if (contains(ScreenManager.getScreenX(screenX), ScreenManager.getScreenY(screenY)) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;

            if (sound_2 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_2);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouthUp();

            return true;
        }
        listener.touchUp();
        return false;
    }

    /**
     * The hit box is the region rectangle shifted by offsetX/offsetY and widened by the four
     * margins, with inclusive edges; it returns false whenever isScaled() is true. Example: posX
     * 100, width 200, deltaX_L 10, deltaX_R 10 and offset 0 accept x from 90 to 310.
     */
    public boolean contains(int x, int y) {
        if (!isScaled()) {
            if (x >= posX + offsetX - deltaX_L && x <= posX + deltaX_R + offsetX + width && y >= posY + offsetY - deltaY_B && y <= posY + deltaY_T + offsetY + height) {
                return true;
            }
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
     * Moves the sprite and re-centers both labels, with textLabel_1 shifted by DOWN_X 3 and DOWN_Y
     * -4 from textLabel_0.
     */
    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
        textLabel_0.setPosition(posX + width * 0.5f + dX, posY + this.height * 0.5f + dY);
        textLabel_1.setPosition(posX + width * 0.5f + dX + DOWN_X, posY + this.height * 0.5f + dY + DOWN_Y);
    }

    /**
     * Returns a new vector on each call, so changing it does not move the button.
     */
    public Vector2 getPosition() {
        return new Vector2(posX, posY);
    }

    public int getButtonId() {
        return buttonId;
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public InputAdapter getInputAdapter() {
        return null;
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

    public void setTextLabel_0(Label textLabel_0) {
        this.textLabel_0 = textLabel_0;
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

    public void setFontScale(float fontScale) {
        this.fontScale = fontScale;
    }

    public IButtonListener getListener() {
        return listener;
    }

    public void setListener(IButtonListener listener) {
        this.listener = listener;
    }

    public float getPosX() {
        return posX;
    }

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
    public void setAnim(float dots,float time) {

    }
}
