/*
 * Declares the callbacks a listener receives about jewel events: combinations found, swaps, drops,
 * appearances, the start and end of dismissals, drop direction changes, requested drops or
 * position dismissals, and the end of a step.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.tools.Position;

public interface IJewelEvent {
    void combinationFounded(Combination combination);
    void dismissed(Jewel jewel);
    void startedDismiss(Jewel jewel);
    void swapped(Jewel a, Jewel b);
    void dropped(Jewel jewel);
    void appeared(Jewel jewel);
    void comboDismissed(Combination combination);
    void dropDirectionChanged(DropDirection direction);
    void dropDemanded();
    void positionDismissDemanded(Position position);
    void finishedStep();

}
