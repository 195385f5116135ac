/*
 * Zone 2 adds an extra background image, foreground left/right regions and "Shadow" icon regions.
 * It also sets the panel padding to 3 during load. Its main background comes from zone 1's folder
 * through the rule in the base class.
 */
package com.jalnoza.doodlejewels.controller.resources;

import com.badlogic.gdx.graphics.Texture;

public class TZonePaper extends TZone {

    public TZonePaper() {
        super(2);
    }

    @Override
    public void load() {
        super.load();

        getManager().load(getBasePath() + "/" + "Additional_background.png", Texture.class);

        setGamePanelPadding(3);
    }

    @Override
    public void completeLoading() {
        super.completeLoading();

        getAnimation().put(RBaseLoader.ELevels.Foregtound_left.toString(), Resources.findAtlasRegions(getBasePath() + "/" + "Foreground/foreground.pack", "Left"));
        getAnimation().put(RBaseLoader.ELevels.Foregtound_right.toString(), Resources.findAtlasRegions(getBasePath() + "/" + "Foreground/foreground.pack", "Right"));

        // Fetched from this zone's own folder, unlike the base background, which is taken from
        // zone 1.
        getTextures().put("Additional_Background", getManager().get(getBasePath() + "/" + "Additional_background.png", Texture.class));

        getAnimation().put("Shadow", Resources.findAtlasRegions(getBasePath() + "/" + "LevelIcon/icons.pack", "Shadow"));
    }

    @Override
    public void dispose() {
        super.dispose();

        getManager().unload(getBasePath() + "/" + "Additional_background.png");
    }
}
