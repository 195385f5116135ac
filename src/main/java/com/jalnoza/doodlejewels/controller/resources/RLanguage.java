/*
 * Queues a language-specific texture atlas on the shared AssetManager. load() picks the English or
 * Russian pack from the current Language, falls back to the English pack for any other value, and
 * records the chosen path in PATH. init() does nothing.
 */
package com.jalnoza.doodlejewels.controller.resources;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlejewels.models.Language;

public class RLanguage extends RLoader {


    public RLanguage(AssetManager manager) {
        super(manager);
    }

    /**
     * Null until load() runs, so read it only after load().
     */
    public String PATH;

    @Override
    public void load() {
        switch (Language.getLanguage()){
            case EN:
                PATH = "gfx/en/en.pack";
                break;
            case RU:
                PATH = "gfx/ru/ru.pack";
                break;
            default:
                PATH = "gfx/en/en.pack";
        }
        manager.load(PATH, TextureAtlas.class);
    }

    @Override
    public void init() {

    }
}
