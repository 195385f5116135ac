/*
 * Zone 5 uses the base assets with a panel padding of 3. After the base entries are filled, it
 * adds the left and right foreground region arrays from the foreground atlas.
 */
package com.jalnoza.doodlejewels.controller.resources;

public class TZoneBorocco extends TZone {

    public TZoneBorocco() {
        super(5);
    }

    @Override
    public void load() {
        super.load();

        // The padding is set during load, not in the constructor.
        setGamePanelPadding(3);
    }

    @Override
    public void completeLoading() {
        super.completeLoading();

        getAnimation().put(RBaseLoader.ELevels.Foregtound_left.toString(), Resources.findAtlasRegions(getBasePath() + "/" + "Foreground/foreground.pack", "Left"));
        getAnimation().put(RBaseLoader.ELevels.Foregtound_right.toString(), Resources.findAtlasRegions(getBasePath() + "/" + "Foreground/foreground.pack", "Right"));

    }
}
