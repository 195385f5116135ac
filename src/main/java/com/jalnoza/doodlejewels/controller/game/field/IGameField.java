/*
 * Declares what a game field offers its callers: reading a jewel by row and column, extracting and
 * cascading combinations, refreshing the board, changing the drop direction, generating from a
 * level, and reaching its layers and managers. Layer names the jewel lists that getLayer can
 * return.
 */
package com.jalnoza.doodlejewels.controller.game.field;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.ExtractCombinationManager;
import com.jalnoza.doodlejewels.controller.game.managers.MagnetFieldLinesManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.PowerUpsManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.SpecialPowerUpManager;
import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.List;

public interface IGameField {

    /**
     * Takes the row first and then the column.
     */
    Jewel elementWithIndex(int fromRow, int fromColumn);
    ExtractCombinationManager getExtractCombinationManager();
    void lockUpdates(boolean lock);
    void extractCombination(Combination combination);
    void updateGameField();
    void dropSelectionForPosition(Position position);
    void makeCascadeWithDelays(ArrayList<Jewel> jewels);
    void updateWithCombinations(List<Combination> combos);
    void rotateDropDirectionTo(DropDirection newDropDirection);
    List<Combination> updateFieldWithouReport();
    List<Jewel> getLayer(Layer layer);
    void generateWith(LevelObject levelObject);

    ArrayList<Actor> getTechnicalLayer();

    MagnetFieldLinesManager getMagnetField();

    PowerUpsManager getBonusManager();

    AnimationsManager getAnimationManager();
    SpecialPowerUpManager getSpecialPowerUpManager();

    boolean isOnTheLastRow(int row, int column);



    /**
     * Four layer keys for getLayer; the interface attaches no drawing order to them.
     */
    enum Layer {
        Bottom,
        AboveBottom,
        Middle,
        AboveMiddle

    }

}
