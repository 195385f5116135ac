/*
 * Stretches and turns one AnimatedTexture so it spans from the center of a source actor to the
 * center of a target actor. start stores both actors and sets the rotation; each act then
 * recomputes scale and rotation, so the link follows actors that move. reset clears the actors and
 * sets the texture's scale to 0, which makes its drawn width 0 until it is started again.
 */
package com.jalnoza.doodlejewels.controller.game.managers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;

public class AnimatedTextureGroup extends Group implements Pool.Poolable {

    private Actor target;
    private Actor source;
    private AnimatedTexture animatedTexture;
    private boolean isAnimating = false;
    private float angle = 0f;

    public AnimatedTextureGroup(AnimatedTexture animatedTexture) {
        this.animatedTexture = animatedTexture;
        this.addActor(animatedTexture);
        // Rotation pivots on the group's lower-left corner, where the texture starts.
        this.setOrigin(0, 0);
        this.setBounds(0, 0, animatedTexture.getWidth(), animatedTexture.getHeight());
    }

    public Actor getTarget() {
        return target;
    }

    public Actor getSource() {
        return source;
    }

    public void start(Actor source, Actor target) {
        this.isAnimating = true;
        this.source = source;
        this.target = target;

        // Scale is applied only on the next act.
        calculateRotation();
    }

    private void calculateScale() {
        if (!isAnimating || source == null || target == null) {
            return;
        }

        double distance = Math.hypot((this.source.getX() + this.source.getWidth() / 2 - this.target.getX() - this.target.getWidth() / 2),
                (this.source.getY() + this.source.getHeight() / 2 - this.target.getY() - this.target.getHeight() / 2));
        // The scale is the center distance over the group's width: a 64-wide texture and a
        // distance of 128 give 2, and AnimatedTexture then draws 64 × 2 = 128 wide.
        this.animatedTexture.setScale((float) distance / this.getWidth());
    }

    private void calculateRotation() {
        if (!isAnimating || source == null || target == null) {
            return;
        }
        // atan2 of the center deltas, turned into degrees; a target straight above the source
        // gives 90.
        angle = (float) (Math.atan2(
                this.target.getY() + this.target.getHeight() / 2 - (this.source.getY() + this.source.getHeight() / 2),
                this.target.getX() + this.target.getWidth() / 2 - (this.source.getX() + this.source.getWidth() / 2)) * 180 / Math.PI);
        this.setRotation(angle);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        calculateScale();
        calculateRotation();

    }

    @Override
    public void reset() {
        this.source = null;
        this.target = null;
        this.isAnimating = false;
        this.animatedTexture.setScale(AnimatedTexture.DEFAULT_SCALE);
    }
}
