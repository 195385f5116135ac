/*
 * Converts the wheel's rotation angle into a fractional sector index and animates a pointer that
 * ticks at each sector boundary. When update gives a new rounded-up sector, it switches on
 * rotationMode. act then tilts the pointer by the fractional part each frame. Past EDGE_VALUE it
 * plays a click, stores finalSector and releases the pointer.
 */
package com.jalnoza.doodlejewels.views.popups.roulette;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.models.enums.SoundName;

public class Selector extends Group {
    public static final float EDGE_VALUE = 0.45f;
    private static final float OFFSET = 0.16f;

    private final float angleOnEachSector;
    private final int sectorsCount;
    private float currentSector;
    private int previousSector;
    private int finalSector;

    private boolean rotationMode = false;
    private boolean isFinishingStep = false;

    private Actor selector;

    public Selector(TextureAtlas.AtlasRegion selectorRegion, int sectorsCount, float startAngle) {
        this.sectorsCount = sectorsCount;
        selector = new Image(selectorRegion);

        addActor(selector);
        setSize(selector.getWidth(), selector.getHeight());
        selector.setOrigin(18, 35);

        angleOnEachSector = 360f / sectorsCount;
        // previousSector starts at 0 and ceil(sectorsCount − 0.16) is sectorsCount, so this first
        // update sets rotationMode.
        update(0);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (rotationMode) {
            // Tilt is (1 − fraction) / EDGE_VALUE, clamped to 1, times −45°. For example, 0.30
            // gives −30° and 0.60 gives the full −45°.
            float temp = 1 - (currentSector - MathUtils.floor(currentSector));
            float rotation = MathUtils.clamp(1 * temp / EDGE_VALUE, 0, 1) * (-45f);
            selector.setRotation(rotation);

            if (temp > EDGE_VALUE) {
                SoundManager.play(SoundName.ROULETTE_CLICK);
                // The modulo wraps the top value, so with 8 sectors a ceil of 8 becomes sector 0.
                finalSector = MathUtils.ceil(currentSector) % sectorsCount;

                rotationMode = false;
                selector.clearActions();

                // Outside the finishing step the pointer springs to 10° and back to 0. During it,
                // the pointer snaps straight to 0.
                if (!isFinishingStep) {
                    SequenceAction sequenceAction = Actions.sequence();
                    sequenceAction.addAction(Actions.rotateTo(10, 0.1f));
                    sequenceAction.addAction(Actions.rotateTo(0f, 0.07f));
                    selector.addAction(sequenceAction);
                } else
                    selector.setRotation(0);
            }
        }
    }

    public void onStart() {
        isFinishingStep = false;
    }

    public void update(float rotation) {
        // Angles above 360 are reduced into (0, 360]. Negative angles are left unchanged.
        while (rotation - 360f > 0) {
            rotation -= 360f;
        }

        // A larger angle gives a lower value, shifted by OFFSET. With 8 sectors and rotation 110:
        // 8 − 110/45 − 0.16 ≈ 5.40, which rounds up to sector 6.
        currentSector = sectorsCount - rotation / angleOnEachSector - OFFSET;

        int newSector = MathUtils.ceil(currentSector);

        if (newSector != previousSector) {
            previousSector = newSector;
            onSectorChanged();
        }
    }

    public void setFinishingStep(boolean finishingStep) {
        isFinishingStep = finishingStep;
    }

    public boolean isRotationMode() {
        return rotationMode;
    }

    public int getSectorsCount() {
        return sectorsCount;
    }

    private void onSectorChanged() {
        rotationMode = true;
    }

    public int getFinalSector() {
        return finalSector;
    }
}
