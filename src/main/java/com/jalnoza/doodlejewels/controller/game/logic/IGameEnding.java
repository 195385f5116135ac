/*
 * Callbacks that report a game's end as a win or a loss.
 */
package com.jalnoza.doodlejewels.controller.game.logic;

public interface IGameEnding {

    void didWinGame(GameType gameType);
    void didLoseGame(GameType gameType);
}
