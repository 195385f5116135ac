/*
 * Wraps a SoundLevel array under the public field volumes.
 */
package com.jalnoza.doodlejewels.models.configs;

public class SoundLevelArray {
    public SoundLevel[] volumes;
}
