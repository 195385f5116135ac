/*
 * Owns, animates and draws every active FixedLengthSwipe. perform takes a swipe from a pool,
 * starts it on the given curve points and lists it. act forwards each frame to the listed swipes,
 * and draw pauses the sprite batch to render each swipe's resolved path as a textured triangle
 * strip. A finished swipe calls onComplete, which unlists it and returns it to the pool. clear
 * releases everything and nulls the fields, so the controller cannot be used afterwards.
 */
package com.jalnoza.swipe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.swipe.mesh.SwipeTriStrip;

import java.util.ArrayList;

public class SwipesController extends Actor {

	private Texture texture;
	private SwipeTriStrip tris;
	private Camera cam;
    private Pool<FixedLengthSwipe> pool;
	private ArrayList<FixedLengthSwipe> drawablePathes;


    public SwipesController(Camera camera, Texture mesh, final int maxInputPoints) {
        this.texture = mesh;
		drawablePathes = new ArrayList<FixedLengthSwipe>();
		cam = camera;
		tris = new SwipeTriStrip();
		tris.thickness = 70;
        tris.color = new Color(1, 0.79607844f, 0, 1);

        // Pooled swipes are created already wired to this controller, so their completion reaches
        // onComplete.
        pool = new Pool<FixedLengthSwipe>() {
            @Override
            protected FixedLengthSwipe newObject() {
                FixedLengthSwipe path = new FixedLengthSwipe(maxInputPoints);
                path.setSwipeController(SwipesController.this);
                return path;
            }
        };
    }

	@Override
	public void act(float delta) {
		super.act(delta);
        // Iterating backwards means a swipe that removes itself from the list while acting does
        // not shift the indices still to be visited.
        for (int i = drawablePathes.size() - 1; i >= 0; i--) {
            drawablePathes.get(i).act(delta);
        }
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

        // The sprite batch is ended before immediate-mode rendering and begun again afterwards, so
        // the two do not interleave their GL state and pending vertices.
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        texture.bind();
        // Each swipe regenerates the shared strip from its own path and draws it inside this
        // single begin and end pair.
        tris.begin(cam);
        for (int i = drawablePathes.size() - 1; i >= 0; i--) {
                tris.update(drawablePathes.get(i).path());
                tris.draw(cam);
        }
		tris.end();
        batch.begin();

        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    public void onComplete(Object swipe) {
        if (swipe instanceof FixedLengthSwipe) {
            drawablePathes.remove(swipe);
            pool.free((FixedLengthSwipe) swipe);
        }

    }

    /**
     * start only queues actions, so setting the listener afterwards still precedes any completion
     * callback.
     */
    public void perform(Vector2[] mapPoints, PowerUp.ICompletion listener) {
        FixedLengthSwipe path = pool.obtain();
        path.start(mapPoints);
        path.setListener(listener);
        drawablePathes.add(path);
    }

    @Override
    public void clear() {
        super.clear();

        // Swipes are handed back to the pool before it is cleared, then the strip's renderer is
        // disposed; act, draw and perform need the fields nulled below.
        for (int i = 0; i < drawablePathes.size(); i++) {
            pool.free(drawablePathes.get(i));
        }
        drawablePathes.clear();
        pool.clear();

        tris.dispose();

        pool = null;
        drawablePathes = null;
        texture = null;
        tris = null;
    }
}
