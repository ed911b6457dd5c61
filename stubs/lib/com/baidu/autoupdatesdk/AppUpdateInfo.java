/*
 * Holds an update offer's version code and name, sizes, change log and force flag, fixed at
 * construction and returned unchanged by getters.
 */
package com.baidu.autoupdatesdk;

/** Stand-in for the unserved auto-update SDK: what an update check reports about the app on offer. */
public class AppUpdateInfo {
    private final int appVersionCode;
    private final String appVersionName;
    private final long appSize;
    private final long appPathSize;
    private final String appChangeLog;
    private final int forceUpdate;

    public AppUpdateInfo(int appVersionCode, String appVersionName, long appSize, long appPathSize,
                         String appChangeLog, int forceUpdate) {
        this.appVersionCode = appVersionCode;
        this.appVersionName = appVersionName;
        this.appSize = appSize;
        this.appPathSize = appPathSize;
        this.appChangeLog = appChangeLog;
        this.forceUpdate = forceUpdate;
    }

    public int getAppVersionCode() { return appVersionCode; }
    public String getAppVersionName() { return appVersionName; }
    public long getAppSize() { return appSize; }
    public long getAppPathSize() { return appPathSize; }
    public String getAppChangeLog() { return appChangeLog; }
    public int getForceUpdate() { return forceUpdate; }
}
