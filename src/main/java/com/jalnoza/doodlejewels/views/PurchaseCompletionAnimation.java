/*
 * Shows a full-screen reward for a completed purchase: a row of prize plates with counts, a light
 * burst behind them, a particle effect, a dimmed background and a pulsing tap-to-collect label.
 * Callers run setup with the prizes, then setPosition, then animate. animate installs this object
 * as the global input processor until the closing fade ends, then restores the previous one.
 * popupState moves Closed, Animating, Opened, Animating, Closed. draw renders nothing while
 * Closed, and both a tap and the timed auto-close act only from Opened, so the listener fires once
 * per animate.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp.ICompletion;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.tutorial.TutorialHelper;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.configs.LotteryLot;
import com.jalnoza.doodlejewels.models.enums.PresentType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.objects.BaseImage;
import com.jalnoza.doodlejewels.models.objects.FixedParticleEffect;
import com.jalnoza.doodlejewels.models.objects.FixedParticleEmitter;
import com.jalnoza.doodlejewels.views.popups.Popup;

import java.util.List;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class PurchaseCompletionAnimation extends Group implements InputProcessor {

    /**
     * Seconds after animate before the auto-close runs; it also sets how long the group waits
     * before its own fade and how long lightOut holds before fading.
     */
    private static final float UNTOUCHABLE_DURATION = 10f;

    private Popup.PopupState popupState = Popup.PopupState.Closed;

    private BaseImage lightOut;
    private InputProcessor inputProcessor;
    private boolean effectDrawsEnabled = false;
    /**
     * The font is fetched again in setup, so labels made by a setup call use whatever GameManager
     * returns at that time.
     */
    private LabelStyle labelStyle = new LabelStyle(GameManager.getFont(0), Color.WHITE);
    private Label touchToCloseLabel;
    private final float defCount;
    /**
     * Never drawn itself; its alpha is only read by draw as the strength of the background dim
     * (alpha times 0.65), so fading it fades the dim.
     */
    private Actor alphaActor = new Actor();
    private ICompletion listener;
    private FixedParticleEffect effect;
    private OrthographicCamera camera;

    public PurchaseCompletionAnimation() {
        alphaActor.getColor().a = 0f;
        effect = new FixedParticleEffect();
        effect.load(Gdx.files.internal("gfx/Effects/Particles/Menu/purchase_complete.p"), RBaseLoader.particlesAtlas);
        touchToCloseLabel = new Label("", labelStyle);
        touchToCloseLabel.setAlignment(Align.center);
        touchToCloseLabel.setPosition(384.0f, 160.0f);
        // Particle budget for one prize, read from the first emitter; setup multiplies it by the
        // prize count for every emitter.
        defCount = effect.getEmitters().get(0).getMaxParticleCount();
        this.camera = GameManager.getmCamera();
    }

    /**
     * Setups structure for given array of prizes
     * @param items list of prizes
     */
    public void setup(List<LotteryLot> items) {
        // Group.clear also drops children and actions, including any pending auto-close timer, so
        // setup can be repeated; alphaActor is re-added so its fade actions keep running.
        clear();
        addActor(alphaActor);
        labelStyle = new LabelStyle(GameManager.getFont(0), Color.WHITE);
        touchToCloseLabel.setStyle(labelStyle);
        lightOut = new BaseImage((TextureRegion) Resources.getAtlas().get("x_num_light"));
        lightOut.setOrigin(lightOut.getWidth() / 2f, lightOut.getHeight() / 2f);
        addActor(lightOut);
        int size = items.size();
        float x = 0f;
        float height = 0f;
        // Plates go left to right with a 5 px gap, so x ends as total width plus one trailing gap;
        // two 100 px plates give x = 0, then 105, then 210.
        for (int i = 0; i < size; i++) {
            Group container = getContainerFor(items.get(i));
            container.setPosition(x, 0.0f);
            x += container.getWidth() + 5;
            addActor(container);
            if (container.getHeight() > height) {
                height = container.getHeight();
            }
        }
        setHeight(height);
        for (int i = 0; i < effect.getEmitters().size; i++) {
            FixedParticleEmitter emitter = effect.getEmitters().get(i);
            // The cast applies to defCount before multiplying; a budget of 50 with 3 prizes gives
            // 150.
            emitter.setMaxParticleCount((int) defCount * size);
            // Spreads particle spawn x over minus half to plus half the row width, around the
            // effect position set in setPosition.
            emitter.getXOffsetValue().setLow(-1f * (x / 2f), (x / 2f));
        }
        effect.reset();
        // Centres the light on the row, 12 px below its vertical middle.
        lightOut.setPosition((x - lightOut.getWidth()) / 2f, (height - lightOut.getHeight()) / 2f - 12);
        // Width is reduced by 3 px per prize; with x = 210 and 2 prizes, w = 204, which
        // setPosition uses to centre and the scale pop uses as origin.
        float w = x + size * -3;
        setSize(w, height);
        setOrigin(w / 2f, height / 2f);
        touchToCloseLabel.setStyle(labelStyle);
        String touchToCLose = Language.getLocalized(Language.LocalizedString.TAP_TO_COLLECT);
        touchToCloseLabel.setText(touchToCLose + "");
        // Hidden until the open animation starts its pulse.
        touchToCloseLabel.getColor().a = 0f;

    }

    /**
     * Use to set position so an animation was located in center of screen
     *
     * @param screenX x
     * @param screenY y
     */
    @Override
    public void setPosition(float screenX, float screenY) {
        // Only x is centred; y stays the bottom edge. This reads the size from setup, so setup
        // must run first. The effect sits at x 384, the same x as the label, at the group's
        // vertical middle.
        super.setPosition(screenX - getWidth() / 2f, screenY);
        effect.setPosition(384.0f, this.getY() + this.getHeight() / 2f);
    }

    /**
     * Use to get container for prize
     *
     * @param prize prize to show
     * @return generated container
     */
    private Group getContainerFor(LotteryLot prize) {
        // An unmatched prize type yields no region and an empty zero-size group, which still takes
        // a 5 px gap in setup.
        TextureAtlas.AtlasRegion region = getTextureFor(prize);
        Group group = new Group();
        if (region != null) {
            BaseImage image = new BaseImage((TextureRegion) Resources.getAtlas().get("purchase_complete_plate"));
            group.addActor(image);
            BaseImage prizeImage = new BaseImage(region);
            prizeImage.setOrigin(prizeImage.getWidth() / 2f, prizeImage.getHeight() / 2f);
            prizeImage.setScale(getScaleFor(prize.getType()));
            group.addActor(prizeImage);
            // Centres the prize over the plate, then applies the per-type pixel nudge.
            float dx = (image.getWidth() - prizeImage.getWidth()) / 2f;
            float dy = (image.getHeight() - prizeImage.getHeight()) / 2f;

            Vector2 offset = getOffsetForType(prize.getType());
            dx += offset.x;
            dy += offset.y;
            prizeImage.setPosition(dx, dy);

            Label label = new Label("", labelStyle);
            label.setAlignment(Align.center);
            label.setText(prize.getCount() + "");
            float labelHeight = label.getHeight();
            // Count sits 15 px below the plate; the group height adds that strip to the plate
            // height.
            label.setPosition(image.getWidth() / 2f, -labelHeight - 15f);
            group.addActor(label);
            group.setHeight(labelHeight + 15f + image.getHeight() * image.getScaleY());
            group.setWidth(image.getWidth());
        }
        return group;
    }

    /**
     * Diamonds and Heart icons drawn at 85 percent; every other type at full size.
     */
    private float getScaleFor(PresentType type) {
        switch (type) {
            case Diamonds:
            case Heart:
                return 0.85f;
            case Shaker:
            case Hummer:
            case Doubler:
            case Swiper:
            default:
                return 1f;
        }
    }

    /**
     * Small per-type pixel nudges; a new vector is made on each call.
     */
    private Vector2 getOffsetForType(PresentType type) {
        switch (type) {
            case Diamonds:
                return new Vector2(-2f, -3f);
            case Heart:
                return new Vector2(0f, -3f);
            case Doubler:
                return new Vector2(2f, 0f);
            case Swiper:
                return new Vector2(0f, 0f);
            case Hummer:
                return new Vector2(3f, 0f);
            default:
                return new Vector2(0f, 0f);
        }
    }

    /**
     * Diamonds and Heart use frames 1 and 2 of the Icon animation; power-ups reuse the textures of
     * their matching touch modes.
     */
    private TextureAtlas.AtlasRegion getTextureFor(LotteryLot prize) {
        TextureAtlas.AtlasRegion region;
        switch (prize.getType()) {
            case Diamonds:
                region = Resources.getAnimations().get("Icon")[1];
                break;
            case Heart:
                region = Resources.getAnimations().get("Icon")[2];
                break;
            case Hummer:
                region = TouchHandler.ETouchMode.BHummer.getTexture();
                break;
            case Doubler:
                region = TouchHandler.ETouchMode.BDoubler.getTexture();
                break;
            case Swiper:
                region = TouchHandler.ETouchMode.BSwiper.getTexture();
                break;
            case Shaker:
                region = TouchHandler.ETouchMode.BShaking.getTexture();
                break;
            default:
                region = null;
                break;
        }
        return region;
    }

    public void animate() {
        this.animate(null);
    }

    /**
     * lockTouches runs first, so the auto-close timer is counted from this call, not from the end
     * of the opening.
     */
    public void animate(ICompletion listener) {
        this.listener = listener;
        lockTouches();
        startAnimation();
    }

    /**
     * Starts popup animation
     */
    private void startAnimation() {
        // Resets everything to invisible and zero scale; the dim fades in over 0.3 s before the
        // group pops to 1.1 and settles at 1.0, reaching Opened about 0.6 s after animate.
        popupState = Popup.PopupState.Animating;
        touchToCloseLabel.getColor().a = 0f;
        setScale(0.0f);
        getColor().a = 0;
        lightOut.clearActions();
        lightOut.setScale(0.0f);
        alphaActor.getColor().a = 0f;
        alphaActor.addAction(sequence(fadeIn(0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                SoundManager.play(SoundName.PURCHASE_COMPLETION);
                // After 2 s the label swings between alpha 0.5 and 1 each second until
                // closeAnimation clears its actions.
                touchToCloseLabel.addAction(delay(2f, forever(sequence(alpha(0.5f, 1f), alpha(1f, 1f)))));
                effect.reset();
                effectDrawsEnabled = true;
                addAction(sequence(
                        parallel(alpha(1f, 0.1f), scaleTo(1.1f, 1.1f, 0.1f)),
                        scaleTo(1.0f, 1.0f, 0.2f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                popupState = Popup.PopupState.Opened;
                            }
                        }),
                        delay(UNTOUCHABLE_DURATION),
                        fadeOut(0.2f)
                ));

                // Stretches the light to 3.5 wide over 0.2 s, holds 8.8 s, then fades over 1 s,
                // ending as the 10 s mark arrives.
                lightOut.addAction(delay(0f, sequence(
                        scaleTo(3.5f, 1f, 0.2f),
                        delay(UNTOUCHABLE_DURATION - 1.2f),
                        parallel(fadeOut(1f)))));
            }
        })));
    }


    private void lockTouches() {
        // Keeps the current processor so closeAnimation can restore it; until then all input
        // reaches only this object.
        inputProcessor = Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(this);
        this.addAction(delay(UNTOUCHABLE_DURATION, Actions.run(new Runnable() {
            @Override
            public void run() {
                closeAnimation();
            }
        })));
    }

    /**
     * Closes popup with animation
     */
    private void closeAnimation() {
        // The state check stops taps during the opening. Clearing this group's actions also drops
        // the pending timer and the 10 s fade, so a close runs only once.
        if (popupState == Popup.PopupState.Opened) {
            popupState = Popup.PopupState.Animating;
            this.clearActions();
            alphaActor.clearActions();
            touchToCloseLabel.clearActions();
            this.addAction(sequence(
                    fadeOut(0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            popupState = Popup.PopupState.Closed;
                            Gdx.input.setInputProcessor(inputProcessor);
                            inputProcessor = null;
                            effectDrawsEnabled = false;
                            // The listener is cleared after the call, so a later close cannot call
                            // it again.
                            if (listener != null) listener.onComplete(this);
                            listener = null;
                        }
                    })
            ));
            // The dim fades out together with the group.
            alphaActor.addAction(fadeOut(0.3f));
        }
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        if (effectDrawsEnabled) {
            effect.update(delta);
        }
        touchToCloseLabel.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Draw order: dim over the whole large camera area, then particles, then plates and light,
        // then the label at the group's alpha so it fades with it.
        if (popupState == Popup.PopupState.Animating || popupState == Popup.PopupState.Opened) {
            ScreenManager.beginLargBg(camera, batch);
            TutorialHelper.blackOutScreen(batch, ScreenManager.CAMERA_WIDTH_LARG, ScreenManager.CAMERA_HEIGHT_LARG,
                    alphaActor.getColor().a * 0.65f);
            ScreenManager.endLargBg(camera, batch);
            if (effectDrawsEnabled)
                effect.draw(batch);
            super.draw(batch, parentAlpha);
            touchToCloseLabel.draw(batch, getColor().a);
        }
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // The timer path and a tap share closeAnimation; the return value is unused since no other
        // processor is installed.
        if (popupState == Popup.PopupState.Opened) {
            closeAnimation();
        }
        return false;
    }


    public Popup.PopupState getPopupState() {
        return popupState;
    }

    //input processor methods to deny touches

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
        // Touch-down and every other event do nothing while the animation owns input.
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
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
}
