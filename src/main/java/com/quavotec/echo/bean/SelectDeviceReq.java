/*
 * Holder of a user uuid, a device id and a channel uuid, built empty or through the three-argument
 * constructor. toString prints SelectDeviceReq{user_uuid='u1', device_id='d1', channel_uuid='c1'}
 * for those values.
 */
package com.quavotec.echo.bean;

public class SelectDeviceReq {
    private String user_uuid;
    private String device_id;
    private String channel_uuid;

    public SelectDeviceReq() {
    }

    /**
     * All three parameters are Strings, so the compiler cannot catch a swapped device id and
     * channel uuid. Keep call sites in field order.
     */
    public SelectDeviceReq(String user_uuid, String device_id, String channel_uuid) {
        this.user_uuid = user_uuid;
        this.device_id = device_id;
        this.channel_uuid = channel_uuid;
    }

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
        return "SelectDeviceReq{" +
                "user_uuid='" + user_uuid + '\'' +
                ", device_id='" + device_id + '\'' +
                ", channel_uuid='" + channel_uuid + '\'' +
                '}';
    }
}
