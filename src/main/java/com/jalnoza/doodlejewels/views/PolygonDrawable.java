/*
 * Draws a texture as a radial "clock" fill that starts at the top centre and sweeps toward the
 * left as the percentage grows. setPercentage casts a ray from the centre, finds the edge it
 * crosses, and builds a polygon of the covered area, which is triangulated into a PolygonSprite.
 * draw reads the percentage from the X of the child actor animator, so moving that actor with
 * actions animates the fill. The fill is drawn with a separate PolygonSpriteBatch and the Coloring
 * shader, tinted by the colour of the child actor paintColor.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.graphics.Color;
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
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.ShortArray;
import com.jalnoza.doodlejewels.controller.resources.RShaderLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;

public class PolygonDrawable extends Group {
	
	private EarClippingTriangulator triangulator;
	
	private TextureRegion texture;
	
	private ShaderProgram shaderProgram;
	private PolygonSpriteBatch polyBatch;
	
    private float[] vertices;

	private PolygonRegion polyReg;
	private float angle, percent = 0;
	private PolygonSprite poly;
	private ShortArray triangles;
	
	/**
	 * Both are child actors used only to hold animated values: paintColor holds the tint colour
	 * and animator holds the fill percentage in X. They act when this Group acts.
	 */
	private Actor paintColor, animator;
	
	private float w, h;
	
	public enum IntersectAt {
		NONE,
		TOP,
		BOTTOM,
		LEFT,
		RIGHT,
	}
	private IntersectAt intersectAt;
	
	private Vector2 center, centerTop, leftTop, leftBottom, rightBottom, rightTop;
	private Vector2 progressPoint;

	public PolygonDrawable(TextureRegion texture, PolygonSpriteBatch polyBatch) {
		w = texture.getRegionWidth();
		h = texture.getRegionHeight();
		
		shaderProgram = Resources.getShaders().get(RShaderLoader.EShader.Coloring);
		this.texture = texture;
		this.polyBatch = polyBatch;
		setSize(texture.getRegionWidth(), this.texture.getRegionHeight());
		
		center = new Vector2(getWidth() / 2, getHeight() / 2);
		centerTop = new Vector2(getWidth() / 2, getHeight());
		leftTop = new Vector2(0, getHeight()); 
		leftBottom = new Vector2(0, 0); 
		rightBottom = new Vector2(getWidth(), 0); 
		rightTop = new Vector2(getWidth(), getHeight());
		progressPoint = new Vector2(getWidth() / 2, getHeight() / 2);
		
		setPercentage(0);
		paintColor = new Actor();
		this.addActor(paintColor);
		
		animator = new Actor();
		// With X at 100, the fill starts out complete.
		animator.setX(100);
		this.addActor(animator);
	}
	
	/**
	 * Tests the segment from the centre to point against the top, bottom, left and right edges, in
	 * that order, and keeps the first hit. A ray through a corner is therefore counted as the
	 * earlier edge. intersectAt records which edge was hit and is read right after the call.
	 */
	private Vector2 IntersectPoint(Vector2 point) {
		Vector2 result = new Vector2();
		if(Intersector.intersectSegments(leftTop, rightTop, center, point, result)) {
			intersectAt = IntersectAt.TOP;
			return result;
		}
		if(Intersector.intersectSegments(leftBottom, rightBottom, center, point, result)) {
			intersectAt = IntersectAt.BOTTOM;
			return result;
		}
		if(Intersector.intersectSegments(leftTop, leftBottom, center, point, result)) {
			intersectAt = IntersectAt.LEFT;
			return result;
		}
		if(Intersector.intersectSegments(rightTop, rightBottom, center, point, result)) {
			intersectAt = IntersectAt.RIGHT;
			return result;
		}
		intersectAt = IntersectAt.NONE;
		return null;
	}

	public void setPercentage(float percentage) {
		percent = percentage;
		// Zero percent points straight up, since 90 degrees is added first. Each percent adds 3.6
		// degrees anticlockwise, so 25 points left and 50 points down.
		float angle1 = this.convertToRadians(90);
		angle1 += this.convertToRadians(percent * 360.0f / 100.0f);
		
		angle = percent * 360.0f / 100.0f;
		
		double angleCos, angleSin;
		// The ray is cast max(width, height) long, which is longer than half the diagonal, so it
		// reaches past an edge.
		float distance = (this.getWidth() > this.getHeight()) ? this.getWidth() : this.getHeight();
		angleCos = Math.cos(angle1);
		angleSin = Math.sin(angle1);
		
		float x, y;
		
		x = center.x + (float)(angleCos * distance);
		y = center.y + (float)(angleSin * distance);
		
		//exception for 100% when starting point = point to draw 
		//so polygon instead of filling image, actually draw lines or nothing
		Vector2 point = IntersectPoint(new Vector2(x, y));
		if(percent == 100 && angle == 360 && point != null) {		
				point.x = center.x;
		}
		
		// Each case lists the polygon corners from the top centre anticlockwise to the hit point.
		// For example, 25 percent hits the left edge at (0, h/2) and gives the wedge centre,
		// centerTop, leftTop, point. 50 percent hits the bottom edge at (w/2, 0).
		if(intersectAt == IntersectAt.TOP) {
			// A hit on the top left of centre means the sweep has only just begun, so only a thin
			// triangle is drawn; a hit on the top right means the sweep has gone all the way
			// round.
			if(point.x < this.getWidth() / 2) {	
				vertices = new float[]{
						center.x, center.y,
						centerTop.x, centerTop.y,
						point.x, point.y,
				};
				
			} else {
				vertices = new float[]{
						center.x, center.y,
						centerTop.x, centerTop.y,
						leftTop.x, leftTop.y,
						leftBottom.x, leftBottom.y,
						rightBottom.x, rightBottom.y,
						rightTop.x, rightTop.y,
						point.x, point.y,
				};
			}
			
		} else if(intersectAt == IntersectAt.BOTTOM) {
			vertices = new float[]{
					center.x, center.y,
					centerTop.x, centerTop.y,
					leftTop.x, leftTop.y,
					leftBottom.x, leftBottom.y,
					point.x, point.y,
			};
			
		} else if(intersectAt == IntersectAt.LEFT) {
			vertices = new float[]{
					center.x, center.y,
					centerTop.x, centerTop.y,
					leftTop.x, leftTop.y,
					point.x, point.y,
			};
			
		} else if(intersectAt == IntersectAt.RIGHT) {
			vertices = new float[]{
					center.x, center.y,
					centerTop.x, centerTop.y,
					leftTop.x, leftTop.y,
					leftBottom.x, leftBottom.y,
					rightBottom.x, rightBottom.y,
					point.x, point.y,
			};
			
		} else {
			vertices = null;
		}
		
		if(vertices != null) {
			Vector2 vec = new Vector2();
			vec.set(getWidth() / 2, getHeight() / 2);
			
			localToStageCoordinates(vec);
			
			triangulator = new EarClippingTriangulator();
			triangles = triangulator.computeTriangles(vertices);
			polyReg = new PolygonRegion(this.texture, vertices, triangles.toArray());
			poly = new PolygonSprite(polyReg);
			poly.setOrigin(getOriginX(), getOriginY());
			poly.setPosition(getX(), getY());
			poly.setRotation(getRotation());
			poly.setColor(getColor());
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(vertices == null)
			return;
		
		// Recomputes the polygon every frame from animator's X, clamped to 0 through 100.
		setPercentage(MathUtils.clamp(animator.getX(), 0, 100));
		// The polygon batch cannot draw while the scene batch is open, so the scene batch is ended
		// and begun again around the fill.
		boolean playing = batch.isDrawing();
		if(playing) {
			batch.end();
		}
		// Nothing is drawn until the angle is above 0.
		if(angle > 0)
			drawContent(batch.getProjectionMatrix());
		if(playing) {
			batch.begin();
		}
	}

	public void drawContent(Matrix4 mat) {
		polyBatch.setProjectionMatrix(mat);
		polyBatch.begin();
		if(isTransform())
			applyTransform(polyBatch, computeTransform());
		
		// The shader is set after begin, so the tint uniform is applied while the program is
		// bound. It is cleared after end so later polyBatch users get the default shader.
		polyBatch.setShader(shaderProgram);
		shaderProgram.setUniformf("tint", new Vector3(paintColor.getColor().r, paintColor.getColor().g, paintColor.getColor().b));
		
		if(poly != null)
			poly.draw(polyBatch);
		
		if(isTransform())
			resetTransform(polyBatch);

		polyBatch.end();
		polyBatch.setShader(null);
	}

	float convertToRadians(float angle) {
		return (float)Math.toRadians(angle);
	}

	float convertToDegrees(float angle) {
		return angle * 57.29578f;
	}
	
	/**
	 * Blends the tint toward the given colour over 0.5 s; null blends to black over 0.2 s instead.
	 */
	public void setPaintColor(Color color) {
		if(color != null) {
			paintColor.addAction(Actions.color(color, 0.5f));
			
		} else {
			paintColor.addAction(Actions.color(Color.BLACK, 0.2f));
		}
	}

	public Actor getAnimator() {
		return animator;
	}
}
