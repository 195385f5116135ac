/*
 * Starts a .5 s scale to full size on every wall, then reports Walls at once without waiting, so
 * the jewel drop begins while the walls are still growing.
 */
package com.jalnoza.doodlejewels.controller.game.managers.appearance;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;

import java.util.ArrayList;

public class WallsAppearance extends AppearAnimation {
    public WallsAppearance(PowerUp.ICompletion completion, GameField gameField) {
        super(completion, gameField);
    }

    @Override
    public void appear() {
        // An empty wall list still reports Walls, so the chain moves on either way.
        ArrayList<Wall> walls = getGameField().getWalls();
        for (int index = 0; index < walls.size(); index++) {
            final Wall wall = walls.get(index);

            wall.addAction(Actions.scaleTo(1, 1, .5f));
        }
        getCompletion().onComplete(FieldAppearance.State.Walls);
    }
}
