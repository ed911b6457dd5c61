/*
 * Mutable holder of a device id and a channel uuid, filled only through setters. toString renders
 * both, for example GetPlayingListReq{device_id='d1', channel_uuid='c1'}, and prints null for any
 * value never set.
 */
package com.quavotec.echo.bean;

/**
 * 说明 GetPlayingListReq
 */
public class GetPlayingListReq {
    private String device_id;
    private String channel_uuid;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getChannel_uuid() {
        return channel_uuid;
    }

    public void setChannel_uuid(String channel_uuid) {
        this.channel_uuid = channel_uuid;
    }

    @Override
    public String toString() {
        return "GetPlayingListReq{" +
                "device_id='" + device_id + '\'' +
                ", channel_uuid='" + channel_uuid + '\'' +
                '}';
    }
}
