/*
 * Turns a count of seconds into zero-padded mm:ss, e.g. 125 gives "02:05". Minutes are not wrapped
 * into hours, so 3725 gives "62:05".
 */
package com.quavotec.utils;

public class StringUtil {

    public static String duration2Time(int duration){
        int minute = duration / 60;
        int second = duration % 60;
        String minuteString = minute < 10 ? "0"+minute : String.valueOf(minute);
        String secondString = second < 10 ? "0"+second : String.valueOf(second);
        return minuteString+":"+secondString;
    }
}
