/*
 * Zone 4 queues two extra background images, a mask texture and the game-scene background jpg on
 * top of the base assets. It exposes them in the texture map along with the parallax and
 * "Fon_Star" regions, and unloads them after the base assets in dispose.
 */
package com.jalnoza.doodlejewels.controller.resources;

import com.badlogic.gdx.graphics.Texture;

public class TZoneLasVegas extends TZone {

    public TZoneLasVegas() {
        super(4);
    }

    @Override
    public void load() {
        super.load();

        getManager().load(getBasePath() + "/" + "Additional_background_0.png", Texture.class);
        getManager().load(getBasePath() + "/" + "Additional_background_1.png", Texture.class);
        getManager().load("gfx/Masks/mask_las_vegas.png", Texture.class);

        // The path is built from the game-scene folder, the zone number and the Background key's
        // text, plus ".jpg". completeLoading and dispose rebuild the same string, so all three
        // must stay in step.
        getManager().load("gfx/Scenes/Game/" + getZoneNumber() + "/" + RBaseLoader.EGameSceneKeys.Background.toString() +
                ".jpg", Texture.class);

        setGamePanelPadding(3);
    }

    @Override
    public void completeLoading() {
        super.completeLoading();

        // Regions named "Paralaks" in the foreground atlas are stored under the
        // Foreground_parallax key.
        getAnimation().put(RBaseLoader.ELevels.Foreground_parallax.toString(), Resources.findAtlasRegions(getBasePath() + "/" + "Foreground/foreground.pack", "Paralaks"));

        getTextures().put("Additional_Background_0", getManager().get(getBasePath() + "/" + "Additional_background_0.png", Texture.class));
        getTextures().put("Additional_Background_1", getManager().get(getBasePath() + "/" + "Additional_background_1.png", Texture.class));

        getTextures().put("mask", getManager().get("gfx/Masks/mask_las_vegas.png", Texture.class));

        getAnimation().put("Fon_Star", Resources.findAtlasRegions(getBasePath() + "/" + "Backgrounds/background.pack", "Fon_Star"));

        getTextures().put("GameBackground", getManager().get("gfx/Scenes/Game/" + getZoneNumber() + "/" + RBaseLoader.EGameSceneKeys.Background.toString() +
                ".jpg", Texture.class));
    }

    /**
     * super.dispose first clears the maps and unloads the base paths, then the extras queued in
     * load are unloaded here.
     */
    @Override
    public void dispose() {
        super.dispose();

        getManager().unload(getBasePath() + "/" + "Additional_background_0.png");
        getManager().unload(getBasePath() + "/" + "Additional_background_1.png");
        getManager().unload("gfx/Masks/mask_las_vegas.png");

        getManager().unload("gfx/Scenes/Game/" + getZoneNumber() + "/" + RBaseLoader.EGameSceneKeys.Background.toString() +
                ".jpg");
    }
}
