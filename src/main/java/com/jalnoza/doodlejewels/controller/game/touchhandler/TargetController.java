/*
 * Tracks an aiming selection for a bonus: a center jewel plus the target jewels that the IAimable
 * supplies for it. While the player drags, touchDragged rebuilds the selection each time the
 * pointer reaches a different normal jewel. The rebuild starts an endless circling action on each
 * valid target and switches on the aim marker of each target's tile. Releasing on the same center
 * jewel makes touchUp hand that jewel to the IAimable's perform, and any other release discards
 * the selection. clearActionsOfPreviousTargets, used by most paths, removes the actions, hides the
 * markers and nudges nearly aligned jewels back onto their grid coordinates.
 */
package com.jalnoza.doodlejewels.controller.game.touchhandler;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;

public class TargetController {
    /**
     * The jewel the selection is built around, and the only jewel a release can launch on. clear
     * resets it to null, while touchUp and clearActionsOfPreviousTargets leave it set.
     */
    private com.jalnoza.doodlejewels.controller.game.jewel.Jewel center;
    /**
     * Scratch list reused by showAims that holds each distinct target position once, so each tile
     * is toggled only once.
     */
    private java.util.List<com.jalnoza.doodlejewels.tools.Position> aimedPositions = new java.util.ArrayList<>();

    /**
     * Current targets paired with the action running on each. Entries whose jewel fails
     * isValidForAiming never get an action from foreverCircleActionsFor.
     */
    private java.util.ArrayList<com.jalnoza.doodlejewels.controller.game.touchhandler.JewelWithAction> targets = new ArrayList<>();
    private com.jalnoza.doodlejewels.controller.game.touchhandler.TargetController.IAimable aimable;

    public TargetController(com.jalnoza.doodlejewels.controller.game.touchhandler.TargetController.IAimable cannonScript) {
        this.aimable = cannonScript;
    }

    /**
     * Removes the target actions and forgets the center. Unlike clearActionsOfPreviousTargets, it
     * neither hides tile markers nor snaps jewels back to their grid spots.
     */
    public void clear() {
        this.center = null;

        for(int i = 0; i < targets.size(); ++i) {
            targets.get(i).jewel.removeAction(targets.get(i).action);
        }

        targets.clear();
    }


    /**
     * Launches only when the release lands on the center jewel, targets exist and the tutorial
     * permits the bonus on that jewel. Markers are hidden before perform runs, the selection's
     * actions are dropped on both outcomes, and center stays set.
     */
    public boolean touchUp(com.jalnoza.doodlejewels.controller.game.jewel.Jewel jewel, com.jalnoza.doodlejewels.controller.tutorial.controllers.TutorialController tutorialController) {
        if (this.canLaunchOn(jewel) && tutorialController.canApplyBuster(jewel)) {
            if (this.center != null) {
                showAims(this.center, this.targets, false);
            }

            if (this.aimable != null) {
                this.aimable.perform(jewel);
            }

            this.clearActionsOfPreviousTargets();
            return true;
        } else {
            this.clearActionsOfPreviousTargets();
            return false;
        }
    }


    /**
     * A null jewel, meaning the pointer is off any jewel, drops the targets but keeps the center.
     * A search runs only for NORMAL jewels, and only when the jewel differs from the center or
     * nothing is selected yet, so dragging within one jewel does not rebuild the targets on every
     * event.
     */
    public void touchDragged(com.jalnoza.doodlejewels.controller.game.jewel.Jewel jewel) {
        if (jewel == null) {
            this.clearActionsOfPreviousTargets();
        }
        else {
            if (this.center == null) {
                this.center = jewel;
            }

            if (jewel.getState() == JewelState.NORMAL) {
                if (!this.center.equals(jewel) || this.targets.isEmpty()) {
                    this.searchTargets(jewel);
                }
            }
        }
    }

    /**
     * Order matters here. Old actions and markers are removed first, then the center is appended
     * so it belongs to its own selection and the actions start. setup then stores the list and
     * center before the markers are turned on.
     */
    private void searchTargets(com.jalnoza.doodlejewels.controller.game.jewel.Jewel jewel) {
        this.clearActionsOfPreviousTargets();
        ArrayList<JewelWithAction> targetJewels = this.aimable.getTargetJewels(jewel);
        addCenterJewel(jewel, targetJewels);

        for(int i = 0; i < targetJewels.size(); ++i) {
            if (this.aimable.isValidForAiming(targetJewels.get(i).jewel)) {
                this.foreverCircleActionsFor(targetJewels.get(i));
            }
        }

        this.setup(jewel, targetJewels);
        this.showAims(jewel, targetJewels, true);
    }


    /**
     * A state of true shows the markers and false hides them; null jewels and repeated positions
     * are skipped. center is used only to reach the game field, and if it has none, no tile is
     * toggled.
     */
    private void showAims(com.jalnoza.doodlejewels.controller.game.jewel.Jewel center, ArrayList<JewelWithAction> targets, boolean state) {
        com.jalnoza.doodlejewels.controller.game.field.GameField field = center.getGameField();
        aimedPositions.clear();
        for(int i = 0; i < targets.size(); ++i) {
            com.jalnoza.doodlejewels.controller.game.jewel.Jewel target = targets.get(i).jewel;
            if (target != null) {
                if(!aimedPositions.contains(target.getPosition())) {
                    aimedPositions.add(target.getPosition());
                }
            }
        }

        if(field != null) {
            for (int i = 0; i < aimedPositions.size(); i++) {
                Position targetPosition = aimedPositions.get(i);
                if(targetPosition != null) {
                    com.jalnoza.doodlejewels.controller.game.jewel.FieldTile targetTile = field.getTile(targetPosition.getRow(), targetPosition.getColoumn());
                    if(targetTile != null) {
                        targetTile.showAim(state);
                    }
                }
            }
        }

    }

    /**
     * The contains check relies on JewelWithAction's equals to keep the center from being added
     * twice.
     */
    private void addCenterJewel(com.jalnoza.doodlejewels.controller.game.jewel.Jewel jewel, java.util.ArrayList<JewelWithAction> targets) {
        com.jalnoza.doodlejewels.controller.game.touchhandler.JewelWithAction centerJewel = new JewelWithAction(jewel);
        if (!targets.contains(centerJewel)) {
            targets.add(centerJewel);
        }

    }

    /**
     * Full reset: clearActionsOfPreviousTargets hides the markers and snaps the jewels, then clear
     * also forgets the center.
     */
    public void dropSelectionForBonuses() {
        this.clearActionsOfPreviousTargets();
        this.clear();
    }

    /**
     * Markers are hidden only when a center exists, but the list is cleared in every case.
     */
    public void clearActionsOfPreviousTargets() {
        if (!this.targets.isEmpty()) {
            if (this.center != null) {
                showAims(this.center, this.targets, false);
            }

            for(int i = 0; i < this.targets.size(); ++i) {
                com.jalnoza.doodlejewels.controller.game.touchhandler.JewelWithAction jewelWithAction = this.targets.get(i);
                dropAction(jewelWithAction.jewel, jewelWithAction.action);
            }
        }

        this.targets.clear();
    }


    /**
     * The circle is anchored at the jewel's current x and y. The stored action reference is what
     * dropAction, clear and add later remove.
     */
    public void foreverCircleActionsFor(com.jalnoza.doodlejewels.controller.game.touchhandler.JewelWithAction jewelWithAction) {
        RepeatAction foreverAction = Actions.forever(Actions.sequence(com.jalnoza.doodlejewels.controller.game.animations.actions.CircularAction.actionCircle(jewelWithAction.jewel.getX(), jewelWithAction.jewel.getY(), 2.0F, 1.0F, false, 0.15F)));
        jewelWithAction.jewel.addAction(foreverAction);
        jewelWithAction.action = foreverAction;
    }

    /**
     * Snaps each axis back to the grid only when the jewel is not shaking and the offset is under
     * 10 units. For example, grid x 100 and current x 98.5 give a deltaX of 1.5, so x becomes 100;
     * an offset of 12 is left untouched.
     */
    public void dropAction(com.jalnoza.doodlejewels.controller.game.jewel.Jewel jewel, Action circleAction) {
        jewel.removeAction(circleAction);
        float deltaX = jewel.getCoordinatesFromPosition().getX() - jewel.getX();
        float deltaY = jewel.getCoordinatesFromPosition().getY() - jewel.getY();
        if (jewel.getState() != JewelState.Shaking) {

            if (Math.abs(deltaX) < 10.0F) {
                jewel.setX(jewel.getX() + deltaX);
            }

            if (Math.abs(deltaY) < 10.0F) {
                jewel.setY(jewel.getY() + deltaY);
            }

        }
    }

    /**
     * Returns the live list, so any change a caller makes alters the selection.
     */
    public java.util.ArrayList<com.jalnoza.doodlejewels.controller.game.touchhandler.JewelWithAction> getTargets() {
        return this.targets;
    }


    public com.jalnoza.doodlejewels.controller.game.jewel.Jewel getCenter() {
        return this.center;
    }

    public void setCenter(com.jalnoza.doodlejewels.controller.game.jewel.Jewel jewelToLaunch) {
        this.center = jewelToLaunch;
    }

    /**
     * add first strips the actions from the old targets, then copies in the given entries.
     */
    public void setup(com.jalnoza.doodlejewels.controller.game.jewel.Jewel jewelToLaunch, java.util.ArrayList<JewelWithAction> targets) {
        this.setCenter(jewelToLaunch);
        this.add(targets);
    }

    /**
     * Because the entries are copied with addAll, later changes to the argument list do not affect
     * the stored targets.
     */
    public void add(java.util.ArrayList<JewelWithAction> targets) {

        for(int i = 0; i < this.targets.size(); ++i) {
            this.targets.get(i).jewel.removeAction(this.targets.get(i).action);
        }

        this.targets.clear();
        this.targets.addAll(targets);
    }

    /**
     * True only when a drag has built targets around this same jewel.
     */
    public boolean canLaunchOn(com.jalnoza.doodlejewels.controller.game.jewel.Jewel jewel) {
        return this.center != null && jewel != null && this.center.equals(jewel) && !this.targets.isEmpty();
    }


    /**
     * Supplies the targets for a jewel, decides which of them get the circling animation, and
     * performs the bonus on launch.
     */
    public interface IAimable {
        java.util.ArrayList<com.jalnoza.doodlejewels.controller.game.touchhandler.JewelWithAction> getTargetJewels(com.jalnoza.doodlejewels.controller.game.jewel.Jewel jewel);

        void perform(com.jalnoza.doodlejewels.controller.game.jewel.Jewel jewel);

        boolean isValidForAiming(com.jalnoza.doodlejewels.controller.game.jewel.Jewel jewel);
    }
}
