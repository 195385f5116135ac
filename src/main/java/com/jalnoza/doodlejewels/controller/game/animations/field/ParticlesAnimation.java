/*
 * Wraps a particle effect in a ParticleActor inside a scene2d Group placed on a jewel, so the
 * effect can be moved and scaled with actions. setup builds a new actor, starts its effect and
 * hooks the actor's end listener to completion. completion stops the animation, returns the effect
 * to the ParticlesProvider pool under the type given in setup, then runs any completion callback.
 * update advances the group, optionally sped up, and draw renders it, tinted through a shader when
 * a paint colour was set.
 */
package com.jalnoza.doodlejewels.controller.game.animations.field;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;
import com.jalnoza.doodlejewels.models.objects.ParticleActor;

public class ParticlesAnimation extends FieldAnimation {
    private ParticleActor actor;
    private Group group;
    private float deltaTimeMultiplier = 1;
    private ParticlesProvider.Type poolType;
    private Color paintColor;
    private PowerUp.ICompletion completion;
    /**
     * Effect scale already applied, so update can pass scaleEffect only the ratio of change; setup
     * puts it back to 1 for each new effect.
     */
    private float appliedScale = 1;

    //shader
    private ShaderProgram shaderProgram;


    public ParticlesAnimation(Pool< ? > pool) {
        super(pool);
        group = new Group();

    }

    @Override
    public void reset() {
        super.reset();
        deltaTimeMultiplier = 1;
        group.setScale(1);
        completion = null;
        paintColor = null;
        shaderProgram = null;
    }

    /**
     * Tint variant: the shader must be non-null whenever the colour is, because draw installs it
     * and writes its tint uniform only when the colour is present.
     */
    public void setup(Jewel jewel, ParticleEffect effect, ParticlesProvider.Type poolType, Color color, ShaderProgram shaderProgram) {
        setup(jewel, effect, poolType);
        this.shaderProgram = shaderProgram;
        this.paintColor = color;
    }

    public void setup(Jewel jewel, ParticleEffect effect, ParticlesProvider.Type type) {
        // Centres the actor in the jewel cell: the group sits at the jewel's corner and the actor
        // at half the jewel's width and height inside it.
        setup(jewel, jewel.getWidth() / 2, jewel.getHeight() / 2, effect, type);
    }


    public void setup(Jewel jewel, float x, float y, ParticleEffect effect, ParticlesProvider.Type type) {
        group.clear();
        poolType = type;
        appliedScale = 1;
        actor = new ParticleActor(effect);
        actor.setPosition(x, y);
        actor.setContinuous(false);
        actor.setListener(new IAnimationEndListener() {
            @Override
            public void didEndAnimation() {
                completion();
            }
        });

        group.addActor(actor);
        actor.start();
        group.setPosition(jewel.getX(), jewel.getY());
    }


    /**
     * Runs from the actor's end listener. The effect is freed under poolType, so setup must have
     * set the type matching the pool it came from. The callback receives null.
     */
    public void completion() {
        setAnimating(false);
        ParticlesProvider.getInstance().free(poolType, getEffect());

        if (completion != null)
            completion.onComplete(null);
    }


    public ParticleEffect getEffect() {
        return actor.getEffect();
    }


    /**
     * Grows the actor to 4.5 times its size over 3.3 seconds; update turns each step into a ratio,
     * e.g. going from 1.5 to 2.0 scales the effect by 2.0 / 1.5.
     */
    public void scale() {
        actor.addAction(Actions.scaleTo(4.5f, 4.5f, 3.3f));
    }

    @Override
    public void start() {
        setAnimating(true);
    }

    @Override
    public void update(float delta) {
        // The actor's scale, animated by scale(), is applied to the effect each frame as the change
        // since the last applied scale, since the effect does not follow the actor's transform by itself.
        float actorScale = actor.getScaleX();
        if (actorScale != appliedScale) {
            actor.getEffect().scaleEffect(actorScale / appliedScale);
            appliedScale = actorScale;
        }
        // A multiplier of 2 advances the group, and with it the effect, twice as fast; reset
        // returns it to 1.
        float deltaTime = delta * deltaTimeMultiplier;
        group.act(deltaTime);
    }


    @Override
    public void draw(Batch batch) {
        if (paintColor != null) {
            batch.setShader(shaderProgram);
            shaderProgram.setUniformf("tint", new Vector3(paintColor.r, paintColor.g, paintColor.b));
        }
        group.draw(batch, 1);

        // Restores the default shader so later drawing on the same batch is not tinted.
        if (paintColor != null) batch.setShader(null);
    }

    public void setDeltaTimeMultiplier(float deltaTimeMultiplier) {
        this.deltaTimeMultiplier = deltaTimeMultiplier;
    }


    @Override
    public void setCompletion(PowerUp.ICompletion completion) {
        this.completion = completion;
    }
}
