// Stand-in for the unserved auto-update SDK, whose update service cannot be had (see the class comment).
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the unserved auto-update SDK. Its update service can't be had, so a small one stands in
 * for it (stubs/host/standin, host autoupdate.example). A check asks it for the latest release of the
 * app's package and answers with that release, or, when that release is newer than the installed app
 * and its package is already downloaded, with the package to install. A download fetches the release's
 * package file into the app's cache, reporting percent and the saved path; an install hands the file to
 * the system's package installer. Callbacks come on the main thread.
 */
public class BDAutoUpdateSDK {
    private static final String TAG = "BDAutoUpdateSDK";
    private static final String SERVICE = "https://autoupdate.example/";

    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback, boolean silence) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUpdateInfo latest = null;
                AppUpdateInfoForInstall ready = null;
                try {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    fetch(SERVICE + "latest?package=" + app.getPackageName(), body, null);
                    JSONObject o = new JSONObject(body.toString("UTF-8"));
                    latest = new AppUpdateInfo(o.getInt("versionCode"), o.getString("versionName"), o.getLong("size"),
                            0L, o.getString("changeLog"), o.getInt("force"));
                    File saved = file(app, latest);
                    int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
                    if (latest.getAppVersionCode() > installed && saved.length() == latest.getAppSize()) {
                        ready = new AppUpdateInfoForInstall(saved.getPath());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "update check failed", e);
                }
                final AppUpdateInfo info = latest;
                final AppUpdateInfoForInstall forInstall = ready;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCheckUpdateCallback(info, forInstall);
                    }
                });
            }
        }, TAG).start();
    }

    public static void cpUpdateDownload(Context context, final AppUpdateInfo info, final CPUpdateDownloadCallback callback) {
        final Context app = context.getApplicationContext();
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File saved = file(app, info);
                try {
                    saved.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(saved)) {
                        fetch(SERVICE + "package/" + app.getPackageName() + "-" + info.getAppVersionCode() + ".apk", out, callback);
                    }
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadComplete(saved.getPath());
                        }
                    });
                } catch (final IOException e) {
                    Log.e(TAG, "download failed", e);
                    saved.delete();
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, TAG).start();
    }

    /** Opens the system's package installer on the downloaded package (shared through the SDK's file provider). */
    public static void cpUpdateInstall(Context context, String path) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".autoupdate", new File(path));
        context.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /** Where a release's package is saved: the app's cache, folder autoupdate (the file provider's path). */
    private static File file(Context app, AppUpdateInfo info) {
        return new File(new File(app.getCacheDir(), "autoupdate"), app.getPackageName() + "-" + info.getAppVersionCode() + ".apk");
    }

    /** GETs the address into out; with a callback, reports each new percent of the length the service gave. */
    private static void fetch(String address, OutputStream out, final CPUpdateDownloadCallback callback) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        try {
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(address + ": HTTP " + c.getResponseCode());
            }
            final long size = c.getContentLength();
            long got = 0;
            int shown = -1;
            byte[] buf = new byte[16384];
            try (InputStream in = c.getInputStream()) {
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    got += n;
                    final int percent = size > 0 ? (int) (got * 100 / size) : 0;
                    if (callback != null && percent != shown) {
                        shown = percent;
                        final long received = got;
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onPercent(percent, received, size);
                            }
                        });
                    }
                }
            }
            if (size > 0 && got != size) {
                throw new IOException(address + ": " + got + " of " + size + " bytes");
            }
        } finally {
            c.disconnect();
        }
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
