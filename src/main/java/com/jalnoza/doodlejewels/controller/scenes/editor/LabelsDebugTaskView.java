/*
 * Shows a row of red debug labels, one per target, each reading the first three letters of the
 * target's type and its remaining count. setupDebugView builds and lays out the labels and must
 * run before either update method or draw, because targets is null until then. The update methods
 * rewrite label text in place, matching labels to targets by list index.
 */
package com.jalnoza.doodlejewels.controller.scenes.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.models.enums.JewelType;

import java.util.ArrayList;

public class LabelsDebugTaskView extends Actor {
    /**
     * Kept parallel to targets: label i always describes targets.get(i), which both update methods
     * rely on.
     */
    private ArrayList<Label> labels;
    private ArrayList<Target> targets;

    public LabelsDebugTaskView() {
        labels = new ArrayList<>();
    }

    public void setupDebugView(ArrayList<Target> targets, float startX, float y) {
        this.targets = targets;
        float x = startX;
        setPosition(x, y);
        labels.clear();
        for (int i = 0; i < targets.size(); i++) {
            Label.LabelStyle labelStyle = new Label.LabelStyle(GameManager.getFont(0), Color.RED);
            // Targets tied to board positions show that position's count; the others fall back to
            // the target's plain value.
            int itemsCount = targets.get(i).getPositionWithType() != null ? targets.get(i).getPositionWithType().getCount() : targets.get(i).getValue();
            // The type name must have at least three characters, or substring throws.
            Label label = new Label(targets.get(i).getTargetType().toString().substring(0, 3)  + ": " + itemsCount, labelStyle);
            label.setAlignment(Align.center);
            label.setPosition(x, y);
            labels.add(label);
            // Labels are placed left to right with a 20-pixel gap; e.g. startX 10 and a first
            // label 60 wide put the second label at 90.
            x += label.getWidth() + 20;
        }
    }
    public void update() {
        for (int i = 0; i < targets.size(); i++) {
            Target target = targets.get(i);
            // Negative counts are skipped, so the label keeps its last text.
            if (target.getPositionWithType() != null && target.getPositionWithType().getCount() >= 0)
                labels.get(i).setText(targets.get(i).getTargetType().toString().substring(0, 3) + ": " + target.getPositionWithType().getCount());
        }
    }

    public void update(JewelType jewelType, int value) {
        for (int i = 0; i < targets.size(); i++) {
            Target target = targets.get(i);
            if (target.getPositionWithType() != null && target.getPositionWithType().getCount() >= 0)
                labels.get(i).setText(targets.get(i).getTargetType().toString().substring(0, 3) + ": " + target.getPositionWithType().getCount());
            else {
                // Value-based targets change only when the reported jewel type matches; a negative
                // value is shown as 0.
                if (target.getTargetType() == jewelType) {
                    labels.get(i).setText(targets.get(i).getTargetType().toString().substring(0, 3) + ": " + (value >= 0 ? value : 0));
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The labels are not children of this actor, so they are drawn here directly, at the
        // absolute coordinates set in setupDebugView.
        for (Label label: labels) {
            label.draw(batch, parentAlpha);
        }
    }
}
