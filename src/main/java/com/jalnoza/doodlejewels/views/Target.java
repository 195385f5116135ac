/*
 * Shows one level goal as a jewel with a remaining-count label beneath it and a check-mark image
 * that pops in once the goal is met. updateValue derives the remaining count from the game state
 * and calls markDone at zero; resetDone reverses that. setPosition lays the three parts out
 * relative to the actor position. act and draw forward to the child parts, so their animations run
 * only through this actor.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.logic.GameState;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;
import com.jalnoza.doodlejewels.tools.GameHelper;

/**
 * класс Target для работы с целями
 */

public class Target extends Actor {
    public SpecialGameData getData() {
        return data;
    }

    public Jewel getElement() {
        return element;
    }

    public Vector2 getOffset() {
        return offset;
    }


    /**
     * Shared by every Target; makeRed applies it to the count label.
     */
    private static Color redColor = new Color(149f/ 255f, 29f/ 255f, 0f/ 255f, 1f);

    private final Label count;
    private final Jewel element;
    private final SpecialGameData data;
    private boolean isDone = false;
    private final Image doneImage;

    private boolean showSlash = false;
    /**
     * Shifts only the count label in setPosition; the jewel and the check mark ignore it.
     */
    private Vector2 offset = new Vector2(0, 0);

    private final LevelObject level;

    /**
     * Target constructor
     * @param count
     * @param element
     * @param data
     * @param level
     * @param showSlash
     */

    public Target(Label count,Jewel element,SpecialGameData data, LevelObject level, boolean showSlash) {
        super();

        this.showSlash = showSlash;

        this.count = count;
        this.element = element;
        this.data = data;
        this.level = level;

        // The check mark starts at scale 0 and stays hidden until markDone grows it; its centred
        // origin makes it grow from the middle.
        this.doneImage = new Image((TextureRegion) Resources.getAtlas().get("Galka"));
        doneImage.setOrigin(doneImage.getWidth()/2, doneImage.getHeight()/2);
        doneImage.setScale(0);
    }

    public void updateValue(GameState gameState){
        // Score goals use the task score minus the current score, other goals the stored count;
        // the clamp stops overshoot going negative, so task 5000 with score 5600 gives 0.
        int countValue = MathUtils.clamp(element.getRealType() != JewelType.Score ? data.getCount() : level.getTask().getScore() - gameState.getScore(), 0, Integer.MAX_VALUE);

        // The slash form shows progress: a starting count of 10 with 4 remaining gives 6/10.
        if (showSlash)
            count.setText((data.getStartingCount() - countValue) + "/" + data.getStartingCount());
        else
            count.setText("" + countValue);

        // isDone keeps the pop animation from restarting on every update after completion.
        if (countValue == 0 && !isDone)
            markDone();
    }

    public void resetDone() {
        isDone = false;
        count.setVisible(true);
        doneImage.setScale(0);
        count.setColor(Color.WHITE);
    }

    public void markDone() {
        count.setVisible(false);

        isDone = true;

        // Grows to 1.2 over 0.3 s, then settles to 1 over 0.1 s; the parallel wraps just one
        // action.
        SequenceAction sequenceAction = Actions.sequence(Actions.parallel(Actions.scaleTo(1.2f, 1.2f, 0.3f)), Actions.scaleTo(1f, 1f, 0.1f));

        doneImage.addAction(sequenceAction);
    }

    public void makeRed() {
        // A completed goal keeps its colour.
        if (isDone) return;

        count.setColor(redColor);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        doneImage.act(delta);
        element.act(delta);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);

        // The count is centred under the jewel: element width 80 and label width 40 put it 20
        // right of x, and then the offset is added. The jewel sits above, raised by the label
        // height.
        count.setPosition(x + (element.getWidth() - count.getWidth()) / 2 + offset.x, y + offset.y);
        element.setPosition(x, y + count.getHeight());

        // The check mark is centred on the jewel's width and on the label's height band, so it
        // covers the hidden count.
        doneImage.setPosition(x + (element.getWidth() - doneImage.getWidth()) / 2, y + (count.getHeight() - doneImage.getHeight()) / 2);
    }

    @Override
    public void scaleBy(float scaleX, float scaleY) {
        super.scaleBy(scaleX,scaleY);

        element.scaleBy(scaleX,scaleY);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (count.isVisible())
            count.draw(batch,parentAlpha);

        element.draw(batch,parentAlpha);
        doneImage.draw(batch,parentAlpha);
    }

    public float calculateWidth() {
        float width = GameHelper.getWidth(count);
        // Once the goal is done the label is hidden, so only the jewel width counts.
        return isDone ? element.getWidth() : Math.max(width, element.getWidth());
    }
}
