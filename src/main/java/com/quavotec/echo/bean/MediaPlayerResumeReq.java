/*
 * Plain pair of strings, device uuid and channel uuid, set after construction through setters.
 * Both start as null and are returned exactly as stored.
 */
package com.quavotec.echo.bean;

/**
 * 说明 MediaPlayerResume
 */
public class MediaPlayerResumeReq {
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
