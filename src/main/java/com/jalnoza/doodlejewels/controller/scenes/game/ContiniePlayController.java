/*
 * Handles the two ways to resume a lost round: paying diamonds or watching a rewarded video. A
 * successful payment or a completed video calls continuePlay. That method refills steps or time
 * according to the game type, registers a fresh steps-based or time-based game type with the
 * coordinator, and puts the state manager back to Playing. When diamonds are short, the store
 * opens and the hidden popup is brought back when the store closes. When no video is ready, the
 * ads tracker is told the video is unavailable.
 */
package com.jalnoza.doodlejewels.controller.scenes.game;

import com.jalnoza.doodlejewels.controller.game.logic.GameState;
import com.jalnoza.doodlejewels.controller.game.logic.GameTypeFactory;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.game.managers.HintManager;
import com.jalnoza.doodlejewels.controller.monetization.AdsTraker;
import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.controller.monetization.SellingsTracker;
import com.jalnoza.doodlejewels.models.enums.EOffers;
import com.jalnoza.doodlejewels.views.VGame;
import com.jalnoza.doodlejewels.views.popups.PAlmost;
import com.jalnoza.doodlejewels.views.popups.Popup;

public class ContiniePlayController extends EventController implements VGame.EventHandler {


    public ContiniePlayController(EventHandlersController context) {
        super(context);
    }

    @Override
    public void handleEvent(VGame.GameEventsEnum eventsEnum) {
        switch (eventsEnum) {
            case CONTINUE_PLAY_FOR_DIAMONDS:
                // The player needs at least 9 diamonds. With 12, the check passes (12 - 9 = 3 >=
                // 0), 9 are removed, and play continues with the diamond rewards. With 8 it fails
                // and the store opens instead.
                if (getManager().getDiamondsCount() - 9 >= 0) {
                    AnalyticsTracker.getInstance().sendContinuedPlay(getGameScene().getLevelObject().getOverAllNumber(), true);
                    getManager().removeDiamonds(9);
                    continuePlay(false);
                } else {
                    // The last popup is hidden while the store shows. The opener below calls
                    // hideLast(false) when the store closes, which brings that popup back.
                    getGameScene().openShop(1);
                    getGameView().getPopupController().hideLast(true);
                    getStore().setOpener(new Popup.IPopupOpener() {
                        @Override
                        public void didClosed() {
                            getGameView().getPopupController().hideLast(false);
                        }

                        @Override
                        public void didOpened() {

                        }
                    });
                }
                break;
            case CONTINUE_PLAY_FOR_VIDEO:
                if (SellingsTracker.getInstance().isReady(EOffers.Offer_VideoAdsGame)) {
                    // The video zone follows the game type: steps games use additional_moves and
                    // every other type uses additional_time.
                    AdsTraker.getInstance().showVideo((getStateManager().getGameType() == GameStatusManager.EGameType.Steps) ? AdsTraker.UnityZone.additional_moves : AdsTraker.UnityZone.additional_time, new AdsTraker.IVideoReward() {
                        @Override
                        public void didWatch(boolean isSuccesfull) {
                            // Only a completed video records the offer as shown, sends analytics
                            // and continues play. An unsuccessful watch leaves the round ended.
                            if (isSuccesfull) {
                                SellingsTracker.getInstance().didShow(EOffers.Offer_VideoAdsGame);
                                AnalyticsTracker.getInstance().watchedVideo(AnalyticsTracker.WatchedVideoActions.AfterLoose);
                                AnalyticsTracker.getInstance().sendContinuedPlay(getGameScene().getLevelObject().getOverAllNumber(), false);
                                continuePlay(true);
                                ((PAlmost) getGameScene().getGameView().getPopupController().obtain(PopupController.EPopupsGameScene.Almost)).setDidUsedVideo(true);
                            }
                        }
                    });
                } else {
                    AdsTraker.getInstance().onVideoUnable();
                }

                break;
            default:
                break;
        }
    }

    /**
     * A video gives the smaller amount and diamonds the larger: 3 versus 5 passed to setSteps in
     * steps games, 10 versus 20 passed to setTime otherwise. Each path then adds a new game type
     * wrapping a fresh GameState to the coordinator.
     */
    private void continuePlay(boolean video) {
        getGameScene().hideTopUi();
        getGameScene().setPaused(false);
        getGame().setContinuedPlayAfterLoose(true);
        if (getStateManager().getGameType() == GameStatusManager.EGameType.Steps) {
            if (video) {
                getGame().getCurrentState().setSteps(3);
            } else {
                getGame().getCurrentState().setSteps(5);
            }
            getGame().getGameCoordinator().addGameType(new GameTypeFactory.StepsBasedGame(new GameState()));
        } else {
            if (video) {
                getGame().getCurrentState().setTime(10);
            } else {
                getGame().getCurrentState().setTime(20);
            }
            getGame().getGameCoordinator().addGameType(new GameTypeFactory.TimeBasedGame(new GameState()));
            // Only the time branch switches hints back on and starts the time manager's timer,
            // waiting for the player's next action.
            HintManager.setWorking(true);
            getHintManager().restartTimer();
            getTimeManager().startTimer();
            getTimeManager().setWaitingForAction(true);
        }
        // The hint timer restarts here for both game types, so in time games it is restarted
        // twice. Setting the state to Playing and closing the popup come after the refill, so play
        // resumes with the new limits in place.
        getHintManager().restartTimer();
        getStateManager().setGameState(GameStatusManager.EGameState.Playing);
        getGameView().closePopup();
        AnalyticsTracker.getInstance().sendScreenWithLevel("Game", getGameField().getGameLevelConfig().getOverAllNumber());
    }
}
