/*
 * Declares a class whose only member is a public no-argument constructor with an empty body.
 */
package com.jalnoza.doodlejewels.controller.refactor;

public class PossibleCombinationFinder {
    public PossibleCombinationFinder()
    {
    }
}
