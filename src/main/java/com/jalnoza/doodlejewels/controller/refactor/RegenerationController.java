/*
 * Declares a public class that has no fields or methods.
 */
package com.jalnoza.doodlejewels.controller.refactor;

public class RegenerationController {
}
