/*
 * Five constants, no fields or methods beyond the enum defaults.
 */
package com.jalnoza.doodlejewels.models.enums;

public enum StateMode {
    ANIM_OPEN,
    ANIM_CLOSE,
    OPENED,
    CLOSED,
    LOAD
}
