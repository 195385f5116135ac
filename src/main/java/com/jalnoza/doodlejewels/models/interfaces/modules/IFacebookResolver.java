/*
 * Logs a named analytics event with variadic String parameters.
 */
package com.jalnoza.doodlejewels.models.interfaces.modules;

public interface IFacebookResolver {
    void logEvent(String name, String... params);
}
