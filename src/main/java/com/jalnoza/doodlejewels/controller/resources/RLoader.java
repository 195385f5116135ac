/*
 * Base type for resource loaders. Subclasses queue files on the shared AssetManager in load() and
 * fetch them in init(), which must run only after the manager has finished loading. dispose() does
 * nothing unless overridden.
 */
package com.jalnoza.doodlejewels.controller.resources;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;

public abstract class RLoader implements Disposable {
    protected AssetManager manager;

    public RLoader(AssetManager manager) {
        this.manager = manager;
    }

    public abstract void load();
    public abstract void init();

    @Override
    public void dispose() {

    }

    /**
     * Both static helpers pass the lookup straight to Resources.
     */
    public static TextureAtlas.AtlasRegion findAtlasRegion(String packPath, String name){
        return Resources.findAtlasRegion(packPath, name);
    }
    public static TextureAtlas.AtlasRegion[] findAtlasRegions(String packPath, String pattern){
        return Resources.findAtlasRegions(packPath, pattern);
    }
}
