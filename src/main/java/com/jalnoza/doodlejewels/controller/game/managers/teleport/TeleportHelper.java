/*
 * Builds a level's teleport pairs from its restriction elements. Teleport elements are kept in
 * list order and taken two at a time: the first of each two resolves to the entry wall, and the
 * second resolves to the exit wall, which is switched into exit state.
 */
package com.jalnoza.doodlejewels.controller.game.managers.teleport;

import com.jalnoza.doodlejewels.controller.game.jewel.Teleport;
import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.models.PairedObject;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.RestrictionElement;

import java.util.ArrayList;
import java.util.List;

public class TeleportHelper {
    public static List<PairedObject<Wall, Wall>> getListOfTeleports(WallsManager fieldGenerator, List<RestrictionElement> inputListOfJewels) {
        List<RestrictionElement> jewels = new ArrayList<>();
        jewels.addAll(inputListOfJewels);
        // Walks backward so that removing an element does not shift the ones still to be checked;
        // the caller's list is untouched because a copy is filtered.
        for (int j = jewels.size() - 1; j >= 0; j = j - 1) {
            if (!isTeleport(jewels.get(j))) {
                jewels.remove(j);
            }
        }
        List<PairedObject<Wall, Wall>> listOfTeleports = new ArrayList<>();
        // Needs an even number of teleport elements, because an odd count makes get(j + 1) throw.
        // Whether an element is TeleportIn or TeleportOut does not affect the pairing; only its
        // place in the list does.
        for (int j = 0; j < jewels.size(); j = j + 2) {
            RestrictionElement firstPortal = jewels.get(j);
            RestrictionElement secondPortal = jewels.get(j + 1);
            Wall enter = fieldGenerator.getWallWith(firstPortal.getPositionA(), firstPortal.getPositionB());
            Wall revers = fieldGenerator.getWallWith(secondPortal.getPositionA(), secondPortal.getPositionB());
            ((Teleport) revers).setExitState();
            listOfTeleports.add(new PairedObject<>(enter, revers));
        }
        return listOfTeleports;
    }

    public static boolean isTeleport(RestrictionElement element) {
        return element.getType() == JewelType.TeleportIn || element.getType() == JewelType.TeleportOut;
    }
}
