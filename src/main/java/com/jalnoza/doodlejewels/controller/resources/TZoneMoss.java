/*
 * Zone 1 adds a surroundings atlas, the game-scene background and the main scene atlas. From these
 * it fills the parallax, "Trechina", Mox and Fon animations and two extra textures. dispose
 * unloads each extra path that load queued.
 */
package com.jalnoza.doodlejewels.controller.resources;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class TZoneMoss extends TZone{

    public TZoneMoss() {
        super(1);
    }

    @Override
    public void load() {
        super.load();

        getManager().load(getBasePath() + "/" + "Surrounding_stuff/stuff.pack", TextureAtlas.class);

        getManager().load("gfx/Scenes/Game/" + getZoneNumber() + "/" + RBaseLoader.EGameSceneKeys.Background.toString() +
                ".jpg", Texture.class);

        // The main scene atlas is queued here as well, so the manager's reference count keeps it
        // loaded. The matching unload in dispose releases only this zone's reference.
        getManager().load("gfx/Scenes/Main/" + "main_scene.pack", TextureAtlas.class);
    }

    @Override
    public void completeLoading() {
        super.completeLoading();

        getAnimation().put("Main_Parallax_Left", Resources.findAtlasRegions("gfx/Scenes/Main/" + "main_scene.pack", "Left"));
        getAnimation().put("Main_Parallax_Right", Resources.findAtlasRegions("gfx/Scenes/Main/" + "main_scene.pack", "Right"));

        getAnimation().put("Trechina", Resources.findAtlasRegions(getBasePath() + "/" + "Surrounding_stuff/stuff.pack", "Trechina"));
        getAnimation().put(RBaseLoader.ELevels.Mox.toString(), Resources.findAtlasRegions(getBasePath() + "/" + "Surrounding_stuff/stuff.pack", RBaseLoader.ELevels.Mox.toString()));
        getAnimation().put(RBaseLoader.ELevels.Fon.toString(), Resources.findAtlasRegions(getBasePath() + "/" + "Backgrounds/background.pack", RBaseLoader.ELevels.Fon.toString()));

        // Puts the same "Block" region the base class already stored.
        getAtlasTextures().put("Block", Resources.findAtlasRegion(getBasePath() + "/" + "LevelIcon/icons.pack", "Block"));

        getTextures().put("GameBackground", getManager().get("gfx/Scenes/Game/" + getZoneNumber() + "/" + RBaseLoader.EGameSceneKeys.Background.toString() +
                ".jpg", Texture.class));

        // Since this is zone 1, the path equals the base background path, so this entry shares
        // that texture under another key.
        getTextures().put(RBaseLoader.ELevels.Background.toString(), getManager().get(getBasePath() + "/" + "Background.jpg", Texture.class));
    }

    @Override
    public void dispose() {
        super.dispose();

        getManager().unload(getBasePath() + "/" + "Surrounding_stuff/stuff.pack");

        getManager().unload("gfx/Scenes/Main/" + "main_scene.pack");

        getManager().unload("gfx/Scenes/Game/" + getZoneNumber() + "/" + RBaseLoader.EGameSceneKeys.Background.toString() +
                ".jpg");
    }
}
