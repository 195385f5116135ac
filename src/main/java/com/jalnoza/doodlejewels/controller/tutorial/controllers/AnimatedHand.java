/*
 * Provides a scene2d actor that shows a pointing hand in one of two modes. In the first, the hand
 * glides in a loop through a list of board positions. In the second, it plays a looping tap
 * animation at a fixed point. `showPath` builds a forever-repeating sequence of moves, calls the
 * completion callback on reaching the last point, then fades and slides back to the start. `act`
 * advances the tap animation clock only while the tap animation is shown. `draw` multiplies the
 * batch alpha by the actor's alpha so fade actions are visible.
 */
package com.jalnoza.doodlejewels.controller.tutorial.controllers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class AnimatedHand extends Actor implements Disposable {

    /**
     * Gives the seconds spent moving to each path point; every point in `showPath` gets one move
     * of this length.
     */
    private static final float DURATION_BETWEEN_2_POINTS = 0.4f;
    /**
     * Extra shift added to every target point after the fixed +35 x / −35 y adjustment. It is
     * applied identically in `showPath`, `getComplection` and `setFirstPosition`.
     */
    private final Vector2 HAND_CENTER_OFFSET = new Vector2(5, -12);

    private GameField gameField;
    private PowerUp.ICompletion completion;
    private ArrayList<Position> path;
    private Position firstPosition;
    private Color batchColor;
    private TextureAtlas.AtlasRegion handTexture;
    private Animation clickAniamtion;
    private float stateTime;
    private boolean drawClickAniamtion;
    private boolean drawAnimationReversed = false;

    public AnimatedHand() {
        // Uses the first frame of the "hand" animation as the still image drawn outside tap mode.
        handTexture = Resources.getAnimations().get("hand")[0];
        // Builds the tap animation at 0.3 s per frame; `draw` always samples it as looping.
        clickAniamtion = new Animation(0.3f, (TextureRegion[]) Resources.getAnimations().get("hand"));
    }

    /**
     * An empty path leaves the hand untouched. The hand jumps to the first point, so the first
     * move targets where it already is and acts as a 0.4 s pause. For a two-point path, one cycle
     * takes 0.8 s of moves plus the 0.9 s return sequence, which is 1.7 s in total.
     */
    public void showPath(ArrayList<Position> path) {
        if(path.isEmpty()) return;
        this.path = path;
        this.firstPosition = path.get(0);
        setFirstPosition();
        SequenceAction sequenceWithActions = sequence();

        for (int i = 0; i < path.size(); i++) {
            Position position = path.get(i);
            final int index = i;
            sequenceWithActions.addAction(sequence(moveTo(position.getCoordinatesFromPosition().getX() + 35f + HAND_CENTER_OFFSET.x, position.getCoordinatesFromPosition().getY() - 35f + HAND_CENTER_OFFSET.y, DURATION_BETWEEN_2_POINTS, Interpolation.linear), new RunnableAction() {
                @Override
                public void run() {
                    // `this` here is the RunnableAction itself, so the callback receives that
                    // action. Because the sequence repeats forever, the callback fires on every
                    // cycle.
                    if(index == path.size() - 1 && completion != null) {
                        completion.onComplete(this);
                    }
                }
            }));
        }

        sequenceWithActions.addAction(getComplection(path));

        // The loop only ends when the actor's actions are cleared, for example by
        // `stopClickAnimation`, `dispose` or `Tutorial.stopHand`.
        addAction(forever(sequenceWithActions));
    }

    /**
     * `stateTime` is not reset here, so the tap animation resumes from wherever its clock last
     * stopped.
     */
    public void showTapAniamtionOnPoint(float x, float y) {
        drawClickAniamtion = true;
        drawAnimationReversed = false;
        setPosition(x, y);
    }

    /**
     * `clearActions` also cancels any running path loop and pending fades, not just the tap state.
     */
    public void stopClickAnimation() {
        clearActions();
        drawClickAniamtion = false;
    }

    public void setDrawClickAniamtion(boolean drawClickAniamtion) {
        this.drawClickAniamtion = drawClickAniamtion;
    }

    /**
     * The sequence waits 0.4 s and calls `dropSelection`. It then fades to zero while moving back
     * to `firstPosition` over 0.3 s, with the fade finishing after 0.2 s, and finally fades back
     * in over 0.2 s. It relies on `firstPosition` having been set by `showPath`.
     */
    private Action getComplection(ArrayList<Position> path) {
        return sequence(delay(0.4f), new RunnableAction() {
            @Override
            public void run() {
                dropSelection();
            }
        },
                parallel(alpha(0, 0.2f), moveTo(firstPosition.getCoordinatesFromPosition().getX() + 35f + HAND_CENTER_OFFSET.x, firstPosition.getCoordinatesFromPosition().getY() - 35f + HAND_CENTER_OFFSET.y, 0.3f)),
                alpha(1, 0.2f));
    }

    public void dropSelection() {

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Advancing the clock only in tap mode means the frame shown freezes while the hand is
        // moving along a path.
        if(drawClickAniamtion) {
            stateTime +=delta;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batchColor = batch.getColor();
        // `parentAlpha` is ignored; the alpha is the batch alpha times the actor's alpha. For
        // example, 1.0 × 0.5 draws at half opacity, and 0 hides the hand during fades.
        batch.setColor(batchColor.r, batchColor.g, batchColor.b, batch.getColor().a * getColor().a);
        if (drawClickAniamtion) {
         // A negative width mirrors the frame horizontally. Shifting x left by the frame width
         // keeps the mirrored image covering the same area to the left of the actor's x.
         if(drawAnimationReversed) {
             batch.draw((TextureAtlas.AtlasRegion) clickAniamtion.getKeyFrame(stateTime, true), getX()  - ((TextureAtlas.AtlasRegion) clickAniamtion.getKeyFrame(stateTime, true)).getRegionWidth() , getY(), ((TextureAtlas.AtlasRegion) clickAniamtion.getKeyFrame(stateTime, true)).getRegionWidth() / 2f, ((TextureAtlas.AtlasRegion) clickAniamtion.getKeyFrame(stateTime, true)).getRegionHeight() / 2f, -((TextureAtlas.AtlasRegion) clickAniamtion.getKeyFrame(stateTime, true)).getRegionWidth(), ((TextureAtlas.AtlasRegion) clickAniamtion.getKeyFrame(stateTime, true)).getRegionHeight(), getScaleX(), getScaleY(), getRotation());
         } else {
             batch.draw((TextureAtlas.AtlasRegion) clickAniamtion.getKeyFrame(stateTime, true), getX(), getY());
         }
        } else {
            batch.draw(handTexture, getX(), getY());
        }
        batch.setColor(batchColor);
    }

    @Override
    public void dispose() {
        // Only the region reference is dropped here; the atlas that owns it is not disposed.
        clearActions();
        handTexture = null;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }

    public void appear() {
        addAction(alpha(1, 0.2f));
    }

    /**
     * Places the hand instantly on the first path point, using the same offset formula as the
     * moves.
     */
    private void setFirstPosition() {
        this.setPosition(firstPosition.getCoordinatesFromPosition().getX() + 35f + HAND_CENTER_OFFSET.x, firstPosition.getCoordinatesFromPosition().getY()  - 35f + HAND_CENTER_OFFSET.y);
    }

    /**
     * Stores the list only; unlike `showPath`, it starts no motion.
     */
    public void setPath(ArrayList<Position> path) {
        this.path = path;
    }

    public ArrayList<Position> getPath() {
        return path;
    }

    public void setGameField(GameField gameField) {
        this.gameField = gameField;
    }

    public PowerUp.ICompletion getCompletion() {
        return completion;
    }

    public void setCompletion(PowerUp.ICompletion completion) {
        this.completion = completion;
    }
}
