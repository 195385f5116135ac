/*
 * Draws a purchase button: a background with a centered value label, plus a smaller icon with a
 * price label set over its upper right. It also turns touch events into listener calls. The
 * constructor must build the base group before the price group, because the price group is placed
 * from the base group's size and added into it. A press belongs to the pointer stored in
 * lastFingerId (-1 when none), and while it is held the whole group, price tag included, is drawn
 * at 0.8 scale. Touches are tested against the region's box, shifted by the inherited offsets and
 * widened by the delta margins.
 */
package com.jalnoza.doodlejewels.views.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.tools.GameHelper;

public class ButtonWithPrice extends ButtonActor {

    /**
     * A sound plays only when more than 200 ms have passed since saveTime.
     */
    private final int DELTA_TIME = 200;
    private boolean isState = false, isStateShow = false;
    private int lastFingerId = -1;
    private int fingerId = -1;
    public boolean stateDown, stateUp;
    private IButtonListener listener;
    private TextureAtlas.AtlasRegion button;
    private SoundName touchDownSound;
    private SoundName touchUpSound;
    private long saveTime = 0;

    private float posX, posY, width, height;
    /**
     * These margins push the hit box out past the left, right, top and bottom edges in contains.
     */
    private float deltaX_R, deltaX_L, deltaY_T, deltaY_B;
    private float layX, layY;
    private Group buttonGroup;
    private int dX, dY;

    public ButtonWithPrice(TextureAtlas.AtlasRegion button, String valueText, String priceText,
                           SoundName touchDownSound, SoundName touchUpSound, float center_x, float center_y,
                           IButtonListener listener) {

        this.listener = listener;
        this.button = button;
        this.touchDownSound = touchDownSound;
        this.touchUpSound = touchUpSound;

        // center_x and center_y are used as the lower-left corner of both the group and the hit
        // box, not as a center.
        posX = center_x;
        posY = center_y;

        width = this.button.getRegionWidth();
        height = this.button.getRegionHeight();
        layX = center_x;
        layY = center_y;

        Label.LabelStyle textStyle = new Label.LabelStyle(GameManager.getFont(0), GameManager.getDefaultColor());
        addBaseButtonGroup(button, valueText, textStyle);
        addPriceImageGroup(priceText, textStyle);

    }

    private void addBaseButtonGroup(TextureAtlas.AtlasRegion button, String valueText, Label.LabelStyle textStyle) {
        Label valueLabel = new Label("", textStyle);
        valueLabel.setAlignment(Align.center, Align.center);
        valueLabel.setText(valueText);
        // The label's font scale comes from GameHelper.getTextScale, measured against 250. The
        // label is positioned relative to the group because it is the group's child.
        float sc = GameHelper.getTextScale(valueLabel, 250);
        valueLabel.setFontScale(sc);
        valueLabel.setPosition(width * 0.5f + dX, height * 0.5f + dY);

        buttonGroup = new Group();
        buttonGroup.setBounds(posX, posY, this.button.getRegionWidth(), this.button.getRegionHeight());
        // The centered origin makes the 0.8 pressed scale shrink the button toward its middle.
        buttonGroup.setOrigin(this.button.getRegionWidth() / 2.0f, this.button.getRegionHeight() / 2.0f);

        Image buttonBackground = new Image(button);
        buttonGroup.addActor(buttonBackground);
        buttonGroup.addActor(valueLabel);

    }

    private void addPriceImageGroup(String priceText, Label.LabelStyle textStyle) {
        Image iconImage = new Image(Resources.getAnimations().get("Icon")[3]);

        Group priceImageGroup = new Group();
        // The tag sits near the top-right corner. With a 300x120 button and an 80x80 icon, it
        // starts at (300-40-25, 120-40-48) = (235, 32).
        priceImageGroup.setBounds(buttonGroup.getWidth() - iconImage.getWidth() / 2 - 25,
                buttonGroup.getHeight() - iconImage.getHeight() / 2 - 48, iconImage.getWidth(), iconImage.getHeight());
        priceImageGroup.setOrigin(iconImage.getWidth() / 2, iconImage.getHeight() / 2);

        priceImageGroup.addActor(iconImage);

        Label countLabel = new Label("", textStyle);
        countLabel.setAlignment(Align.center, Align.center);
        countLabel.setText(priceText);
        float sc = GameHelper.getTextScale(countLabel, 250);
        countLabel.setFontScale(sc);
        // The price text is placed 7 units right of and 5 units above the icon's center.
        countLabel.setPosition(iconImage.getX() + iconImage.getWidth() / 2 + 7, iconImage.getY() + iconImage.getHeight() / 2 + 5);
        priceImageGroup.addActor(countLabel);
        // The tag is drawn at 80% around its own center, and it shrinks again when the button
        // group scales.
        priceImageGroup.setScale(0.8f);
        buttonGroup.addActor(priceImageGroup);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        buttonGroup.draw(batch, 1);
        // The scale is set after drawing, so a change in press state shows on the next draw call.
        buttonGroup.setScale(isState || isStateShow ? 0.8f : 1f);
    }

    @Override
    public void setPosition(float x, float y, int pointer) {
        super.setPosition(x, y, pointer);
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        buttonGroup.setScale(!isState && !isStateShow ? 1 : 0.8f);
        buttonGroup.draw(batch, 1);
    }

    @Override
    public void setAnim(float dx, float dy) {
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Returns true only when this press is claimed, so the caller can tell the button took the
        // touch.
        if (contains(ScreenManager.getScreenX(x), ScreenManager.getScreenY(y)) && lastFingerId == -1) {
            isState = true;
            lastFingerId = pointer;
            if (touchDownSound != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(touchDownSound);
                saveTime = System.currentTimeMillis();
            }
            buttonGroup.setScale(0.8f);
            listener.onTouthDown();
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        int screenX = ScreenManager.getScreenX(x);
        int screenY = ScreenManager.getScreenY(y);

        if (contains(screenX, screenY) && lastFingerId == pointer) {
            listener.onTouthMoved();
        } else if (contains(screenX, screenY) && lastFingerId == -1 && pointer != fingerId) {
        } else if (!contains(screenX, screenY) && lastFingerId == pointer) {
            // Dragging the holding pointer out of the box cancels the press: the scale is
            // restored, touchDownSound plays, and offState is called instead of onTouthUp.
            isState = false;
            lastFingerId = -1;
            if (touchDownSound != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(touchDownSound);
                saveTime = System.currentTimeMillis();
            }
            buttonGroup.setScale(1);
            listener.offState();
        }
        return false;
    }

    @Override
    public void resetButton() {
        // This clears the press without playing a sound. When more than 200 ms have passed,
        // saveTime is still refreshed, which holds off the next sound for 200 ms. The scale
        // follows on the next present or draw, since both work it out from isState.
        isState = false;
        lastFingerId = -1;
        if (touchUpSound != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
            saveTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Only the holding pointer released inside the box counts as a click. Any other release
        // calls listener.touchUp and returns false.
        if (contains(ScreenManager.getScreenX(x), ScreenManager.getScreenY(y)) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;
            if (touchUpSound != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(touchUpSound);
                saveTime = System.currentTimeMillis();
            }
            buttonGroup.setScale(1);
            listener.onTouthUp();
            return true;
        }
        listener.touchUp();

        return false;
    }

    @Override
    public InputAdapter getInputAdapter() {
        return null;
    }

    public boolean contains(int x, int y) {

        // While isScaled() is true, no touch lands on the button.
        if (isScaled())
            return false;
        // The edges count as inside. With posX 100, width 300 and zero offset and margins, x is
        // inside from 100 to 400.
        if (x >= (posX + offsetX - deltaX_L)
                && x <= (posX + deltaX_R + offsetX + width))
            if (y >= (posY + offsetY - deltaY_B)
                    && y <= (posY + deltaY_T + offsetY + height))
                return true;

        return false;
    }

    @Override
    public void setPosition(float posX, float posY) {
        // This moves the hit box and the drawn group together, so they stay lined up.
        this.posX = posX;
        this.posY = posY;
        buttonGroup.setPosition(posX, posY);
    }

    @Override
    public Vector2 getPosition() {
        return new Vector2(posX, posY);
    }

    public void setListener(IButtonListener listener) {
        // All later touch callbacks go to the new listener.
        this.listener = listener;
    }

    public Group getButtonGroup() {
        return buttonGroup;
    }
}
