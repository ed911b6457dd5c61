/*
 * Mutable holder of a user uuid, a device id and a channel uuid with only the implicit no-argument
 * constructor, so all three start null and are filled by setters. toString prints, for example,
 * UnbindReq{user_uuid='u1', device_id='d1', channel_uuid='c1'}.
 */
package com.quavotec.echo.bean;

/**
 * 说明 UnbindReq
 */
public class UnbindReq {
    private String user_uuid;
    private String device_id;
    private String channel_uuid;

    public String getUser_uuid() {
        return user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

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
        return "UnbindReq{" +
                "user_uuid='" + user_uuid + '\'' +
                ", device_id='" + device_id + '\'' +
                ", channel_uuid='" + channel_uuid + '\'' +
                '}';
    }
}
