/*
 * A level-selection icon for a scrolling list. Each frame it draws the icon (pressed texture,
 * shrunk icon or normal), then either a lock texture or the level number, then three stars, and it
 * skips all drawing when it lies outside a 600x1024 area. update keeps the number and the stars
 * pinned to the icon's position. While particles are on, it also shifts the live particles by the
 * icon's vertical movement so they follow scrolling. The inner ParticlesController holds two
 * copies of one particle effect around the number, and makeScalingAnimation starts their circular
 * motion along with an endless pulse of the icon's scale.
 */
package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.tools.Numeric;
import com.jalnoza.doodlejewels.tools.UIManager;

import java.util.ArrayList;

public class IconLevel extends ListObject {
    /**
     * Tags looked up through UIManager for layout offsets; the star tag is a prefix completed with
     * the alignment name and an index from 0 to 2.
     */
    private static final String NUMBER_OFFSET = "number_offset";
    private static final String STAR_POSITION_OFFSET = "star_position_offset_";
    private static final String STAR_ON_OFFSET = "star_on_offset";
    private static final String ICON_BLOCK_POSITION = "icon_block_position";
    /**
     * Scale used for the pressed look of the icon, the lock and the number.
     */
    private static final float SCALE_DEFAULT = 0.9f;

    private Numeric levelNumber;
    private UILayoutData numberLayout;

    private boolean isBlocked = false;
    private TextureAtlas.AtlasRegion pressedIconTexture, blockTexture;
    private UILayoutData layoutBlock;
    private Actor blockActor;

    private ArrayList<Star> stars;
    private ArrayList<UILayoutData> starsPositions;
    private int currentLevelNumber = 0;
    private StarsAnimator.StarsPosition aligment;
    private int starsCount = 0;
    /**
     * Icon Y seen on the previous particle update; it starts at 0 and only changes while
     * drawParticles is true.
     */
    private float prevScrollY;

    private ParticlesController particlesController;
    private StarsAnimator starsAnimator;
    private boolean drawParticles = false;
    private Actor selectionActor;
    /**
     * Seconds per 50-degree step of the selection ring's spin.
     */
    private float rotationDuration = 1f;
    /**
     * Extra shift shared by the selection ring and the particle effects.
     */
    private Vector2 offsetValues;

    /**
     * Width of the number as measured by setLevelNumber, used as the particles' draw width.
     */
    private float defaultWidth;
    /**
     * Another list object that is selected and released together with this icon.
     */
    private ListObject connectObject;

    public IconLevel(TextureAtlas.AtlasRegion iconTexture, TextureAtlas.AtlasRegion pressedIconTexture, TextureAtlas.AtlasRegion blockTexture, boolean isSelectable, boolean isTouchable,
                     UILayoutData layoutData, UIManager manager, StarsAnimator.StarsPosition aligment,
                     Numeric levelNumber, float scaleNumber, TextureAtlas.AtlasRegion[] starsRegions) {
        super(iconTexture, isSelectable, isTouchable, layoutData);
        this.pressedIconTexture = pressedIconTexture;
        this.blockTexture = blockTexture;
        this.aligment = aligment;
        this.setName(layoutData.getTag());
        layoutBlock = manager.getLayoutDataWithTag(ICON_BLOCK_POSITION);
        // Must run before the last constructor line, because it loads numberLayout, which that
        // line reads.
        createNumeric(layoutData, manager, levelNumber, scaleNumber);
        createStars(layoutData, manager, aligment, starsRegions);
        blockActor = new Actor();

        particlesController = new ParticlesController();
        starsAnimator = new StarsAnimator();
        selectionActor = new Actor();
        selectionActor.setScale(1.3f);


        // Two sequential -50 degree turns of one second each, repeated forever, give a steady spin
        // of 50 degrees per second, so one full turn takes 7.2 seconds.
        selectionActor.addAction(Actions.forever(
                Actions.sequence(Actions.parallel(Actions.rotateBy(-50, rotationDuration)),
                        Actions.parallel(Actions.rotateBy(-50, rotationDuration)))));

        offsetValues = new Vector2(0, 0);
        levelNumber.setPosition(this.getX() + numberLayout.getX(), this.getY() + numberLayout.getY());
    }

    public void setSelectionAlpha(float alpha){
        selectionActor.getColor().a = alpha;
    }

    private void createNumeric(UILayoutData layoutData, UIManager manager, Numeric levelNumber, float scaleNumber) {
        numberLayout = manager.getLayoutDataWithTag(NUMBER_OFFSET);
        this.levelNumber = levelNumber;
        // The number starts as 1, centred at the layout position plus the number offset;
        // setLevelNumber replaces it later.
        this.levelNumber.setNumber(1, layoutData.getX() + numberLayout.getX(), layoutData.getY() + numberLayout.getY(), scaleNumber, Numeric.AnchorMode.CENTER);
    }

    private void createStars(UILayoutData layoutData, UIManager manager, StarsAnimator.StarsPosition aligment, TextureAtlas.AtlasRegion[] starTextures) {
        starsPositions = new ArrayList<UILayoutData>();
        // One layout entry per star and alignment; entry i is the offset applied to star i in
        // updateStars.
        for (int i = 0; i < 3; i++) {
            starsPositions.add(manager.getLayoutDataWithTag(STAR_POSITION_OFFSET + aligment.toString() + "_" + i));
        }

        stars = new ArrayList<Star>();

        for (int i = 0; i < 3; i++) {
            // The 50-pixel spacing only sets the starting positions, because updateStars moves
            // each star to its layout offset on every update.
            Star st = new Star(starTextures[1], starTextures[0], starTextures[2], layoutData.getX() + i * 50
                    , layoutData.getY(), i, manager.getLayoutDataWithTag(STAR_ON_OFFSET));
            st.setLevelStar(true);
            stars.add(st);
        }
    }


    @Override
    public void select(boolean value) {
        // This scale is overwritten on each draw by drawBlockOrNumber, so it lasts only until the
        // next frame.
        levelNumber.setScale(value ? 0.8f : 1f);
        super.select(value);

        if (connectObject != null) {
            connectObject.select(value);
        }

        // The lock shakes only when a blocked icon is pressed, not when it is released.
        if (isBlocked && value) {
            startBlockAnimation();
        }
    }

    private void startBlockAnimation() {
        // Clearing actions and zeroing the angle makes a repeated press restart the shake instead
        // of adding to a shake already running.
        blockActor.clearActions();
        blockActor.setRotation(0);
        // Each cycle turns -20, +40 and -20 degrees, netting zero over 0.12 seconds; two cycles
        // last 0.24 seconds and end at angle 0.
        blockActor.addAction(Actions.repeat(2, Actions.sequence(
                Actions.rotateBy(-20, .03f, Interpolation.linear),
                Actions.rotateBy(40, .06f, Interpolation.linear),
                Actions.rotateBy(-20, .03f, Interpolation.linear)
        )));
    }


    @Override
    public void update(float deltaTime) {
        // Runs the actor's own actions, including the scale pulse added by makeScalingAnimation.
        act(deltaTime);

        levelNumber.setPosition(this.getX() + numberLayout.getX(), this.getY() + numberLayout.getY());
        if (drawParticles) {
            // For example, if the icon scrolls from Y 400 to 380, the delta is -20 and every live
            // particle is moved down 20 pixels.
            float originYDelta = this.getY() - prevScrollY;
            prevScrollY = this.getY();
            particlesController.updateParticles(deltaTime, originYDelta);
        }
        updateStars(aligment, deltaTime);
    }

    private void updateStars(StarsAnimator.StarsPosition aligment, float deltaTime) {
        for (int i = 0; i < stars.size(); i++) {
            stars.get(i).act(deltaTime);
            stars.get(i).setPosition(this.getX() + starsPositions.get(i).getX(), this.getY() + starsPositions.get(i).getY());
        }
    }


    @Override
    public void present(MySpriteBatch batch, float deltaTime) {
        // Culls against a fixed 600x1024 rectangle; for example, an icon at Y 1030 is not drawn,
        // although update still runs for it.
        if (this.getX() + this.getWidth() < 0 || this.getX() > 600 || this.getY() + this.getHeight() < 0 || this.getY() > 1024) {
            return;
        }

        // Order sets layering: the icon comes first with the ring and particles over it, then the
        // lock or number, then the stars on top.
        drawIcon(batch, deltaTime);
        drawBlockOrNumber(batch);
        drawStars(batch);
    }

    public void drawStars(SpriteBatch batch) {
        // Drawn in reverse so star 0 ends up on top of the others.
        for (int i = stars.size() - 1; i >= 0; i--) {
            stars.get(i).draw(batch, 1);
        }
    }

    public void drawBlockOrNumber(SpriteBatch batch) {
        // The shake advances here by the global frame time rather than in update, so it only
        // progresses while the icon is drawn.
        blockActor.act(Gdx.graphics.getDeltaTime());

        if (isBlocked) {
            drawBlockTextureWithScale(batch, isSelected() ? SCALE_DEFAULT : 1f);
        } else {
            // When not selected, the number follows the icon's scale, so the scale pulse also
            // pulses the number.
            levelNumber.setScale(isSelected() ? SCALE_DEFAULT : this.getScaleX());
            levelNumber.present(batch);
        }
    }

    /**
     * Draws the lock at the icon position plus the layoutBlock offset, scaled by SCALE_DEFAULT
     * about its centre and rotated by blockActor's angle. The extra shift is (w - 0.9w)/2, so a
     * 40-pixel-wide region moves 2 pixels right.
     */
    private void drawBlockTextureWithScale(SpriteBatch batch, float scale) {
        batch.draw(blockTexture, getX() + layoutBlock.getX() + (blockTexture.getRegionWidth() - blockTexture.getRegionWidth() * SCALE_DEFAULT) / 2,
                getY() + layoutBlock.getY() + (blockTexture.getRegionHeight() - blockTexture.getRegionHeight() * SCALE_DEFAULT) / 2,
                blockTexture.getRegionWidth() / 2f, blockTexture.getRegionHeight() / 2f,
                blockTexture.getRegionWidth(), blockTexture.getRegionHeight(),
                SCALE_DEFAULT, SCALE_DEFAULT, blockActor.getRotation());
    }

    public void drawSelection(SpriteBatch batch) {
        selectionActor.act(Gdx.graphics.getDeltaTime());
        // The spin keeps advancing even while the ring is hidden at alpha 0.
        if (selectionActor.getColor().a == 0) return;
        Color parentActorColor = batch.getColor();
        // Only the alpha changes, so the ring takes the batch's current tint.
        batch.setColor(parentActorColor.r, parentActorColor.g, parentActorColor.b, selectionActor.getColor().a);
        // The ring is centred on the number, raised 30 pixels to match the particles' OFFSET_Y,
        // shifted by offsetValues, and spun about its own centre.
        batch.draw(Resources.getAtlas().get("level_selection"),
                levelNumber.getX() + (levelNumber.getWidth() - Resources.getAtlas().get("level_selection").getRegionWidth()) / 2 + offsetValues.x,
                levelNumber.getY() + 30 + (levelNumber.getHeight() - Resources.getAtlas().get("level_selection").getRegionHeight()) / 2 + offsetValues.y,
                Resources.getAtlas().get("level_selection").getRegionWidth() / 2, Resources.getAtlas().get("level_selection").getRegionHeight() / 2,
                Resources.getAtlas().get("level_selection").getRegionWidth(), Resources.getAtlas().get("level_selection").getRegionHeight(),
                selectionActor.getScaleX(), selectionActor.getScaleY(), selectionActor.getRotation());
        batch.setColor(parentActorColor);
    }

    public void drawIcon(MySpriteBatch batch, float deltaTime) {
        // A selected icon shows the pressed texture if there is one, otherwise the normal texture
        // shrunk to 0.9.
        if (isSelected() && pressedIconTexture != null) {
            batch.draw(pressedIconTexture, getX(), getY());
        } else if (isSelected() && pressedIconTexture == null) {
            // The scale origin is 0,0, so the shift recentres the icon; a 100-pixel-wide icon
            // moves 5 pixels right.
            batch.draw(getAtlasTexture(), getX() + (this.getWidth() - this.getWidth() * SCALE_DEFAULT) / 2,
                    getY() + (this.getHeight() - this.getHeight() * SCALE_DEFAULT) / 2, 0, 0, this.getWidth(), this.getHeight(), SCALE_DEFAULT, SCALE_DEFAULT, 0);
        } else {
            super.present(batch, deltaTime);
        }
        // The ring and particles are drawn right after the icon, so the number or lock drawn later
        // sits above them.
        drawParticlesWithSelection(batch);
    }

    public void drawParticlesWithSelection(SpriteBatch batch) {
        if (drawParticles) {
            drawSelection(batch);
            particlesController.draw(batch);
        }
    }

    public void makeStarsAnimation() {
        // Uses whichever count was stored last, whether by setStarsCount or by
        // setStarsCountAnimated.
        starsAnimator.makeStarsAnimation(starsCount, stars, aligment, this.getX(), this.getY());
    }

    public void makeScalingAnimation() {
        particlesController.startCircularMovement();

        // Pulses the scale 1 to 1.1 and back over two seconds. scaleBy is relative and the action
        // never ends, so each extra call stacks another pulse.
        this.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 1f), Actions.scaleBy(-0.1f, -0.1f, 1f))));
    }

    @Override
    public void dispose() {
        super.dispose();
        for (Star star : stars) {
            star.dispose();
        }
        stars.clear();
        blockTexture = null;
        pressedIconTexture = null;
        levelNumber.dispose();
        particlesController.dispose();
    }

    /**
     * Stores the count without touching the stars' achieved flags, leaving their display to
     * makeStarsAnimation.
     */
    public void setStarsCountAnimated(int starsCount) {
        this.starsCount = starsCount;
    }

    public int getStarsCount() {
        return starsCount;
    }

    public void setStarsCount(int starsCount) {
        this.starsCount = starsCount;
        // Clears all three stars and then marks the first starsCount as achieved. For example, 2
        // marks stars 0 and 1. A count above 3 makes stars.get throw, and 0 or a negative count
        // marks none.
        for (int i = 0; i < 3; i++) {
            stars.get(i).setAchieved(false);
        }

        for (int i = 0; i < starsCount; i++) {
            stars.get(i).setAchieved(true);
        }
    }

    public int getLevelNumber() {
        return currentLevelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.currentLevelNumber = levelNumber;
        this.levelNumber.setNumber(levelNumber);
        // Measures the new number so that defaultWidth, cached on the next line, matches its
        // digits; the particle draw width depends on it.
        this.levelNumber.defineWidth(levelNumber);
        defaultWidth = this.levelNumber.getWidth();
    }

    public Numeric getNumber() {
        return levelNumber;
    }

    public float getDefaultWidth() {
        return defaultWidth;
    }

    public void setDefaultWidth(float defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    public ListObject getConnectObject() {
        return connectObject;
    }

    public void setConnectObject(ListObject connectObject) {
        this.connectObject = connectObject;
    }

    public UILayoutData getNumberLayout() {
        return numberLayout;
    }

    public void setNumberLayout(UILayoutData numberLayout) {
        this.numberLayout = numberLayout;
    }

    public UILayoutData getLayoutBlock() {
        return layoutBlock;
    }

    public void setLayoutBlock(UILayoutData layoutBlock) {
        this.layoutBlock = layoutBlock;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public boolean isDrawParticles() {
        return drawParticles;
    }

    public void setDrawParticles(boolean drawParticles) {
        this.drawParticles = drawParticles;
    }

    public void setOffsetValues(Vector2 offsetValues) {
        this.offsetValues = offsetValues;
    }

    /**
     * Reads the outer icon's levelNumber, offsetValues and defaultWidth, so it always positions
     * itself relative to the current number.
     */
    private class ParticlesController implements Disposable {
        private ArrayList<FixedParticleEffectActor> particleEffects;
        private static final float OFFSET_Y = 30;

        public ParticlesController() {
            particleEffects = new ArrayList<FixedParticleEffectActor>();

            FixedParticleEffect fp1 = new FixedParticleEffect();
            fp1.load(Gdx.files.internal("gfx/Effects/Particles/Menu/Level_pointer.p"), RBaseLoader.particlesAtlas);
            // Tints the first emitter from the current zone number: red for zone 8, gold for any
            // other zone.
            if (Resources.getZoneTextures().getZoneNumber() == 8)
                fp1.getEmitters().get(0).getTint().setColors(Colors.RED);
            else
                fp1.getEmitters().get(0).getTint().setColors(Colors.GOLD);
            fp1.scaleEffect(1f);
            FixedParticleEffectActor fpa1 = new FixedParticleEffectActor(fp1);
            particleEffects.add(fpa1);

            // The second effect is built from the first, after tinting, so both are configured the
            // same.
            FixedParticleEffect fp2 = new FixedParticleEffect(fp1);
            FixedParticleEffectActor fpa2 = new FixedParticleEffectActor(fp2);
            particleEffects.add(fpa2);
        }

        public void draw(Batch batch) {
            for (int i = 0; i < particleEffects.size(); i++) {
                // Both effects get the same rectangle; their separation comes only from the
                // positions set in startCircularMovement.
                particleEffects.get(i).draw(batch, levelNumber.getX() + offsetValues.x,
                        levelNumber.getY() + OFFSET_Y + offsetValues.y,
                        defaultWidth, levelNumber.getHeight());
            }
        }

        public void startCircularMovement() {
            Vector2 particleStartPosition = null;
            for (int i = 0; i < particleEffects.size(); i++) {
                particleStartPosition = getStartParticlesPositionForIndex(i);
                particleEffects.get(i).setPosition(particleStartPosition.x, particleStartPosition.y);
                particleEffects.get(i).circularMovement();
            }
        }

        public void updateParticles(float deltaTime, float deltaY) {
            for (int i = 0; i < particleEffects.size(); i++) {
                particleEffects.get(i).act(deltaTime);
                // Besides acting, each effect's emitters are advanced and their existing particles
                // shifted by the scroll delta.
                updateParticlesWithScrollDelta(deltaTime, deltaY, particleEffects.get(i));
            }
        }

        private void updateParticlesWithScrollDelta(float deltaTime, float deltaPositionY, FixedParticleEffectActor fpa) {
            Array<?> emitters = fpa.getEffect().getEmitters();
            for (int i = 0; i < emitters.size; i++) {
                FixedParticleEmitter fpEmitter = (FixedParticleEmitter) emitters.get(i);
                fpEmitter.update(deltaTime);
                for (int j = 0; j < fpEmitter.particles.length; j++) {
                    if (fpEmitter.particles[j] != null) {
                        // Moves particles that were already emitted, so they scroll with the icon
                        // instead of staying at their old screen position.
                        fpEmitter.particles[j].translateY(1 * deltaPositionY);
                    }
                }
            }
        }

        /**
         * Index 0 starts 60 pixels right and index 1 starts 60 pixels left; any other index falls
         * through to 0,0.
         */
        private Vector2 getStartParticlesPositionForIndex(int index) {
            Vector2 startPosition = new Vector2(0, 0);

            switch (index) {
                case 0:
                    startPosition.set(60, 0);
                    break;
                case 1:
                    startPosition.set(-60, 0);
                    break;
            }

            return startPosition;
        }

        @Override
        public void dispose() {
            for (FixedParticleEffectActor fpa : particleEffects) {
                // Each effect is disposed before the list is cleared and dropped, so the
                // controller cannot be drawn or updated afterwards.
                fpa.getEffect().dispose();
            }
            particleEffects.clear();
            particleEffects = null;
        }
    }
}
