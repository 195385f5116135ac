/*
 * Builds the starting state of a game field from a level description: floor tiles, jewels in
 * several layers, and walls and teleports. It then makes sure a playable move exists.
 * initializeField runs the steps in a fixed order: tiles, then predefined jewels, random fill and
 * behaviour objects, then restrictions, the combination check, recording start positions and
 * hiding middle-layer pieces at zero scale. Every step writes into the shared GameField given to
 * the constructor, and dispose drops that reference. The static chooseBehaviour and the layer
 * classifiers can also be called without an instance.
 */
package com.jalnoza.doodlejewels.controller.game.field;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.jewel.FieldTile;
import com.jalnoza.doodlejewels.controller.game.jewel.IceWall;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.Teleport;
import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BIce;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BMegaStone;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BQuestElementsGenerator;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.level.PositionWithType;
import com.jalnoza.doodlejewels.models.level.RestrictionElement;
import com.jalnoza.doodlejewels.models.objects.ObjectPair;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.List;

public class FieldCreator implements Disposable {
    private GameField gameField;

    public FieldCreator(GameField gameField) {
        this.gameField = gameField;
    }

    /**
     * saveStartPositions runs after ensureAtLeastOneCombinationOnField, so the recorded positions
     * are those left after any silent regeneration.
     */
    public void initializeField(LevelObject levelObject) {
        addTiles(levelObject);
        addGameObjects(levelObject);
        addWalls(levelObject);
        ensureAtLeastOneCombinationOnField();
        saveStartPositions();
        dropScaleForMiddleLayer();
    }

    /**
     * Scales every jewel in the AboveBottom layer to 0, so that layer starts invisible.
     */
    public void dropScaleForMiddleLayer() {
        List<Jewel> jewels = gameField.getLayer(IGameField.Layer.AboveBottom);
        for (int i = 0; i < jewels.size(); i++) {
            jewels.get(i).setScale(0);

        }
    }

    private void addTiles(LevelObject level) {
        // Rows go up to actualRowCount and columns run right to left. A tile is added only where
        // the level does not list the cell as empty and no tile exists yet, so calling this again
        // adds no duplicates.
        for (int row = 0; row < GameFieldConfiguration.getActualRowCount(); row++) {
            for (int col = GameFieldConfiguration.COLOUMN_COUNT - 1; col >= 0; col--) {

                Position pos = new Position(row, col);
                if (!level.getEmptyTiles().contains(pos) && gameField.getTile(row, col) == null) {
                    putTilesOnGameField(pos);
                }
            }
        }
    }

    private void putTilesOnGameField(Position pos) {
        // Every tile uses the same Tile_1 atlas region, sized to that region's width and height.
        TextureAtlas.AtlasRegion base = Resources.getZoneTextures().getAtlasTextures().get(RBaseLoader.EGameSceneKeys.Tile_1.toString());
        FieldTile tile = new FieldTile(base, base.getRegionWidth(), base.getRegionHeight(), pos);
        gameField.getTiles().add(tile);
    }

    private void addGameObjects(LevelObject level) {
        // Predefined jewels go first so that putRandomJewels skips their cells and addNormalObject
        // can find them and layer a behaviour on top.
        putObjectsWithPredefinedType(level);

        putRandomJewels(level);

        putJewelsWithBehaviour(level);

        // Once all three passes are done, every jewel in the place manager is taken out of the
        // generation state.
        for (Jewel jewel : gameField.getPlaceManager().getJewels()) {
            jewel.setInGenerationFieldProcess(false);
        }

    }

    /**
     * Copies each jewel's current position into its previous position, giving later code a
     * baseline.
     */
    private void saveStartPositions() {
        for (Jewel jewel : gameField.getPlaceManager().getJewels()) {
            jewel.setPreviousPosition(jewel.getPosition());
        }
    }

    private void putRandomJewels(LevelObject level) {
        // Walks rows from last to first and columns right to left. A cell is filled only if the
        // level doesn't mark it empty, no jewel sits there yet and it isn't a predefined Empty
        // cell. Outside editor mode putObjectsWithPredefinedType skips Empty entries, so this last
        // check is what keeps those cells vacant.
        for (int row = GameFieldConfiguration.getActualRowCount() - 1; row >= 0; row--) {

            for (int col = GameFieldConfiguration.COLOUMN_COUNT - 1; col >= 0; col--) {
                Position position = new Position(row, col);
                if (!level.getEmptyTiles().contains(position) &&
                        gameField.getPlaceManager().getJewelWithPosition(position) == null &&
                        !level.getPredefinedJewels().contains(new PositionWithType(position, JewelType.Empty))) {
                    // A null type makes chooseBehaviour return at once, so the jewel keeps the
                    // type JewelTypeProvider gave it.
                    createJewelWithPositionAndType(new PositionWithType(position, null));
                }
            }
        }
    }

    private void putJewelsWithBehaviour(LevelObject level) {
        // isTiledObject is checked before isBottomLayer, so a type matching both goes to the
        // over-tiles layer.
        for (PositionWithType pwt : level.getJewels()) {
            if (isTiledObject(pwt.getType())) {
                addAttachedToTileGameObject(pwt);
            } else if (isBottomLayer(pwt.getType())) {
                Jewel jewel = JewelsFactory.getSharedInstance().jewelWithType(pwt.getType(), this.gameField);
                jewel.setPosition(pwt.getPosition());
                jewel.updateCoordinates();
                jewel.setPadding(0);
                gameField.getBottomLayer().add(jewel);
            } else {
                addNormalObject(pwt);
            }
        }

        // Outside editor mode, a path whose first entry is Destroyer_straight turns the jewel on
        // that cell into a Destroyer. The jewel's previous real type is stored in its user object
        // first. Null or empty paths are skipped.
        if (!gameField.isEditorMode()) {
            for (ArrayList<PositionWithType> pwtList : level.getPath()) {
                if (pwtList == null || pwtList.isEmpty()) {
                    continue;
                }

                PositionWithType pwt = pwtList.get(0);

                if (pwt.getType() == JewelType.Destroyer_straight) {
                    Position position = pwt.getPosition();
                    Jewel jewel = gameField.elementWithIndex(position.getRow(), position.getColoumn());
                    if (jewel != null) {
                        jewel.setUserObject(jewel.getRealType());
                        jewel.setDirectlyType(JewelType.Destroyer);
                    }
                }


            }
        }

    }

    /**
     * Over-tile objects come from JewelsFactory rather than the jewel pool, with zero padding and
     * zero scale, and go only into the over-tiles layer.
     */
    private void addAttachedToTileGameObject(PositionWithType pwt) {
        Jewel jewel = JewelsFactory.getSharedInstance().jewelWithType(pwt.getType(), this.gameField);
        jewel.setPosition(pwt.getPosition());
        jewel.updateCoordinates();
        jewel.setPadding(0);
        jewel.setScale(0);
        gameField.getOverTilesLayer().add(jewel);
    }

    private void addNormalObject(PositionWithType pwt) {
        // When a predefined jewel already occupies the cell, a non-power-up type is applied to it
        // as a behaviour, and a power-up type leaves it as it is.
        Jewel jewel = gameField.getPlaceManager().getJewelWithPosition(pwt.getPosition());
        if (jewel == null) { //if null then was not predefined
            createJewelWithPositionAndType(pwt);
        } else if (!pwt.getType().isPowerUp()) {
            chooseBehaviour(pwt.getType(), jewel, pwt);
        }
    }

    private void putObjectsWithPredefinedType(LevelObject level) {
        // Outside editor mode an Empty entry is skipped, which leaves a hole. Otherwise the jewel
        // is created and its generated type is then overwritten with the predefined one.
        for (PositionWithType pwt : level.getPredefinedJewels()) {
            if (pwt.getType() == JewelType.Empty && !gameField.EDITOR_MODE) {
                continue;
            }
            Jewel jewel = createJewelWithPositionAndType(pwt);
            jewel.setType(pwt.getType());
        }
    }

    private Jewel createJewelWithPositionAndType(PositionWithType pwt) {
        Jewel jewel = makeJewelWithIndexes(pwt);
        jewel.setPosition(pwt.getPosition());
        // Whatever Y the jewel has after setPosition is raised by
        // HEIGHT_BELOW_GAME_FIELD_BEFORE_START. For example, a Y of 300 becomes 1100.
        jewel.setY(jewel.getY() + HEIGHT_BELOW_GAME_FIELD_BEFORE_START);
        return jewel;
    }

    private Jewel makeJewelWithIndexes(PositionWithType pwt) {
        // The base type comes from JewelTypeProvider for this cell. The level's own type, if any,
        // is applied afterwards through chooseBehaviour and may change it.
        JewelType type = JewelTypeProvider.getJewelType(gameField, pwt.getPosition().getRow(), pwt.getPosition().getColoumn());
        Jewel jewel = gameField.getJewelPool().obtain();
        jewel.setPosition(pwt.getPosition());
        if (type == JewelType.Encrusted) {
            makeJewelEncrusted(pwt.getPosition(), type, jewel, gameField);
        } else {
            jewel.setType(type);
        }
        chooseBehaviour(pwt.getType(), jewel, pwt);

        // The refill engine is optional. When present, it is told the real type that resulted
        // after all changes.
        if (gameField.getRefillControlEngine() != null) {
            gameField.getRefillControlEngine().elementCreatedWithType(jewel.getRealType());
        }

        return jewel;

    }

    /**
     * Passes no level data, so QuestGenerator and MegaStone change type but skip their count
     * setup.
     */
    public static void chooseBehaviour(JewelType behType, Jewel jewel) {
        chooseBehaviour(behType, jewel, null);
    }

    /**
     * Maps a level type onto a jewel in one of three ways: flags (chain, lava, hard stone,
     * vistup), a behaviour update that keeps the jewel's colour, or a full type change for
     * QuestGenerator, MegaStone and the default case. A null type changes nothing.
     */
    public static void chooseBehaviour(JewelType behType, Jewel jewel, PositionWithType pwt) {
        if (behType == null) {
            return;
        }

        switch (behType) {
            case Chain:
                jewel.setChained(true, false);
                break;
            case ChainHard:
                jewel.setChained(true, true);
                break;
            case Lava:
                jewel.setLava(true);
                break;
            case Ice:
                jewel.updateBehaviourForType(behType);
                ((BIce) jewel.getBehaviour()).setDirectlyIced(true);
                break;
            case QuestGenerator:
                jewel.setType(behType);
                if (pwt != null) {
                    ((BQuestElementsGenerator) jewel.getBehaviour()).setup(pwt.getCount(), pwt.getCount2(), pwt.getType2());
                }
                break;
            case MegaStone:
                jewel.setType(behType);
                if (pwt != null) {
                    ((BMegaStone) jewel.getBehaviour()).setHitCountsBeforeDismiss(pwt.getCount());
                }
                break;

            case Blocking_box:
            case Gelatin2:
                jewel.updateBehaviourForType(behType);
                break;
            case Encrusted:
            case ColorBox:
                // These behaviours need a pure base colour underneath, so a random pure base type
                // is chosen first when the current one isn't.
                if (!jewel.getType().isPureBaseType()) {
                    jewel.setType(JewelsFactory.getSharedInstance().randomPureBaseType(jewel.getGameField()));
                }
                jewel.updateBehaviourForType(behType);
                break;

            case Hard_stone:
                jewel.setHardStoned();
                break;
            case Vistup_big:
                jewel.setVistupType(JewelType.Vistup_big);
                break;
            case Vistup_medium:
                jewel.setVistupType(JewelType.Vistup_medium);
                break;

            case Vistup_small:
                jewel.setVistupType(JewelType.Vistup_small);
                break;


            case Protrusion_light:
            case Protrusion_medium:
            case Destroyer:
            case PaintedDouble:
            case BonusSteps:
            case BonusTime:

                jewel.updateBehaviourForType(behType);
                break;
            default:
                // Any other type, ordinary colours included, replaces the jewel's type outright.
                jewel.setType(behType);
        }
    }

    /**
     * Asks the provider again until it returns something other than Encrusted. That result becomes
     * the jewel's colour, and the Encrusted behaviour is then applied through the type argument.
     */
    private static void makeJewelEncrusted(Position position, JewelType type, Jewel jewel, GameField gameField) {
        JewelType t;
        do {
            t = JewelTypeProvider.getJewelType(gameField, position.getRow(), position.getColoumn());
        } while (t == JewelType.Encrusted);
        jewel.setType(t);
        jewel.updateBehaviourForType(type);
    }

    private void ensureAtLeastOneCombinationOnField() {
        // Skipped in editor mode. A found swap is stored as the scene's hint; otherwise the field
        // is regenerated silently.
        if (!gameField.EDITOR_MODE) {
            ObjectPair pair = gameField.getGameFieldGenerator().searchComboSwapWhenRegenerating(false, true);
            if (pair != null) {
                gameField.getGameScene().setHintJewel(pair);//show hint if combination is found
            }
            else {
                gameField.getGameFieldGenerator().regenerateGameFieldSilently(true);
            }
        }
    }

    private void addWalls(LevelObject level) {
        // Ice walls, plain walls and teleports are built from each element's two positions.
        // Restriction types not listed here are ignored.
        for (RestrictionElement element : level.getRestrictionsElements()) {
            switch (element.getType()) {
                case Wall_Ice:
                case Wall_Ice_Double:
                    IceWall iceWall = new IceWall(gameField, element.getPositionA(), element.getPositionB(), element.getType());
                    gameField.getWalls().add(iceWall);
                    break;
                case Wall_horizontal:
                case Wall_vertical:
                    Wall wall = new Wall(element.getPositionA(), element.getPositionB());
                    gameField.getWalls().add(wall);
                    break;
                case TeleportIn:
                case TeleportOut:
                    Teleport teleport = new Teleport(element.getPositionA(), element.getPositionB());
                    gameField.getWalls().add(teleport);
                    break;
            }

        }

        // Sets every entry in the walls list to scale 0, including any that were already there
        // before this call.
        for (int i = 0; i < gameField.getWalls().size(); i++) {
            gameField.getWalls().get(i).setScale(0);
        }
    }

    public static boolean isTiledObject(JewelType type) {
        // Ordinals of the object types that are attached to tiles
        switch (type.ordinal()) {
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 65:
            case 66:
            case 67:
                return true;
        }
        return false;
    }

    public static boolean isBottomLayer(JewelType type) {
        // Types listed here go into the bottom layer with zero padding instead of the jewel grid.
        switch (type) {
            case Conveyor:
            case SnakeBody:
            case SnakeTail:
            case SnakeTurn:
            case Destroyer_straight:
            case Destroyer_Turn:
            case Treasure:
                return true;
        }
        return false;
    }

    /**
     * Lists the restriction types; it matches the types that addWalls turns into objects.
     */
    public static boolean isRestriction(JewelType type) {
        switch (type) {
            case Wall_horizontal:
            case Wall_vertical:
            case Wall_Ice:
            case Wall_Ice_Double:
            case TeleportIn:
            case TeleportOut:
                return true;
        }
        return false;
    }

    @Override
    public void dispose() {
        gameField = null;
    }

    /**
     * Vertical offset added to each new jewel's Y when the field is first built.
     */
    public static final int HEIGHT_BELOW_GAME_FIELD_BEFORE_START = 800;

}
