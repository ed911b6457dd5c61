/*
 * Mutable holder of a device id and a channel uuid, filled by setters. toString prints both as
 * QueryFirmwareReq{device_id='d1', channel_uuid='c1'} and shows null for a value never set.
 */
package com.quavotec.echo.bean;

public class QueryFirmwareReq {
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
        return "QueryFirmwareReq{" +
                "device_id='" + device_id + '\'' +
                ", channel_uuid='" + channel_uuid + '\'' +
                '}';
    }
}
