/*
 * Adds the left and right foreground animations from the zone's foreground atlas after the base
 * zone has finished loading.
 */
package com.jalnoza.doodlejewels.controller.resources;

public class TZoneUFO extends TZone {

    public TZoneUFO() {
        super(9);
    }

    @Override
    public void completeLoading() {
        super.completeLoading();
        getAnimation().put(RBaseLoader.ELevels.Foregtound_left.toString(), Resources.findAtlasRegions(getBasePath() + "/Foreground/foreground.pack", "Left"));
        getAnimation().put(RBaseLoader.ELevels.Foregtound_right.toString(), Resources.findAtlasRegions(getBasePath() + "/Foreground/foreground.pack", "Right"));
    }


}
