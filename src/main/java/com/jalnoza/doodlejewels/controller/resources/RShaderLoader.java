/*
 * Queues six shader programs on the AssetManager. init() then publishes three of them in two
 * registries: Resources' EShader map gets the wave, mask and color shaders, and the ShaderProvider
 * singleton gets mask and wave.
 */
package com.jalnoza.doodlejewels.controller.resources;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.jalnoza.doodlejewels.controller.game.managers.ShaderProvider;

public class RShaderLoader extends RLoader {
    /**
     * Keys for Resources.getShaders(); init() fills only Wave, Mask and Coloring.
     */
    public enum EShader {
        Wave, Wave3, Mask, Light, Coloring, AlphaCorrection
    }

    public RShaderLoader(AssetManager manager) {
        super(manager);
    }

    @Override
    public void load() {
        // The paths carry no extension, so libGDX's ShaderProgram loader reads the .vert and .frag
        // files with that base name.
        manager.load("shaders/mask", ShaderProgram.class);
        manager.load("shaders/mask_atlas_alpha_correction", ShaderProgram.class);
        manager.load("shaders/wave", ShaderProgram.class);
        manager.load("shaders/wave3", ShaderProgram.class);
        manager.load("shaders/light", ShaderProgram.class);
        manager.load("shaders/color", ShaderProgram.class);
    }

    @Override
    public void init() {
        Resources.getShaders().put(EShader.Wave, manager.get("shaders/wave", ShaderProgram.class));
        Resources.getShaders().put(EShader.Mask, manager.get("shaders/mask", ShaderProgram.class));
        Resources.getShaders().put(EShader.Coloring, manager.get("shaders/color", ShaderProgram.class));

        // manager.get returns the cached instance, so both registries share the same ShaderProgram
        // objects.
        ShaderProvider.getInstance().put(ShaderProvider.ShaderTitle.Mask,
                manager.get("shaders/mask", ShaderProgram.class));

        ShaderProvider.getInstance().put(ShaderProvider.ShaderTitle.Wave,
                manager.get("shaders/wave", ShaderProgram.class));
    }

}
