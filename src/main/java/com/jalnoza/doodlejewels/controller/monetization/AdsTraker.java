/*
 * Keeps one shared object that drives the platform ad resolver held by GameManager and turns its
 * ad callbacks into game-level listeners. setup must run first, since nearly every method
 * dereferences gameManager. initAds always sets up rewarded video, but sets up banner and
 * fullscreen ads only for users who are neither premium nor on first launch. Later show and load
 * calls also check the remove-ads purchase and the first-launch flag. Callbacks are routed to
 * three stored listeners: the banner listener, a one-shot interstitial completion and the rewarded
 * video listener. On iOS, sounds stop while an ad shows and music resumes on dismissal, after
 * which the same ad is reloaded.
 */
package com.jalnoza.doodlejewels.controller.monetization;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.data.AdsData;
import com.jalnoza.doodlejewels.models.interfaces.modules.IAdsManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IAdsResolver;

public class AdsTraker extends Actor implements IAdsManager {
    private GameManager gameManager;
    private AdsListener adsListener;
    /**
     * One-shot callback for the interstitial in flight; showInterstitial sets it, and it is
     * cleared before it is invoked, so each show reports at most once.
     */
    private IAdsCompletion adsCompletion;
    /**
     * Set on each successful showVideo and never cleared here, so a reward callback always goes to
     * the most recent listener.
     */
    private IVideoReward rewardListener;
    /**
     * Becomes true only after setup has actually run, so a call refused for lack of policy
     * acceptance can be retried later.
     */
    private boolean initialized;

    /**
     * volatile so the double-checked locking in getInstance never hands a partly constructed
     * object to another thread.
     */
    private static volatile AdsTraker instance;

    private AdsTraker() {
    }

    public static AdsTraker getInstance() {
        // Copying the field into a local avoids a second volatile read on the fast path; the check
        // repeats under the lock in case another thread created the instance first.
        AdsTraker localInstance = instance;
        if (localInstance == null) {
            synchronized (AdsTraker.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new AdsTraker();
                }
            }
        }
        return localInstance;
    }

    /**
     * Must be called before any method that touches gameManager, or that method throws a
     * NullPointerException.
     */
    public void setup(GameManager manager) {
        this.gameManager = manager;
    }

    public void initAds(boolean force) {
        if (!initialized) {
            // force skips the policy-acceptance check.
            if (gameManager.platformResolver.isAcceptedPolicy() || force) {
                gameManager.adsResolver.initialize();
                gameManager.adsResolver.initRewardedVideo(AdsData.AD_REWARDED_VIDEO_ID);
                if (!GameManager.getData().isPremiumUser() && !GameManager.getData().isThisFirstlaunch()) {
                    // Position scales up with RATIO_FACTOR while width scales down; for example, a
                    // factor of 2 gives y = 1400 and bw = 85, and the int casts truncate any
                    // fractions.
                    int y = (int) (700 * ScreenManager.RATIO_FACTOR);
                    int bw = (int) (170 / ScreenManager.RATIO_FACTOR);
                    gameManager.adsResolver.initBannerAd(AdsData.AD_BANNER_ID, y, bw, 1, 0, 0);
                    gameManager.adsResolver.initFullscreenAd(AdsData.AD_FULLSCREEN_ID);
                }
                initialized = true;
            }
        }
    }

    //IAdsManager
    @Override
    public void onBannerAdLoaded() {
        if (adsListener != null) {
            adsListener.onBannerRecieved();
        }
    }


    @Override
    public void onFullscreenAdFailedToLoad(String adId, int errorCode, String message) {

    }

    @Override
    public void onFullscreenAdFailedToShow(String adId, int errorCode, String message) {
        // The field is read and cleared before calling out, so the completion runs once; a failed
        // show reports completion exactly as a dismissal does.
        IAdsCompletion completion = adsCompletion;
        adsCompletion = null;
        if (completion != null) {
            completion.didWatched();
        }
    }

    @Override
    public void onFullscreenAdShowed(String adId) {
        // The music state is saved before everything is stopped, so onFullscreenAdDismissed can
        // restore it; other platforms are left alone.
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            SoundManager.saveRestoringMusic();
            SoundManager.stopAllSounds();
        }
    }

    @Override
    public void onFullscreenAdLoaded(String adId) {
    }

    @Override
    public void onFullscreenAdDismissed(String adId) {
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            SoundManager.playRestoringMusic();
        }
        // Reloads the same ad id right away, so the next interstitial can show without a separate
        // load call.
        gameManager.adsResolver.loadFullscreenAd(adId);
        IAdsCompletion completion = adsCompletion;
        adsCompletion = null;
        if (completion != null) {
            completion.didWatched();
        }
    }

    @Override
    public void onVideoAdLoaded(String adId) {
    }

    @Override
    public void onVideoAdFailedToLoad(String adId, int errorCode, String message) {
    }

    @Override
    public void onVideoAdFailedToShow(String adId, int errorCode, String message) {
    }

    @Override
    public void onVideoAdShowed(String adId) {
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            SoundManager.saveRestoringMusic();
            SoundManager.stopAllSounds();
        }
    }

    @Override
    public void onVideoAdDismissed(String adId) {
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            SoundManager.playRestoringMusic();
        }
        // Reloading here lets isRewardedVideoLoaded turn true again for the next showVideo call.
        gameManager.adsResolver.loadRewardedVideo(adId);
    }

    @Override
    public void onVideoAdRewarded(String adId, String adUnit, int amount) {
        // Only the fact of a reward is passed on; the ad id, unit and amount are not used.
        if (rewardListener != null) {
            rewardListener.didWatch(true);
        }
    }

    @Override
    public void onInitializationComplete() {
    }

    public void showCrossPromo() {
        if (gameManager.adsResolver != null) {
            if (Data.purchaicedRemoveAds()) {
                return;
            }
        }
    }

    public int getBannerHeight() {
        return gameManager.adsResolver.getHeightBannerAd();
    }

    public void loadInterstitial() {
        if (gameManager.adsResolver != null) {
            // Same gate as showInterstitial, so no fullscreen ad is fetched for remove-ads buyers
            // or on first launch.
            if (Data.purchaicedRemoveAds() || GameManager.getData().isThisFirstlaunch()) {
                return;
            }
            gameManager.adsResolver.loadFullscreenAd(AdsData.AD_FULLSCREEN_ID);
        }
    }

    /**
     * When adsResolver is null or the user is gated out, this returns without calling task, so
     * callers must continue on their own in those cases.
     */
    public void showInterstitial(IAdsCompletion task) {
        if (gameManager.adsResolver != null) {
            if (Data.purchaicedRemoveAds() || GameManager.getData().isThisFirstlaunch()) {
                return;
            }
            // The completion is stored before showing; it is called once the ad is dismissed or fails to show.
            adsCompletion = task;
            gameManager.adsResolver.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
            // The analytics event is sent as soon as the show is requested, before any show or
            // failure callback arrives.
            AnalyticsTracker.getInstance().sendDidSeeInterstitial();
        }
    }

    /**
     * The listener is stored only when the banner is actually made visible; otherwise the previous
     * one stays. hideBanner does not clear it; clearListener does.
     */
    public void showBanner(AdsListener adsListener) {
        if (!Data.purchaicedRemoveAds()) {
            if (!GameManager.getData().isThisFirstlaunch()) {
                gameManager.adsResolver.setVisibleBannerAd(true);
                this.adsListener = adsListener;
            }
        }
    }

    public void hideBanner() {
        gameManager.adsResolver.setVisibleBannerAd(false);
    }

    public void clearListener() {
        adsListener = null;
    }


    public enum UnityZone {
        free_gems_after_win,
        additional_moves,
        additional_time,
        free_life_if_not_enough,
        free_life,

    }

    /**
     * Shows the rewarded video only if it has loaded; otherwise a toast appears and rewardListener
     * is neither stored nor called.
     */
    public void showVideo(UnityZone zone, IVideoReward rewardListener) {
        zone.toString();
        if (gameManager.adsResolver.isRewardedVideoLoaded(AdsData.AD_REWARDED_VIDEO_ID)) {
            this.rewardListener = rewardListener;
            gameManager.adsResolver.showRewardedVideo(AdsData.AD_REWARDED_VIDEO_ID);
        } else {
            onVideoUnable();
        }
    }

    public void onVideoUnable() {
        gameManager.platformResolver.showToast(Language.getLocalized(Language.LocalizedString.NO_VIDEO_ALERT_MESSAGE));
    }

    public IAdsResolver getAdsResolver() {
        return gameManager.adsResolver;
    }

    /**
     * Called with true from onVideoAdRewarded, which is the only call made to it in this class.
     */
    public interface IVideoReward {
        public void didWatch(boolean viewed);
    }

    /**
     * Invoked at most once per interstitial, from either the dismissed callback or the
     * failed-to-show callback.
     */
    public interface IAdsCompletion {
        public void didWatched();
    }

    public interface AdsListener {
        void onBannerRecieved();
    }
}
