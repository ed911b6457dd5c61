/*
 * Mutable holder of a channel uuid and a version string. It is built either empty and filled
 * through setters, or in one step through the two-argument constructor, which stores both values
 * unchanged.
 */
package com.quavotec.echo.bean;

/**
 * 说明 GetFirmwareInfoReq
 */
public class GetFirmwareInfoReq {
    private String channel_uuid;
    private String version;

    public String getChannel_uuid() {
        return channel_uuid;
    }

    public void setChannel_uuid(String channel_uuid) {
        this.channel_uuid = channel_uuid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public GetFirmwareInfoReq() {
    }

    public GetFirmwareInfoReq(String channel_uuid, String version) {
        this.channel_uuid = channel_uuid;
        this.version = version;
    }
}
