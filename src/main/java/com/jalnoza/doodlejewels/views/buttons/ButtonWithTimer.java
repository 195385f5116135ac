/*
 * Draws an offer button as a group of images: a background, three diamonds that bounce in a loop
 * and fire a glint after each bounce, and a timer label driven by the shared offer countdown. The
 * constructor stores its arguments before building the group and sizing the bounds, since both
 * steps read the stored regions. The touch handlers share lastFingerId and isState. touchDown
 * claims one pointer, touchDragged or touchUp release it, and present shrinks the group to 0.8
 * while it is pressed. contains tests a point against posX/posY, widened by the four margins.
 */
package com.jalnoza.doodlejewels.views.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jalnoza.doodlejewels.controller.game.animations.actions.TrigonometricAction;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.SellingsTracker;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.views.TimerLabel;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class ButtonWithTimer extends ButtonActor {


    protected Group group;
    protected TextureAtlas.AtlasRegion button_0, button_1;
    private float width, height;
    private float posX, posY;
    /**
     * Margins added to the left, right, top and bottom of the width × height rectangle in
     * contains, so the touch area reaches past the drawn button.
     */
    private float deltaX_L, deltaX_R, deltaY_T, deltaY_B;

    private SoundName sound_1, sound_2;
    public boolean stateUp;
    public boolean stateDown;
    protected TimerLabel timer;

    /**
     * Minimum gap in milliseconds between two button sounds; saveTime holds when the last gap was
     * started.
     */
    private final int DELTA_TIME = 300;
    private int currentTimerValue = 0;

    /**
     * True while a pointer holds the button; present draws the group at 0.8 scale while this or
     * isStateShow is set.
     */
    private boolean isState = false;
    private boolean isStateShow = false;
    /**
     * Pointer id that pressed the button, or -1 when none; only that pointer can move or release
     * it.
     */
    private int lastFingerId = -1;
    private int fingerId = -1;
    private IButtonListener listener;
    private long saveTime = 0;

    public ButtonWithTimer(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1,
                           BitmapFont font, SoundName sound_1, SoundName sound_2,
                           float posX, float posY,
                           float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener) {

        setupVariables(button_0, button_1, sound_1, sound_2, posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B, listener);
        setupGroupWithTimer();
        determineBounds();
    }

    /**
     * Sets up all data from params to fields.
     */
    private void setupVariables(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1,
                                SoundName sound_1, SoundName sound_2,
                                float posX, float posY,
                                float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener) {

        this.sound_1 = sound_1;
        this.sound_2 = sound_2;
        this.listener = listener;

        this.button_0 = button_0;
        this.button_1 = button_1;

        this.posX = posX;
        this.posY = posY;

        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;
    }

    /**
     * Makes and fills special container with background, timer and diamonds with glints.
     */
    protected void setupGroupWithTimer() {
        group = new Group();

        // Add background
        Image background = new Image(Resources.getAnimations().get("offer_timer")[1]);
        group.addActor(background);

        // Add 3 diamonds with glints
        addDiamondWithGlint(Resources.getAtlas().get("offer_blue"), 55, 80, 40, 70, 0.2f, 21.3f, 0.1f, 10);
        addDiamondWithGlint(Resources.getAtlas().get("offer_red"), 130, 95, 120, 70, 0.6f, 20.9f, 0.1f, 10);
        addDiamondWithGlint(Resources.getAtlas().get("offer_green"), 91, 102, 55, 55, 0.4f, 21.1f, 0.1f, 10);

        // Add timer
        Image timerBG = new Image(Resources.getAnimations().get("offer_timer")[0]);
        group.addActor(timerBG);

        Group timerGroup = new Group();
        timer = new TimerLabel(1, Color.WHITE);
        // Scaling the wrapper group rather than the label also shrinks the label's 70,50 offset,
        // so the label lands at 56,40 inside the group.
        timerGroup.setScale(0.8f);
        timerGroup.addActor(timer);
        timer.setPosition(70, 50);
        group.addActor(timerGroup);

        // The group takes button_0's size, and its origin sits at the right edge, half-way up, so
        // the pressed 0.8 scale shrinks the group toward that point.
        group.setBounds(0, 0, button_0.getRegionWidth(), button_0.getRegionHeight());
        group.setOrigin(button_0.getRegionWidth(), button_0.getRegionHeight() / 2f);
    }

    private void addDiamondWithGlint(TextureAtlas.AtlasRegion diamondImage, float glintX, float glintY,
                                     float x, float y, final float initial, final float delay, final float time,
                                     float timeBetweenGlinting) {

        final BlinkedImage glint = new BlinkedImage(Resources.getAtlas().get("offer_hotspot"));
        glint.setPosition(glintX, glintY);

        final Image diamond = new Image(diamondImage);
        diamond.setPosition(x, y);
        // A bottom-centre origin keeps the squash-and-stretch scaling anchored to the diamond's
        // base.
        diamond.setOrigin(diamond.getWidth() / 2f, 0);

        // Because forever wraps the whole sequence, the initial delay repeats each cycle. For the
        // blue diamond one cycle is 0.2 s, then the trigonometric motion, then 0.2 s of scale
        // steps, then the glint, then 21.3 s.
        diamond.addAction(forever(sequence(
                delay(initial),
                new TrigonometricAction(2, 0.3f, 0),
                scaleTo(1.2f, 0.9f, 0.05f),
                scaleTo(0.9f, 1f, 0.1f),
                scaleTo(1f, 1f, 0.05f),
                new RunnableAction() {
                    @Override
                    public void run() {
                        glint.makeAnimation();
                    }
                },
                delay(delay)
        )));

        group.addActor(diamond);
        // Added after the diamond, so the glint draws on top of it.
        group.addActor(glint);

    }

    /**
     * Determine sizes of container(that going to has button with timer)-depend on
     * sizes of cap button(that always has in params).
     */
    private void determineBounds() {
        // button_0's size wins, and button_1 is the fallback; a 1×1 size still gives contains a
        // non-empty area when both are null.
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
    }

    /**
     * Only stored here; present pushes it into the label on every frame.
     */
    public void updateTimerValue(int newValue) {
        currentTimerValue = newValue;
    }

    public void setAnim(float x, float y) {
    }

    // отрисовка кнопки
    public void present(SpriteBatch batch, float deltaTime) {
        group.act(deltaTime);
        group.setScale(!isState && !isStateShow ? 1 : 0.8f);
        timer.setTime(currentTimerValue);

        // The seconds are floored so the tick fires once per whole second. Going from 59.2 to 58.9
        // floors 59 to 58, which is below nextTimerValue 59, so tick runs once and nextTimerValue
        // becomes 58.
        int secondsLeft = MathUtils.floor(SellingsTracker.getInstance().getBestOfferTimerInSeconds());
        if (secondsLeft < nextTimerValue) {
            nextTimerValue = secondsLeft;
            timer.tick();
        }


        group.draw(batch, 1);

    }

    public boolean touchDown(int x, int y, int pointer, int button) {
        // Raw coordinates are mapped through ScreenManager before the hit test; a press is
        // accepted only when no pointer already holds the button.
        if (contains(ScreenManager.getScreenX(x), ScreenManager.getScreenY(y)) && lastFingerId == -1) {
            isState = true;

            lastFingerId = pointer;

            // The sound plays only if more than 300 ms have passed since saveTime, so rapid taps
            // don't stack sounds.
            if (sound_1 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouthDown();
            return true;
        }

        return false;
    }

    public boolean touchDragged(int x, int y, int pointer) {
        int nX = ScreenManager.getScreenX(x);
        int nY = ScreenManager.getScreenY(y);

        if (contains(nX, nY) && lastFingerId == pointer) {
            listener.onTouthMoved();
        } else {
            // The second half of this test already requires the point to be outside, so the branch
            // runs only when the holding pointer drags off the button.
            if ((!contains(nX, nY) || lastFingerId != -1 || pointer == fingerId)
                    && !contains(nX, nY) && lastFingerId == pointer) {
                isState = false;

                lastFingerId = -1;

                // The clock is reset without playing a sound, so a new press within the next 300
                // ms stays silent.
                if (sound_1 != null && System.currentTimeMillis() - saveTime > DELTA_TIME)
                    saveTime = System.currentTimeMillis();

                listener.offState();
            }
        }
        // Drags are never reported as consumed.
        return false;
    }

    public boolean touchUp(int x, int y, int pointer, int button) {
        if (contains(ScreenManager.getScreenX(x), ScreenManager.getScreenY(y)) && lastFingerId == pointer) {
            isState = false;

            lastFingerId = -1;

            if (sound_2 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_2);
                saveTime = System.currentTimeMillis();
            }

            listener.onTouthUp();
            return true;
        }
        // A release outside the button by the holding pointer clears the press silently, without
        // onTouthUp.
        if (lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;
        }
        // Called for every unconsumed release, including releases by pointers that never pressed
        // this button.
        listener.touchUp();
        return false;
    }

    public boolean contains(int x, int y) {
        // The bounds are inclusive. With posX 100, width 200, deltaX_L 10 and deltaX_R 5, x passes
        // from 90 to 305.
        if (x >= posX - deltaX_L && x <= posX + deltaX_R + width) {
            if (y >= posY - deltaY_B && y <= posY + deltaY_T + height) {
                return true;
            }
        }
        return false;
    }

    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
        // posX/posY move the hit area and group.setPosition moves the drawing, which keeps the two
        // aligned.
        group.setPosition(x, y);
    }

    /**
     * Built while posX and posY are still 0. getPosition refreshes it and returns the same
     * instance each time, so a kept reference changes on the next call.
     */
    Vector2 position = new Vector2(posX, posY);

    public Vector2 getPosition() {
        return position.set(posX, posY);
    }

    public InputAdapter getInputAdapter() {
        return null;
    }


    /**
     * Starts at Integer.MAX_VALUE so the first present call always ticks the timer.
     */
    private int nextTimerValue = Integer.MAX_VALUE;


    /**
     * Class for private usage:
     * add this as image to group to make possibility make only glinting of diamond.
     */
    private class BlinkedImage extends Image {

        private TextureAtlas.AtlasRegion atlasRegion;

        public BlinkedImage(TextureAtlas.AtlasRegion region) {
            super(region);
            atlasRegion = region;
            this.setWidth(atlasRegion.getRegionWidth());
            this.setHeight(atlasRegion.getRegionHeight());
        }

        public void makeAnimation() {
            // Fades in and back out over 0.8 s in total; the diamond's loop starts one fade per
            // cycle.
            addAction(sequence(
                    alpha(1, 0.4f),
                    alpha(0, 0.4f)
            ));
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Skips drawing while the glint is fully transparent, that is, between glints.
            if (getColor().a != 0) {

                Color color = batch.getColor();
                // Only the actor's alpha is applied over the batch's current tint; parentAlpha and
                // the actor's own rgb are ignored.
                batch.setColor(color.r, color.g, color.b, getColor().a);

                // Rotation and scale pivot on the centre of the image.
                batch.draw(atlasRegion, getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());

                // Hands the batch back the colour it had before this draw, so later sprites are
                // not tinted by the glint's alpha.
                batch.setColor(color);
            }
        }

    }

}
