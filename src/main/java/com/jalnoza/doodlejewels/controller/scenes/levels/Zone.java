/*
 * Names the ten level zones in order, converts a 1-based zone number into a zone, and maps each
 * zone to a "Zon" tag. toTag uses a fixed per-zone number that differs from the zone's position.
 * toUITag uses the position itself, so the same zone can produce different numbers from the two
 * methods.
 */
package com.jalnoza.doodlejewels.controller.scenes.levels;

import com.badlogic.gdx.math.MathUtils;
import com.jalnoza.doodlejewels.models.configs.EUITag;

public enum Zone {
    MOSS, CANDY, LAS_VEGAS, TECHNO, WOOD, BAROCCO, SPACE, STONE, PAPER, UFO;

    public static Zone getZoneWithNumber(int numberZone) {
        // Converts the 1-based number and clamps it. For example, 4 gives TECHNO, 0 or less gives
        // MOSS, and 11 or more gives UFO.
        numberZone = MathUtils.clamp(--numberZone, 0, Zone.values().length - 1);
        return values()[numberZone];
    }

    public String toTag() {
        // Example: TECHNO gives "Zon7" here, while toUITag gives Zon4.
        int num = 1;
        switch (this) {
            case CANDY:
                num += 9;
                break;
            case LAS_VEGAS:
                num += 3;
                break;
            case MOSS:
                num += 0;
                break;
            case PAPER:
                num += 1;
                break;
            case BAROCCO:
                num += 4;
                break;
            case SPACE:
                num += 7;
                break;
            case STONE:
                num += 2;
                break;
            case TECHNO:
                num += 6;
                break;
            case UFO:
                num += 8;
                break;
            case WOOD:
                num += 5;
                break;
        }
        return "Zon" + num;
    }

    public EUITag toUITag(){
        // Enum.valueOf throws IllegalArgumentException if EUITag has no constant with this name.
        return EUITag.valueOf("Zon"+(ordinal()+1));
    }
}
