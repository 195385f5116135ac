/*
 * Draws a button through the "mask_gray" shader so it looks partly filled, with a bright line
 * sweeping across it and a shuffle particle effect once it is full. Two helper actors carry the
 * animated values: the y of percentageActor is passed to the shader as fill_percent, and the y of
 * flashingActor as lineY. Neither actor is on a stage, so draw advances their actions itself
 * before drawing. setTracker must be called before update or draw, since both call the tracker.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.controller.scenes.AScene;
import com.jalnoza.doodlejewels.controller.scenes.game.ShufflingPowerupTracker;
import com.jalnoza.doodlejewels.views.buttons.ImageButton;

public class FillingDiamond extends Actor implements Disposable {
    public static final float DELTA_INTENSITY = 0.25f;
    public static final float DURATION = 0.4f;
    public static final float DELAY = 0.3f;
    private ShaderProgram shaderProgram;
    private ImageButton imageButton;
    private ShufflingPowerupTracker tracker;
    private Actor flashingActor;
    private ParticleEffect particles;
    private Actor percentageActor;

    public FillingDiamond(ImageButton imageButton, Vector3 tint) {
        this.imageButton = imageButton;
        this.flashingActor = new Actor();
        prepareShader(imageButton, tint);
        setPosition(imageButton.getPosX(), imageButton.getPosY());
        particles = ParticlesProvider.getInstance().provide(ParticlesProvider.Type.BusterShuffle);
        particles.setPosition(getX() + imageButton.getWidth() / 2f, getY() + imageButton.getHeight() / 2f);
        percentageActor = new Actor();
    }

    /**
     * Uniforms tied to the button's atlas region are set once here; only lineY and fill_percent
     * change per frame.
     */
    private void prepareShader(ImageButton imageButton, Vector3 tint) {
        shaderProgram = AScene.createShader("mask_gray");

        TextureAtlas.AtlasRegion texture = imageButton.getButton_0();
        flashingActor.setSize(texture.getRegionWidth(), texture.getRegionHeight());
        shaderProgram.begin();
        shaderProgram.setUniformf("texture_height", (float) texture.getRegionHeight());
        shaderProgram.setUniformf("altas_height", (float) texture.getTexture().getHeight());
        shaderProgram.setUniformf("tint", tint);
        shaderProgram.setUniformf("textureOffsets", new Vector3(texture.offsetX + texture.getRegionX(), texture.offsetY + texture.getRegionY(), 0f));
        shaderProgram.setUniformf("lineHeight", 15.0f);
        shaderProgram.setUniformf("intensivity", 0.2f);
        shaderProgram.end();
    }

    public void update(float percentage) {
        // Zero resets the fill at once and drops any running fill animation.
        if (percentage==0){
            percentageActor.clearActions();
            percentageActor.setY(0);
        } else {
            if (percentage < 1){
                // Values below 1 are capped at 0.8, so 0.95 shows as 0.8. Only a value of 1 or
                // more is used unchanged, and it starts the particles while the tracker is active.
                percentage = MathUtils.clamp(percentage, 0, 0.8f);
            } else {
                if (tracker.isActive())
                particles.start();
            }
            // A new sweep starts only after the previous one has finished: the line jumps to 10
            // above the region height and slides to -10 over 0.65 seconds.
            if (flashingActor.getActions().size == 0) {
                flashingActor.addAction(Actions.sequence(
                                    Actions.moveTo(0, flashingActor.getHeight() + 10),
                                    Actions.moveTo(0, -10, 0.65f)));
            }
            // The fill is eased to the new value over 0.2 seconds.
            percentageActor.addAction(Actions.moveTo(percentageActor.getX(), percentage, 0.2f));
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        percentageActor.act(Gdx.graphics.getDeltaTime());
        flashingActor.act(Gdx.graphics.getDeltaTime());
        drawButtonWithShader(batch);
        drawParticles(batch);
    }

    public void drawParticles(Batch batch) {
        if (tracker.isActive())
            particles.draw(batch, Gdx.graphics.getDeltaTime());
    }

    public void drawButtonWithShader(Batch batch) {
        // The shader is bound only for this button, and setting it back to null returns the batch
        // to its default shader for later actors. The cast means the batch must be a SpriteBatch.
        batch.setShader(shaderProgram);
        shaderProgram.setUniformf("lineY", flashingActor.getY());
        shaderProgram.setUniformf("fill_percent", percentageActor.getY());
        imageButton.present((SpriteBatch) batch, Gdx.graphics.getDeltaTime());
        batch.setShader(null);
    }

    public void setTracker(ShufflingPowerupTracker tracker) {
        this.tracker = tracker;
    }

    public void animate() {

    }

    public void lockAnimations() {
        // Sets the fill value to the region height in pixels, with no animation.
        percentageActor.setY(imageButton.getButton_0().getRegionHeight());
    }

    @Override
    public void dispose() {
        imageButton = null;
        shaderProgram.dispose();
        percentageActor.clear();
        // Hands the effect back to ParticlesProvider with free rather than disposing it here.
        ParticlesProvider.getInstance().free(ParticlesProvider.Type.BusterShuffle, particles);
    }
}
