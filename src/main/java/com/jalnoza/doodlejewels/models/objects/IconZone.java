/*
 * A list icon for a game zone that draws a base image, a selected image when selected, and a moss
 * overlay chosen by lock state. After doOpeningAnimation runs, drawMoss shows an unlock sequence
 * instead of static moss: a moss region fading out, a particle effect, and a two-part chain that
 * squeezes, swells and fades. present steps those animators itself, so they animate without a
 * Stage. Touches are hit-tested against a circle, not the rectangular bounds.
 */
package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class IconZone extends ListObject {

    /**
     * drawMoss maps AlmastLocked to mossHalLocked, HalfLocked to mossUnLocked and Locked to
     * mossLocked; Unlocked draws no static moss.
     */
    public enum ZoneIconState {
        Locked,
        AlmastLocked,
        HalfLocked,
        Unlocked
    }

    private ZoneIconState state = ZoneIconState.Locked;
    private ParticleEffect effect;


    /**
     * Set by doOpeningAnimation and never cleared; while true, drawMoss takes the animated branch,
     * which needs effect, chainActor and mossBaseAnimator to be non-null.
     */
    private boolean openingAnimation = false;

    private ChainActor chainActor;
    private Actor mossBaseAnimator;

    private TextureAtlas.AtlasRegion baseTexture;
    private TextureAtlas.AtlasRegion[] textures;

    private TextureAtlas.AtlasRegion mossLocked;
    private TextureAtlas.AtlasRegion mossWithoutLock;

    private TextureAtlas.AtlasRegion mossHalLocked;
    private TextureAtlas.AtlasRegion mossUnLocked;

    protected UILayoutData layoutTablet;


    /**
     * This constructor keeps no moss regions, so drawMoss draws no moss until doOpeningAnimation
     * has run.
     */
    public IconZone(TextureAtlas.AtlasRegion texture, boolean isActive, int other) {
        super(texture, isActive);
    }


    public IconZone(TextureAtlas.AtlasRegion texture,
                    boolean isActive,
                    boolean isChangingHeightOfScroll,
                    UILayoutData layout,
                    TextureAtlas.AtlasRegion mossLocked,
                    TextureAtlas.AtlasRegion mossHalLocked,
                    TextureAtlas.AtlasRegion mossUnLocked,
                    int other) {
        super(texture, isActive, isChangingHeightOfScroll, layout);
        this.baseTexture = texture;
        this.mossLocked = mossLocked;
        this.mossHalLocked = mossHalLocked;
        this.mossUnLocked = mossUnLocked;
    }

    public IconZone(TextureAtlas.AtlasRegion[] texture,
                    boolean isActive,
                    boolean isChangingHeightOfScroll,
                    UILayoutData layout,
                    UILayoutData layoutTable,
                    TextureAtlas.AtlasRegion mossLocked,
                    TextureAtlas.AtlasRegion mossHalLocked,
                    TextureAtlas.AtlasRegion mossUnLocked,
                    int other) {
        // The first array entry is the normal image handed to the superclass; present draws the
        // second entry when selected, so the array needs at least two entries once the icon can be
        // selected.
        super(texture[0], isActive, isChangingHeightOfScroll, layout);
        this.textures = texture;
        this.mossLocked = mossLocked;
        this.mossHalLocked = mossHalLocked;
        this.mossUnLocked = mossUnLocked;
        this.layoutTablet = layoutTable;
    }

    /**
     * Positions here are taken from the icon's current position, scale and padding, so later moves
     * of the icon do not move the chain or the particles.
     */
    public void doOpeningAnimation() {
        effect = new ParticleEffect();
        effect.load(Gdx.files.internal("gfx/Effects/Particles/Menu/moss_particles.p"),RBaseLoader.particlesAtlas);

        mossWithoutLock = Resources.getAtlas().get("Zon_Block_without_lock");

        chainActor = new ChainActor();
        // Places the chain at fixed offsets (147, 137) from the corner where drawMoss draws the
        // moss region; its size is Lock1's width by both lock parts' stacked height.
        chainActor.setBounds(getX() + (getWidth() - mossWithoutLock.getRegionWidth() * getScaleX()) / 2 - getPadding() + 147, getY() + (getHeight() - mossWithoutLock.getRegionHeight() * getScaleY()) / 2 + 137,
                Resources.getAtlas().get("Zon_Lock1").getRegionWidth(), Resources.getAtlas().get("Zon_Lock1").getRegionHeight() + Resources.getAtlas().get("Zon_Lock2").getRegionHeight());
        // The scale pivot is Lock1's horizontal centre; the vertical term adds Lock1's height to
        // itself and halves it, so the pivot sits at the top edge of the base part.
        chainActor.setOrigin(Resources.getAtlas().get("Zon_Lock1").getRegionWidth() / 2.0f, (Resources.getAtlas().get("Zon_Lock1").getRegionHeight() + Resources.getAtlas().get("Zon_Lock1").getRegionHeight()) / 2.0f);
        chainActor.doDissmissAniamtino();

        mossWithoutLock = Resources.getAtlas().get("Zon_Block_without_lock");

        // A bare Actor used only to hold an alpha: it stays 1 for 0.3 s, then falls to 0 over 0.6
        // s, and drawMoss reads it to fade the moss region.
        mossBaseAnimator = new Actor();
        mossBaseAnimator.addAction(sequence(delay(0.3f), alpha(0.0f, 0.6f), new RunnableAction() {
            public void run() {

            }
        }));
        openingAnimation = true;

        effect.setPosition(getX() + (getWidth() - mossWithoutLock.getRegionWidth() * getScaleX()) / 2 - getPadding() + 197, getY() + (getHeight() - mossWithoutLock.getRegionHeight() * getScaleY()) / 2 + 187);
        effect.start();

    }

    @Override
    public void present(MySpriteBatch batch, float deltaTime) {
        // Both animators are created together in doOpeningAnimation, so one null check guards
        // both; they are stepped here because no Stage acts them.
        if (chainActor != null) {
            chainActor.act(deltaTime);
            mossBaseAnimator.act(deltaTime);
        }
        if (baseTexture != null) {
            batch.draw(baseTexture, getX(), getY());
        }

        // When selected, the superclass image is skipped and only textures[1] is drawn, so
        // single-region icons show just their base image and moss.
        if (isSelected()) {
            if (textures != null) {
                batch.draw(textures[1], getX(), getY());
            }
        } else
            super.present(batch, deltaTime);

        drawMoss(batch);
    }

    public void drawMoss(SpriteBatch batch) {
        if (openingAnimation) {
            Color c = batch.getColor();
            batch.setColor(c.r, c.g, c.b, mossBaseAnimator.getColor().a);
            batch.draw(mossWithoutLock, getX() + (getWidth() - mossWithoutLock.getRegionWidth() * getScaleX()) / 2 - getPadding(), getY() + (getHeight() - mossWithoutLock.getRegionHeight() * getScaleY()) / 2,
                    0, 0, mossWithoutLock.getRegionWidth(), mossWithoutLock.getRegionHeight(), getScaleX(), getScaleY(),
                    getRotation());
            batch.setColor(c);
            // Particles advance by the frame time from Gdx.graphics, not by the delta passed to
            // present.
            effect.update(Gdx.graphics.getDeltaTime());
            effect.draw(batch);
            // ImageActor ignores parentAlpha, so the chain's fade reaches the screen only through
            // this batch colour.
            batch.setColor(c.r, c.g, c.b, chainActor.getColor().a);
            chainActor.draw(batch, 1.0f);
            batch.setColor(c);
        } else if (mossLocked != null) {
            // Static moss is centred on the actor box using the mossLocked size for every state,
            // with no scale or padding.
            float x = getX() + (getWidth() - mossLocked.getRegionWidth()) / 2;
            float y = getY() + (getHeight() - mossLocked.getRegionHeight()) / 2;

            switch (state) {
                case AlmastLocked: {
                    batch.draw(mossHalLocked, x, y);
                }
                break;

                case HalfLocked: {
                    batch.draw(mossUnLocked, x, y);
                }
                break;

                case Locked: {
                    batch.draw(mossLocked, x, y);
                }
                break;
            }
        }
    }

    /**
     * Draws its region at its own position with origin, scale and rotation, ignoring its colour
     * and parentAlpha.
     */
    private class ImageActor extends Actor {
        private TextureAtlas.AtlasRegion tAtlasRegion;

        public ImageActor(TextureAtlas.AtlasRegion tAtlasRegion) {
            this.tAtlasRegion = tAtlasRegion;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.draw(tAtlasRegion, getX(), getY(), getOriginX(), getOriginY(), tAtlasRegion.getRegionWidth(), tAtlasRegion.getRotatedPackedHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }

    private class ChainActor extends Group {

        private ImageActor chainBase = new ImageActor(Resources.getAtlas().get("Zon_Lock1"));
        private ImageActor chainUpPart = new ImageActor(Resources.getAtlas().get("Zon_Lock2"));

        public ChainActor() {
            // Centres the upper part over the base and stands it on top; e.g. a 60-wide base and a
            // 40-wide upper part give x = 10 and y = the base height.
            chainUpPart.setPosition((Resources.getAtlas().get("Zon_Lock1").getRegionWidth() - Resources.getAtlas().get("Zon_Lock2").getRegionWidth()) / 2.0f, Resources.getAtlas().get("Zon_Lock1").getRegionHeight());
            chainUpPart.setOrigin(0, 0);
            addActor(chainUpPart);
            addActor(chainBase);
        }

        public void doDissmissAniamtino() {
            SoundManager.play(SoundName.ZONE_UNLOCKED);
            // Group scale goes to 0.8 and then 1.2 over 0.1 s each, then after 0.3 s grows to 3.8
            // while alpha drops to 0 over 0.4 s.
            addAction(sequence(scaleTo(0.8f, 0.8f, 0.1f), scaleTo(1.2f, 1.2f, 0.1f),
                    delay(0.3f, parallel(scaleTo(3.8f, 3.8f, 0.4f),
                            alpha(0, 0.4f)))));
            // The upper part turns -5 then +25 degrees about its lower-left corner, ending 20
            // degrees from where it started.
            chainUpPart.addAction(sequence(Actions.rotateBy(-5, 0.1f), Actions.rotateBy(25, 0.1f)));
            chainUpPart.setOrigin(0, 0);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        baseTexture = null;
        textures = null;

        mossLocked = null;
        mossHalLocked = null;
        mossUnLocked = null;

    }

    @Override
    public boolean contains(float x, float y) {
        // Hits fall inside a circle of radius 110 around the box centre, strictly: a point 100
        // right and 50 up gives 10000 + 2500 = 12500, above 12100, so it misses.
        float centerX = getX() + getWidth() / 2;
        float centerY = getY() + getHeight() / 2;
        float dx = centerX - x;
        float dy = centerY - y;

        if (dx * dx + dy * dy < 110 * 110)
            return true;
        return false;
    }

    public ZoneIconState getState() {
        return state;
    }

    public void setState(ZoneIconState state) {
        this.state = state;
    }
}
