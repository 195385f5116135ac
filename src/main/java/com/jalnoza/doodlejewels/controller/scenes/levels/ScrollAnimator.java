/*
 * Drives the level-select scroll when the screen opens. It picks a starting scroll position from
 * the scene the player came from. After the current last level has just been played, it runs a
 * timed sequence: star animation on the previous icon, a scroll toward the next level, then a call
 * to the listener. An invisible Actor carries these libGDX actions. Its moveBy is overridden to
 * push each vertical step into the scene's scroll pane, so act must be called every frame for
 * anything to move. Levels are indexed 0 to 49 in the icons list.
 */
package com.jalnoza.doodlejewels.controller.scenes.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.scenes.SLevels;
import com.jalnoza.doodlejewels.models.enums.SceneName;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;
import com.jalnoza.doodlejewels.models.objects.IconLevel;
import com.jalnoza.doodlejewels.tools.GameHelper;

import java.util.ArrayList;

public class ScrollAnimator implements Disposable {

    private GameManager gameManager;
    private ArrayList<IconLevel> icons;
    private IAnimationEndListener listener;
    private IconLevel currentIcon;
    /**
     * Never drawn: it exists only to run Actions, and its overridden moveBy forwards the Y delta
     * to the scroll.
     */
    private Actor scrollAnimator;
    private int currentLevel, zoneNumber, previouslyPlayedLevel, achievedStarsCount;
    private SceneName previSceneName;
    private SLevels scene;


    /**
     * Fields are set before getCurrentLevel runs, because it reads both currentLevel and icons.
     */
    public ScrollAnimator(final GameManager gameManager, SLevels scene, SceneName previSceneName, ArrayList<IconLevel> icons, int zoneNumber, int lastLevel, int achievedStarsCount, int previouslyPlayedLevel) {
        this.gameManager = gameManager;
        this.previSceneName = previSceneName;
        this.zoneNumber = zoneNumber;
        this.currentLevel = lastLevel;
        this.icons = icons;
        this.previouslyPlayedLevel = previouslyPlayedLevel;
        this.scene = scene;
        currentIcon = getCurrentLevel();
        // Earned stars are kept only for lastLevel 1 to 49. Otherwise no stars are animated.
        this.achievedStarsCount = (lastLevel > 0 && lastLevel < 50) ? achievedStarsCount : 0;
        // When the player returns from the level just unlocked, the previous icon's stars are
        // reset to 0 so the star animation can raise them again.
        if (lastLevel == previouslyPlayedLevel && lastLevel != 0) {
            icons.get(lastLevel - 1).setStarsCount(0);
        }

        scrollAnimator = new Actor() {
            @Override
            public void moveBy(float x, float y) {
                super.moveBy(x, y);
                scene.getScroll().setVisualAmountY(scene.getScroll().getVisualAmountY() + y);
            }
        };
    }

    private IconLevel getCurrentLevel() {
        // Returns null outside 0 to 49, and callers treat that as the all-levels-completed case.
        return (currentLevel >= 0 && currentLevel < 50) ? icons.get(currentLevel) : null;
    }

    public int getLevel() {
        return currentLevel;
    }

    public void startParticleAnimation() {
        if (currentIcon != null) {
            animateParticlesOn(currentIcon);
        }
    }

    public void animateParticlesOn(IconLevel iconLevel) {
        iconLevel.setOffsetValues(GameHelper.getOffsetValuesForLevelSelection(zoneNumber));
        iconLevel.setDrawParticles(true);
        iconLevel.setSelectionAlpha(GameHelper.getAlphaForLevelSelection(zoneNumber));
        iconLevel.makeScalingAnimation();
    }

    public float getInitialScrollPosition() {
        // With a current icon and no editor origin, the view centers on the current level only
        // when coming from the main scene, the game or the preloader. From any other scene it
        // starts at the top, 0.
        if (currentIcon != null && previSceneName != SceneName.SEditor) {
            if (previSceneName == SceneName.MAIN_SCENE || previSceneName == SceneName.GAME || previSceneName == SceneName.PRELOADER) {
                return getYForCenteredLevelWithNumber(currentLevel);
            }
            return 0;
        }

        return allLevelsCompletedCase(previSceneName, zoneNumber, previSceneName == SceneName.SEditor ? previouslyPlayedLevel : currentLevel);
    }

    private float allLevelsCompletedCase(SceneName previSceneName, int zoneNumber, int level) {
        //нужно проверить какой это был сцен, тогда мы откуда пришли и там и остаемся
        float y;
        // Coming from the game or the editor, the view restores the scroll position stored for the
        // LEVELS scene under this zone's number.
        if (previSceneName == SceneName.GAME || previSceneName == SceneName.SEditor) {
            int zone = zoneNumber;
            y = GameManager.getData().getScrollPositionForScene(SceneName.LEVELS, "" + zone);
        } else {
            y = getYForCenteredLevelWithNumber(level);
        }
        return y;
    }

    /**
     * The icon's Y is offset by 512 and clamped to 0 through the scroll height. For example, an
     * icon at Y 1300 with height 5000 gives 788. Numbers at or below 0 give 0, and numbers above
     * 49 give the full height.
     */
    public float getYForCenteredLevelWithNumber(int number) {
        int height = (int) scene.getScroll().getHeight();
        float y;
        if (number <= 0) {
            y = 0;
        } else if (number > 49) {
            y = height;
        } else {
            y = icons.get(number).getLayoutData().getY() - 512;
            if (y < 0) {
                y = 0;
            } else if (y > height) {
                y = height;
            }
        }
        return y;
    }

    public void performAnimationToLevelWithNumber() {
        float initialPosition = getInitialScrollPosition();
        float deltaY = getDeltaYBetweenLastAndCurrentLevel();
        // Seeds the actor at the start position. Later moveBy steps add only their deltas to the
        // scroll, not this absolute value.
        scrollAnimator.setY(initialPosition);
        if (isAnimationNeeded()) {
            // Input is cleared before the sequence starts, so the player cannot scroll during the
            // animation.
            Gdx.input.setInputProcessor(null);
            icons.get(currentLevel - 1).setStarsCountAnimated(achievedStarsCount);
            // Timeline: after 0.5 s the stars play, then either a 0.5 s pause and a 1.5 s scroll
            // of -deltaY, or a flat 2 s wait when deltaY is not positive, and finally the listener
            // fires.
            scrollAnimator.addAction(Actions.sequence(initalStarsAnimation(), movingScrollAction(deltaY), showDescriptionAction()));
        } else {
            // Reached when the player replayed the newest level but it is 48 or above, so there is
            // no scroll: stars, a 1.3 s wait, then the listener.
            if (previouslyPlayedLevel > 0 && previouslyPlayedLevel == currentLevel) {
                icons.get(currentLevel - 1).setStarsCountAnimated(achievedStarsCount);
                scrollAnimator.addAction(Actions.sequence(initalStarsAnimation(), Actions.delay(1.3f), showDescriptionAction()));
            }
        }
    }

    /**
     * Plays the same star update immediately, with no delay and no scrolling.
     */
    public void starsAnimation() {
        if (isAnimationNeeded()) {
            icons.get(currentLevel - 1).setStarsCountAnimated(achievedStarsCount);
            icons.get(currentLevel - 1).makeStarsAnimation();
        }
    }

    private DelayAction initalStarsAnimation() {
        return Actions.delay(0.5f, new RunnableAction() {
            @Override
            public void run() {
                icons.get(currentLevel - 1).makeStarsAnimation();
            }
        });
    }

    private Action movingScrollAction(float deltaY) {
        return (deltaY > 0) ? Actions.sequence(Actions.delay(0.5f), Actions.moveBy(0, -deltaY, 1.5f)) : Actions.delay(2f);
    }

    private RunnableAction showDescriptionAction() {
        return new RunnableAction() {
            @Override
            public void run() {
                if (listener != null)
                    listener.didEndAnimation();
            }
        };

    }

    /**
     * Distance between the centered positions of the previous and current levels, capped by the
     * room left in the scroll. For example, with height 5000, a current offset of 4800 and a raw
     * delta of 400, the result is 200.
     */
    private float getDeltaYBetweenLastAndCurrentLevel() {
        float scrollY = Math.abs(scene.getScroll().getVisualAmountY());
        float prevY = getYForCenteredLevelWithNumber(currentLevel - 1);
        float deltaY = getYForCenteredLevelWithNumber(currentLevel) - prevY;
        if (scrollY + deltaY > scene.getScroll().getHeight()) {
            deltaY = scene.getScroll().getHeight() - scrollY;
        }
        return deltaY;
    }

    public boolean isAnimationNeeded() {
        // True only for levels 1 to 47 that were just played, so currentLevel - 1 is always a
        // valid icon index here.
        return currentLevel > 0 && currentLevel < 48 && previouslyPlayedLevel > 0 && previouslyPlayedLevel == currentLevel;
    }

    /**
     * Advances the actor's actions. Without per-frame calls the sequence and the listener never
     * run.
     */
    public void act(float delta) {
        scrollAnimator.act(delta);
    }

    public IAnimationEndListener getListener() {
        return listener;
    }

    public void setListener(IAnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void dispose() {
        currentIcon = null;
        gameManager = null;
        // Removes pending actions so no runnable fires on the released icons or listener.
        scrollAnimator.clear();
        scrollAnimator = null;
        listener = null;
        icons = null;
    }
}
