package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;

import java.util.ArrayList;

/**
 * Модель поведения для базовых элементов/специальных бонусов.
 * Отличие от BaseBehaviour - в доп. проверке на наличие бонуса на
 * базовом элементе
 */
public class BSpecialBaseElement extends BaseBehaviour {

    public BSpecialBaseElement(Jewel jewel) {
        super(jewel);
    }

    @Override
    public void doDismiss()
    {
        // A jewel carrying a power-up is not removed; it is turned into a WhiteSpecial through the
        // union coordinator instead.
        if (gameObject.isPowerUpped()){
            gameObject.setState(JewelState.NORMAL);
            ArrayList<Jewel> jewelsBuffer = new ArrayList<>();
            jewelsBuffer.add(gameObject);
            gameObject.getGameField().getUnionCoordinator().unite(jewelsBuffer, gameObject, JewelType.WhiteSpecial);
        }else{
            super.doDismiss();
        }
    }
}
