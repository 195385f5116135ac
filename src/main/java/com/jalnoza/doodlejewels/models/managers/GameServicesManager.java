/*
 * Relays game-services events to one optional listener that the game registers through
 * setGameServicesListener. Only signedIn, signedOut and onLeaderboardScore pass anything on; the
 * other callbacks take their arguments and return without acting. The GameManager is stored at
 * construction and is not read by any method here.
 */
package com.jalnoza.doodlejewels.models.managers;

import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IGameServicesListener;
import com.jalnoza.doodlejewels.models.interfaces.modules.IGameServicesManager;
import com.jalnoza.doodlejewels.models.objects.LeaderboardPlayer;

import java.util.List;

public class GameServicesManager implements IGameServicesManager {

    private GameManager gm;
    /**
     * Stays null until setGameServicesListener is called, and each relay checks it, so events that
     * arrive before registration are dropped without error.
     */
    private IGameServicesListener listener = null;

    public GameServicesManager(GameManager gm) {
        this.gm = gm;
    }

    public void createNewSnapshot() {

    }

    public void signedIn() {
        if(listener != null) {
            listener.signedIn();
        }
    }

    public void signedOut() {
        if(listener != null) {
            listener.signedOut();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns all forwarding off again.
     */
    public void setGameServicesListener(IGameServicesListener listener) {
        this.listener = listener;
    }

    public void receivedTopPlayersInfo(String leaderboardID,List<LeaderboardPlayer> players) {

    }

    public void receivedCenteredPlayersInfo(String leaderboardID,List<LeaderboardPlayer> players) {

    }

    public void callbackStatusCode(int code) {

    }

    public void onSuccessSubmitScoreForInc(String id) {

    }

    public void onFailureSubmitScoreForInc(String id,String code) {

    }

    public void onFailureLoadTopScores(String id) {

    }

    public void onFailureLoadPlayerCenteredScores(String id) {

    }

    /**
     * The leaderboard id and score are passed through unchanged to the listener's
     * leaderboardScore.
     */
    public void onLeaderboardScore(String id, long score) {
        if(listener != null) {
            listener.leaderboardScore(id, score);
        }
    }

    public void onLoadedSnapshot(String id, byte[] save) {

    }
}
