package com.video.h264;

/**
 * Stand-in for the unserved H.264 display library: only the two size fields the screens write
 * (the video area's width and height for the current orientation) and the player reads.
 */
public class DecodeDisplay {
    public static int MWIDTH;
    public static int MHEIFHT;
}
