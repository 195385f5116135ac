/*
 * Base goal that watches game state; its default progress is 0 and its update does nothing, so
 * each subclass supplies both the check and the call to the ending listener.
 */
package com.jalnoza.doodlejewels.controller.game.logic;

public class GameType implements IGameObserver {

    private final GameState finalGameState;
    private IGameEnding gameEndingListener;
    /**
     * True for goals that must be met to win; the coordinator holds back a win while any such goal
     * remains.
     */
    private boolean playingOnGain = false;

    public GameType(GameState finalGameState) {
        this.finalGameState = finalGameState;
    }

    public float getCurrentProgress(GameState currentState) {return 0;}

    @Override
    public void updateWithState(GameState currentState) {

    }

    public GameState getFinalGameState() {
        return finalGameState;
    }

    public IGameEnding getGameEndingListener() {
        return gameEndingListener;
    }

    public void setGameEndingListener(IGameEnding gameEndingListener) {
        this.gameEndingListener = gameEndingListener;
    }

    public boolean isPlayingOnGain() {
        return playingOnGain;
    }

    public void setPlayingOnGain(boolean playingOnGain) {
        this.playingOnGain = playingOnGain;
    }
}
