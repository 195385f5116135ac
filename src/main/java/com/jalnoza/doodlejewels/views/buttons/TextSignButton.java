/*
 * A toggle sign button that draws an atlas region with centered text and swaps to a second region
 * and a shifted label while a finger holds it. isState chooses between two texts, and four flags
 * record the on/off state combined with pressed/released. The touch handlers convert screen
 * coordinates through ScreenManager and hit-test with contains. They track one pointer in
 * lastFingerId, play sounds no more than once per 300 ms, and notify the listener. Touches change
 * only the pressed flags; isState changes only in the constructor and setState.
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
import com.jalnoza.doodlejewels.models.interfaces.IButton;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;

public class TextSignButton extends InputAdapter implements IButton {
    private IButtonListener listener;
    /**
     * button_0 is drawn when released and button_1 when pressed; the button size comes from
     * button_0 if present, otherwise from button_1.
     */
    private TextureAtlas.AtlasRegion button_0, button_1;
    /**
     * textIn is shown while isState is false, textOut while it is true.
     */
    private String textIn, textOut;
    private SoundName sound_1, sound_2;
    private float posX, posY;
    private int dX, dY;
    /**
     * scaleW is the fraction of the region width the text may fill, and the four deltas widen the
     * hit area beyond the region on each side.
     */
    private float scaleW, deltaX_L, deltaX_R, deltaY_T, deltaY_B;
    private float width, height;
    private Label textLabel_0, textLabel_1;
    private float scale;
    private float layoutX;
    private float layoutY;
    private ShapeRenderer shapeRenderer;

    public final boolean drawDebug = false;
    private final int DOWN_X = 3;
    private final int DOWN_Y = -3;
    private final float DOWN_SCALE = 1f;
    private final int DELTA_TIME = 300; // Milliseconds
    private boolean isState = false, isStateShow = false;
    /**
     * "1" means off and "2" means on, while suffix _0 means released and _1 means pressed; the
     * constructor, setState and every handler leave at most one flag true.
     */
    private boolean isState1_0 = false, isState1_1 = false, isState2_0 = false, isState2_1 = false;
    /**
     * -1 means no pointer is holding the button.
     */
    private int lastFingerId = -1;
    /**
     * Time of the last sound played by any handler, shared for throttling.
     */
    private long saveTime = 0;

    public boolean stateUp, stateDown;

    public TextSignButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, String textIn, String textOut, BitmapFont font, float scaleW,
                          int dX, int dY, boolean autoScale,
                          Color colorIn, Color colorOut,
                          SoundName sound_1, SoundName sound_2,
                          float posX, float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B,
                          boolean state, IButtonListener listener) {
        this.listener = listener;
        this.button_0 = button_0;
        this.button_1 = button_1;
        this.textIn = textIn;
        this.textOut = textOut;
        this.sound_1 = sound_1;
        this.sound_2 = sound_2;
        this.posX = posX;
        this.posY = posY;
        this.dX = dX;
        this.dY = dY;
        this.scaleW = scaleW;
        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;
        // The fallback size of 1 keeps label centering and calculateScale working with a non-zero
        // width.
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

        isState1_1 = false;
        isState2_1 = false;
        if (state) {
            // This reassigns only the parameter, so the labels get textOut while the textIn field
            // keeps its original text.
            textIn = textOut;

            isState = true;
            isState1_0 = false;
            isState2_0 = true;
        } else {
            isState1_0 = true;
            isState2_0 = false;
        }

        Label.LabelStyle lStyleIN = new Label.LabelStyle(font, new Color(1f, 1f, 0f, 1f));			// yellow
        Label.LabelStyle lStyleOut = new Label.LabelStyle(font, new Color(1f, 0.3f, 0f, 1f));			// orange

        textLabel_0 = new Label("", lStyleIN);
        // The label sits at the region's center plus dX, dY; for example, posX 100, width 200 and
        // dX 5 give x 205.
        textLabel_0.setPosition(this.posX + width * 0.5f + dX, this.posY + height * 0.5f + dY);
        textLabel_0.setAlignment(Align.center, Align.center);
        textLabel_0.setFontScale(1, 1);
        textLabel_0.setText(textIn);

        textLabel_1 = new Label("", lStyleOut);
        // The pressed label is moved 3 right and 3 down so the text looks pushed in.
        textLabel_1.setPosition(this.posX + width * 0.5f + dX + DOWN_X, this.posY + height * 0.5f + dY + DOWN_Y);
        textLabel_1.setAlignment(Align.center, Align.center);
        textLabel_1.setText(textIn);

        // Without autoScale, scaleW is used directly as the font scale; with it, calculateScale
        // replaces it with 1 or a fitted value below 1.
        scale = scaleW;
        if (autoScale) {
            calculateScale();
        }
        textLabel_0.setFontScale(scale, scale);
        textLabel_1.setFontScale(scale * DOWN_SCALE, scale * DOWN_SCALE);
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

    @Override
    public Vector2 getPosition() {
        return null;
    }

    @Override
    public void present(SpriteBatch batch, float parentAlpha) {
        // The released on and off states draw the same region and label, so only the text tells
        // them apart.
        if (isState1_0) {
            batch.draw(button_0, posX, posY);
            textLabel_0.draw(batch, 1);
        } else if (isState1_1) {
            batch.draw(button_1, posX, posY);
            textLabel_1.draw(batch, 1);
        } else if (isState2_0) {
            batch.draw(button_0, posX, posY);
            textLabel_0.draw(batch, 1);
        } else if (isState2_1) {
            batch.draw(button_1, posX, posY);
            textLabel_1.draw(batch, 1);
        }
    }

    @Override
    public void drawWithScale(SpriteBatch batch, float parentAlpha) {

    }

    @Override
    public void resetButton() {

    }

    @Override
    public void setAnim(float delta, float parentAlpha) {

    }

    @Override
    public InputAdapter getInputAdapter() {
        return this;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // A press is taken only when no other pointer holds the button, so a second finger is
        // ignored. The listener must not be null.
        if (contains(ScreenManager.getScreenX(screenX), ScreenManager.getScreenY(screenY)) && lastFingerId == -1) {
            if (isState1_0) {
                isState1_0 = false;
                isState1_1 = true;
            } else if (isState2_0) {
                isState2_0 = false;
                isState2_1 = true;
            }

            lastFingerId = pointer;

            // The sound plays only if more than 300 ms have passed since the last sound from any
            // handler.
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
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        int touchX = ScreenManager.getScreenX(screenX);
        int touchY = ScreenManager.getScreenY(screenY);

        // There are three cases: the holding finger moving inside reports a move; a drag entering
        // a free button presses it as touchDown would; the holding finger leaving releases it and
        // calls offState instead of onTouthUp. The method always returns false, so other
        // processors still see the drag.
        if (contains(touchX, touchY) && lastFingerId == pointer) {
            listener.onTouthMoved();
        } else if (contains(touchX, touchY) && lastFingerId == -1) {
            if (isState1_0) {
                isState1_0 = false;
                isState1_1 = true;
            } else if (isState2_0) {
                isState2_0 = false;
                isState2_1 = true;
            }

            lastFingerId = pointer;

            if (sound_1 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_1);
                saveTime = System.currentTimeMillis();
            }

            listener.onTouthMoved();
        } else if (!contains(touchX, touchY) && lastFingerId == pointer) {
            if (isState1_1) {
                isState1_1 = false;
                isState1_0 = true;
            } else if (isState2_1) {
                isState2_1 = false;
                isState2_0 = true;
            }

            lastFingerId = -1;

            if (sound_1 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_1);
                saveTime = System.currentTimeMillis();
            }

            listener.offState();
        }

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Only the holding pointer lifted inside the button releases it; otherwise the method
        // returns false and leaves the state unchanged.
        if (contains(ScreenManager.getScreenX(screenX), ScreenManager.getScreenY(screenY)) && lastFingerId == pointer) {
            if (isState1_1) {
                isState1_1 = false;
                isState1_0 = true;
            } else if (isState2_1) {
                isState2_1 = false;
                isState2_0 = true;
            }

            lastFingerId = -1;

            if (sound_2 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_2);
                saveTime = System.currentTimeMillis();
            }

            listener.onTouthUp();
            return true;
        }
        return false;
    }

    public boolean contains(int x, int y) {
        // The bounds are inclusive and widened by the deltas; for example, posX 100, width 200,
        // deltaX_L 10 and deltaX_R 20 accept x from 90 to 320.
        return x >= posX - deltaX_L && x <= posX + deltaX_R + width &&
                y >= posY - deltaY_B && y <= posY + deltaY_T + height;
    }

    public boolean getState() {
        return isState;
    }

    @Override
    public void setState(boolean state) {
        // Setting the state clears any press in progress and switches both labels to the matching
        // text.
        isState = state;
        if (isState) {
            isState1_0 = false;
            isState1_1 = false;
            isState2_0 = true;
            isState2_1 = false;
            textLabel_0.setText(textOut);
            textLabel_1.setText(textOut);
        } else {
            isState1_0 = true;
            isState1_1 = false;
            isState2_0 = false;
            isState2_1 = false;
            textLabel_0.setText(textIn);
            textLabel_1.setText(textIn);
        }

        // The scale is always refit here, whatever autoScale was in the constructor, so after
        // setState it is at most 1.
        calculateScale();
        textLabel_0.setFontScale(scale, scale);
        textLabel_1.setFontScale(scale * 1f, scale * 1f);
    }

    public boolean getStateShow() {
        return this.isStateShow;
    }

    public void setStateShow(boolean state) {
        this.isStateShow = state;
    }

    @Override
    public void setPosition(float x, float y) {
        // Both labels are placed again with the same offsets the constructor used, so they move
        // with the button.
        posX = x;
        posY = y;

        textLabel_0.setPosition(this.posX + width * 0.5f + dX, this.posY + height * 0.5f + dY);
        textLabel_1.setPosition(this.posX + width * 0.5f + dX + DOWN_X, this.posY + height * 0.5f + dY + DOWN_Y);
    }

    /**
     * The text width is the sum of each glyph's xadvance, with characters the font lacks skipped.
     * Empty text gives 0 and keeps scale at 1.
     */
    public void calculateScale() {
        float fullWidth = 0.0f;
        scale = 1.0f;

        for (int i = 0; i < textLabel_0.getText().length(); ++i) {
            if (textLabel_0.getStyle().font.getData().getGlyph(textLabel_0.getText().charAt(i)) != null) {
                fullWidth += textLabel_0.getStyle().font.getData().getGlyph(textLabel_0.getText().charAt(i)).xadvance;
            }
        }

        // For example, scaleW 0.8 and width 200 allow 160; text 200 wide gives scale 160 / 200 =
        // 0.8.
        if (fullWidth > scaleW * width) {
            scale = (scaleW * width) / fullWidth;
        }
    }
}
