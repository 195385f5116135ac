/*
 * An actor that counts idle time after each move and, after timeForHint seconds, shows a hint for
 * a swap pair. The pair comes from setHintJewel or is searched for on the field. Almost all state
 * is static, so it is shared across instances and lasts until stopTimer or dispose clears it. A
 * hint wiggles both jewels with forever actions and draws a pointer at the pair's middle point;
 * restartTimer and stopTimer remove those actions and snap the jewels back into place. With no
 * move available, input is disabled, a no-moves popup is shown and the field is regenerated;
 * regenerationComplete re-enables input and restarts the timer.
 */
package com.jalnoza.doodlejewels.controller.game.managers;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.objects.ObjectPair;
import com.jalnoza.doodlejewels.views.MotivatingPopupView;

public class HintManager extends Actor implements Disposable {
    /**
     * Seconds of idle time before a hint appears.
     */
    private static float timeForHint = 3f;

    private static ObjectPair currentPair;
    private static float elapsedTimeFromLastMove = 0;
    private SGame gameScene;
    private static boolean isWorking = false;
    private static boolean startTimer = false;
    private static Jewel oneActingJewel = null;
    private static Jewel anotherActingJewel = null;
    private static boolean showHint;

    private TextureAtlas.AtlasRegion hintTexture;

    public HintManager(SGame gameScene) {
        this.gameScene = gameScene;
        hintTexture = Resources.getAtlas().get("Podskazka");
    }

    private void allowDrawHint() {
        // With hints turned off, no animation is added, but the flags below are still set; draw
        // then restarts the timer.
        if (Data.isHintsEnabled) {
            oneActingJewel = gameScene.getGameField().getPlaceManager().getJewelWithPosition(currentPair.getaPosition());
            anotherActingJewel = gameScene.getGameField().getPlaceManager().getJewelWithPosition(currentPair.getbPosition());
            // Without both jewels the hint is not shown and the timer keeps running
            if (currentPair == null || oneActingJewel == null || anotherActingJewel == null) {
                return;
            }
            // The two jewels move 3 px in opposite directions: four 0.3 s moves and a 0.6 s pause
            // make a 1.8 s cycle that repeats forever.
            if (currentPair.isVertical()) {
                oneActingJewel.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, -3, .3f), Actions.moveBy(0, 3, .3f), Actions.moveBy(0, -3, .3f), Actions.moveBy(0, 3, .3f), Actions.delay(.6f))));
                anotherActingJewel.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 3, .3f), Actions.moveBy(0, -3, .3f), Actions.moveBy(0, 3, .3f), Actions.moveBy(0, -3, .3f), Actions.delay(.6f))));
            } else {
                oneActingJewel.addAction(Actions.forever(Actions.sequence(Actions.moveBy(3, 0, .3f), Actions.moveBy(-3, 0, .3f), Actions.moveBy(3, 0, .3f), Actions.moveBy(-3, 0, .3f), Actions.delay(.6f))));
                anotherActingJewel.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-3, 0, .3f), Actions.moveBy(3, 0, .3f), Actions.moveBy(-3, 0, .3f), Actions.moveBy(3, 0, .3f), Actions.delay(.6f))));
            }
        }
        // Stopping the timer keeps act from calling showHint again on every frame.
        showHint = true;
        startTimer = false;
        elapsedTimeFromLastMove = 0;
    }

    public static void setShowHint(boolean showHint) {
        HintManager.showHint = showHint;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (!startTimer) {
            return;
        }

        elapsedTimeFromLastMove += delta;

        // showHint is retried on every frame until it stops the timer. That happens only when
        // hints are working and the board validates.
        if (elapsedTimeFromLastMove >= timeForHint) {
            showHint();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (currentPair != null && showHint) {
            if (Data.isHintsEnabled) {
                if (currentPair.isVertical()) {
                    // A vertical pair draws the pointer rotated 90 degrees about its lower-left
                    // corner, with fixed offsets from the middle point.
                    batch.draw(hintTexture, currentPair.getMiddlePoint().x + 64, currentPair.getMiddlePoint().y + 6, 0, 0, hintTexture.getRegionWidth(), hintTexture.getRegionHeight(), 1, 1, 90);
                } else {
                    batch.draw(hintTexture, currentPair.getMiddlePoint().x, currentPair.getMiddlePoint().y, 0, 0, hintTexture.getRegionWidth(), hintTexture.getRegionHeight(), 1, 1, 0);
                }
            } else if (oneActingJewel != null && anotherActingJewel != null) {
                restartTimer();
                clearCurrentAnimationPair();
            }
        }
    }

    public void restartTimer() {
        // Keeps currentPair, so the next hint reuses the same pair without a new search; stopTimer
        // clears it.
        showHint = false;
        startTimer = true;
        elapsedTimeFromLastMove = 0;
        clearCurrentAnimationPair();
    }

    public void stopTimer() {
        startTimer = false;
        elapsedTimeFromLastMove = 0;
        currentPair = null;
        clearCurrentAnimationPair();
        showHint = false;
    }

    public void setHintJewel(ObjectPair pair) {
        // A new pair restarts the idle count only while hints are working; the pair is stored
        // either way.
        if (pair != null) {
            if (isWorking) {
                restartTimer();
            }
            currentPair = pair;
        } else if (gameScene.getStateManager().getGameState() != GameStatusManager.EGameState.Ended) {
            gameScene.setUserInteractionEnabled(false);
            showLabelNoMoves();
            SoundManager.play(SoundName.SHUFFLE);
            gameScene.getGameField().getGameFieldGenerator().regenerateGameFieldSilently(false);
        }
    }

    private void showLabelNoMoves() {
        gameScene.getGameView().getHellYeahPopup().setCurrentAction(MotivatingPopupView.State.NoMoves);
        gameScene.getGameView().showTextPopup(Language.getLocalized(Language.LocalizedString.NO_MOVES), true);
    }

    public void showHint() {
        // Nothing happens while the manager is off or the board does not validate, and the timer
        // keeps running.
        if (isWorking && PlaceManagerHelper.validate(gameScene.getGameField())) {
            if (currentPair != null) {
                allowDrawHint();
            } else {
                tryFindHint();
            }
        }
    }

    private void clearCurrentAnimationPair() {
        clearForeverActionsFor(oneActingJewel);
        clearForeverActionsFor(anotherActingJewel);
        oneActingJewel = null;
        anotherActingJewel = null;
    }

    private void clearForeverActionsFor(Jewel go) {
        if (go == null) {
            return;
        }

        // Walks backwards because removeAction shrinks the array being scanned.
        for (int i = go.getActions().size - 1; i >= 0; i--) {
            if (go.getActions().get(i) instanceof RepeatAction) {
                go.removeAction(go.getActions().get(i));
            }
        }

        // Snaps the jewel back only when it is less than 10 px from its cell and not Shaking, so a
        // real move in progress is left alone.
        float offsetX = go.getCoordinatesFromPosition().getX() - go.getX();
        float offsetY = go.getCoordinatesFromPosition().getY() - go.getY();

        if (go.getState() != JewelState.Shaking) {
            if (Math.abs(offsetX) < 10) go.setX(go.getX() + offsetX);
            if (Math.abs(offsetY) < 10) go.setY(go.getY() + offsetY);
        }
    }

    private void tryFindHint() {
        // A null result means no swap makes a match.
        ObjectPair pair = gameScene.getGameField().getGameFieldGenerator().searchComboSwapWhenRegenerating(false);

        if (pair == null) {
            showLabelNoMoves();
            gameScene.setUserInteractionEnabled(false);
            gameScene.getGameField().getGameFieldGenerator().regenerateGameFieldSilently(false);
        } else {
            // After the pair is stored, the second showHint call takes the allowDrawHint branch.
            showHint = true;
            startTimer = false;
            elapsedTimeFromLastMove = 0;
            currentPair = pair;
            showHint();
        }
    }

    public void regenerationComplete() {
        gameScene.setUserInteractionEnabled(true);
        restartTimer();
    }

    public boolean isWorking() {
        return isWorking;
    }

    /**
     * Static, so it switches hints for every instance.
     */
    public static void setWorking(boolean isWorking) {
        HintManager.isWorking = isWorking;
    }

    @Override
    public void dispose() {
        // Resets the shared static state but leaves any jewel animations in place.
        isWorking = false;
        startTimer = false;
        elapsedTimeFromLastMove = 0;
        currentPair = null;
        showHint = false;
    }
}
