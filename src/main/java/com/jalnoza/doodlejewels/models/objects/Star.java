/*
 * A star that can be drawn off or on, with an optional rotating light behind it and an animated
 * fly-in. draw renders it within its own actor bounds, while drawProgressStar is a separate layout
 * with fixed offsets that callers invoke directly. The light and the fly-in helper are plain
 * actors owned by the star. They are not added to a stage, so act advances their actions and both
 * draw methods read their position and alpha. startLevelAnimationFromPoint and
 * makeHighlightAnimation2 set the achieved and animation flags that the draw methods check.
 */
package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;

public class Star extends Actor implements Disposable {

    private int position = 0;

    private boolean isLevelStar = false;
    private boolean hideLight = true;
    private boolean isAchieved = false;
    /**
     * True while the fly-in runs; both draw methods then take starOn's position and alpha from
     * appearingActor instead of from the star.
     */
    private boolean inAnimation = false;
    private boolean inGameSceneAnimation = false;

    //passing to star from outside and make disposalbe
    private TextureAtlas.AtlasRegion starOn;
    //passing to star from outside and make disposalbe
    private TextureAtlas.AtlasRegion starOff;

    //passing to star from outside and make disposalbe
    private UILayoutData starOnOffset;
    private StarLight lightActor;
    /**
     * Helper actor that is never drawn itself; its animated position and alpha move starOn during
     * the fly-in. It is null for stars built with the four-argument constructor and after dispose.
     */
    private Actor appearingActor;

    /**
     * Positional constructor: the bounds take starOff's region size, and a new appearingActor is
     * placed at the star so a fly-in can start from here.
     */
    public Star(TextureAtlas.AtlasRegion starOn, TextureAtlas.AtlasRegion starOff, TextureAtlas.AtlasRegion starLight, float x, float y, int position, UILayoutData starOnOffset) {

        this.starOn = starOn;
        this.starOff = starOff;
        this.starOnOffset = starOnOffset;

        setPosition(x, y);

        setBounds(x, y, starOff.getRegionWidth(), starOff.getRegionHeight());

        lightActor = new StarLight(starLight, this);
        setOrigin(x, y);


        appearingActor = new Actor();
        appearingActor.setPosition(getX(), getY());

        this.position = position;
    }

    /**
     * Layout constructor: the bounds come from starOnOffset and starOn's size, no appearingActor
     * is made and position stays 0. draw therefore takes its fallback branch, and
     * startLevelAnimationFromPoint, which needs an appearingActor, is meant for the other
     * constructor.
     */
    public Star(TextureAtlas.AtlasRegion starOn, TextureAtlas.AtlasRegion starOff, TextureAtlas.AtlasRegion starLight, UILayoutData starOnOffset) {

        this.starOn = starOn;
        this.starOff = starOff;
        this.starOnOffset = starOnOffset;

        setBounds(starOnOffset.getX(), starOnOffset.getY(), starOn.getRegionWidth(), starOn.getRegionHeight());

        lightActor = new StarLight(starLight, this);
    }

    /**
     * Marks the star achieved at once, then moves appearingActor from the given point to the star
     * position plus starOnOffset over 0.2s while its alpha reaches 1 after 0.06s. The final action
     * clears inAnimation, so drawing returns to the resting position. Starting appearingActor at
     * zero alpha keeps starOn invisible at the start point.
     */
    public void startLevelAnimationFromPoint(float x, float y) {

        inAnimation = true;

        final float appearingDuration = 0.2f;
        float alphaDuration = 0.06f;


        setAchieved(true);
        Action finishAnimation = new Action() {
            @Override
            public boolean act(float v) {

                inAnimation = false;
                return true;
            }
        };

        appearingActor.setPosition(x, y);
        appearingActor.getColor().a = 0f;
        appearingActor.addAction(Actions.sequence(
                Actions.parallel(Actions.moveTo(getX() + starOnOffset.getX(), getY() + starOnOffset.getY(), appearingDuration, Interpolation.linear),
                        Actions.alpha(1, alphaDuration, Interpolation.linear)),
                finishAnimation
        ));
    }

    /**
     * starOff is drawn every frame, centred in the bounds for the current scale. For example,
     * width 60, region width 60 and scale 0.5 shift it by (60 - 30) / 2 = 15.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {

        //base star off
        batch.draw(starOff, getX() + (getWidth() - starOff.getRegionWidth() * getScaleX()) / 2, getY() + (getHeight() - starOff.getRegionHeight() * getScaleY()) / 2,
                0, 0, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        if (isAchieved) {
            Color color = getColor();
            // During the fly-in, the light and starOn take appearingActor's alpha, otherwise the
            // parent alpha, in both cases multiplied by the star's own alpha. The light is drawn
            // first so it sits behind starOn.
            batch.setColor(color.r, color.g, color.b,
                    color.a * (inAnimation ? appearingActor.getColor().a : parentAlpha));

            if (!hideLight)
                //light star
                lightActor.draw(batch, parentAlpha);

            if (appearingActor != null)
                //base star on, at the animated position while appearing
                batch.draw(starOn, inAnimation ? appearingActor.getX() : getX() + starOnOffset.getX(), inAnimation ? appearingActor.getY() : getY() + starOnOffset.getY(),
                        0, 0, starOn.getRegionWidth(), starOn.getRegionHeight(), getScaleX(), getScaleY(), getRotation());

            else {
                //base star on if no appearingActor
                batch.draw(starOn, getX() + (starOn.getRegionWidth() - starOn.getRegionWidth() * getScaleX()) / 2, getY() + (starOn.getRegionHeight() - starOn.getRegionHeight() * getScaleY()) / 2,
                        0, 0, starOn.getRegionWidth(), starOn.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
            }
            // Sets alpha back to 1 with the star's RGB, so anything drawn next with this batch is
            // not faded.
            batch.setColor(color.r, color.g, color.b, 1f);
        }
    }

    /**
     * Progress-bar variant that draws the light first, then starOff at fixed offsets, adding -90
     * degrees for regions flagged rotate in the atlas. Achieved stars then draw starOn at the
     * animated or offset position. Without an appearingActor, starOn uses 0.7 of the star's scale
     * with fixed offsets.
     */
    public void drawProgressStar(Batch batch, float parentAlpha) {

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b,
                color.a * (inAnimation ? appearingActor.getColor().a : parentAlpha));
        if (!hideLight)
            lightActor.draw(batch, parentAlpha);
        batch.setColor(color.r, color.g, color.b, 1f);

        //base star off
        batch.draw(starOff, getX() + 2, getY() - 1,
                starOff.getRegionWidth() / 2, starOff.getRegionHeight() / 2, starOff.getRegionWidth(), starOff.getRegionHeight(), 1f, 1f, getRotation() + (starOff.rotate ? -90 : 0));

        if (isAchieved) {
            if (appearingActor != null)
                batch.draw(starOn, inAnimation ? appearingActor.getX() : getX() + starOnOffset.getX() + (starOn.getRegionWidth() - starOn.getRegionWidth() * getScaleX()) / 2, inAnimation ? appearingActor.getY() : getY() + starOnOffset.getY() + (starOn.getRegionHeight() - starOn.getRegionHeight() * getScaleY()) / 2,
                        starOn.getRegionWidth() / 2, starOn.getRegionHeight() / 2, starOn.getRegionWidth(), starOn.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
            else {
                batch.draw(starOn, getX() + 10 + (starOn.getRegionWidth() - starOn.getRegionWidth() * getScaleX()) / 2 + (starOff.rotate ? 0 : 2), getY() + 8 + (starOn.getRegionHeight() - starOn.getRegionHeight() * getScaleY()) / 2 + (starOff.rotate ? 20 : 0),
                        0, 0, starOn.getRegionWidth(), starOn.getRegionHeight(), getScaleX() * 0.7f, getScaleY() * 0.7f, getRotation() + (starOff.rotate ? -90 : 0));
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The light and appearingActor have no stage, so their actions only advance when the star
        // passes its delta on here.
        lightActor.act(delta);
        if (appearingActor != null)
            appearingActor.act(delta);
    }

    /**
     * Marks the star achieved, sets its scale to 15, then runs a sequence. First it shrinks to 7.7
     * over 0.2s while alpha moves to 0.8. Then, in the same step, it reveals the light and shrinks
     * to 1 over 0.2s while alpha goes to 1. The light starts at alpha 0, fades to 0.9 while
     * turning 20 degrees over 1.5s, then turns 20 more over 1.1s while fading out. Its final
     * action hides the light again, so inGameSceneAnimation stays true for about 2.6s after the
     * light appears.
     */
    public void makeHighlightAnimation2() {

        isAchieved = true;
        inGameSceneAnimation = true;
        setScale(15);

        ParallelAction appearRelease = Actions.parallel(
                Actions.scaleTo(1f, 1f, 0.2f, Interpolation.linear),
                Actions.alpha(1, 0.25f/2));

        ParallelAction showLightAfterReleasing = Actions.parallel(
                Actions.scaleTo(7.7f, 7.7f, 0.2f, Interpolation.linear),
                Actions.alpha(0.8f, 0.25f/2));

        addAction(Actions.sequence(
                showLightAfterReleasing,
                Actions.parallel(
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                hideLight = false;
                                Action showLight = Actions.parallel(
                                        Actions.alpha(0.9f, 0.25f),
                                        Actions.rotateBy(20, 1.5f, Interpolation.linear));

                                Action hideLightAction = Actions.parallel(
                                        Actions.rotateBy(20, 1.1f, Interpolation.linear),
                                        Actions.alpha(0, 0.35f)
                                );
                                lightActor.addAction(Actions.sequence(
                                        showLight,
                                        hideLightAction,
                                        new Action() {
                                            @Override
                                            public boolean act(float delta) {
                                                hideLight = true;
                                                inGameSceneAnimation = false;

                                                return true;
                                            }
                                        }
                                ));


                                return true;
                            }
                        }, appearRelease)));
    }

    public void makeHighlightAnimation() {
        makeHighlightAnimation2();
    }

    public boolean isHideLight() {
        return hideLight;
    }

    public void setHideLight(boolean hideLight) {
        this.hideLight = hideLight;
    }

    public boolean isAchieved() {
        return isAchieved;
    }

    public void setAchieved(boolean achieved) {
        isAchieved = achieved;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isLevelStar() {
        return isLevelStar;
    }

    public void setLevelStar(boolean levelStar) {
        isLevelStar = levelStar;
    }

    /**
     * Drops the region references and clears appearingActor's actions and listeners before
     * releasing it.
     */
    @Override
    public void dispose() {
        starOn = null;
        starOff = null;
        if (appearingActor != null)
            appearingActor.clear();
        appearingActor = null;
    }

    public boolean isInAnimation() {
        return inAnimation;
    }

    public void setInAnimation(boolean inAnimation) {
        this.inAnimation = inAnimation;
    }

    public boolean isInGameSceneAnimation() {
        return inGameSceneAnimation;
    }
}
