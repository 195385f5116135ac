/*
 * Implements the game-services callback interface IGameServicesManager with empty bodies. Scores,
 * player lists, load and submit failures, sign-in changes, loaded snapshots and status codes are
 * all ignored, and no state is kept.
 */
package com.jalnoza.doodlejewels.models.resolvers;

import com.jalnoza.doodlejewels.models.interfaces.modules.IGameServicesManager;
import com.jalnoza.doodlejewels.models.objects.LeaderboardPlayer;

import java.util.List;

public class GameServicesManagerSt implements IGameServicesManager {
    @Override
    public void onLeaderboardScore(String leaderboardId, long score) {

    }

    @Override
    public void receivedTopPlayersInfo(String leaderboardId, List<LeaderboardPlayer> topPlayers) {

    }

    @Override
    public void receivedCenteredPlayersInfo(String leaderboardId, List<LeaderboardPlayer> centeredPlayers) {

    }

    @Override
    public void onFailureLoadTopScores(String leaderboardId) {

    }

    @Override
    public void onFailureLoadPlayerCenteredScores(String leaderboardId) {

    }

    @Override
    public void onSuccessSubmitScoreForInc(String leaderboardId) {

    }

    @Override
    public void onFailureSubmitScoreForInc(String leaderboardId, String problem) {

    }

    @Override
    public void signedIn() {

    }

    @Override
    public void signedOut() {

    }

    /**
     * The snapshot bytes are not read or stored, so loaded progress is not applied anywhere.
     */
    @Override
    public void onLoadedSnapshot(String snapshotName, byte[] data) {

    }

    /**
     * Every status code id is ignored. No branch depends on its value.
     */
    @Override
    public void callbackStatusCode(int id) {

    }

    /**
     * Does nothing, so no snapshot is created in response.
     */
    @Override
    public void createNewSnapshot() {

    }
}
