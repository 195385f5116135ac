/*
 * Declares an empty package-private interface with no methods.
 */
package com.jalnoza.doodlejewels.models.configs;

interface IConfig {
}
