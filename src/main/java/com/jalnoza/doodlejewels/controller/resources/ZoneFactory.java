/*
 * Maps each Zone constant to a new zone asset object, creating a fresh instance on every call, so
 * each caller gets its own object to load and dispose.
 */
package com.jalnoza.doodlejewels.controller.resources;

import com.jalnoza.doodlejewels.controller.scenes.levels.Zone;

public class ZoneFactory {

    /**
     * Switching on a null zoneName throws NullPointerException before any case is tried.
     */
    public static TZone getZonesTextures(Zone zoneName) {
        switch (zoneName) {
            case MOSS:
                return new TZoneMoss();
            case CANDY:
                return new TZoneCandy();
            case WOOD:
                return new TZoneWooden();
            case PAPER:
                return new TZonePaper();
            case LAS_VEGAS:
                return new TZoneLasVegas();
            case STONE:
                return new TZoneStone();
            case TECHNO:
                return new TZoneTechno();
            case BAROCCO:
                return new TZoneBorocco();
            case SPACE:
                return new TZoneSpace();
            case UFO:
                return new TZoneUFO();
        }
        // This is reached only for a Zone constant that has no case above, and the caller then
        // receives null.
        return null;
    }
}
