// Stand-in for the unserved auto-update SDK, whose update service cannot be had (see the class comment).
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the unserved auto-update SDK, whose update service can't be had here. Its check
 * answers, on the main thread, that the version on offer is the installed one (nothing newer);
 * a download fails, since there is no package to fetch, and an install does nothing.
 */
public class BDAutoUpdateSDK {
    private static final String TAG = "BDAutoUpdateSDK";

    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback, boolean silence) {
        int code = 0;
        String name = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package not found", e);
        }
        final AppUpdateInfo latest = new AppUpdateInfo(code, name, 0L, 0L, "", 0);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(latest, null);
            }
        });
    }

    public static void cpUpdateDownload(Context context, AppUpdateInfo info, final CPUpdateDownloadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                callback.onFail(new IllegalStateException("no update service"), "no update service");
            }
        });
    }

    public static void cpUpdateInstall(Context context, String path) {
        Log.i(TAG, "install requested: " + path);
    }
}
