/*
 * Keeps static maps of libGDX Music and Sound objects keyed by enum names, with global music,
 * sound and vibration switches that gate every play call. The constructor creates the maps, so an
 * instance must exist before anything is added or played. The plain sound play throttles repeats
 * using the last accepted play time per sound, taking interval and volume from
 * SoundLevelController. saveRestoringMusic and playRestoringMusic pause, and later resume,
 * whichever tracks were playing.
 */
package com.jalnoza.doodlejewels.controller.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.TimeUtils;
import com.jalnoza.doodlejewels.models.enums.MusicName;
import com.jalnoza.doodlejewels.models.enums.SoundName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SoundManager {

    private static Map<MusicName, Music> musics;
    private static Map<SoundName, Sound> sounds;
    private static Map<SoundName, Long> soundTimingMap;

    private final static long SOUND_DELTA_IN_MILLISECONDS = 50;

    public static boolean isMusicOn = true;
    public static boolean isSoundOn = true;
    public static boolean isVibroOn = true;
    private static ArrayList<MusicName> arrSaveMusic;

    /**
     * Each construction replaces the maps, so earlier registrations are lost.
     */
    public SoundManager() {
        sounds = new HashMap<SoundName, Sound>();
        soundTimingMap = new HashMap<>();
        musics = new HashMap<MusicName, Music>();

        arrSaveMusic = new ArrayList<MusicName>();
    }

    public static void addMusic(MusicName name, Music music) {
        musics.put(name, music);
    }

    public static void addSound(SoundName name, Sound sound) {
        sounds.put(name, sound);
        // A start time of zero lets the first play pass the interval check, since the current
        // epoch millis exceed any interval.
        soundTimingMap.put(name, (long)0);
    }

    public static void stopAllMusics() {
        for (Music music : musics.values()) {
            if (music.isPlaying()) {
                music.stop();
            }
        }
    }

    public static void stopAllSounds() {
        for (Sound sound : sounds.values()) {
            sound.stop();
        }
    }

    public static void disposeMusics() {
        for (Music music : musics.values()) {
            music.dispose();
        }
    }

    public static void disposeSounds() {
        for (Sound sound : sounds.values()) {
            sound.dispose();
        }
    }

    public static void saveRestoringMusic() {
        // Each playing track is remembered and paused, so a second call before the restore finds
        // nothing new to add.
        for (MusicName name : MusicName.values()) {
            if (isPlaying(name)) {
                arrSaveMusic.add(name);
                pause(name);
            }
        }
    }

    public static void playRestoringMusic() {
        // Music.play resumes a paused track where it stopped; with music switched off nothing
        // plays, but the list is still cleared.
        for (int i = 0; i < arrSaveMusic.size(); i++) {
            play(arrSaveMusic.get(i));
        }
        arrSaveMusic.clear();
    }

    public static void playVibration(int ms) {
        if (isVibroOn) {
            Gdx.input.vibrate(ms);
        }
    }

    // for Musics
    public static void play(MusicName name) {
        if (isMusicOn) {
            musics.get(name).play();
        }
    }

    public static void play(MusicName name, float volume) {
        if (isMusicOn) {
            musics.get(name).setVolume(volume);
            musics.get(name).play();
        }
    }

    public static void mute() {
        for (MusicName name : MusicName.values()) {
            // Only playing tracks are changed, and restoreMusicVolume later sets them to a fixed
            // 0.4, whatever their volume was before.
            if (isPlaying(name)) {
                musics.get(name).setVolume(0);
            }
        }
    }

    public static void restoreMusicVolume() {
        for (MusicName name : MusicName.values()) {
            if (isPlaying(name)) {
                musics.get(name).setVolume(0.4f);
            }
        }
    }

    public static int currentGameSceneTrack;

    public static void playNextGameTrack() {
        // Taking the value modulo 3 first keeps the choice in 0 to 2: a value of 2 plays GAME3 and
        // leaves 3, which the next call turns into 0 for GAME. A negative value matches no case
        // and plays nothing.
        currentGameSceneTrack = currentGameSceneTrack % 3;
        // Every track is stopped first, so the new game track replaces whatever music was playing.
        stopAllMusics();
        switch (currentGameSceneTrack) {
            case 0:
                playLooping(MusicName.GAME);
                break;
            case 1:
                playLooping(MusicName.GAME2);
                break;
            case 2:
                playLooping(MusicName.GAME3);
                break;
            default:
                break;
        }
        currentGameSceneTrack++;
    }

    public static void playLooping(MusicName name) {
        if (isMusicOn) {
            // Looping tracks always start at volume 0.6.
            musics.get(name).setVolume(0.6f);
            musics.get(name).setLooping(true);
            musics.get(name).play();
        }
    }

    public static void setVolume(MusicName name, float volume) {
        musics.get(name).setVolume(volume);
    }

    public static void setLooping(MusicName name, boolean isLooping) {
        musics.get(name).setLooping(isLooping);
    }

    public static void setPan(MusicName name, float volume, float pan) {
        musics.get(name).setPan(volume, pan);
    }

    public static void setPosition(MusicName name, float position) {
        musics.get(name).setPosition(position);
    }

    public static void stop(MusicName name) {
        if (musics.get(name).isPlaying()) {
            musics.get(name).stop();
        }
    }

    public static void pause(MusicName name) {
        musics.get(name).pause();
    }

    public static boolean isPlaying(MusicName name) {
        // Checks the key first, so an unregistered name gives false here; the other music methods
        // call get directly and need the track registered.
        return musics.containsKey(name)
                && musics.get(name).isPlaying();
    }

    public static boolean isLooping(MusicName name) {
        return musics.get(name).isLooping();
    }

    public static float getVolume(MusicName name) {
        return musics.get(name).getVolume();
    }

    public static float getPosition(MusicName name) {
        return musics.get(name).getPosition();
    }

    // for Sounds
    public static long play(SoundName name) {
        if (isSoundOn) {
            long currentTiming = soundTimingMap.get(name);
            long now = TimeUtils.millis();
            // E.g. with a 100 ms interval and the last accepted play at 1000: a call at 1080
            // returns 0 and keeps the old time, while one at 1101 plays and stores 1101.
            if (now - currentTiming > SoundLevelController.getBlockIntervalInMilliSecs(name)) {
                soundTimingMap.put(name, now);
                // Returns the instance id from Sound.play, which the id-taking pause, resume, stop
                // and setter methods below expect; calls that are off or throttled return 0.
                return sounds.get(name).play(SoundLevelController.getVolumeFor(name));
            }
        }
        return 0L;
    }

    /**
     * These overloads skip both the throttle and the configured volume.
     */
    public static long play(SoundName name, float volume) {
        if (isSoundOn) {
            return sounds.get(name).play(volume);
        }
        return 0L;
    }

    public static long play(SoundName name, float volume, float pitch, float pan) {
        if (isSoundOn) {
            return sounds.get(name).play(volume, pitch, pan);
        }
        return 0L;
    }

    public static long playLooping(SoundName name) {
        if (isSoundOn) {
            return sounds.get(name).loop();
        }
        return 0L;
    }

    public static long playLooping(SoundName name, float volume) {
        if (isSoundOn) {
            return sounds.get(name).loop(volume);
        }
        return 0L;
    }

    public static long playLooping(SoundName name, float volume, float pitch, float pan) {
        if (isSoundOn) {
            return sounds.get(name).loop(volume, pitch, pan);
        }
        return 0L;
    }

    /**
     * Without an id, pause, resume and stop act on every instance of that sound.
     */
    public static void pause(SoundName name) {
        sounds.get(name).pause();
    }

    public static void pause(SoundName name, long soundId) {
        sounds.get(name).pause(soundId);
    }

    public static void resume(SoundName name) {
        sounds.get(name).resume();
    }

    public static void resume(SoundName name, long soundId) {
        sounds.get(name).resume(soundId);
    }

    public static void stop(SoundName name) {
        sounds.get(name).stop();
    }

    public static void stop(SoundName name, long soundId) {
        sounds.get(name).stop(soundId);
    }

    public static void setVolume(SoundName name, long soundId, float volume) {
        sounds.get(name).setVolume(soundId, volume);
    }

    public static void setLooping(SoundName name, long soundId, boolean isLooping) {
        sounds.get(name).setLooping(soundId, isLooping);
    }

    public static void setPitch(SoundName name, long soundId, float pitch) {
        sounds.get(name).setPitch(soundId, pitch);
    }

    public static void setPan(SoundName name, long soundId, float volume, float pan) {
        sounds.get(name).setPan(soundId, volume, pan);
    }
}
