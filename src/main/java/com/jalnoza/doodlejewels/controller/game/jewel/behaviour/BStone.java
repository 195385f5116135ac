/*
 * Gives a stone jewel hit points, held in type from 1 to 4. Each hit removes one point and
 * switches to the texture for the remaining strength. getRealType follows the same count. Until
 * the count reaches zero, didDismiss resets the jewel and refreshes the field instead of removing
 * the stone.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;

/**
 * Модель поведения для камней
 */
public class BStone  extends BaseBehaviour {

    /**
     * Remaining hits: 1 maps to Stone, 2 to Stone1, 3 to Stone2 and 4 to Stone3, and any other
     * value falls back to Stone.
     */
    private int type;

    public BStone(Jewel jewel, int type){
        super(jewel);
        this.type = type;
    }

    private TextureAtlas.AtlasRegion stoneTextureOfType(int type){
        switch (type){
            case 1:
                return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Stone);
            case 2:
                return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Stone1);
            case 3:
                return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Stone2);
            case 4:
                return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Stone3);
            default:
                return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Stone);
        }
    }

    @Override
    public void doDismiss()
    {
        // Hits that arrive while a dismissal is already running are ignored, so each dismissal
        // costs exactly one point. Example: a type-3 stone drops to 2, shows the Stone1 texture
        // and reports Stone1.
        if (!isDismissing()){
            SoundManager.play(SoundName.STONE_DESTROY);
            type--;
            super.doDismiss();
            if (type > 0) {
                // New texture and a scale of 1 are applied after the base dismiss has been
                // started.
                gameObject.setTexture(stoneTextureOfType(type));
                gameObject.setScale(1.0f);
            }
        }
    }
    
    @Override
    public void didDismiss()
    {
        // With points left, the jewel is reset and set to NORMAL instead of removed. At zero, the
        // base removal runs.
        if (type > 0) {
            resetJewel();
            gameObject.setState(JewelState.NORMAL);
            getGameField().updateGameField();
        }

        else
            super.didDismiss();
    }

    public int getType()
    {
        return type;
    }

    @Override
    public JewelType getRealType() {
        if (type == 2) {
            return JewelType.Stone1;
        }else if(type == 3){
            return JewelType.Stone2;
        }else if(type == 4){
            return JewelType.Stone3;
        }else{
            return JewelType.Stone;
        }
    }
}
