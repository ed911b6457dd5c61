package com.quavotec.echo.bean;

/**
 * Online state pushed by the device's event stream (event "device_status_update2").
 */
public class DeviceStatusUpdate2 {
    private boolean online;

    public boolean isOnline() {
        return online;
    }
}
