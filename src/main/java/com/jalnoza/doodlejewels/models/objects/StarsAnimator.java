/*
 * Schedules the level-complete star sequence. Each achieved star is first hidden, then, after a
 * staggered delay, plays its numbered sound and flies in from a point offset from the given
 * level-completed coordinates. The offsets come from one of three fixed layouts chosen by
 * StarsPosition.
 */
package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.tools.Point;

import java.util.ArrayList;

public class StarsAnimator {

    public enum StarsPosition {
        right,
        center,
        left
    }

    /**
     * Returns three offsets in star order for the chosen layout; passing a null position makes the
     * switch throw.
     */
    public Point[] getPointForPosition(StarsPosition position) {

        Point[] offsets = new Point[3];
        switch (position) {

            case left:
                offsets[0] = new Point(-81, 42);
                offsets[1] = new Point(-28, -34);
                offsets[2] = new Point(78, -73);
                break;

            case right:
                offsets[0] = new Point(69, -71);
                offsets[1] = new Point(175, -32);
                offsets[2] = new Point(228, 44);
                break;

            case center:
                offsets[0] = new Point(-26, -49);
                offsets[1] = new Point(74, -73);
                offsets[2] = new Point(169, -46);
                break;

        }

        return offsets;
    }

    public void makeStarsAnimation(int starsAchieved, final ArrayList<Star> starList, StarsPosition position, final float levelCompletedX, final float levelCompletedY) {


        final float starsDelay = 0.45f;

        Point[] points = getPointForPosition(position);

        // starsAchieved must not exceed three or the list size, since each index reads both points
        // and starList. Stars beyond that count are left untouched.
        for (int i = 0; i < starsAchieved; i++) {

            final int index = i;
            final Star star = starList.get(index);
            final Point point = points[index];

            // Clearing achieved hides starOn until the delayed fly-in sets it again. Delays are i
            // times 0.45s, so three stars start at 0, 0.45 and 0.9s. The delay lives in the star's
            // own actions, so the star must be acted each frame for it to fire.
            star.setAchieved(false);
            star.addAction(Actions.delay(i * starsDelay, new RunnableAction() {
                @Override
                public void run() {
                    makeSoundForStar(index);
                    star.startLevelAnimationFromPoint(levelCompletedX + point.getX(), levelCompletedY + point.getY());
                }
            }));

        }
    }

    private void makeSoundForStar(int index) {

        // Indices outside 0 to 2 play no sound.
        switch (index) {
            case 0:
                SoundManager.play(SoundName.LEVEL_SCENE_STAR_ACHIEVED_1);
                break;
            case 1:
                SoundManager.play(SoundName.LEVEL_SCENE_STAR_ACHIEVED_2);
                break;
            case 2:
                SoundManager.play(SoundName.LEVEL_SCENE_STAR_ACHIEVED_3);
                break;
        }
    }
}
