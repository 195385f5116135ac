/*
 * Five constants with only the built-in enum name and ordinal.
 */
package com.jalnoza.doodlejewels.models.enums;

public enum SceneName {
    PRELOADER, GAME, MAIN_SCENE, LEVELS, SEditor
}
