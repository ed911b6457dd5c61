package com.baidu.autoupdatesdk;

/** Stand-in for the unserved auto-update SDK: a package already downloaded and ready to install. */
public class AppUpdateInfoForInstall {
    private final String installPath;

    public AppUpdateInfoForInstall(String installPath) {
        this.installPath = installPath;
    }

    public String getInstallPath() { return installPath; }
}
