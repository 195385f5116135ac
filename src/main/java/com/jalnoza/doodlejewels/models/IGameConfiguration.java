/*
 * Game-wide constants: 10 zones with 30 levels each, so 300 levels in total.
 */
package com.jalnoza.doodlejewels.models;

/**
 * Конфигурация игры
 */
public interface IGameConfiguration {

    int GAME_ZONES_COUNT = 10;
    int GAME_LEVELS_IN_ZONE_COUNT = 30;
}
