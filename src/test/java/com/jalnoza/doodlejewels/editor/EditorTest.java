/*
 * Runs one long desktop session through the level editor. It switches the editor on, opens zone
 * 1's level list and a level description, and taps the description's Play button to reach SEditor.
 * There it paints board cell 4,4 Violet from the palette and sets the Yellow target to 9 through
 * the text dialog. It then saves and checks both the written JSON and LevelLoader's reload, plays
 * the level, returns to the editor through the pause popup's Map action, and leaves for the level
 * list. Every tap follows a wait for the scene, the transition or the input processor.
 */
package com.jalnoza.doodlejewels.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.scenes.SLevels;
import com.jalnoza.doodlejewels.controller.scenes.SZones;
import com.jalnoza.doodlejewels.controller.scenes.editor.EditorController;
import com.jalnoza.doodlejewels.controller.scenes.editor.EditorUserInterface;
import com.jalnoza.doodlejewels.controller.scenes.editor.SEditor;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SceneName;
import com.jalnoza.doodlejewels.models.level.LevelLoader;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController;
import com.jalnoza.doodlejewels.views.popups.PPause;
import com.jalnoza.doodlejewels.views.popups.Popup;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The level editor, switched on the way GameManager.setupConfigs does from editor.json:
 * EditorController.ACTIVE. Play on a level description opens the editor; a painted cell and a
 * changed target are saved through LevelLoader.saveLevel and read back from the written file;
 * PLAY starts the edited level; Map in the game comes back to the editor; back goes to the list.
 */
public class EditorTest {
    /**
     * Kept as a field so the helper methods can reach the running game.
     */
    private GameRunner game;

    @Test
    public void editsSavesAndPlaysALevel() throws Exception {
        // saveLevel also writes Levels/1/1.json in the working directory; it is removed at the end
        File local = new File("Levels/1/1.json");
        // Whether the file existed beforehand decides cleanup: a local level that was already
        // there is left in place.
        boolean hadLocal = local.exists();
        try {
            game = new GameRunner();
            game.waitForScene(SZones.class);
            idle();
            // The editor switch, the zone and the scene change are all made within one onGdx call.
            game.onGdx(() -> {
                EditorController.ACTIVE = true;
                game.gm.setZone(1);
                game.gm.setNewScene(SceneName.LEVELS, -1);
                return null;
            });
            game.waitForScene(SLevels.class);
            idle();
            game.onGdx(() -> {
                ((SLevels) game.gm.getScene()).showDescriptionOfLevel("0");
                return null;
            });
            inputBack();
            TextureAtlas.AtlasRegion play = button(3);
            // Taps the center of the Button_popup frame 3 region placed at (244, 243). The size
            // comes from the atlas, so the tap follows the region's real width and height.
            game.tap(244 + play.getRegionWidth() / 2f, 243 + play.getRegionHeight() / 2f);
            SEditor editor = game.waitForScene(SEditor.class);
            idle();
            GameField field = editor.getGameField();

            // paint: a palette piece (rows 9 and below the board), then a board cell
            Jewel violet = game.onGdx(() -> find(field, JewelType.Violet, true, -1, -1));
            tapJewel(violet);
            Jewel cell = game.onGdx(() -> find(field, null, false, 4, 4));
            tapJewel(cell);
            assertEquals(JewelType.Violet, game.onGdx(cell::getRealType));

            // targets popup: the Yellow count is typed in the platform's text dialog
            tapBar(150);
            inputBack();
            TextureAtlas.AtlasRegion small = button(5);
            // The count button is tapped with 9 ready as the dialog's answer. That value is the
            // Yellow count checked in the saved file and in the game.
            game.tapAnsweringText("9", 154 + 85 + small.getRegionWidth() / 2f, 462 - 10 + small.getRegionHeight() / 2f);
            TextureAtlas.AtlasRegion close = Resources.getAtlas().get("Close");
            game.tap(154 + 460 + 20 + close.getRegionWidth() / 2f, 462 + 100 + 20 + close.getRegionHeight() / 2f);
            // The popup has closed once the editor's multiplexer is the input processor again.
            game.waitFor("the editor's input", () -> Gdx.input.getInputProcessor() == editor.getMultiplexer());

            // The home-directory copy is the one parsed, but the working-directory copy must exist
            // too.
            tapBar(450);
            File saved = new File(System.getProperty("user.home"), "doodle_jewels_editor/Levels/1/1.json");
            game.waitFor("the saved level", saved::exists);
            assertTrue(local.exists());
            JsonValue level = new JsonReader().parse(new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
            // The first entry of task.specialColorWithCount holds the target set in the popup.
            JsonValue target = level.get("task").get("specialColorWithCount").get(0);
            assertEquals("Yellow", target.getString("type"));
            assertEquals(9, target.getInt("count"));
            boolean painted = false;
            // Other predefined jewels may be present; one Violet at row 4, column 4 is enough.
            for (JsonValue p : level.get("predefinedJewels")) {
                painted |= p.getString("type").equals("Violet") && p.get("position").getInt("row") == 4
                        && p.get("position").getInt("coloumn") == 4;
            }
            assertTrue("the painted cell is in the saved file", painted);
            // on the desktop the working directory's Levels/ comes before the assets: the saved level is read next
            assertEquals(1, (int) game.onGdx(() -> LevelLoader.loadLevel(1, 1).getPredefinedJewels().size()));

            // PLAY starts SGame with the edited level, so the painted cell and the target count
            // are checked again there.
            tapBar(600);
            SGame sgame = game.waitForScene(SGame.class);
            idle();
            assertEquals(JewelType.Violet, game.onGdx(() -> find(sgame.getGameField(), null, false, 4, 4).getRealType()));
            assertEquals(9, (int) game.onGdx(() -> sgame.getLevelObject().getTask().getSpecialColorWithCount().get(0).getCount()));

            // Map on the pause popup (its onBtn4, GO_LEVELS): before a move it returns to the editor
            game.waitFor("the game to take input", () -> Gdx.input.getInputProcessor() != null);
            game.onGdx(() -> {
                Popup pause = sgame.getGameView().getPopupController().getPopupWithTitle(PopupController.EPopupsGameScene.Pause);
                ((PPause.IPopupExtended) pause.getListenerPopup()).onBtn4();
                return null;
            });
            SEditor back = game.waitForScene(SEditor.class);
            idle();
            assertEquals(JewelType.Violet, game.onGdx(() -> find(back.getGameField(), null, false, 4, 4).getRealType()));
            // back leaves the editor for the level list (the scene change drops input, so keyDown only)
            game.onGdx(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK));
            game.waitForScene(SLevels.class);
        } finally {
            if (!hadLocal) {
                local.delete();
                new File("Levels/1").delete();
                new File("Levels").delete();
            }
        }
    }

    private void idle() throws Exception {
        // Taps are made only after the scene transition reports it is no longer in action.
        game.waitFor("the transition to end", () -> !game.gm.getTransition().isInAction());
    }

    /** A popup takes input away while it opens and hands its own back when open. */
    private void inputBack() throws Exception {
        game.waitFor("input", () -> Gdx.input.getInputProcessor() != null);
    }

    /**
     * Frames of the Button_popup animation supply the button sizes: frame 3 for the description's
     * Play, frame 5 for the bar and the count button.
     */
    private static TextureAtlas.AtlasRegion button(int frame) {
        return Resources.getAnimations().get("Button_popup")[frame];
    }

    /** Taps the middle of the editor bar button placed at x (conf 0, TASK 150, remove 300, SAVE 450, PLAY 600). */
    private void tapBar(float x) throws Exception {
        // Every bar button uses frame 5's size and sits at EditorUserInterface.START_Y; only x
        // differs.
        TextureAtlas.AtlasRegion b = button(5);
        game.tap(x + b.getRegionWidth() / 2f, EditorUserInterface.START_Y + b.getRegionHeight() / 2f);
    }

    private void tapJewel(Jewel jewel) throws Exception {
        // The position is read through onGdx and then tapped, offset by 35 on both axes from the
        // jewel's x and y.
        float[] xy = game.onGdx(() -> new float[]{jewel.getX() + 35, jewel.getY() + 35});
        game.tap(xy[0], xy[1]);
    }

    /** A palette piece of the type, or the board jewel at row, column. */
    private static Jewel find(GameField field, JewelType type, boolean palette, int row, int column) {
        // In palette mode row and column are ignored, and on the board the type is ignored, so
        // null may be passed. When nothing matches it throws AssertionError naming the wanted type
        // and cell, which fails the test.
        for (Jewel j : field.getPlaceManager().getJewels()) {
            if (palette ? j.getRow() >= 9 && j.getRealType() == type : j.getRow() == row && j.getColumn() == column) {
                return j;
            }
        }
        throw new AssertionError("no jewel " + type + " " + row + "," + column);
    }

}
