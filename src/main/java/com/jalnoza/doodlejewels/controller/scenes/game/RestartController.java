/*
 * Handles restart and replay events, with hearts as the cost of playing again. When a heart is
 * available, one is spent and the level replays, usually after a popup's animation ends. With none
 * left, the NoLifes popup opens instead. demandRestart is the shared lose-screen path, and it may
 * show the instant offer instead of replaying.
 */
package com.jalnoza.doodlejewels.controller.scenes.game;

import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.monetization.SellingsTracker;
import com.jalnoza.doodlejewels.models.enums.EOffers;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;
import com.jalnoza.doodlejewels.views.VGame;
import com.jalnoza.doodlejewels.views.popups.PLoosing;
import com.jalnoza.doodlejewels.views.popups.PText;
import com.jalnoza.doodlejewels.views.popups.PWinning;

public class RestartController extends EventController implements VGame.EventHandler{
	public RestartController(EventHandlersController data) {
		super(data);
	}

	@Override
	public void handleEvent(VGame.GameEventsEnum gee) {
		switch (gee) {
            case LOSE_PLAY_AGAIN:

                // At least one heart is needed; zero opens NoLifes.
                if (GameCurrencyManager.getInstance().getHeartsCount() > 0)
                    demandRestart();
                else
                    getGameScene().getGameView().getPopupController().open(PopupController.EPopupsGameScene.NoLifes);
                break;
            case RESTART:
                // After a first step, the restart needs confirmation through the TextReplay popup.
                // Before that, the level replays at once and no heart is spent.
                if (getGameScene().didFirstStep()) {
                    getGameView().open(PopupController.EPopupsGameScene.TextReplay);
                }
                else {
                    getGameView().closePopup();
                    getGameScene().replayLevel();
                }
                break;
            case REPLAY:
                // The heart charge, the failed-outcome analytics, the unpause and the replay all
                // wait until the TextReplay popup's animation ends. That popup must be a PText for
                // the cast to hold.
                if (GameCurrencyManager.getInstance().getHeartsCount() > 0) {
                    ((PText)getGameView().getPopupController().getPopupWithTitle(PopupController.EPopupsGameScene.TextReplay)).
                            performAnimation(new IAnimationEndListener() {
                                @Override
                                public void didEndAnimation() {
                                    AnalyticsTracker.getInstance().sendLevelOutcome(getGameField().getGameLevelConfig().getOverAllNumber(), false);
                                    GameCurrencyManager.getInstance().removeHearts(1);
                                    getGameScene().setPaused(false);
                                    getGameScene().replayLevel();
                                }
                            });
                }
                else {
                    if (GameCurrencyManager.getInstance().getHeartsCount() > 0)
                        demandRestart();
                    else
                        getGameScene().getGameView().getPopupController().open(PopupController.EPopupsGameScene.NoLifes);
                }
                break;

            case CANCEL_RESTART:
                // Closes through the popup controller directly rather than through the view's
                // closePopup.
                getGameView().getPopupController().close();
                break;

            case WIN_REPLAY: {
                // The heart is removed before the animation starts; with no hearts left, the
                // no-lives popup opens instead.
                if (GameCurrencyManager.getInstance().getHeartsCount() <= 0) {
                    getGameScene().getGameView().getPopupController().open(PopupController.EPopupsGameScene.NoLifes);
                    break;
                }
                GameCurrencyManager.getInstance().removeHearts(1);
                PWinning popup = ((PWinning)getGameView().getPopupController().getPopupWithTitle(PopupController.EPopupsGameScene.Win));
                // The listener is set before performAnimation so it is in place when the animation
                // ends.
                popup.setListenerPlayAnimation(new IAnimationEndListener() {
                    @Override
                    public void didEndAnimation() {
                        getGameScene().replayLevel();
                    }});
                popup.performAnimation();
                break;
            }
        }
	}

    /**
     * Spends a heart without checking the count, so callers check that first. When the instant
     * offer is ready, the InstantOffer popup opens and nothing replays here; the replay then comes
     * from the INSTANT_OFFER or INSTANT_REJECTED events. Otherwise the Lose popup animates and the
     * level replays when it ends.
     */
    public void demandRestart() {

        GameCurrencyManager.getInstance().removeHearts(1);
        if (SellingsTracker.getInstance().isReady(EOffers.Offer_Instant)) {

            getGameScene().getGameView().open(PopupController.EPopupsGameScene.InstantOffer);
        }
        else {
            PLoosing popup = ((PLoosing)getGameView().getPopupController().getPopupWithTitle(PopupController.EPopupsGameScene.Lose));
            popup.setListenerPlayAnimation(new IAnimationEndListener() {
                @Override
                public void didEndAnimation() {
                    getGameScene().replayLevel();

                }
            });
            popup.performAnimation();

        }
    }
}
