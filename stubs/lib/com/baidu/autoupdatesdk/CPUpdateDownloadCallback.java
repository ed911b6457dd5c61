package com.baidu.autoupdatesdk;

/** Stand-in for the unserved auto-update SDK: progress of a package download. */
public interface CPUpdateDownloadCallback {
    void onStart();
    void onPercent(int percent, long rcvLen, long fileSize);
    void onStop();
    void onFail(Throwable throwable, String msg);
    void onDownloadComplete(String savePath);
}
