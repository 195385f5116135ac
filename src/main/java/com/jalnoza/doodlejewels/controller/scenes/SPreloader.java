/*
 * Shows the splash screen and drives asset loading through a small state machine advanced on every
 * frame. update moves from queuing resources, through polling the shared asset manager, to a short
 * delay, and then to choosing the first scene. present draws the background, logos and a progress
 * bar whose drawn width follows the loading progress. On iOS the constructor also starts
 * game-services sign-in, and presenting the next scene restores purchases.
 */
package com.jalnoza.doodlejewels.controller.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pools;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.DBPreferences;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.AdsTraker;
import com.jalnoza.doodlejewels.controller.monetization.InAppPurchaseManager;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.data.AdsData;
import com.jalnoza.doodlejewels.models.enums.MusicName;
import com.jalnoza.doodlejewels.models.enums.SceneName;
import com.jalnoza.doodlejewels.models.interfaces.IEndEvent;

import java.util.Calendar;

public class SPreloader extends AScene {

    /**
     * States advance in declaration order, and only update and the delay callback change them.
     */
    private enum LoadingState {
        InitialState,
        ResourceLoading,
        GameReadyToStart,
        CompleteLoading
    }

    private TextureAtlas atlasPreloader;
    private TextureAtlas.AtlasRegion tLine, gameLogo, progressBase, jalnozaLogo;
    public final static String PRELOADER_BACK_PATH = "gfx/Scenes/Preloader/Preloader.jpg";
    private Image bg;
    private Texture back;
    private int widthLine;

    private LoadingState state = LoadingState.InitialState;
    /**
     * This pooled actor serves as a timer, and its user object acts as a flag that the completion
     * steps have already started.
     */
    private Actor delayActor;
    private float progress = 0;

    public SPreloader(GameManager gm) {
        super(gm);
        setSceneName(SceneName.PRELOADER);
        initTextures();
        AdsTraker.getInstance().showCrossPromo();
        delayActor = Pools.obtain(Actor.class);

        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            gm.gameServicesResolver.signIn();
        }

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

    /**
     * update runs before drawing, so the progress bar reflects this frame's progress. The
     * background is scaled to the large camera's height and centred; for example, an image half
     * that height gets a scale of 2.
     */
    @Override
    public void present(float dt) {
        update(dt);
        getBatch().begin();
        ScreenManager.beginLargBg(getmCamera(), getBatch());

        float scaleY = ScreenManager.CAMERA_HEIGHT_LARG / bg.getHeight();
        bg.setScale(scaleY);
        bg.setPosition((ScreenManager.CAMERA_WIDTH_LARG - bg.getWidth() * bg.getScaleX()) / 2, (ScreenManager.CAMERA_HEIGHT_LARG - bg.getHeight() * bg.getScaleY()) / 2);
        bg.draw(getBatch(), 1f);

        ScreenManager.endLargBg(getmCamera(), getBatch());

        getBatch().draw(progressBase, 100, 358);

        getBatch().draw(jalnozaLogo, 179, -10);
        getBatch().draw(gameLogo, 71, 569);

        // Only the leftmost widthLine pixels of the line region are drawn. For example, a
        // 400-pixel region at progress 0.5 shows 200 pixels.
        getBatch().draw(tLine.getTexture(), 126, 392, widthLine, tLine.getRegionHeight(), tLine.getRegionX(), tLine.getRegionY(), widthLine, tLine.getRegionHeight(), false, false);

        getBatch().end();
    }

    @Override
    public void update(float dt) {
        delayActor.act(dt);
        // CompleteLoading has no case, so once the next scene has been chosen, later frames only
        // advance the timer and bar width.
        switch (state) {
            case InitialState:
                loadResources();
                break;
            case ResourceLoading:
                updateRecourceManager();
                break;
            case GameReadyToStart:
                // The state changes before the branch, so frames that arrive while the policy
                // popup is open do not present again or open a second popup.
                state = LoadingState.CompleteLoading;
                if (gm.platformResolver.isAcceptedPolicy()) {
                    presentGameScene();
                } else {
                    // Ads are initialised only on this path, after the user accepts the policy.
                    gm.platformResolver.showAcceptPopup(new IEndEvent() {
                        @Override
                        public void onEndEvent() {
                            AdsTraker.getInstance().initAds(true);
                            presentGameScene();
                        }
                    });
                }
                break;
        }

        widthLine = (int) (tLine.getRegionWidth() * progress);
    }

    /**
     * The manager's update returns true once every queued asset has finished loading. Until then,
     * progress copies the manager's value in the range 0 to 1.
     */
    private void updateRecourceManager() {
        if (!Resources.getManager().update()) {
            progress = Resources.getManager().getProgress();
        } else {
            // A null user object marks the first frame after completion. Setting it to true makes
            // the frames during the 0.3-second delay skip these steps, so loadCompleted and music
            // start run only once.
            if (delayActor.getUserObject() == null) {
                progress = 1f;
                delayActor.setUserObject(true);
                res.loadCompleted(SceneName.PRELOADER);

                if (SoundManager.isMusicOn) {
                    if (!SoundManager.isPlaying(MusicName.MAIN)) {
                        SoundManager.stopAllMusics();
                        SoundManager.playLooping(MusicName.MAIN);
                    }
                }

                delayActor.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared before the actor goes back to the pool, so a later
                        // obtain starts with a null user object.
                        delayActor.setUserObject(null);
                        Pools.free(delayActor);
                        state = LoadingState.GameReadyToStart;
                    }
                })));
            }
        }
    }

    /**
     * Three cases are handled in order. A newly unlocked last zone that is also the stored last
     * zone opens the main scene with LAST_AVAILABLE_ZONE minus 1 (for example, 5 gives 4). If the
     * first scene would be levels or the game, the last zone is selected and the levels scene
     * opens. Otherwise the main scene opens with 0.
     */
    private void presentGameScene() {
        gm.adsResolver.loadRewardedVideo(AdsData.AD_REWARDED_VIDEO_ID);
        int level = 0;
        if(GameManager.getData().isUnlockedLastAvailableZoneAfterUpdate(GameManager.LAST_AVAILABLE_ZONE) &&
                DBPreferences.getLastZone() == GameManager.LAST_AVAILABLE_ZONE) {

            // The unlock is recorded before switching scenes, so later launches take the other
            // branches.
            GameManager.getData().saveUnlockedZoneAfterUpdate(GameManager.LAST_AVAILABLE_ZONE);
            gm.setNewScene(SceneName.MAIN_SCENE, GameManager.LAST_AVAILABLE_ZONE - 1);

        } else if (Data.firstSceneName() == SceneName.LEVELS || Data.firstSceneName() == SceneName.GAME) {
            int lastZone = Data.getLastZoneNumber();
            gm.setZone(lastZone);
            gm.setNewScene(SceneName.LEVELS, level);
        } else {
            gm.setNewScene(SceneName.MAIN_SCENE, level);
        }
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            InAppPurchaseManager.getInstance().restorePurchases(false);
        }
    }

    private boolean dateLock() {
        Calendar system, deadline;


        system = Calendar.getInstance();

        deadline = Calendar.getInstance();

        deadline.set(Calendar.YEAR, 2017);
        deadline.set(Calendar.DAY_OF_MONTH, 26);
        deadline.set(Calendar.MONTH, 4);
        deadline.set(Calendar.HOUR_OF_DAY, 18);
        deadline.set(Calendar.MINUTE, 40);
        deadline.set(Calendar.SECOND, 0);

        return system.getTimeInMillis() > deadline.getTimeInMillis();
    }


    /**
     * Queuing happens once, because the state switch moves the following frames into polling.
     */
    private void loadResources() {
        res.load(SceneName.PRELOADER, 0);
        state = LoadingState.ResourceLoading;
    }

    /**
     * Only the atlas and background texture own GPU resources; the regions and the image only
     * reference them and are just dropped.
     */
    @Override
    public void dispose() {
        atlasPreloader.dispose();
        back.dispose();
        atlasPreloader = null;
        tLine = null;
        bg = null;
    }
}
