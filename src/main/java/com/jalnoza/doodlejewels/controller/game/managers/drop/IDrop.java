/*
 * Contract for an object that can run dropAll on demand.
 */
package com.jalnoza.doodlejewels.controller.game.managers.drop;

public interface IDrop {
    void dropAll();

}
