/*
 * Builds a horizontal row of level goals, one Target per special-jewel task plus an optional score
 * goal, each pairing an icon jewel with a count label. The constructor lays the row out left to
 * right, uses the total advance as the group width, scales the group to 0.6 and centres it on an
 * anchor point. markRedTargets later re-lays the row by each target's own width and re-centres it.
 * reset, updateValues and getTargetWithType reach targets through the shared list, whose order is
 * the on-screen order.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.logic.GameState;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.editor.EditorController;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;
import com.jalnoza.doodlejewels.models.objects.AnimatedActor;
import com.jalnoza.doodlejewels.tools.GameHelper;

import java.util.ArrayList;

public class TargetsPanel extends Group {
    /**
     * When true, labels read "count/count" instead of a bare count.
     */
    private boolean useSlashes = false;
    /**
     * Kept in insertion order, which is also the left-to-right layout order.
     */
    private final ArrayList<Target> targets = new ArrayList<Target>();

    /**
     * Stored by reference, so changing the passed vector moves the panel at the next updateOrigin
     * call.
     */
    private final Vector2 centerPoint;

    /**
     * Width must be set before updateOrigin, which centres using the scaled width.
     */
    public TargetsPanel(LevelObject levelObject, Vector2 centerPoint, Label.LabelStyle style, boolean useSlashes) {
        this.centerPoint = centerPoint;
        this.useSlashes = useSlashes;
        float width = updateContent(levelObject, style);
        setWidth(width);
        setScale(.6f);
        updateOrigin();
    }

    /**
     * Uses a fixed anchor, the first game font in white, and no slashes.
     */
    public TargetsPanel(LevelObject levelObject) {
        this(levelObject, new Vector2(430, 926), new Label.LabelStyle(GameManager.getFont(0), Color.WHITE), false);
    }

    /**
     * Starts from an Empty jewel and turns it into an icon for the task type. Behavioral types get
     * their behaviour applied, and four of them are forced to 70x70. Painted variants keep the
     * Empty type and only receive the colour-task texture, while other plain types become that
     * jewel type.
     */
    public static Jewel getJewel(SpecialGameData specialGameData) {
        Jewel jewel = JewelsFactory.getSharedInstance().jewelWithType(JewelType.Empty, null);
        JewelType jewelType = specialGameData.getType();
        if (EditorController.isBehavioral(jewelType)) {
            jewel.updateBehaviourForType(jewelType);

            if (jewelType == JewelType.Encrusted || jewelType == JewelType.Chain || jewelType == JewelType.ChainHard || jewelType == JewelType.ColorBox) {
                jewel.setSize(70, 70);
            }
        } else if (jewelType != JewelType.Painted && jewelType != JewelType.PaintedDouble && jewelType != JewelType.PaintedTriple) {
            jewel.setType(jewelType);
        }
        if (jewelType == JewelType.Treasure) {
            jewel.setTexture(Resources.getAtlas().get("totem_snake_icon"));
        } else if (jewelType == JewelType.Painted || jewelType == JewelType.PaintedDouble || jewelType == JewelType.PaintedTriple) {
            jewel.setTexture(Resources.getAtlas().get("color_task"));
        }

        // Zero-origin drawing lets the icon sit at the Target's local coordinates.
        jewel.getBehaviour().setDrawMode(AnimatedActor.DrawMode.DrawWithZeroOrigin);
        return jewel;
    }

    /**
     * Starts at a left margin of 20, and each addTarget call advances by icon width plus 20. Two
     * 70-wide icons give 20, then 110, then 200, which becomes the width including a trailing gap.
     */
    private float updateContent(LevelObject levelObject, Label.LabelStyle style) {
        float offset = 20;

        for (int i = 0; i < levelObject.getTask().getSpecialColorWithCount().size(); i++) {
            offset = addTarget(levelObject.getTask().getSpecialColorWithCount().get(i), offset, levelObject, style);
        }

        // The score goal is appended last, and only when the task has a positive score.
        if (levelObject.getTask().getScore() > 0) {
            offset = addTarget(new SpecialGameData(JewelType.Score, levelObject.getTask().getScore()), offset, levelObject, style);
        }

        return offset;
    }

    /**
     * Centres horizontally on the anchor using the scaled width. With a width of 200 at scale 0.6,
     * x = 430 - 60 = 370.
     */
    public void updateOrigin() {
        setPosition(centerPoint.x - getWidth() * getScaleX() / 2, centerPoint.y);
    }

    /**
     * Places one target at the given x and returns the next x. The advance uses the unscaled jewel
     * width, so the scales chosen below do not widen the slot.
     */
    public float addTarget(SpecialGameData specialGameData, float offset, LevelObject levelObject, Label.LabelStyle style) {

        Jewel jewel = TargetsPanel.getJewel(specialGameData);

        if (specialGameData.getType() == JewelType.EggSpecial || specialGameData.getType() == JewelType.Cannonball) {
            jewel.setScale(1.2f);
        } else if (specialGameData.getType() == JewelType.Encrusted) {
            jewel.setScale(1.45f);
        } else if (specialGameData.getType() == JewelType.Score) {
            jewel.setScale(.9f);
        } else if (specialGameData.getType() == JewelType.Destroyer) {
            jewel.setTexture(Resources.getAtlas().get("totem_spider_task"));
            jewel.getBehaviour().setOnlyTextureDrawMode(true);
        }

        // Both the initial and the slashed text show the starting count twice, so the display
        // begins as a full "n/n".
        Label label = new Label(specialGameData.getStartingCount() + "", style);
        label.setAlignment(1);

        if (useSlashes) {
            label.setText(specialGameData.getStartingCount() + "/" + specialGameData.getStartingCount());
        } else {
            label.setText(specialGameData.getStartingCount() + "");
        }
        GameHelper.getWidth(label);

        final Target target = new Target(label, jewel, specialGameData, levelObject, useSlashes);
        if (specialGameData.getType() == JewelType.Painted || specialGameData.getType() == JewelType.PaintedDouble || specialGameData.getType() == JewelType.PaintedTriple) {
            // Painted targets get their Target offset nudged 3 units right.
            target.getOffset().add(3, 0);
        }

        target.setPosition(offset, 0);
        targets.add(target);
        addActor(target);
        return offset + (jewel.getWidth() + 20);
    }

    /**
     * Re-lays targets centre to centre using each Target's calculated width with 20-unit gaps and
     * no left margin. For widths 80 and 60, the centres land at 40 and 130, h ends at 180, and the
     * width becomes 160 after dropping the trailing gap.
     */
    public void markRedTargets() {
        float h = 0;
        for (int i = 0; i < targets.size(); i++) {
            Target target = targets.get(i);
            h += target.calculateWidth() / 2;
            target.setPosition(h - target.getElement().getWidth() / 2, 0);
            h += target.calculateWidth() / 2 + 20;

            target.makeRed();
        }
        setWidth(h - 20);
        updateOrigin();
    }

    public void reset() {
        for (final Target target : targets) {
            target.resetDone();
        }
    }

    /**
     * Each target reads its own progress from the game state.
     */
    public void updateValues(GameState game) {
        for (final Target target : targets) {
            target.updateValue(game);
        }
    }

    /**
     * Returns the first target whose data has the given type, or null if none match.
     */
    public Target getTargetWithType(JewelType type) {
        int size = targets.size();
        for (int i = 0; i < size; i++)
            if (targets.get(i).getData().getType() == type)
                return targets.get(i);

        return null;
    }
}
