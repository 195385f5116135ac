/*
 * Loads the game's UI strings for one of eleven locales from an internal JSON file into a static
 * map that other code reads through getLocalized. The constructor picks the locale: a saved index
 * from preferences when one exists, otherwise a match on the platform's language string. Both
 * setLanguage methods set the static locale, LANGUAGE_ITEM and the file code. They then call
 * setupLocalizedStrings, which reads the file, refills the map and writes the saved index to
 * preferences. The character-set helpers scan that map, so they reflect only the most recent load.
 */
package com.jalnoza.doodlejewels.models;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnoza.doodlejewels.models.interfaces.modules.IPlatformResolver;

import java.util.HashMap;
import java.util.HashSet;

public final class Language {

    /**
     * Each constant's name is the key looked up in the language file; a key that a file lacks maps
     * to an empty string.
     */
    public enum LocalizedString {QUIT_THE_GAME, RESTORE, ABOUT_US, HINTS, MORE_GAMES, DEVELOPMENT, DEVELOPERS,
    GAME_DESIGN, MUSIC, GRAPHICS, Jalnoza, Max_Kudryashov, Alex_Egorov, Denis_Illushenko, Dima_Byr, Ura_Sharaev,
    Dima_Haritonavich, Alex_Dubanevich, HEARTS, DIAMONDS, REMOVE_ADS, GET, FOR, MAX, LEVEL, TARGET, HIGHSCORE,
    PLAY, SCORE, RESUME, SETTINGS, MAP, RESTART, QUIT_LEVEL, YOU_WILL_LOSE_YOUR_PROGRESS, BEST_OFFER, BEST_SELLER,
    BOMB, LIGHTING, PAIRS, AIR_STRIKE, NO_MOVES, LOTTERY_TITLE, YOU_LOSE, SELECT_BOOSTER, YOU_WON, SUPPORT_US, YOU_GOT, RATE,
    FREE, FOR_SHORT_VIDEO, GET_DIAMONDS_FOR_FREE, WATCH_FOR_DIAMONDS, SALE, SHOP_GEM_BOOSTER_LOT_TITLE_1,
    SHOP_GEM_BOOSTER_LOT_TITLE_2, SHOP_GEM_BOOSTER_LOT_TITLE_3, SHOP_GEM_BOOSTER_LOT_TITLE_4, SHOP_GEM_BOOSTER_LOT_TITLE_5,
    SHOP_GEM_BOOSTER_LOT_TITLE_6, NO_ADS, SIGN_OUT, SIGN_IN, NO_VIDEO_ALERT_TITLE, NO_VIDEO_ALERT_MESSAGE,
    NO_VIDEO_ALERT_BUTTON_TITLE, NOT_ENOUGH_GEMS_FOR_PURCHASING, GOALS, ALMOST, GRAVITATION, PAINTING, BOTTLE, BUMP, STAR, DOUBLE_JEWELS, ICE_WALL, MORTAR, COLOURED_BOX,
    STONE, FRAGILE, GELATIN, HARD_STONE, ANTIPAINTER, EGG, SNAKES, GENERATOR, ICE, ENCRUSTED, SPIDER, WALL, WOODEN_GEM,
    NO_LIFES, TIME_TO_NEXT_LIFE, DISCOUNT, LOCKED, LEVELS_WILL_BE_AVAILABLE_SOON, COMPLETE_ALL_PREVIOUS_LEVELS, LEADERBOARD,
    ZONE_CANDY, ZONE_PAPER, ZONE_TECH, ZONE_SPACE, ZONE_STONES, ZONE_NEON, ZONE_GOTHIC, ZONE_UFO, ZONE_WOODEN, MAGIC_WHEEL, TAP_TO_COLLECT,
    POPUP_SIGN_IN_O, PUSH_NOTIFICATION_1, PUSH_NOTIFICATION_2, PUSH_NOTIFICATION_3, PUSH_NOTIFICATION_4, PUSH_NOTIFICATION_5,
    INVITE_FRIENDS, SEND, SEND_HEARTS, ASK_FOR_LIFES, LOADING, TIPS, DISCOUNT_FOR_ANY_PURCHASE, WATCH, NEW_HIGH_SCORE,
    RATING, TELEPORT, CHAIN, GELATIN_BOMB, MAGIC_BLOCK, HUGE_BLOCK, ROTATE}


    /**
     * Lowercase locale code that names the file, e.g. RU gives lang/ru.json.
     */
    private String path  = "";
    /**
     * Document parsed by the last successful read; a failed read leaves it unchanged, and it is
     * null before any success.
     */
    private JsonValue mapJson = null;

    public static int LANGUAGE_ITEM;


    /**
     * Ordinals are what preferences and LANGUAGE_ITEM store, and the order also decides which code
     * setLanguage(String) tries first, so reordering changes both.
     */
    public enum Locale {
        EN, RU, PL, UK, DE, IT, FR, ES, BR, PT, TU
    }

    private static Locale language = Locale.EN;
    private static int languageSaveItem = -1;

    /**
     * Static and shared by all instances, so getLocalized returns whatever the last load put here.
     */
    private static final HashMap<LocalizedString, String> localDict = new HashMap<>();

    private Preferences prefsLanguage;

    public Language(IPlatformResolver platformResolver) {
        prefsLanguage = Gdx.app.getPreferences("prefsLanguage");

        languageSaveItem = prefsLanguage.getInteger("languageSaveItem", -1);

        if (languageSaveItem != -1)
            setLanguage(languageSaveItem, platformResolver);
        else
            setLanguage(platformResolver.getLanguage());
    }

    public void setLanguage(int locale_, IPlatformResolver platformResolver) {
        // Out-of-range indexes are pinned to the ends: 15 becomes 10 (TU), -3 becomes 0 (EN).
        locale_ = MathUtils.clamp(locale_, 0, Locale.values().length - 1);

        LANGUAGE_ITEM = locale_;
        language = Locale.values()[locale_];

        path = language.toString().toLowerCase();
        platformResolver.setLanguage(language.toString().toLowerCase(), "");

        setupLocalizedStrings();

        // setupLocalizedStrings has already saved the old index, so this second save runs only
        // when the choice changed.
        if (languageSaveItem != locale_) {
            languageSaveItem = locale_;
            saveData();
        }
    }

    public static String getLocalized(final LocalizedString key) {
        // Returns null before any load, since the map starts empty; after a load every key has an
        // entry.
        return localDict.get(key);
    }

    public void setLanguage(String language) {
        boolean aBoolean = false;

        for (int i = 0; i < Locale.values().length; i++) {
            String localeEnumName = Locale.values()[i].toString();

            // The first match in enum order wins, and the code is matched in all-lower or
            // all-upper case: for pt_BR, BR is tried before PT, so BR is chosen.
            if (language.indexOf(localeEnumName.toLowerCase()) != -1 || language.indexOf(localeEnumName) != -1) {
                Language.language = Locale.values()[i];
                path = localeEnumName.toLowerCase();
                aBoolean = true;
                LANGUAGE_ITEM = i;
                break;
            }
        }

        if (!aBoolean) {
            Language.language = Locale.EN;
            path = "en";
            LANGUAGE_ITEM = 0;
        }

        // languageSaveItem is left unchanged, so the save inside setupLocalizedStrings writes its
        // current value, -1 when reached from the constructor, and the next launch detects the
        // language again.
        setupLocalizedStrings();
    }

    public static String getCharsSetForCurrentLanguage() {
        return getCharsStringFromCurrentLanguage(false);
    }

    public static String getCharsForGameScenePopup() {
        return getCharsStringFromCurrentLanguage(true);
    }

    /**
     * Collects the distinct characters of all loaded strings, or of only the three popup keys,
     * plus fixed digits and punctuation; spaces are dropped and the order follows HashSet
     * iteration.
     */
    public static String getCharsStringFromCurrentLanguage(boolean onlyGameScenePopup) {
        HashSet<Character> charsHashSet = new HashSet<>();

        for (LocalizedString ls : localDict.keySet()) {
            if (!onlyGameScenePopup || isKeyForGameScenePopup(ls)) {
                String localeString = localDict.get(ls);

                for (int i = 0; i < localeString.length(); i++) {
                    charsHashSet.add(localeString.charAt(i));
                }
            }
        }

        String defaultString = "1234567890\"!`?'‘’.,;:()[]{}<>|/@\\^$-%+=#_&~*—";
        for (int i = 0; i < defaultString.length(); i++) {
            charsHashSet.add(defaultString.charAt(i));
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (Character character : charsHashSet) {
            if (character != ' ') {
                stringBuilder.append(character);
            }
        }
        return stringBuilder.toString();
    }

    private static boolean isKeyForGameScenePopup(LocalizedString ls) {
        switch (ls) {
            case YOU_WON:
            case YOU_LOSE:
            case NO_MOVES:
                return true;
            default:
                return false;
        }
    }

    public void setupLocalizedStrings() {
        readJson();
        initLocaleStringFromJson();
        saveData();
    }

    private void initLocaleStringFromJson() {
        // Clearing and then adding every constant leaves exactly one entry per key after each
        // call.
        localDict.clear();
        for (LocalizedString ls : LocalizedString.values()) {
            localDict.put(ls, readTranslate(ls.toString()));
        }
    }

    private void readJson() {
        // Any read or parse failure is swallowed, so a missing file keeps the previous document or
        // null.
        try {
            String name = "lang/" + path + ".json";
            FileHandle file = Gdx.files.internal(name);
            String string = file.readString("UTF-8");
            JsonReader jsonReader = new JsonReader();
            mapJson = jsonReader.parse(string);
        } catch (Exception e) {
        }
    }

    public String readTranslate(String key) {
        String translate = "";
        try {
            // A missing key or a null mapJson throws inside the try, which gives the empty
            // default.
            translate = mapJson.getString(key);
        } catch (Exception e) {
        }
        return translate;
    }

    public void saveData() {
        prefsLanguage.putInteger("languageSaveItem", languageSaveItem);
        prefsLanguage.flush();
    }

    public static Locale getLanguage() {
        return language;
    }
}
