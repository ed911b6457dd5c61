package com.quavotec.utils;

import android.content.Context;

/**
 * Screen measures read from the system resources.
 */
public class ScreenUtils {

    /**
     * The status bar height in pixels, or 0 when the system does not define one.
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

}
