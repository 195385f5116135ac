/*
 * Draws a lightning animation along a row or a column from one cell. setup looks up the jewel in
 * that cell and records its row and column. It also stores the combination type and the cell
 * coordinates, then starts timing. draw renders the current frame in two opposite directions; when
 * the animation finishes, draw clears the flag and calls the completion.
 */
package com.jalnoza.doodlejewels.controller.game.animations.field;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.AnimationData;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.tools.Position;

public class LineDismissAnimation extends FieldAnimation {
    private Animation animation;
    private Combination.CombinationType combinationType;
    private Position startPosition;

    public LineDismissAnimation(Pool pool) {
        super(pool);
        // Row and column -1 mark that no jewel has been recorded; reset restores this value.
        startPosition = Position.withIndexes(-1, -1);
        animation = AnimationData.getInstance().get(AnimationData.AnimationTitle.Lighting);
    }

    public void setup(Position jewelPosition, Combination.CombinationType combinationType, GameField gameField) {
        setGameField(gameField);
        // A null position leaves the animation unstarted. When no jewel sits in the cell, the
        // coordinates are still set and the animation still starts, but startPosition keeps its
        // previous value.
        if (jewelPosition != null) {
            Jewel gameObject = gameField.elementWithIndex(jewelPosition.getRow(), jewelPosition.getColoumn());

            if (gameObject != null) {
                setGameObject(gameObject);
                if (gameObject.getPosition() != null) {
                    startPosition.set(gameObject.getRow(), gameObject.getColumn());
                }
            }

            this.combinationType = combinationType;

            Vector2 coordinates = Position.getCoordinatesFor(jewelPosition.getRow(), jewelPosition.getColoumn());
            x = coordinates.x;
            y = coordinates.y;

            start();

        }
    }

    @Override
    public void reset() {
        super.reset();
        startPosition.set(-1, -1);

    }

    @Override
    public void draw(Batch batch) {
        if (isAnimating()) {
            TextureAtlas.AtlasRegion frame = (TextureAtlas.AtlasRegion) animation.getKeyFrame(getDeltaSum());

            // Horizontal draws left and right, Vertical draws up and down. Any other type draws
            // nothing but still runs until the animation time ends.
            if (combinationType == Combination.CombinationType.Horizontal) {
                drawInDirection(batch, frame, SearchDirectionsEnum.Left);
                drawInDirection(batch, frame, SearchDirectionsEnum.Right);
            } else if (combinationType == Combination.CombinationType.Vertical) {
                drawInDirection(batch, frame, SearchDirectionsEnum.Top);
                drawInDirection(batch, frame, SearchDirectionsEnum.Bottom);
            }

            // The flag is cleared before the completion runs, so the callback sees the animation
            // as finished.
            if (animation.isAnimationFinished(getDeltaSum())) {
                setAnimating(false);
                if (getCompletion() != null) {
                    getCompletion().onComplete(this);
                }
            }
        }
    }

    public Position getStartPosition() {
        return startPosition;
    }

    public Combination.CombinationType getCombinationType() {
        return combinationType;
    }

}
