/*
 * Stores a few app-wide values in one private preferences file reached through the application
 * object, each through a typed setter and getter pair. Setters write with commit(), which saves
 * synchronously before returning. Getters fall back to a default when the key is missing or the
 * preferences object is null.
 */
package com.quavotec.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavotec.MainApplication;

/**
 * 存放应用或其他需要记录的数据
 */
public class PreferencesUtil {
    /**
     * Name of the preferences file; it is separate from the "Setting" file used by
     * SharedPrefsUtil, so keys stored here are not visible there.
     */
    private final static String sharedPreferentcesName = "sharedPreferentces";

    private static final String KEY_CHECK_VERSION_UPDATE_TIME = "KEY_CHECK_VERSION_UPDATE_TIME";
    private static final String KEY_AI_DECIVE_TYPE = "KEY_AI_DECIVE_TYPE";
    private static final String KEY_AI_RESOURCE_TYPE = "KEY_AI_RESOURCE_TYPE";
    private static final String KEY_ON_LINE_DECIVE = "KEY_ON_LINE_DECIVE";
    private static final String KEY_LOCATION_CITY = "KEY_LOCATION_CITY";

    /**
     * Opens the file on each call through the application instance, so the application must exist
     * before any getter or setter runs.
     */
    public static SharedPreferences getSharePreferences() {
        return MainApplication.getApplication().getSharedPreferences(sharedPreferentcesName, Context.MODE_PRIVATE);
    }

    //版本更新检测
    public static void setCheckVersionUpdateTime(long interval) {
        SharedPreferences sf = getSharePreferences();
        if (sf != null) {
            sf.edit().putLong(KEY_CHECK_VERSION_UPDATE_TIME, interval).commit();
        }
    }

    public static long getCheckVersionUpdateTime() {
        SharedPreferences sf = getSharePreferences();
        if (sf != null) {
            // A missing key reads as 0, the same value returned when the preferences are null.
            long interval = sf.getLong(KEY_CHECK_VERSION_UPDATE_TIME, 0);
            return interval;
        }
        return 0;
    }

    public static void setAiDeciveType(int type) {
        SharedPreferences sf = getSharePreferences();
        if (sf != null) {
            sf.edit().putInt(KEY_AI_DECIVE_TYPE, type).commit();
        }
    }

    public static int getAiDeciveType() {
        SharedPreferences sf = getSharePreferences();
        if (sf != null) {
            int type = sf.getInt(KEY_AI_DECIVE_TYPE, 0);
            return type;
        }
        return 0;
    }

    public static void setAiResourceType(int type) {
        SharedPreferences sf = getSharePreferences();
        if (sf != null) {
            sf.edit().putInt(KEY_AI_RESOURCE_TYPE, type).commit();
        }
    }

    public static int getAiResourceType() {
        SharedPreferences sf = getSharePreferences();
        if (sf != null) {
            int type = sf.getInt(KEY_AI_RESOURCE_TYPE, 0);
            return type;
        }
        return 0;
    }

    public static void setOnLineDecive(int state) {
        SharedPreferences sf = getSharePreferences();
        if (sf != null) {
            sf.edit().putInt(KEY_ON_LINE_DECIVE, state).commit();
        }
    }

    public static int getOnLineDecive() {
        SharedPreferences sf = getSharePreferences();
        if (sf != null) {
            // 255 is the fallback both when the key is missing and when the preferences are null.
            int state = sf.getInt(KEY_ON_LINE_DECIVE, 255);
            return state;
        }
        return 255;
    }

    public static void setCity(String city) {
        SharedPreferences sf = getSharePreferences();
        if (sf != null) {
            sf.edit().putString(KEY_LOCATION_CITY, city).commit();
        }
    }

    public static String getCity() {
        SharedPreferences sf = getSharePreferences();
        if (sf != null) {
            // A missing key yields the fixed default city text, but a null preferences object
            // yields an empty string, so the two fallbacks differ.
            String city = sf.getString(KEY_LOCATION_CITY, "深圳");
            return city;
        }
        return "";
    }
}
