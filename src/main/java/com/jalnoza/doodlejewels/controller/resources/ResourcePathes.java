/*
 * Holds asset locations as string constants, which Java makes public, static and final in an
 * interface. Some are full file paths and some are folder prefixes ending in a slash. Others are
 * fragments starting with a slash, which only become a path when appended to a prefix.
 */
package com.jalnoza.doodlejewels.controller.resources;

public interface ResourcePathes {
    String SCENE_BASE = "gfx/Scenes/";
    String UI_LAYOUT_PATH = "layout/";
    String PRELOADER_PATH = "gfx/Scenes/Preloader/preloader.pack";
    String MAIN_SCENE_ZONES_PATH = "gfx/Scenes/Main/main_scene.pack";
    /**
     * A file-name prefix rather than a folder: the rest of the name and the extension still have
     * to be appended after Fon_.
     */
    String MAIN_SCENE_BACKROUNDS_BASE = "gfx/Scenes/Main/Fon_";
    String LEVEL_SCENE_BASE = "gfx/Scenes/Levels/";
    String LEVEL_SURR_BASE = "/Surrounding_stuff/stuff.pack";
    String LEVEL_NUMBERS_BASE = "/Numbers/nambers.pack";
    String LEVEL_SCENE_FOREROUND_BASE = "/Foreground/foreground.pack";
    String LEVEL_SCENE_BACKROUND_BASE = "/Backgrounds/background.pack";
    String LEVEL_ICOIN_BASE = "/LevelIcon/icons.pack";
    String LEVEL_SCENE_BACKROUND = "/Background.jpg";
    String LEVEL_SCENE_ADDITIONAL_BACKGROUND = "/Additional_background.png";
    String PROGRESS_BAR_PATH = "gfx/Scenes/Game/progress_bar/progress_bar.pack";
    String GAME_SCENE_BASE_PATH = "gfx/Scenes/Game/";
    String POPUP_PATH = "gfx/Popups/popups.pack";
    String TRANSITION_PATH = "gfx/Scenes/Transition/transition.pack";
    String TRANSITION_SHADOW_PATH = "gfx/Scenes/Transition/Transition_shadow.png";
    String JEWELS_TEXTURES_PATH = "gfx/Jewels/jewels.pack";
    String ADS_PATH = "gfx/ads/house_ads.pack";
    String PARTICLES_EFFECTS_PATH = "gfx/Effects/Particles/";
}
