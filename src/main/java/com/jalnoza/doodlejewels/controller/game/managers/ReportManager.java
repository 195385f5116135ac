/*
 * Acts as the game's IReportable, turning score, jewel-type and step reports into GameLogic
 * updates and view refreshes. All collaborators are pulled from the SGame scene when the object is
 * built. Score reports also stop the hint timer and recompute the star-bar fraction. dispose nulls
 * every reference, so any report made after it throws NullPointerException.
 */
package com.jalnoza.doodlejewels.controller.game.managers;

import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.logic.GameLogic;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.views.VGame;

import java.util.ArrayList;

//This class reports scores, types and steps, and updates the task view
public class ReportManager implements IReportable, Disposable {

        private GameLogic game;
        private VGame gameView;
        private HintManager hintManager;
        private ScoreManager multiplierManager;
        private GameField gameField;
        private SGame sGame;
        
        public ReportManager(GameLogic game, VGame gameView, HintManager hintManager, ScoreManager multiplierManager,
                        GameField gameField, SGame sGame) {

                // Every field comes from sGame's getters, so sGame must be non-null and already
                // hold its game, view, hint manager, score manager and field.
                this.game = sGame.getGame();
                this.gameView = sGame.getGameView();
                this.hintManager = sGame.getHintManager();
                this.multiplierManager = sGame.getMultiplierManager();
                this.gameField = sGame.getGameField();
                this.sGame = sGame;
        }


        @Override
        public void reportScore(final int score) {
                // The hint timer is stopped on every report, including zero or negative scores,
                // which otherwise change nothing.
                hintManager.stopTimer();
                if (score > 0) {
                        game.reportScore(score);
                        // The bar fill is the current score divided by the all-stars target, cast
                        // to float to avoid integer division; 450 of 1000 gives 0.45.
                        gameView.updateScore((float) game.getCurrentState().getScore() / sGame.getLevelObject().getTask().getScoreAllstars());
                        int n = sGame.getLevelObject().getTask().getScore() - game.getCurrentState().getScore();
                        gameView.updateTask(game.getCurrentState());
                }

        }

        @Override
        public void reportType(final JewelType type) {
                game.reportType(type);
                gameView.updateTask(game.getCurrentState());
        }

        @Override
        public void reportStep() {
                // Steps are handed straight to the scene rather than to GameLogic.
                sGame.reportStepWithoutSpread();
        }

        @Override
        public void reportTime(final float seconds) {
        }

        @Override
        public void dispose() {
                game = null;
                gameView = null;
                hintManager = null;
                multiplierManager = null;
                gameField = null;
                sGame = null;
        }

        public void combinationDidDismiss(ArrayList<Jewel> jewels, Jewel supperJewel, boolean fromBonuses){
        }

        /**
         * An appearing bonus jewel scores its fixed appearing value. Any other jewel scores its
         * type value times the multiplier, except bonus types, which use a factor of 1. For
         * example, a type worth 20 with multiplier 3 gives 60.
         */
        private int calculateCentralJewelScore(Jewel jewel, boolean jewelWillAppear) {

                if (jewelWillAppear) {
                        return GameScoreManager.scoreForAppearingBonus(jewel.getType());
                }

                int bonus = !jewel.getType().isBonusType() ?
                                multiplierManager.getMultiPLayer()
                                : 1;

                return GameScoreManager.scoreForType(jewel.getType()) * bonus;
        }

}
