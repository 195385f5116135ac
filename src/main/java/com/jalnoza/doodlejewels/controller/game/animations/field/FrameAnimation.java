/*
 * Plays a frame Animation centred in a 70 by 70 area at a given point, optionally through a tint
 * shader. setup stores the point and the animation; start from the base class must follow so that
 * update advances the time. Each draw picks the key frame for the elapsed time. Once the animation
 * has finished, draw calls its completion and clears the flag.
 */
package com.jalnoza.doodlejewels.controller.game.animations.field;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.AnimationData;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;

public class FrameAnimation extends FieldAnimation {

    private Vector2 point;
    private Animation animation;
    private ShaderProgram colorShader;
    private Vector3 shaderSubtractionColor;
    private Color subtractionColor;
    private Vector3 shaderTint;

    /**
     * Separate from the base class completion: only the three-argument setup fills it, and draw
     * reports to it alone.
     */
    private PowerUp.ICompletion completion;

    private Color drawColor;

    public FrameAnimation(Pool pool) {
        super(pool);
    }

    public void setup(Vector2 position, Animation animation, PowerUp.ICompletion completion) {
        setup(position, animation);

        this.completion = completion;

    }

    public void setup(Vector2 position, Animation animation) {
        this.point = position;
        this.animation = animation;
    }

    @Override
    public void reset() {
        super.reset();
        this.animation = null;
        this.point = null;
        this.completion = null;
        this.drawColor = null;
        this.shaderTint = null;
        this.colorShader = null;
    }

    public void draw(Batch batch) {

        // A draw color switches the batch to colorShader, which must already be set. The tint, and
        // the subtracted color if one is given, go in as uniforms.
        if (drawColor != null) {
            batch.setShader(colorShader);
            colorShader.setUniformf("tint", shaderTint);

            if (shaderSubtractionColor != null) {
                colorShader.setUniformf("substractedColor", shaderSubtractionColor);
            }
        }

        if (animation != null) {
            TextureAtlas.AtlasRegion atlasRegion = (TextureAtlas.AtlasRegion) animation.getKeyFrame(getDeltaSum());
            AnimationData.drawCentered(batch, atlasRegion, point.x, point.y, 70, 70, 1f, 0f);

            if (animation.isAnimationFinished(getDeltaSum())) {
                if (completion != null) {
                    completion.onComplete(this);
                }

                setAnimating(false);

            }
        }

        // Only a shaded draw resets the batch to its default shader, so plain draws leave the
        // caller's shader alone.
        if (drawColor != null) {

            batch.setShader(null);
        }
    }

    public void setSubtractionColor(Color subtractionColor) {
        this.subtractionColor = subtractionColor;
        this.shaderSubtractionColor = new Vector3(subtractionColor.r, subtractionColor.g, subtractionColor.b);
    }

    public void setShaderSubtractionColor(Vector3 shaderSubtractionColor) {
        this.shaderSubtractionColor = shaderSubtractionColor;
    }

    public void setColorShader(ShaderProgram colorShader) {
        this.colorShader = colorShader;
    }

    public void setDrawColor(Color drawColor) {
        this.drawColor = drawColor;
        // Only red, green and blue reach the shader; alpha is dropped.
        this.shaderTint = new Vector3(drawColor.r, drawColor.g, drawColor.b);
    }
}
