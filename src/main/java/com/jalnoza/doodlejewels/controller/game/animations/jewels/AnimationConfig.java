/*
 * Holds where a game object should move to, the scale it should reach and how fast, together with
 * the object itself. There are two ways to create one. The three-argument constructor sets the
 * position and the speed. AnimationConfigBuilder fixes the speed when it is created, takes the
 * position and scale through chained setters, and then build() copies them in. Neither constructor
 * assigns the game object, which stays null until setGameObject is called.
 */
package com.jalnoza.doodlejewels.controller.game.animations.jewels;

import com.jalnoza.doodlejewels.controller.game.jewel.IGameObject;

public class AnimationConfig {
    private float destinationX;
    private float destinationY;
    private float destinationScale;

    /**
     * Final, so the speed chosen at construction cannot change afterwards.
     */
    private final float speed;
    private IGameObject gameObject;

    public void setGameObject(IGameObject gameObject) {
        this.gameObject = gameObject;
    }

    /**
     * destinationScale is not assigned here, so a config made this way reports a scale of 0.
     */
    public AnimationConfig(float x, float y, float speed) {
        destinationX = x;
        destinationY = y;
        this.speed = speed;
    }

    public float getDestinationX() {
        return destinationX;
    }

    public float getDestinationY() {
        return destinationY;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDestinationScale() {
        return destinationScale;
    }

    /**
     * Copies all four builder fields; any field never set stays 0f, e.g. a builder given only
     * setDestinationX(5) yields y 0 and scale 0.
     */
    public AnimationConfig(AnimationConfigBuilder builder) {
        destinationX = builder.destinationX;
        destinationY = builder.destinationY;
        speed = builder.speed;
        destinationScale = builder.destinationScale;
    }

    /**
     * Null unless setGameObject has been called.
     */
    public IGameObject getGameObject() {
        return gameObject;
    }

    public static class AnimationConfigBuilder {
        private float destinationX;
        private float destinationY;
        private float destinationScale;

        private final float speed;

        public AnimationConfigBuilder setDestinationX(float destinationX) {
            this.destinationX = destinationX;
            return this;
        }

        public AnimationConfigBuilder setDestinationY(float destinationY) {
            this.destinationY = destinationY;
            return this;
        }

        public AnimationConfigBuilder setDestinationScale(float destinationScale) {
            this.destinationScale = destinationScale;
            return this;
        }

        /**
         * Speed is the only value the builder requires.
         */
        public AnimationConfigBuilder(float speed) {
            this.speed = speed;
        }

        public AnimationConfig build() {
            return new AnimationConfig(this);
        }
    }
}
