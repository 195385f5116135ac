/*
 * Chooses between rectangular scissor clipping and a depth-based mask when drawing the field. With
 * no masked positions configured, begin and end push and pop the Scissors area; otherwise begin
 * hands the positions to a DepthFilter, and end always closes that filter.
 */
package com.jalnoza.doodlejewels.controller.game.field;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.LinkedList;
import java.util.List;

public class ScissorsController {
    private Scissors scissors = new Scissors();
    /**
     * Filled by configure and emptied only by clear. It must not change between begin and end,
     * because end uses the same emptiness test to decide whether to pop.
     */
    private List<Position> maskedPositions = new LinkedList<Position>();

    private DepthFilter depthFilter;

    public ScissorsController(Stage stage) {
        depthFilter = new DepthFilter(stage);
    }

    public void beginScissors(Batch batch) {
        // Flushed so that draws batched earlier are not clipped.
        batch.flush();
        scissors.push(batch, GameManager.getmCamera());
    }

    public void configure(List<Position> positions) {
        maskedPositions.addAll(positions);
    }

    public void add(Position position) {
    }

    public void remove(Position position) {
    }

    public void endScissors(Batch batch) {
        scissors.pop(batch);
    }

    public void begin(Batch batch, Camera camera) {
        if (maskedPositions.isEmpty()) {
            batch.flush();
            scissors.push(batch, camera);
        } else {
            depthFilter.draw(maskedPositions);
        }
    }

    public void end(Batch batch) {
        if (maskedPositions.isEmpty()) {
            scissors.pop(batch);
        }
        endDepth();
    }

    public void endDepth() {
        depthFilter.end();
    }

    public void clear() {
        maskedPositions.clear();
    }

    public Scissors getScissors() {
        return scissors;
    }
}
