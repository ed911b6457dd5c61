/*
 * Two-string holder for a device uuid and a channel uuid, with no constructor of its own and no
 * checks. Each value stays null until its setter runs.
 */
package com.quavotec.echo.bean;

/**
 * 说明 MediaPlayerPause
 */
public class MediaPlayerPauseReq {
    private String device_uuid;
    private String channel_uuid;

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
}
