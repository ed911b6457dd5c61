/*
 * Mutable holder of a device uuid, a channel uuid and a target version string, filled through
 * setters. The version is kept as an opaque string, with no format checked and no comparison
 * against any other version.
 */
package com.quavotec.echo.bean;

/**
 * 说明 UpgradeFirmwareReq
 */
public class UpgradeFirmwareReq {
    private String device_uuid;
    private String channel_uuid;
    private String target_version;

    public String getDevice_uuid() {
        return device_uuid;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    public String getChannel_uuid() {
        return channel_uuid;
    }

    public void setChannel_uuid(String channel_uuid) {
        this.channel_uuid = channel_uuid;
    }

    public String getTarget_version() {
        return target_version;
    }

    public void setTarget_version(String target_version) {
        this.target_version = target_version;
    }
}
