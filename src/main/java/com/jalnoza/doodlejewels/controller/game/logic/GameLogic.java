/*
 * Holds the running state of one level and turns gameplay reports into goal checks. Each report
 * changes the shared GameState, and most of them then call update, which hands that state to the
 * coordinator so every goal can decide on a win or a loss. startGameWithLevel must run before any
 * report, since the state is null until then.
 */
package com.jalnoza.doodlejewels.controller.game.logic;

import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;

import java.util.ArrayList;

public class GameLogic implements Disposable, IReportable {

    private GameState currentState;
    private boolean continuedPlayAfterLoose = false;

    private SGame sGame;

    private GameCoordinator gameCoordinator;

    public GameLogic(SGame sGame, IGameEnding listener) {
        this.sGame = sGame;
        gameCoordinator = new GameCoordinator();
        gameCoordinator.setListener(listener);
    }

    public void startGameWithLevel(LevelObject level) {
        // Order matters: the previous level's goals are cleared, a fresh live state is built, and
        // only then are the new goals attached.
        gameCoordinator.clearAllGameTypes();
        this.currentState = GameState.initialStateForLevel(level);
        gameCoordinator.setGameTypes(GameTypeFactory.getArrayOfGameTypesForLevel(level));
    }

    public void update() {
        gameCoordinator.updateWithState(currentState);
    }

    public ArrayList<SpecialGameData> getArrayWithSpecialGameTypes() {
        return currentState.getDefinedCountOfColorToDissmiss();
    }

    @Override
    public void reportScore(int score) {
        // Score is added without calling update, so a score goal is checked only on the next step,
        // type or time report.
        currentState.setScore(currentState.getScore() + score);
    }

    @Override
    public void reportStep() {
        // One move spends one step; e.g. 1 remaining becomes 0, and the update that follows lets a
        // steps goal report a loss.
        currentState.setSteps(currentState.getSteps() - 1);
        update();
    }

    @Override
    public void reportType(JewelType type) {
        currentState.updateDefinedColorsCountIfNeeded(type);
        update();
    }

    @Override
    public void reportTime(float time) {
        // While the tutorial is active the clock stays frozen, but update still runs so the other
        // goals are checked.
        if (!sGame.getTutorialController().isActive()) {
            currentState.setTime(currentState.getTime() - time);
        }
        update();
    }

    public GameState getCurrentState() {
        return currentState;
    }

    public GameCoordinator getGameCoordinator() {
        return gameCoordinator;
    }

    public void setGameCoordinator(GameCoordinator gameCoordinator) {
        this.gameCoordinator = gameCoordinator;
    }

    @Override
    public void dispose() {

    }

    public boolean isContinuedPlayAfterLoose() {
        return continuedPlayAfterLoose;
    }

    public void setContinuedPlayAfterLoose(boolean continuedPlayAfterLoose) {
        this.continuedPlayAfterLoose = continuedPlayAfterLoose;
    }

    public void setCurrentState(GameState currentState) {
        this.currentState = currentState;
    }

}
