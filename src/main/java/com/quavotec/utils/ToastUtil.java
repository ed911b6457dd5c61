/*
 * Shows toasts through one shared Toast that is reused for every message instead of making a new
 * one each time. The work is posted to AppMain.handler, so callers on any thread can use these
 * methods. ctx supplies the application context only when the Toast is first created.
 */
package com.quavotec.utils;

import android.content.Context;
import android.widget.Toast;

import com.quavotec.AppMain;

public class ToastUtil {

	static Toast mToast;
	public static final String X = "xxx";
	public static final String D = "ddd";
	public static final String TAG = "xdy";

	public static void showToast(final Context ctx, final String content) {

		AppMain.handler.post(new Runnable() {
			@Override
			public void run() {
				// Once created, the stored Toast keeps its first context, so later ctx values are
				// ignored.
				if (mToast == null) {
					mToast = Toast.makeText(ctx.getApplicationContext(), content, Toast.LENGTH_SHORT);
				} else {
					mToast.setText(content);
					// The duration is reset to short because showToastLong may have made the
					// shared Toast long.
					mToast.setDuration(Toast.LENGTH_SHORT);
				}
				mToast.show();
			}
		});
	}

	public static void showToastLong(final Context ctx, final String content) {

		AppMain.handler.post(new Runnable() {
			@Override
			public void run() {
				// The reused Toast may have been made short, so later calls set the duration
				// along with the text.
				if (mToast == null) {
					mToast = Toast.makeText(ctx.getApplicationContext(), content, Toast.LENGTH_LONG);
				} else {
					mToast.setText(content);
					mToast.setDuration(Toast.LENGTH_LONG);
				}
				mToast.show();
			}
		});
	}

}
