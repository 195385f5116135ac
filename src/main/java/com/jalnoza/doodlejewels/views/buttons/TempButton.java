/*
 * Draws a textured, touchable button with a caption and optional icons, and reports touch events
 * to an IButtonListener. The constructors set the rest texture, the optional pressed texture,
 * sounds, a base position, hit margins and two caption labels. touchDown, touchDragged and touchUp
 * take raw coordinates and convert them through ScreenManager. They track the single pointer that
 * owns the press in lastFingerId and flip isState. present and drawWithScale read isState or the
 * external isStateShow flag each frame to pick the rest or pressed look, so the input calls decide
 * what is drawn next.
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
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.tools.GameHelper;

public class TempButton extends ButtonActor {

    /**
     * isState is set and cleared by touch handling; isStateShow is set only from outside. Either
     * one being true makes both draw methods use the pressed look.
     */
    public boolean stateDown, stateUp;
    private boolean isState, isStateShow;
    private IButtonListener listener;
    private TextureAtlas.AtlasRegion button_0, button_1;
    private SoundName sound_1, sound_2;
    private float posX, posY;
    private float layoutX, layoutY;
    /**
     * Pixel offsets added to the caption position, relative to the button's lower-left corner.
     */
    private int dX, dY;
    /**
     * Extra hit margins on the left, right, top and bottom, used by contains to grow the touch
     * area beyond the texture.
     */
    private float deltaX_L, deltaX_R, deltaY_T, deltaY_B;
    /**
     * Taken from button_0, or from button_1 when button_0 is null, or 1 by 1 when both are null.
     * Only contains and the constructor-time and setPosition label placement use them.
     */
    private float width, height;
    private Label textLabel_0, textLabel_1, countLabel, priceLabel;
    /**
     * lastFingerId is the pointer that currently holds the press, or -1 when none does. fingerId
     * is a pointer that touchDragged ignores while nothing is pressed.
     */
    private int lastFingerId = -1, fingerId = -1;
    private float scale = 1f;
    private int buttonId;
    /**
     * Time in milliseconds of the last sound event, used with DELTA_TIME to space out sounds.
     */
    private long saveTime = 0;

    private TextureAtlas.AtlasRegion icon, iconLeft;
    private int imageOffset;
    private float iconLeftX, iconLeftY = 0;

    private ShapeRenderer shapeRenderer;
    public final boolean drawDebug = false;

    /**
     * Extra offset of the pressed caption from the rest caption.
     */
    private final int DOWN_X = 3;
    private final int DOWN_Y = -4;
    /**
     * Shrink factor for the pressed look: the pressed caption font and the shrunken button_0 when
     * no button_1 exists.
     */
    private final float DOWN_SCALE = 0.8f;
    /**
     * Minimum gap in milliseconds between sound events. For example, with saveTime at 1000, a
     * press at 1200 is silent and a press at 1301 plays sound_1.
     */
    private final int DELTA_TIME = 300;
    private boolean enabled = true;

    /**
     * Stores the layout values and picks the button size. It then builds four labels that share
     * one font, and sets the font scale of the two caption labels. layoutX and layoutY start equal
     * to the given position, and later setPosition calls do not change them.
     */
    public TempButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, String countLabelCaption,
                     String priceLabelCaption, String labelCaption, BitmapFont font, float widthLabelButton, int dX, int dY,
                     boolean isAutoText, Color labelColor, Color labelColorPresent, SoundName sound_1, SoundName sound_2,
                     float posX, float posY,
                     float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B,
                     IButtonListener listener) {
        this.listener = listener;
        this.button_0 = button_0;
        this.button_1 = button_1;
        this.sound_1 = sound_1;
        this.sound_2 = sound_2;
        this.posX = posX;
        this.posY = posY;
        this.layoutX = posX;
        this.layoutY = posY;
        this.dX = dX;
        this.dY = dY;
        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;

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

        // label_0
        Label.LabelStyle labelStyle_0 = new Label.LabelStyle(font, labelColor);
        // The pressed caption uses a second style that differs only in its colour.
        Label.LabelStyle labelStylePresent = new Label.LabelStyle(font, labelColorPresent);
        // The rest caption is centred on the button centre plus dX and dY at font scale 1.
        textLabel_0 = new Label("", labelStyle_0);
        textLabel_0.setPosition(this.posX + width * 0.5f + dX, this.posY + height * 0.5f + dY);
        textLabel_0.setAlignment(Align.center, Align.center);
        textLabel_0.setFontScale(1f, 1f);
        textLabel_0.setText(labelCaption);

        // The pressed caption sits DOWN_X right and DOWN_Y lower than the rest caption and starts
        // at 0.8 font scale.
        textLabel_1 = new Label("", labelStylePresent);
        textLabel_1.setFontScale(0.8f, 0.8f);
        textLabel_1.setPosition(this.posX + width * 0.5f + dX + DOWN_X, this.posY + height * 0.5f + dY + DOWN_Y);
        textLabel_1.setAlignment(Align.center, Align.center);
        textLabel_1.setText(labelCaption);

        // countLabel
        countLabel = new Label("", labelStyle_0);
        // The count and price labels get the same centred position and the rest style as
        // textLabel_0.
        countLabel.setPosition(this.posX + width * 0.5f + dX, this.posY + height * 0.5f + dY);
        countLabel.setAlignment(Align.center, Align.center);
        countLabel.setFontScale(1f, 1f);
        countLabel.setText(countLabelCaption);

        // priceLabel
        priceLabel = new Label("", labelStyle_0);
        priceLabel.setPosition(this.posX + width * 0.5f + dX, this.posY + height * 0.5f + dY);
        priceLabel.setAlignment(Align.center, Align.center);
        priceLabel.setFontScale(1f, 1f);
        priceLabel.setText(priceLabelCaption);


        // The field scale starts as the width ratio. With isAutoText it becomes a shrink factor,
        // capped at 1, for text wider than that share of the button.
        scale = widthLabelButton;
        if (isAutoText) {
            scale = 1f;
            float lineWidth = 0f;
            // Sums the advances of the caption glyphs that exist in the font. Characters with no
            // glyph add nothing.
            for (int i = 0; i < textLabel_0.getText().length(); i++) {
                if (textLabel_0.getStyle().font.getData().getGlyph(textLabel_0.getText().charAt(i)) != null) {
                    lineWidth += textLabel_0.getStyle().font.getData().getGlyph(textLabel_0.getText().charAt(i)).xadvance;
                }
            }
            // Example: width 200 and widthLabelButton 0.8 give a limit of 160. A line width of 320
            // then gives scale 200 * 0.8 / 320 = 0.5.
            if (lineWidth > widthLabelButton * width) {
                scale = width * widthLabelButton / lineWidth;
            }
        }

        // вписываем
        float scale = GameHelper.getTextScale(textLabel_0, 250);
        textLabel_0.setFontScale(scale);
        textLabel_0.setFontScale(scale, scale);
        // The pressed caption keeps the same text and is drawn DOWN_SCALE times the rest caption
        // size.
        textLabel_1.setFontScale(scale * DOWN_SCALE, scale * DOWN_SCALE);
    }

    public TempButton(TextureAtlas.AtlasRegion icon, TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, String countLabelCaption,
                         String priceLabelCaption, int imageOffset, String labelCaption, BitmapFont font, float widthLabelButton, int dX, int dY,
                         boolean isAutoText, Color labelColor, Color labelColorPresent, SoundName sound_1, SoundName sound_2,
                         float posX, float posY,
                         float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, int buttonId,
                             IButtonListener listener) {
        this(button_0, button_1, countLabelCaption, priceLabelCaption, labelCaption, font, widthLabelButton, dX, dY,
         isAutoText, labelColor, labelColorPresent, sound_1, sound_2,
         posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B, listener);
        // The delegated constructor has already built the labels. This one only adds the id and
        // the centre icon, which both draw methods skip when it is null.
        this.buttonId = buttonId;
        // icon
        this.icon = icon;
        this.imageOffset = imageOffset;
    }

    /**
     * Convenience form with no separate pressed texture argument. labelButton is passed on as both
     * the icon and the rest texture, and button as the pressed texture.
     */
    public TempButton(TextureAtlas.AtlasRegion button, TextureAtlas.AtlasRegion labelButton, String countLabelCaption,
                         String priceLabelCaption, String labelCaption, BitmapFont font, float widthLabelButton, int dX, int dY,
                         boolean isAutoText, Color labelColor, Color labelColorPresent, SoundName sound_1, SoundName sound_2,
                         float posX, float posY,
                         float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B) {
        // dY is passed a second time as the image offset and again as the button id, and the
        // listener is null.
        this(labelButton, button, labelButton, countLabelCaption, priceLabelCaption, dY, labelCaption, font,
                widthLabelButton, dX, dY, isAutoText, labelColor, labelColorPresent,
                sound_1, sound_2,
                posX, posY,
                deltaX_L, deltaX_R, deltaY_T, deltaY_B,
                dY, null);
    }

    /**
     * Sets the pointer that touchDragged excludes when it reports a move over an unpressed button.
     */
    public void setFingerId(int id) {
        this.fingerId = id;
    }

    /**
     * Draws at scaleFactor. In the rest state the texture, caption and icons are anchored at posX
     * and posY and grow up and to the right. The pressed look draws only button_1 when it exists.
     * Otherwise it redraws button_0 shrunk about its centre, with the pressed caption and the
     * icons at 0.7 scale.
     */
    public void drawWithScale(SpriteBatch batch, float scaleFactor) {
        if (!isState && !isStateShow) {
            if (button_0 != null) {
                batch.draw(button_0, posX, posY, 0 , 0 , button_0.getRegionWidth(), button_0.getRegionHeight(), scaleFactor, scaleFactor, 0);

                // The caption position is recomputed every frame from the button and label sizes,
                // so any earlier setPosition on the label is overridden here.
                float offsetX = (button_0.getRegionWidth() - textLabel_0.getWidth()) * scaleFactor / 2f;
                float offsetY = (button_0.getRegionHeight() - textLabel_0.getWidth()) * scaleFactor / 2f;
                textLabel_0.setPosition(posX + dX + offsetX - 40, posY + offsetY);
                textLabel_0.draw(batch, 1f);

                if (icon != null) {
                    // imageOffset shifts the icon horizontally, and it is also multiplied by
                    // scaleFactor and halved.
                    float iconOffsetX = (button_0.getRegionWidth() -  icon.getRegionWidth() * 0.9f + imageOffset) * scaleFactor / 2f;
                    float iconOffsetY = (button_0.getRegionHeight() -  icon.getRegionHeight()) * scaleFactor / 2f;
                    batch.draw(icon, posX + iconOffsetX , posY + deltaY_B + iconOffsetY, 0 , 0 ,
                            icon.getRegionWidth(), icon.getRegionHeight(), scaleFactor * 0.9f, scaleFactor * 0.9f, 0);
                }

                // iconLeft is set only through setIconLeft. Its origin is at its centre, but with
                // rotation 0 the origin has no effect on where it lands.
                if (null != iconLeft) {
                    float iconOffsetLX = (button_0.getRegionWidth() * 0.8f -  iconLeft.getRegionWidth()) * scaleFactor / 2f;
                    float iconOffsetLY = (button_0.getRegionHeight() - 10 -  iconLeft.getRegionHeight()) * scaleFactor / 2f;
                    batch.draw(iconLeft, posX + iconLeftX * scaleFactor / 1.9f + iconOffsetLX , posY + iconLeftY + iconOffsetLY, iconLeft.getRegionWidth() / 2f, iconLeft.getRegionHeight() / 2, iconLeft.getRegionWidth(), iconLeft.getRegionHeight(), scaleFactor, scaleFactor, 0);
                }
            }
        } else {
            if (button_1 != null) {
                // Only the pressed texture is drawn here, with no caption or icons.
                batch.draw(button_1, posX, posY,
                        button_1.getRegionWidth() / 2, button_1.getRegionHeight() / 2,
                        button_1.getRegionWidth(), button_1.getRegionHeight(), scaleFactor, scaleFactor, 0);
            } else {
                // Example: a 200-wide region with scaleFactor 1 is drawn 160 wide and shifted
                // right by (200 - 160) / 2 = 20, which keeps it centred on the unpressed area.
                float offsetX_0 = (button_0.getRegionWidth() - button_0.getRegionWidth() * scaleFactor * DOWN_SCALE) / 2f;
                float offsetY_0 = (button_0.getRegionHeight() - button_0.getRegionHeight() * scaleFactor * DOWN_SCALE) / 2f;
                batch.draw(button_0, posX + offsetX_0, posY + offsetY_0,
                        0, 0,
                        button_0.getRegionWidth(), button_0.getRegionHeight(), scaleFactor * DOWN_SCALE, scaleFactor * DOWN_SCALE, 0);

                // The pressed caption is placed without scaleFactor, unlike the rest caption.
                float offsetX = (button_0.getRegionWidth() - 50 - textLabel_1.getWidth() * DOWN_SCALE) / 2f;
                float offsetY = (button_0.getRegionHeight() - textLabel_1.getWidth()) / 2f;
                textLabel_1.setPosition(posX + dX + offsetX, posY + offsetY);
                textLabel_1.draw(batch, 1f);

                if (icon != null) {
                    // The pressed icon is drawn at 0.7 scale, and imageOffset is scaled by
                    // scaleFactor / 1.9.
                    float iconOffsetX = imageOffset * scaleFactor / 1.9f + (button_0.getRegionWidth() * 0.8f - icon.getRegionWidth() * 0.7f) * scaleFactor / 2f;
                    float iconOffsetY = (button_0.getRegionHeight() -  10 - icon.getRegionHeight()) * scaleFactor / 2f;
                    // deltaY_B is reduced by DOWN_SCALE here, which lowers the pressed icon
                    // compared with the rest icon at posY + deltaY_B.
                    batch.draw(icon, posX + iconOffsetX, posY + deltaY_B * DOWN_SCALE + iconOffsetY,
                            icon.getRegionWidth() / 2f, icon.getRegionHeight() / 2,
                            icon.getRegionWidth(), icon.getRegionHeight(), scaleFactor * 0.7f, scaleFactor * 0.7f, 0);
                }

                if (null != iconLeft) {
                    float iconOffsetLX = iconLeftX * scaleFactor / 1.9f + (button_0.getRegionWidth() *  0.8f-  iconLeft.getRegionWidth() * 0.7f) * scaleFactor / 2f;
                    float iconOffsetLY = (button_0.getRegionHeight() - 10 -  iconLeft.getRegionHeight()) * scaleFactor / 2f;
                    batch.draw(iconLeft, posX + iconOffsetLX , posY + iconLeftY * DOWN_SCALE + iconOffsetLY, iconLeft.getRegionWidth() / 2f, iconLeft.getRegionHeight() / 2, iconLeft.getRegionWidth(), iconLeft.getRegionHeight(), scaleFactor * 0.7f, scaleFactor * 0.7f, 0);
                }
            }
        }
    }

    /**
     * Clears the pressed state and the owning pointer without calling the listener. When sound_2
     * is set and the gap has passed, it only refreshes saveTime, which delays the next sound_1 on
     * touchDown.
     */
    public void resetButton() {
        isState = false;
        lastFingerId = -1;
        if (sound_2 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
            saveTime = System.currentTimeMillis();
        }
    }

    /**
     * Draws like drawWithScale, but the field scale is first set to 1 and every size uses that
     * value. This path draws no iconLeft.
     */
    public void present(SpriteBatch batch, float scaleFactor) {
        scale = 1f;
        if (!isState && !isStateShow) {
            if (button_0 != null) {
                batch.draw(button_0, posX, posY, 0 , 0 , button_0.getRegionWidth(), button_0.getRegionHeight(), scale, scale, 0);

                float offsetX = (button_0.getRegionWidth() - textLabel_0.getWidth()) * scale / 2f;
                float offsetY = (button_0.getRegionHeight() - textLabel_0.getWidth()) * scale / 2f;
                textLabel_0.setPosition(posX + dX + offsetX - 40, posY + offsetY);
                textLabel_0.draw(batch, 1f);

                if (icon != null) {
                    float iconOffsetX = (button_0.getRegionWidth() -  icon.getRegionWidth() * 0.9f + imageOffset) * scale / 2f;
                    float iconOffsetY = (button_0.getRegionHeight() -  icon.getRegionHeight()) * scale / 2f;
                    batch.draw(icon, posX + iconOffsetX , posY + deltaY_B + iconOffsetY, 0 , 0 , icon.getRegionWidth(), icon.getRegionHeight(), scale * 0.9f, scale * 0.9f, 0);
                }
            }
        } else {
            // The pressed texture is drawn alone, at unit scale.
            if (button_1 != null) {
                batch.draw(button_1, posX, posY,
                        button_1.getRegionWidth() / 2, button_1.getRegionHeight() / 2,
                        button_1.getRegionWidth(), button_1.getRegionHeight(), scale, scale, 0);
            } else {
                // With scale 1 the shrunken rest texture is 0.8 of its size and inset by 10
                // percent on each side.
                float offsetX_0 = (button_0.getRegionWidth() - button_0.getRegionWidth() * scale * DOWN_SCALE) / 2f;
                float offsetY_0 = (button_0.getRegionHeight() - button_0.getRegionHeight() * scale * DOWN_SCALE) / 2f;
                batch.draw(button_0, posX + offsetX_0, posY + offsetY_0,
                        0, 0,
                        button_0.getRegionWidth(), button_0.getRegionHeight(),
                        scale * DOWN_SCALE, scale * DOWN_SCALE, 0);

                float offsetX = (button_0.getRegionWidth() - 50 - textLabel_1.getWidth() * DOWN_SCALE) / 2f;
                float offsetY = (button_0.getRegionHeight() - textLabel_1.getWidth()) / 2f;
                textLabel_1.setPosition(posX + dX + offsetX, posY + offsetY);
                textLabel_1.draw(batch, 1f);

                if (icon != null) {
                    float iconOffsetX = imageOffset * scale / 1.9f + (button_0.getRegionWidth() * 0.8f - icon.getRegionWidth() * 0.7f) * scale / 2f;
                    float iconOffsetY = (button_0.getRegionHeight() -  10 - icon.getRegionHeight()) * scale / 2f;
                    batch.draw(icon, posX + iconOffsetX, posY + deltaY_B * DOWN_SCALE + iconOffsetY,
                            icon.getRegionWidth() / 2f, icon.getRegionHeight() / 2,
                            icon.getRegionWidth(), icon.getRegionHeight(), 
                            scale * 0.7f, scale * 0.7f, 0);
                }
            }
        }
    }

    /**
     * A press counts only when the point falls inside the hit area and no pointer already owns the
     * button. A second finger is ignored until the first is released or dragged out. The method
     * always returns false.
     */
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (contains(ScreenManager.getScreenX(x), ScreenManager.getScreenY(y)) && lastFingerId == -1) {
            isState = true;
            lastFingerId = pointer;
            // sound_1 plays only if more than DELTA_TIME has passed since saveTime, so fast
            // repeated taps stay silent.
            if (sound_1 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            // The listener must be non-null here, because it is called without a check.
            listener.onTouthDown();
        }
        return false;
    }

    /**
     * Of three cases, the first two report a move. One is the owning pointer inside the area. The
     * other is any other pointer except fingerId while nothing is pressed. The third case, the
     * owning pointer leaving the area, cancels the press and calls offState. The method always
     * returns false.
     */
    public boolean touchDragged(int x, int y, int pointer) {
        int xs = ScreenManager.getScreenX(x);
        int ys = ScreenManager.getScreenY(y);
        if (contains(xs, ys) && lastFingerId == pointer) {
            listener.onTouthMoved();
        } else if (contains(xs, ys) && lastFingerId == -1 && pointer != fingerId) {
            listener.onTouthMoved();
        } else if (!contains(xs, ys) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;
            // No sound is played here; only the debounce timestamp is refreshed.
            if (sound_1 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                saveTime = System.currentTimeMillis();
            }
            listener.offState();
        }
        return false;
    }

    /**
     * Returns true only when the owning pointer is released inside the hit area, which clears the
     * press and calls onTouthUp. Every other release calls listener.touchUp and leaves
     * lastFingerId unchanged.
     */
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (contains(ScreenManager.getScreenX(x), ScreenManager.getScreenY(y)) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;
            if (sound_2 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                saveTime = System.currentTimeMillis();
            }
            listener.onTouthUp();
            return true;
        }
        listener.touchUp();
        return false;
    }

    /**
     * The hit rectangle is the texture area grown by the four margins, edges included. Example:
     * posX 100, width 200, deltaX_L 10 and deltaX_R 5 accept x from 90 to 305.
     */
    public boolean contains(int x, int y) {
        return (x >= posX - deltaX_L && x <= posX + deltaX_R + width &&
                y >= posY - deltaY_B && y <= posY + deltaY_T + height);
    }

    public boolean getState() {
        return isState;
    }

    /**
     * Writes the same flag that touch handling uses, so a later touchUp or drag-out can clear it.
     */
    public void setState(boolean state) {
        isState = state;
    }

    public boolean getStateShow() {
        return isStateShow;
    }

    public void setStateShow(boolean stateShow) {
        isStateShow = stateShow;
    }

    /**
     * Moves the draw and hit position and recentres both captions. layoutX, layoutY and the count
     * and price labels are left as they were.
     */
    public void setPosition(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
        textLabel_0.setPosition(this.posX + width * 0.5f + dX, this.posY + height * 0.5f + dY);
        textLabel_1.setPosition(this.posX + width * 0.5f + dX + DOWN_X, this.posY + height * 0.5f + dY + DOWN_Y);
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

    /**
     * Builds a new vector on each call, so changing it does not move the button.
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

    public void setAnim(float time, float speed) {

    }

    /**
     * Offers no adapter. Input reaches this button through the public touch methods, which take
     * raw coordinates.
     */
    @Override
    public InputAdapter getInputAdapter() {
        return null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public TextureAtlas.AtlasRegion getIconLeft() {
        return iconLeft;
    }

    /**
     * null turns off the left icon in drawWithScale. present never draws it.
     */
    public void setIconLeft(TextureAtlas.AtlasRegion il) {
        this.iconLeft = il;
    }

    public float getIconLeftX() {
        return iconLeftX;
    }

    /**
     * Added to the left icon's centred position after being multiplied by scaleFactor / 1.9.
     */
    public void setIconLeftX(float ix) {
        this.iconLeftX = ix;
    }

    public float getIconLeftY() {
        return iconLeftY;
    }

    /**
     * Added unscaled to the left icon's y position at rest, and multiplied by DOWN_SCALE when
     * pressed.
     */
    public void setIconLeftY(float iy) {
        this.iconLeftY = iy;
    }

    public IButtonListener getListener() {
        return listener;
    }

    /**
     * The touch methods call the listener without a null check, so it must be set before input
     * arrives.
     */
    public void setListener(IButtonListener listener) {
        this.listener = listener;
    }

}
