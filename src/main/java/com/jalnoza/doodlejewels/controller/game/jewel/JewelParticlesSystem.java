/*
 * Breaks a jewel into fragment sprites and flies them outward, fading and spinning, as the jewel
 * is dismissed. setCurrentPosition must run first: it sets the system center from the jewel
 * texture and rebuilds one Part per fragment region, placed from layout data. startAnimation then
 * gives each part a spline path, a spin and a fade, and the last part to finish clears the
 * dismissing flag. Parts are not added to a stage, so act and draw forward to them by hand. Each
 * Part reads systemCenter from the enclosing instance when it is built, so the center must be set
 * before the parts are created.
 */
package com.jalnoza.doodlejewels.controller.game.jewel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.PerformanceCounter;
import com.jalnoza.doodlejewels.controller.game.animations.actions.BezierAction;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.UIManager;

import java.util.ArrayList;
import java.util.Random;

public class JewelParticlesSystem extends Actor implements Disposable {
    private TextureAtlas.AtlasRegion[] partsTexture;
    private Random rand;
    private TextureAtlas.AtlasRegion baseTexture;
    private Vector2 systemCenter;
    private ArrayList<Part> parts;
    private UIManager manager;
    private PerformanceCounter profiler;
    private boolean isDismissing;

    public JewelParticlesSystem(TextureAtlas.AtlasRegion[] partsTexture, UIManager manager) {
        isDismissing = false;
        profiler = new PerformanceCounter("Particles counter performance");
        rand = new Random();
        this.partsTexture = partsTexture;
        parts = new ArrayList<>();
        systemCenter = new Vector2();
        this.manager = manager;
    }

    public void setCurrentPosition(float x, float y, JewelType type) {
        profiler.reset();

        // The jewel texture is used only for its size, to find the center of the fragment spread.
        baseTexture = Resources.getJewelTextureWithName(type.toString());

        // Old parts are dropped with any actions still on them, so calling this again restarts the
        // system from scratch.
        parts.clear();

        int offset = 0;
        String prefix = "";

        String keyName = "part_";
        // A set of 32 regions uses layout tags with an extra "0_" prefix, e.g. "part_0_3"; any
        // other count uses "part_3".
        if (partsTexture.length == 32) {
            prefix = "0_";
        }
        // Base types and Stone shift both the center and every part by 5 px.
        if (type.isBaseType() || type == JewelType.Stone) {
            offset = 5;
        }

        // getRegionWidth returns an int, so the halving truncates: x = 100, width 71, offset 5
        // gives 100 + 5 + 35 = 140.
        systemCenter.x = offset + x + baseTexture.getRegionWidth() / 2;
        systemCenter.y = offset + y + baseTexture.getRegionHeight() / 2;

        for (int i = 0; i < partsTexture.length; i++) {
            String key = keyName + prefix + i;
            // Every index from 0 to length - 1 needs its own layout entry, because its coordinates
            // place the part relative to x, y.
            UILayoutData layoutData = manager.getLayoutDataWithTag(key);
            parts.add(new Part(partsTexture[i], x + offset + layoutData.getX(), y + offset + layoutData.getY(), i));
        }

        profiler.reset();
    }

    public void startAnimation() {
        // The flag is raised before any motion starts and is lowered only by the completion action
        // below, once no part is still moving.
        isDismissing = true;
        for (int i = 0; i < parts.size(); i++) {
            // Alpha, actions and rotation are reset so the animation can replay on parts left
            // faded and turned by an earlier run.
            parts.get(i).getColor().a = 1f;
            final Part part = parts.get(i);
            part.clearActions();
            part.setRotation(0);
            Vector2 nextPoint;
            // The middle half of the indices keeps the plain line point, and the outer ones get
            // the 0.97-scaled y. With 8 parts, 8 / 4 = 2 and 24 / 4 - 1 = 5, so indices 2 to 5 are
            // the middle.
            if (i >= parts.size() / 4 && i <= (parts.size() * 3) / 4 - 1) {
                nextPoint = part.getNextPointOnLine(false);

            } else {
                nextPoint = part.getNextPointOnLine(true);
            }

            Vector2 endPoint;
            // Middle parts end 60 px below their next point, and outer parts end 60 px below their
            // own center.
            if (i >= parts.size() / 4 && i <= (parts.size() * 3) / 4 - 1) {
                endPoint = part.getEndPoint(nextPoint);
            } else {
                endPoint = part.getEndPoint(part.centerPart);
            }

            // The points are offsets from systemCenter. A non-continuous Catmull-Rom spline runs
            // only between its second and next-to-last points, so a and p3 serve as the end
            // control points and the curve goes from b at (0,0) to p2.
            Vector2 a = new Vector2(0f, 0f);
            Vector2 b = new Vector2(0f, 0f);
            Vector2 p1 = new Vector2(nextPoint.x - systemCenter.x, nextPoint.y - systemCenter.y);
            Vector2 p2 = new Vector2(endPoint.x - systemCenter.x, endPoint.y - systemCenter.y);
            Vector2 p3 = new Vector2(endPoint.x - systemCenter.x, endPoint.y - systemCenter.y);

            Vector2[] ctrlPoints = {a, b, p1, p2, p3};

            CatmullRomSpline spline = new CatmullRomSpline(ctrlPoints, false);

            // The same 0.40 s is used for the path, the rotation and the fade, so all three end
            // together before the completion action.
            final BezierAction bezier = BezierAction.obtain(spline, 0.40f);

            part.setMoving(true);

            float direction = 1f;
            // Parts in the first half of the list spin in the negative direction, those in the
            // second half in the positive one, each by up to 180 degrees.
            if (i >= 0 && i < parts.size() / 2) {
                direction = -1f;
            }

            part.addAction(
                    Actions.sequence(
                            Actions.parallel(
                                    bezier,
                                    Actions.rotateBy(direction * rand.nextFloat() * 180f, 0.40f),
                                    Actions.alpha(0.1f, 0.40f)
                            ),
                            new Action() {
                                // Runs once the parallel block ends; it marks its own part as
                                // stopped, and the part that finishes last clears isDismissing.
                                // Returning true ends the action in one frame; the loop variable
                                // hides the captured part.
                                @Override
                                public boolean act(float v) {
                                    part.setMoving(false);
                                    boolean move = false;
                                    for (Part part : parts) {
                                        if (part.isMoving()) {
                                            move = true;
                                            break;
                                        }
                                    }
                                    if (!move) {
                                        isDismissing = false;
                                    }
                                    return true;
                                }
                            }));
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The parts have no stage, so their actions advance only through this loop.
        for (int i = 0; i < parts.size(); i++) {
            parts.get(i).act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        for (int i = 0; i < parts.size(); i++) {
            parts.get(i).draw(batch, parentAlpha);
        }
    }

    public TextureAtlas.AtlasRegion[] getPartsTexture() {
        return partsTexture;
    }

    public void setPartsTexture(TextureAtlas.AtlasRegion[] partsTexture) {
        this.partsTexture = partsTexture;
    }

    /**
     * Animation regions are looked up under the key "part " followed by the jewel type name.
     */
    public static TextureAtlas.AtlasRegion[] partsTextureForJewelType(JewelType type) {
        return Resources.getAnimations().get("part " + type);
    }

    @Override
    public void dispose() {
        parts.clear();
        parts = null;
        partsTexture = null;
        manager = null;
    }

    public boolean isDismissing() {
        return isDismissing;
    }

    public void setDismissing(boolean dismissing) {
        isDismissing = dismissing;
    }

    /**
     * One fragment sprite; it keeps the line through its own center and the system center, and
     * uses it to pick its flight points.
     */
    private class Part extends Actor implements Disposable {
        private TextureAtlas.AtlasRegion texture;
        private Vector2 centerPart;
        private float slope;
        private float intercept;
        private float offsetX;
        private float offsetY;
        private float originWidth;
        private float originHeight;
        private boolean isMoving;

        public Part(TextureAtlas.AtlasRegion texture, float x, float y, int id) {
            isMoving = false;
            this.texture = texture;
            resetPart(x, y);
        }

        public void resetPart(float x, float y) {
            setBounds(x, y, texture.getRegionWidth(), texture.getRegionHeight());
            centerPart = new Vector2(x + texture.getRegionWidth() / 2, y + texture.getRegionHeight() / 2);
            // A part directly above or below the center would divide by zero, so the slope is set
            // to 0 and the line becomes horizontal through systemCenter.y.
            if (systemCenter.x - centerPart.x == 0) {
                slope = 0;
            } else {
                // E.g. center (140,140) and part center (120,100) give slope 40 / 20 = 2, and
                // intercept 140 - 2 * 140 = -140.
                slope = (systemCenter.y - centerPart.y) / (systemCenter.x - centerPart.x);
            }
            intercept = systemCenter.y - slope * systemCenter.x;

            offsetX = texture.offsetX;
            offsetY = texture.offsetY;
            originWidth = texture.originalWidth;
            originHeight = texture.originalHeight;
        }

        public Vector2 getNextPointOnLine(boolean posOfTop) {
            Vector2 re = new Vector2();
            // x moves outward by half the part's distance from the center, and y follows the line.
            // In the example above, 120 + (-20) * 0.5 = 110 and y = 2 * 110 - 140 = 80.
            re.x = centerPart.x + (centerPart.x - systemCenter.x) * 0.5f;
            re.y = slope * re.x + intercept;
            // The 0.97 factor scales the absolute y, so how far the point moves depends on where
            // the jewel sits on screen.
            re.y = re.y * (posOfTop ? 0.97f : 1);
            return re;
        }

        public Vector2 getEndPoint(Vector2 top) {
            Vector2 re = new Vector2();
            // The end x lies 0.6 of the center distance beyond the part, a bit further out than
            // the next point's 0.5.
            re.x = centerPart.x + (centerPart.x - systemCenter.x) * 0.6f;
            re.y = top.y - 60f;
            return re;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            Color oldColor = batch.getColor();
            batch.setColor(oldColor.r, oldColor.g, oldColor.b, oldColor.a * getColor().a);
            // Atlas offsets put whitespace-stripped regions back where they sat in the original
            // image. The origin, half the original size minus that offset, makes the rotation turn
            // about the untrimmed image's center; the batch alpha is multiplied by the part's own
            // alpha.
            batch.draw(texture, getX() + offsetX, getY() + offsetY, originWidth / 2f - offsetX, originHeight / 2f - offsetY, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            batch.setColor(oldColor);
        }

        @Override
        public void dispose() {
        }

        public boolean isMoving() {
            return isMoving;
        }

        public void setMoving(boolean moving) {
            isMoving = moving;
        }
    }
}
