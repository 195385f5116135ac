/*
 * Declares an empty class with no fields, constructors beyond the default, or methods.
 */
package com.jalnoza.doodlejewels.controller.scenes.game;

public class MechanicsProvider {
}
