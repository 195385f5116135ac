/*
 * A Label with two animations that run on each draw. A scale pulse grows the font scale from 1 up
 * to a target, shrinks it back to the scale it had at the start, then notifies a listener. An
 * alpha blink bounces between 0.2 and 1 a set number of times. draw(SpriteBatch) passes
 * parentAlpha to update as the time step, then draws with the blink alpha in place of parentAlpha.
 */
package com.jalnoza.doodlejewels.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;

public class LabelAnim extends Label{
    private IAnimationEndListener obj;
    private boolean isAnimScale = false;
    private boolean isAnimAlpha = false;

    private float SPEED_SCALE = 0.9f;
    private float SCALE_START = 1.0f;
    private float scaleValue = 1.5f;
    private int countScale = 0;

    private float alpha = 1;
    private float SPEED_ALPHA = 0.9f;
    private int COUNT_ALPHA = 0;

    private float scale;

    public LabelAnim(CharSequence text, LabelStyle style) {
        super(text, style);
        scale = 1;
        super.setFontScale(1);
    }



    /**
     * The pulse always restarts at scale 1 and ends at the font scale current at this call. A
     * sound plays if one is given, and countScale counts each start.
     */
    public void setAnimScale(float value, SoundName snd, IAnimationEndListener obj){
        isAnimScale = true;
        scale = 1;
        SCALE_START = super.getFontScaleX();
        scaleValue = value;
        SPEED_SCALE = Math.abs(SPEED_SCALE);
        if(snd != null) SoundManager.play(snd);
        countScale ++;
        this.obj = obj;
    }

    /**
     * Each bounce at 0.2 or 1 uses one count. A count of 0 or less stops after the first update.
     */
    public void setAnimAlpha(int count){
        isAnimAlpha = true;
        alpha = 1;
        SPEED_ALPHA = Math.abs(SPEED_ALPHA);
        this.COUNT_ALPHA = count;
    }

    public void incCountScale(){
        countScale++;
    }

    public int getCountScale(){
        return countScale;
    }

    public void update(float dt){
        if(isAnimScale) {
            scale = scale + SPEED_SCALE * dt;
            // Example: target 1.5 at speed 0.9 takes about 0.56 s to rise past 1.5, then about as
            // long to fall back to a start of 1.0.
            if (scale > scaleValue && SPEED_SCALE > 0) SPEED_SCALE = -Math.abs(SPEED_SCALE);
            if (scale < SCALE_START) {
                isAnimScale = false;
                scale = SCALE_START;
                if (obj != null) obj.didEndAnimation();
            }
            super.setFontScale(scale);
        }
        if(isAnimAlpha){
            alpha = alpha - SPEED_ALPHA * dt;
            // Example with count 2: alpha falls to 0.2 (count 1), the direction flips, alpha rises
            // to 1 (count 0), and the blink stops. Any count ends with alpha reset to 1.
            if(alpha <= 0.2f || alpha >= 1){
                alpha = (SPEED_ALPHA > 0) ? 0.2f : 1;
                SPEED_ALPHA = -SPEED_ALPHA;
                COUNT_ALPHA--;
            }
            if(COUNT_ALPHA <= 0){
                isAnimAlpha = false;
                alpha =1;
            }
        }
    }

    public void draw(SpriteBatch batch, float parentAlpha) {
        update(parentAlpha);
        super.draw(batch, alpha);
    }
}
