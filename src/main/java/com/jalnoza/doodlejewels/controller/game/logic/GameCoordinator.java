/*
 * Combines several goal objects into one outcome for a single outer listener. Each goal added gets
 * the coordinator as its ending listener, every state update goes out to all goals, and goals
 * report back here. A loss ends the game at once, but a win is passed on only when no remaining
 * goal is still a gain goal.
 */
package com.jalnoza.doodlejewels.controller.game.logic;

import java.util.ArrayList;

public class GameCoordinator implements IGameObserver, IGameEnding {

    private IGameEnding listener;
    private ArrayList<GameType> gameTypes = new ArrayList<>();

    public GameCoordinator() {

    }

    public GameCoordinator addGameType(GameType gameType) {
        gameType.setGameEndingListener(this);
        this.gameTypes.add(gameType);
        return this;
    }

    @Override
    public void didLoseGame(GameType gameType) {
        // Any single lost goal ends the whole game, so the outer listener is told at once, with
        // null rather than the goal that lost.
        gameTypes.remove(gameType);
        listener.didLoseGame(null);
    }

    @Override
    public void didWinGame(GameType gameType) {
        // The finished goal is dropped first so the scan below sees only unmet goals; e.g. with a
        // score and a colour goal, reaching the score leaves the colour goal, and the method
        // returns early.
        gameTypes.remove(gameType);

        for (GameType gameType1: gameTypes) {
            if (gameType1.isPlayingOnGain()) {
                return;
            }
        }
        listener.didWinGame(null);
    }

    @Override
    public void updateWithState(GameState state) {
        // An indexed loop, not for-each, because a goal's callback can remove it from this list
        // mid-loop, and a for-each iterator would then throw ConcurrentModificationException.
        for (int i = 0; i < gameTypes.size(); ++ i) {
            GameType gameType = gameTypes.get(i);
            gameType.updateWithState(state);
        }
    }

    @Override
    public float getCurrentProgress(GameState state) {
        return 0;
    }

    public void setListener(IGameEnding listener) {
        this.listener = listener;
    }

    public void setGameTypes(ArrayList<GameType> gameTypes) {
        for (GameType gameType : gameTypes) {
            gameType.setGameEndingListener(this);
        }
        // Keeps the given list itself as the live goal list, after wiring each goal to report
        // here.
        this.gameTypes = gameTypes;
    }

    public void clearAllGameTypes() {
        this.gameTypes.clear();
    }
}
