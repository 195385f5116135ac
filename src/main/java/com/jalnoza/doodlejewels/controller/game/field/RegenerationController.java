/*
 * Rerolls the types of jewels on the board while searching for a board with a possible move, and
 * picks a swap to show as a hint. The move search tests each unlocked jewel against its neighbours
 * by swapping their positions, asking the field for combinations and swapping back. Regeneration
 * rolls new after-regeneration types for eligible base jewels until that search finds a pair, then
 * falls back to filling empty cells and finally to a swap with a bonus jewel. The new types are
 * applied either at once or midway through a staggered spiral animation. The isRegenerating and
 * lock flags stop a second run from starting, and the end of each spiral reports back to the field
 * once no animation is left.
 */
package com.jalnoza.doodlejewels.controller.game.field;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.animations.actions.SpecialSpiralAction;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.AnimationHelper;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.game.managers.SwapCoordinator;
import com.jalnoza.doodlejewels.controller.game.managers.drop.DropElementsManager;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.models.objects.ObjectPair;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RegenerationController implements Disposable{

    private GameField gameField;
    /**
     * Set through lockRegeneration; while true, isRegenerationAvailable refuses every regeneration
     * request.
     */
    private boolean lock = false;
    /**
     * True while a regeneration is running, so isRegenerationAvailable refuses a second one; it is
     * cleared by the end step of each spiral, by doSpiralAnimation on a fast run, or by
     * setRegenerating and clear.
     */
    private boolean isRegenerating = false;

    public RegenerationController(GameField gameField) {
        this.gameField = gameField;
    }

    /**
     * A jewel counts as locked when it cannot be shifted or is already marked for dismissal;
     * locked jewels are never offered as part of a hint swap.
     */
    private static boolean isJewelLocked(Jewel jewel) {
        return !jewel.isShiftable() || jewel.isLockedForDissmissing();
    }

    /**
     * Tests a swap without moving anything on screen: positions are exchanged, the field is asked
     * for combinations involving firstJewel, and the positions are swapped back before returning
     * so the field is left as it was. Returns the first combination, or null when the list is
     * empty.
     */
    private Combination checkPossibleCombo(Jewel firstJewel, Jewel secondJewel, boolean isComboSearch){
        PlaceManagerHelper.swapJewelsPositions(firstJewel, secondJewel);
        List<Combination> combinations = gameField.getCombinations(isComboSearch, firstJewel);
        PlaceManagerHelper.swapJewelsPositions(firstJewel, secondJewel);
        return !combinations.isEmpty() ? combinations.get(0) : null;
    }

    /**
     * Scans the 9 by 8 grid column by column and, for each unlocked jewel, tries its neighbours in
     * the first four search directions. Returns the first swappable pair that yields a
     * combination, with that combination attached, or null when no move exists.
     */
    public ObjectPair checkGameFieldOnPossibleCombination(boolean isComboSearch){
        for (int x = 0; x < 9; x++){
            for (int y = 0; y < 8; y++){
                Jewel firstJewel = gameField.getPlaceManager().getJewelWithIndexes(x, y);
                if(firstJewel == null || isJewelLocked(firstJewel))
                    continue;
                for(int k = 0; k < 4; k++){
                    SearchDirectionsEnum direction = SearchDirectionsEnum.values()[k];
                    Jewel secondJewel = PlaceManagerHelper.getJewelInDirection(gameField, direction, x, y);
                    // Swapping two jewels of the same type changes nothing, so such neighbours are
                    // skipped before the costlier swap test.
                    if (secondJewel == null || secondJewel.getType() == firstJewel.getType()) {
                        continue;
                    }
                    if(isJewelLocked(secondJewel)
                            || !SwapCoordinator.validateSwappingJewels(gameField, firstJewel, secondJewel)){
                        continue;
                    }
                    Combination combination = checkPossibleCombo(firstJewel, secondJewel, isComboSearch);
                    if (combination != null) {
                        ObjectPair pair = new ObjectPair(firstJewel.getPosition(), secondJewel.getPosition());
                        pair.setCombination(combination);
                        return pair;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Entry point for regenerating the board. A slow run sets isRegenerating first so overlapping
     * requests are refused; the fast flag is also passed to doSpiralAnimation, where it makes the
     * new types apply at once instead of animating.
     */
    public void regenerateGameFieldSilently(boolean isFastRegeneration){
        if(!isRegenerationAvailable())
            return;

        if(!isFastRegeneration)
            isRegenerating = true;

        // Rolls new types up to 500 times, looking for a board that has a move.
        ObjectPair pair = searchComboSwapWhenRegenerating(true);
        extremeRegenerationCase(pair, isFastRegeneration);
        doSpiralAnimation(isFastRegeneration);
    }

    /**
     * Runs only when the type search found no move: it fills cells that should hold a jewel but
     * are empty and searches again. If that also fails, it publishes the first valid swap between
     * a bonus jewel and a jewel in one of its straight directions as the current swap and hint.
     */
    private void extremeRegenerationCase(ObjectPair pair, boolean isFastRegeneration){
        if(pair == null){
            extremeRegeneration();
            if(searchComboSwapWhenRegenerating(true, isFastRegeneration) == null){
                ArrayList<Jewel> bonusJewels = PlaceManagerHelper.getBonusJewels(gameField);
                for(int i = 0; i < bonusJewels.size(); i++){
                    ArrayList<Jewel> jewels = PlaceManagerHelper.getJewelsInStraigthDirections(bonusJewels.get(i));
                    for(int j = 0; j < jewels.size(); j++){
                        if(SwapCoordinator.validateSwappingJewels(gameField, jewels.get(j), bonusJewels.get(i))){
                            ObjectPair newPair = new ObjectPair(jewels.get(j).getPosition(),bonusJewels.get(i).getPosition());
                            gameField.setCurrentPossibleSwap(newPair);

                            gameField.getGameScene().setHintJewel(newPair);

                            // Setting both loop counters to their limits ends both loops after the
                            // first valid pair, so only one hint is set.
                            j = jewels.size();
                            i = bonusJewels.size();
                        }
                    }
                }
            }
        }
    }

    /**
     * Shortcut that searches with isFirstStart set to false.
     */
    public ObjectPair searchComboSwapWhenRegenerating(boolean isFastRegeneration){
        return searchComboSwapWhenRegenerating(isFastRegeneration, false);
    }

    /**
     * With isFastRegeneration set, each of up to 500 attempts rerolls types through setupTypes and
     * searches again, and the first pair found becomes the current swap and hint. Without it, a
     * failed search hands over once to regenerateGameFieldSilently and stops. In editor mode a
     * found pair is never published but is still returned.
     */
    public ObjectPair searchComboSwapWhenRegenerating(boolean isFastRegeneration, boolean isFirstStart){
        ObjectPair pair = null;
        for(int i = 0; i < 500; i++){
            if(isFastRegeneration)
                setupTypes();
            pair = checkGameFieldOnPossibleCombination(isFastRegeneration);
            if (pair != null && !gameField.EDITOR_MODE) {

                gameField.setCurrentPossibleSwap(pair);

                gameField.getGameScene().setHintJewel(pair);

                break;
            } else {
                if(isFastRegeneration)
                    continue;
                else{
                    regenerateGameFieldSilently(isFirstStart);
                    break;
                }
            }
        }
        // Each jewel's previous position is reset to its current one after the search, whatever
        // the result.
        for(Jewel jewel : gameField.getPlaceManager().getJewels()){
            jewel.setPreviousPosition(jewel.getPosition());
        }
        return pair;
    }

    /**
     * Fills in afterRegeneratingType for the whole grid in two passes. The first pass copies each
     * jewel's current type, or its real type when its behaviour asks for that, so jewels that are
     * not rerolled keep what they have. The second gives a freshly chosen type to each pure base
     * jewel that can be shifted down and whose real type is not in the level's
     * ImRegeneratingTypes, and marks it as being in the generation process.
     */
    private void setupTypes(){
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 8; y++) {
                Jewel jewel = gameField.getPlaceManager().getJewelWithIndexes(x, y);
                if(jewel != null){
                    jewel.setAfterRegeneratingType(jewel.getBehaviour().isInCombinationSearchCheckRealType() ? jewel.getRealType() : jewel.getType());
                }
            }
        }

        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 8; y++) {
                Jewel jewel = gameField.getPlaceManager().getJewelWithIndexes(x, y);
                if(jewel != null && jewel.getRealType().isPureBaseType() && DropElementsManager.canBeShiftedDown(jewel)){
                    if(!gameField.getGameLevelConfig().getImRegeneratingTypes().contains(jewel.getRealType())){
                        jewel.setInGenerationFieldProcess(true);
                        jewel.setAfterRegeneratingType(JewelTypeProvider.getJewelTypeWhenRegenerating(gameField, x, y));
                    }
                }
            }
        }
    }

    /**
     * Picks new after-regeneration types for middle-layer jewels that are on valid positions, are
     * pure base types and are not in the level's ImRegeneratingTypes.
     */
    private void advancedRegeneration(){
        List<Jewel> listToRegeneration = new LinkedList<Jewel>();

        listToRegeneration.addAll(gameField.getLayer(IGameField.Layer.Middle));

        // Walks backwards so removing a jewel does not shift entries that are still to be visited.
        for (int i = listToRegeneration.size() - 1; i >= 0; i--) {
            Jewel jewel = listToRegeneration.get(i);
            if(!GameFieldConfiguration.isValidPosition(jewel.getPosition())
                    || !jewel.getRealType().isPureBaseType()
                    || gameField.getGameLevelConfig().getImRegeneratingTypes().contains(jewel.getRealType())){
                listToRegeneration.remove(jewel);
            }
        }
        for (int i = 0; i < listToRegeneration.size(); i++) {
            Jewel jewel = listToRegeneration.get(i);
            jewel.setInGenerationFieldProcess(true);
            jewel.setAfterRegeneratingType(JewelTypeProvider.getJewelTypeWhenRegenerating(gameField, jewel.getRow(), jewel.getColumn()));
        }
        Collections.shuffle(listToRegeneration);
    }

    /**
     * Puts a new pooled jewel of a freshly chosen type, in the normal state and visible, into each
     * grid cell that is not an empty tile and currently holds no jewel.
     */
    private void extremeRegeneration(){
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 8; y++) {
                Position position = Position.withIndexes(x, y);
                if (!gameField.getEmptyTiles().contains(position)) {
                    if(gameField.getPlaceManager().getJewelWithPosition(position) == null){
                        Jewel jewel = gameField.getJewelPool().obtain();
                        jewel.setType(JewelTypeProvider.getJewelTypeWhenRegenerating(gameField, x, y));
                        jewel.setPosition(position);
                        jewel.setState(JewelState.NORMAL);
                        jewel.setVisible(true);
                        jewel.updateCoordinates();
                    }
                }
            }
        }
    }

    /**
     * Allowed only when a game scene exists, the game is not won or winding down, the tutorial is
     * inactive or allows regeneration, no regeneration is running and there is no lock. The
     * leading null test short-circuits so checkGameState is never reached without a scene; the
     * later non-null test then makes the result false in that case.
     */
    public boolean isRegenerationAvailable(){
        return (gameField.getGameScene() == null
                || (!checkGameState()
                && ( !gameField.getGameScene().getTutorialController().isActive()
                || gameField.getGameScene().getTutorialController().forceRegenerationEnabled())))
                && gameField.getGameScene() != null
                && !isRegenerating
                && !lock;
    }

    /**
     * True when the game is won or its state is Ended or one of the three finishing or waiting
     * states below; in any of these, regeneration is refused.
     */
    private boolean checkGameState() {
        return gameField.getGameScene().isWon()
                || gameField.getGameScene().getStateManager().getGameState() == GameStatusManager.EGameState.Ended
                || gameField.getGameScene().getStateManager().getGameState() == GameStatusManager.EGameState.FinishingGameByClearingLevelFromBonuses
                || gameField.getGameScene().getStateManager().getGameState() == GameStatusManager.EGameState.WaitForAllActionCompletedOnGameField
                || gameField.getGameScene().getStateManager().getGameState() == GameStatusManager.EGameState.WaitingForLastStepCompleted;
    }

    /**
     * Applies the rolled types to the jewels picked by the same filter as setupTypes. With
     * isFirstStart the types switch at once and isRegenerating is cleared here. Otherwise each
     * jewel is drawn above the others and starts its spiral after max(x, y) times 0.05 seconds, so
     * the board changes in square rings from the (0, 0) corner; for example, cell (3, 7) waits
     * 0.35 seconds.
     */
    private void doSpiralAnimation(boolean isFirstStart){
        if(isFirstStart)
            isRegenerating = false;

        for (int x = 0; x < 9; x++) {
            for (int y = 7; y >= 0; y--) {
                Position position = new Position(x, y);
                if (gameField.getEmptyTiles().contains(position))
                    continue;
                final Jewel jewel = gameField.getPlaceManager().getJewelWithPosition(position);
                if (jewel != null) {
                    if (!DropElementsManager.canBeShiftedDown(jewel) || !jewel.getRealType().isPureBaseType()) {
                        continue;
                    }
                    if (gameField.getGameLevelConfig().getImRegeneratingTypes().contains(jewel.getRealType())){
                        continue;
                    }

                    if(isFirstStart){
                        jewel.setType(jewel.getAfterRegeneratingType());
                        jewel.setInGenerationFieldProcess(false);
                        continue;
                    }

                    jewel.setZIndex(200);
                    jewel.setAnimating(true);
                    // Dropping any running action leaves the delayed spiral as the only thing
                    // moving the jewel.
                    jewel.clearActions();
                    float delay = Math.max(x, y) * 0.05f;
                    jewel.addAction(Actions.delay(delay, new RunnableAction() {
                        @Override
                        public void run() {
                            makeSpiralMovement(jewel);
                        }
                    }));
                }
            }
        }
    }

    /**
     * Flies the jewel along a spiral, switching its type to afterRegeneratingType as the spiral
     * passes its middle so the change happens in motion, then moves it back to its cell's
     * coordinates in 0.1 seconds.
     */
    private void makeSpiralMovement(final Jewel jewel){
        jewel.clearActions();
        final float duration = 0.1f;
        SpecialSpiralAction spiralAction = SpecialSpiralAction.spitalMovement(jewel.getX(), jewel.getY(), jewel.getWidth() + 600, jewel.getHeight() + 1024, true);
        spiralAction.setListener(new SpecialSpiralAction.MiddleActionListener() {
            @Override
            public void didPassMiddle() {
                jewel.setType(jewel.getAfterRegeneratingType());
            }
        });
        jewel.addAction(Actions.sequence(spiralAction,
                Actions.moveTo(jewel.getCoordinatesFromPosition().getX(), jewel.getCoordinatesFromPosition().getY(), duration, Interpolation.linear),
                new Action() {
                    // Runs once at the end of the sequence because it returns true. It restores
                    // the drawing order and the animating flag, clears isRegenerating, and tells
                    // the field that regeneration is done once the field-wide check finds no
                    // animation left. This jewel's own flag is cleared before that check.
                    @Override
                    public boolean act(float delta) {
                        jewel.setZIndex(0);
                        jewel.setAnimating(false);
                        isRegenerating = false;
                        if(!AnimationHelper.checkAniamtionOnField(gameField)){
                            gameField.didRegeneratedField();
                        }
                        return true;
                    }
                }

        ));
    }

    public boolean isRegenerating() {
        return isRegenerating;
    }

    public void setRegenerating(boolean regenerating) {
        isRegenerating = regenerating;
    }

    /**
     * Drops the field reference; methods that reach the field must not be called after this.
     */
    @Override
    public void dispose() {
        gameField = null;
    }

    public void lockRegeneration(boolean lock){
        this.lock = lock;
    }

    /**
     * Resets both gates so regeneration can start again.
     */
    public void clear(){
        lock = false;
        isRegenerating = false;
    }
}
