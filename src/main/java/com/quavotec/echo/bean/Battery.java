package com.quavotec.echo.bean;

/**
 * Battery level pushed by the device's event stream (event "battery").
 */
public class Battery {
    /**
     * Percent.
     */
    private int battery;

    public int getBattery() {
        return battery;
    }
}
