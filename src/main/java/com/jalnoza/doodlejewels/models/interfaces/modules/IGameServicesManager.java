/*
 * Receiver for game-service results, set through IGameServicesResolver.setGameServicesManager. It
 * reports sign-in changes and score increment outcomes. It delivers top and player-centered
 * leaderboard pages as LeaderboardPlayer lists, and single scores. It also covers snapshot loads,
 * a request to create a snapshot, and a status code. Each failure callback carries a source
 * string.
 */
package com.jalnoza.doodlejewels.models.interfaces.modules;

import com.jalnoza.doodlejewels.models.objects.LeaderboardPlayer;

import java.util.List;

public interface IGameServicesManager{
    void signedIn();
    void signedOut();
    void onSuccessSubmitScoreForInc(String leaderboard);
    void onFailureSubmitScoreForInc(String leaderboard, String source);

    void receivedTopPlayersInfo(final String leaderboard, List<LeaderboardPlayer> leaderboardPlayers);
    void onFailureLoadTopScores(String source);

    void receivedCenteredPlayersInfo(String leaderboard, List<LeaderboardPlayer> leaderboardPlayers);
    void onFailureLoadPlayerCenteredScores(final String source);

    void onLeaderboardScore(String leaderboard, long score);

    void onLoadedSnapshot(String data, byte[] bytes);
    void createNewSnapshot();

    void callbackStatusCode(int code);
}
