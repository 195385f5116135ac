/*
 * Turns a jewel into a stone that must be hit several times, three by default, before it breaks,
 * and shows the remaining count over a stone texture. Jewels that strike it are gathered through
 * hitBy. With no kept behaviour, one doDismiss removes one hit per distinct hitter, at least one.
 * didDismiss then keeps the stone with a new count, puts back the jewel's earlier behaviour, or
 * reports the jewel dismissed to the field. setWired swaps in a web texture and hides the count.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;

import java.util.ArrayList;

public class BMegaStone extends BaseBehaviour {

    private int hitCountsBeforeDismiss = 3;
    private Label countLabel;
    private TextureAtlas.AtlasRegion texture;
    private boolean wired = false;
    private BaseBehaviour obtainedBehaviour;
    /**
     * Distinct jewels that hit the stone since the last didDismiss; the stone's own jewel is not
     * added.
     */
    private final ArrayList<Jewel> hittingJewels = new ArrayList<Jewel>();
    public BMegaStone(Jewel gameObject) {
        super(gameObject);
        Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);
        countLabel = new Label("", style);
        countLabel.setAlignment(Align.center);
        countLabel.setText("" + hitCountsBeforeDismiss);
        countLabel.setFontScale(.5f);
        this.setShiftable(false);
        texture = Resources.getAtlas().get("Vistup_powerfull");
        // Unless the jewel is Empty, the behaviour it returns at this point is kept so didDismiss
        // can restore it when the count runs out.
        if(gameObject.getType() != JewelType.Empty)
            obtainedBehaviour = this.gameObject.getBehaviour();
    }

    @Override
    public void doDismiss() {
        // Example: with three hits left and two distinct hitters recorded, a stone with no kept
        // behaviour drops to one; with no hitters recorded it drops by one. A stone with a kept
        // behaviour loses exactly one per call, and the count can fall below zero.
        if(obtainedBehaviour == null) hitCountsBeforeDismiss = hitCountsBeforeDismiss - (hittingJewels.isEmpty() ? 1 : hittingJewels.size());
        else
            hitCountsBeforeDismiss--;
        gameObject.setState(JewelState.DISMISSING);
        super.doDismiss();
        SoundManager.play(SoundName.STONE_DESTROY);
        if (hitCountsBeforeDismiss > 0)
            gameObject.setScale(1);
    }

    public void drawGameObject(Batch batch){
        countLabel.setPosition(gameObject.getX() + gameObject.getWidth()/2f - 1,
                gameObject.getY() + gameObject.getHeight()/2f -2);

        // At zero or below nothing is drawn, not even the base jewel. The overlay is centred in a
        // 70-unit cell, then nudged 1 left and 2 down.
        if (hitCountsBeforeDismiss > 0) {
            super.drawGameObject(batch);
            batch.draw(texture, gameObject.getX() + (70 - texture.getRegionWidth()) / 2 - 1,
                    gameObject.getY() + (70 - texture.getRegionHeight()) / 2 -2);
            if (!wired) {
                countLabel.draw(batch, gameObject.getColor().a);
            }
        }
    }

    public void setWired() {
        texture = Resources.getAtlas().get("totem_spider_web");
        wired = true;
    }

    public void didDismiss() {
        resetJewel();
        // A broken stone with an Empty kept behaviour is treated like one with none and is
        // reported dismissed. Hitters are cleared at the end in every case, so the next dismissal
        // counts afresh.
        if (hitCountsBeforeDismiss <= 0) {
            if(obtainedBehaviour == null || obtainedBehaviour.getRealType() == JewelType.Empty) {
                this.setShiftable(true);
                getGameField().didDismiss(this.gameObject);
                wired = false;
            }
            else{
                gameObject.setBehaviour(obtainedBehaviour);
                gameObject.setState(JewelState.NORMAL);
            }
        } else {
            gameObject.setState(JewelState.NORMAL);
            countLabel.setText("" + hitCountsBeforeDismiss);
        }
        gameObject.getGameField().updateGameField();
        hittingJewels.clear();
    }

    public int getHitCountsBeforeDismiss() {
        return hitCountsBeforeDismiss;
    }

    public void setHitCountsBeforeDismiss(int hitCountsBeforeDismiss) {
        this.hitCountsBeforeDismiss = hitCountsBeforeDismiss;
        countLabel.setText("" + hitCountsBeforeDismiss);
    }

    /**
     * Null jewels, repeats and the stone's own jewel are ignored, so each jewel counts once per
     * dismissal.
     */
    public void hitBy(Jewel jewel){
        if(jewel != null && !hittingJewels.contains(jewel)) {
            if(jewel!=getGameObject())
                hittingJewels.add(jewel);
        }
    }

    /**
     * Same filtering as the single-jewel overload, applied to each list entry.
     */
    public void hitBy(ArrayList<Jewel> list){
        for(Jewel jewel:list){
            if(jewel != null && !hittingJewels.contains(jewel)) {
                if(jewel!=getGameObject())
                    hittingJewels.add(jewel);
            }
        }
    }

	@Override
	public JewelType getRealType() {
		return JewelType.MegaStone;
	}

}
