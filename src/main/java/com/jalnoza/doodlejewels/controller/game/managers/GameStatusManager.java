/*
 * Runs the end-of-level state machine. The win and lose callbacks record the outcome, send
 * analytics, stop the timers and then either finish at once or wait for the current move to end.
 * setGameState stores the state and applies its side effects on the scene, such as input, the hint
 * manager and the win or almost-win screens. stepEnded moves the waiting states on. After a win,
 * reportWin turns leftover moves or time into bombs, and later passes remove bonuses until none
 * remain and the state becomes Ended.
 */
package com.jalnoza.doodlejewels.controller.game.managers;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.logic.GameType;
import com.jalnoza.doodlejewels.controller.game.logic.IGameEnding;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.views.MotivatingPopupView;

public class GameStatusManager implements IGameEnding, Disposable {
    private SGame gameScene;
    private EGameType gameType;
    private EGameState gameState = EGameState.InitialState;
    private boolean win = false;
    private GameField gameField;

    public GameStatusManager(SGame gameScene, GameField gameField) {
        this.gameScene = gameScene;
        this.gameField = gameField;
    }

    public boolean isWin() {
        return win;
    }

    @Override
    public void didLoseGame(GameType gameType) {
        // A loss reported after a win is ignored, so the outcome cannot flip.
        if (!win) {
            // Regeneration analytics for a loss are sent only while the almost-win screen has not
            // been seen yet.
            if (!gameScene.isDidSeeAlmost()) {
                sendRegenerationPercent();
            }
            gameOver();
        }
    }

    @Override
    public void didWinGame(GameType type) {
        // если игрок проиграл, но потом сыграл ещё боларинок то не отправляем данные
        if (!gameScene.getGame().isContinuedPlayAfterLoose()) {
            // Reports the time or steps left, depending on the game type, with time cut down to
            // whole units by the int cast.
            AnalyticsTracker.getInstance().sendRemaining(gameScene.getLevelObject().getOverAllNumber(),
                    (int) (gameType == EGameType.Time ? gameScene.getGame().getCurrentState().getTime() :
                            gameScene.getGame().getCurrentState().getSteps()));
        }
        sendRegenerationPercent();
        // win must be set before gameOver, because entering
        // FinishingGameByClearingLevelFromBonuses calls stepEnded and then reportWin right away,
        // and both read win.
        win = true;
        gameOver();
    }

    private void sendRegenerationPercent() {
        if (gameScene.getTutorialController().isActive() || gameScene.getTutorialController().isPopupActive()) {
            return;
        }

        // Example: a shuffle percent of 50 gives 0.5, an all-stars score of 10000 gives a target
        // of 5000, and a score of 2500 gives 50 percent; the result is clamped to 0..10000 before
        // sending.
        float shufflePercent = gameScene.getLevelObject().getShufflePercent() / 100f;
        float allStarsScore = shufflePercent * gameScene.getLevelObject().getTask().getScoreAllstars();
        float percent = gameScene.getGameState().getScore() / allStarsScore * 100f;
        percent = MathUtils.clamp(percent, 0f, 10000f);
        AnalyticsTracker.getInstance().sendPercentRegeneration(gameScene.getLevelObject().getOverAllNumber(), (int) percent);
        AnalyticsTracker.getInstance().sendRegenerationUsageRation(gameScene.getLevelObject().getOverAllNumber(), percent, gameScene.getGameView().getTracker().isActive());
    }

    @Override
    public void dispose() {

    }

    public void update(float deltaTime) {

    }

    public void gameOver() {
        gameScene.getTimeManager().stopTimers();
        // With no move in progress and a board that validates, the bonus-clearing phase starts
        // now; otherwise the state waits for stepEnded.
        if (!gameField.isStepStarted() && PlaceManagerHelper.validate(gameField)) {
            setGameState(EGameState.FinishingGameByClearingLevelFromBonuses);
        } else {
            setGameState(EGameState.WaitingForLastStepCompleted);
        }
    }

    public void stepEnded() {
        // Calls made in any other state do nothing, so a move that ends during normal play does
        // not end the game.
        if (gameState == EGameState.WaitingForLastStepCompleted || gameState == EGameState.FinishingGameByClearingLevelFromBonuses) {

            if (win) {
                reportWin();
            } else {
                // A loss goes straight to Ended, which shows the almost-win screen.
                setGameState(EGameState.Ended);
            }
        }
    }

    public void reportWin() {
        // A win reached while waiting for the last move first shows the win popup; the
        // bonus-clearing branch runs only once the state is
        // FinishingGameByClearingLevelFromBonuses.
        if (gameState == EGameState.WaitingForLastStepCompleted) {
            showWinPopup();
        } else if (gameState == EGameState.FinishingGameByClearingLevelFromBonuses) {
            // Once the steps and time are both used up, each pass removes the remaining bonuses,
            // and the pass that finds none sets Ended.
            if (gameScene.getGame().getCurrentState().getSteps() <= 0 && !(gameScene.getGame().getCurrentState().getTime() > 0)) {
                if (gameField.getBonusesCount() > 0) {
                    gameField.removeBonuses();
                } else {
                    setGameState(EGameState.Ended);
                }
            } else {
                // The step count is read before it is zeroed below, even in a time game.
                int lastValue = gameScene.getGame().getCurrentState().getSteps();
                int bestValue;
                if (gameType == EGameType.Time) {
                    // One bomb for every 5 seconds, rounded up: 12 s gives ceil(2.4) = 3.
                    bestValue = MathUtils.ceil(gameScene.getGame().getCurrentState().getTime() / 5f);
                    gameScene.getGame().getCurrentState().setTime(0);
                } else {
                    // Half the steps, rounded up: 5 steps gives 3 and 4 steps gives ceil(2.5) = 3.
                    // Zeroing the counter sends the next pass into the clearing branch.
                    bestValue = MathUtils.ceilPositive((Math.abs(gameScene.getGame().getCurrentState().getSteps()) + 1) / 2f);
                    gameScene.getGame().getCurrentState().setSteps(0);
                }
                gameScene.startPlacingPowerupsOnEndGame(lastValue, bestValue);
                gameField.placeBombs(bestValue);
                gameField.getDropElementsManager().setPreventMatchesMode(true);
            }
        }
    }

    public void defineGameType(int steps, int time) {
        // Steps win over time. If both are zero, gameType keeps its earlier value.
        if (steps > 0) {
            gameType = EGameType.Steps;
        } else if (time > 0) {
            gameType = EGameType.Time;
        }
    }

    private void showWinPopup() {
        setGameState(EGameState.ShowingTextPopup);
        // Saves the high score, awards one heart and plays the win sound before the popup appears.
        gameScene.saveHighScoreToDB();
        GameCurrencyManager.getInstance().addHearts(1);
        SoundManager.play(SoundName.LEVEL_WIN);
        gameScene.getGameView().getHellYeahPopup().setCurrentAction(MotivatingPopupView.State.WinGame);
        gameScene.getGameView().showTextPopup(Language.getLocalized(Language.LocalizedString.YOU_WON), true);
    }

    public EGameState getGameState() {
        return gameState;
    }

    public void setGameState(EGameState gameState) {
        this.gameState = gameState;
        // Only some states have side effects here; the board-appearing states are only stored.
        switch (gameState) {
            case StartGame:
                gameScene.startGame();
                gameScene.setUserInteractionEnabled(true);
                // Clears any win from an earlier round so the lose and win callbacks start fresh.
                win = false;
                break;
            case Playing:
                gameScene.setUserInteractionEnabled(true);
                gameScene.getHintManager().setWorking(true);
                break;
            case ShowingTextPopup:
            case WaitingForLastStepCompleted:
            case Paused:
                gameScene.getHintManager().stopTimer();
                gameScene.getHintManager().setWorking(false);
                gameScene.setUserInteractionEnabled(false);
                break;
            case FinishingGameByClearingLevelFromBonuses:
                // Runs stepEnded at once, so with win set the bonus-clearing pass starts in the
                // same call.
                stepEnded();
                break;
            case Ended:
                gameScene.setUserInteractionEnabled(false);
                if (win) {
                    gameScene.winGame();
                } else {
                    gameScene.showAlmostWin();
                }
                break;
        }
    }

    public EGameType getGameType() {
        return gameType;
    }

    public enum EGameState {
        /**
         * Order matters only for reading; the code compares states by identity, never by ordinal.
         */
        Paused, InitialState, TilesAppearing, FragileAppearing, JewelsAppearing, StartGame, Playing, ShowingTextPopup, WaitForAllActionCompletedOnGameField, WaitingForLastStepCompleted, FinishingGameByClearingLevelFromBonuses, Ended, ContinuePlayingTillTimeEnded
    }

    public enum EGameType {
        Time, Steps
    }
}
