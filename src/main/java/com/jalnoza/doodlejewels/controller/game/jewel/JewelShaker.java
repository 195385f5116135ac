/*
 * Gives the jewels around a source cell a short push away from it and springs them back, with a
 * start delay that grows with grid distance. shake schedules on the jewel itself: it moves only a
 * jewel in NORMAL state, sets it to Shaking, and when the jewel is back it restores NORMAL and
 * reports to the field through didShake. shakeAction instead returns a similar action for the
 * caller to run, with a smaller push and no state change or callback.
 */
package com.jalnoza.doodlejewels.controller.game.jewel;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.tools.Position;

public class JewelShaker {

    public static void shake(final GameField gameField, final Jewel jewel, final Position jewelPosition) {
        shake(gameField, jewel, jewelPosition, 1f);
    }

    /**
     * Shakes the jewel away from the given position.
     *
     *
     * @param gameField - jewel's matrix
     * @param jewel - shaking jewel
     * @param jewelPosition - position the shake spreads from
     * @param amplitudePower - scale of the shake offset
     */
    public static void shake(final GameField gameField, final Jewel jewel, final Position jewelPosition, final  float amplitudePower) {

        // Grid distances in rows and columns between the source and this jewel.
        int gapR = Math.abs(jewelPosition.getRow() - jewel.getPosition().getRow());
        int gapC = Math.abs(jewelPosition.getColoumn() - jewel.getPosition().getColoumn());

        float x1 = jewelPosition.getCoordinatesFromPosition().getX();
        float y1 = jewelPosition.getCoordinatesFromPosition().getY();

        // The push is the source-to-jewel vector divided down; x uses the row gap and y the column
        // gap. A jewel in the source's row, 140 px to its right, moves -(100 - 240) / 3 ≈ 46.7 px
        // further right at amplitude 1.
        final float destinationX = -(x1 - jewel.getCoordinatesFromPosition().getX()) / ((gapR == 0) ? 3 : gapR + 10) * amplitudePower;
        final float destinationY = -(y1 - jewel.getCoordinatesFromPosition().getY()) / ((gapC == 0) ? 3 : gapC + 10) * amplitudePower;

        // The delay works out to (gapR + gapC) * |amplitude| / 35, so a jewel 3 cells away at
        // amplitude 1 starts after about 0.086 s.
        Action action = Actions.delay((gapR + gapC) /Math.abs((1 / amplitudePower) * 35), new RunnableAction() {
            @Override
            public void run() {
                moveJewelAccordingToAmplitude(gameField, jewel, destinationX, destinationY, amplitudePower);
            }
        });

        jewel.addAction(action);
    }

    public static Action shakeAction(final GameField gameField, final Jewel jewel, final Position jewelPosition, final  float amplitudePower) {

        int gapR = Math.abs(jewelPosition.getRow() - jewel.getPosition().getRow());
        int gapC = Math.abs(jewelPosition.getColoumn() - jewel.getPosition().getColoumn());

        float x1 = jewelPosition.getCoordinatesFromPosition().getX();
        float y1 = jewelPosition.getCoordinatesFromPosition().getY();

        // The divisor of 13 instead of 3 for a jewel in the source's row or column gives a much
        // smaller push than shake does.
        final float destinationX = -(x1 - jewel.getCoordinatesFromPosition().getX()) / ((gapR == 0) ? 13 : gapR + 10) * amplitudePower;
        final float destinationY = -(y1 - jewel.getCoordinatesFromPosition().getY()) / ((gapC == 0) ? 13 : gapC + 10) * amplitudePower;

        return Actions.delay(Math.abs((gapR + gapC) / 35F * amplitudePower), getShakeSequence(jewel, destinationX, destinationY, amplitudePower));
    }

    private static void moveJewelAccordingToAmplitude(final GameField gameField, final Jewel jewel, final float destinationX, final float destinationY, final float amplitudePower) {
        // The state is checked when the delay ends, not when the shake is scheduled, so a jewel
        // already shaking or in any other state ignores this shake.
        if (jewel.getState() == JewelState.NORMAL) {
            jewel.setState(JewelState.Shaking);
            jewel.addAction(getOffsetAction(gameField, jewel, destinationX, destinationY, amplitudePower));
        }
    }

    private static SequenceAction getOffsetAction(final GameField gameField, final Jewel jewel, final float destinationX, final float destinationY, final float amplitudePower) {
        return Actions.sequence(getShakeSequence(jewel, destinationX, destinationY, amplitudePower),
                new RunnableAction() {
                    @Override
                    public void run() {
                        // NORMAL is restored before didShake, so the field sees a jewel that is
                        // free to take further actions.
                        jewel.setState(JewelState.NORMAL);

                        gameField.didShake(jewel);
                    }
                });
    }

    private static SequenceAction getShakeSequence(Jewel jewel, float destX, float destY, float duration) {
        // Out over 0.15 s and back over 0.25 s, then a 0.05 s moveTo onto the cell coordinates
        // removes any drift left by overlapping moves. Those coordinates are read when the
        // sequence is built.
        return Actions.sequence(Actions.moveBy(destX, destY, 0.15f, Interpolation.fade),
                Actions.moveBy(-destX, -destY, 0.25f, Interpolation.linear),
                Actions.moveTo(jewel.getCoordinatesFromPosition().getX(), jewel.getCoordinatesFromPosition().getY(), 0.05f, Interpolation.linear));
    }
}
