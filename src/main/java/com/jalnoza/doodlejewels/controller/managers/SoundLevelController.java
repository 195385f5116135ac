/*
 * Reads sounds/volumes.json into two static maps, a volume and a minimum replay interval in
 * milliseconds for each SoundName. SoundManager looks both up on each throttled sound play, so
 * setupSoundLevelManager must run before those lookups.
 */
package com.jalnoza.doodlejewels.controller.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.jalnoza.doodlejewels.models.configs.SoundLevel;
import com.jalnoza.doodlejewels.models.configs.SoundLevelArray;
import com.jalnoza.doodlejewels.models.enums.SoundName;

import java.util.HashMap;

public class SoundLevelController {
    private static final String SOUND_LEVELS_PATH = "sounds/volumes.json";
    private static HashMap<SoundName, Float> soundLevels = new HashMap<>();
    private static HashMap<SoundName, Integer> soundIntervals = new HashMap<>();

    public static void setupSoundLevelManager() {
        Json json = new Json();
        json.setTypeName(null);
        json.setUsePrototypes(false);
        json.setIgnoreUnknownFields(true);
        json.setOutputType(JsonWriter.OutputType.json);
        FileHandle handle = Gdx.files.internal(SOUND_LEVELS_PATH);
        String str = handle.readString("UTF-8");
        // Tells the reader that the volumes field of SoundLevelArray holds SoundLevel elements,
        // since the file carries no class names.
        json.setElementType(SoundLevelArray.class, "volumes", SoundLevel.class);

        SoundLevelArray soundLevelArray = json.fromJson(SoundLevelArray.class, str);
        for (SoundLevel soundLevel : soundLevelArray.volumes) {
            try {
                // A title that matches no SoundName constant throws here, and the catch skips that
                // entry, so that sound gets neither a volume nor an interval.
                SoundName soundName = SoundName.valueOf(soundLevel.getSoundTitle());
                soundLevels.put(soundName, soundLevel.getVolume());
                soundIntervals.put(soundName, soundLevel.getMillsInterval());
            } catch (Exception e) {
                //ignore
            }
        }
    }

    public static int getBlockIntervalInMilliSecs(SoundName soundTitle) {
        // Unboxes the stored Integer, so any sound looked up here needs an entry loaded from the
        // file.
        return soundIntervals.get(soundTitle);
    }

    public static float getVolumeFor(SoundName soundTitle) {
        float soundLevel = soundLevels.get(soundTitle);
        // A stored 0 reads as full volume 1f; any other value, such as 0.5, is returned as is.
        return soundLevel == 0 ? 1f : soundLevel;
    }
}
