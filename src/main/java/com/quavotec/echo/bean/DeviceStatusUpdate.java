package com.quavotec.echo.bean;

/**
 * Online state pushed by the device's event stream (event "device_status_update").
 */
public class DeviceStatusUpdate {
    private boolean online;

    public boolean isOnline() {
        return online;
    }
}
