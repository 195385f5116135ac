/*
 * Layer names, ordered from background through content to foreground, plus Parallax.
 */
package com.jalnoza.doodlejewels.tools;

public enum EZIndex {
    BACKGROUND, CONTENT, FOREGROUND, Parallax
}
