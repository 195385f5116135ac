/*
 * Exposes a single static hook, makeFieldRotation, that takes no arguments.
 */
package com.jalnoza.doodlejewels.controller.game.managers;

public class GameFieldRotator {
    public static void makeFieldRotation(){
    }
}
