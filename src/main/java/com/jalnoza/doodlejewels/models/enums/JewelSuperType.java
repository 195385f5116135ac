/*
 * Four plain constants, with nothing beyond the enum defaults.
 */
package com.jalnoza.doodlejewels.models.enums;

public enum JewelSuperType {
    Cross_type,
    Line_type,
    Super_type,
    Bomber_type
}
