/*
 * Runs the zone map scene, where each game zone appears as an icon on a vertical scroll with
 * backgrounds, parallax items and particles. The constructor builds the panels and map view, adds
 * the icons with their lock states, sets the scroll position, switches to the main music and
 * schedules the panels to appear. create() then shows a house-ads popup, or the roulette or
 * lottery and a zone unlock animation. Tapping an icon either moves to the LEVELS scene or shows a
 * locked message. The header buttons open achievements, leaderboards, settings, the roulette, the
 * best offer or a store overlay that present() draws while onScreen is true.
 */
package com.jalnoza.doodlejewels.controller.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.DBPreferences;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.GameCenterTracker;
import com.jalnoza.doodlejewels.controller.monetization.InAppPurchaseManager;
import com.jalnoza.doodlejewels.controller.monetization.InAppPurchaseManager.Products;
import com.jalnoza.doodlejewels.controller.monetization.InAppPurchaseManager.PurchaseComplection;
import com.jalnoza.doodlejewels.controller.monetization.LotteryTracker;
import com.jalnoza.doodlejewels.controller.monetization.SellingsTracker;
import com.jalnoza.doodlejewels.controller.scenes.editor.EditorController;
import com.jalnoza.doodlejewels.controller.scenes.levels.Zone;
import com.jalnoza.doodlejewels.controller.scenes.store.SStore;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.configs.EUITag;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.enums.EOffers;
import com.jalnoza.doodlejewels.models.enums.MusicName;
import com.jalnoza.doodlejewels.models.enums.SceneName;
import com.jalnoza.doodlejewels.models.interfaces.IScrollListener;
import com.jalnoza.doodlejewels.models.objects.DBGameZone;
import com.jalnoza.doodlejewels.models.objects.IconZone;
import com.jalnoza.doodlejewels.models.objects.IconZone.ZoneIconState;
import com.jalnoza.doodlejewels.views.UIMainView;
import com.jalnoza.doodlejewels.views.UIMainView.EUIMainMenu;
import com.jalnoza.doodlejewels.views.VZones;
import com.jalnoza.doodlejewels.views.VZones.LevelsViewEvents;
import com.jalnoza.doodlejewels.views.View;
import com.jalnoza.doodlejewels.views.ViewDelegate;
import com.jalnoza.doodlejewels.views.popups.HouseAdsPopup;
import com.jalnoza.doodlejewels.views.popups.Popup.IPopupOpener;

import java.util.ArrayList;

public class SZones extends SScrollBased {

	/**
	 * Recorded by decideLockedState when it visits the zone equal to lastZone and applied to zone
	 * lastZone+1, so Zone.values() must list lastZone before lastZone+1; until then it is still
	 * null.
	 */
	private ZoneIconState nextToLastzoneState;
	private UIMainView uiView;
	private SStore store;
	/**
	 * True while the store overlay is open; present() draws the store only then, and totalReset()
	 * clears it.
	 */
	private boolean onScreen = false;
	private VZones view;
	/**
	 * lastZone is the highest reached zone, clamped to 1..LAST_AVAILABLE_ZONE; zoneToOpen is the
	 * zone the caller asked to unlock, where 0 means none.
	 */
	private int lastZone = 0,zoneToOpen;
	/**
	 * Icon at position zoneToOpen, kept only if that zone has no completed levels; when set it
	 * drives the scroll position and the unlock animation.
	 */
	private IconZone lastOpenedZone;
	private HouseAdsPopup houseAdsPopup;
	private Actor panelAppearanceActor;// show panels after delay


	public SZones(GameManager scene, int zoneToOpen) {
		super(scene, 0, 2048, true, 100);
		this.zoneToOpen = zoneToOpen;
		setSceneName(SceneName.MAIN_SCENE);
		setTouchListener(scene);
		createUIView(scene);
		
		ArrayList<DBGameZone> list = new ArrayList<DBGameZone>();
		for (int i = 0; i < 10; i++) {
			list.add(new DBGameZone(0, 3));
		}

		// A stored value of 0 becomes 1, and a value above LAST_AVAILABLE_ZONE becomes
		// LAST_AVAILABLE_ZONE.
		lastZone = MathUtils.clamp(DBPreferences.getLastZone(), 1, GameManager.LAST_AVAILABLE_ZONE);
		scene.setLastZone(lastZone);
		// The view must exist before addClickableObjects asks it for icons, and
		// addClickableObjects must run before the scroll code below because it sets
		// lastOpenedZone.
		createView();
		addClickableObjects(zoneToOpen);
		addBackgroundTexture();
		addParallax();
		initParicles();

		if(lastOpenedZone != null){
            // Moves the scroll to the newly opened zone; for an icon at y 1200 the amount is -1200
            // + 350 = -850.
            getScroll().setVisualAmountY(-lastOpenedZone.getLayoutData().getY() + 350);
        }else{
            // With no zone to reveal, restores the scroll position saved for this scene.
            getScroll().setVisualAmountY(GameManager.getData().getScrollPositionForScene(SceneName.MAIN_SCENE, ""));
        }

		setupInputMultiplexerForScroll();
        getPeTopScreen().getEmitters().get(0).getTint().setColors(Colors.GOLD);
        getPeBottomScreen().getEmitters().get(0).getTint().setColors(Colors.GOLD);

		// Stops every in-game track; main music is started only if music is on and it is not
		// already playing, so it keeps playing without a restart when the player comes back from
		// another menu scene.
		SoundManager.stop(MusicName.GAME);
		SoundManager.stop(MusicName.GAME2);
		SoundManager.stop(MusicName.GAME3);
		if (SoundManager.isMusicOn && !SoundManager.isPlaying(MusicName.MAIN)) {
			SoundManager.stopAllMusics();
			SoundManager.playLooping(MusicName.MAIN);
		}
		if(EditorController.CROSS_PROMO_AVAILABLE) {
			// Both close and time-up show the lottery under the same condition and then call
			// saveLotteryData, so the lottery follows the house ad instead of create() showing it.
			houseAdsPopup = new HouseAdsPopup(gm, new HouseAdsPopup.IHouseAdsPopupListener() {
				@Override
				public void onClose() {
					if (LotteryTracker.isAvailable() && !GameManager.getData().isThisFirstlaunch()){
						view.showLottery();
						GameManager.getData().saveLotteryData();;
					}
				}

				@Override
				public void onTimeUp() {
					if (LotteryTracker.isAvailable() && !GameManager.getData().isThisFirstlaunch()){
						view.showLottery();
						GameManager.getData().saveLotteryData();;
					}
				}

				@Override
				public void onClick() {
					gm.houseAds.clickAds(gm.houseAds.getPackageName());
					gm.platformResolver.openUrl(gm.houseAds.getUrl());
				}
			});
		}

		// This actor is on no stage; update() advances it by hand, so the panels appear after 0.6
		// seconds of updates.
		panelAppearanceActor = new Actor();
		panelAppearanceActor.addAction(Actions.delay(0.6f,Actions.run(new Runnable() {
			@Override
			public void run() {
				uiView.showPanels(true);
			}
		})));
	}

	@Override
	public void create() {
		// With cross promo on, only the house ad is handled here, and neither the lottery nor the
		// unlock animation runs in create().
		if(EditorController.CROSS_PROMO_AVAILABLE) {
			if (gm.houseAds != null && gm.houseAds.isAds()) {
				houseAdsPopup.openPopup(gm.houseAds.getImage());
				gm.houseAds.resetAds();
			}
		}else{
			showLotteryIfReady();
			if (lastOpenedZone!= null) {
				// A zone below LAST_AVAILABLE_ZONE that is not yet unlocked is reported, saved as
				// unlocked and animated; saving it keeps the animation from playing again on later
				// visits.
				if (zoneToOpen< GameManager.LAST_AVAILABLE_ZONE) {
					if(zoneToOpen != 0 && !GameManager.getData().isUnlockedZone(zoneToOpen)){
						GameCenterTracker.getInstance().didOpenedZone(zoneToOpen);
						GameManager.getData().saveUnlockedZone(zoneToOpen);
						lastOpenedZone.doOpeningAnimation();
					}
				}else {
					view.showText(Language.getLocalized(Language.LocalizedString.LOCKED), Language.getLocalized(Language.LocalizedString.LEVELS_WILL_BE_AVAILABLE_SOON));
				}
			}
		}
	}

	/**
	 * A free roulette takes priority over the lottery, and nothing is shown on the first launch.
	 */
	private void showLotteryIfReady() {
		if (!GameManager.getData().isThisFirstlaunch()) {
			if(GameManager.getData().hasFreeRoulette()){
				view.openRoulette(true);
			}else{
				if (LotteryTracker.isAvailable()) {
					view.showLottery();
					GameManager.getData().saveLotteryData();;
				}
			}
		}
	}

	public void clearBlur() {
	}

	private void setTouchListener(final GameManager scene) {
		setListener(new IScrollListener() {
			@Override
			public void didTouchUp() {

			}

			@Override
			public void didTouchDown(String zoneName) {

			}

			@Override
			public void didSelectObjectWithTag(String zoneName) {
				// Drops the first three characters of the tag and parses the rest as the zone
				// number, so a remainder of "4" selects zone 4; a remainder that is not a number
				// throws NumberFormatException.
				int selectedZone = Integer.parseInt(zoneName.substring(3));
                // A zone opens only if it is within LAST_AVAILABLE_ZONE and already reached,
                // unless the editor unlocks all levels.
                if (selectedZone <= GameManager.LAST_AVAILABLE_ZONE && (selectedZone <= lastZone || EditorController.UNLOCKED_LEVELS)) {
                    if (selectedZone <= GameManager.LAST_AVAILABLE_ZONE)
                        SScrollBased.playSelectionLevelSound(true, selectedZone);
                    AScene.gm.setZone(selectedZone);
                    scene.setNewScene(SceneName.LEVELS, -1);
				} else {
					int numberOfSolvedLastZoneLevels = DBPreferences.getCountOfCompletedLevelsInZone(lastZone);
					// A player who is on the final available zone with 50 completed levels is told
					// more levels are coming; any other locked tap asks the player to finish the
					// previous levels.
					if(lastZone == GameManager.LAST_AVAILABLE_ZONE && numberOfSolvedLastZoneLevels == 50){
						view.showText(Language.getLocalized(Language.LocalizedString.LOCKED), Language.getLocalized(Language.LocalizedString.LEVELS_WILL_BE_AVAILABLE_SOON));
					}else {
						view.showText(Language.getLocalized(Language.LocalizedString.LOCKED), Language.getLocalized(Language.LocalizedString.COMPLETE_ALL_PREVIOUS_LEVELS));
					}
				}
				// Deselects every scroll object so the tapped icon does not stay highlighted.
				getScroll().selectAllObjects(false);
			}
		});
	}

	private void createUIView(final GameManager scene) {
		uiView = new UIMainView(this, new ViewDelegate() {
			@Override
			public void buttonWasClickedWithSender(View.EventType tag) {
				// Lifes, Shop and Jewels open the store on pages 0, 2 and 1. If the best offer is
				// ready and its timer has not started, the offer popup is shown first and the
				// store opens when it closes.
				switch ((EUIMainMenu) tag) {
				case Achievements:
					if (GameCenterTracker.getInstance().isSignedIn())
						GameCenterTracker.getInstance().showAchievementsView();
					else
						GameCenterTracker.getInstance().login();
					break;
				case Lifes:
					if(SellingsTracker.getInstance().isReady(EOffers.Offer_BestOffer) && !SellingsTracker.getInstance().isBestOfferTimerStarted()){
						view.getBestOffer().setOpener(new IPopupOpener() {
							@Override
							public void didOpened() {}
							@Override
							public void didClosed() {
								openStoreOnPage(scene, 0);
							}
						});
						view.getBestOffer().openPopup();
					}else {
						openStoreOnPage(scene, 0);
					}
					break;
				case Shop:
					if(SellingsTracker.getInstance().isReady(EOffers.Offer_BestOffer) && !SellingsTracker.getInstance().isBestOfferTimerStarted()){
						view.getBestOffer().setOpener(new IPopupOpener() {
							@Override
							public void didOpened() {}
							@Override
							public void didClosed() {
								openStoreOnPage(scene, 2);
							}
						});
						view.getBestOffer().openPopup();
					}else {
						openStoreOnPage(scene, 2);
					}
					break;
				case Jewels:
					if(SellingsTracker.getInstance().isReady(EOffers.Offer_BestOffer) && !SellingsTracker.getInstance().isBestOfferTimerStarted()){
						view.getBestOffer().setOpener(new IPopupOpener() {
							@Override
							public void didOpened() {}
							@Override
							public void didClosed() {
								openStoreOnPage(scene, 1);
							}
						});
						view.getBestOffer().openPopup();
					}else {
						openStoreOnPage(scene, 1);
					}
					break;
				case Settings:
					view.showSettings(true);
					break;
				case Leaderboard:
					if (GameCenterTracker.getInstance().isSignedIn())
						GameCenterTracker.getInstance().showLeaderboardsView();
					else
						GameCenterTracker.getInstance().login();
					break;
				case Roulette:
					view.openRoulette(true);
					break;
				case BestOffer:
					// Clearing the opener means closing an offer opened from its own button does
					// not open the store.
					view.getBestOffer().setOpener(null);
					view.getBestOffer().openPopup();
					break;
				}
			}
		}, true, getInputMultiplexer(), false, false);
	}

	/**
	 * Creates a new store every call; setting onScreen makes present() draw it on top of the map.
	 */
	private void openStoreOnPage(GameManager manager, int startPage) {
		store = new SStore(manager, 0, 0, false, 50, this);
		store.setStartPage(startPage);
		store.appearingAnimation(true);
		onScreen = true;
	}

	private void createView() {
		view = new VZones(getInputMultiplexer(), this, new ViewDelegate() {
			@Override
			public void buttonWasClickedWithSender(View.EventType tag) {
				switch ((LevelsViewEvents) tag) {
				case BestOfferAccepted:
					SellingsTracker.getInstance().userDecisionForOffer(EOffers.Offer_BestOffer, true);
					// Picks BestOffer when ads were already removed by a purchase, otherwise the
					// BestOfferRemoveAds product.
					final Products product = Data.purchaicedRemoveAds() ? Products.BestOffer : Products.BestOfferRemoveAds; 
					InAppPurchaseManager.getInstance().buy(product, view.getBestOffer().getInputMutliPlexer(), new PurchaseComplection() {
						@Override
						public void didCompletePurchase() {
							// After a completed purchase, the timer button is removed and the
							// offer popup closes.
							SellingsTracker.getInstance().userDecisionForOffer(EOffers.Offer_BestOffer, true);
							uiView.removeTimerButton();
							view.getBestOffer().closePopup();
						}
					});
					break;
				case BestOfferRejected:
					SellingsTracker.getInstance().userDecisionForOffer(EOffers.Offer_BestOffer, false);
					// After a rejection a timer button appears at x = 768 - PADDING_X + 10, y =
					// 689.
					uiView.addTimerButton(768 - ScreenManager.PADDING_X + 10, 689.0f);
					break;
				case NotEnoughGems:
					// Hides the roulette while the store opens on page 1, and reopens the roulette
					// when the store closes.
					view.openRoulette(false);
					openStoreOnPage(gm, 1);
					store.setOpener(new IPopupOpener() {
						@Override
						public void didOpened() {
						}
						@Override
						public void didClosed() {
							view.openRoulette(true);
						}
					});
					break;
				}
			}
		}, gm);
	}

	/**
	 * counter is the position in Zone.values() and is compared with zoneToOpen. The part of each
	 * tag after its third character is the zone number used to count completed levels and to
	 * decide the lock state.
	 */
	private void addClickableObjects(int zoneToOpen) {
		int counter = 0;
		for (Zone zone : Zone.values()) {
			EUITag tag = zone.toUITag();
			UILayoutData layoutData = getUiManager().getLayoutDataWithTag(tag.toString());
			UILayoutData layoutDataForTablet = getUiManager().getLayoutDataWithTag("tablet_" + tag.toString());
			String zoneNameString = tag.toString().substring(3,tag.toString().length());
			int numberOfLevels = DBPreferences.getCountOfCompletedLevelsInZone(Integer.parseInt(zoneNameString));

			IconZone iconZone;
			// LAS_VEGAS gets a special icon that also receives the UI manager.
			if(zone == Zone.LAS_VEGAS){
                iconZone = view.getSpecialZoneIconWithTag(zone, layoutData, layoutDataForTablet, getUiManager(), numberOfLevels);
            }else{
                iconZone = view.getZoneIconWithTag(zone, layoutData, layoutDataForTablet, numberOfLevels);
            }
			if (zoneToOpen == counter && zoneToOpen != 0 && numberOfLevels == 0){
				lastOpenedZone = iconZone;
			}
			decideLockedState(iconZone, numberOfLevels, Integer.parseInt(zoneNameString));
			getScroll().addObject(iconZone);
			counter++;
		}
		if(lastOpenedZone != null) {
			// Uses the same condition create() checks before animating, so the pending zone shows
			// as HalfLocked until its unlock animation runs.
			if (zoneToOpen< GameManager.LAST_AVAILABLE_ZONE && zoneToOpen != 0 && !GameManager.getData().isUnlockedZone(zoneToOpen)) {
				lastOpenedZone.setState(ZoneIconState.HalfLocked);
			}
		}
	}

	/**
	 * missingLevels receives the count of completed levels in the zone. Example with lastZone 3
	 * and 30 completed there: zones 1 and 2 are unlocked, zone 3 keeps the state its icon was
	 * created with, zone 4 becomes HalfLocked and zones 5 and up are Locked.
	 */
	private void decideLockedState(IconZone iconZone, int missingLevels, int iconZoneNumber) {
		if (EditorController.UNLOCKED_LEVELS) {
			iconZone.setState(ZoneIconState.Unlocked);
		} else if (lastZone > iconZoneNumber && iconZoneNumber < GameManager.LAST_AVAILABLE_ZONE) {
			iconZone.setState(ZoneIconState.Unlocked);
		} else if (lastZone == iconZoneNumber) {
			// Twenty-five or more completed levels in the current zone make the next zone
			// HalfLocked instead of Locked.
			if(missingLevels >= 25){
                nextToLastzoneState = ZoneIconState.HalfLocked;
            }else{
                nextToLastzoneState = ZoneIconState.Locked;
            }
		} else if (iconZoneNumber == lastZone+1) {
			iconZone.setState(nextToLastzoneState);
		} else{
			iconZone.setState(ZoneIconState.Locked);
		}
	}


	/**
	 * Closes the store overlay and gives input back to this scene's multiplexer.
	 */
	public void totalReset() {
		clearBlur();
		setOnScreen(false);
		restoreMultiplexer();
	}

	private void addBackgroundTexture() {
		// Adds the five background pieces tagged Background_0 to Background_4.
		for (int i = 0; i < 5; i++) {
			UILayoutData layoutData = getUiManager().getLayoutDataWithTag("Background_" + i);
			getScroll().addObject(view.getBackGroundWithNumber(i, layoutData));
		}
	}

	private void addParallax() {
		// Adds 26 parallax items, each in both variants of the boolean flag, for 52 scroll
		// objects.
		for (int i = 0; i < 26; i++) {
			getScroll().addObject(view.getParallaxItem(i, true));
			getScroll().addObject(view.getParallaxItem(i, false));
		}
	}

	/**
	 * Advancing panelAppearanceActor here is what runs the delayed showPanels call.
	 */
	public void update(float delta) {
		super.update(delta);
		uiView.update(delta);
		panelAppearanceActor.act(delta);
	}

	/**
	 * Draw order sets layering: scroll content, particles, map, bottom panel, store, popups, top
	 * panel. Each later layer covers the ones before it.
	 */
	public void present(float delta) {
		getBatch().begin();
		super.present(delta);
		// Resets to the default shader after the scroll is drawn, before the particles.
		getBatch().setShader(null);

		drawParticles();
		view.present(getBatch(), delta);
		uiView.drawBottomPanel(getBatch(), delta);

		if (onScreen) {
			store.present(delta);
		}
		view.drawPopups(getBatch(), delta);
		uiView.drawTopPanel(getBatch(), delta);
		getBatch().end();

        // The house-ads popup is drawn after the batch has ended and receives that batch.
        if(houseAdsPopup != null) {
            houseAdsPopup.present(getBatch(), delta);
        }
	}

	public void restoreMultiplexer() {
		Gdx.input.setInputProcessor(getInputMultiplexer());
	}


	/**
	 * Back or Q toggles the quit popup; returning false leaves the key event unconsumed.
	 */
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK || keycode == Keys.Q) {
			if (view.getQuitPopoup().isVisible()) {
				view.getQuitPopoup().closePopup();
			} else {
				view.getQuitPopoup().setup(Language.getLocalized(Language.LocalizedString.MAP), Language.getLocalized(Language.LocalizedString.QUIT_THE_GAME));
				view.getQuitPopoup().openPopup();
			}
		}
		return false;
	}

	public InputMultiplexer getViewInputMultiplexer() {
		return view.getInputMultiplexer();
	}

	public UIMainView getUiView() {
		return uiView;
	}

	public boolean isOnScreen() {
		return onScreen;
	}

	public void setOnScreen(boolean onScreen) {
		this.onScreen = onScreen;
	}

	@Override
	public void appearingAnimation(boolean onOpen) {
	}

}
