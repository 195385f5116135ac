/*
 * Six lowercase constants; only the built-in name and ordinal apply.
 */
package com.jalnoza.doodlejewels.models.enums;

public enum XMLAttributesEnum {

    time, bunus, stars_count, score, scoreAllStars, steps
}
