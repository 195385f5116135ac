/*
 * Implements the games-service resolver interface with methods that do nothing, covering scores,
 * achievements, sign-in, saved games and multiplayer messaging. Every query method returns a fixed
 * default: isSignedIn is always false and getCountPlayers is always 0, so callers see a signed-out
 * state with no players.
 */
package com.jalnoza.doodlejewels.models.resolvers;

import com.jalnoza.doodlejewels.models.interfaces.modules.IGoogleManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IGoogleResolver;

public class GoogleResolver implements IGoogleResolver {


    /**
     * Neither incServerScore nor setServerScore keeps or sends the table or score passed in.
     */
    @Override
    public void incServerScore(String tblScore, String vTypeScore) {

    }

    @Override
    public void setServerScore(String tblScore, int vTypeScore, int score) {

    }

    @Override
    public void getServerScore() {

    }

    @Override
    public void signIn() {

    }

    @Override
    public void signOut() {

    }

    /**
     * Always false, so any caller that checks sign-in before showing leaderboards or achievements
     * takes its signed-out path.
     */
    @Override
    public boolean isSignedIn() {
        return false;
    }

    @Override
    public void showLeaderboards() {

    }

    @Override
    public void showAchievements() {

    }

    @Override
    public void incScore(String achievementId) {

    }

    @Override
    public void unlockAchievement(final String achievementId) {

    }

    @Override
    public void submitScore(final String leaderboardId, final long score) {

    }

    @Override
    public void getScore(String leaderboardId) {

    }

    /**
     * The manager is not stored, so no score, save or multiplayer callbacks are ever delivered to
     * it.
     */
    @Override
    public void setGoogleManager(IGoogleManager googleManager) {

    }

    /**
     * saveGame and loadGame ignore the file name and data, so nothing is written or read back.
     */
    @Override
    public void saveGame(String nameFile, String data) {

    }

    @Override
    public void loadGame(String nameFile) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void acceptInvitation() {

    }

    @Override
    public void getInvitation() {

    }

    @Override
    public void setMode(int mode) {

    }

    @Override
    public void quickGame(long extraParam) {

    }

    @Override
    public void quickGame(int minPlayer, int maxPlayer, long extraParam) {

    }

    @Override
    public void invitePlayers() {

    }

    @Override
    public void showInvitations() {

    }

    @Override
    public void onActivityResult(Object... data) {

    }

    @Override
    public void leaveGame() {

    }

    @Override
    public void sendReliableMessage(String message) {

    }

    @Override
    public void sendUnreliableMessage(String message) {

    }

    @Override
    public void sendUnreliableMessage(String message, int clientId) {

    }

    @Override
    public int getCountPlayers() {
        // Always 0 regardless of any quickGame or invitation calls, since no room state is
        // tracked.
        return 0;
    }

}
