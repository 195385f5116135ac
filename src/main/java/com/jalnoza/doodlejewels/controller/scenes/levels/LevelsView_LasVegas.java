/*
 * Builds the Las Vegas themed level map: level icons with a ring of running lamps, backgrounds
 * with shader-masked overlays, parallax decorations and rotated sticks. The constructor loads
 * textures and prepares one mask shader, which the background inner class then drives per draw
 * through its uniforms. Each icon runs an invisible actor that sweeps an x value from 0 to 359 and
 * turns it into a lamp index, toggling lamps in two alternating patterns. Each background runs two
 * invisible actors whose positions feed the mask position and size, so its overlay texture and
 * line strips appear to sweep up and down.
 */
package com.jalnoza.doodlejewels.controller.scenes.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.TZone;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.objects.IconLevel;
import com.jalnoza.doodlejewels.models.objects.ListObject;
import com.jalnoza.doodlejewels.models.objects.StarsAnimator;
import com.jalnoza.doodlejewels.tools.EZIndex;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.tools.Numeric;

import java.util.ArrayList;
import java.util.Random;

/**
 * Level view whose factory methods are called per index to build icons, backgrounds, parallax
 * items and sticks.
 */
public class LevelsView_LasVegas extends LevelsView {
    private Random rand = new Random();
    private ArrayList<Texture> additionalTextures = new ArrayList<>();
    private Texture backGroudnMaskTexture;

    private ShaderProgram backGroundMaskShader;
    private TextureAtlas.AtlasRegion additionIconTextures[];

    public LevelsView_LasVegas(TZone zone) {
        super(zone, 50, 20, 5, 0, 29, 80, 748);
        backGroudnMaskTexture = getLevelsTextures().getTextures().get("mask");
        // The mask stays bound to texture unit 6, which the shader's u_mask sampler reads, so it
        // is available without rebinding on every draw.
        backGroudnMaskTexture.bind(6);

        for (int i = 0; i < 2; i++) {
            // Builds a two-element list: index 0 is the masked overlay drawn over each background,
            // index 1 is the strip texture used for the background lines.
            additionalTextures.add(getLevelsTextures().getTextures().get("Additional_Background_" + i));
        }
        additionIconTextures = getLevelsTextures().getAnimation().get("Fon_Star");
        backGroundMaskShader = createShader("maskTexture");
        backGroundMaskShader.begin();
        backGroundMaskShader.setUniformi("u_mask", 6);
        backGroundMaskShader.begin();
        // Returns the active unit to 0 so later texture binds by the batch land there and do not
        // replace the mask on unit 6.
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);

    }


    @Override
    public void dispose() {
        super.dispose();
        backGroudnMaskTexture = null;
        // The shader is the only resource disposed here; textures are only dereferenced.
        backGroundMaskShader.dispose();
        additionalTextures.clear();
        additionalTextures = null;
        additionIconTextures = null;

    }

    @Override
    public IconLevel getIcon(int pos, boolean isStayAplha, StarsAnimator.StarsPosition starsCount) {
        // Stores the layout and icon in inherited fields before returning the icon.
        layout = getLayoutForIconWithIndex(pos);
        icon = new ExtendedIcon(getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Level.toString()), getLevelsTextures().getAtlasTextures().get("Block"), isStayAplha, false,
                layout, starsCount, new Numeric(getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.N.toString())), getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Star.toString()), pos);
        icon.setzIndex(EZIndex.CONTENT);
        return icon;
    }


    @Override
    public ListObject getBackground(int pos) {

        // Five background layouts repeat in a cycle, e.g. pos 7 uses Background_2, then the layout
        // is shifted 200 down.
        layout = getUiManager().getLayoutDataWithTag("Background_" + pos % 5);
        layout.setY(layout.getY() - 200);
        listObj = new ExtendedBackgtound(getLevelsTextures().getTextures().get(RBaseLoader.ELevels.Background.toString()), layout, false);
        listObj.setPadding(0);
        listObj.setChangingHeightOfScroll(true);
        listObj.setLayoutData(layout);
        listObj.setzIndex(EZIndex.BACKGROUND);

        // Replaces the value set above: only the first five backgrounds keep changing the scroll
        // height.
        listObj.setChangingHeightOfScroll(pos < 5);
        return listObj;

    }


    @Override
    public ListObject getParallaxItem(int pos) {
        boolean left = false;

        // With a parallax count of 10, half is 5, so positions 0 to 3 go on the left and 4 to 9 on
        // the right.
        if (pos < getParallaxCount() / 2 - 1) {
            left = true;
        }

        if (left)
            temp = getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Foreground_parallax.toString())[pos % getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Foreground_parallax.toString()).length];
        else
            temp = getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Foreground_parallax.toString())[pos % getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Foreground_parallax.toString()).length];

        listObj = new ListObject(temp, false);
        // Left items sit half off the left edge at -width/2 - 20; right items at 788 - 3/4 width.
        // Y repeats every half count in 650 steps plus up to 199 random, e.g. pos 7 of 10 gives
        // 1300 to 1499.
        listObj.setLayoutData(new UILayoutData(" ", left ? -temp.getRegionWidth() / 2 - 20 : 788 - temp.getRegionWidth() * 3 / 4, (pos % (getParallaxCount() / 2)) * 650 + rand.nextInt(200)));
        return listObj;
    }


    @Override
    public ListObject getStick(int num) {
        layout = getLayoutForStickWithIndex(num);

        // The stick pattern repeats every six sticks.
        int posY = num % 6;
        int stickIndex = defineStickIndex(posY);

        temp = getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Karta.toString())[stickIndex];
        listObj = new ListObject(temp, false, false, layout);
        // Over one cycle of six the frame and angle are: 0 and 1 give frame 1 at 45, 2 gives frame
        // 3 at 135, 3 gives frame 1 at 135, 4 gives frame 3 at 45, 5 gives frame 1 at 135.
        listObj.setRotation(defineStickDirectino(stickIndex, posY % 6));
        listObj.setzIndex(EZIndex.FOREGROUND);
        listObj.setZIndex(100);

        return listObj;
    }

    /**
     * For frame 3 only position 2 turns to 135 degrees; for frame 1 positions 3 and above do.
     */
    private int defineStickDirectino(int stickIndex, int posY) {
        int result = 45;

        if (stickIndex == 3) {
            result = (posY == 2) ? 135 : 45;
        } else {
            result = (posY >= 3) ? 135 : 45;
        }


        return result;
    }

    /**
     * Positions 2 and 4 use Karta frame 3, all others frame 1.
     */
    private int defineStickIndex(int posY) {
        int result = 3;
        if (posY != 0 && posY != 1 && posY != 3 && posY != 5) {
            result = 3;
        } else {
            result = 1;
        }


        return result;
    }


    /**
     * Level icon that draws side decorations chosen by its position modulo 6 and a ring of 16
     * lamps animated by a sweeping actor.
     */
    private class ExtendedIcon extends IconLevel {
        private Actor maskIconActor;
        private float offsetX, offsetY;
        /**
         * Position modulo 6, set in additionalInit and used to pick decorations in present.
         */
        private int pos = 0;

        /**
         * True while the single-lamp pattern runs (two sweeps), false during the mirrored pattern
         * (one sweep).
         */
        private boolean firstAniamtion = true;

        /**
         * Counts completed sweeps; reset to 0 whenever the pattern switches.
         */
        private int firstAnimationCircles = 0;
        /**
         * Icon frames: 0 base, 1 lamp, 2 overlay over the lamps, 3 selected state.
         */
        private TextureAtlas.AtlasRegion atlasTextures[] = null;
        private ArrayList<VegasLamp> lamps;

        public ExtendedIcon(TextureAtlas.AtlasRegion fon[], TextureAtlas.AtlasRegion block, boolean isStayOnPlace, boolean isBossIcon, UILayoutData layoutData, StarsAnimator.StarsPosition starsCount, Numeric numeric, TextureAtlas.AtlasRegion[] stars, int pos) {
            // Frame 0 of the level animation is the base image passed to the parent.
            super(fon[0], null, block, isStayOnPlace, isBossIcon, layoutData, LevelsView_LasVegas.this.getUiManager(), starsCount, numeric, 0.58f, stars);

            atlasTextures = fon;

            // Single-digit positions get their number nudged 4 to the right.
            if (pos < 9)
                getNumberLayout().setX(getNumberLayout().getX() + 4);

            // Lamps are still null here, but the sweep only reads them from act, and createLamps
            // runs before the constructor returns.
            initLampMaskActor();
            additionalInit(pos);

            createLamps();
        }

        @Override
        public void dispose() {
            super.dispose();
            atlasTextures = null;

            for (VegasLamp lamp : lamps) {
                lamp.dispose();
            }
            lamps.clear();
            lamps = null;
            maskIconActor.clear();
            maskIconActor = null;
        }

        private void additionalInit(int pos) {
            this.pos = pos % 6;
            // Positions 0, 2 and 3 use their own addition layout; 1, 4 and 5 share addition_1.
            UILayoutData layoutData = LevelsView_LasVegas.this.getUiManager().getLayoutDataWithTag("addition_" + defineAddtionindex(this.pos));
            offsetX = layoutData.getX();
            offsetY = layoutData.getY();
        }

        private int defineAddtionindex(int pos) {
            switch (pos) {
                case 0:
                    return 0;
                case 2:
                    return 2;
                case 3:
                    return 3;
            }

            return 1;
        }

        private void initLampMaskActor() {
            maskIconActor = new Actor() {
                // Starts at 15 so that the first reading of lamp 0 counts as a change and toggles
                // it.
                private int prevNumber = 15;

                @Override
                public void draw(Batch batch, float parentAlpha) {
                    super.draw(batch, parentAlpha);
                }

                @Override
                public void act(float delta) {
                    super.act(delta);

                    // The actor's x, not y, is passed as the sweep value.
                    int currentLampNumber = getCurrentLampNumber(maskIconActor.getX());


                    if (currentLampNumber != prevNumber) {
                        prevNumber = currentLampNumber;
                        // In the single-lamp pattern each newly reached lamp is toggled, so the
                        // first sweep lights 0 to 15 and the second turns them off in the same
                        // order; a lamp skipped between two frames is not toggled.
                        if (!firstAniamtion) {
                            // In the mirrored pattern the counter is still 0 during its only
                            // sweep, so lamp 0 is lit.
                            if (currentLampNumber == 0) {
                                lamps.get(currentLampNumber).select((firstAnimationCircles == 0) ? true : false);
                            } else if (currentLampNumber == lamps.size() / 2) {
                                lamps.get(currentLampNumber).select(!lamps.get(currentLampNumber).isSelected());
                            } else if (currentLampNumber == lamps.size() / 2 + 1) {
                                // At lamp 9 the middle lamp goes off, and toggling 9 and 7 starts
                                // turning the lit pairs off again.
                                lamps.get(currentLampNumber - 1).select(false);

                                lamps.get(currentLampNumber).select(!lamps.get(currentLampNumber).isSelected());
                                // Lamps n and 16 - n form mirrored pairs, e.g. 1 and 15; for n 1
                                // to 7 this lights pairs closing toward 8, and for n 10 to 15 it
                                // turns them off again.
                                lamps.get(16 - currentLampNumber).select(!lamps.get(16 - currentLampNumber).isSelected());
                            } else {
                                lamps.get(currentLampNumber).select(!lamps.get(currentLampNumber).isSelected());
                                lamps.get(16 - currentLampNumber).select(!lamps.get(16 - currentLampNumber).isSelected());
                            }
                        } else {
                            lamps.get(currentLampNumber).select(!lamps.get(currentLampNumber).isSelected());
                        }
                    }
                }

                // Maps 0 to 359 onto lamp 0 to 15, e.g. 180 gives 8 and 359 gives 15; values from
                // 360 to 719 give 0.
                public int getCurrentLampNumber(double y) {
                    int result = 0;

                    if ((int) (y / 360) == 1) {
                        result = 0;
                    } else {
                        result = (int) ((int) y / 360f * 16f);
                    }

                    return result;
                }
            };


            // Runs after each sweep: clears all lamps and switches pattern after one mirrored
            // sweep or two single-lamp sweeps, then resets x to 0 for the next sweep.
            Action doAction = new Action() {
                @Override
                public boolean act(float delta) {
                    firstAnimationCircles++;
                    if (!firstAniamtion) {
                        for (VegasLamp lamp : lamps) {
                            lamp.select(false);
                        }
                        firstAniamtion = !firstAniamtion;

                        firstAnimationCircles = 0;
                    } else if (firstAnimationCircles == 2) {
                        for (VegasLamp lamp : lamps) {
                            lamp.select(false);
                        }
                        firstAniamtion = !firstAniamtion;
                        firstAnimationCircles = 0;
                    }

                    maskIconActor.setX(0);
                    return true;
                }
            };


            // The start is delayed by a random 0 to 1.1 seconds so icons do not sweep in step; the
            // null check skips icons disposed before the timer fires.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (maskIconActor != null)
                        maskIconActor.addAction(Actions.forever(Actions.sequence(Actions.moveTo(359, 0, 1.4f, Interpolation.linear), doAction)));
                }
            }, rand.nextFloat() * 1.1f);
        }

        /**
         * Exactly 16 lamps are needed, since the sweep yields indexes 0 to 15 and pairs them as n
         * and 16 - n.
         */
        private void createLamps() {
            lamps = new ArrayList<>();

            for (int i = 0; i < 16; i++) {
                UILayoutData layoutData = LevelsView_LasVegas.this.getUiManager().getLayoutDataWithTag("lamp_" + i);
                VegasLamp vegasLamp = new VegasLamp(atlasTextures[1], false, false, layoutData);
                vegasLamp.select(false);

                lamps.add(vegasLamp);
            }
        }

        @Override
        public void setPosition(float x, float y) {
            // lamps stays null until createLamps runs, so positioning before then skips them.
            if (lamps != null) {
                for (VegasLamp lamp : lamps) {
                    // Each lamp sits at its own layout offset added to the icon's position.
                    lamp.setPosition(lamp.getLayoutData().getX() + x, lamp.getLayoutData().getY() + y);
                }
            }

            super.setPosition(x, y);
        }

        @Override
        public void update(float delta) {
            // The sweep keeps running even off screen so the lamp pattern stays in time.
            maskIconActor.act(delta);
            // Parent update and actions run only while the icon overlaps the 600 by 1024 area.
            if (getX() + getWidth() >= 0 && getX() <= 600 && getY() + getHeight() >= 0 && getY() <= 1024) {
                super.update(delta);
                super.act(delta);
            }
        }

        @Override
        public void present(MySpriteBatch batch, float delta) {
            if (getX() + getWidth() >= 0 && getX() <= 600 && getY() + getHeight() >= 0 && getY() <= 1024) {
                // Positions 0 to 3 draw one decoration frame at the offset loaded in
                // additionalInit.
                if (pos < 4)
                    batch.draw(additionIconTextures[getIndexIconAddition(pos)], getX() + offsetX, getY() + offsetY);

                if (pos == 4) {
                    // A negative width draws the region mirrored, extending left of the given x.
                    batch.draw(additionIconTextures[getIndexIconAddition(pos)], getX() + 324, getY() - 4, 0, 0, -additionIconTextures[getIndexIconAddition(pos)].getRegionWidth(), additionIconTextures[getIndexIconAddition(pos)].getRegionHeight(), 1, 1, 0);
                    batch.draw(additionIconTextures[0], getX() + 40, getY() - 30, 0, 0, additionIconTextures[0].getRegionWidth(), additionIconTextures[0].getRegionHeight(), 1, 1, 0);
                }

                if (pos == 5) {
                    batch.draw(additionIconTextures[1], getX() - 16, getY() + 33, 0, 0, -additionIconTextures[1].getRegionWidth(), additionIconTextures[1].getRegionHeight(), 1, 1, 0);
                }


                // A selected icon shows frame 3 alone; otherwise lamps are drawn between base
                // frame 0 and overlay frame 2.
                if (isSelected()) {
                    batch.draw(atlasTextures[3], getX(), getY());
                } else {
                    batch.draw(atlasTextures[0], getX(), getY());
                    for (int i = 0; i < lamps.size(); i++) {
                        lamps.get(i).present(batch, delta);
                    }

                    batch.draw(atlasTextures[2], getX(), getY());
                }

                super.drawBlockOrNumber(batch);
                super.drawParticlesWithSelection(batch);
                super.drawStars(batch);
            }
        }

        /**
         * Position 0 uses frame 3, position 2 frame 2, all others frame 1.
         */
        private int getIndexIconAddition(int num) {
            int result = 0;

            switch (num) {
                case 0:
                    result = 3;
                    break;
                case 2:
                    result = 2;
                    break;
                default:
                    result = 1;
            }

            return result;
        }
    }


    /**
     * Background that draws its texture, then a masked overlay and 26 masked line strips through
     * the shared mask shader.
     */
    private class ExtendedBackgtound extends ListObject {
        private ArrayList<BackGroundLine> lines;
        private Actor maskActor, sizeMaskActor;
        /**
         * Mask offset accumulated from the mask actor's moves; setPosition adds it to the
         * background's y.
         */
        private float yOffset;

        public ExtendedBackgtound(Texture texture, UILayoutData layoutData, boolean isScrolled) {
            super(texture, isScrolled);
            int ySpace = 39;
            int lineCount = 26;
            int xSpace = 10;


            // moveBy only adds to yOffset, so the move actions below drive yOffset rather than the
            // actor's y.
            maskActor = new Actor() {

                @Override
                public void moveBy(float x, float y) {
                    yOffset += y;
                }

                @Override
                public void setY(float y) {

                }

                @Override
                public void draw(Batch batch, float parentAlpha) {

                }
            };

            maskActor.setPosition(layoutData.getX(), layoutData.getY());
            yOffset = -200;
            maskActor.setHeight(backGroudnMaskTexture.getHeight());
            maskActor.setWidth(backGroudnMaskTexture.getWidth());
            // Each cycle moves yOffset from -200 up by 1024 and back over 2.4 seconds.
            maskActor.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 1024, 1.2f), Actions.moveBy(0, -1024, 1.2f))));


            // Its y, starting at the layout's y, rises by 2024 and falls back; it is later read as
            // the lines' mask height.
            sizeMaskActor = new Actor() {
            };

            sizeMaskActor.setPosition(layoutData.getX(), layoutData.getY());
            sizeMaskActor.setHeight(0);
            sizeMaskActor.setWidth(564);
            sizeMaskActor.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 2024, 1.2f), Actions.moveBy(0, -2024, 1.2f))));

            lines = new ArrayList<BackGroundLine>();

            for (int i = 0; i < lineCount; i++) {
                BackGroundLine line = new BackGroundLine(additionalTextures.get(1), false, false, new UILayoutData("", getLayoutData().getX() + xSpace * 10, getLayoutData().getY() + i * ySpace + xSpace));

                lines.add(line);
            }
        }

        @Override
        public void dispose() {
            super.dispose();
            lines.clear();
            maskActor.clear();
            sizeMaskActor.clear();

            lines = null;
            maskActor = null;
            sizeMaskActor = null;
        }

        @Override
        public void setPosition(float x, float y) {
            if (lines != null) {
                for (BackGroundLine line : lines) {
                    // Lines follow the background by adding its position to their own layout
                    // offsets.
                    line.setPosition(line.getLayoutData().getX() + x, line.getLayoutData().getY() + y);
                }
            }

            super.setPosition(x, y);

            if (maskActor != null) {
                // The mask only picks up the current yOffset when the background is repositioned.
                maskActor.setPosition(x, yOffset + y);
            }
        }

        @Override
        public void present(MySpriteBatch batch, float delta) {
            // Both mask actors advance every frame, even when the background is off screen.
            sizeMaskActor.act(delta);
            maskActor.act(delta);

            if (getX() + getWidth() >= 0 && getX() <= 600 && getY() + getHeight() >= 0 && getY() <= 1024) {
                super.present(batch, delta);

                // Flushes the background already batched so it is drawn before the shader switch.
                batch.flush();

                batch.setShader(backGroundMaskShader);

                // The overlay mask uses the moving mask actor's position and the mask texture's
                // size.
                backGroundMaskShader.setUniformf("posMask", maskActor.getX(), maskActor.getY());
                backGroundMaskShader.setUniformf("sizeMask", maskActor.getWidth(), maskActor.getHeight());
                backGroundMaskShader.setUniformf("sizeTex", additionalTextures.get(0).getWidth(), additionalTextures.get(0).getHeight());
                backGroundMaskShader.setUniformf("posTex", getX(), getY());

                batch.draw(additionalTextures.get(0), getX(), getY());

                // Flushing here renders the overlay with its own uniforms before they are replaced
                // for the lines.
                batch.flush();


                for (int i = 0; i < lines.size(); i++) {
                    backGroundMaskShader.setUniformf("posMask", lines.get(i).getX(), getY());
                    // Each line's mask is anchored at the background's y, and its height grows and
                    // shrinks with sizeMaskActor's y.
                    backGroundMaskShader.setUniformf("sizeMask", additionalTextures.get(1).getWidth(), sizeMaskActor.getY());

                    backGroundMaskShader.setUniformf("sizeTex", lines.get(i).getWidth(), lines.get(i).getHeight());
                    backGroundMaskShader.setUniformf("posTex", lines.get(i).getX(), lines.get(i).getY());
                    lines.get(i).present(batch, delta);

                    // Flushing after each line makes it render with its own uniforms; otherwise
                    // the batched lines would all use the last line's values.
                    batch.flush();
                }
                batch.flush();

                // Restores the batch's default shader for later drawing.
                batch.setShader(null);
            }
        }
    }

    /**
     * Lamp that is drawn only while selected, so select toggles its visibility.
     */
    private class VegasLamp extends ListObject {

        public VegasLamp(TextureAtlas.AtlasRegion region, boolean isZoomable, boolean isScrolledObject, UILayoutData layoutData) {
            super(region, isZoomable, isScrolledObject, layoutData);
        }

        @Override
        public void present(MySpriteBatch batch, float delta) {
            if (isSelected()) {
                batch.draw(getAtlasTexture(), getX(), getY());
            }
        }
    }

    /**
     * Strip drawn at its position with its plain texture, leaving the masking to the shader set by
     * the background.
     */
    private class BackGroundLine extends ListObject {
        public BackGroundLine(Texture fon, boolean isZoomable, boolean isScrolledObject, UILayoutData layoutData) {
            super(fon, isZoomable, isScrolledObject, layoutData);
        }

        @Override
        public void present(MySpriteBatch batch, float delta) {
            batch.draw(getTexture(), getX(), getY());
        }
    }
}
