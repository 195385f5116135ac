/*
 * Plays the Wave particle effect from the ParticlesProvider in the middle of a jewel's cell. setup
 * builds the actor and already starts the effect, and the actor's end listener returns the effect
 * to the pool and ends the animation. start only flags the animation as running, while update and
 * draw step and render the group.
 */
package com.jalnoza.doodlejewels.controller.game.animations.field;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;
import com.jalnoza.doodlejewels.models.objects.ParticleActor;

public class WaveAnimation extends FieldAnimation {

    private ParticleActor actor;
    private Group group;


    public WaveAnimation(Pool< ? > pool) {
        super(pool);
        group = new Group();

    }


    public void setup(Jewel jewel) {
        setGameField(jewel.getGameField());
        setGameObject(jewel);

        group.clear();
        group.setScale(1);

        actor = new ParticleActor(ParticlesProvider.getInstance().provide(ParticlesProvider.Type.Wave));

        // The actor sits at half the jewel's size inside a group placed at the jewel's corner, so
        // the wave starts at the cell's centre.
        actor.setPosition(jewel.getWidth() / 2, jewel.getHeight() / 2);
        actor.setContinuous(false);

        actor.setListener(new IAnimationEndListener() {
            @Override
            public void didEndAnimation() {
                ParticlesProvider.getInstance().free(ParticlesProvider.Type.Wave, actor.getEffect());
                setAnimating(false);
            }
        });

        group.addActor(actor);
        actor.start();


        group.setPosition(jewel.getX(), jewel.getY());
    }


    @Override
    public void start() {
        setAnimating(true);
    }

    @Override
    public void update(float delta) {
        group.act(delta);
    }

    @Override
    public void draw(Batch batch) {
        group.draw(batch, 1);
    }


    @Override
    public void reset() {
        super.reset();
        // Clears group actions and scale so a reused instance starts idle and unscaled.
        group.clearActions();
        group.setScale(1);
    }
}
