/*
 * Mutable holder of a device uuid, a channel uuid and a free-form mode string. No mode values are
 * checked here, and with no toString override, printing shows only the class name and hash.
 */
package com.quavotec.echo.bean;

/**
 * 说明 MediaChange_mode
 */
public class MediaChangeModeReq {
    private String device_uuid;
    private String channel_uuid;
    private String mode;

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

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
