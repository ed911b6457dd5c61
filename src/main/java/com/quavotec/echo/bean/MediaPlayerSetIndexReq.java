/*
 * Mutable holder of a device uuid, a channel uuid and an int index, filled through setters. The
 * index defaults to 0 until set and accepts any int, including negatives.
 */
package com.quavotec.echo.bean;

/**
 * 说明 MediaPlayerSet_index
 */
public class MediaPlayerSetIndexReq {
    private String device_uuid;
    private String channel_uuid;
    private int index;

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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
