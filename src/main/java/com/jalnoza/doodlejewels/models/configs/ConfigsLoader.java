/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalnoza.doodlejewels.models.configs;

public class ConfigsLoader {
}
