/*
 * Runs a scene-to-scene transition. Two wall halves slide in from below and above to cover the
 * screen, with a shadow texture following the upper wall and drawn through a moving alpha mask. A
 * glint then sweeps across a diamond, and the walls slide back out. startTransition drives the
 * closing slide, and the listener's didEndFirstPart fires once all three tracked parts stop.
 * endTransition starts the glint, whose end starts the opening slide; that slide ends with
 * inAction cleared and didEndLastPart. The parts share their isMoving flags, and texture units 2
 * and 4 hold the mask textures the shaders sample.
 */
package com.jalnoza.doodlejewels.controller.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.AdsTraker;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.SceneName;
import com.jalnoza.doodlejewels.models.enums.SoundName;


public class Transition extends AScene {
    /**
     * didEndFirstPart fires when the closing slide of partDown, partUp and shadow has fully
     * finished; didEndLastPart fires after the opening slide, once inAction is already false.
     */
    public interface ITransitionComplection {
        void didEndFirstPart();
        void didEndLastPart();
    }


    public enum EState {
        OnScreen,
        OutOfScreen
    }

    /**
     * The wall target heights come from a 1024-high layout; startTransition adds modifyY to centre
     * that layout in the taller large camera.
     */
    private static final int ORIGINAL_UP_HEIGHT = 712;
    private static final int ORIGINAL_DOWN_HEIGHT = 510;
    /**
     * Shared y of the diamond and of the glint mask actor, so the sweep stays level with the
     * diamond.
     */
    private static final int BLINK_Y = 323;

    private EState state;

    /**
     * Gates both update and present; it is set true by startTransition and cleared when the
     * opening slide completes or through setInAction.
     */
    private boolean inAction = false;
    /**
     * True from makeGlint until the glint sweep ends; only then are the diamond and its glint
     * drawn.
     */
    private boolean blniking = false;

    // Data
    private float[] widths;
    private float[] heights;

    // Listeners
    private ITransitionComplection complectionListener;


    private TransitionPart partUp;
    private TransitionPart partDown;
    private TransitionPart shadow;
    /**
     * Its position and size feed the posMask and sizeMask uniforms that cut the shadow, so moving
     * this actor moves the visible shadow area.
     */
    private Actor mask;
    private Texture tBlnikedDiamond;


    private ShaderProgram maskShader;

    private SceneName toSceneName;
    private Object transitionData;

    // Animation
    private Actor maskBlink;
    private Texture maskTextureGlint;
    private ShaderProgram maskBlinkShader;

    /**
     * Every part starts fully off screen: partDown sits one height below y 0, and partUp and
     * shadow sit one partUp height above the camera top.
     */
    public Transition(GameManager gameInstance, ITransitionComplection transitionComplectionLisneterInstance) {
        super(gameInstance);

        this.complectionListener = transitionComplectionLisneterInstance;

        this.partDown = new TransitionPart(Resources.getAtlas().get(RBaseLoader.ETransition.Transition_down.toString()));
        this.partDown.setPosition(0, -this.partDown.getHeight());

        this.partUp = new TransitionPart(Resources.getAtlas().get(RBaseLoader.ETransition.Transition_up.toString()));
        this.partUp.setPosition(0, ScreenManager.CAMERA_HEIGHT_LARG + this.partUp.getHeight());

        this.shadow = new TransitionPart(Resources.getTextures().get(RBaseLoader.ETransition.Transition_shadow.toString()));
        this.shadow.setPosition(0, this.partUp.getY());

        this.tBlnikedDiamond = Resources.getTextures().get(RBaseLoader.ETransition.Transition_diamond.toString());
        this.tBlnikedDiamond.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Each init method sets uniforms on its shader, so the shader must be created first.
        this.maskShader = createShader("maskTexture");
        this.initMaskShader();


        this.maskBlinkShader = createShader("maskTexture");
        this.initMaskShaderForBlink();

    }

    // Implemented

    @Override
    public void create() {
    }

    @Override
    public void update(float dt) {
        if (!this.inAction)
            return;

        // Actors only move through act, so skipping this step would freeze the mask while the
        // walls keep moving.
        mask.act(dt);

        partDown.act(dt);
        shadow.act(dt);
        partUp.act(dt);

        maskBlink.act(dt);
    }

    @Override
    public void present(float dt) {
        if (!this.inAction)
            return;

        // Draw order is partDown, then the masked shadow, then partUp, so partUp covers the shadow
        // wherever they overlap.
        ScreenManager.beginLargBg(getmCamera(), getBatch());
        this.partDown.draw(getBatch(), 1);

        // Shader Mask
        this.maskTextureGlint.bind(2);
        // Binding the glint texture leaves unit 2 active; unit 0 is made active again so later
        // texture binds go to unit 0 and do not overwrite the masks on units 2 and 4.
        Gdx.gl.glActiveTexture(Gdx.gl20.GL_TEXTURE0);
        getBatch().setShader(this.maskShader);
        // posMask and sizeMask follow the mask actor, while posTex and sizeTex describe where the
        // shadow is drawn (x fixed at 0), so these must match the shadow's draw position.
        this.maskShader.setUniformf("posMask", mask.getX(), mask.getY());
        this.maskShader.setUniformf("sizeMask", mask.getWidth(), mask.getHeight());
        this.maskShader.setUniformf("sizeTex", shadow.getWidth(), shadow.getHeight());
        this.maskShader.setUniformf("posTex", 0, shadow.getY());

        this.shadow.draw(getBatch(), 1);
        // The default shader is restored before partUp so the upper wall is drawn without the
        // mask.
        getBatch().setShader(null);

        this.partUp.draw(getBatch(), 1);

        ScreenManager.endLargBg(getmCamera(), getBatch());

        // The diamond is drawn after endLargBg, at a fixed spot; only the glint mask moves across
        // it.
        if (this.blniking) {
            getBatch().setShader(this.maskBlinkShader);
            this.maskBlinkShader.setUniformf("posMask", maskBlink.getX(), maskBlink.getY());
            this.maskBlinkShader.setUniformf("sizeMask", maskBlink.getWidth(), maskBlink.getHeight());
            this.maskBlinkShader.setUniformf("sizeTex", tBlnikedDiamond.getWidth(), tBlnikedDiamond.getHeight());
            // posTex must match the draw coordinates on the next line, or the mask lines up with
            // the wrong pixels.
            this.maskBlinkShader.setUniformf("posTex", 209, BLINK_Y);
            getBatch().draw(this.tBlnikedDiamond, 209, BLINK_Y);
            getBatch().setShader(null);
        }

    }

    @Override
    public void dispose() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public InputMultiplexer getMultiplexer() {
        // Returns null, so this scene supplies no input processors.
        return null;
    }

    /**
     * The u_mask sampler of the blink shader reads unit 2, where maskTextureGlint is bound here
     * and again in every present.
     */
    private void initMaskShaderForBlink() {
        this.maskTextureGlint = Resources.getTextures().get(RBaseLoader.ETransition.Transition_mask.toString());
        this.maskTextureGlint.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        this.maskBlink = new Actor() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.draw(maskTextureGlint, getX(), getY());
            }
        };
        // The glint starts at x -140 (-200 + 60); makeGlint moves it 550 to x 410, then resets it
        // to -140 for the next run.
        this.maskBlink.setBounds(-200 + 60, BLINK_Y, maskTextureGlint.getWidth(), maskTextureGlint.getHeight());


        this.maskBlinkShader.begin();
        this.maskBlinkShader.setUniformi("u_mask", 2);
        this.maskBlinkShader.setUniformf("sizeMask", this.maskBlink.getWidth(), this.maskBlink.getHeight());
        this.maskBlinkShader.end();

        // bind alpha texture
        maskTextureGlint.bind(2);
        Gdx.gl.glActiveTexture(Gdx.gl20.GL_TEXTURE0);
    }

    /**
     * The transition shader reads its mask from unit 4, which is bound only here, so nothing else
     * may rebind unit 4.
     */
    private void initMaskShader() {
        final Texture maskTexture = Resources.getTexture(RBaseLoader.MasksKeys.Mask_transition);
        maskTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        this.mask = new Actor() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                batch.draw(maskTexture, getX(), getY());
            }
        };
        // mask.getHeight() is still 0 here, so y becomes 510 + 0 - 223 = 287; startTransition
        // repositions the mask before any use anyway.
        this.mask.setBounds(0, 510 + mask.getHeight() - 223, maskTexture.getWidth(), maskTexture.getHeight());

        this.maskShader.begin();
        this.maskShader.setUniformi("u_mask", 4);
        this.maskShader.setUniformf("sizeMask", this.mask.getWidth(), this.mask.getHeight());
        this.maskShader.end();

        // bind alpha texture
        maskTexture.bind(4);
        Gdx.gl.glActiveTexture(Gdx.gl20.GL_TEXTURE0);
    }

    /**
     * Stores the target scene and data for getters and hides the banner unless the target is GAME.
     * For example, a large camera 1136 high gives modifyY (1136 - 1024) / 2 = 56, which puts
     * partDown's top edge at 510 + 56 = 566.
     */
    public void startTransition(SceneName toSceneName, Object transitionData) {
        this.toSceneName = toSceneName;
        this.transitionData = transitionData;

        if (this.toSceneName != SceneName.GAME) {
           AdsTraker.getInstance().hideBanner();

        }

        this.widths = new float[] {0.4f, 0.4f};
        this.heights = new float[] {1, 0.05f};

        float modifyY = (ScreenManager.CAMERA_HEIGHT_LARG - 1024) / 2f;
        this.inAction = true;

        this.mask.setPosition(0, -mask.getHeight());
        // The mask uses the same 0.25 s linear move as partDown and lands with its top at
        // partDown's top edge, so the shadow is cut along the lower wall.
        this.mask.addAction(Actions.moveTo(0, ORIGINAL_DOWN_HEIGHT + modifyY - mask.getHeight(), 0.25f, Interpolation.linear));

        this.partDown.addAction(Actions.sequence(Actions.moveTo(0, ORIGINAL_DOWN_HEIGHT - this.partDown.getHeight() + modifyY, 0.25f, Interpolation.linear), complectionAtionForPart(partDown, true)));
        this.partUp.addAction(Actions.sequence(Actions.moveTo(0, ScreenManager.CAMERA_HEIGHT_LARG - ORIGINAL_UP_HEIGHT - modifyY, 0.3f, Interpolation.pow2Out), complectionAtionForPart(partUp, true)));
        // The shadow follows partUp with the same 0.3 s ease but stops 30 lower, so it shows just
        // below the upper wall.
        this.shadow.addAction(Actions.sequence(Actions.moveTo(0, ScreenManager.CAMERA_HEIGHT_LARG - ORIGINAL_UP_HEIGHT - modifyY - 30, 0.3f, Interpolation.pow2Out), complectionAtionForPart(shadow, true)));


    }

    public void endTransition() {
        makeGlint();
    }

    /**
     * The sound plays and isMoving is set when the action is built, which is when the slide
     * starts, not when it ends. The returned action clears the flag on arrival, and only the last
     * of the three tracked parts fires the listener; the mask is not tracked.
     */
    private Action complectionAtionForPart(final TransitionPart part, final boolean show) {
        if (show) {
            SoundManager.play(SoundName.TRANSITION_WALL_CLOSE);
        }
        else {
            SoundManager.play(SoundName.TRANSITION_WALL_OPEN);
        }
        part.isMoving = true;
        RunnableAction action = new RunnableAction() {
            @Override
            public void run() {

                part.isMoving = false;
                // In the closing slide partDown finishes after 0.25 s, before the 0.3 s parts, so
                // this check makes the listener wait for the slower parts.
                if (partDown.isMoving || partUp.isMoving || shadow.isMoving) {
                    return;
                }
                if (show) {
                    complectionListener.didEndFirstPart();
                }
                else {
                    // inAction is cleared before the callback, so the listener already sees an
                    // idle transition.
                    inAction = false;
                    complectionListener.didEndLastPart();
                }

            }
        };
        return Actions.sequence(Actions.delay(0), action);
    }

    /**
     * The glint sweeps for 0.43 s, after which all four actors slide out over 0.5 s; the shadow
     * targets partUp's off-screen y, not its own height.
     */
    private void makeGlint() {

        this.blniking = true;
        SoundManager.play(SoundName.TRANSITION_WALL_DIAMOND_BLINK);
        this.maskBlink.addAction(Actions.sequence(Actions.moveBy(550, 0, 0.43f, Interpolation.linear), new RunnableAction() {
            @Override
            public void run() {
                blniking = false;

                maskBlink.setX(-200 + 60);

                partDown.addAction(Actions.sequence(Actions.delay(0), Actions.moveTo(0, -partDown.getHeight(), 0.5f), complectionAtionForPart(partDown, false)));
                partUp.addAction(Actions.sequence(Actions.delay(0), Actions.moveTo(0, ScreenManager.CAMERA_HEIGHT_LARG + partUp.getHeight(), 0.5f), complectionAtionForPart(partUp, false)));
                shadow.addAction(Actions.sequence(Actions.delay(0), Actions.moveTo(0, ScreenManager.CAMERA_HEIGHT_LARG + partUp.getHeight(), 0.5f), complectionAtionForPart(shadow, false)));

                mask.addAction(Actions.sequence(Actions.delay(0), Actions.moveTo(0, -mask.getHeight(), 0.5f, Interpolation.linear)));
            }
        }));

    }

    /**
     * Draws the atlas region when built from one, otherwise the plain texture; isMoving is read
     * and written by the outer class to detect completion.
     */
    private class TransitionPart extends Actor {

        private Texture baseTexture;
        private TextureAtlas.AtlasRegion texture;
        private boolean isMoving = false;

        public TransitionPart(Texture texture) {
            this.baseTexture = texture;
            this.setBounds(0, 0, texture.getWidth(), texture.getHeight());
        }

        public TransitionPart(TextureAtlas.AtlasRegion texture) {
            this.texture = texture;
            this.setBounds(0, 0, texture.getRegionWidth(), texture.getRegionHeight());
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            if (this.texture != null) {
                batch.draw(this.texture, getX(), getY());
            }
            else {
                batch.draw(this.baseTexture, getX(), getY());
            }
        }
    }

    public SceneName getToSceneName() {
        return toSceneName;
    }

    public EState getState() {
        return state;
    }

    public void setToSceneName(SceneName toSceneName) {
        this.toSceneName = toSceneName;
    }

    public Object getTransitionData() {
        return transitionData;
    }

    /**
     * The int is boxed into the Object field that getTransitionData returns.
     */
    public void setTransitionData(int transitionData) {
        this.transitionData = transitionData;
    }

    public boolean isInAction() {
        return inAction;
    }

    /**
     * Setting this to false stops update and present immediately, without firing any listener
     * callback.
     */
    public void setInAction(boolean inAction) {
        this.inAction = inAction;
    }
}
