package com.jalnoza.doodlejewels.play;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BDestroyer;
import com.jalnoza.doodlejewels.controller.game.mechanics.GameMechanic;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.scenes.SLevels;
import com.jalnoza.doodlejewels.controller.scenes.SZones;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController.EPopupsGameScene;
import com.jalnoza.doodlejewels.models.configs.GameConfig;
import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SceneName;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;
import com.jalnoza.doodlejewels.models.level.PositionWithType;
import com.jalnoza.doodlejewels.models.level.RestrictionElement;
import com.jalnoza.doodlejewels.models.level.LevelLoader;
import com.jalnoza.doodlejewels.tools.Position;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The rules a level rests on, each on a board laid out in the level's predefinedJewels (no match anywhere but the
 * red one the swap makes; the goal is 99 red): power-ups by match shape and a wall across one, a power-up combo, a goal counting down, gravity,
 * a blocking box and a spider (destroyer) on the board, the diamond's shuffle, a won level's finale, a magnet short of cells,
 * a bottle's textures and a board's trail renderer released.
 */
public class PlayRulesTest {
    private static final JewelType[] PATTERN = {JewelType.Blue, JewelType.Orange, JewelType.Green, JewelType.Violet};
    private static GameRunner game;

    @BeforeClass
    public static void start() throws Exception {
        game = new GameRunner();
        SZones zones = game.waitForScene(SZones.class);
        game.onGdx(() -> { zones.getListener().didSelectObjectWithTag("Zon1"); return null; });
        SLevels levels = game.waitForScene(SLevels.class);
        game.onGdx(() -> { levels.showDescriptionOfLevel("0"); return null; }); // the level the boards below stand in for
    }

    /** Level 1 of zone 1 with the board laid out: red at the given cells, the rest alternating so nothing matches. */
    private static SGame play(int[][] red, java.util.function.Consumer<LevelObject> change) throws Exception {
        SGame sg = game.onGdx(() -> {
            LevelObject level = LevelLoader.loadLevel(1, 1);
            for (int row = 0; row < 9; row++) {
                for (int column = 0; column < 8; column++) {
                    level.getPredefinedJewels().add(new PositionWithType(row, column, PATTERN[(row % 2) * 2 + column % 2]));
                }
            }
            level.getTask().getSpecialColorWithCount().clear();
            level.getTask().getSpecialColorWithCount().add(new SpecialGameData(JewelType.Red, 99));
            for (int[] cell : red) {
                level.getPredefinedJewels().set(cell[0] * 8 + cell[1], new PositionWithType(cell[0], cell[1], JewelType.Red));
            }
            if (change != null) change.accept(level);
            level.getTask().initialize();
            game.gm.setNewScene(SceneName.GAME, level);
            return null;
        });
        SGame scene = game.waitForScene(SGame.class);
        PlayDriver.waitPlaying(game, scene);
        return scene;
    }

    private static void swapAndSettle(SGame sg, int row1, int column1, int row2, int column2) throws Exception {
        int steps = game.onGdx(() -> sg.getGame().getCurrentState().getSteps());
        game.swap(Position.withIndexes(row1, column1), Position.withIndexes(row2, column2));
        game.waitFor("the move", () -> sg.getGame().getCurrentState().getSteps() < steps);
        PlayDriver.waitPlaying(game, sg);
    }

    /** The type of the jewel in a cell once the move has settled: a power-up stays where the swap made it. */
    private static JewelType typeAt(SGame sg, int row, int column) throws Exception {
        return game.onGdx(() -> sg.getGameField().getPlaceManager().getJewelWithPosition(row, column).getType());
    }

    @Test
    public void fourInARowMakesALine() throws Exception {
        SGame sg = play(new int[][]{{5, 0}, {5, 1}, {5, 3}, {4, 2}}, null);
        swapAndSettle(sg, 4, 2, 5, 2);
        assertEquals(JewelType.Line, typeAt(sg, 5, 2));
    }

    @Test
    public void fiveInARowMakesAWave() throws Exception {
        SGame sg = play(new int[][]{{5, 0}, {5, 1}, {5, 3}, {5, 4}, {4, 2}}, null);
        swapAndSettle(sg, 4, 2, 5, 2);
        assertEquals(JewelType.Wave, typeAt(sg, 5, 2));
    }

    @Test
    public void anLShapeMakesABomb() throws Exception {
        SGame sg = play(new int[][]{{5, 0}, {5, 1}, {3, 2}, {4, 2}, {6, 2}}, null);
        swapAndSettle(sg, 6, 2, 5, 2);
        assertEquals(JewelType.Bomb, typeAt(sg, 5, 2));
    }

    @Test
    public void aWallKeepsTheRedAboveOutOfTheMatch() throws Exception {
        SGame sg = play(new int[][]{{5, 0}, {5, 1}, {5, 3}, {5, 4}, {4, 2}, {6, 2}}, level -> level.getRestrictionsElements()
                .add(new RestrictionElement(JewelType.Wall_horizontal, Position.withIndexes(4, 2), Position.withIndexes(5, 2))));
        swapAndSettle(sg, 6, 2, 5, 2);
        assertEquals(JewelType.Wave, typeAt(sg, 5, 2)); // five in a row, not the magnet of a five with a red above its middle
    }

    @Test
    public void aSquareMakesARocket() throws Exception {
        SGame sg = play(new int[][]{{4, 0}, {4, 1}, {5, 0}, {6, 1}}, null);
        swapAndSettle(sg, 6, 1, 5, 1);
        assertEquals(JewelType.Rocket, typeAt(sg, 5, 1));
    }

    @Test
    public void twoPowerUpsSwappedFireTogether() throws Exception {
        SGame sg = play(new int[][]{}, level -> {
            level.getPredefinedJewels().set(5 * 8 + 3, new PositionWithType(5, 3, JewelType.Bomb));
            level.getPredefinedJewels().set(5 * 8 + 4, new PositionWithType(5, 4, JewelType.Line));
        });
        int steps = game.onGdx(() -> sg.getGame().getCurrentState().getSteps());
        swapAndSettle(sg, 5, 3, 5, 4); // no colour matches there: only the combo makes this swap count
        assertEquals(steps - 1, (int) game.onGdx(() -> sg.getGame().getCurrentState().getSteps()));
        assertTrue(game.onGdx(() -> sg.getGame().getCurrentState().getScore()) > 0);
    }

    @Test
    public void aCollectGoalCountsDown() throws Exception {
        SGame sg = play(new int[][]{{5, 0}, {5, 1}, {4, 2}}, null);
        swapAndSettle(sg, 4, 2, 5, 2);
        int left = game.onGdx(() -> sg.getGame().getCurrentState().getDefinedCountOfColorToDissmiss().get(0).getCount());
        assertTrue("red left: " + left, left <= 96);
    }

    @Test
    public void jewelsFallTheWayGravityPoints() throws Exception {
        SGame sg = play(new int[][]{{5, 0}, {5, 1}, {4, 2}}, level -> {
            level.setDirection(DropDirection.Bottom);
            level.setDirections(new ArrayList<>(List.of(DropDirection.Bottom)));
        });
        Jewel below = game.onGdx(() -> sg.getGameField().getPlaceManager().getJewelWithPosition(6, 0));
        swapAndSettle(sg, 4, 2, 5, 2);
        assertSame(below, game.onGdx(() -> sg.getGameField().getPlaceManager().getJewelWithPosition(5, 0)));
    }

    @Test
    public void aBlockingBoxOutlastsABlastAndPlayGoesOn() throws Exception {
        SGame sg = play(new int[][]{}, level -> {
            level.getPredefinedJewels().set(5 * 8 + 3, new PositionWithType(5, 3, JewelType.Bomb));
            level.getPredefinedJewels().set(5 * 8 + 4, new PositionWithType(5, 4, JewelType.Line));
            level.getJewels().add(new PositionWithType(5, 6, JewelType.Blocking_box));
        });
        swapAndSettle(sg, 5, 3, 5, 4);
        // the box then flies on to another jewel, as it does after every move
        assertEquals(1, (long) game.onGdx(() -> sg.getGameField().getLayer(IGameField.Layer.Middle).stream()
                .filter(j -> j.getRealType() == JewelType.Blocking_box).count()));
    }

    @Test
    public void aSleepingSpiderLetsTheMoveEnd() throws Exception {
        SGame sg = play(new int[][]{{1, 5}, {1, 6}, {0, 7}, {6, 5}, {6, 6}, {5, 7}}, level -> {
            LevelObject spider = LevelLoader.loadLevel(4, 20); // a path along row 4
            level.getJewels().addAll(spider.getJewels());
            level.setPath(spider.getPath());
        });
        swapAndSettle(sg, 0, 7, 1, 7); // the spider walks onto the path, eats and falls asleep
        swapAndSettle(sg, 5, 7, 6, 7);
        assertTrue(game.onGdx(() -> sg.getGameField().getPlaceManager().getJewelWithPosition(4, 1).getBehaviour() instanceof BDestroyer));
    }

    @Test
    public void theDiamondShufflesOnlyOnceItsTrackerIsFull() throws Exception {
        SGame sg = play(new int[][]{{5, 0}, {5, 1}, {4, 2}}, null);
        java.util.function.Supplier<String> board = () -> sg.getGameField().getLayer(IGameField.Layer.Middle).stream()
                .map(j -> j.getPosition() + "" + j.getType()).sorted().reduce("", String::concat);
        String before = game.onGdx(board::get);
        game.tapButton(sg.getGameView().getDiamonsButton());
        game.pause(500);
        assertEquals(before, game.onGdx(board::get));

        game.onGdx(() -> { sg.getGameView().getTracker().setActivated(true); sg.getGameView().getTracker().update(1000000); return null; });
        game.tapButton(sg.getGameView().getDiamonsButton());
        game.waitFor("the shuffle", () -> !before.equals(board.get()));
        PlayDriver.waitPlaying(game, sg);
    }

    /** A bottle retyped, as the pool's jewels are on reuse, releases its textures; a board left behind, its trail renderer. */
    @Test
    public void aBottleRetypedAndABoardLeftBehindReleaseTheirTexturesAndShaders() throws Exception {
        int[][] red = {{5, 0}, {5, 1}, {4, 2}};
        SGame sg = play(red, level -> level.getPredefinedJewels().set(0, new PositionWithType(0, 0, JewelType.Bottle)));
        Jewel bottle = game.onGdx(() -> sg.getGameField().getPlaceManager().getJewelWithPosition(0, 0));
        Texture fluid = GameRunner.field(bottle.getBehaviour(), "texture");
        game.onGdx(() -> { bottle.setType(JewelType.Blue); return null; });
        assertEquals(0, fluid.getTextureObjectHandle());

        ShaderProgram trail = game.onGdx(() -> ((ImmediateModeRenderer20) GameRunner.field(GameRunner.field(sg.getGameField().getSwipesRenderer(), "tris"), "gl20")).getShader());
        play(red, null);
        java.lang.reflect.Field managed = ShaderProgram.class.getDeclaredField("shaders"); // libGDX's list of live programs
        managed.setAccessible(true);
        @SuppressWarnings("unchecked")
        ObjectMap<Application, Array<ShaderProgram>> shaders = (ObjectMap<Application, Array<ShaderProgram>>) managed.get(null);
        assertFalse(game.onGdx(() -> shaders.get(Gdx.app).contains(trail, true)));
    }

    /** A won level's moves become bombs; moves picked up in the finale become bombs of their own, and none of an earlier pass. */
    @Test
    public void movesPickedUpInTheFinaleBecomeTheirOwnBombsAndTheWinPopupComes() throws Exception {
        SGame sg = play(new int[][]{{5, 0}, {5, 1}, {4, 2}}, level -> {
            level.getTask().getSpecialColorWithCount().set(0, new SpecialGameData(JewelType.Red, 3));
            level.getTask().setSteps(2); // the win leaves one move: one bomb
        });
        int[] bombs = {0};
        game.onGdx(() -> {
            sg.getGameField().addMechanic(new GameMechanic() {
                @Override
                public void comboDismissed(ArrayList<Jewel> jewels, Jewel bomb) { // a union of one jewel: a move made a bomb
                    // a BonusSteps pick-up as the first one starts: ceil(6 / 2) = 3 bombs more
                    if (jewels.isEmpty() && ++bombs[0] == 1) sg.addSteps(GameConfig.getInstance().getBonusStepsCount());
                }
            });
            return null;
        });
        game.swap(Position.withIndexes(4, 2), Position.withIndexes(5, 2));
        game.waitFor("the win popup", () -> sg.getGameView().getPopupController().getLastTitle() == EPopupsGameScene.Win);
        assertEquals(4, bombs[0]);
    }

    /** A magnet whose spiral runs out of cells before all its jewels have flown still clears them, those in flight too. */
    @Test
    public void aMagnetThatRunsOutOfCellsStillClearsItsJewelsAndTheWinPopupComes() throws Exception {
        // Gifts everywhere else: the reds' own cells are the only ones the jewels can fly to
        SGame sg = play(new int[][]{{0, 0}, {0, 1}, {1, 2}, {8, 3}, {7, 7}}, level -> {
            for (int i = 0; i < 72; i++) {
                if (level.getPredefinedJewels().get(i).getType() != JewelType.Red) {
                    level.getPredefinedJewels().set(i, new PositionWithType(i / 8, i % 8, JewelType.Gift3));
                }
            }
            level.getPredefinedJewels().set(7 * 8 + 6, new PositionWithType(7, 6, JewelType.Magnet));
            level.getTask().getSpecialColorWithCount().set(0, new SpecialGameData(JewelType.Red, 5));
            level.getTask().setSteps(5);
        });
        game.swap(Position.withIndexes(7, 6), Position.withIndexes(7, 7));
        game.waitFor("the win popup", () -> sg.getGameView().getPopupController().getLastTitle() == EPopupsGameScene.Win);
    }
}
