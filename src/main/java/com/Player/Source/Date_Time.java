package com.Player.Source;

/**
 * A date and time as the device libraries take it: month 1-12, day of month, 24-hour clock.
 */
public class Date_Time {
    public short year;
    public short month;
    public byte day;
    public byte hour;
    public byte minute;
    public byte second;
    public short minsecond;
}
