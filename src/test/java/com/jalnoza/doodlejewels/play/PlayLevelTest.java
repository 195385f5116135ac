/*
 * Starts level 1 with no score, makes the swap the field generator finds, waits for the first
 * points and checks that exactly one move was used.
 */
package com.jalnoza.doodlejewels.play;

import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import org.junit.Test;

import static org.junit.Assert.*;

/** Zone 1, level 1, Play; a swap that makes a match scores and counts a move. */
public class PlayLevelTest {
    private final GameRunner game;

    public PlayLevelTest() throws Exception {
        game = new GameRunner();
    }

    @Test
    public void aSwapThatMatchesScoresAndCountsAMove() throws Exception {
        SGame sg = PlayDriver.startLevel(game, 1);
        // The starting moves; the match should leave one fewer.
        int steps = game.onGdx(() -> sg.getGame().getCurrentState().getSteps());
        assertEquals(0, (int) game.onGdx(() -> sg.getGame().getCurrentState().getScore()));

        PlayDriver.swapAMatch(game, sg);
        // A score above zero marks the match as cleared before the moves are read.
        game.waitFor("the swap to score", () -> sg.getGame().getCurrentState().getScore() > 0);

        assertEquals(steps - 1, (int) game.onGdx(() -> sg.getGame().getCurrentState().getSteps()));
    }
}
