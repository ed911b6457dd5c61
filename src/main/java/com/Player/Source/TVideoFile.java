package com.Player.Source;

import java.io.Serializable;

/**
 * One record file on the device: its channel, name, size, type and start/end time (month 1-12).
 * startmillisecond is the start time in milliseconds.
 */
public class TVideoFile implements Serializable {
    public short Channel;
    public int nFileSize;
    public int nFileType;
    public String FileName;
    public short syear;
    public short smonth;
    public byte sday;
    public byte shour;
    public byte sminute;
    public byte ssecond;
    public short eyear;
    public short emonth;
    public byte eday;
    public byte ehour;
    public byte eminute;
    public byte esecond;
    public long startmillisecond;
}
