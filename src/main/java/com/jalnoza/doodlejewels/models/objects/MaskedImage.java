/*
 * An Actor that draws one atlas region through a shader program, passing it a mask rectangle whose
 * size and position live on a separate animator Actor. blink loops the mask across the image and
 * calls the optional start and end listeners on each pass. act steps both actors, and clearActions
 * and dispose also stop the animator.
 */
package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class MaskedImage extends Actor implements Disposable {

    private ShaderProgram shaderProgram;
    private TextureAtlas.AtlasRegion texture;
    private Actor animator;

    private PowerUp.ICompletion startListener;
    private PowerUp.ICompletion endListener;

    public MaskedImage(ShaderProgram shaderProgram, Vector2 mask, TextureAtlas.AtlasRegion texture) {
        this.shaderProgram = shaderProgram;

        this.texture = texture;
        this.animator = new Actor();
        this.animator.setSize(mask.x,mask.y);
        setSize(texture.getRegionWidth(), texture.getRegionHeight());
        // The mask starts one mask width to the left of x = 0, fully outside it.
        animator.setX(-animator.getWidth());
    }

    public void animate(Action action) {
        if (action != null)
            animator.addAction(action);
    }

    public void blink(float blinkTime, float deley) {
        blink(blinkTime, Interpolation.linear, deley);
    }

    public void blink(float duration, Interpolation interpolation, float deley) {

        // The sweep's end points use the image's position and width at call time, so later moves
        // do not shift them; e.g. x 100, width 200 and mask 50 make the mask jump to 50 and slide
        // to 300, then wait deley.
        animate(forever(sequence(run(new Runnable() {
            @Override
            public void run() {
                // Inside the anonymous Runnable, this refers to the Runnable, not the image, so
                // the listeners receive that object.
                if (startListener != null) startListener.onComplete(this);
            }
        }), moveTo(getX() - animator.getWidth(), getY()), moveTo(getX() + getWidth(), getY(), duration, interpolation), run(new Runnable() {
            @Override
            public void run() {
                if (endListener != null) endListener.onComplete(this);
            }
        }), delay(deley))));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        animator.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setShader(shaderProgram);
        shaderProgram.setUniformf("sizeMask", animator.getWidth(), animator.getHeight());
        shaderProgram.setUniformf("posMask", animator.getX(), animator.getY());
        shaderProgram.setUniformf("sizeAtlas", texture.getTexture().getWidth(), texture.getTexture().getHeight());
        shaderProgram.setUniformf("sizeTex", getWidth(), getHeight());
        shaderProgram.setUniformf("posTex", getX(), getY());
        // The region's offset inside the atlas texture, sent alongside the atlas size above.
        shaderProgram.setUniformf("padding", texture.getRegionX(), texture.getRegionY());

        drawContent(batch);
        // The flush draws the region while the shader and uniforms are still set, before the
        // default shader is restored for later draws.
        batch.flush();
        batch.setShader(null);

    }

    public void drawContent(Batch batch) {
        batch.draw(texture, getX(), getY());
    }

    @Override
    public void clearActions() {
        super.clearActions();
        animator.clearActions();
    }

    public void setEndListener(PowerUp.ICompletion endListener) {
        this.endListener = endListener;
    }

    public void setStartListener(PowerUp.ICompletion startListener) {
        this.startListener = startListener;
    }

    public Actor getAnimator() {
        return animator;
    }

    @Override
    public void dispose() {
        texture = null;
        animator.clearActions();
        animator = null;
    }
}
