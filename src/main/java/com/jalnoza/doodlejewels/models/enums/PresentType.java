/*
 * Six bare constants with no fields or methods declared.
 */
package com.jalnoza.doodlejewels.models.enums;

public enum PresentType {
    Heart, Diamonds, Hummer, Doubler, Swiper, Shaker
}
