/*
 * Shows a loading screen while the shared asset manager from Resources loads queued assets, then
 * signals completion through an IEndEvent. prepareRestoring must run before the scene is
 * presented, because it creates the atlas, regions and background that update and present use.
 * Each frame, present calls update to advance loading, draws the scaled background, logos and a
 * progress bar cropped to the loaded fraction, and fires the callback once loading reports done.
 */
package com.jalnoza.doodlejewels.controller.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.monetization.AdsTraker;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.SceneName;
import com.jalnoza.doodlejewels.models.interfaces.IEndEvent;

public class SRestoring extends AScene {

    public static final String PRELOADER_BACK_PATH = "gfx/Scenes/Preloader/Preloader.jpg";
    /**
     * Fraction from 0 to 1 reported by the asset manager's getProgress.
     */
    private float progress;
    private boolean isLoaded = false;

    private TextureAtlas atlasPreloader;
    private Texture back;
    private Image bg;
    private TextureAtlas.AtlasRegion tLine, jalnozaLogo, gameLogo, progressBase;
    /**
     * Pixel width of the visible part of the progress line, derived from progress in update.
     */
    private int widthLine;
    private LoadingState state = LoadingState.InitialState;
    /**
     * Set by prepareRestoring and fired from present once loading finishes.
     */
    private IEndEvent pCompletedRestoring;

    private enum LoadingState {
        InitialState, ResourceLoading, GameReadyToStart, CompleteLoading
    }

    public SRestoring(GameManager manager) {
        super(manager);
        setSceneName(SceneName.PRELOADER);

        // Requests the cross-promo from the ads tracker as soon as the scene is constructed.
        AdsTraker.getInstance().showCrossPromo();
    }

    private void initTextures() {

        atlasPreloader = new TextureAtlas(Gdx.files.internal("gfx/Scenes/Preloader/preloader.pack"));
        tLine = atlasPreloader.findRegion(RBaseLoader.EPreloader.Progress_line.toString());
        jalnozaLogo = atlasPreloader.findRegion("jalnoza_logo");
        gameLogo = atlasPreloader.findRegion("logo");
        progressBase = atlasPreloader.findRegion("progress_base");

        back = new Texture(Gdx.files.internal(PRELOADER_BACK_PATH));
        back.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        bg = new Image(back);
    }

    @Override
    public void create() {
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return null;
    }

    @Override
    public void present(float delta) {
        // Update runs first, so the bar drawn in this frame matches the latest loading progress.
        update(delta);

        getBatch().begin();
        ScreenManager.beginLargBg(getmCamera(), getBatch());
        // Scales the background to fill the large camera height. For example, a 1024-pixel-high
        // image with a camera height of 1280 gets a scale of 1.25.
        float scalef = ScreenManager.CAMERA_HEIGHT_LARG / bg.getHeight();
        bg.setScale(scalef);
        // Centers the scaled image on both axes: x = (camera width − image width × scale) / 2, and
        // likewise for y.
        bg.setPosition((ScreenManager.CAMERA_WIDTH_LARG - bg.getWidth() * bg.getScaleX()) / 2, (ScreenManager.CAMERA_HEIGHT_LARG - bg.getHeight() * bg.getScaleY()) / 2);
        bg.draw(getBatch(), 1);
        ScreenManager.endLargBg(getmCamera(), getBatch());

        /* ---------------------- progress bar -----------------------------*/
        getBatch().draw(progressBase, 100, 358);
        getBatch().draw(jalnozaLogo, 179, 34);
        getBatch().draw(gameLogo, 71, 569);
        /* progress line */
        getBatch().draw(tLine.getTexture(), 126, 392, widthLine, tLine.getRegionHeight(), tLine.getRegionX(), tLine.getRegionY(), widthLine, tLine.getRegionHeight(), false, false);

        getBatch().end();
        if (isLoaded) {
            // isLoaded is recomputed in every update and never cleared here, so the callback keeps
            // firing each frame while loading stays complete.
            pCompletedRestoring.onEndEvent();
        }
    }

    @Override
    public void dispose() {
        // Releases the atlas and background texture created by prepareRestoring.
        atlasPreloader.dispose();
        back.dispose();
        atlasPreloader = null;
        tLine = null;
        bg = null;
    }

    public void prepareRestoring(IEndEvent endEvent) {
        pCompletedRestoring = endEvent;
        progress = 0;
        isLoaded = false;
        // Resources are recreated on every call, so the scene can be prepared again after dispose.
        atlasPreloader = new TextureAtlas(Gdx.files.internal("gfx/Scenes/Preloader/preloader.pack"));
        tLine = atlasPreloader.findRegion(RBaseLoader.EPreloader.Progress_line.toString());
        jalnozaLogo = atlasPreloader.findRegion("jalnoza_logo");
        gameLogo = atlasPreloader.findRegion("logo");
        progressBase = atlasPreloader.findRegion("progress_base");

        back = new Texture(Gdx.files.internal(PRELOADER_BACK_PATH));
        back.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        bg = new Image(back);
    }

    @Override
    public void update(float delta) {
        // Each AssetManager.update call advances the queued loading and returns true once
        // everything has loaded.
        isLoaded = Resources.getManager().update();
        progress = Resources.getManager().getProgress();
        // For example, a region 300 pixels wide at progress 0.5 gives a widthLine of 150; the int
        // cast truncates fractions.
        widthLine = (int) (tLine.getRegionWidth() * progress);
    }
}
