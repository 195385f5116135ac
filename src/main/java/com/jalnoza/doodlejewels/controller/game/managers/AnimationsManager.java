/*
 * Keeps one pool per animation type and runs started animations in three layers, main, top-level
 * and bottom, plus two levels of particle effects. A caller obtains an instance with provide, sets
 * it up and hands it to one of the perform methods, which start it and list it. update advances
 * every list each frame but removes nothing; the draw methods draw animations still running and
 * return stopped ones to their own pools, so a finished animation leaves its layer only when that
 * layer is drawn. Pooled animations are built with their pool, which later frees them through
 * getPool.
 */
package com.jalnoza.doodlejewels.controller.game.managers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.animations.field.Actionable;
import com.jalnoza.doodlejewels.controller.game.animations.field.CrossAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.field.FieldAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.field.FlashingAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.field.FrameAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.field.HummerAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.field.LineDismissAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.field.MegaShakerAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.field.ParticlesAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.field.ScreenWholeAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.field.ShockWavesAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.field.SuperBombAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.field.TweenAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.field.WaveAnimation;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.models.objects.CustomParticleEffect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnimationsManager implements Disposable {

    /**
     * Main layer, drawn and pruned by draw together with the particle effects.
     */
    private ArrayList<FieldAnimation> animations = new ArrayList<>();
    /**
     * Drawn and pruned by drawTopLevelAnimations.
     */
    private ArrayList<FieldAnimation> topLevelAnimations = new ArrayList<>();
    /**
     * Drawn and pruned by drawBottomLevelAnimations; getListOfCurrentlyPlayingAnimations does not
     * search it.
     */
    private ArrayList<FieldAnimation> bottomLayer = new ArrayList<>();
    private GameField gameField;
    /**
     * Holds a pool for every FieldAnimationType once setupPools has run; provide depends on it
     * being filled, so it must not be used after clearPools.
     */
    private HashMap<FieldAnimationType, Pool<FieldAnimation>> poolHashMap;
    /**
     * 2 by 2 solid-color texture handed to every FlashingAnimation the Flash pool creates.
     */
    private Texture whiteTexture;
    /**
     * Two lists of particle effects indexed by level; level 0 is drawn before level 1, so level 1
     * appears on top.
     */
    private ArrayList<CustomParticleEffect> pariticleAniamtions[];

    public AnimationsManager(GameField field) {
        this.gameField = field;
        // Pools create objects only on obtain, so the Flash pool reads whiteTexture after it is
        // assigned below, even though the pools are set up first.
        setupPools();
        Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGB888);
        pixmap.setColor(new Color(0.992156862f, 0.882352941f, 1f, 1f));
        pixmap.fill();
        this.whiteTexture = new Texture(pixmap);
        pariticleAniamtions = new ArrayList[2];
        pariticleAniamtions[0] = new ArrayList<>();
        pariticleAniamtions[1] = new ArrayList<>();
    }

    /**
     * Returns a new list with the animations of the type's exact class from the main and top-level
     * layers, main first; the bottom layer and particle effects are not searched.
     */
    public List<FieldAnimation> getListOfCurrentlyPlayingAnimations(FieldAnimationType forAnimationType) {
        ArrayList<FieldAnimation> fieldAnimations = new ArrayList<>();
        Class clazz = getClassForAnimationType(forAnimationType);
        if (clazz != null) {
            searchSpecificAnimations(fieldAnimations, animations, clazz);
            searchSpecificAnimations(fieldAnimations, topLevelAnimations, clazz);

        } else {
            System.out.println("Class not found for " + forAnimationType + "getClassForAnimationType: ");
        }

        return fieldAnimations;
    }

    public void searchSpecificAnimations(List<FieldAnimation> outList, List<FieldAnimation> inputList, Class clazz) {
        for (int i = 0; i < inputList.size(); i++) {
            FieldAnimation animation = inputList.get(i);
            // Exact class match: an instance of a subclass of clazz is not collected.
            if (animation.getClass().equals(clazz)) {
                outList.add(animation);
            }
        }
    }

    /**
     * Every current FieldAnimationType has a case; a constant added without one yields null and an
     * empty result.
     */
    private static Class getClassForAnimationType(FieldAnimationType type) {
        switch (type) {

            case Cross:
                return CrossAnimation.class;
            case Line:
                return LineDismissAnimation.class;
            case Doubles:
                return TweenAnimation.class;
            case Rockets:
                return MegaShakerAnimation.class;
            case Hammer:
                return HummerAnimation.class;
            case Wave:
                return WaveAnimation.class;
            case Particles:
                return ParticlesAnimation.class;
            case DoubleBomb:
                return SuperBombAnimation.class;
            case ShockWaves:
                return ShockWavesAnimation.class;
            case Flash:
                return FlashingAnimation.class;
            case Screen:
                return ScreenWholeAnimation.class;
            case Frame:
                return FrameAnimation.class;
            case Actionable:
                return Actionable.class;
        }
        return null;
    }

    /**
     * The animation should come from provide, because draw later frees it through its own pool.
     */
    public void perform(FieldAnimation animation) {
        animation.start();
        animations.add(animation);
    }

    public void performOnTopLevel(FieldAnimation animation) {
        animation.start();
        topLevelAnimations.add(animation);
    }

    /**
     * level indexes pariticleAniamtions, so only 0 and 1 are valid; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public void perform(CustomParticleEffect animation, int level) {
        animation.start();
        pariticleAniamtions[level].add(animation);
    }

    public void performBottomLayer(FieldAnimation animation) {
        animation.start();
        bottomLayer.add(animation);
    }

    /**
     * Draws both particle levels, then the main layer; the top-level and bottom layers have their
     * own draw methods. Each list is walked from the end so removing index i does not shift
     * entries not yet visited.
     */
    public void draw(Batch batch) {
        for (int j = 0; j < pariticleAniamtions.length; j++) {
            for (int i = pariticleAniamtions[j].size() - 1; i >= 0; i--) {
                if (pariticleAniamtions[j].get(i).isComplete()) {
                    // Completed effects go back to ParticlesProvider under their own pool type
                    // before leaving the list.
                    ParticlesProvider.getInstance().free(pariticleAniamtions[j].get(i).getPoolType(), pariticleAniamtions[j].get(i));
                    pariticleAniamtions[j].remove(i);
                } else {
                    pariticleAniamtions[j].get(i).draw(batch);
                }
            }
        }
        // Walking from the end draws the most recently performed animation first, so older ones
        // are drawn over it.
        for (int i = animations.size() - 1; i >= 0; i--) {
            if (!animations.get(i).isAnimating()) {
                poolBackAnimation(animations, i);
            } else {
                animations.get(i).draw(batch);
            }
        }

    }

    public void drawTopLevelAnimations(Batch batch) {
        drawLayer(batch, topLevelAnimations);
    }

    /**
     * Public, so any list can go through the same draw-or-free pass.
     */
    public void drawLayer(Batch batch, List<FieldAnimation> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            FieldAnimation animation = list.get(i);
            if (!animation.isAnimating()) {
                animation.getPool().free(animation);
                // Removes by object, meaning the first occurrence of this animation in the list.
                list.remove(animation);
            } else {
                animation.draw(batch);
            }
        }
    }

    /**
     * Obtains from the type's pool, which builds a new instance when it has none free; the caller
     * must pass it to a perform method for it to be updated and drawn.
     */
    public FieldAnimation provide(FieldAnimationType type) {
        return poolHashMap.get(type).obtain();
    }

    /**
     * Frees the animation at index i to the pool that created it, then drops it from the list.
     */
    private void poolBackAnimation(List<FieldAnimation> list, int i) {
        list.get(i).getPool().free(list.get(i));
        list.remove(list.get(i));
    }


    /**
     * Advances every particle effect and every animation in all three layers; nothing is removed
     * here, pruning happens in the draw methods.
     */
    public void update(float delta) {
        for (int j = 0; j < pariticleAniamtions.length; j++) {
            for (int i = pariticleAniamtions[j].size() - 1; i >= 0; i--) {
                pariticleAniamtions[j].get(i).update(delta);
            }
        }
        for (int i = animations.size() - 1; i >= 0; i--) {
            animations.get(i).update(delta);
        }
        for (int i = topLevelAnimations.size() - 1; i >= 0; i--) {
            topLevelAnimations.get(i).update(delta);

        }
        for (int i = bottomLayer.size() - 1; i >= 0; i--) {
            bottomLayer.get(i).update(delta);

        }

    }

    /**
     * Empties only the main-layer list; pools, the other layers, the particle lists and
     * whiteTexture are left as they are.
     */
    @Override
    public void dispose() {
        animations.clear();
    }

    /**
     * Empties each pool's free objects, then the map itself; setupPools runs only from the
     * constructor, so provide cannot be used afterwards.
     */
    public void clearPools() {
        for (FieldAnimationType type : FieldAnimationType.values()) {
            if (poolHashMap.get(type) != null) {
                poolHashMap.get(type).clear();
            }
        }
        poolHashMap.clear();
    }

    public GameField getGameField() {
        return gameField;
    }

    /**
     * Each constant needs a case in getPoolForType and in getClassForAnimationType; without the
     * first, setupPools stores null and provide throws NullPointerException for that type.
     */
    public enum FieldAnimationType {
        Cross,
        Line,
        Hammer,
        Rockets,
        Doubles,
        Wave,
        DoubleBomb,
        ShockWaves,
        Flash,
        Screen,
        Frame,
        Actionable,
        Particles
    }

    private void setupPools() {
        poolHashMap = new HashMap<>();
        for (FieldAnimationType type : FieldAnimationType.values()) {
            poolHashMap.put(type, getPoolForType(type));
        }
    }

    /**
     * Each anonymous pool passes itself to the animation it builds, which is how draw and clear
     * later find the pool to free into.
     */
    private Pool<FieldAnimation> getPoolForType(FieldAnimationType type) {
        switch (type) {

            case Cross:
                return new Pool<FieldAnimation>() {
                    @Override
                    protected CrossAnimation newObject() {
                        return new CrossAnimation(this);
                    }
                };
            case Hammer:
                return new Pool<FieldAnimation>() {
                    @Override
                    protected HummerAnimation newObject() {
                        return new HummerAnimation(this);
                    }
                };
            case Line:
                return new Pool<FieldAnimation>() {
                    @Override
                    protected LineDismissAnimation newObject() {
                        return new LineDismissAnimation(this);
                    }
                };
            case Rockets:
                return new Pool<FieldAnimation>() {
                    @Override
                    protected MegaShakerAnimation newObject() {
                        return new MegaShakerAnimation(this);
                    }
                };
            case Doubles:
                return new Pool<FieldAnimation>() {
                    @Override
                    protected TweenAnimation newObject() {
                        return new TweenAnimation(this);
                    }
                };
            case Wave:
                return new Pool<FieldAnimation>() {
                    @Override
                    protected WaveAnimation newObject() {
                        return new WaveAnimation(this);
                    }
                };
            case DoubleBomb:
                return new Pool<FieldAnimation>() {
                    @Override
                    protected SuperBombAnimation newObject() {
                        return new SuperBombAnimation(this);
                    }
                };
            case Particles:
                return new Pool<FieldAnimation>() {
                    @Override
                    protected ParticlesAnimation newObject() {
                        return new ParticlesAnimation(this);
                    }
                };
            case ShockWaves:
                return new Pool<FieldAnimation>() {
                    @Override
                    protected ShockWavesAnimation newObject() {
                        return new ShockWavesAnimation(this);
                    }
                };
            case Flash:
                return new Pool<FieldAnimation>() {
                    @Override
                    protected FlashingAnimation newObject() {
                        return new FlashingAnimation(this, whiteTexture);
                    }
                };
            case Screen:
                return new Pool<FieldAnimation>() {
                    @Override
                    protected ScreenWholeAnimation newObject() {
                        return new ScreenWholeAnimation(this);
                    }
                };
            case Frame:
                return new Pool<FieldAnimation>() {
                    @Override
                    protected FrameAnimation newObject() {
                        return new FrameAnimation(this);
                    }
                };
            case Actionable:
                return new Pool<FieldAnimation>() {
                    @Override
                    protected Actionable newObject() {
                        return new Actionable(this);
                    }
                };
        }
        return null;
    }

    /**
     * Returns every particle effect to ParticlesProvider and every still-running animation in all
     * three layers to its pool, then empties the lists; animations that had already stopped are
     * dropped from their lists without being freed.
     */
    public void clear() {

        for (int j = 0; j < pariticleAniamtions.length; j++) {
            for (int i = pariticleAniamtions[j].size() - 1; i >= 0; i--) {
                ParticlesProvider.getInstance().free(pariticleAniamtions[j].get(i).getPoolType(), pariticleAniamtions[j].get(i));
                pariticleAniamtions[j].remove(i);
            }
        }
        for (int i = animations.size() - 1; i >= 0; i--) {
            if (animations.get(i).isAnimating()) {
                poolBackAnimation(animations, i);
            }
        }
        animations.clear();

        for (int i = topLevelAnimations.size() - 1; i >= 0; i--) {
            if (topLevelAnimations.get(i).isAnimating()) {
                topLevelAnimations.get(i).getPool().free(topLevelAnimations.get(i));
                topLevelAnimations.remove(topLevelAnimations.get(i));
            }
        }
        topLevelAnimations.clear();
        for (int i = bottomLayer.size() - 1; i >= 0; i--) {
            if (bottomLayer.get(i).isAnimating()) {
                poolBackAnimation(bottomLayer, i);
            }
        }
        bottomLayer.clear();
    }

    public void drawBottomLevelAnimations(Batch batch) {
        drawLayer(batch, bottomLayer);
    }
}
