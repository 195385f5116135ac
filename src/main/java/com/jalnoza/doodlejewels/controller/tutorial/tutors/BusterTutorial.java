/*
 * Runs a buster tutorial as numbered steps kept in currentStep. startTutorial plays a scripted
 * demo: the hand drags the buster icon toward cell (3, 3) and releases it through the mode's touch
 * handler. Two seconds later it sets step 1 and silently restarts. Once the popup part completes,
 * the step becomes 3. gameDidStart then moves to step 4, where the player must apply the buster to
 * the circling target jewel, and didUsed moves to step 5 so that stepDidEnd ends the tutorial. The
 * touch, buster and drawing callbacks check currentStep to decide what is allowed and what is
 * drawn.
 */
package com.jalnoza.doodlejewels.controller.tutorial.tutors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jalnoza.doodlejewels.controller.game.animations.actions.CircularAction;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.touchhandler.THBase;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.tutorial.TutorialHelper;
import com.jalnoza.doodlejewels.controller.tutorial.controllers.Tutorial;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.tools.Position;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;

public class BusterTutorial extends Tutorial {

    /**
     * The buster mode being taught; it selects the handler, the icon image, the sound stopped and
     * the bonus counts updated.
     */
    private TouchHandler.ETouchMode touchMode;

    private THBase handler;
    private Image buster;
    private Position targetPosition;

    /**
     * Where each pass of the step-4 hand loop begins; popupStartPoint is where the demo hand
     * begins.
     */
    private Vector2 startPoint;
    private Vector2 popupStartPoint;

    /**
     * Jewel at targetPosition, looked up in gameDidStart; in step 4 only it accepts the buster,
     * unless restrictions are ignored.
     */
    private Jewel target;


    public BusterTutorial(SGame gameScene, ITutorialListener listener, LevelObject config, TouchHandler.ETouchMode touchMode, Vector2 startPoint, Vector2 popupPosition, Position targetPosition) {
        super(gameScene, listener, config);
        // The step-4 hole is drawn at the coordinates of cell (8, 0) with a fixed 560 by 641 size.
        holePoint = Position.getCoordinatesFor(8, 0);

        this.startPoint = startPoint;
        this.popupStartPoint = popupPosition;

        this.touchMode = touchMode;
        this.targetPosition = targetPosition;


        handler = busterHandler(touchMode);
        buster = new Image(getUiBonuses(touchMode));
        // A centered origin makes rotation or scaling of the buster image happen about its middle.
        buster.setOrigin(buster.getWidth() / 2, buster.getHeight() / 2);

        setPopupActive(true);
    }


    /**
     * Maps the mode to a frame of the UIBonuses animation: hammer 0, doubler 1, swiper 2, shaking
     * 3. Any other mode falls back to frame 0.
     */
    private TextureAtlas.AtlasRegion getUiBonuses(TouchHandler.ETouchMode touchMode) {
        switch (touchMode) {
            case BHummer:
                return Resources.getAnimations().get("UIBonuses")[0];
            case BSwiper:
                return Resources.getAnimations().get("UIBonuses")[2];
            case BDoubler:
                return Resources.getAnimations().get("UIBonuses")[1];
            case BShaking:
                return Resources.getAnimations().get("UIBonuses")[3];
        }

        return Resources.getAnimations().get("UIBonuses")[0];
    }


    public void gameDidStart() {
        super.gameDidStart();
        getGameField().getDropElementsManager().setPreventMatchesMode(false);

        // targetPosition must address an existing cell; its jewel is kept for the step-4 checks.
        target = getGameField().elementWithIndex(targetPosition.getRow(), targetPosition.getColoumn());
        restartHand();
        fadeIn(true);
        // From here canApplyBuster, canChangeTouchHandlerOn, touchDown, touchUp and didUsed accept
        // the player's buster actions.
        currentStep = 4;
        setPopupActive(false);

        // The target circles endlessly to draw attention; canApplyBuster clears this action when
        // the buster reaches it.
        target.addAction(Actions.forever(Actions.sequence(CircularAction.actionCircle(target.getX(), target.getY(), 2.f, 1, false, 0.15f))));

        GameCurrencyManager.getInstance().updateBonusCount(touchMode, 2, false);
    }

    /**
     * Replaces any hand animation with an endless loop. It jumps to startPoint, fades in over 0.3
     * s, glides for 2 s to the target cell shifted by (+30, -40), fades out over 0.3 s and waits
     * 0.5 s, so one pass takes 3.1 s. The -30/+40 used in draw brings the point back to the cell's
     * own coordinates.
     */
    private void restartHand() {
        Vector2 p = Position.getCoordinatesFor(targetPosition.getRow(), targetPosition.getColoumn());

        // moving
        hand.clearActions();
        hand.addAction(Actions.forever(Actions.sequence(new RunnableAction() {
            @Override
            public void run() {
                hand.setPosition(startPoint.x, startPoint.y);
            }
        }, Actions.alpha(1f, 0.3f), Actions.moveTo(p.x + 30, p.y - 40, 2.f), Actions.alpha(0, 0.3f), Actions.delay(0.5f))));
    }


    public void touchDown(Jewel zone) {
        // Hides the hand once the player presses during step 4; touchUp starts the loop again.
        if(currentStep == 4) {
            hand.clearActions();
            hand.addAction(Actions.alpha(0f, 0.2f));
        }
    }


    @Override
    public boolean canApplyBuster(Jewel zone) {
        // Steps 3 and 5 reject every buster use.
        if(currentStep == 3 || currentStep == 5) return false;

        // Stops the target's circling and calls updateCoordinates before the buster acts on it, so
        // the jewel no longer moves on its circle.
        if(currentStep == 4 && zone == target) {
            zone.clearActions();
            zone.updateCoordinates();
        }

        // In step 4 only the target is accepted, or any jewel in ignore-restrictions mode; other
        // steps use the base rule.
        return currentStep == 4 ? (zone == target || isIgnoreRestrictionsMode()) : super.canApplyBuster(zone);
    }


    @Override
    public boolean touchUp(int x, int y) {
        if(currentStep == 4) {
            restartHand();
        }

        // Always returns false, whatever the step.
        return false;
    }


    /**
     * Picks the handler for the mode from the scene's touch handler; an unlisted mode gives null.
     */
    private THBase busterHandler(TouchHandler.ETouchMode touchMode) {
        switch (touchMode) {
            case BHummer:
                return gameScene.getTouchHandler().getHummerMode();
            case BSwiper:
                return gameScene.getTouchHandler().getSwiper();
            case BDoubler:
                return gameScene.getTouchHandler().getDoublerMode();
            case BShaking:
                return gameScene.getTouchHandler().getShakerMode();
            default:
                return null;
        }
    }


    public boolean canChangeTouchHandlerOn(TouchHandler.ETouchMode touchMode) {
        // A switch back to the default mode reinstalls this tutorial as the scene's touch handler
        // and is reported as refused.
        if(touchMode == TouchHandler.ETouchMode.Default) {
            gameScene.getTouchHandler().setTouchHandler(this);
            return false;
        }

        // Other modes are allowed only when they match the taught mode during step 4.
        return touchMode == this.touchMode && currentStep == 4;
    }


    public void startTutorial() {
        super.startTutorial();

        // gameDidStart lifts the match prevention and popupTutorialCompleted lifts the
        // regeneration lock.
        getGameField().getDropElementsManager().setPreventMatchesMode(true);
        setImitatingPlayerTouches(true);
        getGameField().lockRegeneration(true);

        hand.appear();
        hand.setPosition(popupStartPoint.x, popupStartPoint.y);

        // moving
        Vector2 p = Position.getCoordinatesFor(3, 3);
        // After 0.4 s the hand moves for 1 s to cell (3, 3) shifted by (+30, -40). While
        // currentStep is 1, draw drags the icon and handler along with it, and the release is sent
        // at the unshifted point.
        hand.addAction(Actions.sequence(Actions.delay(0.4f), Actions.moveTo(p.x + 30, p.y - 40, 1.f), new RunnableAction() {
            @Override
            public void run() {
                handler.touchUp((int) hand.getX() - 30, (int) hand.getY() + 40);

                stopHand();
                hand.setPosition(popupStartPoint.x, popupStartPoint.y);
                hand.getColor().a = 0;

                // Puts every bonus icon back after the demo drag.
                for (int i = 0; i < gameScene.getGameView().getBonusIcons().size(); i++) {
                    gameScene.resetBonusIcon(i);
                }


                // Two seconds later step 1 is set and the scene restarts the tutorial silently,
                // replaying the demo.
                tutor.addAction(Actions.delay(2.f, new RunnableAction() {
                    @Override
                    public void run() {
                        currentStep = 1;
                        gameScene.silentRestartTutorial();
                    }
                }));
            }
        }));
    }


    @Override
    public void didUsed(TouchHandler.ETouchMode touchMode) {
        // Only a use of the taught mode during step 4 counts.
        if(touchMode == this.touchMode && currentStep == 4) {
            didUseBonus = true;

            startBlackoutAlphaAnimation(0, 0.3f);
            fadeIn(false);
            hand.clearActions();
            hand.getColor().a = 0;
            // Step 5 makes canApplyBuster refuse further uses and lets stepDidEnd finish the
            // tutorial.
            currentStep = 5;

            GameCurrencyManager.getInstance().updateBonusCount(touchMode, 1, true);
        }
    }


    @Override
    public void stepDidEnd() {
        // Only after the buster was used does the end of a step unlock the interface and notify
        // the listener.
        if(currentStep == 5) {
            UserInterfaceController.getInstance().unlockUserInterface();
            getListener().didEndTutorial();
        }
    }


    public void popupTutorialCompleted() {


        // Stops the sound for the demo's buster; doubler mode stops none.
        if(touchMode != null) {
            switch (touchMode) {
                case BHummer:
                    SoundManager.stop(SoundName.BOMB);
                    break;
                case BSwiper:
                    SoundManager.stop(SoundName.LINE);
                    break;
                case BShaking:
                    SoundManager.stop(SoundName.BONUS_ROCKETS);
                    break;
            }
        }


        // Lifts the demo's regeneration and drop locks and resets the icons before step 3, which
        // refuses buster uses until gameDidStart.
        getGameField().lockRegeneration(false);
        getGameField().getDropElementsManager().lockDropsOutOfGameField(false);
        for (int i = 0; i < gameScene.getGameView().getBonusIcons().size(); i++) {
            gameScene.resetBonusIcon(i);
        }
        currentStep = 3;
        super.popupTutorialCompleted();
    }


    public void draw(Batch batch) {
        // In step 1, while the demo hand is visible, its unshifted point is fed each frame as a
        // drag to both the bonus icon and the handler, so the icon follows the hand.
        if(currentStep == 1) {
            if(hand.getColor().a != 0) {
                gameScene.getBonusIconWithType(touchMode).touchDrag((int) hand.getX() - 30, (int) hand.getY() + 40);
                handler.touchDragged((int) hand.getX() - 30, (int) hand.getY() + 40);
            }

            gameScene.getBonusIconWithType(touchMode).draw(batch, batch.getColor().a);

        } else if(currentStep == 4) {
            // In step 4 the hole is drawn with the blackout alpha, and the buster image under the
            // hand is drawn only while the hand is visible.
            TutorialHelper.draw(batch, holePoint.x, holePoint.y, 560.0F, 641.0F, alphaActor.getColor().a);

            buster.setPosition(hand.getX() - 30, hand.getY() + 40);

            if(hand.getColor().a != 0) {
                buster.draw(batch, batch.getColor().a);
            }
            gameScene.getBonusIconWithType(touchMode).draw(batch, batch.getColor().a);
        }
    }
}
