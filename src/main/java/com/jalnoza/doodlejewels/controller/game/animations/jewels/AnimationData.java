/*
 * Lazily built singleton that maps each AnimationTitle to a libGDX Animation of atlas frames taken
 * from Resources. Every title gets its entry in the constructor: most get one directly, and
 * Mortair gets a mirrored sequence from mortarAnimation. Callers fetch animations by title through
 * get, or by jewel type through getAnimationForType. They draw the resulting AtlasRegion frames
 * with the static draw helpers, which undo the whitespace trimming recorded in each region's
 * offsets. touch() forces construction early. dispose empties the map but keeps the instance, so
 * later lookups on it return null.
 */
package com.jalnoza.doodlejewels.controller.game.animations.jewels;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelType;

import java.util.HashMap;

public class AnimationData implements Disposable {
    /**
     * Created on the first getInstance call and never reset.
     */
    private static AnimationData instance;

    /**
     * Every AnimationTitle value is put here by the constructor, so get returns null only after
     * dispose has cleared the map.
     */
    private final HashMap<AnimationTitle, Animation> animations = new HashMap<>();
    /**
     * Seconds per frame, as libGDX Animation measures it: .07 gives about 14 frames per second.
     */
    public static final float FRAME_DURATION = .07f;

    /**
     * Resources is read here, so the frames come from whatever Resources holds at the first
     * getInstance call.
     */
    private AnimationData() {
        // Only this entry is set to LOOP; the others keep the NORMAL default, so getKeyFrame holds
        // their last frame once the time passes the end.
        Animation animation = new Animation(.12f,
                Resources.getAnimations().get(RBaseLoader.EJAnimations.LightingRing.toString()));
        animation.setPlayMode(Animation.PlayMode.LOOP);
        animations.put(AnimationTitle.LightingAdditional, animation);
        animations.put(AnimationTitle.Default, new Animation(.04f, Resources.getAnimationWithName("Explosion")));
        animations.put(AnimationTitle.BonusAppearing, new Animation(.03f,
                Resources.getAnimations().get(RBaseLoader.EJAnimations.new_bonus.toString())));
        // HammerHit and Hammer use the same frames; they differ only in frame time, .05 versus
        // .04.
        animations.put(AnimationTitle.HammerHit, new Animation(.05f,
                Resources.getAnimations().get(RBaseLoader.EJAnimations.hummer.toString())));
        animations.put(AnimationTitle.Lighting, new Animation(.07f, Resources.getAnimationWithName("Lightning")));
        animations.put(AnimationTitle.LightingRing, new Animation(.02f,
                Resources.getAnimations().get(RBaseLoader.EJAnimations.LightingDiss.toString())));
        animations.put(AnimationTitle.FireBaseDismiss, new Animation(.04f,
                Resources.getAnimations().get(RBaseLoader.EJAnimations.FireDiss.toString())));
        animations.put(AnimationTitle.Doubler, new Animation(FRAME_DURATION,
                Resources.getAnimationWithName(RBaseLoader.EJAnimations.Dwoiki_base.toString())));
        // Gelatin1 and GelatinHard share the Gelatine frames at the same speed, so they play
        // identically.
        animations.put(AnimationTitle.Gelatin1, new Animation(.05f,
                Resources.getAnimationWithName(RBaseLoader.EJAnimations.Gelatine.toString())));
        animations.put(AnimationTitle.Gelatin2, new Animation(.05f,
                Resources.getAnimationWithName(RBaseLoader.EJAnimations.Gelatine2.toString())));
        animations.put(AnimationTitle.GelatinHard, new Animation(.05f,
                Resources.getAnimationWithName(RBaseLoader.EJAnimations.Gelatine.toString())));
        animations.put(AnimationTitle.Lava, new Animation(FRAME_DURATION,
                Resources.getAnimationWithName(RBaseLoader.EJAnimations.lavakamen.toString())));
        animations.put(AnimationTitle.LavaAppear, new Animation(FRAME_DURATION,
                Resources.getAnimationWithName(RBaseLoader.EJAnimations.lavakamen_appear.toString())));
        animations.put(AnimationTitle.LavaDismiss, new Animation(FRAME_DURATION,
                Resources.getAnimationWithName(RBaseLoader.EJAnimations.lavakam.toString())));
        animations.put(AnimationTitle.LavaDropping, new Animation(FRAME_DURATION,
                Resources.getAnimationWithName(RBaseLoader.EJAnimations.lava.toString())));
        animations.put(AnimationTitle.RocketEngine, new Animation(FRAME_DURATION,
                Resources.getAnimationWithName(RBaseLoader.EJAnimations.Rocket.toString())));
        animations.put(AnimationTitle.RocketLaunch, new Animation(.02f,
                Resources.getAnimationWithName(RBaseLoader.EJAnimations.Rocket_launch.toString())));
        animations.put(AnimationTitle.RocketsBuster, new Animation(.05f,
                Resources.getAnimations().get(RBaseLoader.EJAnimations.mega.toString())));
        animations.put(AnimationTitle.Hammer, new Animation(.04f,
                Resources.getAnimations().get(RBaseLoader.EJAnimations.hummer.toString())));
        animations.put(AnimationTitle.Smoke, new Animation(.04f,
                Resources.getAnimations().get(RBaseLoader.EJAnimations.Smoke.toString())));
        animations.put(AnimationTitle.ElectricWave, new Animation(.05f,
                Resources.getAnimations().get(RBaseLoader.EJAnimations.electric_wave.toString())));
        animations.put(AnimationTitle.ElectricWaveGenerator, new Animation(.05f,
                Resources.getAnimations().get(RBaseLoader.EJAnimations.stuff_generator_lightning.toString())));
        // Runs last and adds the Mortair entry, which completes the map.
        mortarAnimation();
    }

    // Frames forward, the last frame held for 10 frames, then the frames in reverse
    private void mortarAnimation() {

        // Needs at least one Mortar frame: with none, the hold loop reads array[-1] and throws.
        // For 6 frames the result has 22 entries: indices 0-5 run forward, 6-15 repeat frame 5,
        // and 16-21 run from frame 5 back down to 0. The last frame therefore shows 12 times in a
        // row, which is 0.6s at .05s per frame.
        AtlasRegion[] array = Resources.getAnimations().get(JewelType.Mortar.toString());
        int arraySize = array.length;

        AtlasRegion[] animationArray = new AtlasRegion[arraySize * 2 + 10];

        int index = 0;

        for (int i = 0; i < arraySize; i++) {
            animationArray[index++] = array[i];
        }

        for (int i = 0; i < 10; i++) {
            animationArray[index++] = array[arraySize - 1];
        }
        for (int i = 0; i < arraySize; i++) {
            animationArray[index++] = array[arraySize - i - 1];
        }
        animations.put(AnimationTitle.Mortair, new Animation(.05f, animationArray));
    }

    /**
     * Same shape as the direct puts: it wraps the frames stored under key in an Animation with the
     * given frame time.
     */
    private void add(AnimationTitle type, float duration, String key) {
        animations.put(type, new Animation(duration, Resources.getAnimations().get(key)));
    }

    /**
     * Builds the singleton ahead of time, so its resource lookups happen then rather than on first
     * use.
     */
    public static void touch() {
        getInstance();
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; there is no
     * synchronization.
     */
    public static AnimationData getInstance() {
        if (instance == null) {
            instance = new AnimationData();
        }
        return instance;
    }

    /**
     * Packed regions have their transparent border stripped. originalWidth and originalHeight give
     * the untrimmed size, and offsetX and offsetY give where the kept pixels start. (width -
     * originalWidth)/2 centers the untrimmed frame in the box, adding the offset places the
     * trimmed pixels, and the -2 shifts the result down and left. The origin puts the scale and
     * rotation pivot at the centre of the untrimmed frame. Example: box 70, originalWidth 100,
     * offsetX 10 gives x + 10 - 15 - 2 = x - 7 and an origin of 40.
     */
    public static void drawCentered(Batch batch, AtlasRegion keyFrame, float x, float y, float width, float height, float scale, float rotation) {
        float offsetX = keyFrame.offsetX;
        float offsetY = keyFrame.offsetY;
        float preservedWidth = keyFrame.originalWidth;
        float preservedHeight = keyFrame.originalHeight;
        batch.draw(keyFrame, x + offsetX + (width - preservedWidth) / 2 - 2, y + offsetY + (height - preservedHeight) / 2 - 2, preservedWidth / 2 - offsetX, preservedHeight / 2 - offsetY, keyFrame.getRegionWidth(), keyFrame.getRegionHeight(), scale, scale, rotation);
    }

    /**
     * Like drawCentered, but x and y are the bottom-left of the untrimmed frame: there is no box
     * centering and no 2-unit shift.
     */
    public static void draw(Batch batch, AtlasRegion keyFrame, float x, float y, float scale, float rotation) {
        float offsetX = keyFrame.offsetX;
        float offsetY = keyFrame.offsetY;
        float preservedWidth = keyFrame.originalWidth;
        float preservedHeight = keyFrame.originalHeight;
        batch.draw(keyFrame, x + offsetX, y + offsetY, preservedWidth / 2 - offsetX, preservedHeight / 2 - offsetY, keyFrame.getRegionWidth(), keyFrame.getRegionHeight(), scale, scale, rotation);
    }


    public Animation get(AnimationTitle animType) {
        return animations.get(animType);
    }

    /**
     * Only six jewel types have an entry; any other type returns null, and a null type makes the
     * switch throw NullPointerException. Protrusion_medium gets GelatinHard, which uses the same
     * frames as Gelatin1.
     */
    public Animation getAnimationForType(JewelType type) {
        Animation result = null;
        switch (type) {
            case Line:
                result = animations.get(AnimationTitle.Lighting);
                break;
            case Protrusion_light:
                result = animations.get(AnimationTitle.Gelatin1);
                break;
            case Gelatin2:
                result = animations.get(AnimationTitle.Gelatin2);
                break;
            case Protrusion_medium:
                result = animations.get(AnimationTitle.GelatinHard);
                break;
            case Wave:
                result = animations.get(AnimationTitle.HammerHit);
                break;
            case Lava:
                result = animations.get(AnimationTitle.LavaDismiss);
                break;
        }
        return result;
    }

    @Override
    public void dispose() {
        // Only the map is emptied; the instance survives, so getInstance keeps returning this
        // object and get then yields null. No textures are disposed here.
        animations.clear();
    }


    /**
     * The keys of the animations map; each value gets an entry during construction.
     */
    public enum AnimationTitle {
        Default,
        BonusAppearing,
        HammerHit,
        Lighting,
        LightingRing,
        LightingAdditional,
        FireBaseDismiss,
        Doubler,
        Gelatin1,
        Gelatin2,
        GelatinHard,
        Lava,
        LavaAppear,
        LavaDropping,
        RocketEngine,
        RocketLaunch,
        RocketsBuster,
        Hammer,
        Smoke,
        ElectricWave,
        ElectricWaveGenerator,
        LavaDismiss,
        Mortair

    }
}
