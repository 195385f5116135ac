/*
 * Gameplay events: points earned, a move made, a jewel type cleared, time elapsed.
 */
package com.jalnoza.doodlejewels.controller.game.logic;

import com.jalnoza.doodlejewels.models.enums.JewelType;

public interface IReportable {

    void reportScore(int score);

    void reportStep();

    void reportType(JewelType type);

    void reportTime(float time);
}
