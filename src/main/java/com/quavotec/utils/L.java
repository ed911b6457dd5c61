/*
 * Wraps android.util.Log so that all output can be switched off with one flag. The one-argument
 * methods use the fixed tag way, and the two-argument ones use the caller's tag.
 */
package com.quavotec.utils;

import android.util.Log;

public class L {

	private final static String TAG = "way";

	/**
	 * Public and mutable: setting it to false makes every logging method here a no-op.
	 */
	public static boolean isDebug = true;

	private L() {
		/* cannot be instantiated */
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static void i(String msg) {
		if (isDebug)
			Log.i(TAG, msg);
	}

	public static void d(String msg) {
		if (isDebug)
			Log.d(TAG, msg);
	}

	public static void e(String msg) {
		if (isDebug)
			Log.e(TAG, msg);
	}

	public static void v(String msg) {
		if (isDebug)
			Log.v(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (isDebug)
			Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (isDebug)
			Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (isDebug)
			Log.e(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (isDebug)
			Log.v(tag, msg);
	}

}
