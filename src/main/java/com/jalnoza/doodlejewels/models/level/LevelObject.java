/*
 * Holds one level's layout, goals and generation settings in a form the Json reader can fill by
 * reflection through the no-arg constructor, with the field initializers acting as defaults for
 * keys a file leaves out. Most list getters replace a null field with an empty list on first
 * access, and a few also supply content: getBaseTypes adds four colors, getDirections adds Top,
 * and getCoefficientsDictionary builds four zeros per base type. Reading a level through these
 * getters can therefore change what a later save writes. getOverAllNumber treats each zone as 50
 * levels.
 */
package com.jalnoza.doodlejewels.models.level;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.HashMap;

public class LevelObject implements Disposable {
    private int  number = 0, zone = 0, rotationFrequency, difficulty = 0;
    private LevelTask task;
    private ArrayList<Position> emptyTiles;
    private ArrayList<PositionWithType> jewels, predefinedJewels;
    private ArrayList<RestrictionElement> restrictionsElements;
    private ArrayList<JewelType> imRegeneratingTypes, excludeFromStartGeneration;
    private ArrayList<JewelType> baseTypes;
    private ArrayList<ArrayList<PositionWithType>> clusters;
    private ArrayList<ArrayList<PositionWithType>> treasures;
    private ArrayList<ArrayList<PositionWithType>> path;
    private DropDirection direction;
    private HashMap<JewelType, Array<Float>> coefficientsDictionary;
    /**
     * These initial values stay in place when a level file leaves their keys out: multipliers of
     * 1, star thresholds of 40 and 70, and a shuffle percent of 60.
     */
    private float scoreMultilayer = 1, scoreEndGamePowerUpsMultiplayer = 1;
    private int star1 = 40, star2 = 70, shufflePercent = 60;
    private ArrayList<DropDirection> directions;
    /**
     * Read and written through getPowerupsCountFor3stars and setPowerupsCountFor3stars, and it
     * holds -1 until a file or that setter gives it another value.
     */
    private int pc = -1;

    /**
     * Leaves direction, baseTypes, path, coefficientsDictionary and the remaining lists null, and
     * their getters create them on first use.
     */
    public LevelObject() {
        task = new LevelTask();
        jewels = new ArrayList<>();
        emptyTiles = new ArrayList<>();
        predefinedJewels = new ArrayList<>();
        restrictionsElements = new ArrayList<>();
    }

    /**
     * Copy constructor. The lists are new, but their elements are shared with the source. It
     * expects emptyTiles, jewels, predefinedJewels, restrictionsElements, baseTypes, path and
     * coefficientsDictionary to be non-null, or addAll and putAll throw.
     */
    public LevelObject(LevelObject object)
    {
        direction = object.direction;
        number = object.number;
        zone = object.zone;
        rotationFrequency = object.rotationFrequency;
        difficulty = object.difficulty;
        // The task goes through LevelTask's copy constructor, so its special-count list is new but
        // holds the same SpecialGameData objects as the source.
        task = new LevelTask(object.task);

        emptyTiles = new ArrayList<>();
        emptyTiles.addAll(object.emptyTiles);

        jewels = new ArrayList<>();
        jewels.addAll(object.jewels);

        predefinedJewels = new ArrayList<>();
        predefinedJewels.addAll(object.predefinedJewels);

        restrictionsElements = new ArrayList<>();
        restrictionsElements.addAll(object.restrictionsElements);

        baseTypes = new ArrayList<>();
        baseTypes.addAll(object.baseTypes);

        path = new ArrayList<>();
        path.addAll(object.path);

        coefficientsDictionary = new HashMap<>();
        coefficientsDictionary.putAll(object.coefficientsDictionary);

        // These five read the source through its getters, so a null field there becomes an empty
        // list in the copy, or a list holding Top for directions, instead of throwing.
        clusters = new ArrayList<>(object.getClusters());
        treasures = new ArrayList<>(object.getTreasures());
        directions = new ArrayList<>(object.getDirections());
        imRegeneratingTypes = new ArrayList<>(object.getImRegeneratingTypes());
        excludeFromStartGeneration = new ArrayList<>(object.getExcludedTypesArray());
        scoreMultilayer = object.scoreMultilayer;
        scoreEndGamePowerUpsMultiplayer = object.scoreEndGamePowerUpsMultiplayer;
        star1 = object.star1;
        star2 = object.star2;
        shufflePercent = object.shufflePercent;
        pc = object.pc;
    }

    /**
     * Unlike the no-arg constructor, this one also creates baseTypes, path and an empty
     * coefficientsDictionary. getBaseTypes and getCoefficientsDictionary later fill those empty
     * ones with their defaults.
     */
    public LevelObject(int zone, int number) {
        this.zone = zone;
        this.number = number;

        task = new LevelTask();
        jewels = new ArrayList<>();
        emptyTiles = new ArrayList<>();
        predefinedJewels = new ArrayList<>();
        restrictionsElements = new ArrayList<>();
        baseTypes = new ArrayList<>();

        path = new ArrayList<>();
        coefficientsDictionary = new HashMap<>();
    }

    public int getZone() {
        return zone;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Only the jewels list is counted, not predefinedJewels, and types compare by identity, which
     * is exact for enum constants.
     */
    public int getCountOfType(JewelType type) {
        int count = 0;
        for (PositionWithType e : getJewels()) {
            if (e.getType() == type) count++;
        }
        return count;
    }

    /**
     * Returns the first task entry whose type matches, or null when the task lists none of that
     * type.
     */
    public SpecialGameData getDataWithType(JewelType type) {
        for (int i = 0; i < getTask().getSpecialColorWithCount().size(); i++) {
            SpecialGameData c = getTask().getSpecialColorWithCount().get(i);
            if (c.getType() == type)
                return c;
        }
        return null;
    }

    public ArrayList<Position> getEmptyTiles() {
        if (emptyTiles == null)
            emptyTiles = new ArrayList<>();
        return emptyTiles;
    }

    public ArrayList<PositionWithType> getJewels() {
        if (jewels == null)
            jewels = new ArrayList<>();
        return jewels;
    }

    public ArrayList<PositionWithType> getPredefinedJewels() {
        if (predefinedJewels == null)
            predefinedJewels = new ArrayList<>();
        return predefinedJewels;
    }

    public ArrayList<RestrictionElement> getRestrictionsElements() {
        if (restrictionsElements == null)
            restrictionsElements = new ArrayList<>();
        return restrictionsElements;
    }

    /**
     * Returns the stored list untouched, possibly null or empty, while getBaseTypes would fill in
     * the default colors.
     */
    public ArrayList<JewelType> getDirectlyBaseTypes() {
        return baseTypes;
    }

    public ArrayList<JewelType> getBaseTypes() {
        if (baseTypes == null)
            baseTypes = new ArrayList<>();

        // An empty list is filled in place with Blue, Yellow, Orange and Red, so any caller
        // holding the list sees the four colors, and a later save writes them out.
        if (baseTypes.isEmpty()) {
            baseTypes.add(JewelType.Blue);
            baseTypes.add(JewelType.Yellow);
            baseTypes.add(JewelType.Orange);
            baseTypes.add(JewelType.Red);
        }

        return baseTypes;
    }

    public LevelTask getTask() {
        return task;
    }

    public void setTask(LevelTask task) {
        this.task = task;
    }

    @Override
    public void dispose() {

    }

    @Override
    public String toString() {
        return "Z " + zone + " N " + number + " " + task.toString();
    }

    public ArrayList<ArrayList<PositionWithType>> getClusters() {
        if (clusters == null) {
            clusters = new ArrayList<>();
        }
        return clusters;
    }

    public ArrayList<ArrayList<PositionWithType>> getTreasures() {
        if (treasures == null) {
            treasures = new ArrayList<>();
        }
        return treasures;
    }

    public ArrayList<ArrayList<PositionWithType>> getPath() {
        if (path == null) {
            path = new ArrayList<>();
        }
        return path;
    }

    public void setPath(ArrayList<ArrayList<PositionWithType>> path) {
        this.path = path;
    }

    /**
     * Scans rows 8 down to 0 and columns 0 to 7, and returns the first row that has a tile not
     * listed in emptyTiles; when every such tile is listed, it returns 9. If all of row 8 is
     * listed but row 7 has column 3 open, the result is 7. emptyTiles is read directly here, so it
     * must be non-null.
     */
    public int getLastRowIndex() {
        for (int row = 8; row >= 0; row--) {
            for (int col = 0; col < 8; col++) {
                Position p = Position.withIndexes(row, col);
                if (!emptyTiles.contains(p))
                    return row;
            }
        }
        return 9;
    }

    public DropDirection getDirection() {
        return direction;
    }

    public void setDirection(DropDirection direction) {
        this.direction = direction;
    }

    public int getRotationFrequency() {
        return rotationFrequency;
    }

    public void setRotationFrequency(int rotationFrequency) {
        this.rotationFrequency = rotationFrequency;
    }

    public HashMap<JewelType, Array<Float>> getCoefficientsDictionary() {
        // A null map becomes a new map holding an Array of four zeros for each base type. With the
        // default types, that is Blue, Yellow, Orange and Red, each mapped to [0, 0, 0, 0].
        if (coefficientsDictionary == null) {
            coefficientsDictionary = new HashMap<>();
            for (JewelType type : getBaseTypes()) {
                Array<Float> a = new Array<>(4);
                for (int i = 0; i < 4; i++) {
                    a.add(0f);
                }
                coefficientsDictionary.put(type, a);
            }
        } else if (!coefficientsDictionary.isEmpty()) {
            // JSON may deliver the keys as strings; convert them to JewelType keys
            Object[] keys = coefficientsDictionary.keySet().toArray();
            for (int i = keys.length - 1; i >= 0; i--) {
                Object o = keys[i];
                if (o instanceof String) {
                    coefficientsDictionary.put(JewelType.valueOf((String)o), coefficientsDictionary.get(o));
                    coefficientsDictionary.remove(o);
                }
            }
        } else if (coefficientsDictionary.isEmpty()) {
            for (JewelType type : getBaseTypes()) {
                Array<Float> a = new Array<>(4);
                for (int i = 0; i < 4; i++) {
                    a.add(0f);
                }
                coefficientsDictionary.put(type, a);
            }
        }
        return coefficientsDictionary;
    }

    public void setCoefficientsDictionary(HashMap<JewelType, Array<Float>> coefficientsDictionary) {
        this.coefficientsDictionary = coefficientsDictionary;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public float getScoreMultilayer() {
        return scoreMultilayer;
    }

    public void setScoreMultilayer(float scoreMultilayer) {
        this.scoreMultilayer = scoreMultilayer;
    }

    public int getStar2() {
        return star2;
    }

    public void setStar2(int star2) {
        this.star2 = star2;
    }

    public int getStar1() {
        return star1;
    }

    public void setStar1(int star1) {
        this.star1 = star1;
    }

    /**
     * A null list becomes a list holding only Top, while a list that exists but is empty is
     * returned as it is.
     */
    public ArrayList<DropDirection> getDirections() {
        if (directions == null) {
            directions = new ArrayList<>();
            directions.add(DropDirection.Top);
        }
        return directions;
    }

    public float getScoreEndGamePowerUpsMultiplayer() {
        return scoreEndGamePowerUpsMultiplayer;
    }

    public void setScoreEndGamePowerUpsMultiplayer(float scoreEndGamePowerUpsMultiplayer) {
        this.scoreEndGamePowerUpsMultiplayer = scoreEndGamePowerUpsMultiplayer;
    }

    public int getShufflePercent() {
        return shufflePercent;
    }

    public void setShufflePercent(int shufflePercent) {
        this.shufflePercent = shufflePercent;
    }

    public void setDirections(ArrayList<DropDirection> directions) {
        this.directions = directions;
    }

    /**
     * Zone 2, level 5 gives (2 - 1) * 50 + 5 = 55.
     */
    public int getOverAllNumber() {
        return (getZone() - 1) * 50 + getNumber();
    }

    public int getPowerupsCountFor3stars() {
        return pc;
    }

    public void setPowerupsCountFor3stars(int pc) {
        this.pc = pc;
    }

    /**
     * Backs the excludeFromStartGeneration field, and a null field becomes an empty list.
     */
    public ArrayList<JewelType> getExcludedTypesArray() {
        if (excludeFromStartGeneration == null)
            excludeFromStartGeneration = new ArrayList<JewelType>();
        return excludeFromStartGeneration;
    }

    public ArrayList<JewelType> getImRegeneratingTypes() {
        if (imRegeneratingTypes == null)
            imRegeneratingTypes = new ArrayList<JewelType>();
        return imRegeneratingTypes;
    }
}
