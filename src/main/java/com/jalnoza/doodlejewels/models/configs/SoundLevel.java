/*
 * Describes one sound entry by its title, volume and an interval in milliseconds, which defaults
 * to 50 when the data leaves it out. Its setters also allow entries to be built in code.
 */
package com.jalnoza.doodlejewels.models.configs;

public class SoundLevel {
    private String soundTitle;
    private float volume;
    // Field name is the JSON key for the interval in milliseconds
    private int mI = 50;

    public String getSoundTitle() {
        return soundTitle;
    }

    public void setSoundTitle(String soundTitle) {
        this.soundTitle = soundTitle;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public int getMillsInterval() {
        return mI;
    }

    public void setMillsInterval(int millsInterval) {
        this.mI = millsInterval;
    }

    @Override
    public String toString() {
        // The interval is left out of this text.
        return soundTitle+" "+volume;
    }
}
