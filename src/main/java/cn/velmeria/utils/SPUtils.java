/*
 * Wraps a SharedPreferences instance behind typed put and get calls. Each getInstance call builds
 * a new wrapper around the preferences that Android returns for the current application. Every put
 * and remove opens its own editor and applies it at once. Values read back must use the getter
 * matching the type they were stored with.
 */
package cn.velmeria.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's shared preferences: getInstance() is the app's default preferences file,
 * getInstance(name) the private file of that name. Writes reach memory at once and the disk in
 * the background. Nothing is cached here, so each call reads the current application's files.
 */
public final class SPUtils {

    /**
     * The preferences every call of this wrapper reads and writes; fixed for the wrapper's life.
     */
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    @SuppressWarnings("deprecation")
    public static SPUtils getInstance() {
        return new SPUtils(PreferenceManager.getDefaultSharedPreferences(Utils.getApp()));
    }

    public static SPUtils getInstance(String spName) {
        return new SPUtils(Utils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE));
    }

    public void put(String key, String value) {
        // apply() updates memory before returning and writes to disk later, reporting no failure;
        // a read right after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * For the values read back with getInt (without it an int would be stored as a long).
     */
    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        // Stored as a long, so it must be read back with getLong; getInt on the same key throws
        // ClassCastException, as SharedPreferences checks the stored type.
        sp.edit().putLong(key, value).apply();
    }

    /**
     * The stored string, or "" when none.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * The stored flag, or false when none.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        // The default is returned only when the key is absent; a key stored as another type throws
        // ClassCastException instead.
        return sp.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public void remove(String key) {
        // Removing an absent key does nothing.
        sp.edit().remove(key).apply();
    }
}
