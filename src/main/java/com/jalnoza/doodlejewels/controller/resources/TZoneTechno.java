/*
 * Sets up a zone that adds foreground, background and level-icon animations on top of the base
 * zone's assets, all taken from atlases once loading completes.
 */
package com.jalnoza.doodlejewels.controller.resources;

public class TZoneTechno extends TZone {

    public TZoneTechno() {
        super(7);
        // Padding is set once here in the constructor, whereas the stone and wooden zones set it
        // in load.
        setGamePanelPadding(0);
    }

    @Override
    public void completeLoading() {
        super.completeLoading();

        getAnimation().put(RBaseLoader.ELevels.Foregtound_left.toString(), Resources.findAtlasRegions(getBasePath() + "/Foreground/foreground.pack", "Left"));
        getAnimation().put(RBaseLoader.ELevels.Foregtound_right.toString(), Resources.findAtlasRegions(getBasePath() + "/Foreground/foreground.pack", "Right"));

        // Keys are built by appending a suffix to the Level name, so "Fon", "", "1" and "2" give
        // four distinct entries; for example the "Level_type_1" regions are stored under Level
        // plus "1".
        getAnimation().put(RBaseLoader.ELevels.Level.toString() + "Fon", Resources.findAtlasRegions(getBasePath() + "/Backgrounds/background.pack", "Fon"));

        getAnimation().put(RBaseLoader.ELevels.Level.toString(), Resources.findAtlasRegions(getBasePath() + "/LevelIcon/icons.pack", "Level_type_0"));
        getAnimation().put(RBaseLoader.ELevels.Level.toString() + "1", Resources.findAtlasRegions(getBasePath() + "/LevelIcon/icons.pack", "Level_type_1"));
        getAnimation().put(RBaseLoader.ELevels.Level.toString() + "2", Resources.findAtlasRegions(getBasePath() + "/LevelIcon/icons.pack", "Level_type_2"));


    }
}
