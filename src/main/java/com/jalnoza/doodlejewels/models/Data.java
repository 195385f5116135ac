/*
 * Persists game state in a libGDX Preferences store named "pref". The constructor resets the sound
 * flags to defaults, then loadData copies stored values into fields. Several of those fields are
 * static, so every Data instance and every static getter shares them. Most setters write a key and
 * flush at once. A few only write, and stay unsaved until a later flush. onStart and onResume
 * count sessions: they compare the current time with a stored session start, and bump
 * SessionNumber after a gap of more than 20 minutes.
 */
package com.jalnoza.doodlejewels.models;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.TimeUtils;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.AdsTraker;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.monetization.InAppPurchaseManager;
import com.jalnoza.doodlejewels.controller.monetization.SellingsTracker;
import com.jalnoza.doodlejewels.models.enums.EOffers;
import com.jalnoza.doodlejewels.models.enums.SceneName;

import java.util.Calendar;
import java.util.HashMap;

public class Data {

    /**
     * 1,200,000 ms = 20 * 60 * 1000. onStart and onResume treat a larger gap since the stored
     * session start as a new session.
     */
    public static final long SESSION_DURATION_IN_MILLSEC = 1_200_000; // 20 minutes
    private Preferences pref;
    public static boolean isHintsEnabled;
    /**
     * Holds a SceneName ordinal. firstSceneName() indexes SceneName.values() with it, so
     * reordering the enum maps stored values to other scenes.
     */
    private static int firstSceneName;
    private static int lastZoneNumber;
    /**
     * Suffix for the keys of saved scroll positions, built in the scroll save and load methods.
     */
    private static final String SCROLL = "Scroll";

    private long lastTimeExit;
    /**
     * Replaced by a new empty map each time a Data is constructed. It stays null until then.
     */
    private static HashMap<String, String> inAppPrices;

    public static PlatformValue CUR_PLATFORM = PlatformValue.ANDROID;
    private static boolean ratedUs = false;
    private static boolean purchasedRemoveAds = false;
    private long sessionId = 0;
    private boolean adsEnabled = false;
    private boolean isFirstLaunch;
    /**
     * Loaded from the Hack key in onStart and set in saveHack. It is static, so every instance
     * sees the same value.
     */
    private static boolean isHacked = false;

    /**
     * Each constant's toString() is used as its preference key, so renaming a constant loses the
     * value stored under the old name.
     */
    public enum DataKeys {
        Hearts, Diamonds, TimeToLifeRegeneration, LastTimeExit, LastDateShowLottery, LastTimeShowLottery, TotalScore, CURRENT_LOTTERY, ReadElapsedTimeFromBoot,
        LastCompletedLevel, FirstLaunchDate, SessionStartTimeStamp, SessionNumber, BestOfferStarted, FirstRateGemsRecieved, PremiumUser,
        Hack, UnlockedZoneAfterUpdate, CURRENT_ROULETTE, LastPurchaseDateOfRoueltte, UsedFreeRoulette
    }

    public enum PlatformValue {
        ANDROID, IOS
    }

    public static int getLastZoneNumber() {
        return lastZoneNumber;
    }

    public static HashMap<String, String> getInAppPrices() {
        return inAppPrices;
    }

    public static boolean purchaicedRemoveAds() {
        return purchasedRemoveAds;
    }

    public static boolean ratedUs() {
        return ratedUs;
    }

    public static SceneName firstSceneName() {
        // A stored ordinal outside the range of SceneName.values() throws
        // ArrayIndexOutOfBoundsException.
        return SceneName.values()[firstSceneName];
    }

    /**
     * resetData needs no preferences and runs first. pref must be assigned before loadData, which
     * reads every value from it.
     */
    public Data() {
        resetData();
        pref = Gdx.app.getPreferences("pref");
        loadData();
    }

    public void resetData() {
        SoundManager.isSoundOn = true;
        SoundManager.isMusicOn = true;
        SoundManager.isVibroOn = false;
    }

    public boolean bonusesInLotteryEnabled() {
        return pref.getBoolean("bonusesInLottery", false);
    }

    public void saveHints() {
        pref.putBoolean("Hints", isHintsEnabled);
        pref.flush();
    }

    /**
     * When a key is absent these defaults apply: sound and music on, vibration off, hints on,
     * first launch true, zone 1, scene ordinal 0, session 0.
     */
    private void loadData() {
        inAppPrices = new HashMap<>();
        SoundManager.isSoundOn = pref.getBoolean("isSoundOn", true);
        SoundManager.isMusicOn = pref.getBoolean("isMusicOn", true);
        SoundManager.isVibroOn = pref.getBoolean("isVibroOn", false);
        isHintsEnabled = pref.getBoolean("Hints", true);
        isFirstLaunch = pref.getBoolean("isFirstLaunch", true);
        ratedUs = pref.getBoolean("ratedUs", false);
        purchasedRemoveAds = pref.getBoolean("removedAds", false);
        lastTimeExit = pref.getLong(DataKeys.LastTimeExit.toString(), 0);
        firstSceneName = pref.getInteger("firstSceneName", 0);
        lastZoneNumber = pref.getInteger("LastZoneNumber", 1);
        adsEnabled = pref.getBoolean("AdsEnabled", false);
        sessionId = pref.getLong(DataKeys.SessionNumber.toString(), 0);
    }

    /**
     * Only the stored key changes. The static purchasedRemoveAds flag keeps its value until
     * loadData runs again. didPurchaseRemoveAds updates both.
     */
    public void purchasedRemoveAds() {
        pref.putBoolean("removedAds", true);
        pref.flush();
    }

    public void didRateUs() {
        pref.putBoolean("ratedUs", true);
        pref.flush();
        ratedUs = true;
    }

    public void saveLotteryData() {
        pref.putLong(DataKeys.LastTimeShowLottery.toString(), TimeUtils.millis());
        pref.flush();
    }

    /**
     * Persists only the three SoundManager flags. Other settings have their own save methods.
     */
    public void saveData() {
        pref.putBoolean("isSoundOn", SoundManager.isSoundOn);
        pref.putBoolean("isMusicOn", SoundManager.isMusicOn);
        pref.putBoolean("isVibroOn", SoundManager.isVibroOn);
        pref.flush();
    }

    /**
     * The parameter lastZoneNumber shadows the static field. Only the stored LastZoneNumber
     * changes, so getLastZoneNumber() returns the old value until the next load.
     */
    public void saveSceneName(SceneName sceneName, int lastZoneNumber) {
        firstSceneName = sceneName.ordinal();
        pref.putInteger("firstSceneName", firstSceneName);
        pref.putInteger("LastZoneNumber", lastZoneNumber);
        pref.flush();
    }

    public void saveScrollPositionForScene(SceneName sceneName, String scrollName, float position) {
        // The key is the scene's toString(), then scrollName, then "Scroll". Different scrollName
        // values keep separate positions for one scene.
        pref.putFloat(sceneName.toString() + scrollName + SCROLL, position);
        pref.flush();
    }

    public float getScrollPositionForScene(SceneName sceneName, String scrollName) {
        return pref.getFloat(sceneName.toString() + scrollName + SCROLL, 0);
    }

    public void updateLottery(long createTime) {
        pref.putLong(DataKeys.CURRENT_LOTTERY.toString(), createTime);
        pref.flush();
    }

    public long getCurrentLottery() {
        return pref.getLong(DataKeys.CURRENT_LOTTERY.toString(), 0);
    }

    /**
     * Clears the first-launch flag and gives 5 hearts, both in storage and in GameCurrencyManager.
     * It also stamps FirstLaunchDate with the current time.
     */
    public void saveFirstLaunch() {
        pref.putBoolean("isFirstLaunch", false);
        pref.putInteger(DataKeys.Hearts.toString(), 5);
        pref.putLong(DataKeys.FirstLaunchDate.toString(), Calendar.getInstance().getTimeInMillis());
        GameCurrencyManager.getInstance().setHeartsCount(5);
        pref.flush();
    }

    public boolean isThisFirstlaunch() {
        // True only when the stored flag still says first launch and SellingsTracker reports
        // session 0.
        return isFirstLaunch && SellingsTracker.getInstance().getCurrentSession() == 0;
    }

    /**
     * Overloaded on int and long. An int argument selects this version, and the value must be read
     * back with getInteger, not getLong.
     */
    public void saveCountForKey(String key, int count) {
        pref.putInteger(key, count);
        pref.flush();
    }

    public void saveCountForKey(String key, long count) {
        pref.putLong(key, count);
        pref.flush();
    }

    public void init(GameCurrencyManager currencyManager) {
        // Missing keys give 0 diamonds and 5 hearts. Each booster count is keyed by its ETouchMode
        // constant name and defaults to 0.
        currencyManager.setDiamondsCount(pref.getInteger(DataKeys.Diamonds.toString(), 0));
        currencyManager.setHeartsCount(pref.getInteger(DataKeys.Hearts.toString(), 5));
        currencyManager.setHummerCount(pref.getInteger(TouchHandler.ETouchMode.BHummer.toString(), 0));
        currencyManager.setDoublerCount(pref.getInteger(TouchHandler.ETouchMode.BDoubler.toString(), 0));
        currencyManager.setSwiperCount(pref.getInteger(TouchHandler.ETouchMode.BSwiper.toString(), 0));
        currencyManager.setShakerCount(pref.getInteger(TouchHandler.ETouchMode.BShaking.toString(), 0));
    }

    public int getCurrentLastCompletedLevel() {
        return pref.getInteger(DataKeys.LastCompletedLevel.toString(), 0);
    }

    public void completeLevel(int level) {
        // The stored level only grows. Completing level 3 after level 5 is stored leaves 5.
        if (getCurrentLastCompletedLevel() < level) {
            pref.putInteger(DataKeys.LastCompletedLevel.toString(), level);
            pref.flush();
        }
    }

    public int getTimeToNextLive() {
        // Returns 1799 when nothing has been stored under TimeToLifeRegeneration.
        return pref.getInteger(DataKeys.TimeToLifeRegeneration.toString(), 1799);
    }

    public long getLastTimeExit() {
        return lastTimeExit;
    }

    public void saveLastTimeExit() {
        lastTimeExit = TimeUtils.millis();
        pref.putLong(DataKeys.LastTimeExit.toString(), lastTimeExit);
        pref.flush();
    }

    public void saveUnlockedZone(int zoneNumber, boolean isUnlocked) {
        // For zone 4 the key is "UNLOCKED_ZONE_4". isUnlockedZone reads it with false as the
        // default.
        pref.putBoolean("UNLOCKED_ZONE_" + zoneNumber, isUnlocked);
        pref.flush();
    }

    public void saveUnlockedZone(int zoneNumber) {
        saveUnlockedZone(zoneNumber, true);
    }

    public boolean isUnlockedZone(int zoneNumber) {
        return pref.getBoolean("UNLOCKED_ZONE_" + zoneNumber, false);
    }

    public int getTotalScore() {
        return pref.getInteger(DataKeys.TotalScore.toString(), 0);
    }

    public void saveScore(int score) {
        pref.putInteger(DataKeys.TotalScore.toString(), score);
        pref.flush();
    }

    public void savePremiumPurchase(InAppPurchaseManager.Products product) {
        // No flush here. The value reaches storage only on a later flush, for example saveAll.
        pref.putBoolean(product.toString(), true);
    }

    public boolean isPurchased(InAppPurchaseManager.Products product) {
        return pref.getBoolean(product.toString(), false);
    }

    /**
     * Uses the current time as the default for the stored session start. If the read equals the
     * current time, the key was absent, so the time is stored and the session number is not
     * bumped. Otherwise a start at 10:00 and a call at 10:25 give 1,500,000 > 1,200,000, which
     * resets the start and increments the session. Math.abs also counts a clock moved backwards as
     * a gap.
     */
    public void onStart() {
        Calendar calendar = Calendar.getInstance();
        long currentTImeStamp = calendar.getTimeInMillis();

        long firstLusnchDate = pref.getLong(DataKeys.SessionStartTimeStamp.toString(), currentTImeStamp);
        if (firstLusnchDate == currentTImeStamp) {
            pref.putLong(DataKeys.SessionStartTimeStamp.toString(), firstLusnchDate);
            pref.flush();
        } else {
            long diff = Math.abs(currentTImeStamp - firstLusnchDate);
            if (diff > SESSION_DURATION_IN_MILLSEC) {
                pref.putLong(DataKeys.SessionStartTimeStamp.toString(), currentTImeStamp);
                incSessionId();
                pref.flush();
            }
        }

        // Refreshes the shared isHacked flag from storage on every start.
        isHacked = pref.getBoolean(DataKeys.Hack.toString(), false);
    }

    /**
     * Has no branch for an absent key. The default then equals the current time, diff is 0, and
     * nothing is written.
     */
    public void onResume() {
        Calendar calendar = Calendar.getInstance();
        long currentTImeStamp = calendar.getTimeInMillis();

        long firstLusnchDate = pref.getLong(DataKeys.SessionStartTimeStamp.toString(), currentTImeStamp);
        long diff = Math.abs(currentTImeStamp - firstLusnchDate);

        if (diff > SESSION_DURATION_IN_MILLSEC) {
            pref.putLong(DataKeys.SessionStartTimeStamp.toString(), currentTImeStamp);
            pref.flush();
            incSessionId();
        }
    }

    private void incSessionId() {
        // Reads the stored counter, not the field, adds 1, and saves it. The field and storage
        // then match: a stored 7 becomes 8 in both.
        sessionId = pref.getLong(DataKeys.SessionNumber.toString(), 0) + 1;
        pref.putLong(DataKeys.SessionNumber.toString(), sessionId);
        pref.flush();
    }

    public long getSessionId() {
        return sessionId;
    }

    public void bestOfferStarted() {
        Calendar calendar = Calendar.getInstance();
        long currentTImeStamp = calendar.getTimeInMillis();

        pref.putLong(DataKeys.BestOfferStarted.toString(), currentTImeStamp);
        pref.flush();
    }

    /**
     * -1 means no offer has started. When the key is absent, -1 is written back and returned.
     */
    public long getBestOfferStartTimestamp() {
        long bestOfferTs = pref.getLong(DataKeys.BestOfferStarted.toString(), -1);

        if (bestOfferTs == -1) {
            pref.putLong(DataKeys.BestOfferStarted.toString(), bestOfferTs);
            pref.flush();
        }

        return bestOfferTs;
    }

    public void savePremiumUser() {
        pref.putBoolean(DataKeys.PremiumUser.toString(), true);
        pref.flush();
    }

    public boolean isPremiumUser() {
        return pref.getBoolean(DataKeys.PremiumUser.toString(), false);
    }

    /**
     * Puts back the -1 "not started" value that getBestOfferStartTimestamp checks.
     */
    public void defValueForBestOfferTimestamp() {
        pref.putLong(DataKeys.BestOfferStarted.toString(), -1);
        pref.flush();
    }

    public void didPurchaseRemoveAds() {
        // Closes the native ad through AdsTraker before recording the purchase in both the static
        // flag and storage.
        AdsTraker.getInstance().getAdsResolver().closeNativeAd();
        purchasedRemoveAds = true;
        pref.putBoolean("removedAds", true);
        pref.flush();
    }

    public boolean didRecieveFirstRateGems() {
        return pref.getBoolean(DataKeys.FirstRateGemsRecieved.toString(), false);
    }

    public void saveRecieveFirstRateGems() {
        pref.putBoolean(DataKeys.FirstRateGemsRecieved.toString(), true);
        pref.flush();
    }

    public void blockOfferFor(EOffers offer, long blockTime) {
        Calendar calendar = Calendar.getInstance();
        long currentTImeStamp = calendar.getTimeInMillis();

        // Stores an expiry time, not a duration. A blockTime of 3,600,000 keeps the offer blocked
        // for one hour from now.
        long offerTimestamp = currentTImeStamp + blockTime;

        pref.putLong(offer.toString(), offerTimestamp);
        pref.flush();
    }

    public boolean isBlocked(EOffers offer) {
        Calendar calendar = Calendar.getInstance();
        long currentTImeStamp = calendar.getTimeInMillis();

        // An absent key defaults to the current time and is stored. Since now < now is false, an
        // offer with no record is not blocked.
        long offerTimestamp = pref.getLong(offer.toString(), currentTImeStamp);
        if (offerTimestamp == currentTImeStamp) {
            pref.putLong(offer.toString(), currentTImeStamp);
            pref.flush();
        }

        return currentTImeStamp < offerTimestamp;
    }

    /**
     * Removes every key, including purchases and sound settings. Static fields keep their values
     * until loadData runs again.
     */
    public void clear() {
        pref.clear();
        pref.flush();
    }

    public void savePriceForSku(String sku, String price) {
        // No flush here either. Prices persist only on a later flush such as saveAll.
        pref.putString(sku, price);
    }

    public String getPriceFor(String sku) {
        return pref.getString(sku, "");
    }

    public void saveAll() {
        pref.flush();
    }

    public boolean isHacked() {
        return isHacked;
    }

    public void saveHack() {
        pref.putBoolean(DataKeys.Hack.toString(), true);
        isHacked = true;
        pref.flush();
    }

    public boolean isUnlockedLastAvailableZoneAfterUpdate() {
        return false;
    }

    public boolean isUnlockedLastAvailableZoneAfterUpdate(int zoneNumber) {
        // The key is "UnlockedZoneAfterUpdate" plus the zone number. It defaults to true until
        // saveUnlockedZoneAfterUpdate writes false for that zone.
        return pref.getBoolean(DataKeys.UnlockedZoneAfterUpdate.toString() + zoneNumber, true);
    }

    public void saveUnlockedZoneAfterUpdate(int zoneNumber) {
        pref.putBoolean(DataKeys.UnlockedZoneAfterUpdate.toString() + zoneNumber, false);
        pref.flush();
    }

    public long getCurrentRoulette() {
        return pref.getLong(DataKeys.CURRENT_ROULETTE.toString(), 0);
    }

    public void updateRoulette(long newTimeStamp) {
        pref.putLong(DataKeys.CURRENT_ROULETTE.toString(), newTimeStamp);
        pref.flush();
    }

    public void didUsePurchasedRouletteSpin() {
        // The LastPurchaseDateOfRoueltte key holds a boolean: true after didPurchaseRouletteSpin,
        // false after a purchased spin is used.
        pref.putBoolean(DataKeys.LastPurchaseDateOfRoueltte.toString(), false);
        pref.flush();
    }

    public void didPurchaseRouletteSpin() {
        pref.putBoolean(DataKeys.LastPurchaseDateOfRoueltte.toString(), true);
        pref.flush();
    }

    public boolean hasPurchasedRoulette() {
        return pref.getBoolean(DataKeys.LastPurchaseDateOfRoueltte.toString(), false);
    }

    public boolean hasFreeRoulette() {
        // Defaults to true, so a free spin is reported available until didUseFreeRoulette stores
        // false.
        return pref.getBoolean(DataKeys.UsedFreeRoulette.toString(), true);
    }

    public void didUseFreeRoulette() {
        pref.putBoolean(DataKeys.UsedFreeRoulette.toString(), false);
        pref.flush();
    }

    public boolean isFirstPurchaise() { return true; }

    public void didFirstPurchaice() {}

    public HashMap<String, Integer> getBonusesCounts() {
        return null;
    }

    public int getTotalCountOfUsedPanelBonuses() {
        return 0;
    }

    public int getTotalUsedBonusesCount() {
        return 0;
    }

    public void saveTotalCountOfPanelBonuses() {}

    public void setFirstLaunch(boolean isFirstLaunchTemp) {
        // Changes only the in-memory flag. Storage keeps isFirstLaunch until saveFirstLaunch
        // writes false.
        isFirstLaunch = isFirstLaunchTemp;
    }

    public void gameStarted() {

    }
}
