/*
 * Zone 8 adds background regions named "Fon" under the key "Background", foreground left/right
 * regions and two typed level icon sets. Loading and disposal are left to the base class.
 */
package com.jalnoza.doodlejewels.controller.resources;

public class TZoneSpace extends TZone{

    public TZoneSpace() {
        super(8);
    }

    @Override
    public void completeLoading() {
        super.completeLoading();

        getAnimation().put("Background", Resources.findAtlasRegions(getBasePath() + "/" + "Backgrounds/background.pack", "Fon"));

        // Replaces the base Level entry with "Level_type_0", and the key with "1" appended holds
        // "Level_type_1".
        getAnimation().put(RBaseLoader.ELevels.Level.toString(), Resources.findAtlasRegions(getBasePath() + "/" + "LevelIcon/icons.pack", "Level_type_0"));
        getAnimation().put(RBaseLoader.ELevels.Level.toString() + "1", Resources.findAtlasRegions(getBasePath() + "/" + "LevelIcon/icons.pack", "Level_type_1"));

        getAnimation().put(RBaseLoader.ELevels.Foregtound_left.toString(), Resources.findAtlasRegions(getBasePath() + "/" + "Foreground/foreground.pack", "Left"));
        getAnimation().put(RBaseLoader.ELevels.Foregtound_right.toString(), Resources.findAtlasRegions(getBasePath() + "/" + "Foreground/foreground.pack", "Right"));

    }
}
