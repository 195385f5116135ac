/*
 * Turns a matched group of jewels into one bonus jewel on the field. The caller builds it with the
 * group, the jewel that will become the bonus and the bonus type, then calls
 * makeUnionAnimationWithJewels. That method either dismisses the whole group plainly or reports
 * the combination, dismisses the other members, marks the bonus jewel as uniting and plays a
 * shrink-and-grow action that switches its type. The group list is shared with the caller and
 * changed in place.
 */
package com.jalnoza.doodlejewels.controller.game.animations;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.jalnoza.doodlejewels.controller.game.animations.field.FieldAnimation;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.GameFieldCleaner;
import com.jalnoza.doodlejewels.controller.game.managers.drop.DropElementsManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnionAnimation extends FieldAnimation {

    /**
     * Held by reference, so removing the bonus jewel, shuffling and removing converted members all
     * change the caller's list.
     */
    private ArrayList<Jewel> unitedJewels;
    private Jewel superJewel;
    private JewelType superType;
    /**
     * Must be set before makeUnionAnimationWithJewels so that report picks the game-ending
     * overload.
     */
    private boolean onGameEnding = false;

    public UnionAnimation(ArrayList<Jewel> plusArray, Jewel superJewel, JewelType type) {
        super(superJewel);
        this.unitedJewels = plusArray;
        this.superJewel = superJewel;
        this.superType = type;
    }

    public void makeUnionAnimationWithJewels() {
        if (unitedJewels != null) {
            // The bonus jewel leaves the group so it is not dismissed or counted with the others.
            unitedJewels.remove(superJewel);
        }

        if (canUnite()) {
            // Since && binds tighter than ||, the tutorial check applies only to groups of two or
            // more with a non-White bonus; any unshiftable member, or an unshiftable bonus, also
            // forces plain dismissal with no bonus.
            if (getGameField().getGameScene().getTutorialController().prohibitedReport() &&
                    unitedJewels.size() > 1 &&
                    superJewel.getRealType() != JewelType.White ||
                    containsBlockedElements(unitedJewels) ||
                    !superJewel.isShiftable()) {
                superJewel.dismiss();
                for (Jewel jewel : unitedJewels) {
                    jewel.dismiss();
                }
            } else {
                // Report runs first, while the list still holds every member and the bonus jewel
                // still has its pre-union type.
                report();
                dismissJewels();
                changeState();
                playSound();
                animate();
            }
        }
    }

    private boolean containsBlockedElements(List<Jewel> jewels) {
        for (int i = 0; i < jewels.size(); i++) {
            if (!jewels.get(i).isShiftable()) {
                return true;
            }
        }
        return false;
    }

    public boolean canUnite() {
        // The UNITING check stops a second union on a jewel that is already becoming a bonus.
        return (DropElementsManager.canBeShiftedDown(superJewel) || superJewel.getRealType() == JewelType.Chain || superJewel.getRealType() == JewelType.ChainHard) &&
                superJewel.isJewelNormalForDismiss() &&
                superJewel.getState() != JewelState.UNITING;
    }

    public void changeState() {
        superJewel.setState(JewelState.UNITING);
    }

    public void dismissJewels() {
        if (superJewel.getType() == JewelType.White && unitedJewels != null) {
            GameField gameField = superJewel.getGameField();
            int counter = getCountOfTranformed();
            if (counter != 0) {
                // Shuffling picks the converted members at random, and walking from the end lets
                // remove(i) keep lower indices valid; with four members, two are converted and two
                // are dismissed.
                Collections.shuffle(unitedJewels);

                for (int i = unitedJewels.size() - 1, j = 0; i >= 0 && j < counter; i--, j++) {
                    gameField.getUnionCoordinator().unite(unitedJewels.get(i), JewelType.WhiteSpecial);
                    unitedJewels.remove(i);
                }
            }
        }

        if (unitedJewels != null) {
            GameFieldCleaner.dismissSelected(unitedJewels);
        }
    }

    /**
     * Maps group size to the number of converted members: under 3 gives 0, 3 gives 1, 4 gives 2,
     * and 5 or more gives 3.
     */
    public int getCountOfTranformed() {
        int counter = unitedJewels.size();
        if (counter < 3) {
            return 0;
        } else if (counter < 4) {
            return 1;
        } else if (counter < 5) {
            return 2;
        } else {
            return 3;
        }
    }

    public void playSound() {
        SoundManager.play(SoundName.BONUS_APPEARING);
    }

    public void animate() {
        superJewel.performAppearingAnimation(true);
        // The raised z-index draws the jewel above its neighbours for the 0.5 second sequence, and
        // the last step resets it to 0.
        superJewel.setZIndex(100);
        // The type is swapped while the scale is 0, so the change is hidden before the pop to 1.5
        // and the settle to 1.
        superJewel.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.2f), new RunnableAction() {
            @Override
            public void run() {
                setBonusType();
            }
        }, Actions.scaleTo(1.5f, 1.5f, 0.2f), Actions.scaleTo(1, 1, 0.1f), new RunnableAction() {
            @Override
            public void run() {
                // Only after the whole sequence is the jewel freed for dismissal and reported to
                // the field as appeared.
                superJewel.setLockedForDissmissing(false);
                superJewel.setZIndex(0);
                superJewel.performAppearingAnimation(false);
                getGameField().didAppear(superJewel);
            }
        }));
    }

    public void report() {
        if (unitedJewels != null) {
            if (onGameEnding) {
                getGameField().getGameScene().combinationDidDismiss(unitedJewels, superJewel, superType, true);
            } else {
                getGameField().getGameScene().combinationDidDismiss(unitedJewels, superJewel, superType);
            }
            getGameField().dismissedUnitingCombo(unitedJewels, superJewel);
            getGameField().startedDismiss(superJewel, superJewel.getType());
            getGameField().directlyReportType(superJewel.getType());
            superJewel.getBehaviour().specialAnimationOnDismiss();
        }
    }

    private void setBonusType() {
        // Scale is forced to 0 again so the jewel is hidden at the moment its type changes.
        superJewel.setScale(0);
        setSpecialJewelIfNeeded();
    }

    private void setSpecialJewelIfNeeded() {
        // A Wave jewel keeps its type, and a real White jewel becomes WhiteSpecial whatever
        // superType holds.
        if (!superJewel.getType().equals(JewelType.Wave)) {
            if (superJewel.getRealType() == JewelType.White) {
                superJewel.setType(JewelType.WhiteSpecial);
            } else {
                superJewel.setType(superType);
            }
        }
    }

    public void setOnGameEnding(boolean onGameEnding) {
        this.onGameEnding = onGameEnding;
    }

}
