/*
 * Draws a horizontal score bar with three stars along it, and plays a sound and a highlight as the
 * score passes each star threshold. setCurrentNumber stores a fraction from 0 to 1 in progress and
 * triggers stars. present turns progress into a pixel width and eases the drawn width towards it
 * across frames through previousValue. star1 and star2 are the fractions for the first two stars;
 * the third needs 1.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IDrawable;
import com.jalnoza.doodlejewels.models.objects.Star;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;

import java.util.ArrayList;

public class ProgressLineView implements IDrawable,Disposable {

    private final float barX;
    private final float barY;
    private float progress =0;

    private TextureAtlas.AtlasRegion content;
    private TextureAtlas.AtlasRegion foreground;
    private ArrayList<Star> stars;

    private int widthLine =0;
    private int previousValue =0;
    private final float star1;
    private final float star2;



    public ProgressLineView(float x, float y,float star_1,float star_2) {
        barX = x;
        barY = y;
        star1 = star_1;
        star2 = star_2;

        content = Resources.getAtlas().get(RBaseLoader.EProgressBar.Content.toString());
        foreground = Resources.getAtlas().get(RBaseLoader.EProgressBar.Foreground.toString());

        // Each star's right edge sits at a fraction of the bar width: star1 or star2 plus 0.04, or
        // 1.015 for the last, and index 0 is skipped. Example: a bar 400 wide, star1 0.3 and a
        // star image 40 wide give x + 136 - 40 = x + 96.
        float[] starOffset = new float[]{0, star1 + .04f, star2 + .04f, 1.015f};
        stars = new ArrayList<Star>();
        for (int i = 0; i < 3; i++) {
            stars.add(new Star(
                    Resources.getAtlas().get(RBaseLoader.EProgressBar.Star_on.toString()),
                    Resources.getAtlas().get(RBaseLoader.EProgressBar.Star_off.toString()),
                    Resources.getAtlas().get(RBaseLoader.EProgressBar.Star_light.toString()),
                    new UILayoutData("", (int) x + (int) (content.getRegionWidth() * starOffset[i + 1] - Resources.getAtlas().get(RBaseLoader.EProgressBar.Star_off.toString()).getRegionWidth()), (int) y)));
        }
    }


    @Override
    public void dispose() {
        // present reads content, so it must not be called after this.
        content = null;
        foreground = null;
    }

    @Override
    public void update(float deltaTime) { 
        for (int i = 0; i < stars.size(); i++) {
            stars.get(i).act(deltaTime);
        }
    }

    @Override
    public void present(MySpriteBatch spriteBatch, float deltaTime) {
        // The target width is the progress fraction minus 0.02, times the bar width.
        widthLine = (int) ((progress - .02f) * content.getRegionWidth());

        // Moves deltaTime*10 of the gap each frame, about a sixth at 60 fps; e.g. going from 0 to
        // 300 gives 50.
        int target = (int) MathUtils.lerp(previousValue, widthLine, deltaTime * 10);

        // Source and destination widths are both target, so the fill is cropped from the left of
        // the region rather than stretched; the foreground is then drawn over it.
        spriteBatch.draw(
                content.getTexture(), barX, barY, target,
                content.getRegionHeight(),
                content.getRegionX(), content.getRegionY(),
                target, content.getRegionHeight(),
                false, false);

        spriteBatch.draw(foreground, barX, barY);

        previousValue = target;
    }

    public void drawStars(Batch batch) {
        for (int i = 0; i < stars.size(); i++) {
            stars.get(i).drawProgressStar(batch, 1);
        }
    }

    public boolean inAchievingStarsAnimation() {
        for (int i = 0; i < stars.size(); i++) {
            if (stars.get(i).isInGameSceneAnimation()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Clears each star's hidden-light flag and zeroes progress; achieved flags and previousValue
     * are left unchanged.
     */
    public void resetProgress()
    {
        for (Star star :
                stars) {
            star.setHideLight(false);
            progress = 0;
        }
    }

    public void setCurrentNumber(float number,boolean gamePlayer) {

        // Clamped to the range 0 to 1, so larger scores count as a full bar.
        float starNum = MathUtils.clamp(number, 0, 1);
        if(starNum==0)        {
            // Zero clears every star and snaps previousValue to 0, so the bar drops at once
            // instead of easing down.
            for (int i = 2; i >= 0; i--) {
                stars.get(i).setAchieved(false);
            }
            previousValue = 0;
        }
        else if(starNum<=1)
         {
            // Stars are checked from highest to lowest, and one jump can trigger several in a
            // single call. Only stars not yet achieved sound and highlight. The third star needs
            // exactly 1; the others need a value above their threshold.
            if(starNum>=1&&!stars.get(2).isAchieved())
            {
                SoundManager.play(SoundName.STAR_GAME_3);
                stars.get(2).makeHighlightAnimation();
            }

            if (starNum > star2&&!stars.get(1).isAchieved()) {
                SoundManager.play(SoundName.STAR_GAME_2);
                stars.get(1).makeHighlightAnimation();
            }
            if (starNum > star1&&!stars.get(0).isAchieved()) {
                SoundManager.play(SoundName.STAR_GAME_1);
                stars.get(0).makeHighlightAnimation();
            }
        }


        progress = starNum;
    }
    /**
     * Returns the position of the highest achieved star by scanning down, e.g. only stars[1]
     * achieved gives 2.
     */
    public int getCountAchievdStars()
    {
        for (int i = 2; i >= 0; i--) {
            if(stars.get(i).isAchieved())
            return i+1;
        }
        return 0;
    }
}
