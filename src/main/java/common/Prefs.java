/*
 * Wraps the single "settings" SharedPreferences file in static getters and setters, each with its
 * own default. open() must run before any other method, since every one of them reads the static
 * field it sets. Writes use apply(), which updates the in-memory values at once and saves to disk
 * in the background, so a read right after a put already sees the new value.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences, opened once from the start with the application context.
 */
public final class Prefs {

    /**
     * Null until open() runs.
     */
    private static SharedPreferences prefs;

    public static void open(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int def) { return prefs.getInt(key, def); }
    public static void putInt(String key, int value) { prefs.edit().putInt(key, value).apply(); }
    public static long getLong(String key, long def) { return prefs.getLong(key, def); }
    public static void putLong(String key, long value) { prefs.edit().putLong(key, value).apply(); }
    public static String getString(String key, String def) { return prefs.getString(key, def); }
    public static void putString(String key, String value) { prefs.edit().putString(key, value).apply(); }
    /**
     * Boolean settings go through these two private helpers and are exposed only by the named
     * accessors below.
     */
    private static boolean get(String key, boolean def) { return prefs.getBoolean(key, def); }
    private static void put(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }

    /**
     * Defaults to false until a value is stored.
     */
    public static boolean isPremium() { return get("premium", false); }
    /** Only BillingManager calls this, for a purchase that the billing service confirms. */
    public static void setPremium(boolean value) { put("premium", value); }

    /** Levels run from 1 to 5; raising the last one starts again at 1. */
    public static int level() { return getInt("level", 1); }
    /**
     * A value above 5 is stored as 1, so setLevel(level() + 1) at level 5 gives 1; values below 1
     * are stored as given.
     */
    public static void setLevel(int value) { putInt("level", value > 5 ? 1 : value); }

    /**
     * setFontScale writes this same "fontSize" key; the default is 20.
     */
    public static float fontSize() { return prefs.getFloat("fontSize", 20f); }
    public static void setFontScale(float size) { prefs.edit().putFloat("fontSize", size).apply(); }
    /**
     * Defaults to 1 until a rate is stored.
     */
    public static float speechRate() { return prefs.getFloat("speechRate", 1f); }
    public static void setSpeechRate(float rate) { prefs.edit().putFloat("speechRate", rate).apply(); }

    /**
     * getPlaybackOption derives its 0 or 1 from this flag.
     */
    public static boolean repeatPlaylist() { return get("repeatPlaylist", false); }
    public static void setRepeatPlaylist(boolean value) { put("repeatPlaylist", value); }
    /** Step 0, 1 or 2 of the play-time slider: 15, 30 or 45 minutes. */
    public static int maxPlayTime() { return getInt("maxPlayTime", 1); }
    /**
     * Stored as given, with no check that it lies in the 0 to 2 range.
     */
    public static void setMaxPlayTime(int value) { putInt("maxPlayTime", value); }
    /** 1 repeats the playlist, 0 plays it once. */
    public static int getPlaybackOption() { return repeatPlaylist() ? 1 : 0; }
    /**
     * Defaults to 0 until a value is stored.
     */
    public static int getPlayMinutes() { return getInt("playMinutes", 0); }
    public static void setPlayMinutes(int value) { putInt("playMinutes", value); }

    /**
     * Returns -1 until a list id has been stored.
     */
    public static int selectedListId() { return getInt("selectedListId", -1); }
    public static void setSelectedListId(int value) { putInt("selectedListId", value); }
    /**
     * No method in this class writes this key.
     */
    public static boolean isWidgetUnlocked() { return get("widgetUnlocked", false); }

    /**
     * Both random modes default to 0.
     */
    public static int randomWordMode() { return getInt("randomWordMode", 0); }
    public static void setRandomWordMode(int value) { putInt("randomWordMode", value); }
    public static int randomPhraseMode() { return getInt("randomPhraseMode", 0); }
    public static void setRandomPhraseMode(int value) { putInt("randomPhraseMode", value); }
    /**
     * Sound and vibration default to on; the other switches below default to off.
     */
    public static boolean canPlaySound() { return get("canPlaySound", true); }
    public static void setCanPlaySound(boolean value) { put("canPlaySound", value); }
    public static boolean canVibrate() { return get("canVibrate", true); }
    public static void setCanVibrate(boolean value) { put("canVibrate", value); }
    public static boolean oneWaySearch() { return get("oneWaySearch", false); }
    public static void setOneWaySearch(boolean value) { put("oneWaySearch", value); }
    public static boolean startWithDictionary() { return get("startWithDictionary", false); }
    public static void setStartWithDictionary(boolean value) { put("startWithDictionary", value); }
    public static boolean autoChangeKbLang() { return get("autoChangeKbLang", false); }
    public static void setAutoChangeKbLang(boolean value) { put("autoChangeKbLang", value); }
    public static boolean showNotification() { return get("showNotification", false); }
    public static void setShowNotification(boolean value) { put("showNotification", value); }

    /** Wrong options shown beside the answer in a quiz question. */
    public static int getOptionCount() { return getInt("optionCount", 3); }
}
