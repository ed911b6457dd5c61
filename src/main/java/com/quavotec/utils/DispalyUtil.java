/*
 * Returns the screen's pixel width and height from the system display metrics, without needing a
 * Context.
 */
package com.quavotec.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕分辨率
 */
public class DispalyUtil {

	/**
	 * @return {宽, 高}，单位像素
	 */
	public static int[] getScreenDispaly() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
