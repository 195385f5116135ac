/*
 * Finds runs of same-type jewels on the game field and turns them into Combination objects. A
 * search starts from one jewel. Its row, column and type go into shared fields, and walks in four
 * directions collect matching neighbours into a horizontal list and a vertical list. Each walk
 * stops at walls, approved jewels, other types or jewels in unsuitable states.
 * chooseTheBigestCombination builds a cruciform, horizontal or vertical combination from those
 * lists, appends it to the combinations list and its jewels to jewelsInCombinations, then empties
 * the row lists for the next start jewel. 2x2 squares are found separately by searchSquareCombo
 * and merged with a line combination by fix; every wall test goes through
 * SwapCoordinator.checkOnWalls.
 */
package com.jalnoza.doodlejewels.controller.game.engine;

import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.SwapCoordinator;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;

// checking field on availability combination and return Arrays with jewels that have to be blasted
public class CombinationChecker implements Disposable {

    //Global variables
    private int mininalCombinationLength = 2;           //combinations have to be longer than this value
    /**
     * Set to each jewel checked during a full-field scan and reset to null by clearTempVars.
     */
    private Jewel currentCheckingJewel;
    private GameField gameField;
    /**
     * The two row lists hold the start jewel plus the neighbours found along one axis, and live
     * for one search only. jewelsInCombinations gathers the jewels of every combination found
     * until clearCombination. approvedJewels stops walks and scans from using the jewels it holds.
     */
    private ArrayList<Jewel> jewelsInTheHorizintalRowArray, jewelsInTheVerticalRowArray,    //two of arrays used for (check Horizontal\Vertical pairs).
            jewelsInCombinations, approvedJewels, biggestCombinationArray;
    private ArrayList<Position> goldPositions, silverPositions;
    public boolean searchAfterGenerating = false;
    private boolean searchingCrosses = true; // true - when you should search combo crosses
    private boolean includeSwappingJewelsInSearchingProcess = false;

    /**
     * Cursor shared by checkJewelInDirection and addObjectToArrayWithAdditions; currentRow and
     * currentColoumn must be set by defineCurrentRowAndColoumnAndType before validateWalls(int[])
     * reads them.
     */
    private int currentRow, currentColoumn, nextJewelsIndexRow, nextJewelsIndexColoumn;                //variables for getting next jewel
    /**
     * Points at whichever row list the current directional walk fills.
     */
    private ArrayList<Jewel> tempArray;
    private Jewel nextJewel;
    private JewelType currentType;
    /**
     * Receives every non-null result of chooseTheBigestCombination; only the full scan, dispose or
     * the setter reset it.
     */
    private ArrayList<Combination> combinations;
    public CombinationChecker(GameField gameField) {
        this.gameField = gameField;
        jewelsInTheHorizintalRowArray = new ArrayList<Jewel>();
        jewelsInTheVerticalRowArray = new ArrayList<Jewel>();
        jewelsInCombinations = new ArrayList<Jewel>();
        approvedJewels = new ArrayList<Jewel>();
        biggestCombinationArray = new ArrayList<Jewel>();
        goldPositions = new ArrayList<Position>();
        silverPositions = new ArrayList<Position>();
        combinations = new ArrayList<>();
    }

    // searches combinations over the whole field in one full circle
   public void checkGameFieldOnCombinations(){
       // Results of an earlier scan are dropped first, but approvedJewels is kept, so jewels
       // approved earlier (for example by searchSquareCombo) stay excluded.
       clearCombination();
       silverPositions.clear();
       goldPositions.clear();
       combinations.clear();
       // Covers index pairs with i from 0 to 8 and j from 0 to 7.
       for (int i = 0; i < 9; i++) {            // "i" is one coordinate (row or coloumn)
           for (int j = 0; j < 8; j++) {    // "j" is another coordinate
               currentCheckingJewel = gameField.getPlaceManager().getJewelWithIndexes(i, j);
               if (!approvedJewels.contains(currentCheckingJewel) && isValid(currentCheckingJewel)) {
                   checkJewelOnBeignInCombination(currentCheckingJewel);
               }
           }
       }
   }



   /**
    * Tests the 2x2 square whose top-left jewel is at (row, column) and returns a Square
    * combination, or null if any test fails. A null approvedJewels means nothing is excluded and
    * nothing is recorded.
    */
   public Combination searchSquareCombo(ArrayList<Jewel> approvedJewels, int row, int column){
       Combination comboSquare = null;
       Jewel jewel =  gameField.getPlaceManager().getJewelWithIndexes(row, column);
       if(jewel != null){
           // The anchor must be NORMAL or SWAPPING, and its real type must be a base type, or its
           // shown type must be when its behaviour does not ask for the real type.
           if((jewel.getState() == JewelState.NORMAL || jewel.getState() == JewelState.SWAPPING) && (jewel.getRealType().isBaseType() || (!jewel.getBehaviour().isInCombinationSearchCheckRealType() && jewel.getType().isBaseType()))){
               if((approvedJewels == null || !approvedJewels.contains(jewel)) && validateWalls(row,column)){
                   // The type every other cell of the square must equal exactly; check compares
                   // with ==.
                   JewelType type = !jewel.getBehaviour().isInCombinationSearchCheckRealType() ? jewel.getType() : jewel.getRealType();
                   Jewel jewelRight = gameField.getPlaceManager().getJewelWithIndexes(row, column + 1);
                   if(check(approvedJewels, jewel, type, jewelRight))
                       if(!isThereAWall(row, column, row , column + 1) || !isThereAWall(row , column + 1, row + 1, column + 1)){
                            Jewel jewelDown = gameField.getPlaceManager().getJewelWithIndexes(row + 1, column);
                            if(check(approvedJewels, jewel, type, jewelDown))
                                if(!isThereAWall(row, column, row + 1, column) || !isThereAWall(row + 1, column, row + 1 , column + 1)){
                                    Jewel jewelDiagonal = gameField.getPlaceManager().getJewelWithIndexes(row + 1, column + 1);
                                    if(check(approvedJewels, jewel, type, jewelDiagonal))
                                        if(!isThereAWall(row + 1, column + 1, row , column + 1) || !isThereAWall(row + 1, column + 1, row + 1, column)){
                                            // Records all four jewels so later square or line
                                            // searches skip them; the contains checks keep the
                                            // list free of duplicates.
                                            if(approvedJewels != null) {
                                                if(!approvedJewels.contains(jewel))
                                                    approvedJewels.add(jewel);
                                                if(!approvedJewels.contains(jewelRight))
                                                    approvedJewels.add(jewelRight);
                                                if(!approvedJewels.contains(jewelDown))
                                                    approvedJewels.add(jewelDown);
                                                if(!approvedJewels.contains(jewelDiagonal))
                                                    approvedJewels.add(jewelDiagonal);
                                            }
                                            comboSquare = new Combination(gameField, Combination.CombinationType.Square);
                                            comboSquare.add(jewel);
                                            comboSquare.add(jewelRight);
                                            comboSquare.add(jewelDown);
                                            comboSquare.add(jewelDiagonal);
                                            // The top-left anchor is always the square's super
                                            // jewel.
                                            comboSquare.setSuperJewel(jewel);
                                        }
                                }
                       }
               }
           }
       }
        return comboSquare;
   }

   /**
    * Returns false when walls split the square into left and right halves or top and bottom
    * halves, or cut off the top-left or bottom-right cell; any one of these rules the square out.
    */
   private boolean validateWalls(int row, int column){
       return !(isThereAWall(row, column, row, column + 1) && isThereAWall(row + 1,column,row+1, column + 1)) &&
               !(isThereAWall(row, column, row + 1, column) && isThereAWall(row, column + 1, row + 1, column + 1)) &&
               !(isThereAWall(row, column, row, column + 1) && isThereAWall(row, column, row + 1, column)) &&
               !(isThereAWall(row + 1, column, row + 1, column + 1) && isThereAWall(row, column + 1, row + 1, column + 1));

   }

    /**
     * True only for a non-null neighbour whose real type, or shown type when its behaviour allows,
     * equals the given type and which is not approved.
     */
    private boolean check(ArrayList<Jewel> approvedJewels, Jewel jewelCurrent, JewelType type, Jewel jewelNext){
        return jewelNext != null && (jewelNext.getRealType() == type || (!jewelNext.getBehaviour().isInCombinationSearchCheckRealType() && jewelNext.getType() == type)) &&
                 (approvedJewels == null || !approvedJewels.contains(jewelNext));
    }

    /**
     * Full-scan start jewels may be NORMAL or SHIFTING_DOWN. A jewel whose real type is not a base
     * type still qualifies if its shown type is a base type and its real type is matchable with
     * behaviour.
     */
    private boolean isValid(Jewel jewel){
       return jewel != null && (jewel.getRealType().isBaseType() || ((jewel.getType().isBaseType()  && jewel.getRealType().isMatchableWithBehaviour()))) &&
               (jewel.getState() == JewelState.NORMAL || jewel.getState() == JewelState.SHIFTING_DOWN);
    }

    // checks combinations in all directions
    public void checkJewelOnBeignInCombination(Jewel jewel) {                                  // bigestCombinationArray have to be cleared when you stop using it!
        // Finding fills the row lists, and choosing reads them and then clears them, so the two
        // calls must run in this order.
        findHorizontalAndVerticalCombinations(jewel);
        chooseTheBigestCombination();
        clearTempVars();
    }

    /**
     * With checkRegenerableType true, the start type and the neighbour comparisons use the
     * after-regenerating type. Like every search, this also appends to combinations and
     * jewelsInCombinations.
     */
    public Combination getCombinationWithJewel(Jewel jewel, boolean checkRegenerableType){
        findHorizontalAndVerticalCombinations(jewel, checkRegenerableType);
        return chooseTheBigestCombination();
    }

    public Combination getCombinationWithJewel(Jewel jewel){
        findHorizontalAndVerticalCombinations(jewel);
        return chooseTheBigestCombination();
    }

    /**
     * Returns the shared jewelsInCombinations list, which also holds jewels from earlier searches
     * until clearCombination is called.
     */
    public ArrayList<Jewel> getComboJewelsForJewel(Jewel jewel){
        findHorizontalAndVerticalCombinations(jewel);
        chooseTheBigestCombination();
        return getJewelsInCombinations();
    }

    private void findHorizontalAndVerticalCombinations(Jewel jewel){
        findHorizontalAndVerticalCombinations(jewel, false);
    }

    /**
     * A jewel with neither a base real type nor a base shown type leaves both lists empty, so the
     * following choose step returns null.
     */
    private void findHorizontalAndVerticalCombinations(Jewel jewel, boolean checkRegenerableType){
       if(jewel.getRealType().isBaseType() || jewel.getType().isBaseType()) {
           defineCurrentRowAndColoumnAndType(jewel, checkRegenerableType);
           // The start jewel is counted in both lists, so a run of three needs two matching
           // neighbours on one axis.
           jewelsInTheHorizintalRowArray.add(jewel);      // add current jewell to arrays before checking
           jewelsInTheVerticalRowArray.add(jewel);
           // Only the first four SearchDirectionsEnum values are walked, and a direction is
           // skipped when a wall separates the start jewel from its first neighbour there.
           for (int i = 0; i < 4; i++)                    //check Jewel in all directions(4)
               if (!validateWalls(SearchDirectionsEnum.values()[i].getConfigurationOfDirection()))
                    checkJewelInDirection(SearchDirectionsEnum.values()[i].getConfigurationOfDirection(), checkRegenerableType);
       }
    }


    /**
     * Removes the square's jewels from the line combination, then grows the square with matching
     * straight neighbours. Returns whether the two combinations overlapped.
     */
    public boolean fix(Combination baseCombo ,Combination comboSquare){
       boolean isOnlyIntersects = clearIntersection(baseCombo, comboSquare);
       completeSquareCombo(comboSquare);
       return isOnlyIntersects;
    }

    public void completeSquareCombo(Combination comboSquare){
        Jewel comboJewel;
       // The start index is fixed before the loop and the loop runs backwards, so jewels appended
       // during the loop are never expanded; only the square's original members are.
       for(int i = comboSquare.getCombination().size() - 1; i >= 0; i--) {
           comboJewel = comboSquare.getCombination().get(i);
           ArrayList<Jewel> jewels = PlaceManagerHelper.getJewelsInStraigthDirections(comboJewel);
           for (Jewel jewel: jewels) {
                   // A neighbour is appended when no wall separates it from the combo jewel, it is
                   // not already in the combo, and it matches that jewel's real type.
                   if(!isThereAWall(jewel.getRow(), jewel.getColumn(), comboJewel.getRow(), comboJewel.getColumn()))
                       if(!comboSquare.getCombination().contains(jewel))
                           if(checkType(jewel, false, comboJewel.getRealType()))
                               comboSquare.getCombination().add(jewel);
           }
            jewels.clear();
       }
    }

    public boolean clearIntersection(Combination baseCombo, Combination comboSquare){
        Jewel jewel;
        boolean isOnlyIntersects = false;
        if(baseCombo != null) {
            // Removing by index from the end keeps the indices not yet visited valid.
            for (int i = baseCombo.getLength() - 1; i >= 0; i--) {
                jewel = baseCombo.getCombination().get(i);
                if (comboSquare.getCombination().contains(jewel)) {
                    if(!isOnlyIntersects)
                        isOnlyIntersects = true;
                    baseCombo.getCombination().remove(i);
                }
            }
        }
        return isOnlyIntersects;
    }

    // check if jewel have near walls in 4 direction
    private boolean validateWalls(int[] directionConfiguration){
       // Tests the wall between the current jewel and the neighbour one step away, the step being
       // the summed column and row entries of the direction configuration.
       return isThereAWall(currentRow, currentColoumn, currentRow + directionConfiguration[1] + directionConfiguration[3], currentColoumn  +  directionConfiguration[0] + directionConfiguration[2]);
    }

    // method checks if there is a wall between jewel and near jewel
    public boolean isThereAWall(int startRow, int startColumn, int endRow, int endColumn){
       return SwapCoordinator.checkOnWalls(gameField, Position.withIndexes(startRow,startColumn), Position.withIndexes(endRow,endColumn));
    }

    /**
     * Same test for callers that hold a GameField but no checker instance.
     */
    public static boolean isThereAWall(GameField gameField, int startRow, int startColumn, int endRow, int endColumn){
        return SwapCoordinator.checkOnWalls(gameField, Position.withIndexes(startRow,startColumn), Position.withIndexes(endRow,endColumn));
    }

    // in case when you have two combos (vertical + horizontal length > minimalCombinationLength), we'll add all jewels in one big combo called Cross
    private Combination chooseTheBigestCombination(){
        // Both sizes include the start jewel; with the default minimum of 2, a line needs at least
        // three jewels.
        int horizontalRowCombinationLength = jewelsInTheHorizintalRowArray.size();
        int verticalRowCombinationLength = jewelsInTheVerticalRowArray.size();
        Combination biggestCombination;
        // Each list exceeding the minimum means the start jewel joins a horizontal and a vertical
        // line.
        if(horizontalRowCombinationLength > mininalCombinationLength && verticalRowCombinationLength > mininalCombinationLength){    // when Jewel is in both combinations
            biggestCombination = new Combination(gameField, Combination.CombinationType.Horizontal);
                // With crosses off, the combination stays Horizontal, gets only the horizontal
                // jewels below and no super jewel.
                if(searchingCrosses) {
                    biggestCombination = addGoldJewels();
                    // Only the start jewel is in both lists, so it becomes the cross's super
                    // jewel.
                    for (Jewel jewel : jewelsInTheVerticalRowArray) {
                        addObjectToArrayWithoutDuplicates(jewel);
                        if(jewelsInTheHorizintalRowArray.contains(jewel))
                            biggestCombination.setSuperJewel(jewel);
                        biggestCombination.add(jewel);
                    }
                }
                for(Jewel jewel : jewelsInTheHorizintalRowArray) {
                    addObjectToArrayWithoutDuplicates(jewel);
                    biggestCombination.add(jewel);
                }
        }
        else if(horizontalRowCombinationLength > mininalCombinationLength || verticalRowCombinationLength > mininalCombinationLength){
            // Equal sizes above the minimum go to the cross branch, so here the longer list always
            // wins.
            if (horizontalRowCombinationLength >= verticalRowCombinationLength) {
                // Assignment makes biggestCombinationArray refer to the row list itself, so
                // clearing it later empties that list.
                biggestCombinationArray = jewelsInTheHorizintalRowArray;
                biggestCombination = new Combination(gameField, Combination.CombinationType.Horizontal);
            } else {
                biggestCombinationArray = jewelsInTheVerticalRowArray;
                biggestCombination = new Combination(gameField, Combination.CombinationType.Vertical);
            }
            for (Jewel jewel : biggestCombinationArray) {               //adding jewel from horizontal or vertical pair
                addObjectToArrayWithoutDuplicates(jewel);
                biggestCombination.add(jewel);
            }
            // The super jewel is picked by list position: start jewel first, then each walk's
            // jewels in order. Length 4 picks index 1; otherwise length/2, so 5 gives index 2 and
            // 3 gives index 1.
            biggestCombination.setSuperJewel(biggestCombination.getCombination().get(horizontalRowCombinationLength == 4 || verticalRowCombinationLength == 4 ? 1 : biggestCombination.getLength()/2));
        }
        else
            biggestCombination = null;
        // A null result is not stored.
        addNewCombiantionToComboArray(biggestCombination);
        // Emptying here lets each public search be followed by another without extra clearing.
        clearTempVars();
        return biggestCombination;
    }

    private void addNewCombiantionToComboArray(Combination combination){
        if(combination != null)
        combinations.add(combination);
    }

    /**
     * Returns the first stored combination that holds the jewel, or null.
     */
    public Combination getCombiantionThatContainsJewel(Jewel jewel){
        for (Combination comboInList: combinations) {
            if(comboInList.getCombination().contains(jewel))
                return comboInList;
        }
        return null;
    }

    /**
     * A null list is treated as holding no jewel.
     */
    public boolean doCombinationsContainsJewel(ArrayList<Combination> combos, Jewel jewel){
        if(combos == null)
            return false;
        for (Combination comboInList : combos) {
            if (comboInList.getCombination().contains(jewel))
                return true;
        }
        return false;
    }

    /**
     * Adds both row lists to jewelsInCombinations and returns an empty Сruciform combination for
     * the caller to fill.
     */
    private Combination addGoldJewels(){
        for (Jewel jewel : jewelsInTheVerticalRowArray)                                 //add all jewels (from two rows) to combination array
            addObjectToArrayWithoutDuplicates(jewel);
        for (Jewel jewel : jewelsInTheHorizintalRowArray)
            addObjectToArrayWithoutDuplicates(jewel);
        return new Combination(gameField, Combination.CombinationType.Сruciform);
    }

    private void addObjectToArrayWithoutDuplicates(Jewel jewel){
        if(!(jewelsInCombinations.contains(jewel)))
            jewelsInCombinations.add(jewel);
    }

    private void defineCurrentRowAndColoumnAndType(Jewel currentJewelFromField, boolean  checkRegeneratingType){
        currentRow = currentJewelFromField.getPosition().getRow();                                                 //get current Jewel coordinates and type
        currentColoumn = currentJewelFromField.getPosition().getColoumn();
        // The shown type, or the after-regenerating type when requested, becomes the type every
        // neighbour is compared against.
        currentType = !checkRegeneratingType ? currentJewelFromField.getType() : currentJewelFromField.getAfterRegeneratingType();
    }

    private void clearTempVars(){
        jewelsInTheHorizintalRowArray.clear();           //clear arrays with possible combinations for using it with next jewel
        jewelsInTheVerticalRowArray.clear();
        biggestCombinationArray.clear();
        currentCheckingJewel = null;
    }

    /**
     * The direction configuration is four ints; entries 0 and 2 sum to the column step and entries
     * 1 and 3 to the row step.
     */
    private void checkJewelInDirection(int[] directionConfiguration, boolean checkRegenerableType){
        int horizontalDirection = directionConfiguration[0] + directionConfiguration[2];
        int verticalDirection = directionConfiguration[1] + directionConfiguration[3];
        // Any nonzero row step means vertical, so the jewels go into the vertical list.
        chooseAppropriateArray(verticalDirection);               //choose vertical or horizontal row to add jewels
        nextJewelsIndexColoumn = currentColoumn + horizontalDirection;
        nextJewelsIndexRow = currentRow + verticalDirection;
        nextJewel = getJewelByIndexes(nextJewelsIndexRow, nextJewelsIndexColoumn);         //get jewel chain in given direction
        // The empty-bodied loop continues while every test passes; addObjectToArrayWithAdditions
        // comes last, so it adds a jewel only after the jewel passes the index, approval, type and
        // state checks.
        while(nextJewel != null && GameFieldConfiguration.isIndexValid(nextJewelsIndexRow, nextJewelsIndexColoumn) && !approvedJewels.contains(nextJewel)
                && checkType(nextJewel, checkRegenerableType, currentType) && (nextJewel.getState() == JewelState.NORMAL || nextJewel.getState() == JewelState.SHIFTING_DOWN) && addObjectToArrayWithAdditions(horizontalDirection, verticalDirection))            //checks jewels from "nextJewel" until the end of the set
        ;
    }

    /**
     * A jewel whose behaviour does not require the real type is compared by its shown type;
     * otherwise its real type is used, or its after-regenerating type when checkRegeneratingType
     * is true.
     */
    public static boolean checkType(Jewel jewelOnField, boolean checkRegeneratingType, JewelType jewelToCheckType){
        return !jewelOnField.getBehaviour().isInCombinationSearchCheckRealType() ?
                checkType(jewelOnField.getType(), jewelToCheckType) :
                checkType(!checkRegeneratingType ? jewelOnField.getRealType() : jewelOnField.getAfterRegeneratingType(), jewelToCheckType);
    }

    private static boolean checkType(JewelType jewelOnFieldType, JewelType jewelToCheckType){
        // Besides hasTheSameTypeAs, the candidate must be a base type or BonusSteps or BonusTime;
        // a null type never matches.
        return jewelOnFieldType != null && jewelOnFieldType.hasTheSameTypeAs(jewelToCheckType) && (jewelOnFieldType.isBaseType() || jewelOnFieldType == JewelType.BonusSteps || jewelOnFieldType == JewelType.BonusTime );
    }

    private void chooseAppropriateArray(int verticalDirection){
            if (verticalDirection != 0)
                tempArray = jewelsInTheVerticalRowArray;
            else
                tempArray = jewelsInTheHorizintalRowArray;
    }

    // also it checks if there is wall between current jewel and near jewel
    private boolean addObjectToArrayWithAdditions(int horizontalDirection, int verticalDirection){
        // The jewel is added before the wall test. For a walk along a row, if a wall lies between
        // the jewel at column c+1 and column c+2, the c+1 jewel is kept and the walk ends.
        tempArray.add(nextJewel);
        if(!isThereAWall(nextJewelsIndexRow, nextJewelsIndexColoumn, nextJewelsIndexRow + verticalDirection, nextJewelsIndexColoumn + horizontalDirection)){
            nextJewelsIndexColoumn  += horizontalDirection;
            nextJewelsIndexRow += verticalDirection;
            nextJewel = getJewelByIndexes(nextJewelsIndexRow, nextJewelsIndexColoumn);
            return true;
        }
        else return false;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Jewel> getJewelsInCombinations() {
        return jewelsInCombinations;
    }

    public ArrayList<Jewel> getApprovedJewels() {
        return approvedJewels;
    }

    /**
     * Replaces the list reference; full-field scans and directional walks then read the caller's
     * list, and dispose clears it.
     */
    public void setApprovedJewels(ArrayList<Jewel> approvedJewels) {
        this.approvedJewels = approvedJewels;
    }

    public ArrayList<Combination> getCombinations() {
        return combinations;
    }

    public void setCombinations(ArrayList<Combination> combinations) {
        this.combinations = combinations;
    }

    public int getMininalCombinationLength() {
        return mininalCombinationLength;

    }

    /**
     * Runs must be longer than this value; setting 3 would require four jewels in a line.
     */
    public void setMininalCombinationLength(int mininalCombinationLength) {
        this.mininalCombinationLength = mininalCombinationLength;
    }

    /**
     * Clears only jewelsInCombinations; the combinations list is untouched.
     */
    public void clearCombination(){
        jewelsInCombinations.clear();
    }

    public Jewel getJewelByIndexes(int row, int coloumn){
        return gameField.getPlaceManager().getJewelWithIndexes(row, coloumn);
    }

    public ArrayList<Position> getSilverPositions() {
        return silverPositions;
    }

    public void addGoldPosition(Position position){
        goldPositions.add(position);
    }

    public ArrayList<Position> getGoldPositions() {
        return goldPositions;
    }

    public boolean isIncludeSwappingJewelsInSearchingProcess() {
        return includeSwappingJewelsInSearchingProcess;
    }

    public void setIncludeSwappingJewelsInSearchingProcess(boolean includeSwappingJewelsInSearchingProcess) {
        this.includeSwappingJewelsInSearchingProcess = includeSwappingJewelsInSearchingProcess;
    }

    /**
     * These accessors read and write searchingCrosses, which turns a two-axis match into one
     * Сruciform combination when true.
     */
    public boolean isSearchingWithoutCross() {return searchingCrosses;}

    public void setSearchingWithoutCross(boolean searchingWithoutCross) {this.searchingCrosses = searchingWithoutCross;}

    public GameField getGameField() {return gameField;}

    /**
     * Empties every shared list, including an approvedJewels list supplied through
     * setApprovedJewels.
     */
    @Override
    public void dispose() {
        jewelsInTheHorizintalRowArray.clear();
        jewelsInTheVerticalRowArray.clear();
        jewelsInCombinations.clear();
        currentCheckingJewel = null;
        approvedJewels.clear();
        combinations.clear();
        goldPositions.clear();
        silverPositions.clear();
    }
}
