/*
 * Draws a bonus button made of a background and a centered icon, topped by a number showing how
 * many of the bonus the player owns, or a plus sign when they own none. It also turns raw touch
 * events into listener calls. The count is read again from GameCurrencyManager on every present
 * call, so the display follows the balance without being told. A press belongs to one pointer
 * through lastFingerId, where -1 means nothing is held. touchDown claims the press, and touchUp
 * inside the button or a drag out of it releases it. While the button is pressed, or while
 * isStateShow is set from outside, the group and the counter are drawn at 0.8 scale.
 */
package com.jalnoza.doodlejewels.views.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.tools.Numeric;

public class ButtonWithCounter extends ButtonActor {

    /**
     * A sound plays only when more than 300 ms have passed since saveTime, the moment the last
     * sound played, so fast taps do not stack sounds.
     */
    private final int DELTA_TIME = 300;
    /**
     * isState means a tracked pointer is holding the button. isStateShow only forces the pressed
     * look.
     */
    private boolean isState = false;
    private boolean isStateShow = false;
    private int lastFingerId = -1;
    private int fingerId = -1;
    private int buttonId = 0;
    public boolean stateDown, stateUp;
    private long saveTime = 0;
    private IButtonListener listener;
    private SoundName touchDownSound;
    private SoundName touchUpSound;
    private TouchHandler.ETouchMode bonusTitle;

    private float posX, posY;
    private Group buttonGroup;
    private float width, height;

    private Numeric counter;
    private Image plusImage;

    public ButtonWithCounter(TextureAtlas.AtlasRegion icon, TextureAtlas.AtlasRegion background, float pos_x, float pos_y,
                             IButtonListener listener, TouchHandler.ETouchMode bonusTitle) {
        this.listener = listener;
        touchDownSound = SoundName.TOUCH_DOWN;
        touchUpSound = SoundName.TOUCH_UP;
        this.bonusTitle = bonusTitle;

        posX = pos_x;
        posY = pos_y;
        buttonGroup = new Group();
        // posX/posY and the region's width/height form the hit box that contains checks.
        buttonGroup.setPosition(pos_x, pos_y);
        width = background.getRegionWidth();
        height = background.getRegionHeight();
        buttonGroup.setOrigin(background.getRegionWidth() / 2.0f, background.getRegionHeight() / 2.0f);

        Image backgroundImage = new Image(background);
        backgroundImage.setPosition(0, 0);
        buttonGroup.addActor(backgroundImage);

        Image iconImage = new Image(icon);
        iconImage.setPosition((background.getRegionWidth() - icon.getRegionWidth()) / 2.0f, (background.getRegionHeight() - icon.getRegionHeight()) / 2.0f);
        buttonGroup.addActor(iconImage);

        counter = new Numeric(Resources.getAnimations().get("bonus_numbers_level_description"));
        // This first placement is replaced on every present call.
        counter.setNumber(GameCurrencyManager.getInstance().getCount(bonusTitle), buttonGroup.getX() + width / 2 + 28, buttonGroup.getY() + height / 2 + 27, 0.7f, Numeric.AnchorMode.CENTER);
        plusImage = new Image(Resources.getAtlas().get("plus_level_description"));
        // plusImage is a child of buttonGroup, so its position is relative to the group and it
        // scales with it.
        plusImage.setPosition(width / 2 + 30, height / 2 + 27);

        buttonGroup.addActor(plusImage);
    }


    @Override
    public void present(SpriteBatch batch, float delta) {
        // The origin is set to the group's center in the constructor, so the 0.8 scale shrinks the
        // button toward its middle.
        buttonGroup.setScale(!isState && !isStateShow ? 1 : 0.8f);
        buttonGroup.draw(batch, 1);
        // counter is not in the group, so it is placed in screen terms and pulled inward when the
        // group shrinks. For a 100x80 background at (10,20), it goes to (90,87) normally and to
        // (82,80) when pressed.
        if (!isState && !isStateShow) {
            counter.setPosition(buttonGroup.getX() + width / 2 + 30, buttonGroup.getY() + height / 2 + 27);
        } else
            counter.setPosition(buttonGroup.getX() + width / 2 + 22, buttonGroup.getY() + height / 2 + 20);

        int count = GameCurrencyManager.getInstance().getCount(bonusTitle);
        // A count of 0 shows the plus and skips the number. A count of 3 hides the plus and draws
        // "3".
        plusImage.setVisible(count <= 0);
        counter.setNumber(count);
        if (count > 0) {
            counter.setScale(!isState && !isStateShow ? 1 : 0.8f);
            counter.present(batch);
        }
    }

    @Override
    public void setAnim(float dx, float dy) {
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // A touch is claimed only when it lands inside the box while no pointer already holds the
        // button, so a second finger is ignored. The method returns false in every case, so a
        // caller that stops at the first true result still passes the event on.
        if (contains(ScreenManager.getScreenX(x), ScreenManager.getScreenY(y)) && lastFingerId == -1) {
            isState = true;
            lastFingerId = pointer;
            if (touchDownSound != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(touchDownSound);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouthDown();
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        int screenX = ScreenManager.getScreenX(x);
        int screenY = ScreenManager.getScreenY(y);

        // Two kinds of movement report onTouthMoved: the holding pointer moving inside the box,
        // and a pointer sliding over the box while nothing is held.
        if (contains(screenX, screenY) && lastFingerId == pointer) {
            listener.onTouthMoved();
        } else if (contains(screenX, screenY) && lastFingerId == -1 && pointer != fingerId) {
            listener.onTouthMoved();
        } else if (!contains(screenX, screenY) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;
            if (touchDownSound != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(touchDownSound);
                saveTime = System.currentTimeMillis();
            }
            listener.offState();
        }
        return false;
    }

    @Override
    public void resetButton() {
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Only the holding pointer released inside the box counts as a click and returns true. Any
        // other release calls listener.touchUp and returns false.
        if (contains(ScreenManager.getScreenX(x), ScreenManager.getScreenY(y)) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;
            if (touchUpSound != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(touchUpSound);
                saveTime = System.currentTimeMillis();
            }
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
        // The edges count as inside, and the box uses the unscaled size, so the touch area keeps
        // its full size while the button is drawn at 0.8.
        if (x >= posX && x <= (posX + width))
            if (y >= posY && y <= (posY + height))
                return true;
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

    public void setStateShow(boolean state) {
        isStateShow = state;
    }

    @Override
    public void setPosition(float posX, float posY) {
        // This moves only the hit box. buttonGroup keeps the position it was given in the
        // constructor.
        this.posX = posX;
        this.posY = posY;
    }

    @Override
    public Vector2 getPosition() {
        return new Vector2(posX, posY);
    }

    public int getButtonId() {
        return buttonId;
    }

    public void setButtonId(int id) {
        this.buttonId = id;
    }

}
