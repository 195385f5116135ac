/*
 * Keeps the game's shared graphics registries and the single AssetManager in static fields, so any
 * class can read them through the static getters. The constructor creates new maps and a new
 * manager every time it runs, which replaces whatever an earlier instance set up. For each scene,
 * load(scene, zone) queues assets, and loadCompleted(scene) must be called for the same scene once
 * the manager has finished. It fills the maps from the loaded assets and then fires the listener.
 */
package com.jalnoza.doodlejewels.controller.resources;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.scenes.levels.Zone;
import com.jalnoza.doodlejewels.models.enums.SceneName;
import com.jalnoza.doodlejewels.models.interfaces.IEndEvent;

import java.util.HashMap;

public class Resources {
	private RLoadController loadController;
	private static TZone zoneTextures;
	private static HashMap<String, TextureAtlas.AtlasRegion> atlas;
	private static HashMap<String, TextureAtlas.AtlasRegion[]> animations;
	private static HashMap<String, Texture> textures;
	private static AssetManager manager;
	private static HashMap<RShaderLoader.EShader, ShaderProgram> shaders;
	private RMainScene mainLoader;
	public IEndEvent listener;



	/**
	 * The static maps and manager are reassigned here, so creating a second instance drops the
	 * first one's maps and manager without disposing them.
	 */
	public Resources(IEndEvent listener) {
		this.listener = listener;
		atlas = new HashMap<>();
		animations = new HashMap<>();
		textures = new HashMap<>();
		shaders = new HashMap<>();
		manager = new AssetManager();
		// Registers the custom loader so the manager can load ShaderProgram assets. The next line
		// gives managed textures the same manager.
		manager.setLoader(ShaderProgram.class, new ShaderLoader(new InternalFileHandleResolver()));
		Texture.setAssetManager(manager);
		loadController = new RLoadController(manager, atlas, animations, textures);
	}

	/**
	 * The zone number is used only for LEVELS. MAIN_SCENE builds a new RMainScene on every call,
	 * and loadCompleted later uses that same object.
	 */
	public void load(SceneName sceneName, int zone) {
		if (sceneName == SceneName.PRELOADER) {
			loadController.load();
		} else if (sceneName == SceneName.MAIN_SCENE) {
			mainLoader = new RMainScene(manager, atlas, animations, textures);
			mainLoader.load();
		} else if (sceneName == SceneName.LEVELS) {
			zoneTextures = ZoneFactory.getZonesTextures(Zone.getZoneWithNumber(zone));
			zoneTextures.load();
		}
	}

	/**
	 * Precondition: load ran earlier for the same scene name, because mainLoader and zoneTextures
	 * are assigned only there. The listener fires for every scene name, including one that matches
	 * no branch.
	 */
	public void loadCompleted(SceneName sceneName) {
		if (sceneName == SceneName.PRELOADER) {
			loadController.init();
		} else if (sceneName == SceneName.MAIN_SCENE) {
			mainLoader.init();
		} else if (sceneName == SceneName.LEVELS) {
			zoneTextures.completeLoading();
		}
		if (listener != null) {
			listener.onEndEvent();
		}
	}

	public static Texture getTexture(RBaseLoader.MasksKeys key) {
		return textures.get(key.toString());
	}

	public static Texture getTexture(String p) {
		return textures.get(p);
	}

	public static Texture getTexture(RBaseLoader.ETextureKeys p) {
		return textures.get(p.toString());
	}

	public static AssetManager getManager() {
		return manager;
	}

	/**
	 * Zone 3 gives "gfx/Scenes/Game/3/gamescene.pack", which is the path TZone queues, looks up
	 * and unloads.
	 */
	public static String pathStringForLevel(int zone) {
		return "gfx/Scenes/Game/" + zone + "/" + "gamescene" + ".pack";
	}

	/**
	 * The atlas at this path must already be loaded, because manager.get does not wait for it. A
	 * key with no matching region gives null.
	 */
	public static TextureAtlas.AtlasRegion findAtlasRegion(String path, String key) {
		return manager.get(path, TextureAtlas.class).findRegion(key);
	}

	public static TextureAtlas.AtlasRegion[] findAtlasRegions(String path, String key) {
		return manager.get(path, TextureAtlas.class).findRegions(key).toArray(TextureAtlas.AtlasRegion.class);
	}

	public static TextureAtlas.AtlasRegion[] getAnimationWithName(String animationName) {
		return animations.get(animationName);
	}

	public static TextureAtlas.AtlasRegion getBonusJewelTextureWithName(String textureName) {
		return atlas.get(textureName);
	}

	public static TextureAtlas.AtlasRegion getJewelTextureWithName(String name) {
		return atlas.get(name);
	}



	public static HashMap<String, TextureAtlas.AtlasRegion> getAtlas() {
		return atlas;
	}



	public static HashMap<String, TextureAtlas.AtlasRegion[]> getAnimations() {
		return animations;
	}



	public static HashMap<String, Texture> getTextures() {
		return textures;
	}

	public static TZone getZoneTextures() {
		return zoneTextures;
	}


	public void setZoneTextures(TZone zoneTextures) {
		Resources.zoneTextures = zoneTextures;
	}

	public static HashMap<RShaderLoader.EShader, ShaderProgram> getShaders() {
		return shaders;
	}

	/**
	 * Maps each bonus mode to a fixed index in the "UIBonuses" array, and any other mode falls
	 * back to index 0. The animation must already be in the map.
	 */
	public static TextureAtlas.AtlasRegion getBonusTextureForType(TouchHandler.ETouchMode type){

		switch (type) {
			case BHummer:
				return getAnimations().get("UIBonuses")[0];

			case BDoubler:
				return getAnimations().get("UIBonuses")[1];

			case BSwiper:
				return  getAnimations().get("UIBonuses")[2];

			case BShaking:
				return getAnimations().get("UIBonuses")[3];


		}
		return getAnimations().get("UIBonuses")[0];
	}

	public RMainScene getMainLoader() {
		return mainLoader;
	}

	/**
	 * Clears three of the maps but not shaders. Disposing the manager releases the assets it
	 * holds, and the manager cannot be used afterwards.
	 */
	public static void dispose() {
		animations.clear();
		atlas.clear();
		textures.clear();

		manager.dispose();
	}
}
