/*
 * Builds the set of game mechanics for a level from its LevelObject and the field's current
 * contents. setupMechanics clears the field's mechanic list, then calls helpers that append to a
 * local list after checking task data, predefined jewels, paths, clusters or field layers. Finally
 * it adds that list to the field and passes it to updateQueues. The scene is passed both as SGame
 * and as IReportable. Most helpers add one mechanic per matching element; a few add at most one.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.IceWall;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.level.LevelTaskHelper;
import com.jalnoza.doodlejewels.models.level.PositionWithType;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MechanicsFactory {
    /**
     * Maps a task's special type to its mechanic. The three painted types share one painted-cells
     * mechanic, the fragile types get the frangible-cells one, and every Star type gets a
     * row-dismiss mechanic. Types without a case return null, which setupMechanics skips.
     */
    public static GameMechanic getMechanic(JewelType type, LevelObject object, IReportable reportable, SGame game, GameField gameField, SpecialGameData data){
        switch (type){
            case Painted:
            case PaintedDouble:
            case PaintedTriple:
                return getPaintedMechanic(object, reportable, game, gameField);
            case Fragile:
            case Fragile_Hard:
                return new FrangibleCellsMechanic(reportable, gameField.getOverTilesLayer());
            case Star_hard:
            case Star_simple:
            case Star_candy:
            case Star_electric:
            case Star_moss:
            case Star_paper:
            case Star_stone:
            case Star_vegas:
            case Star_wood:
                return new SpecificRowDismissMechanic(reportable, game, gameField, type, data);
            case WhiteSpecial:
                return new CocoaMechanic(reportable, game);
            case EggSpecial:
            case Bottle:
            case Nuts:
                return new ForceRefill(reportable, game, gameField, type, data);
        }
        return null;
    }
    private static GameMechanic getPaintedMechanic(LevelObject currentLevelObject, IReportable reportable, SGame game, GameField gameField){
        // The maximum paint level per cell is read from the task and handed to the painted-cells
        // mechanic.
        int maxLevel = LevelTaskHelper.getMaxPaintLevelForCell(currentLevelObject.getTask());
        return new PaintedCellsMechanic(reportable, game, maxLevel, gameField.getOverTilesLayer());
    }

    public static void setupMechanics(LevelObject currentLevelObject, SGame game, GameField gameField){
        ArrayList<GameMechanic> mechanics = new ArrayList<>();
        // Clearing first means a repeated setup replaces the previous mechanics rather than adding
        // to them.
        gameField.getMechanics().clear();
        // Added on every level, as the first entry of the local list.
        mechanics.add(new NeighbourCrushMechanic(game));
        addIceWallMechanic(game, gameField, currentLevelObject, mechanics);
        for (SpecialGameData data : currentLevelObject.getTask().getSpecialColorWithCount()){
            // The scene is given as both reportable and game. A task entry of type Bottle yields a
            // ForceRefill here and, through addBottleMechanic, also a BottleMechanic.
            GameMechanic mechanic = MechanicsFactory.getMechanic(data.getType(), currentLevelObject, game, game, gameField, data);
            if (mechanic != null) mechanics.add(mechanic);
        }
        addBottleMechanic(game, gameField, currentLevelObject, mechanics);
        addTeleportMechanic(game, gameField, mechanics, currentLevelObject);
        addBitableMechanic(game, gameField, mechanics);
        addDwarfs(game, gameField, currentLevelObject, mechanics);
        // Not a mechanic: it rewrites the level's paint data and adds nothing to the list. It runs
        // after the getMechanic loop, so painted mechanics were already built from the unmodified
        // data.
        paintedGameUpdate(game, gameField, currentLevelObject);
        squirrelMechanic(game, gameField, currentLevelObject, mechanics);
        giftMechanic(game, gameField, mechanics);
        addMegaBonus(game, gameField, currentLevelObject, mechanics);
        // The bee mechanic goes straight into the field's list, so it precedes every mechanic in
        // the local list and is not part of what updateQueues receives.
        if (currentLevelObject.getDataWithType(JewelType.Fragile) != null) {
            BeeMechanic beeMechanic = new BeeMechanic(game, game, gameField);
            gameField.getMechanics().add(beeMechanic);
        }
        addGenerators(game, gameField, currentLevelObject, mechanics);
        addGelatinCell(game, gameField, currentLevelObject, mechanics);
        addProductionLine(game, gameField, mechanics, currentLevelObject);
        addDestroyer(game, gameField, mechanics, currentLevelObject);
        addSpreadingMechnic(game, gameField, currentLevelObject, mechanics);
        blockingBoxes(game, gameField, mechanics);
        addFlyingLights(currentLevelObject, game, gameField, mechanics);
        addAntiPainters(game, gameField, currentLevelObject, mechanics);
        addRotationGravityMechnic(game, gameField, currentLevelObject, mechanics);
        // The local list keeps its order, so mechanics added later in setupMechanics come later in
        // the field's list, with gravity rotation last.
        gameField.getMechanics().addAll(mechanics);
        gameField.updateQueues(mechanics);
    }

    private static void addMegaBonus(SGame game, GameField gameField, LevelObject currentLevelObject, ArrayList<GameMechanic> mechanics){
        // Scans predefined jewels once for two kinds. Each MegaBonus position gets its own
        // MegaBonusMechanic with the factory's pure base types. Each TeleportingBox gets a
        // TeleportingBox mechanic bound to the jewel now at that cell.
        for (PositionWithType pos : currentLevelObject.getPredefinedJewels()){
            if (pos.getType() == JewelType.MegaBonus){
                Position p = pos.getPosition();
                MegaBonusMechanic mechanic = new MegaBonusMechanic(gameField, p, JewelsFactory.getSharedInstance().getPureBaseTypes());
                mechanics.add(mechanic);
            }else if (pos.getType() == JewelType.TeleportingBox){
                Jewel jewel = gameField.elementWithIndex(pos.getPosition().getRow(), pos.getPosition().getColoumn());
                mechanics.add(new TeleportingBox(game,game, gameField, jewel));
            }
        }
    }

    private static void addFlyingLights(LevelObject currentLevelObject, SGame game, GameField gameField, ArrayList<GameMechanic> mechanics){
        // Only the first Light entry in the task produces a mechanic; the break ignores any
        // further ones.
        for (SpecialGameData data : currentLevelObject.getTask().getSpecialColorWithCount()){
            if (data.getType() == JewelType.Light){
                FlyingHighlightsMechanic mechanic = new FlyingHighlightsMechanic(game, game, gameField.getPlaceManager().getJewels(), 5, data);
                mechanics.add(mechanic);
                break;
            }
        }
    }

    private static void blockingBoxes(SGame game, GameField gameField, ArrayList<GameMechanic> mechanics){
        // One blocking-box mechanic per Blocking_box jewel currently in the middle layer.
        for (Jewel j : gameField.getLayer(IGameField.Layer.Middle)){
            if (j.getRealType() == JewelType.Blocking_box){
                mechanics.add(new BlockingBoxMechanic(game, game, 1, j));
            }
        }
    }

    private static void giftMechanic(SGame game, GameField gameField, ArrayList<GameMechanic> mechanics){
        // Added on every level, with no condition.
        GiftMechanic mechanic = new GiftMechanic(game, game, gameField);
        mechanics.add(mechanic);
    }

    private static void squirrelMechanic(SGame game, GameField gameField, LevelObject LevelObject, ArrayList<GameMechanic> mechanics){
        // Adds at most one squirrel mechanic, however many squirrels are predefined, and gives it
        // the level's Nuts data.
        boolean hasSquirrel = false;
        for (PositionWithType pos : LevelObject.getPredefinedJewels()){
            if (pos.getType() == JewelType.Squirrel){
                hasSquirrel = true;
                break;
            }
        }
        if (hasSquirrel) {
            SpecialGameData data = LevelObject.getDataWithType(JewelType.Nuts);
            mechanics.add(new SquirrelMechanic(game, data));
        }
    }

    private static void addBottleMechanic(SGame game, GameField gameField, LevelObject currentLevelObject, ArrayList<GameMechanic> mechanics){
        // Adds at most one BottleMechanic: when the task names Bottle, or otherwise when any
        // predefined jewel is a bottle. The second scan runs only if the first found nothing.
        boolean hasBottle = false;
        for (SpecialGameData data : currentLevelObject.getTask().getSpecialColorWithCount()){
            if (data.getType() == JewelType.Bottle){
                hasBottle = true;
                break;
            }
        }
        if (hasBottle){
            mechanics.add(new BottleMechanic(game, game));
        }else{
            boolean hasPredefinedBottle = false;
            for (PositionWithType pos : currentLevelObject.getPredefinedJewels()){
                if (pos.getType() == JewelType.Bottle){
                    hasPredefinedBottle = true;
                    break;
                }
            }
            if (hasPredefinedBottle){
                mechanics.add(new BottleMechanic(game, game));
            }
        }
    }

    private static void addGelatinCell(SGame game, GameField gameField, LevelObject currentLevelObject, ArrayList<GameMechanic> mechanics){

        // One gelatin mechanic per Gelatin_cell in the over-tiles layer, each given the place
        // manager's jewels.
        for (Jewel j : gameField.getOverTilesLayer()){
            if (j.getType() == JewelType.Gelatin_cell){
                mechanics.add(new GelatinTileMechanic(game, game, j, gameField.getPlaceManager().getJewels()));
            }
        }
    }

    private static void addTeleportMechanic(SGame game, GameField gameField, ArrayList<GameMechanic> mechanics, LevelObject currentLevelObject){

    }

    private static void addIceWallMechanic(SGame game, GameField gameField, LevelObject currentLevelObject, ArrayList<GameMechanic> mechanics){
        // Each IceWall gets its own mechanic, and all of them share the field's wall list, from
        // which a dismissed ice wall removes itself.
        List<Wall> walls = gameField.getWalls();
        for (Wall w : walls){
            if (w instanceof IceWall){
                IceWallMechanic iceWallMechanic = new IceWallMechanic(game, game, (IceWall)w, gameField.getWalls());
                mechanics.add(iceWallMechanic);
            }
        }
    }

    private static void addRotationGravityMechnic(SGame game, GameField gameField, LevelObject currentLevelObject, ArrayList<GameMechanic> mechanics){
        // Only a positive rotation frequency enables gravity rotation; zero or a negative value
        // adds nothing.
        if (currentLevelObject.getRotationFrequency() > 0){
            mechanics.add(new GravitationMechanic(game, game, gameField, currentLevelObject.getRotationFrequency()));
        }
    }

    private static void addBitableMechanic(SGame game, GameField gameField, ArrayList<GameMechanic> mechanics){
        // Adds a single beatable-layer mechanic for the whole over-tiles layer as soon as one
        // IceClear or IceClear2 tile is found.
        boolean isFounded = false;
        for (Jewel j : gameField.getOverTilesLayer()) {
            if ((j.getType() == JewelType.IceClear || j.getType() == JewelType.IceClear2)){
                isFounded = true;
                break;
            }
        }
        if (isFounded) {
            mechanics.add(new BeatableLayerMechanic(game, gameField.getOverTilesLayer()));
        }
    }


    private static void addDwarfs(SGame game, GameField gameField, LevelObject currentLevelObject, ArrayList<GameMechanic> mechanics){
       // One gold-under-ice mechanic per treasure group of the level.
       for (ArrayList<PositionWithType> planes : currentLevelObject.getTreasures()){
           GoldUnderIceMechanic dwarfs = new GoldUnderIceMechanic(game, game, planes);
           mechanics.add(dwarfs);
       }
    }

    private static void addAntiPainters(SGame game, GameField gameField, LevelObject currentLevelObject, ArrayList<GameMechanic> mechanics){
        for (PositionWithType pT : currentLevelObject.getPredefinedJewels()){
            // One anti-painter per predefined AntiPainter, bound to the jewel at its position and
            // to the level's Painted data. By this point paintedGameUpdate has already run.
            if (pT.getType() == JewelType.AntiPainter) {
                AntiPainterMechanic antiPainterMechanic = new AntiPainterMechanic(game,
                        game,
                        gameField.getPlaceManager().getJewelWithPosition(pT.getPosition()),
                        gameField.getOverTilesLayer(),
                        currentLevelObject.getDataWithType(JewelType.Painted)
                );
                mechanics.add(antiPainterMechanic);
            }
        }
    }

    private static void addGenerators(SGame game, GameField gameField, LevelObject currentLevelObject, ArrayList<GameMechanic> mechanics){
        // All QuestGenerator cells share one mechanic; none is added when the level has no
        // generator.
        ArrayList<Jewel> generatorTargets = new ArrayList<>();
        for (PositionWithType pos : currentLevelObject.getPredefinedJewels()){
            if (pos.getType() == JewelType.QuestGenerator){
                generatorTargets.add(gameField.elementWithIndex(pos.getPosition().getRow(), pos.getPosition().getColoumn()));
            }
        }
        if (!generatorTargets.isEmpty()){
            mechanics.add(new QuestElementGeneratorMechanic(game, game, generatorTargets));
        }
    }

    private static void addProductionLine(SGame game, GameField gameField, ArrayList<GameMechanic> mechanics, LevelObject currentLevelObject){
        // A path's kind is read from its first element, and null or empty paths are skipped. Only
        // Conveyor paths become moving lines here.
        for (ArrayList<PositionWithType> path : currentLevelObject.getPath()){
            if (path == null || path.isEmpty()) continue;
            if (path.get(0).getType() == JewelType.Conveyor){
                mechanics.add(new MovingLineMechanic(game, game, path));
            }
        }
    }

    private static void addDestroyer(SGame game, GameField gameField, ArrayList<GameMechanic> mechanics, LevelObject currentLevelObject){
        for (ArrayList<PositionWithType> path : currentLevelObject.getPath()){
            if (path == null || path.isEmpty()) continue;
            // Same path scan as addProductionLine, but a path starting with Destroyer_straight
            // becomes a destroyer.
            if (path.get(0).getType() == JewelType.Destroyer_straight){
                mechanics.add(new DestroyerMechanic(gameField, game,  path));
            }
        }
    }

    private static void addSpreadingMechnic(SGame game, GameField gameField, LevelObject currentLevelObject, ArrayList<GameMechanic> mechanics){
        HashSet<ArrayList<PositionWithType>> temp = new HashSet<>();
        for (ArrayList<PositionWithType> cluster : currentLevelObject.getClusters()){
            if (cluster.isEmpty()) continue;
            // A cluster's first element decides whether it spreads and which type it spreads;
            // empty clusters are skipped.
            if (SpreadableMechanic.isSpreadingType(cluster.get(0).getType())){
                mechanics.add(new SpreadableMechanic(game, cluster.get(0).getType(), gameField, cluster));
            }
        }
    }

    private static void paintedGameUpdate(SGame game, GameField gameField, LevelObject currentLevelObject){
        SpecialGameData simplePaint = currentLevelObject.getDataWithType(JewelType.Painted);
        SpecialGameData doublePaint = currentLevelObject.getDataWithType(JewelType.PaintedDouble);
        SpecialGameData triplePaint = currentLevelObject.getDataWithType(JewelType.PaintedTriple);
        if (simplePaint != null || doublePaint != null || triplePaint != null) {
            // Weights each entry's count by its paint level: 4 single, 2 double and 1 triple cell
            // give 4 + 2*2 + 1*3 = 11.
            int summ = (simplePaint != null ? simplePaint.getCount() : 0) + (doublePaint != null ? doublePaint.getCount() * 2 : 0) + (triplePaint != null ? triplePaint.getCount() * 3 : 0);
            // The first non-null entry among single, double and triple carries the total and is
            // retyped to Painted, so one combined Painted count remains.
            SpecialGameData data = (simplePaint != null ? simplePaint : (doublePaint != null ? doublePaint : triplePaint));
            if (data != null) {
                data.setCurrentCount(summ);
                data.setType(JewelType.Painted);
            }
        }
    }

}
