/*
 * Extends the base zone assets with two extra background textures and the left and right
 * foreground animations. load queues the textures on the shared asset manager, completeLoading
 * reads them back under texture keys once loading is done, and dispose unloads the same two paths.
 * Each override calls the base version first.
 */
package com.jalnoza.doodlejewels.controller.resources;

import com.badlogic.gdx.graphics.Texture;

public class TZoneStone extends TZone {

    public TZoneStone() {
        super(3);
    }

    @Override
    public void load() {
        super.load();
        getManager().load(getBasePath() + "/Additional_background_0.png", Texture.class);
        getManager().load(getBasePath() + "/Additional_background_1.png", Texture.class);
        setGamePanelPadding(3);
    }

    @Override
    public void completeLoading() {
        super.completeLoading();

        getAnimation().put(RBaseLoader.ELevels.Foregtound_left.toString(), Resources.findAtlasRegions(getBasePath() + "/Foreground/foreground.pack", "Left"));
        getAnimation().put(RBaseLoader.ELevels.Foregtound_right.toString(), Resources.findAtlasRegions(getBasePath() + "/Foreground/foreground.pack", "Right"));
        // The manager's get works only for paths that have finished loading, so completeLoading
        // must run after the manager has processed what load queued. The path strings here must
        // match those in load and dispose exactly.
        getTextures().put("Additional_Background_0",getManager().get(getBasePath()+"/Additional_background_0.png",Texture.class));
        getTextures().put("Additional_Background_1",getManager().get(getBasePath()+"/Additional_background_1.png",Texture.class));
    }

    @Override
    public void dispose() {
        super.dispose();
        getManager().unload(getBasePath() + "/Additional_background_0.png");
        getManager().unload(getBasePath() + "/Additional_background_1.png");
    }


}
