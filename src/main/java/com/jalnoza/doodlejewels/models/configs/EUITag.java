/*
 * Declares ten enum constants, Zon1 through Zon10, in ascending order.
 */
package com.jalnoza.doodlejewels.models.configs;

public enum EUITag {
    Zon1,
    Zon2,
    Zon3,
    Zon4,
    Zon5,
    Zon6,
    Zon7,
    Zon8,
    Zon9,
    Zon10;
}
