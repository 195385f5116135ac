/*
 * Loads, registers and releases the main scene graphics. load() queues one atlas pack and three
 * background JPEGs on the AssetManager. init() must run after the manager has finished loading; it
 * copies named regions and region sequences from the pack into the atlas and animations maps, and
 * the backgrounds into the textures map. dispose() removes keys from those maps and unloads the
 * files. The maps come from the caller and may hold other loaders' entries, so only this scene's
 * keys are touched.
 */
package com.jalnoza.doodlejewels.controller.resources;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;

public class RMainScene extends RLoader {

    /**
     * Maps supplied by the constructor and shared with the caller; this class never replaces them,
     * only adds and removes keys.
     */
    private HashMap<String, TextureAtlas.AtlasRegion> atlas;
    private HashMap<String, TextureAtlas.AtlasRegion[]> animations;
    private HashMap<String, Texture> textures;


    public RMainScene(AssetManager manager, HashMap<String, TextureAtlas.AtlasRegion> atlas,
                      HashMap<String, TextureAtlas.AtlasRegion[]> animations,
                      HashMap<String, Texture> textures) {
        super(manager);
        this.atlas = atlas;
        this.animations = animations;
        this.textures = textures;
    }

    @Override
    public void load() {
        manager.load("gfx/Scenes/Main/main_scene.pack", TextureAtlas.class);

        // Queues Fon_0.jpg, Fon_1.jpg and Fon_2.jpg; init() and dispose() walk the same 0 to 2
        // range.
        for (int i = 0; i < 3; ++i)
            manager.load("gfx/Scenes/Main/Fon_" + i + ".jpg", Texture.class);
    }

    @Override
    public void init() {
        // Runs i = 1 through 10, so it registers Zon1 to Zon10 as frame sequences; dispose()
        // removes the same ten keys.
        for (int i = 1; i < 10 + 1; ++i)
            animations.put("Zon" + i, findAtlasRegions("gfx/Scenes/Main/main_scene.pack", "Zon" + i));

        atlas.put("Background_addition_down", findAtlasRegion("gfx/Scenes/Main/main_scene.pack", "Background_addition_down"));
        atlas.put("Background_addition_up", findAtlasRegion("gfx/Scenes/Main/main_scene.pack", "Background_addition_up"));
        atlas.put("lamp", findAtlasRegion("gfx/Scenes/Main/main_scene.pack", "lamp"));
        atlas.put("Zon_UP_4_lamps", findAtlasRegion("gfx/Scenes/Main/main_scene.pack", "Zon_UP_4_lamps"));
        atlas.put("Zon_UP_4_up", findAtlasRegion("gfx/Scenes/Main/main_scene.pack", "Zon_UP_4_up"));

        // The key differs from the region name, so dispose() must remove "panel_base" rather than
        // the region path.
        atlas.put("panel_base", findAtlasRegion("gfx/Scenes/Main/main_scene.pack", "Zon3/Zon_UP_3_Plashka3"));

        animations.put("jewels", findAtlasRegions("gfx/Scenes/Main/main_scene.pack", "Zon3/Zon_UP_3_Jewel"));

        animations.put("arrow", findAtlasRegions("gfx/Scenes/Main/main_scene.pack","Zon3/Zon_UP_3_Strela"));

        animations.put("Zon_Block", findAtlasRegions("gfx/Scenes/Main/main_scene.pack","Zon_Block"));

        /*parallax*/

        animations.put("Main_Parallax_Left", findAtlasRegions("gfx/Scenes/Main/main_scene.pack", "Left"));
        animations.put("Main_Parallax_Right", findAtlasRegions("gfx/Scenes/Main/main_scene.pack","Right"));

        /*zone backgrounds*/

        for (int i = 0; i < 3; ++i) {
            // These come straight from the manager, not from the pack, and get linear filtering
            // for both minification and magnification.
            textures.put("zone_background_" + i, manager.get("gfx/Scenes/Main/Fon_" + i + ".jpg", Texture.class));
            textures.get("zone_background_" + i).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        atlas.put("Zon_Block_without_lock", findAtlasRegion("gfx/Scenes/Main/main_scene.pack", "Zon_Block_without_lock"));
        atlas.put("Zon_Lock1", findAtlasRegion("gfx/Scenes/Main/main_scene.pack", "Zon_Lock1"));
        atlas.put("Zon_Lock2", findAtlasRegion("gfx/Scenes/Main/main_scene.pack", "Zon_Lock2"));

    }

    @Override
    public void dispose() {

        for (int i = 1; i < 10 + 1; ++i)
            animations.remove("Zon" + i);

        atlas.remove("Background_addition_down");
        atlas.remove("Background_addition_up");
        atlas.remove("lamp");
        atlas.remove("Zon_UP_4_lamps");
        atlas.remove("Zon_UP_4_up");
        atlas.remove("panel_base");

        animations.remove("jewels");

        animations.remove("arrow");

        animations.remove("Zon_Block");

        animations.remove("Main_Parallax_Left");
        animations.remove("Main_Parallax_Right");

        /*zone backgrounds*/

        for (int i = 0; i < 3; ++i)
            textures.remove("zone_background_" + i);

        // Unloads with the exact paths load() queued, including the same three background file
        // names.
        manager.unload("gfx/Scenes/Main/main_scene.pack");

        for (int i = 0; i < 3; ++i)
            manager.unload("gfx/Scenes/Main/Fon_" + i + ".jpg");

    }

}
