/*
 * Stores a Wi-Fi SSID in shared preferences and classifies a frequency in MHz as 2.4 GHz or 5 GHz.
 */
package com.quavotec.utils;

import com.quavotec.AppMain;

public class WiFiUtil {
    public static final String KEY_WIFI = "KEY_WIFI";

    public static String getWiFiSSID() {
        // Returns an empty string if no SSID was saved.
        return SharedPrefsUtil.getValue(AppMain.getContext(), KEY_WIFI, "");
    }


    public static void setWiFiSSID(String wifiSSID) {
        SharedPrefsUtil.putValue(AppMain.getContext(), KEY_WIFI, wifiSSID);
    }

    public static boolean is24GHzWifi(int frequency) {
        // Both bounds are exclusive, so 2412 passes and 2400 does not.
        return frequency > 2400 && frequency < 2500;
    }

    public static boolean is5GHzWifi(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }

}
