/*
 * Turns touches on the game field into level edits. touchDragged and touchUp map screen
 * coordinates through ScreenManager and find the touched jewel with PlaceManagerHelper, then pass
 * it to didTouchJewel. A jewel whose position fails GameFieldConfiguration.isValidPosition selects
 * the current editor type from its own type. A jewel at a valid position receives that type
 * through changeTypeOfJewel, where the type's category decides what changes: the over-tiles layer,
 * the bottom layer, the walls between cells, the jewel's behaviour, or the predefined list. The
 * fields editingMode, currentEditorType, prev and isDragged carry state between events, and the
 * static flags and savedLevel are shared by every instance.
 */
package com.jalnoza.doodlejewels.controller.scenes.editor;

import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlejewels.controller.game.field.FieldCreator;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.FieldTile;
import com.jalnoza.doodlejewels.controller.game.jewel.IceWall;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.Teleport;
import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BMegaStone;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EditorController {
    public static boolean ACTIVE;

    /**
     * Leaves levelObject and predefined null, so this instance suits only edits that read neither
     * the level task nor the predefined list.
     */
    public EditorController(GameField gameField) {
        this.gameField = gameField;
    }

    public EditorController(GameField gameField, LevelObject levelObject) {
        this.gameField = gameField;
        this.levelObject = levelObject;
        predefined = new ArrayList<>();
    }

    private GameField gameField;
    private LevelObject levelObject;
    private ArrayList<Jewel> predefined;
    /**
     * Static, so one saved level is shared by all instances; dispose clears it.
     */
    private static LevelObject savedLevel;
    private JewelType currentEditorType;

    public static boolean UNLIMITED_RESOURCES;
    public static boolean UNLOCKED_LEVELS;
    public static boolean TEST_ANALYTICS;
    public static boolean TEST_PURCHASES;
    public static boolean CROSS_PROMO_AVAILABLE;

    public static void saveLevel(LevelObject obj) {
        savedLevel = obj;
    }

    public static LevelObject getSavedLevel() {
        return savedLevel;
    }

    /**
     * Types listed here are applied as a behaviour on the existing field jewel in
     * changeTypeOfJewel and never enter the predefined list.
     */
    public static boolean isBehavioral(JewelType type) {
        switch (type) {
            case ColorBox:
            case Ice:
            case Encrusted:
            case Gelatin2:
            case Protrusion_light:
            case Protrusion_medium:
            case Chain:
            case ChainHard:
            case BonusSteps:
            case BonusTime:
            case Blocking_box:
            case Lava:
            case Destroyer:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Linear scan that returns the first element whose position equals pos, or null for an empty
     * list or no match.
     */
    public static Jewel findObjectWithPositionInArray(Position pos, List<Jewel> arr) {
        Jewel foundObj = null;
        for (Jewel el : arr) {
            if (el.getPosition().equals(pos)) {
                foundObj = el;
                break;
            }
        }

        return foundObj;
    }

    /**
     * Same scan, comparing against the given jewel's position; the over-tile and bottom-layer
     * toggles use it to decide between removing and adding.
     */
    public static Jewel findObjectWithPositionInArray(Jewel jewel, List<Jewel> arr) {
        Jewel foundObj = null;
        for (Jewel el : arr) {
            if (el.getPosition().equals(jewel.getPosition())) {
                foundObj = el;
                break;
            }
        }

        return foundObj;
    }

    /**
     * changeTypeOfJewel has branches only for Default and Tile, so while Restrictions, Eraser or
     * Predefined is set, touches on valid cells change nothing until a new type selection resets
     * the mode.
     */
    private enum EditingType {
        Default, Tile, Restrictions, Eraser, Predefined
    }

    private EditingType editingMode = EditingType.Default;
    /**
     * Last jewel under the drag pointer, compared by identity so a drag edits each cell once on
     * entry rather than on every move event; it becomes null when the pointer leaves all jewels.
     */
    private Jewel prev;

    /**
     * Set by touchDragged when an edit happened during the gesture and cleared at the end of
     * touchUp.
     */
    private boolean isDragged = false;
    /**
     * Button 1 is the secondary button in libGDX: on a MegaStone it lowers the hit count,
     * otherwise it routes the jewel with isDrag true. Any other button edits the cell unless a
     * drag already did, and a release on no jewel clears the mode and selected type. It always
     * returns false, reporting the event as unhandled.
     */
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);
        Jewel jewel = PlaceManagerHelper.getTouchedJewel(this.gameField, screenX, screenY);
        if (button == 1) {
            if (jewel != null) {
                // Mirror of the increment in changeTypeOfJewel, so the two buttons step the
                // MegaStone hit count down and up.
                if (jewel.getRealType() == JewelType.MegaStone) {
                    ((BMegaStone) jewel.getBehaviour()).setHitCountsBeforeDismiss(
                            ((BMegaStone) jewel.getBehaviour()).getHitCountsBeforeDismiss() - 1);
                } else didTouchJewel(jewel, true);
            }
        } else {
            if (jewel != null) {
                // The release cell was already edited when the drag entered it, and most edits are
                // toggles, so applying it again would undo it.
                if (!isDragged) {
                    didTouchJewel(jewel, false);
                }
            } else {
                // With currentEditorType null, the Default branch of changeTypeOfJewel does
                // nothing until a new type is picked.
                editingMode = EditingType.Default;
                currentEditorType = null;
            }
        }
        isDragged = false;
        return false;
    }

    /**
     * isDrag is true only for the secondary-button release in touchUp; touchDragged and the
     * primary release pass false.
     */
    private void didTouchJewel(Jewel jewel, boolean isDrag) {
        if (GameFieldConfiguration.isValidPosition(jewel.getPosition())) {
            changeTypeOfJewel(jewel, isDrag);
        } else {
            setupEditingType(jewel, isDrag);
        }
    }

    /**
     * With the flag set and Fragile picked, the Fragile goal is recomputed as a weighted count of
     * over-tile jewels at valid positions: for example 3 Fragile, 2 Fragile_Hard and 1 Fragile3
     * give 3 + 4 + 3 = 10. The existing task entry gets that count, or a new one is added; a sum
     * of 0 leaves the task unchanged. The levelObject must be set for this path.
     */
    private void setupEditingType(Jewel jewel, boolean isDragged) {
        currentEditorType = jewel.getRealType();
        if (isDragged && currentEditorType == JewelType.Fragile) {
            int sum = 0;
            sum += typeCount(JewelType.Fragile, gameField.getOverTilesLayer());
            sum += typeCount(JewelType.Fragile_Hard, gameField.getOverTilesLayer()) * 2;
            sum += typeCount(JewelType.Fragile3, gameField.getOverTilesLayer()) * 3;
            if (sum > 0) {
                if (levelObject.getDataWithType(JewelType.Fragile) != null) {
                    levelObject.getDataWithType(JewelType.Fragile).setCount(sum);
                } else {
                    levelObject.getTask().getSpecialColorWithCount().add(new SpecialGameData(JewelType.Fragile, sum));
                }
            }
        }

        // Picking TileA switches to tile-visibility editing; any other pick returns to Default,
        // which also leaves Restrictions, Eraser or Predefined mode.
        if (jewel.getRealType() == JewelType.TileA) {
            editingMode = EditingType.Tile;
        } else {
            editingMode = EditingType.Default;
        }
    }

    /**
     * Counts only jewels at valid field positions, so off-field jewels of the same type are not
     * part of the goal.
     */
    private int typeCount(JewelType type, ArrayList<Jewel> arr) {
        int counter = 0;
        for (Jewel jewel: arr) {
            if (GameFieldConfiguration.isValidPosition(jewel.getPosition())) {
                if (jewel.getRealType() == type) {
                    counter++;
                }
            }
        }
        return counter;
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);
        Jewel jewel = PlaceManagerHelper.getTouchedJewel(this.gameField, screenX, screenY);
        if (jewel != null) {
            // Only the first move event inside a new cell triggers an edit.
            if (jewel != prev) {
                isDragged = true;
                didTouchJewel(jewel, false);
            }
        }
        prev = jewel;
        return false;
    }

    public ArrayList<Jewel> getPredefined() {
        return predefined;
    }

    private void changeTypeOfJewel(Jewel jewel, boolean isDragged) {
        Position position = jewel.getPosition();
        switch (editingMode) {
            case Default:
                // A null type, left after a release on empty space, makes this branch a no-op.
                if (currentEditorType != null) {
                    // The category checks come first, so MegaStone handling applies only when the
                    // selected type belongs to none of the three layer categories.
                    if (FieldCreator.isTiledObject(currentEditorType)) {
                        addObjectToOverTiles(jewel);
                    } else if (FieldCreator.isBottomLayer(currentEditorType)) {
                        dwarfs(jewel);
                    } else if (FieldCreator.isRestriction(currentEditorType)) {
                        restrictionElement(jewel, isDragged);
                    } else {
                        // A MegaStone under the pointer gets one more hit whatever non-layer type
                        // is selected, and its type is left unchanged.
                        if (jewel.getRealType() == JewelType.MegaStone) {
                            ((BMegaStone) jewel.getBehaviour()).setHitCountsBeforeDismiss(
                                    ((BMegaStone) jewel.getBehaviour()).getHitCountsBeforeDismiss() + 1);
                        }
                        else if (isBehavioral(currentEditorType)) {
                            FieldCreator.chooseBehaviour(currentEditorType, jewel);
                        } else {
                            // Toggle of predefined entries: any entry at this position is removed
                            // first, with its highlight cleared if it is a base type. The jewel is
                            // then added back with the selected type unless both the old and
                            // selected types are Empty, in which case the cell gets a random type
                            // instead. For example, tapping Empty on a predefined Empty cell
                            // clears it to random, while tapping Red on any cell makes it a
                            // highlighted predefined Red.
                            boolean found = false;
                            for (Jewel jew : predefined) {
                                if (jew.getPosition().equals(jewel.getPosition())) {
                                    if (jew.isHighlighted() && jew.getRealType().isBaseType()) {
                                        jew.setHighlighted(false);
                                        jew.setDebugging(false);
                                    }
                                    // The break right after removing is required, because
                                    // continuing the for-each over a list just changed would throw
                                    // ConcurrentModificationException.
                                    predefined.remove(jew);
                                    found = jew.getRealType() == JewelType.Empty && currentEditorType == JewelType.Empty;
                                    break;
                                }
                            }

                            if (!found) {
                                predefined.add(jewel);
                                FieldCreator.chooseBehaviour(currentEditorType, jewel);
                                if (jewel.getRealType().isBaseType()) {
                                    jewel.setHighlighted(true);
                                    jewel.setDebugging(true);
                                }
                            } else {
                                // The cell leaves the predefined set, so it falls back to a random
                                // type from the shared factory.
                                FieldCreator.chooseBehaviour(JewelsFactory.getSharedInstance().generateRandomType(gameField), jewel);
                            }
                        }
                    }
                }
                break;
            // Tile mode flips the visibility of the FieldTile at this position, empties the jewel
            // and drops the first AboveBottom object there; a second tap restores the tile's
            // visibility but not the removed objects.
            case Tile:
                FieldTile tile = null;
                for (FieldTile _tile : gameField.getTiles()) {
                    if (_tile.getPosition().equals(position)) {
                        tile = _tile;
                        break;
                    }
                }
                Jewel el = gameField.elementWithIndex(jewel.getRow(), jewel.getColumn());
                if (el == null) {
                    el = gameField.obtain();
                    el.setPosition(Position.withIndexes(jewel.getRow(), jewel.getColumn()));
                    el.updateCoordinates();
                }
                jewel.setType(JewelType.Empty);
                // The break after the removal avoids ConcurrentModificationException on the layer
                // being iterated.
                for (Jewel obj : gameField.getLayer(IGameField.Layer.AboveBottom)) {
                    if (obj.getPosition().equals(position)) {
                        gameField.getLayer(IGameField.Layer.AboveBottom).remove(obj);
                        break;
                    }
                }
                if (tile != null) {
                    tile.setVisible(!tile.isVisible());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Toggles one bottom-layer object at the position: an existing one is removed, otherwise a
     * fresh one of the selected type is created, placed, shown at scale 1 and added. Conveyor and
     * destroyer path types are ignored here.
     */
    private void dwarfs(Jewel jewel) {
        if (currentEditorType == JewelType.Conveyor
                || currentEditorType == JewelType.Conveyor_Turn
                || currentEditorType == JewelType.Destroyer_straight
                || currentEditorType == JewelType.Destroyer_Turn) {
            return;
        }

        Jewel jew = findObjectWithPositionInArray(jewel, gameField.getLayer(IGameField.Layer.Bottom));
        if (jew != null) {
            gameField.getLayer(IGameField.Layer.Bottom).remove(jew);
        } else {
            jew = JewelsFactory.getSharedInstance().jewelWithType(currentEditorType, gameField);
            jew.setPosition(jewel.getPosition());
            jew.updateCoordinates();
            jew.setVisible(true);
            jew.setScale(1);
            gameField.getLayer(IGameField.Layer.Bottom).add(jew);
        }
    }

    /**
     * Teleports look at the four neighbours in the order row-1, column-1, column+1, row+1,
     * removing each Teleport from a neighbour into this cell and setting the next direction index
     * after it. For example, a teleport from row-1 gives index 1, so a new one comes from
     * column-1; with none found, index 0 is used. When isDragged is set, teleports are only
     * removed.
     */
    private void restrictionElement(Jewel jewel, boolean isDragged) {
        Position position = jewel.getPosition();
        if (currentEditorType == JewelType.TeleportIn) {
            Vector2[] offsets = {new Vector2(-1,0), new Vector2(0,-1), new Vector2(0,1), new Vector2(1,0)};
            // Removing a teleport rotates the next one to the following direction
            int index = 0;
            for (int i = 0; i < 4; i++) {
                Position posOffset = getPositionWithOffset(position, offsets[i]);
                Wall wall = getWallWithPosition(posOffset, position);
                if (wall != null) {
                    if (wall instanceof Teleport) {
                        gameField.getWalls().remove(wall);
                        index = (i + 1) % 4;
                    }
                }
            }
            if (!isDragged) {
                Position exitPos = getPositionWithOffset(position, offsets[index]);
                gameField.getWalls().add(new Teleport(exitPos, position));
            }
        } else {
            // With the flag set, the walls run from the cell above and the cell to the left into
            // this one, and repeated touches cycle: none, above, left, both, none. Removing the
            // above wall while adding the left one gives the second step, and adding above while
            // left exists gives the third.
            if (isDragged) {
                Position aPos = Position.withIndexes(position.getRow() - 1, position.getColoumn());
                Wall wall = getWallWithPosition(aPos, position);

                Position bPos = Position.withIndexes(position.getRow(), position.getColoumn() - 1);
                Wall dWall = getWallWithPosition(bPos, position);
                if (wall != null && dWall != null) {
                    gameField.getWalls().remove(wall);
                    gameField.getWalls().remove(dWall);
                } else if (currentEditorType != null) {
                    if (wall != null) {
                        gameField.getWalls().remove(wall);
                        addWallWithPostions(bPos, position);
                    } else {
                        addWallWithPostions(aPos, position);
                    }
                }
            } else {
                normalCaseRestrictionElements(position);
            }
        }
    }

    /**
     * The vector's x is a row offset and y a column offset, each cast to int.
     */
    private Position getPositionWithOffset(Position position, Vector2 offset) {
        return Position.withIndexes(position.getRow() + (int) offset.x, position.getColoumn() + (int) offset.y);
    }

    /**
     * Same four-step cycle as the flagged case, but with walls running from this cell to the one
     * below and to the one on the right.
     */
    private void normalCaseRestrictionElements(Position position) {
        Position aPos = Position.withIndexes(position.getRow() + 1, position.getColoumn());
        Wall wall = getWallWithPosition(position, aPos);

        Position bPos = Position.withIndexes(position.getRow(), position.getColoumn() + 1);
        Wall dWall = getWallWithPosition(position, bPos);
        if (wall != null && dWall != null) {
            gameField.getWalls().remove(wall);
            gameField.getWalls().remove(dWall);
        } else if (currentEditorType != null) {
            if (wall != null) {
                gameField.getWalls().remove(wall);
                addWallWithPostions(position, bPos);
            } else {
                addWallWithPostions(position, aPos);
            }
        }
    }

    /**
     * Argument order matters, because getWallWithPosition matches aPos and bPos exactly, so a wall
     * stored the other way round is not found by these toggles.
     */
    private void addWallWithPostions(Position pos1, Position pos2) {
        if (currentEditorType== JewelType.Wall_Ice ||
                currentEditorType == JewelType.Wall_Ice_Double) {
            gameField.getWalls().add(new IceWall(gameField, pos1, pos2, currentEditorType));
        } else if (currentEditorType == JewelType.TeleportIn ||
                currentEditorType == JewelType.TeleportOut) {
            gameField.getWalls().add(new Teleport(pos1, pos2));
        } else {
            gameField.getWalls().add(new Wall(pos1, pos2));
        }

    }

    /**
     * Searches from the end, so the most recently added wall with this exact direction is
     * returned; null if none.
     */
    private Wall getWallWithPosition(Position aPos, Position bPos) {
        for (int i = gameField.getWalls().size() - 1; i >= 0; i--) {
            Wall wall = gameField.getWalls().get(i);
            if (wall.getaPos().equals(aPos) && wall.getbPos().equals(bPos)) {
                return wall;
            }
        }

        return null;
    }

    /**
     * Toggles one over-tile object at the position in the same way dwarfs does for the bottom
     * layer, with no excluded types.
     */
    private void addObjectToOverTiles(Jewel jewel) {
        Jewel jew = findObjectWithPositionInArray(jewel, gameField.getOverTilesLayer());
        if (jew != null) {
            gameField.getOverTilesLayer().remove(jew);
        } else {
            jew = JewelsFactory.getSharedInstance().jewelWithType(currentEditorType, gameField);
            jew.setPosition(jewel.getPosition());
            jew.updateCoordinates();
            jew.setVisible(true);
            jew.setScale(1);
            gameField.getOverTilesLayer().add(jew);
        }
    }

    public void eraserMode() {
        editingMode = EditingType.Eraser;
    }

    public void predefinedMode() {
        editingMode = EditingType.Predefined;
    }

    public void restictionsMode() {
        editingMode = EditingType.Restrictions;
    }

    /**
     * Clears the static saved level, which affects every instance and later getSavedLevel calls.
     */
    public void dispose() {
        savedLevel = null;
    }

    public JewelType getCurrentEditorType() {
        return currentEditorType;
    }
}
