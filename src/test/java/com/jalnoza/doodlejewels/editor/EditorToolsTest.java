/*
 * Drives the level editor through real taps and drags on a running game, then checks the level
 * file that the editor's save button writes under the user's home directory. One GameRunner is
 * started for the whole class, and EditorController.ACTIVE is switched on from the render thread.
 * Each test calls open to reach the editor for one level of zone 1, edits it through palette
 * pieces, board cells, bar buttons and popups, and ends with save, which parses the fresh JSON.
 * Game objects are only read through game.onGdx, and before each popup tap the test waits until
 * that popup owns Gdx input.
 */
package com.jalnoza.doodlejewels.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.SLevels;
import com.jalnoza.doodlejewels.controller.scenes.SZones;
import com.jalnoza.doodlejewels.controller.scenes.editor.EditorController;
import com.jalnoza.doodlejewels.controller.scenes.editor.EditorUserInterface;
import com.jalnoza.doodlejewels.controller.scenes.editor.SEditor;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SceneName;
import com.jalnoza.doodlejewels.views.buttons.ButtonActor;
import com.jalnoza.doodlejewels.views.buttons.TextButton;
import com.jalnoza.doodlejewels.views.popups.Popup;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The editor's tools beyond painting and targets: remove, the conf popup (task values,
 * Advanced coefficients, Directions), the per-element settings and the treasure, ice, conveyor and
 * destroyer editors. Each test opens its own level of zone 1, edits it as a designer does and
 * reads the file SAVE writes.
 */
public class EditorToolsTest {
    /**
     * Shared by every test, so each test starts from whatever scene the last one left and reaches
     * its own level again through open.
     */
    private static GameRunner game;
    /**
     * Holds only working-directory level files that did not exist before a save, so cleanUp never
     * deletes a level file that was already there.
     */
    private static final List<File> written = new ArrayList<>();
    /**
     * Set by open; popupOpen and backToEditor read the popups and the multiplexer from it.
     */
    private SEditor editor;
    /**
     * The open level's board; cell and palette both scan its jewels, and pieces at row 9 or higher
     * count as palette pieces.
     */
    private GameField field;

    @BeforeClass
    public static void start() throws Exception {
        game = new GameRunner();
        // The editor flag is set only once the zone map is up, and on the render thread like every
        // other game-state change in these tests.
        game.waitForScene(SZones.class);
        game.onGdx(() -> EditorController.ACTIVE = true);
    }

    /** SAVE also writes Levels/1/n.json in the working directory: those written here are removed. */
    @AfterClass
    public static void cleanUp() {
        // File.delete returns false rather than throwing, so a file that is already gone does not
        // stop the rest of the cleanup.
        for (File f : written) f.delete();
        // Directories go innermost first, and File.delete removes only empty ones, so Levels/1 and
        // Levels stay if other files are left in them.
        new File("Levels/1").delete();
        new File("Levels").delete();
    }

    @Test
    public void removeBlanksTheBoardAndTheTask() throws Exception {
        open(30); // holes, three walls, an Orange target
        // x 300 is where the remove button sits on the editor bar.
        tapBar(300);
        JsonValue level = save(30);
        // empty lists and zeros are left out of the file
        assertTrue(!level.has("emptyTiles") && !level.has("restrictionsElements"));
        assertTrue(!level.get("task").has("specialColorWithCount") && !level.get("task").has("steps"));
    }

    @Test
    public void confSetsTaskValuesCoefficientsAndGravity() throws Exception {
        open(3);
        // conf sits at x 0..80, left of a 600 px window: its handler, as the tap reaches it
        game.onGdx(() -> {
            // The bar's listener is reached by reflection through two private fields and called
            // directly instead of tapped.
            EditorUserInterface.IEditorUIListener bar = GameRunner.field(GameRunner.field(editor, "editorUserInterface"), "listener");
            bar.setupConfig();
            return null;
        });
        Popup task = popupOpen("taskPopup");
        // The "set" buttons are counted among matches only, so index 2 is the third "set" button,
        // the Steps row, which is why task.steps must read 17.
        tapAnsweringText("17", button(task, "set", 2)); // rows: Time, Score, Steps, ...

        tapButton(task, "Advanced");
        // The Advanced popup belongs to the task popup, not to the editor, so popupOpen cannot
        // find it; it is fetched from the task and waited for separately.
        Popup advanced = GameRunner.field(task, "advancedEditor");
        waitOpen(advanced);
        tapButton(advanced, "0.0"); // the first coefficient of the first type: 0 -> 1
        tapButton(advanced, "DONE");
        // Before each tap the test waits until the target popup holds input again, so no tap is
        // sent while input still belongs to the popup that is closing.
        waitOpen(task);

        tapButton(task, "Directions");
        Popup directions = GameRunner.field(task, "directionsEdit");
        waitOpen(directions);
        tapButton(directions, "Del"); // the level's one direction, Top
        List<Jewel> arrows = GameRunner.field(directions, "directionsPallet");
        tapJewel(arrows.get(2)); // Left
        tapJewel(arrows.get(1)); // Down
        tapButton(directions, "DONE");
        waitOpen(task);
        tapButton(task, "DONE");
        // Closing the task popup gives input back to the editor's multiplexer, and save taps the
        // bar, so the test waits for that first.
        backToEditor();

        JsonValue level = save(3);
        assertEquals(17, level.get("task").getInt("steps"));
        // Sums every saved coefficient across all types; the assertion expects exactly 1 with
        // delta 0, so every coefficient except the one raised must stay 0.
        float sum = 0;
        for (JsonValue type : level.get("coefficientsDictionary")) {
            for (JsonValue v : type) sum += v.getFloat("value"); // Float items carry their class
        }
        assertEquals(1f, sum, 0);
        // The saved order follows the taps, Left then Down, with Down written as Bottom, and the
        // deleted Top is gone.
        assertEquals("[Left, Bottom]", list(level.get("directions")));
    }

    @Test
    public void megaStoneHitsAndQuestGeneratorSettings() throws Exception {
        open(4);
        // MegaStone: painting it again with its own brush adds a hit
        tapJewel(palette(JewelType.MegaStone));
        // The same Jewel object is tapped twice, so both taps land on cell 2,2 with the MegaStone
        // brush still selected.
        Jewel stone = cell(2, 2);
        tapJewel(stone);
        tapJewel(stone);

        // QuestGenerator: painted, then tapped again for its settings
        tapJewel(palette(JewelType.QuestGenerator));
        Jewel generator = cell(5, 5);
        tapJewel(generator);
        tapJewel(generator);
        Popup spec = popupOpen("specification");
        // The answers map across as the assertions show: hitCountButton's 4 is saved as count2 and
        // generatingCountButton's 3 as count.
        tapAnsweringText("4", GameRunner.field(spec, "hitCountButton"));
        tapAnsweringText("3", GameRunner.field(spec, "generatingCountButton"));
        tapJewel(palette(JewelType.Nuts)); // the spreading type
        // The popup is closed by its cross, and backToEditor then waits until input is back with
        // the editor.
        game.tapButton(spec.getCrossButton());
        backToEditor();

        JsonValue level = save(4);
        JsonValue savedStone = jewel(level, 2, 2), savedGenerator = jewel(level, 5, 5);
        assertEquals("MegaStone", savedStone.getString("type"));
        assertEquals(4, savedStone.getInt("count")); // three hits to start, one added
        assertEquals("QuestGenerator", savedGenerator.getString("type"));
        assertEquals(3, savedGenerator.getInt("count"));
        assertEquals(4, savedGenerator.getInt("count2"));
        assertEquals("Nuts", savedGenerator.getString("type2"));
    }

    @Test
    public void treasureLine() throws Exception {
        open(5);
        // After addLine the tool stays selected, so each tapped cell is added to the new line in
        // tap order, and cells checks that order.
        addLine(JewelType.Treasure, "pGold");
        tapJewel(cell(3, 2));
        tapJewel(cell(3, 3));
        JsonValue level = save(5);
        // treasures is an array of lines; get(0) is the first line, and cells turns each of its
        // entries into "type row,column".
        assertEquals("[Treasure 3,2, Treasure 3,3]", cells(level.get("treasures").get(0)));
    }

    @Test
    public void iceCluster() throws Exception {
        open(6);
        addLine(JewelType.Ice, "pIce");
        tapJewel(cell(4, 1));
        tapJewel(cell(4, 2));
        JsonValue level = save(6);
        // Ice cells are saved twice: as members of a cluster and as ordinary jewels entries.
        assertEquals("[Ice 4,1, Ice 4,2]", cells(level.get("clusters").get(0)));
        assertEquals("Ice", jewel(level, 4, 2).getString("type"));
    }

    @Test
    public void conveyorLine() throws Exception {
        open(7);
        addLine(JewelType.Conveyor, "pMovingLines");
        tapJewel(cell(6, 3));
        tapJewel(cell(6, 4));
        JsonValue level = save(7);
        // Conveyor lines are saved under path, the same key the destroyer test reads.
        assertEquals("[Conveyor 6,3, Conveyor 6,4]", cells(level.get("path").get(0)));
    }

    @Test
    public void destroyerPathWithLivesAndStones() throws Exception {
        open(9);
        addLine(JewelType.Destroyer_straight, "pDestroyer");
        tapJewel(cell(1, 1));
        tapJewel(cell(1, 2));
        // the path's lives and stone level are set on its row once it has cells
        tapJewel(palette(JewelType.Destroyer_straight));
        Popup destroyer = popupOpen("pDestroyer");
        List<TextButton> row = GameRunner.field(destroyer, "buttons"); // <, edit, del, lives, stones
        // Buttons 3 and 4 of the row take lives and stones; as saved, lives 2 become count and
        // stones 1 become count2 on the line's first cell.
        tapAnsweringText("2", row.get(3));
        tapAnsweringText("1", row.get(4));
        game.tapButton(destroyer.getCrossButton());
        backToEditor();
        JsonValue level = save(9);
        JsonValue path = level.get("path").get(0);
        assertEquals("[Destroyer_straight 1,1, Destroyer_straight 1,2]", cells(path));
        assertEquals(2, path.get(0).getInt("count"));
        assertEquals(1, path.get(0).getInt("count2"));
    }

    /** Opens the tool's popup from its palette piece, starts a new line with Add and closes it. */
    private void addLine(JewelType piece, String popupField) throws Exception {
        tapJewel(palette(piece));
        Popup popup = popupOpen(popupField);
        tapButton(popup, "Add");
        game.tapButton(popup.getCrossButton());
        backToEditor();
    }

    private void open(int number) throws Exception {
        game.onGdx(() -> {
            // Zone and scene are switched on the render thread; setNewScene gets -1 as its second
            // argument.
            game.gm.setZone(1);
            game.gm.setNewScene(SceneName.LEVELS, -1);
            return null;
        });
        game.waitForScene(SLevels.class);
        idle();
        game.onGdx(() -> {
            ((SLevels) game.gm.getScene()).showDescriptionOfLevel("" + (number - 1));
            return null;
        });
        // The tap is held back until some processor takes input; before that it would go nowhere.
        game.waitFor("input", () -> Gdx.input.getInputProcessor() != null);
        TextureAtlas.AtlasRegion play = Resources.getAnimations().get("Button_popup")[3];
        // The play button is tapped at the centre of the Button_popup frame 3 region: the fixed
        // corner 244,243 plus half the region's width and height.
        game.tap(244 + play.getRegionWidth() / 2f, 243 + play.getRegionHeight() / 2f);
        // Both the editor and its board are kept for the test, and the board is read only after
        // the transition has ended.
        editor = game.waitForScene(SEditor.class);
        idle();
        field = editor.getGameField();
    }

    private JsonValue save(int number) throws Exception {
        File local = new File("Levels/1/" + number + ".json");
        // Checked before the save so that only a file this save creates is queued for deletion.
        if (!local.exists()) written.add(local);
        File saved = new File(System.getProperty("user.home"), "doodle_jewels_editor/Levels/1/" + number + ".json");
        // The home-directory copy is deleted first, so the wait below cannot pass on a file left
        // by an earlier run.
        saved.delete();
        // x 450 is where the save button sits on the editor bar.
        tapBar(450);
        game.waitFor("the saved level", saved::exists);
        return new JsonReader().parse(new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    private void idle() throws Exception {
        game.waitFor("the transition to end", () -> !game.gm.getTransition().isInAction());
    }

    private void tapBar(float x) throws Exception {
        TextureAtlas.AtlasRegion b = Resources.getAnimations().get("Button_popup")[5];
        // Every bar button is tapped at its centre: x plus half the Button_popup frame 5 width,
        // and EditorUserInterface.START_Y plus half its height.
        game.tap(x + b.getRegionWidth() / 2f, EditorUserInterface.START_Y + b.getRegionHeight() / 2f);
    }

    private Popup popupOpen(String name) throws Exception {
        Popup popup = GameRunner.field(editor, name);
        waitOpen(popup);
        return popup;
    }

    private void waitOpen(Popup popup) throws Exception {
        // All three conditions must hold (shown, done appearing, input on the popup's multiplexer)
        // so that the next tap is handled by this popup.
        game.waitFor("the popup", () -> popup.isVisible() && !popup.isInAppearingAnimation()
                && Gdx.input.getInputProcessor() == popup.getInputMutliPlexer());
    }

    private void backToEditor() throws Exception {
        game.waitFor("the editor's input", () -> Gdx.input.getInputProcessor() == editor.getMultiplexer());
    }

    /** The index-th button of the popup whose caption is text. */
    private TextButton button(Popup popup, String text, int index) throws Exception {
        return game.onGdx(() -> {
            int i = 0;
            for (ButtonActor b : popup.getArrButtons()) {
                // Because && short-circuits, i grows only for buttons whose caption matches, so
                // index 0 is the first match and index 2 the third; buttons that are not
                // TextButton never count.
                if (b instanceof TextButton && text.equals(((TextButton) b).getTextLabel_0().getText().toString()) && i++ == index) {
                    return (TextButton) b;
                }
            }
            // No match, or fewer than index + 1 matches, ends the search with this error naming
            // the caption.
            throw new AssertionError("no button " + text);
        });
    }

    private void tapButton(Popup popup, String text) throws Exception {
        game.tapButton(button(popup, text, 0));
    }

    private void tapJewel(Jewel jewel) throws Exception {
        // The position is read on the render thread and the tap goes 35 px past the jewel's x and
        // y.
        float[] xy = game.onGdx(() -> new float[]{jewel.getX() + 35, jewel.getY() + 35});
        game.tap(xy[0], xy[1]);
    }

    private Jewel cell(int row, int column) throws Exception {
        return game.onGdx(() -> {
            for (Jewel j : field.getPlaceManager().getJewels()) {
                if (j.getRow() == row && j.getColumn() == column) return j;
            }
            throw new AssertionError("no cell " + row + "," + column);
        });
    }

    /** The palette piece of the type, the palette dragged along its bottom edge until it shows. */
    private Jewel palette(JewelType type) throws Exception {
        Jewel piece = game.onGdx(() -> {
            for (Jewel j : field.getPlaceManager().getJewels()) {
                // Pieces at row 9 or higher are taken as the palette, and the first one whose real
                // type matches is used.
                if (j.getRow() >= 9 && j.getRealType() == type) return j;
            }
            throw new AssertionError("no palette piece " + type);
        });
        // At most 20 drags; the piece is returned as soon as its x lies in 150..550, and otherwise
        // the test fails below.
        for (int i = 0; i < 20; i++) {
            float x = game.onGdx(piece::getX);
            if (x >= 150 && x <= 550) return piece;
            // Drags by 350 - x, clamped to ±250: a piece at x 900 gives -550, cut to -250; one at
            // x 200 gives 150.
            int dx = (int) Math.max(-250, Math.min(250, 350 - x));
            game.onGdx(() -> {
                // The drag is fed straight to the current input processor on the render thread, so
                // it needs no real pointer.
                InputProcessor input = Gdx.input.getInputProcessor();
                int y = 1024 - 2;
                input.touchDown(400 - 84, y, 0, 0);
                // d moves in steps of 10 with the sign of dx and stops once |d| passes |dx|: with
                // dx 150 the drags go to 0, 10 … 150, and touchUp always lands at exactly dx.
                for (int d = 0; Math.abs(d) <= Math.abs(dx); d += Integer.signum(dx) * 10) {
                    input.touchDragged(400 + d - 84, y, 0);
                }
                return input.touchUp(400 + dx - 84, y, 0, 0);
            });
            // Waits until two polls in a row read the same x, so the palette has stopped moving
            // before x is checked again; the first poll compares against NaN, which never matches,
            // so at least two polls run.
            float[] last = {Float.NaN};
            game.waitFor("the palette to stop", () -> {
                boolean still = piece.getX() == last[0];
                last[0] = piece.getX();
                return still;
            });
        }
        throw new AssertionError(type + " does not scroll into view");
    }

    /** The first saved jewels entry at row, column. */
    private static JsonValue jewel(JsonValue level, int row, int column) {
        for (JsonValue p : level.get("jewels")) {
            // The column is read from the key coloumn, as the file spells it.
            if (p.get("position").getInt("row") == row && p.get("position").getInt("coloumn") == column) return p;
        }
        throw new AssertionError("nothing saved at " + row + "," + column);
    }

    private static String cells(JsonValue line) {
        List<String> s = new ArrayList<>();
        // Entries stay in file order, so assertions on this string check both which cells are in
        // the line and their order.
        for (JsonValue p : line) {
            s.add(p.getString("type") + " " + p.get("position").getInt("row") + "," + p.get("position").getInt("coloumn"));
        }
        return s.toString();
    }

    private static String list(JsonValue array) {
        List<String> s = new ArrayList<>();
        // Each array item is read as a string, which gives the Directions names as saved.
        for (JsonValue v : array) s.add(v.asString());
        return s.toString();
    }

    /**
     * Taps the middle of the button while the platform's text dialog answers text: the desktop
     * backend has none (its getTextInput cancels), so the test stands in for it.
     */
    private void tapAnsweringText(String text, TextButton button) throws Exception {
        float[] point = game.centre(button);
        game.tapAnsweringText(text, point[0], point[1]);
    }
}
