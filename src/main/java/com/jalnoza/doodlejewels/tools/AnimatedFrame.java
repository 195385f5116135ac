/*
 * Plays sprite animations by stepping through an array of atlas regions as frame time accumulates.
 * setAnimation sets the rate, mode, repeat count and start frame. Each getKeyFrame call adds the
 * frame's delta time and dispatches to the mode's stepping method. When the count runs out, that
 * method pins a final frame, notifies the listener once and clears the running flag.
 */
package com.jalnoza.doodlejewels.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;

public  class AnimatedFrame
{
    /**
     * LOOP wraps from last frame to first, PINGPONG reverses direction at each end, FRAME always
     * returns the first region.
     */
    public 		  enum 		   AnimationMode
    {
        LOOP,
        PINGPONG,
        FRAME
    }

    private 		IAnimationEndListener 	endListener;
    private 		TextureAtlas.AtlasRegion			 []      texture;
    private 		AnimationMode 			mode;

    private 		float 			timeCount;
    private 		float 			frameDuration;
    private 		float 			framesPerSecond;

    private 		int				frameIndex;
    private 		int				step;
    private 		int				pass;
    private 		int             totalFrames 		   = 1;
    /**
     * -1 repeats forever, a positive value counts the passes still to play, and 0 means finished.
     */
    private 		int 			loop;

    /**
     * Keeps the end listener to a single call until setAnimation resets it.
     */
    private 		boolean			isSend = false;
    private 		boolean			isAnimation = false;

    // Constructor of animation sprites
    public AnimatedFrame(TextureAtlas.AtlasRegion[] texture)
    {
        this.texture = texture;
        totalFrames = texture.length;
        timeCount = 0.f;
        frameIndex = 0;
        mode = AnimationMode.FRAME;
    }

    // Start the animation
    public void setAnimation(float framesPerSecond, AnimationMode mode, int loop,
                             int frameIndex, IAnimationEndListener endListener)
    {
        this.framesPerSecond  =  framesPerSecond;
        this.frameDuration    = 1.f/framesPerSecond;
        this.loop 			 = loop;
        this.step = 1;
        this.pass = 1;
        this.mode = mode;
        this.endListener = endListener;

        timeCount = 0.f;
        this.frameIndex       = frameIndex;
        isSend = false;

        isAnimation           = true;
    }

    public void resetAnimation()
    {
        loop = 0;
        timeCount = 0.0f;
        frameIndex = 0;
        isAnimation = true;
    }
    // Stop the animation
    public void stopAnimation()
    {
        isAnimation = false;
    }

    public boolean isAnimation()
    {
        return isAnimation;
    }


    // The frame that is sent to draw
    public TextureAtlas.AtlasRegion getKeyFrame()
    {
        // Time accumulates even in FRAME mode, where it is never consumed.
        timeCount += Gdx.graphics.getDeltaTime();
        switch(this.mode)
        {
            case LOOP:
                return getFrameLoop();

            case PINGPONG:
                return getFramePingPong();

            case FRAME:
                // Ignores frameIndex, so the size and offset getters may describe a different
                // frame than the one returned here.
                return getFrame(0);

            default:
                return getFrameLoop();
        }
    }

    public TextureAtlas.AtlasRegion getFrame(int frameIndex)
    {
        return (texture[frameIndex]);
    }

    public int getIndexFrame()
    {
        return frameIndex;
    }
    /**
     * The getters below read the current frameIndex, which must lie inside the texture array.
     */
    public float getOffsetX()
    {
        return texture[frameIndex].offsetX;
    }
    public float getOffsetY()
    {
        return texture[frameIndex].offsetY;
    }
    public int getFrameWidth()
    {
        return texture[frameIndex].getRegionWidth();
    }
    public int getFrameHeight()
    {
        return texture[frameIndex].getRegionHeight();
    }


    // The frame that will be shown in loop mode
    private TextureAtlas.AtlasRegion getFrameLoop()
    {
        if(loop>0 || loop==-1)
            if(timeCount > frameDuration)
            {
                // Zeroing instead of subtracting drops leftover time, so at most one frame
                // advances per call.
                timeCount = 0;

                if(frameIndex < totalFrames-1)
                    frameIndex++;
                else
                {
                    // If the loop is not Infinity
                    if(loop!=-1)
                        loop--;
                    // Repeated animation
                    frameIndex = 0;
                }
            }
        // With 3 frames and loop 1: 0, 1, 2, then the wrap drops loop to 0 and this block pins
        // index 2.
        if(loop==0) {
            frameIndex = totalFrames - 1;
            if (endListener != null && !isSend) {
                endListener.didEndAnimation();
                isSend = true;
            }

            if (isAnimation) isAnimation = false;
        }
        return (texture[frameIndex]);

    }

    // The frame that will be shown in PingPong mode
    private TextureAtlas.AtlasRegion getFramePingPong()
    {
        if(loop>0 || loop==-1)
            if(timeCount > frameDuration)
            {
                timeCount = 0;

                // step is +1 with pass 1 going forward, testing frameIndex < last; going back it
                // is -1 with pass 0, testing frameIndex > 0. With 3 frames: 0, 1, 2, 1, 0, 1, and
                // each turn costs one loop.
                if(frameIndex*this.step < (totalFrames - 1) * this.pass)
                    frameIndex+=step;
                else
                {
                    if(loop!=-1)
                        loop--;

                    frameIndex += (step *= -1);
                    this.pass = (pass+1)%2;
                }
            }
        if(loop == 0) {
            frameIndex = 0;

            if (endListener != null && !isSend) {
                endListener.didEndAnimation();
                isSend = true;
            }
            else if (isAnimation) isAnimation = false;
        }

        return (texture[frameIndex]);
    }

}
