/*
 * Eleven bare constants with no fields or methods of their own.
 */
package com.jalnoza.doodlejewels.models.enums;

public enum JewelState {
    NORMAL,
    OUT_OF_GAMEFIELD,
    SWAPPING,
    UNITING,
    TELEPORTATING,
    SHIFTING_DOWN,
    DISMISSING,
    Shaking,
    SLIDING,
    GOING_TO_TELEPORT,
    APPEARING,
}
