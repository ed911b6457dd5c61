/*
 * Process-wide static state: the favorites file name, an in-memory favorites list, and a talk
 * flag.
 */
package com.quavotec.helper;

import com.bean.DevInfo;

import java.util.ArrayList;
import java.util.List;

public class CommonData {
    public static String favoriteXmlName = "favorite.xml";
    public static List<DevInfo> favoriteList = new ArrayList<>();

    public static boolean isTalk = false;
}
