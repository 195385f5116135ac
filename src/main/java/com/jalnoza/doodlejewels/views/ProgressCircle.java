/*
 * Draws a texture as a pie wedge that grows counterclockwise from twelve o'clock, with timer-line
 * images drawn over it. setPercentage turns a percentage into an angle and casts a ray from the
 * image centre. IntersectPoint finds which rectangle edge that ray crosses, and setPercentage
 * stores the wedge outline in vertices. draw pauses the stage batch, has drawContent triangulate
 * that outline and render it through the separate PolygonSpriteBatch with the coloring shader,
 * then resumes. animate tweens the off-stage animator actor's x, which act advances and
 * drawContent feeds to the shader.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.ShortArray;
import com.jalnoza.doodlejewels.controller.resources.RShaderLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;

public class ProgressCircle extends Image {

    private TextureRegion texture;
    private Image timerLine;
    private Vector2 center;
    private Vector2 centerTop;
    private Vector2 leftTop;
    private Vector2 leftBottom;
    private Vector2 rightTop;
    private Vector2 rightBottom;
    private Vector2 progressPoint;
    private PolygonSpriteBatch polyBatch;

    /**
     * Which rectangle edge the ray from the centre crossed; NONE leaves nothing to draw.
     */
    public enum IntersectAt {
        NONE, TOP, BOTTOM, LEFT, RIGHT;
    }

    /**
     * Written by IntersectPoint and read immediately afterwards by setPercentage to choose the
     * polygon outline.
     */
    private IntersectAt intersectAt;
    private Vector3 subtractionColor;
    private ShaderProgram shaderProgram;
    /**
     * Never added to a stage; only its x is used, as a tweened value advanced from act and read in
     * drawContent.
     */
    private Actor animator;
    private float percent = 0;
    private float angle = 0;
    /**
     * Region size captured in the constructor; setPosition uses it to centre the timer lines.
     */
    private float h;
    private float w;
    private Image timerVerticalLine;


    public ProgressCircle(TextureRegion texture, PolygonSpriteBatch polyBatch) {
        super(texture);
        timerLine = new Image((TextureRegion) Resources.getAtlas().get("timer_line"));
        // Origin at bottom centre, so the rotation set in setPercentage swings the line about the
        // circle's centre once setPosition puts its base there.
        timerLine.setOrigin(timerLine.getWidth() / 2, 0);

        w = texture.getRegionWidth();
        h = texture.getRegionHeight();

        subtractionColor = new Vector3();

        // Sets the shared coloring shader's subtracted color to -0.5 per channel; begin and end
        // surround setUniformf because a uniform can only be written to a bound program.
        shaderProgram = Resources.getShaders().get(RShaderLoader.EShader.Coloring);
        shaderProgram.begin();
        shaderProgram.setUniformf("substractedColor", new Vector3(-0.5f, -0.5f, -0.5f));
        shaderProgram.end();

        timerVerticalLine = new Image((TextureRegion) Resources.getAtlas().get("timer_line"));
        timerVerticalLine.setOrigin(timerLine.getWidth() / 2, timerLine.getHeight() / 2);

        this.texture = texture;
        this.polyBatch = polyBatch;
        // Corner and centre points in local coordinates, taken from the size the Image has at
        // construction and not recomputed if the actor is later resized.
        center = new Vector2(getWidth() / 2, getHeight() / 2);
        centerTop = new Vector2(getWidth() / 2, getHeight());
        leftTop = new Vector2(0, getHeight());
        leftBottom = new Vector2(0, 0);
        rightBottom = new Vector2(getWidth(), 0);
        rightTop = new Vector2(getWidth(), getHeight());
        progressPoint = new Vector2(getWidth() / 2, getHeight() / 2);

        animator = new Actor();

        setPercentage(0);
    }


    /**
     * Wedge outline as x,y pairs, running counterclockwise from the centre; null makes draw render
     * nothing at all.
     */
    float[] vertices;

    /**
     * Tests the segment from center to the given point against the top, bottom, left and right
     * edges in that order. It returns the first crossing and records that edge in intersectAt.
     * Since the segment starts inside the rectangle and ends outside, an edge is met; at a corner
     * the earlier test wins.
     */
    private Vector2 IntersectPoint(Vector2 progressPoint) {
        Vector2 crossPoint = new Vector2();
        if (Intersector.intersectSegments(leftTop, rightTop, center, progressPoint, crossPoint)) {
            intersectAt = IntersectAt.TOP;
            return crossPoint;
        }
        if (Intersector.intersectSegments(leftBottom, rightBottom, center, progressPoint, crossPoint)) {
            intersectAt = IntersectAt.BOTTOM;
            return crossPoint;
        }
        if (Intersector.intersectSegments(leftTop, leftBottom, center, progressPoint, crossPoint)) {
            intersectAt = IntersectAt.LEFT;
            return crossPoint;
        }
        if (Intersector.intersectSegments(rightTop, rightBottom, center, progressPoint, crossPoint)) {
            intersectAt = IntersectAt.RIGHT;
            return crossPoint;
        }
        intersectAt = IntersectAt.NONE;
        return null;
    }

    public void setCurrentTime(float timeCurrent) {
        // Any positive time, e.g. 0.2, which rounds up to 1, shows the timer line; zero hides it.
        float beforePoint = MathUtils.ceilPositive(timeCurrent);
        if (beforePoint > 0) {
            timerLine.setVisible(true);
        } else {
            timerLine.setVisible(false);
        }

    }

    public void setPercentage(float percent) {

        this.percent = percent;

        // Zero percent points straight up (90 in math angles), and larger values turn
        // counterclockwise, so the wedge widens to the left first. Example: 25 percent gives 90
        // degrees, so the end is at 180 degrees, pointing straight left.
        float radianStart = convertToRadians(90);
        float newAngle = 360f * percent / 100f;
        float radianEnd = radianStart + convertToRadians(newAngle);

        angle = newAngle;

        timerLine.setRotation(newAngle);

        // Using the longer side as ray length always exceeds the centre-to-corner distance, so the
        // end point lies outside the rectangle and some edge is crossed.
        float maxRadius;

        if (getWidth() > getHeight()) {
            maxRadius = getWidth();
        } else {
            maxRadius = getHeight();
        }

        float xEnd = center.x + (float) (maxRadius * Math.cos(radianEnd));
        float yEnd = center.y + (float) (maxRadius * Math.sin(radianEnd));

        Vector2 progressDot = new Vector2(xEnd, yEnd);
        Vector2 intersectPoint = IntersectPoint(progressDot);

        // At 100 percent the end angle is 450 degrees, and cos gives a tiny float error. The
        // crossing may then fall just left of centre and select the small-triangle branch;
        // snapping x to the centre selects the full outline instead.
        if (this.percent == 100f && angle == 360f) {
            if (intersectPoint != null)
                intersectPoint.x = center.x;
        }


        // Top
        if (intersectAt == IntersectAt.TOP) {

            // On the top edge the wedge is either short (still left of centre) or nearly full (it
            // has come round past the right side). The nearly full case walks all four corners
            // back to the crossing.
            if (intersectPoint.x >= getWidth() / 2) {
                vertices = new float[]{
                        center.x, center.y,
                        centerTop.x, centerTop.y,
                        leftTop.x, leftTop.y,
                        leftBottom.x, leftBottom.y,
                        rightBottom.x, rightBottom.y,
                        rightTop.x, rightTop.y,
                        intersectPoint.x, intersectPoint.y
                };
            } else {
                vertices = new float[]{
                        center.x, center.y,
                        centerTop.x, centerTop.y,
                        intersectPoint.x, intersectPoint.y
                };
            }

            // Bottom
        } else if (intersectAt == IntersectAt.BOTTOM) {
            vertices = new float[]{
                    center.x, center.y,
                    centerTop.x, centerTop.y,
                    leftTop.x, leftTop.y,
                    leftBottom.x, leftBottom.y,
                    intersectPoint.x, intersectPoint.y
            };
            // Left
        } else if (intersectAt == IntersectAt.LEFT) {
            // Each branch lists the corners the sweep has passed since centerTop, in
            // counterclockwise order: the left edge adds leftTop, the bottom adds leftBottom, and
            // the right adds rightBottom.
            vertices = new float[]{
                    center.x, center.y,
                    centerTop.x, centerTop.y,
                    leftTop.x, leftTop.y,
                    intersectPoint.x, intersectPoint.y
            };
        } else if (intersectAt == IntersectAt.RIGHT) {
            vertices = new float[]{
                    center.x, center.y,
                    centerTop.x, centerTop.y,
                    leftTop.x, leftTop.y,
                    leftBottom.x, leftBottom.y,
                    rightBottom.x, rightBottom.y,
                    intersectPoint.x, intersectPoint.y
            };
        } else {
            // Reached only if no edge was hit; draw then skips everything, including the timer
            // lines.
            vertices = null;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The animator is not on a stage, so its actions advance only through this call.
        animator.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (vertices == null) {
            return;
        }
        // The stage batch is ended so its pending sprites flush before the polygon batch draws,
        // which keeps the draw order. It is restarted for the timer lines, which land on top.
        batch.end();
        // At zero percent the outline covers the whole image, because the crossing equals
        // centerTop; this check is what keeps an empty timer from being drawn full.
        if (angle > 0) {
            drawContent(batch.getProjectionMatrix());
        }
        batch.begin();
        if (timerLine.isVisible()) {
            timerLine.draw(batch, parentAlpha);
            timerVerticalLine.draw(batch, parentAlpha);
        }
    }

    /**
     * Tweens animator x to -0.5 over 0.3 s and back to 0 over 0.3 s; drawContent passes that x to
     * the shader every frame.
     */
    public void animate() {
        animator.addAction(Actions.sequence(
                Actions.moveTo(-.5f, 0, .3f),
                Actions.moveTo(0, 0, .3f)
        ));
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Both lines get their base at the image centre, with the vertical line one unit lower.
        timerLine.setPosition(getX() + w / 2 - timerLine.getWidth() / 2, getY() + h / 2);
        timerVerticalLine.setPosition(getX() + w / 2 - timerLine.getWidth() / 2, getY() + h / 2 - 1);
    }

    /**
     * Triangulates the outline by ear clipping and draws it as a polygon sprite copying this
     * actor's position, origin, rotation and color. Because the outline uses local coordinates,
     * the wedge shows the matching part of the texture.
     */
    public void drawContent(Matrix4 combined) {
        polyBatch.setProjectionMatrix(combined);

        Vector2 point = new Vector2();
        point.set(getWidth() / 2, getHeight() / 2);
        localToStageCoordinates(point);
        EarClippingTriangulator test = new EarClippingTriangulator();
        ShortArray triangles = test.computeTriangles(vertices);
        PolygonRegion polyRegion = null;

        try {
            polyRegion = new PolygonRegion(texture, vertices, triangles.toArray());

            PolygonSprite sprite = new PolygonSprite(polyRegion);
            sprite.setOrigin(getOriginX(), getOriginY());
            sprite.setPosition(getX(), getY());
            sprite.setRotation(getRotation());
            sprite.setColor(getColor());
            polyBatch.begin();

            // The shader is set after begin so it is bound when the uniform is written. It is
            // reset to the default after end so later use of polyBatch is unaffected.
            polyBatch.setShader(shaderProgram);
            subtractionColor.set(animator.getX(), animator.getX(), animator.getX());
            shaderProgram.setUniformf("substractedColor", subtractionColor);
            sprite.draw(polyBatch);

            polyBatch.end();
            polyBatch.setShader(null);
        }catch (NullPointerException e){

        }
    }

    float convertToRadians(float angle) {
        return (float) Math.toRadians(angle);
    }

}
