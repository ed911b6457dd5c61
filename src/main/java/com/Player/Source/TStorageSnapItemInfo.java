package com.Player.Source;

/**
 * One time span of a schedule and the kinds of capture it enables.
 */
public class TStorageSnapItemInfo {
    public int starttime;
    public int endtime;
    public int bnormal;
    public int balarm;
    public int bdetech;
}
