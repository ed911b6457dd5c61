/*
 * Mutable holder of a device id, a channel uuid and an integer volume. Values are filled through
 * setters after the implicit no-argument constructor, and toString prints all three for logging.
 */
package com.quavotec.echo.bean;

/**
 * 说明 ChangeVolume
 */
public class ChangeVolumeReq {
    private String device_id;
    private String channel_uuid;
    /**
     * No range is checked here, and a volume never set reads 0 because int fields default to zero.
     */
    private int volume;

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

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        return "ChangeVolumeReq{" +
                "device_id='" + device_id + '\'' +
                ", channel_uuid='" + channel_uuid + '\'' +
                ", volume=" + volume +
                '}';
    }
}
