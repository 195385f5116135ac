/*
 * Two bare constants with no fields or methods of their own.
 */
package com.jalnoza.doodlejewels.models.enums;

public enum ABTestsTitle {
    SHOP_GEM_BEST_OFFER_SALE_POSITIONS, RATE_POPUP_TIMING
}
