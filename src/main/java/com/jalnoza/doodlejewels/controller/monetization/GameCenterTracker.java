/*
 * Keeps one shared object that forwards sign-in, achievements and leaderboard scores to the game
 * services resolver taken from GameManager. setup must run first, and among the methods that use
 * the resolver, only submitScore checks it for null. Opening a zone maps the next zone number to
 * an achievement, every unlock plays a sound first, and the score sent is the total over all
 * levels read from DBPreferences.
 */
package com.jalnoza.doodlejewels.controller.monetization;

import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.DBPreferences;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.scenes.levels.Zone;
import com.jalnoza.doodlejewels.models.enums.AchievementType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.modules.IGameServicesResolver;

public class GameCenterTracker {

    /**
     * toString is overridden to return the leaderboard id that submitScore passes on, rather than
     * the constant name.
     */
    public enum LeaderBoardType {
        BEST_PLAYERS;

        public String toString() {
            String result = "";
            switch (this) {
                // default shares the BEST_PLAYERS branch, so every constant yields this id.
                default:
                case BEST_PLAYERS:
                    result = "YOUR_LEADERBOARD_ID";
                    break;
            }
            return result;
        }
    }

    public void setup(GameManager manager) {
        this.manager = manager;
        gameTracker = manager.gameServicesResolver;
    }

    private int currentScore = 0;

    private GameManager manager;
    private IGameServicesResolver gameTracker;

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile GameCenterTracker instance;

    public void loadLeaderboards() {

    }
    public void loadAchievements() {

    }

    public void resetAchievements() {
    }

    public void sendCurrentScore() {
        // Reads the total of all level scores at call time and submits it to the single
        // leaderboard.
        long score = DBPreferences.getAllLevelsScore();
        submitScore(LeaderBoardType.BEST_PLAYERS, score);
    }


    public void didOpenedZone(int zoneNumber) {
        // The argument is shifted up by one before the lookup, so 0 looks up zone 1; a zone
        // without a case below unlocks nothing.
        Zone zone = Zone.getZoneWithNumber(zoneNumber + 1);
        switch (zone) {
            case WOOD:
                unlockAchievement(AchievementType.WOOD_ZONE);
                break;
            case BAROCCO:
                unlockAchievement(AchievementType.BAROCCO_ZONE);
                break;
            case CANDY:
                unlockAchievement(AchievementType.CANDY_ZONE);
                break;
            case LAS_VEGAS:
                unlockAchievement(AchievementType.LAS_VEGAS_ZONE);
                break;
            case PAPER:
                unlockAchievement(AchievementType.PAPER_ZONE);
                break;
            case STONE:
                unlockAchievement(AchievementType.SPACE_ZONE);
                break;
            case TECHNO:
                unlockAchievement(AchievementType.TECHNO_ZONE);
                break;
            case SPACE:
                unlockAchievement(AchievementType.SPACE_ZONE);
                break;
            case UFO:
                unlockAchievement(AchievementType.UFO_ZONE);
                break;
        }
    }

    public void login() {
        gameTracker.signIn();
    }

    public void signOut() {
        gameTracker.signOut();
    }

    public void unlockAchievement(AchievementType achievement) {
        // The sound plays on every call, before the resolver is asked to unlock, with no check of
        // whether the achievement is already unlocked.
        SoundManager.play(SoundName.OPENED_LOTTERY);
        gameTracker.unlockAchievement(achievement.toString());
    }

    public void showAchievementsView() {
        gameTracker.showAchievements();
    }

    public void showLeaderboardsView() {
        gameTracker.showAllLeaderboards();
    }

    public boolean isSignedIn() {
        return gameTracker.isSignedIn();
    }

    public void submitScore(LeaderBoardType leaderboard, long score) {
        // Does nothing when setup has not run or the manager had no resolver.
        if (gameTracker != null) {
            gameTracker.submitScore(leaderboard.toString(), score);
        }
    }

    public static GameCenterTracker getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists, and the field
        // is re-read inside it so two threads cannot each create one.
        GameCenterTracker localInstance = instance;
        if (localInstance == null) {
            synchronized(GameCenterTracker.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new GameCenterTracker();
                }
            }
        }
        return localInstance;
    }
}
