/*
 * A libGDX button that draws a background region with a centered row of left label, first image,
 * center label and second image, and handles raw touch events itself as an InputProcessor. Each
 * touch handler converts its coordinates through ScreenManager, tests them with contains, and lets
 * only one pointer own the button at a time, stored in lastFingerId. The touch handlers set
 * isState while that pointer holds the button, and callers can set isStateShow from outside. Each
 * draw method shrinks its output to 80% when either flag is true. The constructor fixes the label
 * font scales once, and scaledHorizontalGroup lays the row out again on every draw.
 */
package com.jalnoza.doodlejewels.views.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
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
import com.jalnoza.doodlejewels.models.interfaces.IButton;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.tools.GameHelper;

public class DoubleImageButton extends ButtonActor implements IButton, InputProcessor {
    private TextureAtlas.AtlasRegion background;
    private TextureAtlas.AtlasRegion image, image2;
    private SoundName soundDown, soundUp;
    /**
     * True while a pointer holds the button; isStateShow is set only through its setter, and
     * either flag makes the draw methods shrink to 80%.
     */
    private boolean isState = false;
    private boolean isStateShow = false;
    /**
     * posX/posY are the live draw and hit-test origin; layoutX/layoutY start equal to them but
     * change only through their own setters, not through setPosition or setX.
     */
    private float posX, posY;
    private float layoutX, layoutY;
    /**
     * Taken from the background region in the constructor, with a 1x1 fallback when there is no
     * background; contains uses these sizes.
     */
    private float width, height;
    /**
     * Inset applied to every side of the hit box, so with width 200 and delta 10 a touch counts
     * only for x from posX+offsetX+10 to posX+offsetX+190.
     */
    private float delta = 0;
    private IButtonListener listener;
    /**
     * lastFingerId is -1 when no pointer owns the button; fingerId names a pointer that
     * touchDragged refuses to treat as a free drag.
     */
    private int buttonId, lastFingerId = -1, fingerId = -1;
    /**
     * Time in milliseconds of the last down sound, compared against DELTA_TIME so that repeated
     * taps do not replay it within 300 ms.
     */
    private long saveTime = 0;

    private Label textLabel_left, textLabel_center;
    private float scale;
    /**
     * Base font scale of the center label, kept so each draw can multiply it by the current scale
     * instead of compounding the previous one.
     */
    private float scaleFontCentral = 1f;
    private int dX, dY;


    public final boolean drawDebug = false;
    private ShapeRenderer shapeRenderer;
    /**
     * deltaX_L shifts the image horizontally in present; deltaY_T and deltaY_B shift the first and
     * second images vertically in scaledHorizontalGroup.
     */
    private float deltaX_L, deltaX_R;
    private float deltaY_T, deltaY_B;

    private final int DOWN_X = 3;
    private final int DOWN_Y = -4;
    private final float DOWN_SCALE = 1f;

    private final int DELTA_TIME = 300;

    public DoubleImageButton(TextureAtlas.AtlasRegion background, TextureAtlas.AtlasRegion image, TextureAtlas.AtlasRegion image2,
                             String textLeft, String textCenter, BitmapFont font, float scaleText, int dX, int dY, boolean autoSize,
                             Color colorLeft, Color colorCenter,
                             SoundName soundDown, SoundName soundUp, float posX, float posY,
                             float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B,
                             int id, final IButtonListener listener) {
        this.listener = listener;
        this.background = background;
        this.image = image;
        this.image2 = image2;
        this.soundDown = soundDown;
        this.soundUp = soundUp;
        this.posX = posX;
        this.posY = posY;
        this.buttonId = id;
        this.layoutX = posX;
        this.layoutY = posY;
        this.dX = dX;
        this.dY = dY;
        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;


        if (background != null) {
            width = background.getRegionWidth();
            height = background.getRegionHeight();
        } else {
            width = 1f;
            height = 1f;
        }


        Label.LabelStyle styleLeft = new Label.LabelStyle(font, colorLeft);
        Label.LabelStyle styleCenter = new Label.LabelStyle(font, colorCenter);

        textLabel_left = new Label("", styleLeft);
        textLabel_left.setAlignment(Align.center, Align.center);
        textLabel_left.setText(textLeft);
        textLabel_left.setFontScale(GameHelper.getTextScale(textLabel_left, 100));

        textLabel_center = new Label("", styleCenter);
        textLabel_center.setAlignment(Align.center, Align.center);
        textLabel_center.setText(textCenter);
        // GameHelper.getTextScale is called with 100 here, and its result becomes the base that
        // scaledHorizontalGroup multiplies later.
        scaleFontCentral = GameHelper.getTextScale(textLabel_center, 100);

        textLabel_center.setFontScale(scaleFontCentral);

        scale = scaleText;

        // The left text's width is estimated as the sum of glyph xadvance values, skipping
        // characters the font lacks. For example, with width 200 and scaleText 0.5 the limit is
        // 100, so a total of 250 gives a scale of 0.4. Shorter text keeps a scale of 1. Without
        // autoSize, scale stays at scaleText.
        if (autoSize) {
            scale = 1f;
            float globalLenght = 0;
            for (int i = 0; i < textLabel_left.getText().length(); i++) {
                if (textLabel_left.getStyle().font.getData().getGlyph(textLabel_left.getText().charAt(i)) != null)
                    globalLenght += textLabel_left.getStyle().font.getData().getGlyph(textLabel_left.getText().charAt(i)).xadvance;
            }
            if (globalLenght > width * scaleText) {
                scale = (width * scaleText) / globalLenght;
            }
        }
        // Multiplies onto the GameHelper scale that was already set, so both factors apply.
        textLabel_left.setFontScale(textLabel_left.getFontScaleX() * scale);

        // scaledHorizontalGroup sets the center font scale from scaleFontCentral directly, so this
        // 0.8 factor is replaced on the first draw.
        textLabel_center.setFontScale(textLabel_center.getFontScaleX() * 0.8f);

        shapeRenderer = new ShapeRenderer();
    }

    @Override
    public void setAnim(float time, float ampl) {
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

    public void setFingerId(int fingerId) {
        this.fingerId = fingerId;
    }

    @Override
    public void drawWithScale(SpriteBatch spriteBatch, float scale) {
        // pressed or shown state draws the group shrunk
        if (isState || isStateShow) {
            // The caller's scale is used here, and not the field computed in the constructor.
            scaledHorizontalGroup(spriteBatch, scale * 0.8f);
        } else {
            scaledHorizontalGroup(spriteBatch, scale);
        }
    }

    /**
     * Centers the four-element row horizontally inside the unscaled background width. fullWidth is
     * the left label width plus twice the first image's scaled width plus the center label width,
     * so with a 300-wide background and a fullWidth of 200 the left label starts at posX+50. Each
     * element after the first starts at the right edge of the one before it. Each element is also
     * centered vertically on the background.
     */
    private void scaledHorizontalGroup(Batch batch, float scale) {
        if (background != null)
            batch.draw(background, posX, posY, background.getRegionWidth() / 2f, background.getRegionHeight() / 2f, background.getRegionWidth(), background.getRegionHeight(), scale, scale, 0);

        float posXCastom = posX;
        textLabel_left.setScale(scale);
        // Reset from the stored base each call so that repeated draws do not shrink the text
        // cumulatively.
        textLabel_center.setFontScale(scaleFontCentral * scale);
        float fullWidth = textLabel_left.getPrefWidth() + image.getRegionWidth() * scale * 2 + textLabel_center.getPrefWidth();
        textLabel_left.setBounds(posXCastom + (background.getRegionWidth() - fullWidth) / 2f, posY
                + (background.getRegionHeight() - textLabel_left.getPrefHeight()) / 2f, textLabel_left.getPrefWidth(), textLabel_left.getPrefHeight());
        textLabel_left.draw(batch, 1);
        // The origin is the region's center, so the scale factor shrinks the image around its
        // middle rather than its corner.
        batch.draw(image, textLabel_left.getX() + textLabel_left.getPrefWidth(), posY + deltaY_T
                + (background.getRegionHeight() - image.getRegionHeight()) / 2f, image.getRegionWidth() / 2, image.getRegionHeight() / 2, image.getRegionWidth(), image.getRegionHeight(), scale, scale, 0);

        // The center label starts one scaled image width after the left label, which leaves room
        // for the first image drawn just before it.
        textLabel_center.setBounds(textLabel_left.getX() + textLabel_left.getPrefWidth() + image.getRegionWidth() * scale,
                posY + (background.getRegionHeight() - textLabel_center.getPrefHeight()) / 2f,
                textLabel_center.getPrefWidth(), textLabel_center.getPrefHeight());
        textLabel_center.draw(batch, 1);

        batch.draw(image2, textLabel_center.getX() + textLabel_center.getPrefWidth(), posY + deltaY_B
                + (background.getRegionHeight() - image2.getRegionHeight()) / 2f, image2.getRegionWidth() / 2, image2.getRegionHeight() / 2, image2.getRegionWidth(), image2.getRegionHeight(), scale, scale, 0);
    }

    /**
     * A simpler rendering than draw, showing only the background and the first image centered on
     * it. When pressed or shown, both are scaled by 0.8 around the region center. Otherwise they
     * are drawn at natural size, and only if a background exists.
     */
    @Override
    public void present(SpriteBatch spriteBatch, float parentAlpha) {
        if (isState || isStateShow) {
            spriteBatch.draw(background, posX, posY, background.getRegionWidth() / 2, background.getRegionHeight() / 2, background.getRegionWidth(), background.getRegionHeight(), 0.8f, 0.8f, 0);
            if (image != null)
                spriteBatch.draw(image, posX + deltaX_L + (background.getRegionWidth() - image.getRegionWidth()) / 2f, posY + deltaY_B + (background.getRegionHeight() - image.getRegionHeight()) / 2f, image.getRegionWidth() / 2, image.getRegionHeight() / 2, image.getRegionWidth(), image.getRegionHeight(), 0.8f, 0.8f, 0);
        } else {
            if (background != null) {
                spriteBatch.draw(background, posX, posY);


                if (image != null)
                    spriteBatch.draw(image, posX + deltaX_L + (background.getRegionWidth() - image.getRegionWidth()) / 2f, posY + deltaY_B + (background.getRegionHeight() - image.getRegionHeight()) / 2f);
            }
        }
    }

    @Override
    public void draw(Batch batch, float scale) {
        // The second argument is ignored; the scale field set by the constructor and autoSize
        // drives the layout.
        if (isState || isStateShow) {
            scaledHorizontalGroup(batch, this.scale * 0.8f);
        } else {
            scaledHorizontalGroup(batch, this.scale);
        }
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    /**
     * Claims the button only if the touch lands inside and no other pointer already owns it. The
     * down sound is debounced: taps at 1000 ms and 1200 ms play it once, because 200 is not more
     * than DELTA_TIME. It returns false so other input processors still receive the event.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (contains(ScreenManager.getScreenX(x), ScreenManager.getScreenY(y))) {
            if (lastFingerId == -1) {
                isState = true;
                lastFingerId = pointer;

                if (soundDown != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                    SoundManager.play(soundDown);
                    saveTime = System.currentTimeMillis();
                }
                listener.onTouthDown();
            }
        }
        return false;
    }

    /**
     * Three cases apply. Movement inside by the owning pointer reports a move. Movement inside
     * while the button is unowned reports a move unless the pointer is fingerId. The owning
     * pointer leaving the bounds releases the button and calls offState.
     */
    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (contains(ScreenManager.getScreenX(x), ScreenManager.getScreenY(y)) && lastFingerId == pointer) {
            listener.onTouthMoved();
        } else if (contains(ScreenManager.getScreenX(x), ScreenManager.getScreenY(y)) && lastFingerId == -1 && pointer != fingerId) {
            listener.onTouthMoved();
        } else if (!contains(ScreenManager.getScreenX(x), ScreenManager.getScreenY(y)) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;

            // Only refreshes saveTime, which postpones the next down sound by another DELTA_TIME.
            if (soundDown != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                saveTime = System.currentTimeMillis();
            }
            listener.offState();
        }
        return false;
    }

    /**
     * Returns true only when the owning pointer lifts inside the bounds, after which onTouthUp
     * fires. Every other release calls listener.touchUp instead. An owner that lifts outside keeps
     * lastFingerId set until a drag out of bounds or resetButton clears it.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (contains(ScreenManager.getScreenX(x), ScreenManager.getScreenY(y))) {
            if (lastFingerId == pointer) {
                isState = false;
                lastFingerId = -1;

                if (soundUp != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                    saveTime = System.currentTimeMillis();
                }
                listener.onTouthUp();
                return true;
            }
        }
        listener.touchUp();
        return false;
    }

    /**
     * Inclusive rectangle test using the inherited offsetX/offsetY, inset by delta on every side.
     * Whenever the inherited isScaled reports true, no point is inside.
     */
    public boolean contains(int x, int y) {
        if (!isScaled()) {
            if (x >= posX + offsetX + delta && x <= posX + offsetX + width - delta && y >= posY + offsetY + delta && y <= posY + offsetY + height - delta) {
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
        this.isState = state;
    }

    public boolean getStateShow() {
        return isStateShow;
    }

    public void setStateShow(boolean stateShow) {
        this.isStateShow = stateShow;
    }

    @Override
    public void setX(float x) {
        this.posX = x;
    }

    @Override
    public void setPosition(float x, float y) {
        this.posX = x;
        this.posY = y;
    }

    /**
     * Builds a new Vector2 on each call, so changing the result does not move the button.
     */
    @Override
    public Vector2 getPosition() {
        return new Vector2(posX, posY);
    }

    public int getButtonId() {
        return buttonId;
    }

    public void setButtonId(int id) {
        buttonId = id;
    }

    /**
     * Touch handling lives in this class's own InputProcessor methods, so no separate adapter is
     * provided.
     */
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

    /**
     * Clears the pressed state and pointer ownership without notifying the listener, unlike the
     * release path in touchDragged.
     */
    @Override
    public void resetButton() {
        isState = false;
        lastFingerId = -1;

        if (soundUp != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
            saveTime = System.currentTimeMillis();
        }
    }

    public float getDelta() {
        return delta;
    }

    public void setDelta(float delta) {
        this.delta = delta;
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


    public boolean stateUp = false;
    public boolean stateDown = false;
}
