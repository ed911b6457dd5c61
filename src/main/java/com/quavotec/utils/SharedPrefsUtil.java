/*
 * Reads and writes single int, boolean, String and long values in the "Setting" preferences file,
 * with the caller supplying the Context and key. The overload is picked by the type of the value
 * or default, so a key must be read with the type it was written with, or the platform throws a
 * ClassCastException.
 */
package com.quavotec.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {
    public static final String SETTING = "Setting";

    public static void putValue(Context context, String key, int value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
        sp.putInt(key, value);
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getValue call right after sees the new value.
        sp.apply();
    }

    public static void putValue(Context context, String key, boolean value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
        sp.putBoolean(key, value);
        sp.apply();
    }

    public static void putValue(Context context, String key, String value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
        sp.putString(key, value);
        sp.apply();
    }

    public static void putValue(Context context, String key, long value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
        sp.putLong(key, value);
        sp.apply();
    }

    public static int getValue(Context context, String key, int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        // The default is returned only when the key is missing from the file.
        return sp.getInt(key, defaultValue);
    }

    public static boolean getValue(Context context, String key, boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public static String getValue(Context context, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static long getValue(Context context, String key, long defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }
}
