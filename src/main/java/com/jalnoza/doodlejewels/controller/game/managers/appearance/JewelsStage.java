/*
 * Drops every jewel in from outside the field along the current drop direction, staggered so they
 * arrive in waves. appear() walks the grid and gives each jewel a delay for dropDown. dropDown
 * places the jewel a board away, then queues a long move, a falling sound, a short swing and a
 * settle on the target. Each jewel's animating flag marks it as in flight, and the jewel whose
 * last action finds no Middle-layer jewel still animating reports Jewels.
 */
package com.jalnoza.doodlejewels.controller.game.managers.appearance;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.drop.DropElementsManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.tools.Position;

public class JewelsStage extends AppearAnimation {
    public JewelsStage(PowerUp.ICompletion completion, GameField gameField) {
        super(completion, gameField);
    }

    @Override
    public void appear() {
        DropDirection direction = getGameField().getDropElementsManager().getDropDirection();
        // Top and Right take eight outer steps of nine inner ones, the other directions nine of
        // eight, and the two branches pass the indices to elementWithIndex in swapped order.
        if (direction == DropDirection.Top || direction == DropDirection.Right) {
            for (int row = 0; row < 8; row++) {
                float delay = 0;
                for (int column = 8; column >= 0; column--) {
                    // Delay grows before each inner step, even over empty slots, so gaps keep
                    // their timing; e.g. outer index 2 at the third inner step gives 2*.1 + .3 =
                    // .5 s.
                    delay += .1f;
                    Jewel jewel = getGameField().elementWithIndex(column, row);
                    if (jewel != null) {
                        dropDown(jewel, row * .1f + delay);
                    }
                }
            }
        } else {
            for (int row = 0; row < 9; row++) {
                float delay = 0;
                for (int column = 7; column >= 0; column--) {
                    delay += .1f;
                    Jewel jewel = getGameField().elementWithIndex(row, column);
                    if (jewel != null) {
                        dropDown(jewel, row * .1f + delay);
                    }
                }
            }
        }
    }


    /**
     * Moves the jewel to the coordinates of its own cell shifted by the given row and column
     * counts, which is where it falls from.
     */
    private void setupStartCoordinates(final Jewel jewel, int rowIncrement, int columnIncrement) {
        Position position = Position.withIndexes(jewel.getRow() + rowIncrement, jewel.getColumn() + columnIncrement);
        jewel.setX(position.getCoordinatesFromPosition().getX());
        jewel.setY(position.getCoordinatesFromPosition().getY());
    }

    private void dropDown(final Jewel jewel, float delay) {
        jewel.setAnimating(true);
        // Target coordinates are read before setupStartCoordinates moves the jewel away.
        float x = jewel.getPosition().getCoordinatesFromPosition().getX();
        float y = jewel.getPosition().getCoordinatesFromPosition().getY();

        int rowIncrement = 0;
        int columnIncrement = 0;

        // Shifts of nine rows or eight columns put the start a full board away, on the side the
        // chosen direction names.
        switch (getGameField().getDropElementsManager().getDropDirection()) {
            case Top:
                rowIncrement = -9;
                break;
            case Right:
                columnIncrement = 8;
                break;
            case Bottom:
                rowIncrement = 9;
                break;
            case Left:
                columnIncrement = -8;
                break;
        }
        setupStartCoordinates(jewel, rowIncrement, columnIncrement);

        // The first move stops 5 units from the target against the shift's sign, and toRight stops
        // 5 units with it, so the jewel swings across the target before toOrigin settles it; e.g.
        // Right with target x 100 goes to 95 in .55 s, 105 in .1 s, then 100.
        MoveToAction toRight = Actions.moveTo(x + (columnIncrement > 0 ? 5 : columnIncrement < 0 ? -5 : 0),
                y + (rowIncrement > 0 ? 5 : rowIncrement < 0 ? -5 : 0), .1f, Interpolation.linear);
        MoveToAction toOrigin = Actions.moveTo(x, y, .1f, Interpolation.linear);

        jewel.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.moveTo(x + (columnIncrement > 0 ? -5 : columnIncrement < 0 ? 5 : 0), y + (rowIncrement > 0 ? -5 : rowIncrement < 0 ? 5 : 0), .55f, Interpolation.fade),
                new RunnableAction() {
                    @Override
                    public void run() {
                        DropElementsManager.playRandomFallingSound();
                    }
                },
                toRight,
                toOrigin,
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // The flag is cleared before the scan, so only the jewel finishing last
                        // sees none animating; returning true makes the action run once.
                        jewel.setAnimating(false);
                        boolean allDropsEnded = true;
                        for (Jewel j : getGameField().getLayer(IGameField.Layer.Middle)) {
                            if (j.isAnimation()) {
                                allDropsEnded = false;
                                break;
                            }
                        }
                        if (allDropsEnded) {
                            getCompletion().onComplete(FieldAppearance.State.Jewels);
                        }
                        return true;
                    }
                }
        ));
    }
}
