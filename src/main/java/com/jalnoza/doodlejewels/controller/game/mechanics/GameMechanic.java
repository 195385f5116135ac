/*
 * Base for board mechanics: every jewel event callback and lifecycle hook is an empty method, so a
 * subclass overrides only the events it reacts to and inherits no-ops for the rest. It keeps the
 * reporter and game scene passed at construction, which the shorter constructors leave null. It
 * also keeps a per-step flag that didStartStep clears and didActionForStep sets. By default it
 * reports no post action and is not valid for a booster-impacted step end.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.jewel.IDismissible;
import com.jalnoza.doodlejewels.controller.game.jewel.IceWall;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;

public class GameMechanic implements IJewelEvent {

    private final IReportable reportable;
    private final SGame game;
    /**
     * Stays true once set until didStartStep runs, so isDidActionForStep reflects only the current
     * step if didStartStep was called at its start.
     */
    private boolean didActionForStep = false;

    /**
     * Both getReportable and getGame return null for a mechanic built this way.
     */
    public GameMechanic() {
        this.reportable = null;
        this.game = null;
    }

    public GameMechanic(IReportable reportable) {
        this.reportable = reportable;
        this.game = null;
    }

    public GameMechanic(IReportable reportable, SGame game) {
        this.reportable = reportable;
        this.game = game;
    }

    public IReportable getReportable() {
        return reportable;
    }

    public SGame getGame() {
        return game;
    }

    public void didActionForStep() {
        this.didActionForStep = true;
    }

    public boolean isDidActionForStep() {
        return this.didActionForStep;
    }

    public void didStartStep() {
        this.didActionForStep = false;
    }

    public void onGameStart() {}

    public void onStepDone() {}

    @Override
    public void dropDemanded() {}

    public void onBoosterApplied() {}

    public boolean isValidForBoosterImpactedStepEnd() {
        return false;
    }

    /**
     * Subclasses that return true, such as GelatinTileMechanic, signal completion of their
     * step-end work through the game field's onMechanicFinishedPostAction.
     */
    public boolean hasPostAction() {
        return false;
    }

    @Override
    public void positionDismissDemanded(Position position) {

    }

    public void emptyCellDemandDismiss(Position position) {

    }

    @Override
    public void finishedStep() {}

    @Override
    public void combinationFounded(Combination combination) {}

    @Override
    public void dismissed(Jewel jewel) {}

    @Override
    public void startedDismiss(Jewel t) {

    }

    @Override
    public void dropped(Jewel jewel) {}

    public void pooledBackDismissed(Jewel jewel) {

    }

    @Override
    public void swapped(Jewel t1, Jewel t2) {}

    @Override
    public void appeared(Jewel t) {

    }

    /**
     * An overload, not an override of dismissed(Jewel): Java picks between the two at compile time
     * from the argument's static type.
     */
    public void dismissed(IDismissible dismissible) {}

    @Override
    public void comboDismissed(Combination combination) {}

    public void comboDismissed(ArrayList<Jewel> jewels, Jewel source) {}

    @Override
    public void dropDirectionChanged(DropDirection dropDirection) {}

    public void finishedStepProgrammatically() {}

    public void obstaclesDismissDemanded(IceWall wall) {}

}
