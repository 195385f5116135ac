/*
 * Game-service callbacks written as an abstract class with empty method bodies. They cover sign-in
 * state, leaderboard scores, game start with coins, invitations, leaving a room, a peer leaving,
 * and incoming byte messages with a sender id.
 */
package com.jalnoza.doodlejewels.models.interfaces.modules;

public abstract class IGameServicesListener {
    public void signedIn(){};
    public void signedOut(){};

    public void leaderboardScore(String leaderboardID, long score){};

    public void startGame(int coins){};
    public void invitationReceived(final String inviter, final int invitationId){};
    public void invitationRemoved(final String invitationId){};

    public void acceptedInvitation(int invitationId){};

    public void onLeftRoom(){};

    public void peerLeft(int peerId){};

    public void message(final byte[] data, final int senderId){};
}
