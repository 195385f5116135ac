/*
 * Turns taps and drags on the board into swap requests and keeps the selection marker in step with
 * them. previouslyTouchedJewel holds the current selection, which every method shares.
 * jewelsWereTouched and touchDragged both lead into hasBeenTouched. That method either makes the
 * tapped jewel the selection or, when it neighbours the selection, asks SwapCoordinator.swapJewels
 * to swap the pair and clears the selection. emptySwap maps a screen point to a cell and plays
 * SwapCoordinator.swapWithEmpty toward a nearby cell.
 */
package com.jalnoza.doodlejewels.controller.game.managers;

import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.mechanics.MovingLineMechanic;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.models.interfaces.IJewelsTouchEvents;
import com.jalnoza.doodlejewels.models.objects.Aim;
import com.jalnoza.doodlejewels.tools.Position;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;

import java.util.ArrayList;

public class TouchManager implements IJewelsTouchEvents, Disposable {   
    
    /**
     * Assigned only in hasBeenTouched; cleared after each swap attempt, on rejected touches and on
     * a null touch.
     */
    private Jewel previouslyTouchedJewel;
    private final GameField gameField;
    private final Aim aim;

    public TouchManager (GameField gameField, Aim aim) {
        this.gameField = gameField;
        this.aim = aim;
    }
    
    private boolean validateTappedJewel(Jewel jewel) {
        // Looks in the first four SearchDirectionsEnum values from the selection's cell and
        // returns true when the jewel found there is the touched one; needs previouslyTouchedJewel
        // to be non-null.
        for (int dir = 0; dir < 4; dir++) {
            Jewel jewel_ = PlaceManagerHelper.getJewelInDirection(gameField, SearchDirectionsEnum.values()[dir], previouslyTouchedJewel.getPosition().getRow(), previouslyTouchedJewel.getPosition().getColoumn());
           
            if (jewel_ == null) {
                continue;
            }
    
            if (jewel_.equals(jewel)) {
                return true;
            }
        }
        return false;
    }
    
    public void touchDragged(Jewel dragJewel) {

        ArrayList<Jewel> jewelsToCome = PlaceManagerHelper.getJewelsInStraigthDirections(previouslyTouchedJewel);    
        
        if (previouslyTouchedJewel != null && dragJewel != null) {
            // Dragging onto another jewel from the set returned for the selection counts as
            // tapping it; hasBeenTouched still decides between swap and reselect.
            if (!dragJewel.equals(previouslyTouchedJewel) && jewelsToCome != null && jewelsToCome.contains(dragJewel)) {
                hasBeenTouched(dragJewel);
            }
        }
    }
    
    public void emptySwap(float startX, float startY) {
        if (previouslyTouchedJewel != null) {                                 
            Position destPosition = getDestinationPosition(startX, startY);
            
            // Off-board points give out-of-range indices, so the validity and isNear checks gate
            // the nudge; when either fails, the selection and aim stay as they were.
            if(destPosition != null && GameFieldConfiguration.isValidPosition(destPosition)) {
                if (MovingLineMechanic.isNear(previouslyTouchedJewel.getRow(), previouslyTouchedJewel.getColumn(), destPosition.getRow(), destPosition.getColoumn())) {       
                    SwapCoordinator.swapWithEmpty(gameField, previouslyTouchedJewel, destPosition);
                    previouslyTouchedJewel = null;
                    stopAimingAnimation();
                }
            }
            
        }
    }
    
    // Converts screen coordinates into a cell; rows are counted from the top.
    public Position getDestinationPosition(float startX, float startY) {
        // Math.floor rather than a plain cast keeps points before the offsets negative; for
        // example, startX 250 and startY 300 give column floor(146/70)=2 and row_ floor(154/70)=2,
        // so the row index is 9-2=7.
        int row_ = (int) Math.floor((startY - 146) / 70.0f);
        int coloumn_ = (int) Math.floor((startX - 104) / 70.0f);
        return Position.withIndexes(9 - row_, coloumn_);
    }
    
    public void jewelsWereTouched(Jewel jewel) {
        // A null touch cancels the selection and hides the aim.
        if (jewel == null) {
            previouslyTouchedJewel = null;
            stopAimingAnimation();
        } else {
            hasBeenTouched(jewel);
        }
    }
    
    private boolean isForbiddenJewel (Jewel jewel) {
        
        // Null or off-board jewels count as forbidden, so hasBeenTouched never goes on with a null
        // jewel.
        if (jewel != null && GameFieldConfiguration.isValidPosition(jewel.getPosition())) {
            switch (jewel.getType()) {
                case Vistup_small:
                case Vistup_medium:
                case Vistup_big:
                case Ice:
                case Metal_cross:
                case Blocking_box:
                    return true;
                default:
                    return false;
            }
        }
        return true;
    }
    
    @Override
    public void hasBeenTouched(Jewel touchedJewel) {
        if (isForbiddenJewel(touchedJewel)) return;
        if (UserInterfaceController.getInstance().isUserInteractionEnabled() && touchedJewel.getState() == JewelState.NORMAL) {
            // The touched jewel becomes the selection unless it neighbours the current one. With A
            // selected, tapping a non-neighbour C reselects C and moves the aim; tapping neighbour
            // B keeps A, and since A differs from B the pair is swapped.
            if (previouslyTouchedJewel != null && !validateTappedJewel(touchedJewel) || previouslyTouchedJewel == null) {
                previouslyTouchedJewel = touchedJewel;
            }
            // The aim moves to the touched jewel even when a swap follows, and is then hidden
            // straight away.
            highLightTappedJewel(touchedJewel);
            if (!this.previouslyTouchedJewel.equals(touchedJewel)) {
                // The selection is cleared whether or not swapJewels accepts the pair.
                SwapCoordinator.swapJewels(gameField, this.previouslyTouchedJewel, touchedJewel);
                previouslyTouchedJewel = null;
                stopAimingAnimation();
            }
        } else {
            // Disabled interaction or a jewel that is not NORMAL, such as one still SWAPPING,
            // drops the selection.
            previouslyTouchedJewel = null;
            stopAimingAnimation();
        }
    }
    
    public void highLightTappedJewel(Jewel tappedJewel) {
        // Placed from the cell's coordinates, not the actor's current x/y; the stored position is
        // what dropSelectionForPosition compares against.
        aim.setX(tappedJewel.getCoordinatesFromPosition().getX());
        aim.setY(tappedJewel.getCoordinatesFromPosition().getY());
        aim.setPosition(tappedJewel.getPosition());
        aim.setVisible(true);
    }
    
    public void clearLastSelection() {
        // Forgets the selection without hiding the aim.
        previouslyTouchedJewel = null;
    }
    
    public void stopAimingAnimation() {
        aim.setVisible(false);
    }
   
    @Override
    public void dispose() {
        previouslyTouchedJewel = null;
    }

    public void dropSelectionForPosition(Position position) {
        // Hides the aim only when it sits on that position; the selection itself is kept.
        if (aim != null && aim.getPosition() != null && aim.getPosition().equals(position)) {
            stopAimingAnimation();
        }
    }
}
