/*
 * Receives processed OnlineGameData messages and a separate signal to start the game.
 */
package com.jalnoza.doodlejewels.models.interfaces;

import com.jalnoza.doodlejewels.tools.OnlineGameData;

public interface IMessageListener {
	void readProcessedMsg(OnlineGameData gameData);
	void startGame();
}
