/*
 * Wraps a UILayoutData array under the public field elements.
 */
package com.jalnoza.doodlejewels.models.configs;

public class UIElementsArray {
    public UILayoutData[] elements;
}
