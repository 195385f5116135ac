/*
 * A touchable image button that shows a text label, a count label, a price label and an icon, and
 * can show a "best offer" badge. The constructors size the button from its textures and build the
 * labels. drawWithScale and present render one of two looks, chosen by isState or isStateShow. The
 * touch callbacks set isState and lastFingerId and call the IButtonListener, and contains decides
 * which touches count. saveTime is shared by the touch methods and resetButton as a 300 ms
 * throttle for the press sound.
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
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.tools.GameHelper;

public class TextWithImageButton extends ButtonActor {

    public boolean stateUp, stateDown;
    private ShapeRenderer shapeRenderer;
    public final boolean drawDebug = false;
    private float layoutX;
    private float layoutY;
    private float delta = 0;
    private final int DOWN_X = 3;
    private final int DOWN_Y = -4;
    private final float DOWN_SCALE = .8f;
    /**
     * Milliseconds that must pass since saveTime before the press sound plays again; resetButton,
     * touchDragged and touchUp move saveTime forward only once this interval has passed.
     */
    private final int DELTA_TIME = 300;
    private IButtonListener listener;

    // default textures
    private TextureAtlas.AtlasRegion normalTexture;
    private TextureAtlas.AtlasRegion pressedTexture;
    private TextureAtlas.AtlasRegion bestChoiceTexture;
    private TextureAtlas.AtlasRegion icon;

    // sound on click
    private SoundName pressSound;
    private SoundName releaseSound;

    // button position
    private float posX, posY;
    // button size
    private float width, height;

    // label for display text of button. Show only if texture not null
    private Label normalTextLabel;
    private Label pressedTextLabel;
    private Label countLabel;
    private Label priceLabel;
    private Label bestChoice;

    private int labelOffsetX;
    private int labelOffsetY;

    // touch area margins passed to the constructor
    private float deltaLeft, deltaRight, deltaTop, deltaBottom;

    private boolean enabled = true, isState = false , isStateShow = false ;
    /**
     * Pointer that currently holds the button, or -1 when no finger does; touchDown only takes a
     * new finger while this is -1, so a second finger cannot press an already pressed button.
     */
    private int lastFingerId = -1;
    /**
     * Pointer that touchDragged ignores when no finger holds the button; it is set from outside
     * through setFingerId.
     */
    private int fingerId = -1;
    private int buttonId = 0;
    private long saveTime = 0;

    //current scale of text. If fitText is set, the scale is fitted to the button width
    private float scale;
    private float startScale = .8f;

    private int imageOffset;
    /**
     * Class constructor
     *
     * @param normalTexture  - button bg texture at default state
     * @param pressedTexture - button bg texture at pressed state
     * @param countText      - count text
     * @param price          - price text
     * @param text           - button text at default state
     * @param font           - button text font
     * @param scale          - button text scale
     * @param textColor      - button text color
     * @param posX           - button`s start position x
     * @param posY           - button`s start position y
     */
    public TextWithImageButton(TextureAtlas.AtlasRegion normalTexture, TextureAtlas.AtlasRegion pressedTexture,
                               String countText,String price, String text, BitmapFont font, float scale, int labelOffsetX,
                               int labelOffsetY, boolean fitText, Color textColor, Color pressedTextColor,
                               SoundName pressSound, SoundName releaseSound, float posX, float posY,
                               float deltaLeft, float deltaRight, float deltaTop, float deltaBottom, IButtonListener listener) {
        // The size comes from the normal texture, then from the pressed texture, and falls back to
        // 1x1 when both are null, so contains still has a non-zero area to test.
        this.listener = listener;
        this.normalTexture = normalTexture;
        this.pressedTexture = pressedTexture;
        this.pressSound = pressSound;
        this.releaseSound = releaseSound;
        this.posX = posX;
        this.posY = posY;

        layoutX = posX;
        layoutY = posY;

        this.labelOffsetX = labelOffsetX;
        this.labelOffsetY = labelOffsetY;

        this.deltaLeft = deltaLeft;
        this.deltaRight = deltaRight;
        this.deltaTop = deltaTop;
        this.deltaBottom = deltaBottom;

        if (normalTexture != null) {
            width = this.normalTexture.getRegionWidth();
            height = this.normalTexture.getRegionHeight();
        } else if (pressedTexture != null) {
            width = this.pressedTexture.getRegionWidth();
            height = this.pressedTexture.getRegionHeight();
        } else {
            width = 1f;
            height = 1f;
        }

        // Each label starts centred on the button and is moved by the label offsets; the pressed
        // label is moved a further 3 px right and 4 px down and shrunk by DOWN_SCALE, so the text
        // looks pushed in.
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, textColor);
        Label.LabelStyle pressedLabelStyle = new Label.LabelStyle(font, pressedTextColor);
        normalTextLabel = new Label("", labelStyle);
        normalTextLabel.setPosition(this.posX + width * .5f + labelOffsetX, this.posY + height * .5f + labelOffsetY);
        normalTextLabel.setAlignment(Align.center, Align.center);
        normalTextLabel.setText(text);
        // The font scales set here for the normal and pressed labels are replaced at the end of
        // the constructor by this.scale; only the count and price labels keep their
        // GameHelper.getTextScale values.
        normalTextLabel.setFontScale(GameHelper.getTextScale(normalTextLabel, 200));

        pressedTextLabel = new Label("", pressedLabelStyle);
        pressedTextLabel.setPosition(this.posX + width * .5f + labelOffsetX + DOWN_X, this.posY + height * .5f + labelOffsetY + DOWN_Y);
        pressedTextLabel.setAlignment(Align.center, Align.center);
        pressedTextLabel.setText(text);
        pressedTextLabel.setFontScale(GameHelper.getTextScale(pressedTextLabel, 200) * DOWN_SCALE);


        countLabel = new Label("", labelStyle);
        countLabel.setPosition(this.posX + width * .5f + labelOffsetX, this.posY + height * .5f + labelOffsetY);
        countLabel.setAlignment(Align.center, Align.center);
        countLabel.setText(countText);
        countLabel.setFontScale(GameHelper.getTextScale(countLabel, 50));

        priceLabel = new Label("", labelStyle);
        priceLabel.setPosition(this.posX + width * .5f + labelOffsetX, this.posY + height * .5f + labelOffsetY);
        priceLabel.setAlignment(Align.center, Align.center);
        priceLabel.setText(price);
        priceLabel.setFontScale(GameHelper.getTextScale(priceLabel, 150));


        this.scale = scale;
        // When fitText is set, the text width is the sum of each glyph's xadvance, and characters
        // the font has no glyph for are skipped. The result starts at 1 and is reduced only if the
        // text is wider than width times the passed scale. For example, width 400 and scale 0.5
        // give a limit of 200, and text 250 wide gives 200 / 250 = 0.8. Text no wider than the
        // limit keeps 1, not the passed scale.
        if (fitText) {
            this.scale = 1f;
            float currentWidth = 0;
            for (int i = 0; i < normalTextLabel.getText().length(); i++) {

                if(normalTextLabel.getStyle().font.getData().getGlyph(normalTextLabel.getText().charAt(i)) != null){
                    currentWidth += normalTextLabel.getStyle().font.getData().getGlyph(normalTextLabel.getText().charAt(i)).xadvance;
                }
            }
            if (currentWidth > width * scale) {
                this.scale = width * scale / currentWidth;
            }
        }
        normalTextLabel.setFontScale(this.scale, this.scale);
        pressedTextLabel.setFontScale(this.scale * DOWN_SCALE, this.scale * DOWN_SCALE);
    }

    public TextWithImageButton(TextureAtlas.AtlasRegion icon,TextureAtlas.AtlasRegion normalTexture, TextureAtlas.AtlasRegion pressedTexture,
                               String countText,String price,int offset, String text, BitmapFont font, float scale, int labelOffsetX,
                               int labelOffsetY, boolean fitText, Color textColor, Color pressedTextColor,
                               SoundName pressSound, SoundName releaseSound, float posX, float posY,
                               float deltaLeft, float deltaRight, float deltaTop, float deltaBottom , int buttonId , IButtonListener listener) {

        // Builds the button through the main constructor, then adds the icon, its horizontal
        // offset and an id; drawWithScale draws this icon in its normal branch and in its pressed
        // branch without a pressed texture.
        this(normalTexture,pressedTexture,countText,price,text, font, scale, labelOffsetX,
                labelOffsetY,  fitText, textColor, pressedTextColor , pressSound, releaseSound, posX, posY,
                deltaLeft, deltaRight, deltaTop, deltaBottom,  listener);
        this.buttonId = buttonId;
        this.icon = icon;
        this.imageOffset = offset;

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

    /**
     * Draws the full button at the given scale. The pressed look is used while a finger holds the
     * button (isState) or while isStateShow forces it. The labels are placed again on every call,
     * so their positions follow posX and posY without a separate update.
     */
    public void drawWithScale(com.badlogic.gdx.graphics.g2d.Batch batch, float scale) {
        if (isState || isStateShow) {
            if (pressedTexture != null) {
                batch.draw(pressedTexture, posX, posY, pressedTexture.getRegionWidth()/2,pressedTexture.getRegionHeight()/2,
                              pressedTexture.getRegionWidth(), pressedTexture.getRegionHeight(), scale, scale, 0);
            } else {
                // Without a pressed texture, the normal texture is shrunk by scale times
                // DOWN_SCALE, and half of the lost size is added to x and y so it stays centred.
                // For example, a 400 px wide region at scale 1 is drawn 320 px wide, starting 40
                // px in from posX.
                batch.draw(normalTexture, posX + (normalTexture.getRegionWidth() - normalTexture.getRegionWidth() * scale * DOWN_SCALE) / 2f, posY + (normalTexture.getRegionHeight() - normalTexture.getRegionHeight() * scale * DOWN_SCALE) / 2f,
                        0, 0, normalTexture.getRegionWidth(), normalTexture.getRegionHeight(),
                        scale*DOWN_SCALE, scale*DOWN_SCALE, 0);
                pressedTextLabel.setPosition(posX + (normalTexture.getRegionWidth() *DOWN_SCALE* scale - pressedTextLabel.getWidth()) / 2f, posY + (normalTexture.getRegionHeight() *DOWN_SCALE* scale - pressedTextLabel.getWidth()) / 2f);
                pressedTextLabel.draw(batch, 1);

                countLabel.setPosition(posX  + (normalTexture.getRegionWidth()- 207f  - countLabel.getWidth()) * scale / 2f, posY + (normalTexture.getRegionHeight()  - countLabel.getWidth()) * scale / 2f);
                countLabel.draw(batch,1);
                countLabel.setScale(scale * 0.9f * DOWN_SCALE);

                priceLabel.setPosition(posX  + (normalTexture.getRegionWidth() * 0.9f + 140  - priceLabel.getWidth()) * scale / 2f, posY + (normalTexture.getRegionHeight()  - priceLabel.getWidth()) * scale / 2f);
                priceLabel.draw(batch,1);
                priceLabel.setScale(scale * 0.9f * DOWN_SCALE);

                // The icon is drawn with its region centre as origin at scale times DOWN_SCALE,
                // matching the shrunken background.
                batch.draw(icon,  posX + (normalTexture.getRegionWidth()- icon.getRegionWidth()+ imageOffset) * scale / 2f, (posY + (normalTexture.getRegionHeight()  - 10 - icon.getRegionHeight()) * scale / 2f),icon.getRegionWidth()/2,icon.getRegionHeight()/2, icon.getRegionWidth(), icon.getRegionHeight(),  scale*DOWN_SCALE,  scale*DOWN_SCALE,0);

            }

        }
        else if (normalTexture != null) {
            // Normal look: the background is scaled from its lower-left corner, and the text,
            // count, price and icon are positioned relative to the same corner, multiplied by
            // scale.
            batch.draw(normalTexture, posX, posY, 0, 0, normalTexture.getRegionWidth(),
                   normalTexture.getRegionHeight(),scale,  scale,0);

            normalTextLabel.setPosition(posX + (normalTexture.getRegionWidth()-normalTextLabel.getWidth()) * scale / 2f, posY + (normalTexture.getRegionHeight() - normalTextLabel.getWidth()) * scale / 2f);
            normalTextLabel.draw(batch, 1);
            normalTextLabel.setScale(scale);

            countLabel.setPosition(posX  + (normalTexture.getRegionWidth()- 230  - countLabel.getWidth()) * scale / 2f, posY + (normalTexture.getRegionHeight()  - countLabel.getWidth()) * scale / 2f);
            countLabel.draw(batch,1);
            countLabel.setScale(scale * 0.9f);

            priceLabel.setPosition(posX  + (normalTexture.getRegionWidth() + 140 - priceLabel.getWidth()) * scale / 2f, posY + (normalTexture.getRegionHeight()  - priceLabel.getWidth()) * scale / 2f);
            priceLabel.draw(batch,1);
            priceLabel.setScale(scale * 0.9f);

            batch.draw(icon,  posX + (normalTexture.getRegionWidth()- icon.getRegionWidth()+ imageOffset) * scale / 2f, (posY + (normalTexture.getRegionHeight()  - 10 - icon.getRegionHeight()) * scale / 2f),0,0, icon.getRegionWidth(), icon.getRegionHeight(),  scale,  scale,0);

        }
    }

    @Override
    public void resetButton() {
        // Drops the press without calling the listener or playing a sound; saveTime still moves
        // forward if the throttle interval has passed, so a press right after this may stay
        // silent.
        isState = false;
        lastFingerId = -1;
        if (releaseSound != null) {
            if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
                saveTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        if (isState || isStateShow) {
            if (pressedTexture != null) {
                batch.draw(pressedTexture, posX, posY, pressedTexture.getRegionWidth()/2,pressedTexture.getRegionHeight()/2, pressedTexture.getRegionWidth(), pressedTexture.getRegionHeight(),1f, 1f, 0);
              pressedTextLabel.draw(batch,1);
            } else {
                // Without a pressed texture, the normal texture is scaled to 0.8 around its centre
                // to show the pressed state.
                batch.draw(normalTexture, posX, posY, normalTexture.getRegionWidth()/2,normalTexture.getRegionHeight()/2, normalTexture.getRegionWidth(), normalTexture.getRegionHeight(),0.8f, 0.8f, 0);
                pressedTextLabel.draw(batch,1);
            }

        }
        else if (normalTexture != null) {
            batch.draw(normalTexture, posX, posY);
            normalTextLabel.draw(batch, 1);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawWithScale(batch, 1);

        if (bestChoiceTexture != null) {
            // While pressed, the badge and its text move 30 px left and 10 px down and shrink to
            // 0.8, so they follow the pushed-in button.
            batch.draw(bestChoiceTexture, posX + 320 + (isState || isStateShow ? -30 : 0), posY + 20 + (isState || isStateShow ? -10 : 0),  bestChoiceTexture.getRegionWidth()/2f,bestChoiceTexture.getRegionHeight()/2f, bestChoiceTexture.getRegionWidth(), bestChoiceTexture.getRegionHeight(),isState || isStateShow ? 0.8f : 1f, isState || isStateShow ? 0.8f : 1f, 0);
            bestChoice.setPosition(posX + 333 + (isState || isStateShow ? -30 : 0), posY + 40 + (isState || isStateShow ? -10 : 0));
            bestChoice.setFontScale(startScale * (isState || isStateShow ? 0.8f : 1f));
            bestChoice.draw(batch,parentAlpha);

        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        if (this.contains(ScreenManager.getScreenX(x), ScreenManager.getScreenY(y)) ) {
            if (lastFingerId == -1) {
                isState =  true;
                lastFingerId = pointer;
                if (pressSound != null) {
                    if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
                        SoundManager.play(pressSound);
                        saveTime = System.currentTimeMillis();
                    }
                }
               listener.onTouthDown();
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {

        int realX = ScreenManager.getScreenX(x);
        int realY = ScreenManager.getScreenY(y);

        // Three cases: the holding finger moving inside reports a move; a free finger moving
        // inside, other than fingerId, also reports a move without pressing; the holding finger
        // leaving the area releases the button and calls offState. Any other drag does nothing.
        if (contains(realX, realY) && lastFingerId == pointer) {

            listener.onTouthMoved();
        }
        else if (contains(realX, realY) && lastFingerId == -1 && pointer != fingerId)
        {
            listener.onTouthMoved();
        }
        else if(!contains(realX, realY) && lastFingerId == pointer)
        {
            isState = false;
            lastFingerId = -1;
            if (pressSound != null) {
                if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
                    saveTime = System.currentTimeMillis();
                }
            }
            listener.offState();
        }
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {

        // A release counts only for the finger that pressed and only inside the area; that path
        // clears the press, calls onTouthUp and returns true.
        if (contains(ScreenManager.getScreenX(x), ScreenManager.getScreenY(y)) && lastFingerId == pointer) {

            isState = false;
            lastFingerId = -1;
            if (releaseSound != null) {
                if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
                    saveTime = System.currentTimeMillis();
                }
            }

            listener.onTouthUp();

            return true;
        }
        // Every other touch-up reaches this line, including other fingers and releases outside the
        // area, and calls listener.touchUp.
        listener.touchUp();
        return false;
    }

    public boolean contains(int x, int y) {
        // Always false while isScaled() is true. The offsets offsetX and offsetY shift the box,
        // and delta shrinks it on every side. For example, posX 100, offsetX 0, width 200 and
        // delta 10 accept x from 110 to 290.
        return !isScaled() && x >= posX + offsetX + delta && x <= posX + offsetX + width - delta && y >= posY + offsetY + delta && y <= posY + offsetY + height - delta;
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
        // Only the normal and pressed labels are moved here, using the same centre-plus-offset
        // formula as the constructor; drawWithScale places every label again when it draws.
        posX = x;
        posY = y;
        normalTextLabel.setPosition(posX + width * .5f + labelOffsetX, posY + height * .5f + labelOffsetY);
        pressedTextLabel.setPosition(posX + width * .5f + labelOffsetX + DOWN_X, posY + height * .5f + labelOffsetY + DOWN_Y);
    }

    @Override
    public Vector2 getPosition() {
        // Returns a new vector on each call, so changing it does not move the button.
        return new Vector2(posX, posY);
    }

    @Override
    public void setAnim(float deltaAnim, float maxScale) {

    }

    @Override
    public InputAdapter getInputAdapter() {
        return null;
    }

    public int getButtonId() {
        return buttonId;
    }

    public void setButtonId(int buutonId) {
        this.buttonId = buutonId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public IButtonListener getListener() {
        return listener;
    }

    public void setListener(IButtonListener listener) {
        this.listener = listener;
    }

    public float getDelta() {
        return delta;
    }

    public void setDelta(float delta) {
        this.delta = delta;
    }

    /**
     * Builds the badge label each time it is called, wrapped to 120 px and centred, with its text
     * from the current language. English uses a base font scale of 0.8 and other languages 0.7;
     * draw multiplies this by 0.8 while the button is pressed.
     */
    public void setBestChoiceTexture(TextureAtlas.AtlasRegion bestChoiceTexture) {
        this.bestChoiceTexture = bestChoiceTexture;
        Label.LabelStyle labelStyle = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);

        bestChoice = new Label(Language.getLocalized(Language.LocalizedString.BEST_OFFER), labelStyle);
        bestChoice.setPosition(posX + 320+ (isState || isStateShow ? -30 : 0), posY + 20 +  (isState || isStateShow ? -10 : 0));
        bestChoice.setAlignment(Align.center);
        bestChoice.setWidth(120);
        bestChoice.setWrap(true);

        if (Language.getLanguage() == Language.Locale.EN) {
            startScale = 0.8f;
        } else {
            startScale = 0.7f;
        }
    }

}
