/*
 * Builds a depth-buffer mask over the 9x8 jewel grid so that later drawing can be limited by cell.
 * draw writes invisible boxes into the depth buffer for each cell not in markedJewels. It then
 * restores colour writes and leaves depth testing on with GL_EQUAL. end must be called after the
 * masked drawing to turn depth testing and writing off.
 */
package com.jalnoza.doodlejewels.controller.game.field;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.List;

public class DepthFilter extends Actor {
    private ShapeRenderer shapes = new ShapeRenderer();

    public DepthFilter(Stage stage) {
        setStage(stage);
    }

    public void draw(List<Position> markedJewels) {
        prepareGlMasks();
        prepareShapeRenderer();
        drawPrimitives(markedJewels);
        applyMask();
    }

    private void applyMask() {
        Gdx.gl.glColorMask(true, true, true, true);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
    }

    private void drawPrimitives(List<Position> markedJewels) {
        for (int row = 0; row < 9; row++) {
            for (int coloumn = 0; coloumn < 8; coloumn++) {
                boolean isFound = true;
                for (int i = 0; i < markedJewels.size(); i++) {
                    if (markedJewels.get(i).getRow() == row && markedJewels.get(i).getColoumn() == coloumn) {
                        isFound = false;
                        break;
                    }
                }
                if (isFound) {
                    // Columns step 70 units and rows 71 (70 plus the row+1 term), with boxes 71
                    // square; row 0, column 0 sits at (104, 786) and row 1 at y 715.
                    shapes.box(coloumn * 70 + 104.0F, 787.0F - row * 70 - (row + 1), 0, 71, 71, 0);
                }
            }
        }
        shapes.end();
    }

    private void prepareGlMasks() {
        Gdx.gl.glDepthFunc(GL20.GL_LESS);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(true);
        // Colour writes are off, so the boxes change only depth, not the visible image.
        Gdx.gl.glColorMask(false, false, false, false);
    }

    private void prepareShapeRenderer() {
        shapes.setProjectionMatrix(getStage().getViewport().getCamera().combined);
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.setColor(0, 0, 0, 0);
    }

    public void end() {
        Gdx.gl.glDepthMask(false);
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
    }
}
