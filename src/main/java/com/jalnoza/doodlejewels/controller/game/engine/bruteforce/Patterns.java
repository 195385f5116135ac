/*
 * Shape kinds a Pattern can be tagged with, returned by getPattern.
 */
package com.jalnoza.doodlejewels.controller.game.engine.bruteforce;

public enum Patterns {
    NOT_RECOGNIZED, ThreeInTheRow, Square, FourInTheRow, RightAngle, TFormed, FiveInTheRow, Cross, FiveInTheRowWithCenter
}
