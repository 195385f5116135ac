/*
 * Routes the booster and regeneration events for the game scene once the scene has left its
 * initial state. Regeneration reshuffles the field in place when a long chain of readiness checks
 * passes. Each bonus event either arms the matching touch mode, if the player owns at least one of
 * that bonus, or pauses the game and opens the booster shop for it. Lookups go through the shared
 * context inherited from EventController, so this handler holds no state of its own.
 */
package com.jalnoza.doodlejewels.controller.scenes.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.objects.BonusIcon;
import com.jalnoza.doodlejewels.views.VGame;
import com.jalnoza.doodlejewels.views.popups.PShopBoosters;

public class BonusUsageController extends EventController implements VGame.EventHandler {


    public BonusUsageController(EventHandlersController context) {
        super(context);
    }

    @Override
    public void handleEvent(VGame.GameEventsEnum eventsEnum) {
        // Every event is ignored while the scene or its state manager is null or the game is still
        // in InitialState, so no regeneration or bonus can fire before play begins.
        if (getGameScene() != null && getGameScene().getStateManager() != null && getGameScene().getStateManager().getGameState() != GameStatusManager.EGameState.InitialState)
            switch (eventsEnum) {
                case RegenerationDemanded:
                    // All conditions must hold. Touch must be allowed, no step may be running, the
                    // tracker or the tutorial must be active, and every jewel must be in NORMAL
                    // state. If the tutorial is active it must allow forced regeneration, and the
                    // generator must report regeneration as available.
                    if (getTouchHandler().canTouch() && !getGameField().isStepStarted() && ((getGameView().getTracker().isActive() || getGameScene().getTutorialController().isActive())) && !PlaceManagerHelper.isThereAnyJewelThatNotInState(getGameField(), JewelState.NORMAL) && ((!getGameScene().getTutorialController().isActive() || getGameScene().getTutorialController().forceRegenerationEnabled())) && getGameField().getGameFieldGenerator().isRegenerationAvailable()) {
                        if (getGameScene() != null) {
                            AnalyticsTracker.getInstance().didUseRegeneration(getGameScene().getLevelObject().getOverAllNumber(), true);
                            getGameScene().setUsedRegenerationBooster(true);
                        }
                        getGameScene().getTutorialController().didRegenerated();
                        // Input is disabled before the field is rebuilt, so no touch can land on
                        // jewels in the middle of the shuffle.
                        getGameScene().setUserInteractionEnabled(false);
                        getGameField().getGameFieldGenerator().regenerateGameFieldSilently(false);
                        SoundManager.play(SoundName.SHUFFLE);
                        // The tracker's progress is dropped last, after the new field exists, so a
                        // later regeneration needs the tracker to become active again.
                        getGameView().getTracker().dropProgress();
                    }
                    break;
                case BonusHummer:
                    useBonus(TouchHandler.ETouchMode.BHummer);
                    break;
                case BonusDoubler:
                    useBonus(TouchHandler.ETouchMode.BDoubler);
                    break;
                case BonusShaker:
                    useBonus(TouchHandler.ETouchMode.BShaking);
                    break;
                case BonusSwiper:
                    useBonus(TouchHandler.ETouchMode.BSwiper);
                    break;
                default:
                    break;
            }

    }

    /**
     * Owned count and touch state choose the branch. With count 2 and touch allowed, the mode
     * switches to the bonus. With count 0 in default mode, the shop opens. With count 2 while
     * touch is blocked, or count 0 outside default mode, nothing happens.
     */
    private void useBonus(TouchHandler.ETouchMode etouchMode) {
        if (getManager().getCount(etouchMode) > 0 && getTouchHandler().canTouch()) {
            getTouchHandler().changeTypeTo(etouchMode);
        } else if (getTouchHandler().isDefaultMode() && getManager().getCount(etouchMode) == 0) {
            getGameScene().setPaused(true);
            for (int i = 0; i < getGameScene().getGameView().getBonusIcons().size(); i++) {
                final BonusIcon bonusIcon = getGameScene().getGameView().getBonusIcons().get(i);
                Actor actor = bonusIcon.getIcon();
                // Actions.after waits until the icon's current actions finish, so any running
                // animation completes before the icon eases back to its base position.
                actor.addAction(Actions.after(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        bonusIcon.smoothReturnToBasePosition();
                    }
                })));

            }
            getGameScene().showUiPanel(true);
            ((PShopBoosters) getGameView().getPopupController().getPopupWithTitle(PopupController.EPopupsGameScene.BusterShop)).setup(etouchMode, GameCurrencyManager.PurchasePlace.Game);
            getGameView().getPopupController().open(PopupController.EPopupsGameScene.BusterShop);
        }
    }
}
