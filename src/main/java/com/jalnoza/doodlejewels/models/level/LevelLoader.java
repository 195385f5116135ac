/*
 * Moves level definitions between JSON files and LevelObject instances through one shared static
 * Json. loadLevel registers the element classes of the generic list fields before parsing, and
 * loadTutorial parses with whatever is registered at that moment. Levels live at
 * Levels/<zone>/<number>.json, 50 per zone. The two zone-wide methods reload each level, store a
 * fresh all-stars score in its task and write it back through saveLevel.
 */
package com.jalnoza.doodlejewels.models.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.jalnoza.doodlejewels.controller.game.managers.GameScoreManager;
import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.TutorialType;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;

public class LevelLoader {
    private final static String LEVEL_PATH = "Levels/";
    private final static String EXTENSION = ".json";
    private static final Json json = new Json();

    /**
     * Zone 3, number 12 reads the internal file Levels/3/12.json, and readString throws when that
     * file is absent.
     */
    public static LevelObject loadLevel(int zone, int number) {
        String levelPath = getPath(zone, number);

        FileHandle levelFile = Gdx.files.internal(levelPath);
        String text = levelFile.readString();

        // Generics are erased at runtime, so each call names the class that one list field holds,
        // and the reader builds that field's entries as that class.
        json.setElementType(LevelTask.class, "specialColorWithCount", SpecialGameData.class);
        json.setElementType(LevelObject.class, "direction", DropDirection.class);
        json.setElementType(LevelObject.class, "directions", DropDirection.class);
        json.setElementType(LevelObject.class, "imRegeneratingTypes", JewelType.class);
        json.setElementType(LevelObject.class, "excludeFromStartGeneration", JewelType.class);
        json.setElementType(LevelObject.class, "emptyTiles", Position.class);
        json.setElementType(LevelObject.class, "jewels", PositionWithType.class);
        json.setElementType(LevelObject.class, "predefinedJewels", PositionWithType.class);
        json.setElementType(LevelObject.class, "restrictionsElements", RestrictionElement.class);
        json.setElementType(LevelObject.class, "baseTypes", JewelType.class);
        json.setElementType(LevelObject.class, "clusters", ArrayList.class);
        json.setElementType(LevelObject.class, "treasures", ArrayList.class);
        json.setElementType(LevelObject.class, "path", ArrayList.class);

        return json.fromJson(LevelObject.class, text);
    }

    public static void recalculateScoreForAllStarsForZone(int zone) {
        // Covers levels 1 to 50; a failure on any one of them is printed, and the loop goes on
        // with the next.
        for (int i = 0; i < 50; i++) {
            try {
                LevelObject levelObject = loadLevel(zone, i+1);
                levelObject.getTask().setScoreAllstars(GameScoreManager.scoreForLevel(levelObject));
                saveLevel(levelObject);
            } catch (Exception e) {
                System.out.println("not found " + (i + 50 * (zone - 1)));
            }
        }
    }

    public static LevelObject loadTutorial(TutorialType t) {
        FileHandle path = Gdx.files.internal("Levels/tutorials/"+t.toString()+".json");
        if(!path.exists()) return null;
        String text = path.readString();

        return json.fromJson(LevelObject.class, text);
    }

    public static ArrayList<PositionWithType> predifinedRefillElements() {
        String levelPath = "";

        FileHandle levelFile = Gdx.files.internal(levelPath);
        String text = levelFile.readString();
        return json.fromJson(ArrayList.class, text);
    }

    public static void updateZoneScore(int zone) {
        // Nothing is caught here, so the first level that fails stops the loop and the exception
        // reaches the caller, with the earlier levels already saved.
        for (int i = 0; i < 50; i++) {
            LevelObject levelObject = loadLevel(zone, i + 1);
            levelObject.getTask().setScoreAllstars(GameScoreManager.scoreForLevel(levelObject));
            saveLevel(levelObject);
        }
    }

    public static void saveLevel(LevelObject editLevel) {

        try {
            String levelPath = getPath(editLevel.getZone(), editLevel.getNumber());

            // The local copy is written first and stays even if a later step fails; any exception
            // is swallowed below, so callers cannot tell whether either write happened.
            FileHandle local = Gdx.files.local(levelPath);
            local.writeString(json.toJson(editLevel), false);

            // savespath.txt at the external root names the folder for the second copy, and it is
            // created holding doodle_jewels_editor on first use.
            FileHandle file = Gdx.files.external("/savespath.txt");
            if (!file.exists())
                file.writeString("doodle_jewels_editor", false);
            String path = file.readString();

            FileHandle external = Gdx.files.external(path + "/Levels/" + editLevel.getZone() + "/" + editLevel.getNumber() + ".json");
            external.writeString(json.toJson(editLevel), false);
        } catch (Exception e) {
        }
    }

    private static String getPath(int zone, int number) {
        return LEVEL_PATH + zone + "/" + number + EXTENSION;
    }
}
