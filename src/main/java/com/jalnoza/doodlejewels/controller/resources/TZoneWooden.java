/*
 * Sets up a zone that uses a game panel padding of 3 and adds a single parallax foreground
 * animation from the "Paralaks" atlas regions.
 */
package com.jalnoza.doodlejewels.controller.resources;

public class TZoneWooden extends TZone {

    public TZoneWooden() {
        super(6);
    }

    @Override
    public void load() {
        super.load();
        // The padding is applied after the base load, so this value replaces whatever the base
        // class sets there.
        setGamePanelPadding(3);
    }

    @Override
    public void completeLoading() {
        super.completeLoading();

        getAnimation().put(RBaseLoader.ELevels.Foreground_parallax.toString(), Resources.findAtlasRegions(getBasePath() + "/Foreground/foreground.pack", "Paralaks"));

    }

    @Override
    public void dispose() {
        super.dispose();

    }


}
