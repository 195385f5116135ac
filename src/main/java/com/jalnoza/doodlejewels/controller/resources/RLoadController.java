/*
 * Groups the shader, sound and base loaders behind the RLoader interface. One load() call queues
 * every child's assets, and one init() call pulls them out. Both calls forward to each child in
 * the order the constructor added them.
 */
package com.jalnoza.doodlejewels.controller.resources;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;
import java.util.HashMap;

public class RLoadController extends RLoader {

    private ArrayList<RLoader> loaders = new ArrayList<RLoader>();

    public RLoadController(AssetManager manager, HashMap<String, TextureAtlas.AtlasRegion> atlas,
                           HashMap<String, TextureAtlas.AtlasRegion[]> animations,
                           HashMap<String, Texture> textures) {
        super(manager);

        // The shared maps go only to the base loader; the shader and sound loaders take just the
        // manager.
        loaders.add(new RShaderLoader(manager));

        loaders.add(new RSoundsLoader(manager));

        loaders.add(new RBaseLoader(manager, atlas, animations, textures));
    }
    @Override
    public void load() {
        for(RLoader l : loaders) {
            l.load();
        }
    }

    @Override
    public void init() {
        for(RLoader l : loaders) {
            l.init();
        }
    }

    /**
     * Returns the field itself, so changes the caller makes alter which loaders later calls visit.
     */
    public ArrayList<RLoader> getLoaders() {
        return loaders;
    }

}
