/*
 * Manages the asset set of one level-map zone in the static manager from Resources, which must be
 * constructed first. load queues atlases and the background. completeLoading, called after the
 * manager has finished, pulls regions and textures into three maps keyed by name. dispose clears
 * those maps and unloads the same paths. Subclasses override these steps, call super first and add
 * their own entries, sometimes overwriting base keys.
 */
package com.jalnoza.doodlejewels.controller.resources;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;

public class TZone implements Disposable {

    /**
     * True from load until completeLoading.
     */
    private boolean isLoading = false;
    /**
     * For zone 5 this is "gfx/Scenes/Levels/5". The game-scene atlas comes instead from
     * pathStringForLevel in Resources.
     */
    private final String basePath;
    private HashMap<String, TextureAtlas.AtlasRegion> zoneTextures;
    private HashMap<String, TextureAtlas.AtlasRegion[]> zoneAnimation;
    private HashMap<String, Texture> zoneBaseTextures;
    /**
     * These values are only stored and returned here. Subclasses set the panel padding.
     */
    private int gamePanerPadding = 0;
    private int rightPanelNumberPadding = 0;
    private int zoneNumber;

    /**
     * Holds the background only while completeLoading runs.
     */
    private Texture temp;

    public TZone(int zoneNumber) {
        this.zoneNumber = zoneNumber;
        basePath = "gfx/Scenes/Levels/" + zoneNumber;
        zoneTextures = new HashMap<>();
        zoneAnimation = new HashMap<>();
        zoneBaseTextures = new HashMap<>();
    }

    public void load() {
        this.isLoading = true;
        // zone 2 shares the level background of zone 1
        getManager().load("gfx/Scenes/Levels/" + (zoneNumber == 2 ? 1 : zoneNumber) + "/" + "Background.jpg", Texture.class);
        getManager().load(basePath + "/" + "Backgrounds/background.pack", TextureAtlas.class);
        getManager().load(basePath + "/" + "LevelIcon/icons.pack", TextureAtlas.class);
        getManager().load(basePath + "/" + "Numbers/nambers.pack", TextureAtlas.class);
        getManager().load(basePath + "/" + "Foreground/foreground.pack", TextureAtlas.class);
        // For zone 5 this queues "gfx/Scenes/Game/5/gamescene.pack".
        getManager().load(Resources.pathStringForLevel(zoneNumber), TextureAtlas.class);
    }

    /**
     * Every path queued in load must be loaded by now, because each lookup below fetches its atlas
     * straight from the manager.
     */
    public void completeLoading() {

        this.isLoading = false;



        zoneAnimation.put(RBaseLoader.ELevels.Star.toString(), Resources.findAtlasRegions(getBasePath() + "/" + "LevelIcon/icons.pack", RBaseLoader.ELevels.Star.toString()));

        // Unlike the other entries, the region name here is the literal "Level", while the map key
        // comes from the enum.
        zoneAnimation.put(RBaseLoader.ELevels.Level.toString(), Resources.findAtlasRegions(getBasePath() + "/" + "LevelIcon/icons.pack", "Level"));


        zoneAnimation.put(RBaseLoader.ELevels.Karta.toString(), Resources.findAtlasRegions(getBasePath() + "/" + "Backgrounds/background.pack", RBaseLoader.ELevels.Karta.toString()));

        zoneAnimation.put(RBaseLoader.ELevels.N.toString(), Resources.findAtlasRegions(getBasePath() + "/" + "Numbers/nambers.pack", RBaseLoader.ELevels.N.toString()));

        // Uses the same zone-2-to-1 path rule as load, so the lookup hits the asset that was
        // actually queued.
        temp = getManager().get("gfx/Scenes/Levels/" + (zoneNumber == 2 ? 1 : zoneNumber) + "/" + "Background.jpg", Texture.class);
        if (temp != null) {
            temp.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        zoneAnimation.put("Game_panel", Resources.findAtlasRegions(Resources.pathStringForLevel(getZoneNumber()), "Game_panel"));
        zoneTextures.put("diamond", Resources.findAtlasRegion(Resources.pathStringForLevel(getZoneNumber()), "Diamond"));
        zoneBaseTextures.put("Background", temp);
        zoneTextures.put("Block", Resources.findAtlasRegion(getBasePath() + "/" + "LevelIcon/icons.pack", "Block"));

        // Only the first region named "Tile" is kept, and it is stored under the Tile_1 key.
        zoneTextures.put(RBaseLoader.EGameSceneKeys.Tile_1.toString(), Resources.findAtlasRegions(Resources.pathStringForLevel(getZoneNumber()), "Tile")[0]);
        zoneTextures.put(RBaseLoader.EGameSceneKeys.Background_Game.toString(), Resources.findAtlasRegion(Resources.pathStringForLevel(getZoneNumber()), "Game"));
        zoneTextures.put("Base_bonus_count", Resources.findAtlasRegion(Resources.pathStringForLevel(getZoneNumber()), "Base_bonus_count"));

        // The texture stays reachable through zoneBaseTextures under "Background".
        temp = null;

    }

    @Override
    public void dispose() {

        zoneBaseTextures.clear();
        zoneAnimation.clear();
        zoneTextures.clear();
        getManager().unload("gfx/Scenes/Levels/" + (zoneNumber == 2 ? 1 : zoneNumber) + "/" + "Background.jpg");
        getManager().unload(basePath + "/" + "Backgrounds/background.pack");
        getManager().unload(basePath + "/" + "LevelIcon/icons.pack");
        getManager().unload(basePath + "/" + "Numbers/nambers.pack");
        getManager().unload(basePath + "/" + "Foreground/foreground.pack");
        getManager().unload(Resources.pathStringForLevel(zoneNumber));

    }

    /**
     * Reads the static manager on every call, so it follows whichever manager Resources created
     * last.
     */
    public AssetManager getManager() {
        return Resources.getManager();
    }

    public int getZoneNumber() {
        return zoneNumber;
    }

    public void setZoneNumber(int zoneNumber) {
        this.zoneNumber = zoneNumber;
    }

    public HashMap<String, TextureAtlas.AtlasRegion> getAtlasTextures() {
        return zoneTextures;
    }

    public void setZoneTextures(HashMap<String, TextureAtlas.AtlasRegion> zoneTextures) {
        this.zoneTextures = zoneTextures;
    }

    public HashMap<String, TextureAtlas.AtlasRegion[]> getAnimation() {
        return zoneAnimation;
    }

    public void setZoneAnimation(HashMap<String, TextureAtlas.AtlasRegion[]> zoneAnimation) {
        this.zoneAnimation = zoneAnimation;
    }

    public HashMap<String, Texture> getTextures() {
        return zoneBaseTextures;
    }

    public void setZoneBaseTextures(HashMap<String, Texture> zoneBaseTextures) {
        this.zoneBaseTextures = zoneBaseTextures;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        this.isLoading = loading;
    }

    public String getBasePath() {
        return basePath;
    }

    public int getGamePanelPadding() {
        return gamePanerPadding;
    }

    public void setGamePanelPadding(int padding) {
        this.gamePanerPadding = padding;
    }

    public int getRightPanelNumberPadding() {
        return rightPanelNumberPadding;
    }

    public void setRightPanelNumberPadding(int rightPanelNumberPadding) {
        this.rightPanelNumberPadding = rightPanelNumberPadding;
    }
}
