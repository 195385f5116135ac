/*
 * Makes the field tiles appear in diagonal waves, each wave .08 s after the previous, with a
 * falling sound at a random pitch. appear() walks the diagonals and passes each position to
 * tryAppear, which skips the level's empty tiles and schedules that tile's appear(). Every tile
 * calls back tileAppearingCompletion, which reports Tiles once all tiles have ended appearing.
 */
package com.jalnoza.doodlejewels.controller.game.managers.appearance;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.jewel.FieldTile;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.scenes.AScene;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.tools.Position;

public class TileAnimation extends AppearAnimation {
    public TileAnimation(PowerUp.ICompletion completion, GameField gameField) {
        super(completion, gameField);
    }

    @Override
    public void appear() {
        int delay = 0;

        // Eight diagonals start on the zone's last row at columns 0 to 7 and step with row and
        // column both decreasing; the wave number equals the start column. The do-while tries the
        // first cell before any index check.
        for (int start = 0; start < 8; start++) {
            delay = start;
            int row = GameFieldConfiguration.getLastRowIndex(AScene.gm.getZone());
            int column = start;

            do {
                tryAppear(delay, row, column);
                row--;
                column--;
            } while (GameFieldConfiguration.isIndexValid(row, column));
        }

        // actualRowCount + start always equals 8, so the last loop stops after i = 7; e.g. 9 rows
        // gives start -1, one extra pass, then i from 0 to 7.
        int start = 8 - GameFieldConfiguration.getActualRowCount();
        int i = start;
        if (start < 0) {
            // Runs once for each row beyond eight; each pass walks the diagonal from row 1, column
            // 0 with the next wave number.
            for (; i < 0; i++) {
                delay++;
                int row = 1;
                int column = 0;

                do {
                    tryAppear(delay, row, column);
                    row++;
                    column++;
                } while (GameFieldConfiguration.isIndexValid(row, column));
            }
        }

        for (; i < GameFieldConfiguration.getActualRowCount() + start; i++) {
            delay++;
            int row = i;
            int column = 0;

            do {
                // Here the call passes column first, so each pass walks from row 0, column i with
                // both increasing; e.g. with 9 rows the waves run 0 to 7, 8, then 9 to 16, the
                // last starting at 1.28 s.
                tryAppear(delay, column, row);
                row++;
                column++;
            } while (GameFieldConfiguration.isIndexValid(column, row));
        }
    }


    private void tryAppear(int delay, int row, int column) {
        if (!getGameField().getGameLevelConfig().getEmptyTiles().contains(Position.withIndexes(row, column))) {
            final FieldTile cell = getCellWithIndexes(row, column);
            if (cell != null) {
                cell.addAction(Actions.delay(delay * .08f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        long id = SoundManager.play(SoundName.FALLING_ON_GAME_START);
                        // MathUtils.random(.3f) yields 0 to .3, so the pitch lands between 0.8 and
                        // 1.1.
                        float pitch = 0.8f + MathUtils.random(.3f);
                        SoundManager.setPitch(SoundName.FALLING_ON_GAME_START, id, pitch);
                        cell.appear(tileAppearingCompletion);
                        return true;
                    }
                }));
            }
        }
    }

    /**
     * Scans all tiles in order and returns null when no tile has that position.
     */
    private FieldTile getCellWithIndexes(int row, int column) {
        for (FieldTile cell : getGameField().getTiles()) {
            if (cell.getPosition().equals(Position.withIndexes(row, column))) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Shared by every tile; each call returns while any tile has not ended, so only the last
     * report moves the chain on.
     */
    private PowerUp.ICompletion tileAppearingCompletion = new PowerUp.ICompletion() {
        @Override
        public void onComplete(Object object) {
            for (FieldTile cell : getGameField().getTiles()) {
                if (!cell.isAppearingEnded()) {
                    return;
                }
            }
            getCompletion().onComplete(FieldAppearance.State.Tiles);
        }
    };
}
