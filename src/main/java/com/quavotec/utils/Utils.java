/*
 * Groups unrelated helpers: a phone identifier with fallbacks, the app version label, QR code
 * bitmaps built with ZXing, a check of whether an alarm pushes to this phone, full-screen
 * toggling, stream reading, and parsing of a device upgrade JSON reply. showIfNotify depends on
 * getImsi, comparing its result with the alarm's notify parameters, while the other methods stand
 * alone. Failures are mostly printed and turned into null, a marker string or a partly filled
 * object rather than thrown.
 */
package com.quavotec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.quavotec.PlayerClient;
import com.quavotec.bean.DevUpgrade;
import com.quavotec.source.TAlarmSetInfor;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/**
	 * Fixed 400x400 output size for every QR code; the pixel array and bitmap are sized from both
	 * values.
	 */
	private static final int QR_WIDTH = 400, QR_HEIGHT = 400;

	/**
	 * 获取当前设备的IMSI号码
	 */
	public static String getImsi(Context context) {
		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String secureId = Settings.Secure.getString(
				context.getContentResolver(), "android_id");

		String SubscriberId = tManager.getSubscriberId();
		String DeviceId = tManager.getDeviceId();
		String imsi = "";
		// Without a SIM, only android_id is used, falling back to a fixed constant when it is
		// empty.
		if (TelephonyManager.SIM_STATE_ABSENT == tManager.getSimState()) {

			imsi = TextUtils.isEmpty(secureId) ? "000000000000" : secureId;
		} else {
			// With a SIM, the order of preference is subscriber ID, then device ID, then
			// android_id. For example, an empty subscriber ID with device ID "123" gives "123".
			imsi = TextUtils.isEmpty(SubscriberId) ? TextUtils
					.isEmpty(DeviceId) ? secureId : DeviceId : SubscriberId;

			// If all three are empty, the result falls back to the same constant as the no-SIM
			// case.
			imsi = TextUtils.isEmpty(imsi) ? "000000000000" : imsi;
		}
		Log.w("imsi", "SubscriberId:" + SubscriberId);
		Log.w("imsi", "secureId:" + secureId);
		Log.w("imsi", "DeviceId:" + DeviceId);
		return imsi;

	}

	/***
	 * 获取apk版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		PackageManager manager;
		PackageInfo info = null;
		String vers = "";
		manager = context.getPackageManager();
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			vers = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Always prefixed with "v": version "1.2" gives "v1.2", and a failed lookup gives just
		// "v".
		return "v" + vers;
	}

	/**
	 * 根据文本生成二维码图片
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap createImage(String url) {
		try {
			QRCodeWriter qrCodeWriter = new QRCodeWriter();
			Log.i("createImage", "生成的文本：" + url);
			// Null or empty text returns null before any encoding takes place.
			if (url == null || "".equals(url) || url.length() < 1) {
				return null;
			}
			BitMatrix matrix = qrCodeWriter.encode(url, BarcodeFormat.QR_CODE,
					QR_WIDTH, QR_HEIGHT);

			System.out.println("w:" + matrix.getWidth() + "h:"
					+ matrix.getHeight());

			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			// The UTF-8 hint applies to the second encoding, and that matrix is the one drawn into
			// the bitmap.
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

			BitMatrix matrix2 = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);

			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (matrix2.get(x, y)) {
						// Row-major index, so pixel (x, y) sits at y*400 + x; set modules become
						// opaque black and the rest opaque white.
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// Reached only when encoding throws WriterException.
		return null;
	}

	/**
	 * 报警 是否通知
	 * 
	 * @return 是否显示
	 */
	public static boolean showIfNotify(Context context, TAlarmSetInfor alarm) {
		boolean show = false;
		if (alarm != null) {

			String imsi = getImsi(context);
			int push = 0;
			// Each pass checks all six notify slots, so iNotifyNum only decides whether any check
			// runs; a value of zero or less leaves push at 0 and the method returns false.
			for (int i = 0; i < alarm.iNotifyNum; i++) {

				// A slot counts when its type is phone push and its parameter equals this phone's
				// identifier from getImsi.
				if (alarm.iNotifyType_1 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH) {
					if (imsi.equals(alarm.sNotifyParam_1)) {
						push = 1;
					}
				}

				if (alarm.iNotifyType_2 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH) {
					if (imsi.equals(alarm.sNotifyParam_2)) {
						push = 1;
					}
				}

				if (alarm.iNotifyType_3 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH) {
					if (imsi.equals(alarm.sNotifyParam_3)) {
						push = 1;
					}
				}

				if (alarm.iNotifyType_4 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH) {
					if (imsi.equals(alarm.sNotifyParam_4)) {
						push = 1;
					}
				}

				if (alarm.iNotifyType_5 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH) {
					if (imsi.equals(alarm.sNotifyParam_5)) {
						push = 1;
					}
				}

				if (alarm.iNotifyType_6 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH) {
					if (imsi.equals(alarm.sNotifyParam_6)) {
						push = 1;
					}
				}
			}
			if (push != 0) {
				show = true;
			} else {
				show = false;
			}
		}
		return show;
	}

	/**
	 * 切换窗体全屏和非全屏
	 * 
	 * @param isFullScreen
	 *            是否全屏
	 * @param activity
	 */
	public static void fullScreenChange(boolean isFullScreen, Activity activity) {
		final Window window = activity.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// FLAG_FULLSCREEN is changed through the layout params and FLAG_LAYOUT_NO_LIMITS through
		// addFlags or clearFlags, and both are set or cleared together.
		if (!isFullScreen) {
			params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			window.setAttributes(params);

			window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			window.setAttributes(params);
			window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}

	}

	/**
	 * 将InputStream转为String
	 * 
	 * @param in
	 * @return
	 */
	public static String readMyInputStream(InputStream in) {
		ByteArrayOutputStream out;
		try {
			out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			// Copies the stream in 1024-byte chunks until read returns -1.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
			byte[] data = out.toByteArray();
			// Decodes the bytes with the platform default charset.
			return new String(data);
		} catch (IOException e) {
			e.printStackTrace();
			// Callers get this fixed text instead of an exception and must check for it.
			return "GET DATA ERROR";
		} finally {
			// The finally block closes in on every path, including after an IOException.
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取Json对象
	 * 
	 * @param jsonResponse
	 *            网络请求解析出来的json报文
	 * @return
	 */
	public static DevUpgrade getJsonOBJ(String jsonResponse, String flag) {
		DevUpgrade devUpgrade = new DevUpgrade();
		try {
			JSONObject js = new JSONObject(jsonResponse);
			// Reads a fixed top-level key; if it is missing, the JSONException leaves devUpgrade
			// with nothing set.
			JSONObject js0 = js.getJSONObject("1106812104");
			devUpgrade.setSoftwareVersion(js0.getString("software_version"));
			devUpgrade.setSoftwareUrl(js0.getString("software_url"));

			JSONArray js1 = null;
			// A flag of "zh" selects the sch_modify list and any other value selects eng_modify; a
			// null flag throws NullPointerException.
			if (flag.equals("zh")) {
				js1 = js0.getJSONArray("sch_modify");
			} else {
				js1 = js0.getJSONArray("eng_modify");
			}
			List<String> list = new ArrayList<String>();

			for (int i = 0; i < js1.length(); i++) {
				String modify = js1.getString(i);
				list.add(modify);
			}

			devUpgrade.setModify(list);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return devUpgrade;
	}
}
