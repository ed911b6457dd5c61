/*
 * Reads the installed app's version code and name from the package manager. It also keeps, in
 * shared preferences, the time of the last version-update check, which isShowVersionDialog
 * compares against the current time.
 */
package com.quavotec.utils;

import android.util.Log;

import com.quavotec.AppMain;

public class Version {

    public static int getAppVersionCode() {
        // Stays 0 if the package lookup throws.
        int versionCode = 0;
        try {
            versionCode = AppMain.getContext().getPackageManager()
                    .getPackageInfo(AppMain.getContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }

    public static String getAppVersionName() {
        // Stays null if the package lookup throws.
        String versionName = null;
        try {
            versionName = AppMain.getContext().getPackageManager()
                    .getPackageInfo(AppMain.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    private static final String KEY_CHECK_VERSION_UPDATE_TIME = "KEY_CHECK_VERSION_UPDATE_TIME";

    public static void setCheckVersionUpdateTime(long value) {
        SharedPrefsUtil.putValue(AppMain.getContext(), KEY_CHECK_VERSION_UPDATE_TIME, value);
    }

    public static long getCheckVersionUpdateTime() {
        // Defaults to 0 when never stored, so the elapsed time counts from the epoch and the
        // dialog check returns true.
        return SharedPrefsUtil.getValue(AppMain.getContext(), KEY_CHECK_VERSION_UPDATE_TIME, 0);
    }

    public static boolean isShowVersionDialog() {
        long nowTime = System.currentTimeMillis();
        long preTime = getCheckVersionUpdateTime();
        Log.d("tag", "nowTime = " + nowTime);
        Log.d("tag", "preTime = " + preTime);
        // Integer division truncates to whole days. For example, 47 hours gives 1, which fails the
        // check below, so the dialog shows only after 48 hours or more.
        long time = (nowTime - preTime) / (1000 * 60 * 60 * 24);
        Log.d("tag", " time  : " + time);
        return time > 1;
    }

}
