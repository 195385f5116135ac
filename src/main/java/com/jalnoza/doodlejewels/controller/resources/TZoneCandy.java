/*
 * Zone 10 adds foreground left/right regions and a "Kroxi" background animation. It also replaces
 * the base Level icons with typed variants. The panel padding is set to 0, which is also the base
 * default.
 */
package com.jalnoza.doodlejewels.controller.resources;

public class TZoneCandy extends TZone {

    public TZoneCandy() {
        super(10);

        this.setGamePanelPadding(0);
    }

    @Override
    public void completeLoading() {
        super.completeLoading();

        getAnimation().put(RBaseLoader.ELevels.Foregtound_left.toString(), Resources.findAtlasRegions(getBasePath() + "/" + "Foreground/foreground.pack", "Left"));
        getAnimation().put(RBaseLoader.ELevels.Foregtound_right.toString(), Resources.findAtlasRegions(getBasePath() + "/" + "Foreground/foreground.pack", "Right"));

        // Overwrites the base Level entry with the "Level_type_0" regions. Types 1 and 2 are
        // stored under the same key with "1" or "2" appended.
        getAnimation().put(RBaseLoader.ELevels.Level.toString(), Resources.findAtlasRegions(getBasePath() + "/" + "LevelIcon/icons.pack", "Level_type_0"));
        getAnimation().put(RBaseLoader.ELevels.Level.toString() + "1", Resources.findAtlasRegions(getBasePath() + "/" + "LevelIcon/icons.pack", "Level_type_1"));
        getAnimation().put(RBaseLoader.ELevels.Level.toString() + "2", Resources.findAtlasRegions(getBasePath() + "/" + "LevelIcon/icons.pack", "Level_type_2"));

        getAnimation().put("Kroxi", Resources.findAtlasRegions(getBasePath() + "/" + "Backgrounds/background.pack", "Kroxi"));
    }
}
