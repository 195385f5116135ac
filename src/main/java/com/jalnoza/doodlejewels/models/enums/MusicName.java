/*
 * Five bare constants; behaviour comes only from the enum defaults.
 */
package com.jalnoza.doodlejewels.models.enums;

public enum MusicName {
    GAME, GAME2, GAME3, MAIN, CREDITS
}
