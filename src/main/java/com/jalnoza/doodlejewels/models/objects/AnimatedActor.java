/*
 * Plays a libGDX Animation as a scene2d actor. act adds each frame's delta to deltaSum while the
 * actor is active, and draw picks the key frame for that accumulated time. The frame is drawn
 * either plainly or with the atlas trim offsets plus scale and rotation, and in both modes shifted
 * by deltaCoordinates. Once the Animation reports that it is finished for the current time, the
 * optional completion callback runs.
 */
package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;

public class AnimatedActor extends Actor implements Disposable {

    public enum DrawMode {
        Normal,
        NormalWithOffsets,
        HorizontalFlip,
        VerticalFlip,
        DrawWithZeroOrigin
    }

    private final Animation animation;
    /**
     * Elapsed animation time in seconds; it is the only input to key-frame selection and to the
     * finished check.
     */
    private float deltaSum = 0f;
    private DrawMode drawMode = DrawMode.Normal;
    private boolean isActive = true;
    private PowerUp.ICompletion completion;
    /**
     * An extra offset added to the actor position in both draw paths, set through
     * setDeltaCoordinates.
     */
    private Vector2 deltaCoordinates = new Vector2(0f,0f);

    public AnimatedActor(Animation animation) {
        this.animation = animation;
        // The cast assumes the key frames are atlas regions; the actor takes the first frame's
        // untrimmed size, or 0x0 when there are no frames.
        if(animation.getKeyFrames().length > 0) {
            TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion) animation.getKeyFrames()[0];
            setSize(region.originalWidth,region.originalHeight);
        } else {
            setSize(0,0);
        }
    }

    public AnimatedActor(Animation animation, DrawMode drawMode, PowerUp.ICompletion completion) {
        this(animation,drawMode);
        this.completion = completion;
    }

    public AnimatedActor(Animation animation, DrawMode drawMode) {
        this(animation);
        this.drawMode = drawMode;
    }

    /**
     * play(false) also rewinds to the start, whereas pause stops at the current frame and keeps
     * the elapsed time.
     */
    public void play(boolean flag) {
        this.isActive = flag;
        if(!isActive) {
            restart();
        }
    }

    public void pause() {
        this.isActive = false;
    }

    public void restart() {
        this.deltaSum = 0f;
    }

    public void act(float delta) {
        // super.act still runs the actor's scene2d actions even while the animation is paused.
        super.act(delta);
        if(isActive) {
            deltaSum += delta;
        }
    }

    public void setDeltaCoordinates(float x, float y) {
        deltaCoordinates.set(x,y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(!isVisible()) {
            return;
        }
        Color color = batch.getColor();
        batch.setColor(color.r, color.g, color.b, color.a);

        switch (drawMode) {
            case Normal: {
                normalDraw(batch);
                break;
            }
            case NormalWithOffsets: {
                drawWithOffsets(batch);
                break;
            }
        }

        // The callback receives this actor and is called again on every draw while the animation
        // stays finished, not just once.
        if(animation.isAnimationFinished(deltaSum)) {
            if(completion != null) {
                completion.onComplete(this);
            }
        }

        batch.setColor(color);
    }

    private void drawWithOffsets(Batch batch) {
        // The atlas offsets restore the whitespace that trimming removed, so a trimmed frame lands
        // where the full frame would.
        TextureAtlas.AtlasRegion frame = (TextureAtlas.AtlasRegion) animation.getKeyFrame(deltaSum);
        float x = frame.offsetX;
        float y = frame.offsetY;

        // The origin is given relative to the drawn frame. Subtracting the offset keeps the pivot
        // at the actor's centre; for example, with width 100 and offsetX 10, originX is 40 from a
        // draw x of getX()+10, which is getX()+50.
        batch.draw(frame,getX() + x + deltaCoordinates.x,getY() + y + deltaCoordinates.y, getWidth()/2 - x,getHeight()/2 - y,
                frame.getRegionWidth(),frame.getRegionHeight(),getScaleX(),getScaleY(),getRotation());
    }

    /**
     * Draws the frame at its region size without trim offsets, scale or rotation.
     */
    private void normalDraw(Batch batch) {
        TextureAtlas.AtlasRegion textureRegion = (TextureAtlas.AtlasRegion)animation.getKeyFrame(deltaSum);
        batch.draw(textureRegion,getX() + deltaCoordinates.x, getY() + deltaCoordinates.y);
    }

    public void setCompletion(PowerUp.ICompletion completion) {
        this.completion = completion;
    }

    public Animation getAnimation() {
        return animation;
    }

    @Override
    public void dispose() {

    }

}
