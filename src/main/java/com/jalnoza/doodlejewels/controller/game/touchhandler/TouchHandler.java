/*
 * Routes raw pointer events to one of five touch modes, each a THBase built once for the scene,
 * with touchHandler holding the active one. Bonus modes are entered through changeTypeTo, which
 * the tutorial may veto, and every touchUp then asks to return to Default. Each event first passes
 * canTouch, which combines UI interaction, game state, field regeneration and tutorial imitation.
 * Besides forwarding events, the handler restarts the hint timer and, after each release, either
 * resets the bonus icons or eases them back.
 */
package com.jalnoza.doodlejewels.controller.game.touchhandler;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.game.managers.drop.DropElementsManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;

import java.util.Collections;

public class TouchHandler implements com.jalnoza.doodlejewels.models.interfaces.ITouchable, com.badlogic.gdx.utils.Disposable {
    private com.jalnoza.doodlejewels.controller.game.touchhandler.THDoubler doublerMode;
    private com.jalnoza.doodlejewels.controller.game.touchhandler.THHummer hummerMode;
    private com.jalnoza.doodlejewels.controller.game.touchhandler.THShaker shakerMode;
    private com.jalnoza.doodlejewels.controller.game.touchhandler.THSwipe swipeMode;
    private com.jalnoza.doodlejewels.controller.game.touchhandler.THDefault defaultMode;
    /**
     * The active mode. It is null after dispose, and briefly inside changeTouchModeOn between
     * disposal and reassignment.
     */
    private com.jalnoza.doodlejewels.controller.game.touchhandler.THBase touchHandler;
    private com.jalnoza.doodlejewels.controller.game.field.GameField gameField;
    private SGame gameScene;

    public enum ETouchMode {
        Default,
        BHummer,
        BSwiper,
        BDoubler,
        BShaking;

        /**
         * Picks a frame of the "UIBonuses" animation for each bonus mode. Default has no icon of
         * its own and reuses frame 0, the same frame as BHummer.
         */
        public TextureAtlas.AtlasRegion getTexture() {
            switch(this) {
                case BDoubler:
                    return Resources.getAnimations().get("UIBonuses")[1];
                case BHummer:
                    return Resources.getAnimations().get("UIBonuses")[0];
                case BShaking:
                    return Resources.getAnimations().get("UIBonuses")[3];
                case BSwiper:
                    return Resources.getAnimations().get("UIBonuses")[2];
                default:
                    return Resources.getAnimations().get("UIBonuses")[0];
            }
        }
    }

    /**
     * All five modes share the scene and are kept for reuse; play starts in defaultMode.
     */
    public TouchHandler(SGame stage) {
        this.gameScene = stage;
        doublerMode = new THDoubler(stage);
        hummerMode = new THHummer(stage);
        shakerMode = new THShaker(stage);
        swipeMode = new THSwipe(stage);
        defaultMode = new THDefault(stage);
        touchHandler = defaultMode;
        gameField = stage.getGameField();
    }

    /**
     * Unlike changeTouchModeOn, this installs the given mode directly, without disposing the
     * current one, notifying the tutorial or reordering the icons.
     */
    public void prepareTouchHandlerForTutorial(com.jalnoza.doodlejewels.controller.game.touchhandler.THBase touchH) {
        this.touchHandler = touchH;
    }


    private void resetLastTouchTime() {

    }

    /**
     * Outside the tutorial any mode is accepted. During the tutorial the switch happens only if
     * the tutorial controller allows that mode, and otherwise the current mode stays.
     */
    public void changeTypeTo(com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler.ETouchMode eTouchMode) {
        if(!this.gameField.getGameScene().getTutorialController().isActive()) {
            normalTypeChanging(eTouchMode);
        } else if(this.gameField.getGameScene().getTutorialController().isActive()) {
            if(this.gameField.getGameScene().getTutorialController().canChangeTypeOn(eTouchMode)) {
                changeTouchModeOn(eTouchMode);
            }
        }
    }

    private void normalTypeChanging(com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler.ETouchMode eTouchMode) {
        changeTouchModeOn(eTouchMode);
    }

    /**
     * Disposes the outgoing mode before the swap and tells the tutorial which mode was activated.
     * It also moves that mode's bonus icon to the last slot of the icon list, and the switch
     * covers all five enum values.
     */
    private void changeTouchModeOn(com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler.ETouchMode eTouchMode) {
        this.touchHandler.dispose();
        this.touchHandler = null;
        this.gameField.getGameScene().getTutorialController().didActivated(eTouchMode);
        // Move the icon of the activated bonus to the end of the list
        Collections.swap(gameScene.getGameView().getBonusIcons(), gameScene.getBonusIconIndexWithType(eTouchMode), gameScene.getGameView().getBonusIcons().size() - 1);
        switch(eTouchMode) {
            case BDoubler:
                this.touchHandler = this.doublerMode;
                break;
            case BHummer:
                this.touchHandler = this.hummerMode;
                break;
            case BShaking:
                this.touchHandler = this.shakerMode;
                break;
            case BSwiper:
                this.touchHandler = this.swipeMode;
                break;
            case Default:
                this.touchHandler = this.defaultMode;
        }
    }

    public void update(float deltaTime) {

    }

    @Override
    public void touchDown(int screenX, int screenY, int pointer, int button) {
        // Stopped on every press, even when touches are not allowed.
        gameField.getTapManager().stopAimingAnimation();
        Jewel touchedJewel = PlaceManagerHelper.getTouchedJewel(this.gameField, screenX, screenY);
        // Only NORMAL jewels at a valid field position reach the mode, and a press on empty space
        // triggers emptySwap. A press on a jewel in any other state only restarts the hint timer.
        if (this.canTouch()) {
            if (touchedJewel != null && touchedJewel.getState() == JewelState.NORMAL) {

                if (GameFieldConfiguration.isValidPosition(touchedJewel.getPosition())) {
                    this.touchHandler.touchDown(touchedJewel);
                }

            } else if (touchedJewel == null) {
                gameScene.getGameField().getTapManager().emptySwap(screenX, screenY);
            }

            gameScene.getHintManager().restartTimer();

        }

    }

    @Override
    public void doubleTouched(float x, float y, int pointer, int button) {
    }

    /**
     * && binds tighter than ||, so this is three alternatives. The first is normal play:
     * interaction enabled, the Playing state and a field that is not regenerating. The second is
     * an active tutorial that imitates touches or forces regeneration, and the third is the
     * ContinuePlayingTillTimeEnded state on its own.
     */
    public boolean canTouch() {
        return (UserInterfaceController.getInstance().isUserInteractionEnabled()) && gameScene.getStateManager().getGameState() == GameStatusManager.EGameState.Playing && !this.gameField.getGameFieldGenerator().isRegenerating()
                || (this.gameField.getGameScene().getTutorialController().isActive() && (this.gameField.getGameScene().getTutorialController().imitatingPlayerTouches() || this.gameField.getGameScene().getTutorialController().forceRegenerationEnabled()))
                || gameScene.getStateManager().getGameState() == GameStatusManager.EGameState.ContinuePlayingTillTimeEnded;
    }

    @Override
    public void touchDragged(int screenX, int screenY, int pointer) {
        if (this.canTouch()) {
            gameScene.getHintManager().restartTimer();
            // The mode's dragged icon follows the pointer before any other check is made.
            this.touchHandler.dragIcon(screenX, screenY);

            // In default mode, a drag over empty space becomes an emptySwap, and a drag over a
            // jewel is forwarded only if DropElementsManager.canBeShiftedDown accepts it. Bonus
            // modes receive every drag.
            if (this.touchHandler == this.defaultMode) {
                Jewel touchedJewel = PlaceManagerHelper.getTouchedJewel(this.gameField, screenX, screenY);
                if (touchedJewel == null) {
                    gameScene.getGameField().getTapManager().emptySwap(screenX, screenY);
                } else if (DropElementsManager.canBeShiftedDown(touchedJewel)) {
                    this.touchHandler.touchDragged(screenX, screenY);
                }

            } else {
                this.touchHandler.touchDragged(screenX, screenY);
            }

        }

    }

    @Override
    public void touchUp(int screenX, int screenY, int pointer, int button) {
        // Stays false when touches are blocked, so the mode's touchUp is skipped and the icons are
        // eased back.
        boolean touchUp = this.canTouch();
        if (touchUp) {
            touchUp = this.touchHandler.touchUp(screenX, screenY);
        }

        gameScene.getHintManager().restartTimer();
        // All four icon indices are treated alike: they are reset after a release the mode
        // accepted, and eased back to their base positions otherwise.
        for (int i = 0; i < 4; ++i) {
            if(touchUp) {
                this.gameScene.resetBonusIcon(i);
            } else {
                this.gameScene.smoothlyReturnIconOnBasePosition(i);
            }

        }
        // Runs after every release, whatever the outcome. During the tutorial it is subject to the
        // same veto as any other change.
        this.changeTypeTo(TouchHandler.ETouchMode.Default);
    }

    public com.jalnoza.doodlejewels.controller.game.touchhandler.THDoubler getDoublerMode() {
        return this.doublerMode;
    }

    public com.jalnoza.doodlejewels.controller.game.touchhandler.THHummer getHummerMode() {
        return this.hummerMode;
    }

    public com.jalnoza.doodlejewels.controller.game.touchhandler.THShaker getShakerMode() {
        return this.shakerMode;
    }

    public com.jalnoza.doodlejewels.controller.game.touchhandler.THSwipe getSwiper() {
        return this.swipeMode;
    }

    /**
     * True when the active mode is a THSwipe, and false when none is set, since instanceof yields
     * false for null.
     */
    public boolean getSwipeMode() {
        return this.touchHandler instanceof THSwipe;
    }

    public boolean isDefaultMode() {
        return this.touchHandler instanceof THDefault;
    }

    /**
     * After this the handler has no active mode until one is set again, though the stored mode
     * objects are kept.
     */
    public void dispose() {
        if (this.touchHandler != null) {
            this.touchHandler.dispose();
        }
        this.touchHandler = null;
    }

    /**
     * Returns the same field as getTouchHandler.
     */
    public THBase getTouchHanler() {
        return touchHandler;
    }

    public com.jalnoza.doodlejewels.controller.game.touchhandler.THBase getTouchHandler() {
        return touchHandler;
    }

    /**
     * Like prepareTouchHandlerForTutorial, this replaces the mode without disposing the previous
     * one.
     */
    public void setTouchHandler(com.jalnoza.doodlejewels.controller.game.touchhandler.THBase touchHandler) {
        this.touchHandler = touchHandler;
    }
}
