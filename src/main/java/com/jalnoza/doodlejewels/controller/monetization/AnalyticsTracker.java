/*
 * Turns game, purchase, ad and zone events into analytics records, nearly all of them passed
 * through sendAnalyticsEvent as an event name, a level or action label, a detail label and an
 * integer value. Level numbers are mostly rendered by formattedLevel into dash-padded labels four
 * characters wide. In the code here, sendAnalyticsEvent and sendCommerceEvent only print a line
 * when editor logging is enabled. Screen names and the premium user property go to the Firebase
 * resolver, and only when the user data is not flagged as hacked. setup must run before those
 * Firebase calls, and the sending methods catch and drop any exception of their own.
 */
package com.jalnoza.doodlejewels.controller.monetization;

import com.badlogic.gdx.utils.StringBuilder;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.logic.GameState;
import com.jalnoza.doodlejewels.controller.monetization.ABFramework.ABExperimentData;
import com.jalnoza.doodlejewels.models.configs.EditorConfig;
import com.jalnoza.doodlejewels.models.enums.EOffers;
import com.jalnoza.doodlejewels.models.interfaces.modules.IFirebaseResolver;
import com.jalnoza.doodlejewels.models.level.LevelTask;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;

public class AnalyticsTracker {
    private GameManager gameManager;
    private IFirebaseResolver firebaseResolver;
    /**
     * Value written to the solvency_type user property by sendPremiumUserType.
     */
    public static final String PREMIUM = "Premium";

    /**
     * Event names passed as the first argument to sendAnalyticsEvent; the constant names often
     * differ from their strings, so match recorded data by the string.
     */
    private interface AnalyticsEvents {
        String ANALYTICS_VERSION = "Analytics version";
        String LOSSES = "Losses";
        String RESOURCES = "Resources";
        String SPEND_BUSTERS = "Spend Busters";
        String REMAINING = "Remaining";
        String STARS = "Stars Earned";
        String EARNED_STARS = "Stars";
        String SCORE = "Score";
        String CONTINUE_PLAY = "Continued play";
        String CONTINUE_PLAY_GEMS = "Continued play Gems";
        String CONTINUE_PLAY_VIDEO = "Continued play Video";
        String UNCOMPLETED_TARGETS = "Uncompleted Targets";
        String REGENERATION = "Regeneration";
        String REGENERATION_PERCENT = "Regeneration Percent";
        String REGENERATION_RATIO = "Regeneration usage ratio";
        String RESTART_COUNT = "Replay";
        String FIRST_TRY_STARS_COUNT = "First try stars";
        String REPLAYED_LEVEL = "Replayed already completed level";
        String BOUGHT_PRODUCT = "Purchase";
        String IAP_COMPLETED = "In App Purchases";
        String INTERSTITIAL_COUNT_SEEN_BEFORE_EXIT = "Interstitial";
        String WATCHED_REWARDED_VIDEO = "Rewarded Video";
        String MORE_GAMES = "More games";
        String OFFER_CONVERSION = "Offer conversion";
        String GAME_STARTED_IN_ONE_DAY = "Counts of games in one day";
        String SESSION = "Sessions";
        String EXPERIMENT = "Experiment";
        String TEST = "Test";
        String WIN_RATE = "Win Rate";
        String WIN_RATE_IN_PERCENT = "Win Rate Percent";
        String WIN_RATE_SPECIAL = "Wins";
        String ADDITIONAL_MOVES_APPLIED = "Additional steps";
        String HEART_SPENT = "Hearts Spent";
        String WIN_RATE_USING_REGENERATION = "Wins after regeneration";
        String ROULETTE_LOT = "Roulette Lot";
        String BOUGHT_SPIN = "Roulette Bought Spin";
        String LOTTERY_LOT = "Lottery Lot";
        String EXCEPTION = "Exception";
        String CLEAN_WIN = "Clean Win";
        String RETURNED_TO_PREVIOUS_ZONE = "Returned to previous zone";
    }

    /**
     * Action labels that take the place of a level label in the second argument for events that
     * are not tied to a level.
     */
    private interface AnalyticsActions {
        String BOUGHT = "PURCHASED";
        String WATCHING = "Watched";
        String FAILDED = "Failed";
        String CANCELED = "Canceled";
        String CLICKED = "Clicked";
    }

    public static final int ANALYTICS_VERSION = 2;

    private static volatile AnalyticsTracker instance;

    private AnalyticsTracker() {

    }

    public static AnalyticsTracker getInstance() {
        AnalyticsTracker localInstance = instance;
        if (localInstance == null) {
            synchronized(AnalyticsTracker.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new AnalyticsTracker();
                }
            }
        }
        return localInstance;
    }

    /**
     * Caches the resolver from the manager. Until this runs, firebaseResolver is null, and the
     * screen and property calls fail inside their try blocks and are silently skipped.
     */
    public void setup(GameManager manager) {
        this.gameManager = manager;
        firebaseResolver = gameManager.firebaseResolver;
    }

    public void sendAnalyticsVerstion() {
    }

    public void didLoseGame(int level) {
        sendAnalyticsEvent(AnalyticsEvents.LOSSES, formattedLevel(level), "", 1);
    }

    /**
     * Sends one event per resource with the current balance as the value; each fixed detail label
     * is paired with a specific getter, e.g. "Bomb" carries getHummerCount. The getters run
     * outside any try block.
     */
    public void sendResourcesSnapshot(int level) {
        sendAnalyticsEvent(AnalyticsEvents.RESOURCES, formattedLevel(level), "Bomb", GameCurrencyManager.getInstance().getHummerCount());
        sendAnalyticsEvent(AnalyticsEvents.RESOURCES, formattedLevel(level), "Lighting", GameCurrencyManager.getInstance().getSwiperCount());
        sendAnalyticsEvent(AnalyticsEvents.RESOURCES, formattedLevel(level), "Doubles", GameCurrencyManager.getInstance().getDoublerCount());
        sendAnalyticsEvent(AnalyticsEvents.RESOURCES, formattedLevel(level), "Rockets", GameCurrencyManager.getInstance().getShakerCount());
        sendAnalyticsEvent(AnalyticsEvents.RESOURCES, formattedLevel(level), "Gems", GameCurrencyManager.getInstance().getDiamondsCount());
        sendAnalyticsEvent(AnalyticsEvents.RESOURCES, formattedLevel(level), "Lifes", GameCurrencyManager.getInstance().getHeartsCount());
    }


    /**
     * Sends the amount twice: once per level with the product as the detail, and once with the
     * product name in the level slot, which gives a record independent of the level.
     */
    public void spendProduct(String productName, int level, int count) {
        sendAnalyticsEvent(AnalyticsEvents.SPEND_BUSTERS, formattedLevel(level), "" + productName, count);
        sendAnalyticsEvent(AnalyticsEvents.SPEND_BUSTERS, productName, "", count);
    }

    public void sendRemaining(int level, int count) {
        sendAnalyticsEvent(AnalyticsEvents.REMAINING, formattedLevel(level), "", count);
    }

    /**
     * Two shapes of the same result: Stars carries the star count as the value, while Stars Earned
     * carries it as the detail label with a value of 1.
     */
    public void sendEarnedStars(int level, int starsCount) {
        sendAnalyticsEvent(AnalyticsEvents.EARNED_STARS, formattedLevel(level), "", starsCount);
        sendAnalyticsEvent(AnalyticsEvents.STARS, formattedLevel(level), "" + starsCount, 1);
    }

    public void sendScore(int level, int score) {
        sendAnalyticsEvent(AnalyticsEvents.SCORE, formattedLevel(level), "", score);
    }

    /**
     * Always sends the general event plus exactly one of the gem or video variants.
     */
    public void sendContinuedPlay(int level, boolean isGem) {
        sendAnalyticsEvent(AnalyticsEvents.CONTINUE_PLAY, formattedLevel(level), isGem ? "gems" : "video", 1);
        if (isGem) {
            sendAnalyticsEvent(AnalyticsEvents.CONTINUE_PLAY_GEMS, formattedLevel(level), "gems", 1);
        } else {
            sendAnalyticsEvent(AnalyticsEvents.CONTINUE_PLAY_VIDEO, formattedLevel(level), "video", 1);
        }
    }

    public void sendNotCompletedTargets(int level, LevelTask task, GameState state) {
        // Reports each colour target whose remaining count is above zero, with that count as the
        // value.
        for (int i = 0; i < state.getDefinedCountOfColorToDissmiss().size(); i++) {
            SpecialGameData data = state.getDefinedCountOfColorToDissmiss().get(i);
            if (data.getCount() > 0) {
                sendAnalyticsEvent(AnalyticsEvents.UNCOMPLETED_TARGETS, formattedLevel(level), data.getType().toString(), data.getCount());
            }
        }
        // The score shortfall is reported only when the task has a score target and the player
        // fell short; a task of 5000 with a score of 3200 sends 1800.
        if (task.getScore() > 0) {
            if (state.getScore() - task.getScore() < 0) {
                    sendAnalyticsEvent(AnalyticsEvents.UNCOMPLETED_TARGETS, formattedLevel(level), "score", Math.abs(state.getScore() - task.getScore()));
            }
        }
    }

    public void didUseRegeneration(int level, boolean isUsed) {
        sendAnalyticsEvent(AnalyticsEvents.REGENERATION, formattedLevel(level), isUsed ? "used" : "not used", 1);
    }

    /**
     * Counts decimal digits with a do-while, so 0 still counts as one digit, then left-pads with
     * dashes to four characters: 7 becomes "---7", 42 becomes "--42", and 12345 gets no padding.
     */
    private String formattedLevel(int level) {
        int unit = 0;
        int checkLevel = level;
        do {
            unit++;
            checkLevel = checkLevel / 10;
        } while (checkLevel > 0);

        // This is the libGDX StringBuilder imported above, not java.lang.StringBuilder.
        StringBuilder prefix = new StringBuilder();
        for (int i = 0; i < 4 - unit; i++) {
            prefix.append("-");
        }
        prefix.append(level);
        return prefix.toString();
    }

    public void sendPercentRegeneration(int level, int percent) {
        sendAnalyticsEvent(AnalyticsEvents.REGENERATION_PERCENT, formattedLevel(level), "", percent);
    }

    public void sendRegenerationUsageRation(int level, float percent, boolean unused) {
        // Records only when regeneration went unused or the percent is exactly 100. If unused is
        // true, the label is "unused" whatever the percent, and a value such as 99.5 with unused
        // false records nothing.
        if (unused || percent == 100) {
            sendAnalyticsEvent(AnalyticsEvents.REGENERATION_RATIO, formattedLevel(level), unused ? "unused" : "used", 1);
        }
    }

    public void sendContinuedPlayRefused(int level) {
    }

    public void didRestart(int level) {
        sendAnalyticsEvent(AnalyticsEvents.RESTART_COUNT, formattedLevel(level), "", 1);
    }

    public void sendFirstTryStars(int level, int stars) {
        sendAnalyticsEvent(AnalyticsEvents.FIRST_TRY_STARS_COUNT, formattedLevel(level), "", stars);
    }

    public void userReplayedAlreadyCompletedLevel(int level) {
        sendAnalyticsEvent(AnalyticsEvents.REPLAYED_LEVEL, formattedLevel(level), "", 1);
    }

    public enum WatchedVideoActions {
        AfterWin,
        AfterLoose,
        NotEnough,
        InStore
    }

    public void watchedVideo(WatchedVideoActions action) {
        // Puts the fixed Watched action where level events put a level label, with the placement
        // as the detail.
        sendAnalyticsEvent(AnalyticsEvents.WATCHED_REWARDED_VIDEO, AnalyticsActions.WATCHING, action.toString(), 1);
    }


    /**
     * The plain event is sent first. The commerce event follows only if price parses as a float; a
     * null price or one carrying a currency symbol throws inside the try and is dropped.
     */
    public void didPurchased(InAppPurchaseManager.Products product, String price) {
        sendAnalyticsEvent(AnalyticsEvents.IAP_COMPLETED, product.toString(), "", 1);
        try {
            float priceFloat = Float.parseFloat(price);
            final String category = AnalyticsEvents.IAP_COMPLETED;
            final String action = product.toString();
            final String label = "";
            final int quantity = 1;
            sendCommerceEvent(product.toString(), priceFloat, category, action, label, quantity);
        } catch (Exception e) {

        }
    }

    public void didFailPurchased() {
        // No product is known here, so the detail is always "unknown".
        sendAnalyticsEvent(AnalyticsEvents.IAP_COMPLETED, AnalyticsActions.FAILDED, "unknown", 1);
    }

    public void sendDidSeeInterstitial() {
        sendAnalyticsEvent(AnalyticsEvents.INTERSTITIAL_COUNT_SEEN_BEFORE_EXIT, AnalyticsActions.WATCHING, "", 1);
    }

    public void sendClickedMoreGames( ) {
        sendAnalyticsEvent(AnalyticsEvents.MORE_GAMES, AnalyticsActions.CLICKED, "", 1);
    }


    public void showedOffer(EOffers offer, boolean purchased) {
        // The value is 1 when the offer was bought and 0 otherwise, and the event is sent under
        // the Clicked action either way.
        sendAnalyticsEvent(AnalyticsEvents.OFFER_CONVERSION, AnalyticsActions.CLICKED, offer.toString(), purchased? 1: 0);
    }

    /**
     * Always records under Purchase, with the count as the detail and the price as the value; when
     * place is non-null, a second event appends the place name to the event name after a space.
     */
    public void sendBought(GameCurrencyManager.PurchasePlace place, String currencyType, int count, int price) {
        sendAnalyticsEvent(AnalyticsEvents.BOUGHT_PRODUCT, currencyType, "" + count, price);
        if (place != null) {
            sendAnalyticsEvent(AnalyticsEvents.BOUGHT_PRODUCT + " " + place.toString(), currencyType, "" + count, price);
        }
    }

    public void openedZone(int current, int last) {
        // current is shifted up by one before the comparison: current 3 with last 3 gives 4 > 3,
        // so the event is sent with the app version as its value, while current 2 with last 3
        // sends nothing.
        int currentNumber = current + 1;
        if (currentNumber > last ) {
            sendAnalyticsEvent(AnalyticsEvents.RETURNED_TO_PREVIOUS_ZONE, "" + currentNumber, "" + last, gameManager.getAppVersion());
        }
    }

    public static int getOverallLevelNumber(int levelNumber, int zoneNumber) {
        // Zones are numbered from 1 and hold 50 levels each here: level 7 of zone 3 gives 2 * 50 +
        // 7 = 107.
        return (zoneNumber - 1) * 50 + levelNumber;
    }

    public void sendSessionStarted(long timestamp) {
        // The timestamp is cast to int, which keeps only its low 32 bits, and is then padded like
        // a level number.
        sendAnalyticsEvent(AnalyticsEvents.SESSION, formattedLevel((int) timestamp), "", 1);
    }

    public void sendExperiment(ABExperimentData data) {
        // The title goes in the level slot and the chosen option in the detail, with a value of 0.
        sendAnalyticsEvent(AnalyticsEvents.EXPERIMENT, data.getTitle(), data.getOption(), 0);
    }

    public void sendTestUser() {
        sendAnalyticsEvent(AnalyticsEvents.TEST, "test", "", 0);
    }
    /**
     * Sets the user property only when the data is not flagged as hacked; any exception, including
     * one from a resolver not yet set up, is ignored.
     */
    public void sendPremiumUserType() {
        try {
            if (!GameManager.getData().isHacked()) {
                firebaseResolver.setUserProperty("solvency_type", PREMIUM);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Sends three records per attempt: Win Rate labelled Win or Lose, Wins only on a win, and Win
     * Rate Percent with a value of 1 for a win and 0 for a loss.
     */
    public void sendLevelOutcome(int level, boolean win) {
        sendAnalyticsEvent(AnalyticsEvents.WIN_RATE, formattedLevel(level), win ? "Win" : "Lose", 1);
        if (win) {
            sendAnalyticsEvent(AnalyticsEvents.WIN_RATE_SPECIAL, formattedLevel(level),"Win", 1);
        }
        sendAnalyticsEvent(AnalyticsEvents.WIN_RATE_IN_PERCENT, formattedLevel(level), "wins / attempts", win ? 1 : 0);
    }

    public void sendAdditionalTimeSteps(int level) {
        sendAnalyticsEvent(AnalyticsEvents.ADDITIONAL_MOVES_APPLIED, formattedLevel(level), "", 1);
    }

    /**
     * Central sink for the event methods: prints one line when editor logs are enabled, and
     * catches any exception from the data or config lookups so callers carry on.
     */
    public void sendAnalyticsEvent(String event, String level, String detailedEvent, int count) {
        try {
            GameManager.getData().isHacked();
            if (EditorConfig.getInstance().isLogsEnabled()) {
                System.out.println("analytics " + event + " " + level + " " + detailedEvent + " " + count);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Prints only the product id and price when logging is enabled; exceptions are dropped, as in
     * sendAnalyticsEvent.
     */
    public void sendCommerceEvent(String productId, float price, String category, String action, String label, int quantity) {
        try {
            GameManager.getData().isHacked();
            if (EditorConfig.getInstance().isLogsEnabled()) {
                System.out.println("Commerce analytics " + productId + " " + price);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The screen name is joined with the padded level, so screen "Game" at level 7 gives "Game
     * ---7"; the same text is printed when logging is on.
     */
    public void sendScreenWithLevel(String screenName, int level) {
        try {
            if (!GameManager.getData().isHacked()) {
                firebaseResolver.setCurrentScreen(screenName + " " + formattedLevel(level));
            }
            if (EditorConfig.getInstance().isLogsEnabled()) {
                System.out.println("analytics " + screenName + " " + formattedLevel(level));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same flow as sendScreenWithLevel, using the bare screen name.
     */
    public void sendScreen(String screenName) {
        try {
            if (!GameManager.getData().isHacked()){
                firebaseResolver.setCurrentScreen(screenName);
            }
            if (EditorConfig.getInstance().isLogsEnabled()) {
                System.out.println("analytics " + screenName);
            }
        } catch (Exception e) {

        }
    }

    public void sendWinAfterRegeneration(int level) {
        sendAnalyticsEvent(AnalyticsEvents.WIN_RATE_USING_REGENERATION, "" + formattedLevel(level), "", 1);
    }

    public void sendHeartsSpent(int level) {
        sendAnalyticsEvent(AnalyticsEvents.HEART_SPENT, ""+formattedLevel(level), "", 1);
    }

    public void sendException(String detailedException) {
        sendAnalyticsEvent(AnalyticsEvents.EXCEPTION, detailedException, "", 1);
    }

    public void sendCleanWin(int level) {
        sendAnalyticsEvent(AnalyticsEvents.CLEAN_WIN, "" + formattedLevel(level), "", 1);
    }

    public void sendBoughtSpin(boolean paidWithMoney) {
        sendAnalyticsEvent(AnalyticsEvents.BOUGHT_SPIN, paidWithMoney? "bought": "not enough gems" , "", 1);
    }

    /**
     * The name and number are joined with a space into the level slot; sendLotteryLot does the
     * same under its own event.
     */
    public void sendRouletteLot(String lotName, int number) {
        sendAnalyticsEvent(AnalyticsEvents.ROULETTE_LOT, lotName + " " + number, "", 1);
    }

    public void sendLotteryLot(String lotName, int number) {
        sendAnalyticsEvent(AnalyticsEvents.LOTTERY_LOT, lotName + " " + number, "", 1);
    }
}
