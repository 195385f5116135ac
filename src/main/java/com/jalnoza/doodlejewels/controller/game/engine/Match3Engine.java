/*
 * Finds match-three combinations by turning the board into two grids and running a brute-force
 * search over them. The grids are a 9×8 map of type ordinals, where -1 means the cell takes no
 * part, and a 9×8 map of wall flags for each direction. Each search call rebuilds both grids from
 * the jewel, empty-cell and wall lists. The constructor stores these lists without copying them,
 * so changes the caller makes are seen on the next call. Each Match found is turned back into a
 * Combination of GameField jewels. findCombinationsWith first shrinks the type map to the
 * same-type region flood-filled from one cell.
 */
package com.jalnoza.doodlejewels.controller.game.engine;

import com.jalnoza.doodlejewels.controller.game.engine.advanced.FloodFill;
import com.jalnoza.doodlejewels.controller.game.engine.bruteforce.BruteForceAlgorithm;
import com.jalnoza.doodlejewels.controller.game.engine.bruteforce.Match;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Match3Engine {

    private final List<JewelType> imRegeneratingTypes;
    private final List<Position> emptyCells;
    private final List<Jewel> searchableElements;
    private final List<Wall> wallsList;

    /**
     * Ordinals are never negative, so -1 can mark cells that the brute-force search must treat as
     * empty.
     */
    private final int[][] typesMap;
    private BruteForceAlgorithm bruteForceAlgorithm;
    /**
     * Indexed by row, column and SearchDirectionsEnum ordinal; true means a wall blocks that side
     * of the cell.
     */
    private boolean[][][] walls;
    private FloodFill floodFill;

    public Match3Engine(List<Jewel> searchableElements, List<Position> emptyCells, List<Wall> wallsList, List<JewelType> imRegeneratingTypes) {
        this.imRegeneratingTypes = imRegeneratingTypes;
        this.emptyCells = emptyCells;
        this.searchableElements = searchableElements;
        this.wallsList = wallsList;
        this.typesMap = new int[9][8];
        this.bruteForceAlgorithm = new BruteForceAlgorithm();
        this.walls = new boolean[9][8][4];
        this.floodFill = new FloodFill();
    }

    private void initMaps(boolean regenerating) {
        initTypesMap(regenerating);
        initWallsMap();
    }

    /**
     * Jewels that fail isValid keep -1. In regenerating mode the map holds the type the jewel will
     * take after regeneration. Otherwise it holds the real type or the shown type, as the jewel's
     * behaviour decides.
     */
    private void initTypesMap(boolean regenerating) {
        for (int i = 0; i < typesMap.length; i++) {
            Arrays.fill(typesMap[i], -1);
        }

        for (int k = 0; k < searchableElements.size(); k++) {
            Jewel jewel = searchableElements.get(k);
            Position position = jewel.getPosition();
            if (isValid(jewel, position, regenerating)) {
                boolean ignorableCombinations = jewel.getBehaviour().isInCombinationSearchCheckRealType();
                if (regenerating) {
                    typesMap[position.getRow()][position.getColoumn()] = jewel.getAfterRegeneratingType().ordinal();
                } else {
                    typesMap[position.getRow()][position.getColoumn()] = ignorableCombinations ? jewel.getRealType().ordinal() : jewel.getType().ordinal();
                }
            }
        }
    }

    private boolean isValid(Jewel jewel, Position position, boolean regenerating) {
        // Only shifting-down, normal or swapping jewels can count, in either mode.
        if (jewel != null) {
            if (jewel.getState() != JewelState.SHIFTING_DOWN &&
                    jewel.getState() != JewelState.NORMAL &&
                    jewel.getState() != JewelState.SWAPPING) {
                return false;
            }
        }

        // Regeneration only considers pure base types still in the generation process that have a
        // target type and are not listed in imRegeneratingTypes.
        if (regenerating) {
            return !emptyCells.contains(position)
                    && GameFieldConfiguration.isValidPosition(position)
                    && jewel.getRealType().isPureBaseType()
                    && jewel.isInGenerationFieldProcess()
                    && jewel.getAfterRegeneratingType() != null
                    && !imRegeneratingTypes.contains(jewel.getRealType());
        }
        // The type tested here is the same one initTypesMap writes, so every written ordinal is a
        // base type.
        return position != null
                && !emptyCells.contains(position)
                && GameFieldConfiguration.isValidPosition(position)
                && jewel.isJewelNormalForDismiss()
                && (jewel.isShiftable() || jewel.getRealType() == JewelType.Chain || jewel.getRealType() == JewelType.ChainHard)
                && (jewel.getBehaviour().isInCombinationSearchCheckRealType() ? jewel.getRealType() : jewel.getType())
                .isBaseType();
    }

    private void initWallsMap() {
        for (int i = 0; i < walls.length; i++) {
            for (int j = 0; j < walls[i].length; j++) {
                Arrays.fill(walls[i][j], false);
            }
        }

        for (int i = 0; i < wallsList.size(); i++) {
            Position aPos = wallsList.get(i).getaPos();
            Position bPos = wallsList.get(i).getbPos();

            // Walls touching an invalid position are not stored, so none lies on the outer border.
            if (GameFieldConfiguration.isValidPosition(aPos) && GameFieldConfiguration.isValidPosition(bPos)) {
                SearchDirectionsEnum dir = PlaceManagerHelper.defineRelativeDirection(bPos, aPos);
                // The same wall is written from both sides. If the direction from bPos to aPos is
                // d, aPos's side d and bPos's side opposite to d are both blocked, so the search
                // sees it from either cell.
                walls[aPos.getRow()][aPos.getColoumn()][dir.ordinal()] = true;
                walls[bPos.getRow()][bPos.getColoumn()][dir.getOppositeDirection().ordinal()] = true;
            }
        }
    }

    public List<Combination> getCombinations(GameField gameField, boolean regenerating) {
        initMaps(regenerating);
        return findCombinations(gameField);
    }

    private List<Position> getCellsWithSameType(int rowOfComboJewel, int coloumnOfComboJewel) {
        List<Position> cellsWithSameTypeHorizontal = new ArrayList<>();
        // prepare is called before every fill, so one FloodFill object can be reused across calls.
        floodFill.prepare();
        floodFill.floodFill(typesMap, rowOfComboJewel, coloumnOfComboJewel, typesMap[rowOfComboJewel][coloumnOfComboJewel], cellsWithSameTypeHorizontal);
        return cellsWithSameTypeHorizontal;
    }

    public List<Combination> findCombinationsWith(GameField gameField, int rowOfComboJewel, int coloumnOfComboJewel, boolean regenerating) {
        initMaps(regenerating);

        // With an invalid index, nothing is masked and the search covers the whole field.
        if (GameFieldConfiguration.isIndexValid(rowOfComboJewel, coloumnOfComboJewel)) {
            List<Position> cellsWithSameTypeHorizontal = getCellsWithSameType(rowOfComboJewel, coloumnOfComboJewel);

            for (int i = 0; i < typesMap.length; i++) {
                for (int j = 0; j < typesMap[i].length; j++) {
                    boolean isPositionHorizontalCell = false;
                    for (int k = 0; k < cellsWithSameTypeHorizontal.size(); k++) {
                        Position position = cellsWithSameTypeHorizontal.get(k);
                        if (position.getRow() == i && position.getColoumn() == j) {
                            isPositionHorizontalCell = true;
                            break;
                        }
                    }

                    //ignore cells outside the filled area in combination search
                    if (!isPositionHorizontalCell) {
                        typesMap[i][j] = -1;
                    }
                }
            }
        }

        return findCombinations(gameField);
    }

    /**
     * Every Match becomes a Combination, at first typed Horizontal. Its jewels are the power-up
     * place plus each pattern offset. The super jewel is the element at the power-up place, and
     * may be null if that cell is empty.
     */
    private List<Combination> findCombinations(GameField gameField) {
        List<Match> combinations = this.bruteForceAlgorithm.searchMatches(typesMap, walls);
        List<Combination> resultCombinations = new ArrayList<>();
        for (int i = 0; i < combinations.size(); i++) {
            Position jewelPosition = combinations.get(i).getPowerUpPlace();
            List<Position> normalizedCombinationPattern = combinations.get(i).getCombination();
            Combination combination = new Combination(gameField, Combination.CombinationType.Horizontal);
            fillCombination(gameField, combination, jewelPosition, normalizedCombinationPattern);
            combination.setSuperJewel(gameField.elementWithIndex(jewelPosition.getRow(), jewelPosition.getColoumn()));
            // Empty means the match gives no power-up, so the combination's own power-up type
            // stays unchanged.
            if (combinations.get(i).getPowerUpType() != JewelType.Empty) {
                combination.setPowerUpType(combinations.get(i).getPowerUpType());
            }
            resultCombinations.add(combination);
        }
        return resultCombinations;
    }

    /**
     * Offsets are relative to positionShift. With a shift of (4,2) and offsets (0,0), (0,1),
     * (0,-1), the cells read are (4,2), (4,3) and (4,1). Empty cells are skipped, so a combination
     * can hold fewer jewels than its pattern.
     */
    private void fillCombination(GameField gameField, Combination combination, Position positionShift, List<Position> offsets) {
        for (int i = 0; i < offsets.size(); i++) {
            Jewel element = gameField.elementWithIndex(positionShift.getRow() + offsets.get(i).getRow(), positionShift.getColoumn() + offsets.get(i).getColoumn());
            if (element != null) {
                combination.add(element);
            }
        }
    }

}
