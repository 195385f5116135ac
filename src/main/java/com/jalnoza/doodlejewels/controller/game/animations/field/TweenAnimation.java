/*
 * Plays a short frame animation over a jewel, turned according to whether its combination was
 * horizontal or vertical. The animation keeps its own clock, which draw advances from the frame
 * time rather than from update's delta. update ends the run and resets that clock once the last
 * frame has passed, leaving the instance ready for reuse.
 */
package com.jalnoza.doodlejewels.controller.game.animations.field;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.AnimationData;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;

public class TweenAnimation extends FieldAnimation {
    private float deltaSum = 0f;
    private Combination.CombinationType direction;
    private Vector2 tweenPosition;
    private Animation doublersAnimation;


    public TweenAnimation(Pool< ? > pool) {
        super(pool);
        tweenPosition = new Vector2();
        // Each frame lasts 0.07 seconds, so one run takes 0.07 seconds times the number of frames.
        doublersAnimation = new Animation(0.07f, (TextureRegion[]) Resources.getAnimations().get(RBaseLoader.EJAnimations.Dwoiki_anim.toString()));

    }

    public void setup(Jewel jewel, Combination.CombinationType dir) {
        setGameObject(jewel);
        direction = dir;

        tweenPosition.set(jewel.getX(), jewel.getY());
    }

    @Override
    public void start() {
        setAnimating(true);
    }

    @Override
    public void update(float delta) {
        if (doublersAnimation.isAnimationFinished(deltaSum)) {
            setAnimating(false);
            // The clock is cleared here rather than in reset, so the next run starts from the
            // first frame.
            deltaSum = 0;
        }
    }

    @Override
    public void draw(Batch batch) {
        if (isAnimating()) {
            // The clock grows on every draw while animating, whatever the direction, so a run with
            // another direction still ends even though nothing is drawn.
            deltaSum += Gdx.graphics.getDeltaTime();
            if (direction == Combination.CombinationType.Horizontal) {
                // Horizontal passes 140 by 70 with 90 as the last argument, and vertical passes 70
                // by 140 with 0, both at the jewel coordinates stored in setup.
                AnimationData.drawCentered(batch, (TextureAtlas.AtlasRegion) doublersAnimation.getKeyFrame(deltaSum),
                        tweenPosition.x, tweenPosition.y,
                        140f, 70f, 1, 90);
            }else if (direction == Combination.CombinationType.Vertical) {
                AnimationData.drawCentered(batch, (TextureAtlas.AtlasRegion) doublersAnimation.getKeyFrame(deltaSum),
                        tweenPosition.x, tweenPosition.y,
                        70f, 140f, 1, 0);
            }
        }
    }
}
