package com.baidu.autoupdatesdk;

/** Stand-in for the unserved auto-update SDK: the answer of an update check. */
public interface CPCheckUpdateCallback {
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
