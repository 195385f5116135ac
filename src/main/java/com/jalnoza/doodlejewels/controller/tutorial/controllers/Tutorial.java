/*
 * Acts as the base touch handler for guided tutorial steps. While a step is active, it lets only
 * two chosen jewels be touched or dragged and moves the shared AnimatedHand between them. It also
 * owns an actor whose colour alpha holds the blackout level for fades. `startTutorial` sets the
 * step to 1, which together with `setSteps` turns on `touchableState`. `act` must be called every
 * frame because `alphaActor` and `tutor` are not attached to a stage here. Most ITutorial and
 * TextView callbacks are empty hooks.
 */
package com.jalnoza.doodlejewels.controller.tutorial.controllers;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.touchhandler.THBase;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.tutorial.tutors.StepData;
import com.jalnoza.doodlejewels.controller.tutorial.tutors.TutorialConfig;
import com.jalnoza.doodlejewels.models.enums.TutorialType;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.objects.ObjectPair;
import com.jalnoza.doodlejewels.tools.Position;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;

import java.util.ArrayList;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Tutorial extends THBase implements ITutorial, TextView.ITextViewAnimation {

    public interface ITutorialListener {
        void didEndTutorial();
    }

    public enum TutotialState {
        Initial,
        Part_1,
        Part_2,
        Part_3,
        Completed,
        Part_4

    }
    /**
     * Target blackout alpha used by `fadeIn(true)`.
     */
    protected static final float VISIBLE_ALPHA = 0.65f;


    protected static final float DISMISS_DURATION = 0.3f;
    protected static final float APPEAR_DURATION = 1f;
    protected static final float DELAY_BETWEEN_RESTART_CYCLE = 1f;

    private ITutorialListener listener;
    protected StepData step;

    protected LevelObject popupTutorialLevel;
    protected TutorialConfig config;

    protected boolean popupTutorCompleted = false;
    protected boolean didUseBonus = true;

    protected TutorialType type;

    /**
     * Plain actor used only to run timed actions; `act` advances it and `popupTutorialCompleted`
     * clears it.
     */
    protected Actor tutor = new Actor();
    protected Jewel firstJewel;
    protected Jewel secondJewel;

    protected AnimatedHand hand;

    /**
     * A value of 0 means the tutorial has not started; `touchableState` accepts only 1 through
     * `stepsCount`.
     */
    protected int currentStep = 0;
    protected int stepsCount = 0;

    protected ArrayList<StepData> steps;

    protected int w, h;
    protected Vector2 holePoint;

    /**
     * Its alpha starts at 0 in the constructor and changes only through the
     * `startBlackoutAlphaAnimation` calls.
     */
    protected Actor alphaActor = new Actor();

    protected TutotialState state = TutotialState.Initial;
    private boolean imitatingPlayerTouches = false;
    protected boolean reportAllowed = false;
    private boolean ignoreRestrictionsMode = false;
    private boolean popupActive = false;

    /**
     * Every tutorial built on the same scene shares the controller's hand, so its alpha is forced
     * to 0 to start hidden.
     */
    public Tutorial(SGame gameScene) {
        super(gameScene);
        this.hand = gameScene.getTutorialController().getHand();
        this.hand.getColor().a = 0;

        alphaActor.getColor().a = 0;
    }

    public Tutorial(SGame gameScene, ITutorialListener listener) {
        this(gameScene);
        this.listener = listener;
    }

    public Tutorial(SGame gameScene, ITutorialListener listener, LevelObject level) {
        this(gameScene, listener);
        this.popupTutorialLevel = level;
    }

    public Tutorial(SGame gameScene, ITutorialListener listener, LevelObject level, TutorialConfig config) {
        this(gameScene, listener);
        this.popupTutorialLevel = level;
        this.config = config;
    }

    /**
     * Returns a new empty list on each call, not the stored `steps`.
     */
    public ArrayList<StepData> getSteps() {
        return new ArrayList<StepData>();
    }

    /**
     * `stepsCount` is cached here, so items added to the list later do not widen `touchableState`.
     */
    public void setSteps(ArrayList<StepData> steps) {
        this.steps = steps;
        stepsCount = steps.size();
    }

    /**
     * Old scene-actor actions are cleared first so they cannot overlap the 0.3 s fade. Once the
     * fade ends, `proceedAppearing` runs and both the stage root and the scene actor are reset to
     * full alpha; without that reset, what appears next would stay invisible.
     */
    public void popupTutorialCompleted() {
        stopHand();
        hand.getColor().a = 0;
        tutor.clearActions();
        gameScene.getGameView().getGravitationView().setTutorMode(false);
        gameScene.getGameView().getGravitationWindView().setTutorMode(false);
        gameScene.getSceneActor().clearActions();
        getGameField().getStage().addAction(fadeOut(0.3f));
        gameScene.getSceneActor().addAction(sequence(fadeOut(0.3f),  run(new Runnable() {
            @Override
            public void run() {
                gameScene.proceedAppearing();
                getGameField().getStage().getRoot().getColor().a = 1f;
                gameScene.getSceneActor().getColor().a = 1f;
            }
        })));
    }

    /**
     * The jewels found at these positions become the only ones `validateElements` accepts. The
     * same pair is also set as the hint before the hand restarts.
     */
    public void updateHandTargets(Position firstPos, Position secondPos) {
        this.firstJewel = gameScene.getGameField().getPlaceManager().getJewelWithPosition(firstPos);
        this.secondJewel = gameScene.getGameField().getPlaceManager().getJewelWithPosition(secondPos);
        gameScene.getHintManager().setHintJewel(new ObjectPair(firstPos, secondPos));
        resetHand(firstPos, secondPos);
    }

    public void resetHand(Position from, Position to) {
        ArrayList<Position> path = new ArrayList<>();
        path.add(from);
        path.add(to);
        // `stopHand` must come before the fade-in, because its `clearActions` would otherwise
        // cancel that alpha action and the new path loop.
        stopHand();
        hand.addAction(alpha(1, 0.2f));
        hand.showPath(path);
    }

    /**
     * Leaves the hand where it is and at its current alpha; callers hide it separately, as
     * `popupTutorialCompleted` does.
     */
    public void stopHand() {
        hand.stopClickAnimation();
        hand.dropSelection();
        hand.clearActions();
    }

    @Override
    public void touchDown(Jewel jewel) {
        // A touch reaches the tap manager only when a step is active and the jewel is one of the
        // two targets.
        if(jewel != null && touchableState() && validateElements(jewel)) {
            gameScene.getGameField().getTapManager().jewelsWereTouched(jewel);
        }
    }

    @Override
    public void touchDragged(int x, int y) {
        // Looks up the jewel under the given coordinates; `null` means nothing was hit and the
        // drag is ignored.
        Jewel jewel = PlaceManagerHelper.getTouchedJewel(getGameField(), x, y);
        if(jewel != null && touchableState() && validateElements(jewel)) {
            gameScene.getGameField().getTapManager().touchDragged(jewel);
        }
    }

    /**
     * With `stepsCount` = 2, steps 1 and 2 are touchable, while 0 (not started) and 3 (past the
     * end) are not.
     */
    public boolean touchableState() {
        return currentStep > 0 && currentStep < stepsCount + 1;
    }

    public boolean validateElements(Jewel jewel) {
        // While a target is `null`, `equals` returns false for it, so that side matches nothing.
        if(jewel.equals(firstJewel) || jewel.equals(secondJewel)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void doubleTouchedJewel(Jewel jewel) {
        super.doubleTouchedJewel(jewel);
    }

    /**
     * `reportAllowed` stays false until `gameDidStart` sets it.
     */
    public void startTutorial() {
        this.reportAllowed = false;
        this.currentStep = 1;
    }

    public ITutorialListener getListener() {
        return listener;
    }

    public void setListener(ITutorialListener listener) {
        this.listener = listener;
    }

    /**
     * Drops any pending fade so the new one starts from the current alpha.
     */
    public void startBlackoutAlphaAnimation(float a, float duration) {
        alphaActor.clearActions();
        alphaActor.addAction(alpha(a, duration));
    }

    /**
     * Jumps to `a1` at once and does not clear earlier fade actions.
     */
    public void startBlackoutAlphaAnimation(float a1, float a2, float duration) {
        alphaActor.getColor().a = a1;
        alphaActor.addAction(alpha(a2, duration));
    }

    /**
     * The long form fades from 0 to 0.65 over 1 s. The short form fades from the current alpha to
     * 0 over 0.3 s.
     */
    public void fadeIn(boolean longTime) {
        if(longTime) {
            startBlackoutAlphaAnimation(0, VISIBLE_ALPHA, APPEAR_DURATION);
        } else {
            startBlackoutAlphaAnimation(0, DISMISS_DURATION);
        }
    }

    @Override
    public void didShow() {

    }

    @Override
    public void didHide() {

    }

    @Override
    public void bonusStartUsing(TouchHandler.ETouchMode touchMode) {

    }

    @Override
    public void didUsed(TouchHandler.ETouchMode touchMode) {

    }

    @Override
    public void didActivated(TouchHandler.ETouchMode touchMode) {

    }

    @Override
    public void didRegeneratedField() {

    }

    @Override
    public boolean forceRegenerationEnabled() {
        return false;
    }

    @Override
    public void draw(Batch batch) {

    }

    @Override
    public void act(float delta) {
        // Both actors are advanced by hand here; without this call their actions never progress.
        alphaActor.act(delta);
        tutor.act(delta);
    }

    @Override
    public boolean canChangeTouchHandlerOn(TouchHandler.ETouchMode touchMode) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y) {
        return false;
    }

    @Override
    public void swapped(Jewel jewelFromGroup, Jewel jewelToGroup) {

    }

    @Override
    public void stepDidEnd() {

    }

    /**
     * Unlocks the user interface and enables reporting, undoing the false set by `startTutorial`.
     */
    public void gameDidStart() {
        UserInterfaceController.getInstance().unlockUserInterface();
        reportAllowed = true;
    }

    @Override
    public TutorialType getType() {
        return type;
    }

    /**
     * By default every jewel may receive a buster.
     */
    public boolean canApplyBuster(Jewel jewel) {
        return true;
    }

    @Override
    public void reset() {

    }

    public GameField getGameField() {
        return gameScene.getGameField();
    }

    public LevelObject getPopupTutorialLevel() {
        return popupTutorialLevel;
    }

    public void setImitatingPlayerTouches(boolean imitatingPlayerTouches) {
        this.imitatingPlayerTouches = imitatingPlayerTouches;
    }

    public boolean imitatingPlayerTouches() {
        return imitatingPlayerTouches;
    }

    public boolean isReportAllowed() {
        return reportAllowed;
    }

    public void setReportAllowed(boolean reportAllowed) {
        this.reportAllowed = reportAllowed;
    }

    public void setIgnoreRestrictionsMode(boolean ignoreRestrictionsMode) {
        this.ignoreRestrictionsMode = ignoreRestrictionsMode;
    }

    public boolean isIgnoreRestrictionsMode() {
        return ignoreRestrictionsMode;
    }

    public boolean isPopupActive() {
        return popupActive;
    }

    public void setPopupActive(boolean popupActive) {
        this.popupActive = popupActive;
    }
}
