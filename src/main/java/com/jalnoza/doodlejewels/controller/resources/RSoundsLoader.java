/*
 * Queues the game's sound effects in a libGDX AssetManager and later registers each loaded Sound,
 * plus the background music, under a name in SoundManager. load() only enqueues file paths,
 * choosing .mp3 on iOS and .ogg elsewhere. init() fetches the finished assets by the same path
 * strings and registers them, so the two methods share only the manager and those strings. init()
 * must run after load() and after the manager has finished loading, because AssetManager.get
 * throws for an asset that is not loaded yet. Music is opened straight from internal files, and
 * the sound-level setup runs last.
 */
package com.jalnoza.doodlejewels.controller.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.jalnoza.doodlejewels.controller.managers.SoundLevelController;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.enums.MusicName;
import com.jalnoza.doodlejewels.models.enums.SoundName;

/**
 * Loading is split in two because AssetManager.load only queues a file; the actual loading happens
 * later, as the manager is updated, so registration has to be a separate step that runs once the
 * queue is done.
 */
public class RSoundsLoader extends RLoader {
    /**
     * Keeps no state of its own: the AssetManager is passed to RLoader, and both methods below
     * reach it through the inherited manager field. Nothing is queued until load() is called.
     */
    public RSoundsLoader(AssetManager manager) {
        super(manager);
    }

    /**
     * Queues each sound by path without waiting for it; the Sound objects only exist after the
     * manager has worked through the queue. Queue order does not matter to init(), which looks
     * each asset up by path, so the combo files are queued 3, 2, 1 here but registered 1, 2, 3.
     */
    @Override
    public void load() {
        // The extension includes the dot here, while init() builds it without one and writes the
        // dot into each path; both give the same strings. Example: on iOS this queues
        // "sounds/bonus_bomb.mp3", and init() asks for "sounds/bonus_bomb." + "mp3", the same key.
        // Every platform value other than IOS gets .ogg, so those builds need the .ogg files.
        String format = Data.CUR_PLATFORM == Data.PlatformValue.IOS ? ".mp3" : ".ogg";

        // Each path queued here must be spelled the same way in init(). A path fetched there but
        // never queued here makes manager.get throw, and a path queued but never fetched stays in
        // the manager without being registered anywhere.
        manager.load("sounds/bonus_bomb" + format, Sound.class);
        manager.load("sounds/bonus_electric" + format, Sound.class);
        manager.load("sounds/bonus_fire" + format, Sound.class);
        manager.load("sounds/jewels_break_1" + format, Sound.class);
        manager.load("sounds/jewels_break_2" + format, Sound.class);
        manager.load("sounds/jewels_break_3" + format, Sound.class);
        manager.load("sounds/level_building_1" + format, Sound.class);
        manager.load("sounds/jewels_combo_3" + format, Sound.class);
        manager.load("sounds/jewels_combo_2" + format, Sound.class);
        manager.load("sounds/jewels_combo_1" + format, Sound.class);
        manager.load("sounds/mm_wall_close" + format, Sound.class);
        // The -1 suffix is part of the file name, and init() repeats it exactly; changing it in
        // only one of the two methods breaks the lookup.
        manager.load("sounds/mm_wall_open-1" + format, Sound.class);
        manager.load("sounds/mm_wall_jewel_blink-1" + format, Sound.class);
        manager.load("sounds/select_level" + format, Sound.class);
        manager.load("sounds/mm_buttons_appear" + format, Sound.class);
        manager.load("sounds/level_starts" + format, Sound.class);
        manager.load("sounds/bonus_carpet" + format, Sound.class);
        manager.load("sounds/jewels_falling" + format, Sound.class);
        manager.load("sounds/jewels_falling_2" + format, Sound.class);
        // The capital J is part of the path. The key match in init() is exact, and file lookup can
        // be case-sensitive on the target platform, so the casing must match the file on disk.
        manager.load("sounds/Jewels_click_0" + format, Sound.class);
        manager.load("sounds/Jewels_click_1" + format, Sound.class);
        manager.load("sounds/lvl_scn_star_1" + format, Sound.class);
        manager.load("sounds/lvl_scn_star_2" + format, Sound.class);
        manager.load("sounds/lvl_scn_star_3" + format, Sound.class);
        // Queued once but registered under two names in init(), for both paper level-selection
        // sounds. The manager holds a single Sound for this path, so both names share that one
        // object.
        manager.load("sounds/crumpled" + format, Sound.class);
        manager.load("sounds/lvl_scn_level_select_stone_0" + format, Sound.class);
        manager.load("sounds/lvl_scn_level_select_stone_1" + format, Sound.class);
        manager.load("sounds/lvl_scn_level_select_stone_2" + format, Sound.class);
        manager.load("sounds/lvl_scn_level_select_wood_0" + format, Sound.class);
        manager.load("sounds/lvl_scn_level_select_wood_1" + format, Sound.class);
        manager.load("sounds/lvl_scn_level_select_electronic_0" + format, Sound.class);
        manager.load("sounds/lvl_scn_level_select_future_0" + format, Sound.class);
        manager.load("sounds/lvl_scn_level_select_moss_0" + format, Sound.class);
        manager.load("sounds/lvl_scn_level_select_retro_0" + format, Sound.class);
        manager.load("sounds/lvl_scn_level_select_candy_0" + format, Sound.class);
        // The spaces in this and the next two file names are part of the names, and init() keeps
        // them exactly as written.
        manager.load("sounds/swiper bonus" + format, Sound.class);
        manager.load("sounds/blocked level click" + format, Sound.class);
        manager.load("sounds/achievement unlocked" + format, Sound.class);
        manager.load("sounds/gs_gelatine_jewel_apeearing" + format, Sound.class);
        manager.load("sounds/gs_chain_break2" + format, Sound.class);
        manager.load("sounds/jewel_gelatine_dismiss" + format, Sound.class);
        manager.load("sounds/gs_chain_break" + format, Sound.class);
        manager.load("sounds/gs_timer" + format, Sound.class);
        manager.load("sounds/bonus_appearing" + format, Sound.class);
        manager.load("sounds/plate_in" + format, Sound.class);
        manager.load("sounds/plate_out" + format, Sound.class);
        manager.load("sounds/lottery_chest_close" + format, Sound.class);
        manager.load("sounds/lottery_chest_open" + format, Sound.class);
        manager.load("sounds/lottery_select" + format, Sound.class);
        manager.load("sounds/lottery_select2" + format, Sound.class);
        manager.load("sounds/bonus_rockets" + format, Sound.class);
        manager.load("sounds/level_unlock" + format, Sound.class);
        manager.load("sounds/level_win" + format, Sound.class);
        manager.load("sounds/level_end" + format, Sound.class);
        manager.load("sounds/popup_lottery" + format, Sound.class);
        manager.load("sounds/jewels_falling_on_game_start" + format, Sound.class);
        manager.load("sounds/gs_progress_3" + format, Sound.class);
        manager.load("sounds/gs_progress_2" + format, Sound.class);
        manager.load("sounds/gs_progress_1" + format, Sound.class);
        manager.load("sounds/jewels_no_move" + format, Sound.class);
        manager.load("sounds/gs_bottle_break" + format, Sound.class);
        manager.load("sounds/gs_ice_apeearing" + format, Sound.class);
        manager.load("sounds/gs_rocket_launch" + format, Sound.class);
        manager.load("sounds/jewels_shuffle" + format, Sound.class);
        manager.load("sounds/almost_popup" + format, Sound.class);
        manager.load("sounds/magnet_magnet_charge" + format, Sound.class);
        manager.load("sounds/shop_shifting" + format, Sound.class);
        manager.load("sounds/magnet" + format, Sound.class);
        manager.load("sounds/getting_item" + format, Sound.class);
        manager.load("sounds/stone_destroy" + format, Sound.class);
        manager.load("sounds/snake_destroy" + format, Sound.class);
        manager.load("sounds/gravity_change" + format, Sound.class);
        manager.load("sounds/win_firework" + format, Sound.class);
        manager.load("sounds/gs_generator_arc" + format, Sound.class);
        manager.load("sounds/snake_appearing" + format, Sound.class);
        manager.load("sounds/win_star1" + format, Sound.class);
        manager.load("sounds/win_star2" + format, Sound.class);
        manager.load("sounds/win_star3" + format, Sound.class);
        manager.load("sounds/gs_generator_shot" + format, Sound.class);
        manager.load("sounds/anticolor_hits" + format, Sound.class);
        manager.load("sounds/megabonus_explosion" + format, Sound.class);
        manager.load("sounds/score_counting" + format, Sound.class);
        manager.load("sounds/task_hit" + format, Sound.class);
        manager.load("sounds/lottery_select_poof" + format, Sound.class);

        manager.load("sounds/roulette_click" + format, Sound.class);
        manager.load("sounds/roulette_start" + format, Sound.class);
        manager.load("sounds/roulette_flash_around" + format, Sound.class);
        manager.load("sounds/roulette_selected_flash" + format, Sound.class);
        manager.load("sounds/roulette_chains_open" + format, Sound.class);
        manager.load("sounds/roulette_chains_close" + format, Sound.class);

    }

    /**
     * Takes each finished Sound out of the manager and stores it in SoundManager under a
     * SoundName; a path that is not loaded yet makes manager.get throw, so this must follow a
     * completed load. The link between a SoundName and its file exists only here, and names often
     * differ from file names: LINE is bonus_electric, CROSS is bonus_fire, LEVEL_FAIL is
     * level_end.
     */
    @Override
    public void init() {
        // Unlike in load(), the dot is left out here and each path writes it itself:
        // "sounds/gs_timer." + "ogg" gives "sounds/gs_timer.ogg", the same key that load() queued.
        String format = Data.CUR_PLATFORM == Data.PlatformValue.IOS ? "mp3" : "ogg";

        SoundManager.addSound(SoundName.BOMB, manager.get("sounds/bonus_bomb." + format, Sound.class));
        SoundManager.addSound(SoundName.LINE, manager.get("sounds/bonus_electric." + format, Sound.class));
        SoundManager.addSound(SoundName.CROSS, manager.get("sounds/bonus_fire." + format, Sound.class));
        SoundManager.addSound(SoundName.BREAK_1, manager.get("sounds/jewels_break_1." + format, Sound.class));
        SoundManager.addSound(SoundName.BREAK_2, manager.get("sounds/jewels_break_2." + format, Sound.class));
        SoundManager.addSound(SoundName.BREAK_3, manager.get("sounds/jewels_break_3." + format, Sound.class));
        SoundManager.addSound(SoundName.COMBO_1, manager.get("sounds/jewels_combo_1." + format, Sound.class));
        SoundManager.addSound(SoundName.COMBO_2, manager.get("sounds/jewels_combo_2." + format, Sound.class));
        SoundManager.addSound(SoundName.COMBO_3, manager.get("sounds/jewels_combo_3." + format, Sound.class));
        SoundManager.addSound(SoundName.LEVEL_BUILDING, manager.get("sounds/level_building_1." + format, Sound.class));
        SoundManager.addSound(SoundName.FALLING_1, manager.get("sounds/jewels_falling." + format, Sound.class));
        SoundManager.addSound(SoundName.FALLING_2, manager.get("sounds/jewels_falling_2." + format, Sound.class));
        SoundManager.addSound(SoundName.TRANSITION_WALL_CLOSE, manager.get("sounds/mm_wall_close." + format, Sound.class));
        SoundManager.addSound(SoundName.TRANSITION_WALL_OPEN, manager.get("sounds/mm_wall_open-1." + format, Sound.class));
        SoundManager.addSound(SoundName.TRANSITION_WALL_DIAMOND_BLINK, manager.get("sounds/mm_wall_jewel_blink-1." + format, Sound.class));
        SoundManager.addSound(SoundName.SELECT_LEVEL, manager.get("sounds/select_level." + format, Sound.class));
        SoundManager.addSound(SoundName.UI_APPEARED, manager.get("sounds/mm_buttons_appear." + format, Sound.class));
        SoundManager.addSound(SoundName.LEVEL_SCENE_STAR_ACHIEVED_1, manager.get("sounds/lvl_scn_star_1." + format, Sound.class));
        SoundManager.addSound(SoundName.LEVEL_SCENE_STAR_ACHIEVED_2, manager.get("sounds/lvl_scn_star_2." + format, Sound.class));
        SoundManager.addSound(SoundName.LEVEL_SCENE_STAR_ACHIEVED_3, manager.get("sounds/lvl_scn_star_3." + format, Sound.class));
        SoundManager.addSound(SoundName.BONUS_CARPET, manager.get("sounds/bonus_carpet." + format, Sound.class));
        SoundManager.addSound(SoundName.LEVEL_STARTS, manager.get("sounds/level_starts." + format, Sound.class));
        SoundManager.addSound(SoundName.TOUCH_DOWN, manager.get("sounds/Jewels_click_0." + format, Sound.class));
        SoundManager.addSound(SoundName.TOUCH_UP, manager.get("sounds/Jewels_click_1." + format, Sound.class));
        SoundManager.addSound(SoundName.LEVEL_SELECTION_WOOD_0, manager.get("sounds/lvl_scn_level_select_wood_0." + format, Sound.class));
        SoundManager.addSound(SoundName.LEVEL_SELECTION_WOOD_1, manager.get("sounds/lvl_scn_level_select_wood_1." + format, Sound.class));
        // PAPER_0 and PAPER_1 get the same Sound instance from the manager, so both names lead to
        // the crumpled file. To give them different sounds, a second file would have to be queued
        // in load() and fetched here.
        SoundManager.addSound(SoundName.LEVEL_SELECTION_PAPER_0, manager.get("sounds/crumpled." + format, Sound.class));
        SoundManager.addSound(SoundName.LEVEL_SELECTION_PAPER_1, manager.get("sounds/crumpled." + format, Sound.class));
        SoundManager.addSound(SoundName.LEVEL_SELECTION_STONE_0, manager.get("sounds/lvl_scn_level_select_stone_0." + format, Sound.class));
        SoundManager.addSound(SoundName.LEVEL_SELECTION_STONE_1, manager.get("sounds/lvl_scn_level_select_stone_1." + format, Sound.class));
        SoundManager.addSound(SoundName.LEVEL_SELECTION_STONE_2, manager.get("sounds/lvl_scn_level_select_stone_2." + format, Sound.class));
        SoundManager.addSound(SoundName.LEVEL_SELECTION_ELECTRONIC, manager.get("sounds/lvl_scn_level_select_electronic_0." + format, Sound.class));
        SoundManager.addSound(SoundName.LEVEL_SELECTION_FUTURE, manager.get("sounds/lvl_scn_level_select_future_0." + format, Sound.class));
        SoundManager.addSound(SoundName.LEVEL_SELECTION_MOSS, manager.get("sounds/lvl_scn_level_select_moss_0." + format, Sound.class));
        SoundManager.addSound(SoundName.LEVEL_SELECTION_RETRO, manager.get("sounds/lvl_scn_level_select_retro_0." + format, Sound.class));
        SoundManager.addSound(SoundName.LEVEL_SELECTION_CANDY, manager.get("sounds/lvl_scn_level_select_candy_0." + format, Sound.class));
        // The suffixed gs_chain_break2 is the chain break, while the plain gs_chain_break goes to
        // JEWEL_ICE_BREAK two lines down; swapping the suffixes swaps the two sounds.
        SoundManager.addSound(SoundName.JEWEL_CHAIN_BREAK, manager.get("sounds/gs_chain_break2." + format, Sound.class));
        SoundManager.addSound(SoundName.JEWEL_GELATINE_BREAK, manager.get("sounds/jewel_gelatine_dismiss." + format, Sound.class));
        SoundManager.addSound(SoundName.JEWEL_ICE_BREAK, manager.get("sounds/gs_chain_break." + format, Sound.class));
        SoundManager.addSound(SoundName.SWIPER_BONUS, manager.get("sounds/swiper bonus." + format, Sound.class));
        SoundManager.addSound(SoundName.BLOCKED_LEVEL_CLICKED, manager.get("sounds/blocked level click." + format, Sound.class));
        SoundManager.addSound(SoundName.ACHIEVEMENT_UNLOCKED, manager.get("sounds/achievement unlocked." + format, Sound.class));
        SoundManager.addSound(SoundName.GELATINE_APPEARED, manager.get("sounds/gs_gelatine_jewel_apeearing." + format, Sound.class));
        SoundManager.addSound(SoundName.TIMER_TIC, manager.get("sounds/gs_timer." + format, Sound.class));
        SoundManager.addSound(SoundName.BONUS_APPEARING, manager.get("sounds/bonus_appearing." + format, Sound.class));
        SoundManager.addSound(SoundName.PLATE_IN, manager.get("sounds/plate_in." + format, Sound.class));
        SoundManager.addSound(SoundName.PLATE_OUT, manager.get("sounds/plate_out." + format, Sound.class));
        // Music bypasses the AssetManager: Gdx.audio.newMusic opens the internal file right away,
        // so these five tracks are not queued in load(), are not tracked by the manager and are
        // not released when the manager is cleared. They take the same extension as the sounds, so
        // each track needs an .mp3 file for iOS and an .ogg file for the other platforms.
        SoundManager.addMusic(MusicName.CREDITS, Gdx.audio.newMusic(Gdx.files.internal("sounds/Doodle_Jewels_credits." + format)));
        SoundManager.addMusic(MusicName.MAIN, Gdx.audio.newMusic(Gdx.files.internal("sounds/Doodle_Jewels_Main." + format)));
        // The file numbers are offset from the names: Game_Scene2 is GAME, Scene3 is GAME2 and
        // Scene4 is GAME3.
        SoundManager.addMusic(MusicName.GAME, Gdx.audio.newMusic(Gdx.files.internal("sounds/Doodle_Jewels_Game_Scene2." + format)));
        SoundManager.addMusic(MusicName.GAME2, Gdx.audio.newMusic(Gdx.files.internal("sounds/Doodle_Jewels_Game_Scene3." + format)));
        SoundManager.addMusic(MusicName.GAME3, Gdx.audio.newMusic(Gdx.files.internal("sounds/Doodle_Jewels_Game_Scene4." + format)));

        //lottery
        SoundManager.addSound(SoundName.LOTTERY_CHEST_CLOSE, manager.get("sounds/lottery_chest_close." + format, Sound.class));
        SoundManager.addSound(SoundName.LOTTERY_CHEST_OPEN, manager.get("sounds/lottery_chest_open." + format, Sound.class));
        SoundManager.addSound(SoundName.LOTTERY_SELECT, manager.get("sounds/lottery_select." + format, Sound.class));
        SoundManager.addSound(SoundName.LOTTERY_BUBBLE, manager.get("sounds/lottery_select2." + format, Sound.class));
        SoundManager.addSound(SoundName.BONUS_ROCKETS, manager.get("sounds/bonus_rockets." + format, Sound.class));
        SoundManager.addSound(SoundName.OPENED_LOTTERY, manager.get("sounds/popup_lottery." + format, Sound.class));
        SoundManager.addSound(SoundName.LEVEL_WIN, manager.get("sounds/level_win." + format, Sound.class));
        SoundManager.addSound(SoundName.LEVEL_FAIL, manager.get("sounds/level_end." + format, Sound.class));
        SoundManager.addSound(SoundName.ZONE_UNLOCKED, manager.get("sounds/level_unlock." + format, Sound.class));
        SoundManager.addSound(SoundName.FALLING_ON_GAME_START, manager.get("sounds/jewels_falling_on_game_start." + format, Sound.class));
        // The gs_progress files are queued 3, 2, 1 in load() but registered in rising order here;
        // each file number pairs with the STAR_GAME of the same number.
        SoundManager.addSound(SoundName.STAR_GAME_1, manager.get("sounds/gs_progress_1." + format, Sound.class));
        SoundManager.addSound(SoundName.STAR_GAME_2, manager.get("sounds/gs_progress_2." + format, Sound.class));
        SoundManager.addSound(SoundName.STAR_GAME_3, manager.get("sounds/gs_progress_3." + format, Sound.class));
        SoundManager.addSound(SoundName.UN_SWAP, manager.get("sounds/jewels_no_move." + format, Sound.class));

        SoundManager.addSound(SoundName.BOTTLE_BREAK, manager.get("sounds/gs_bottle_break." + format, Sound.class));
        SoundManager.addSound(SoundName.ICE_APPEAR, manager.get("sounds/gs_ice_apeearing." + format, Sound.class));
        SoundManager.addSound(SoundName.ROCKET_LAUNCH, manager.get("sounds/gs_rocket_launch." + format, Sound.class));
        SoundManager.addSound(SoundName.SHUFFLE, manager.get("sounds/jewels_shuffle." + format, Sound.class));

        SoundManager.addSound(SoundName.ALMOST_WIN, manager.get("sounds/almost_popup." + format, Sound.class));
        //store sounds
        SoundManager.addSound(SoundName.MAGNET_MAGNET, manager.get("sounds/magnet_magnet_charge." + format, Sound.class));
        SoundManager.addSound(SoundName.SHOP_SHIFTING, manager.get("sounds/shop_shifting." + format, Sound.class));
        SoundManager.addSound(SoundName.MAGNET, manager.get("sounds/magnet." + format, Sound.class));
        SoundManager.addSound(SoundName.PURCHASE_COMPLETION, manager.get("sounds/getting_item." + format, Sound.class));
        SoundManager.addSound(SoundName.STONE_DESTROY, manager.get("sounds/stone_destroy." + format, Sound.class));
        SoundManager.addSound(SoundName.SNAKE_DESTROY, manager.get("sounds/snake_destroy." + format, Sound.class));
        SoundManager.addSound(SoundName.GRAVITY_CHANGE, manager.get("sounds/gravity_change." + format, Sound.class));
        SoundManager.addSound(SoundName.WIN_FIREWORK, manager.get("sounds/win_firework." + format, Sound.class));
        SoundManager.addSound(SoundName.GENERATOR, manager.get("sounds/gs_generator_arc." + format, Sound.class));
        SoundManager.addSound(SoundName.SNAKE_APPEARING, manager.get("sounds/snake_appearing." + format, Sound.class));
        SoundManager.addSound(SoundName.WIN_STAR_1, manager.get("sounds/win_star1." + format, Sound.class));
        SoundManager.addSound(SoundName.WIN_STAR_2, manager.get("sounds/win_star2." + format, Sound.class));
        SoundManager.addSound(SoundName.WIN_STAR_3, manager.get("sounds/win_star3." + format, Sound.class));
        SoundManager.addSound(SoundName.GENERATOR_SHOT, manager.get("sounds/gs_generator_shot." + format, Sound.class));
        SoundManager.addSound(SoundName.TASK_HIT, manager.get("sounds/task_hit." + format, Sound.class));
        SoundManager.addSound(SoundName.LOTTERY_POOF, manager.get("sounds/lottery_select_poof." + format, Sound.class));
        SoundManager.addSound(SoundName.ANTICOLOR_HIT, manager.get("sounds/anticolor_hits." + format, Sound.class));
        SoundManager.addSound(SoundName.MEGABONUS, manager.get("sounds/megabonus_explosion." + format, Sound.class));
        SoundManager.addSound(SoundName.SCORE_COUNTING, manager.get("sounds/score_counting." + format, Sound.class));

        //roulette
        SoundManager.addSound(SoundName.ROULETTE_CLICK, manager.get("sounds/roulette_click." + format, Sound.class));
        SoundManager.addSound(SoundName.ROULETTE_START, manager.get("sounds/roulette_start." + format, Sound.class));
        SoundManager.addSound(SoundName.ROULETTE_FLASH_AROUND, manager.get("sounds/roulette_flash_around." + format, Sound.class));
        SoundManager.addSound(SoundName.ROULETTE_SELECTED_FLASH, manager.get("sounds/roulette_selected_flash." + format, Sound.class));
        SoundManager.addSound(SoundName.ROULETTE_CHAINS_BREAK, manager.get("sounds/roulette_chains_open." + format, Sound.class));
        SoundManager.addSound(SoundName.ROULETTE_CHAINS_CLOSING, manager.get("sounds/roulette_chains_close." + format, Sound.class));

        // Runs last, after every sound and music track in this method has been registered. Moving
        // it earlier would run it while later entries, such as the roulette sounds, are not yet in
        // SoundManager.
        SoundLevelController.setupSoundLevelManager();
    }

}
