/*
 * Plays a smoke animation with a hammer animation drawn on top of it, both centred on one jewel.
 * setup copies the jewel's bounds and start sets the flag. update advances the base time and ends
 * the run when the smoke animation finishes, whatever the hammer's length.
 */
package com.jalnoza.doodlejewels.controller.game.animations.field;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.AnimationData;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;

public class HummerAnimation extends FieldAnimation {

    /**
     * These hide the base class's x and y, so FieldAnimation's draw helpers do not see these
     * values.
     */
    private float x;
    private float y;
    private float width;
    private float height;
    private Animation hummerAnimation;
    private Animation smokeAnimation;

    public HummerAnimation(Pool pool) {
        super(pool);
        this.hummerAnimation = AnimationData.getInstance().get(AnimationData.AnimationTitle.Hammer);
        this.smokeAnimation = AnimationData.getInstance().get(AnimationData.AnimationTitle.Smoke);
    }

    public void setup(Jewel gameObject) {
        setGameField(gameObject.getGameField());
        setGameObject(gameObject);
        x = gameObject.getX();
        y = gameObject.getY();
        width = gameObject.getWidth();
        height = gameObject.getHeight();

    }

    /**
     * Does not zero the running time; reset does that before a pooled instance is reused.
     */
    @Override
    public void start() {

        setAnimating(true);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        if (smokeAnimation.isAnimationFinished(getDeltaSum())) {
            setAnimating(false);
        }
    }

    @Override
    public void draw(Batch batch) {
        // Smoke is drawn first so that the hammer sits above it; both are drawn whether or not the
        // flag is set.
        drawAnimation(batch, smokeAnimation);
        drawAnimation(batch, hummerAnimation);
    }

    private void drawAnimation(Batch batch, Animation animation) {

        TextureAtlas.AtlasRegion frame = (TextureAtlas.AtlasRegion) animation.getKeyFrame(getDeltaSum());

        float xOffset = frame.offsetX;
        float yOffset = frame.offsetY;
        float width = frame.originalWidth;
        float height = frame.originalHeight;
        // Centres the untrimmed frame on the jewel: a 70-wide jewel at x 100 with a 110-wide frame
        // gives x 80 plus the trim offset.
        float x = this.x + xOffset + (this.width - width) / 2f;
        float y = this.y + yOffset + (this.height - height) / 2f;

        batch.draw(frame, x, y, width / 2f - xOffset, height / 2f - yOffset,
                frame.getRegionWidth(), frame.getRegionHeight(),
                1f,
                1f, 0);

    }

}
