/*
 * Draws and advances a layered bump obstacle that loses one layer per dismissal instead of
 * vanishing at once. currentVistup holds the stage; it is set through setType and steps Vistup4 →
 * Vistup_small → Vistup_medium → Vistup_big. On each of those steps didDismiss reports the layer
 * to the game field and puts the jewel back in play. Only a dismissal in the Vistup_big stage, or
 * in any unlisted stage, runs the full cleanup and tells the field the jewel is gone. The draw
 * helpers stack one fewer atlas region per stage and hide the top one while a dismissal is
 * animating.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;

public class BBump extends BaseBehaviour {

    private JewelType currentVistup;

    private TextureAtlas.AtlasRegion vistupmMedium = Resources.getAtlas().get("Vistup_medium");
    private TextureAtlas.AtlasRegion vistupSmall = Resources.getAtlas().get("Vistup_small");
    private TextureAtlas.AtlasRegion vistupBig = Resources.getAtlas().get("Vistup_big");
    private TextureAtlas.AtlasRegion tBump4 = Resources.getAtlas().get(JewelType.Vistup4.toString());

    public BBump(Jewel gameObject) {
        super(gameObject);
        // A bump cannot be swapped or shifted by the player; it only changes through dismissals.
        setShiftable(false);
    }

    @Override
    public void doDismiss() {
        super.doDismiss();
        SoundManager.play(SoundName.STONE_DESTROY);
    }

    @Override
    public void didDismiss() {

        // report runs before the stage changes, so getRealType reports the layer just removed; for
        // example Vistup4 reports Vistup4 and then becomes Vistup_small.
        if ( currentVistup == JewelType.Vistup4 ) {
            report();
            currentVistup = JewelType.Vistup_small;
        }
        else if ( currentVistup == JewelType.Vistup_small ) {
            report();
            currentVistup = JewelType.Vistup_medium;
        }
        else if ( currentVistup == JewelType.Vistup_medium ) {
            report();
            currentVistup = JewelType.Vistup_big;
        } else {
            // Final layer: undoes the dismissal visuals and locks, then hands the jewel to the
            // field's didDismiss as a finished removal.
            gameObject.setState(JewelState.NORMAL);
            setDismissing(false);
            setDeltaSum(0);
            gameObject.setScale(1);
            gameObject.setZIndex(0);
            gameObject.setLockedForDissmissing(false);
            gameObject.setMovesEnabled(true);
            gameObject.setVisible(true);
            getGameField().didDismiss(gameObject);
            getGameField().updateGameField();
        }
    }

    /**
     * Returns the jewel to normal and unlocked without the full cleanup, so the bump keeps its
     * cell for the next hit.
     */
    public void report() {
        gameObject.setState(JewelState.NORMAL);
        getGameField().directlyReportType(gameObject.getRealType());
        resetBump();
        getGameField().updateGameField();
    }

    private void resetBump() {
        setDismissing(false);

        gameObject.setLockedForDissmissing(false);
        gameObject.setMovesEnabled(true);
        gameObject.setVisible(true);

        getGameField().updateGameField();
    }

    @Override
    public void drawGameObject(Batch batch) {

        // currentVistup must have been set through setType or setCurrentVistup before drawing,
        // since a null switch throws NullPointerException; types not listed draw nothing.
        switch ( currentVistup ) {
            case Vistup_big:
                drawBaseBump(batch);
                break;

            case Vistup_medium:
                drawMiddleBump(batch);
                break;

            case Vistup_small:
                drawHighBump(batch);
                break;

            case Vistup4:
                drawBum4(batch);
                break;
        }
    }

    private void drawBum4(Batch batch) {

        // Layers are drawn from the bottom up; the topmost one is the layer being removed, so it
        // is skipped while dismissing.
        drawTextureWithOffsets(vistupSmall, batch);
        drawTextureWithOffsets(vistupmMedium, batch);
        drawTextureWithOffsets(vistupBig, batch);

        if ( !isDismissing() ) {
            drawTextureWithOffsets(tBump4, batch);
        }
    }

    private void drawHighBump(Batch batch) {
        drawTextureWithOffsets(vistupSmall, batch);
        drawTextureWithOffsets(vistupmMedium, batch);
        if ( !isDismissing() ) {
            drawTextureWithOffsets(vistupBig, batch);
        }
    }

    private void drawTextureWithOffsets(TextureAtlas.AtlasRegion region, Batch batch) {
        float ofsX = region.offsetX;
        float ofsY = region.offsetY;

        float orW = region.originalWidth;
        float orH = region.originalHeight;
        // Trimmed regions are drawn at their atlas offsets; the origin is the centre of the
        // untrimmed size relative to the trimmed corner, so scaling or rotation would pivot on the
        // full sprite's centre, although scale 1 and rotation 0 are used here.
        batch.draw(region, getGameObject().getX() + ofsX, getGameObject().getY() + ofsY, orW / 2f - ofsX, orH / 2f - ofsY, region.getRegionWidth(), region.getRegionHeight(), 1, 1, 0);
    }

    private void drawBaseBump(Batch batch) {
        if ( !isDismissing() ) {
            drawTextureWithOffsets(vistupSmall, batch);
        }
    }

    private void drawMiddleBump(Batch batch) {
        drawTextureWithOffsets(vistupSmall, batch);
        if ( !isDismissing() ) {
            drawTextureWithOffsets(vistupmMedium, batch);
        }
    }

    @Override
    public void setType(JewelType type) {
        super.setType(type);
        // Each setType restarts the layer stage from the given type.
        currentVistup = type;
    }

    public JewelType getCurrentVistup() {
        return currentVistup;
    }

    /**
     * Unlike setType, this changes the stage without updating the base type.
     */
    public void setCurrentVistup(JewelType currentVistup) {
        this.currentVistup = currentVistup;
    }

    @Override
    public JewelType getRealType() {
        // The game field sees the current stage, not a fixed bump type, when it asks for the type.
        return currentVistup;
    }
}
