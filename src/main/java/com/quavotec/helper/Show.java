/*
 * Shows short toasts: plain ones from a string or a string resource, and image-only ones whose
 * background is a given drawable placed by gravity and offsets. The last overload picks one of
 * several directional drawables from a numeric code. It keeps the resulting toast in the static
 * field, so each call cancels the one shown before it.
 */
package com.quavotec.helper;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quavotec.R;

import java.lang.reflect.Field;

public class Show {
    /**
     * Last toast shown by the directional overload; it is cancelled when that overload runs again.
     */
    public static Toast toast;

    public static void toast(Context mContext, int mResId) {
        Toast.makeText(mContext, mContext.getResources().getString(mResId), Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context mContext, String s) {
        Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
    }

    public static Toast toast(Context mContext, int mBgResId, int gravity, int xOffset, int yOffset) {
        // The empty text leaves the toast showing only the drawable set as its view's background.
        Toast toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        ((LinearLayout) toast.getView()).setBackgroundResource(mBgResId);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
        return toast;
    }

    public static void toast(Context mContext, int mResId, Rect r, int which, boolean isFullScreen) {
        if (toast != null) {
            // Cancelling first stops rapid repeated calls from queuing toasts one after another.
            toast.cancel();
        }
        try {
            if (!isFullScreen) {
                // Looks up the platform's internal status bar height resource id by reflection,
                // then subtracts its pixel size from r.top. r is changed in place, so the caller
                // sees the new top too.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                int statusBarHeight = mContext.getResources().getDimensionPixelSize(x);
                r.top -= statusBarHeight;
            }
            int i;
            // Codes 11, 12, 9 and 10 pick the left, right, up and down drawables, and 21 to 24
            // pick the diagonal ones. The top-anchored cases 9, 21 and 23 use r.top as the y
            // offset, while the others use fixed values. Any other code shows nothing, though the
            // previous toast has still been cancelled.
            switch (which) {
                case 11:
                    i = r.top;
                    toast = Show.toast(mContext, R.mipmap.btn_ptz_left_toast, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, -310);
                    break;
                case 12:
                    i = r.top;
                    toast = Show.toast(mContext, R.mipmap.btn_ptz_right_toast, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, -310);
                    break;
                case 9:
                    i = r.top;
                    toast = Show.toast(mContext, R.mipmap.btn_ptz_up_toast, Gravity.CENTER | Gravity.TOP, 0, r.top);
                    break;
                case 10:
                    i = r.bottom;
                    toast = Show.toast(mContext, R.mipmap.btn_ptz_down_toast, Gravity.CENTER | Gravity.BOTTOM, 0, 830);
                    break;
                case 21:
                    toast = Show.toast(mContext, R.mipmap.btn_ptz_upleft_toast, Gravity.TOP | Gravity.LEFT, 0, r.top);
                    break;
                case 22:
                    i = r.bottom;
                    toast = Show.toast(mContext, R.mipmap.btn_ptz_downleft_toast, Gravity.BOTTOM | Gravity.LEFT, 0, 830);
                    break;
                case 23:
                    toast = Show.toast(mContext, R.mipmap.btn_ptz_upright_toast, Gravity.RIGHT | Gravity.TOP, 0, r.top);
                    break;
                case 24:
                    i = r.bottom;
                    toast = Show.toast(mContext, R.mipmap.btn_ptz_downright_toast, Gravity.RIGHT | Gravity.BOTTOM, 0, 830);
                    break;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
