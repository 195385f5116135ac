/*
 * Turns menu, popup and end-of-level events from the game view into pause changes, popup changes,
 * currency and offer updates, and scene switches. Each case reads popup state through the view's
 * popup controller and changes scenes through the game manager. Paths that involve a purchase
 * animation, an ad, a rewarded video or an in-app purchase advance or replay only from inside
 * their completion callbacks. Every route to the next level goes through moveToNextLevel, which
 * treats level 50 as the end of a zone.
 */
package com.jalnoza.doodlejewels.controller.scenes.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.monetization.AdsTraker;
import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.monetization.InAppPurchaseManager;
import com.jalnoza.doodlejewels.controller.monetization.SellingsTracker;
import com.jalnoza.doodlejewels.controller.scenes.editor.EditorController;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.Urls;
import com.jalnoza.doodlejewels.models.configs.LotteryLot;
import com.jalnoza.doodlejewels.models.enums.EOffers;
import com.jalnoza.doodlejewels.models.enums.PresentType;
import com.jalnoza.doodlejewels.models.enums.SceneName;
import com.jalnoza.doodlejewels.views.VGame;
import com.jalnoza.doodlejewels.views.popups.Popup;

import java.util.ArrayList;
import java.util.List;

public class MenuActionController extends EventController implements VGame.EventHandler {
	public MenuActionController(EventHandlersController data) {
		super(data);
	}


	/**
	 * Events without a case fall to default and do nothing.
	 */
	@Override
	public void handleEvent(VGame.GameEventsEnum event) {
		switch (event) {
			case MOVE_TO_NEXT_LEVEL:
				moveToNextLevel();
				break;
			// The game is unpaused before the replay, and the instant offer is recorded as
			// declined.
			case INSTANT_REJECTED:
				getGameScene().setPaused(false);
				getGameScene().replayLevel();
				SellingsTracker.getInstance().userDecisionForOffer(EOffers.Offer_Instant, false);
				break;

			case BACK:
				// With no popup open, back pauses the game. Otherwise it closes the top popup and
				// unpauses first only when that popup is Pause or BuySomething, so closing any
				// other popup leaves the pause state as it was.
				if (getGameView().getPopupController().getLastPopup() == null) {
					getGameScene().pause();
				} else {
					if ((getGameView().getPopupController().getLastTitle() == PopupController.EPopupsGameScene.Pause) ||
							(getGameView().getPopupController().getLastTitle() == PopupController.EPopupsGameScene.BuySomething))
						getGameScene().setPaused(false);
					getGameView().closePopup();
				}
				break;
			case GO_LEVELS:
				// Once the player has made a first step, leaving needs confirmation through the
				// Quit popup. Before that, one heart is added and the scene changes at once.
				if (getGameScene().didFirstStep()) {
					getGameView().open(PopupController.EPopupsGameScene.Quit);
				}
				else {
					GameCurrencyManager.getInstance().addHearts(1);
					if (EditorController.ACTIVE) {
						getGameManager().setNewScene(SceneName.SEditor, getGameScene().getLevelObject());
					} else {
						getGameManager().setNewScene(SceneName.LEVELS, 0);
					}
				}
				break;

			// Goes to the same places as GO_LEVELS but adds no heart. A failed level outcome is
			// sent to analytics only when the editor is not active.
			case ACCEPTED_GO_LEVEL:
				if (EditorController.ACTIVE) {
					getGameManager().setNewScene(SceneName.SEditor, getGameScene().getLevelObject());
				} else {
					getGameManager().setNewScene(SceneName.LEVELS, 0);
					AnalyticsTracker.getInstance().sendLevelOutcome(getGameScene().getLevelObject().getOverAllNumber(), false);
				}
				break;
			case LOSE_GO_MAIN:
				getGameManager().setNewScene(SceneName.LEVELS, 0);
				break;
			case RESUME:
				getGameScene().setPaused(false);
				// Always unpauses, but closes the top popup only when it is the Pause popup.
				if (getGameView().getPopupController().getLastTitle() == PopupController.EPopupsGameScene.Pause) {
					getGameView().closePopup();
				}
				break;
			case PAUSE:
				getGameScene().pause();
				break;
			case RESUME_GAME:
				getGameScene().setPaused(false);
				getGameView().closePopup();
				break;
			case SETTINGS:
				getGameView().open(PopupController.EPopupsGameScene.Settings);
				break;

			case CANCEL_GO_LEVEL: {
				getGameView().closePopup();
				break;
			}
			case INSTANT_OFFER:
				// The offer costs 29 diamonds. With 30 diamonds, 30 - 29 = 1 passes and leaves 1;
				// with 28, the result is -1 and the shop path below runs instead.
				if (GameCurrencyManager.getInstance().getDiamondsCount() - 29 >= 0) {
					SellingsTracker.getInstance().userDecisionForOffer(EOffers.Offer_Instant, true);
					GameCurrencyManager.getInstance().removeDiamonds(29);

					List<LotteryLot> list = new ArrayList<>();
					// Each of the four bonus modes gains 3. The matching present lots are only for
					// the purchase animation, and the level replays in its completion callback.
					GameCurrencyManager.getInstance().updateBonusCount(TouchHandler.ETouchMode.BHummer, 3, false);
					GameCurrencyManager.getInstance().updateBonusCount(TouchHandler.ETouchMode.BDoubler, 3, false);
					GameCurrencyManager.getInstance().updateBonusCount(TouchHandler.ETouchMode.BSwiper, 3, false);
					GameCurrencyManager.getInstance().updateBonusCount(TouchHandler.ETouchMode.BShaking, 3, false);
					list.add(new LotteryLot(PresentType.Swiper, 3));
					list.add(new LotteryLot(PresentType.Hummer, 3));
					list.add(new LotteryLot(PresentType.Doubler, 3));
					list.add(new LotteryLot(PresentType.Shaker, 3));
					GameManager.animatePurchase(list, new PowerUp.ICompletion() {
						@Override
						public void onComplete(Object param) {
							getGameScene().setPaused(false);
							getGameScene().replayLevel();
						}
					});
					// This break ends the case, so the shop code below runs only when diamonds are
					// short.
					break;
				}
				// Not enough diamonds: open the shop and restore the hidden popup once it closes
				getGameScene().openShop(1);
				getGameView().getPopupController().hideLast(true);
				getStore().setOpener(new Popup.IPopupOpener() {
					@Override
					public void didOpened() {

					}

					@Override
					public void didClosed() {
						getGameView().getPopupController().hideLast(false);
					}
				});
				break;
			case RATE_US:
				// The rate is recorded and the link opened, then the level advances without
				// waiting for the user to come back.
				GameManager.getData().didRateUs();
				getGameManager().platformResolver.openUrl(Urls.RATE_IT_URL);
				moveToNextLevel();
				break;
			case WIN_PLAY_NEXT:
				// Checks in priority order: the rate popup when that offer is ready, then an
				// interstitial when ready and remove-ads was not bought, else advance directly.
				if(SellingsTracker.getInstance().isReady(EOffers.Offer_RateUs
				)){
					getGameView().getPopupController().open(PopupController.EPopupsGameScene.Rate);
					break;
				}else if(SellingsTracker.getInstance().isReady(EOffers.Offer_Interstitial)&& !Data.purchaicedRemoveAds()){
					AnalyticsTracker.getInstance().sendScreen("Interstitial");

					SellingsTracker.getInstance().didShow(EOffers.Offer_Interstitial);
					// On iOS the level advances only from the ad's completion callback. Elsewhere
					// the callback is empty and the code goes on at once.
					if(Gdx.app.getType()== Application.ApplicationType.iOS){
						AdsTraker.getInstance().showInterstitial(new AdsTraker.IAdsCompletion() {
							@Override
							public void didWatched() {
								moveToNextLevel();
							}
						});
					}else{
						AdsTraker.getInstance().showInterstitial(new AdsTraker.IAdsCompletion() {
							@Override
							public void didWatched() {
							}
						});

						// Each non-iOS interstitial ticks the remove-ads offer. When it becomes
						// ready, the RemoveAds popup opens instead of advancing, and the advance
						// waits for REMOVE_ADS_CLOSED.
						SellingsTracker.getInstance().tick(EOffers.Offer_RemoveAds);
						if(SellingsTracker.getInstance().isReady(EOffers.Offer_RemoveAds)){
							getGameView().getPopupController().open(PopupController.EPopupsGameScene.RemoveAds);
							break;
						}

						moveToNextLevel();

					}
					break;
				}
				moveToNextLevel();
				break;
			case REGENERATE_FIELD:

				getGameField().dispose();
				break;

			case REMOVE_ADS: {
				// The top popup must exist, because its input multiplexer is passed to the
				// purchase. After a completed purchase, the offer is marked accepted, the purchase
				// is stored, the game is unpaused and the popup closed.
				InAppPurchaseManager.getInstance().buy(InAppPurchaseManager.Products.RemoveAds, getGameView().getPopupController().getLastPopup().getInputMutliPlexer(), new InAppPurchaseManager.PurchaseComplection() {
					@Override
					public void didCompletePurchase() {

						SellingsTracker.getInstance().userDecisionForOffer(EOffers.Offer_RemoveAds, true);
						getGameManager().getData().didPurchaseRemoveAds();
						getGameScene().setPaused(false);
						getGameScene().getGameView().closePopup();
					}
				});
			}
			break;
			case REMOVE_ADS_CLOSED: {
				// Advances only when the game state is Ended, so closing the popup during play
				// just returns to the level.
				if(getStateManager().getGameState() == GameStatusManager.EGameState.Ended)
					moveToNextLevel();
				break;
			}
			case WATCH_VIDEO:
				SellingsTracker.getInstance().userDecisionForOffer(EOffers.Offer_WatchVideo, true);
				AnalyticsTracker.getInstance().watchedVideo(AnalyticsTracker.WatchedVideoActions.AfterWin);
				AdsTraker.getInstance().showVideo(AdsTraker.UnityZone.free_gems_after_win, new AdsTraker.IVideoReward() {
					@Override
					public void didWatch(boolean success) {
						// The 5 diamonds and the advance come only with a successful view. A
						// failed view leaves the player on the current screen.
						if(success){
							GameCurrencyManager.getInstance().addDiamonds(5);
							moveToNextLevel();
						}
					}
				});
				break;

			default:
				break;
		}
	}

	/**
	 * Level 50 leads to the main scene with the current zone number; any other level leads to the
	 * level list with the level number, for example setNewScene(LEVELS, 12) for level 12.
	 */
	private void moveToNextLevel() {
		if (getLevel() == 50)
			getGameManager().setNewScene(SceneName.MAIN_SCENE, getGameScene().getCurrentZoneNumber());
		else
			getGameManager().setNewScene(SceneName.LEVELS, getLevel());
	}
}
