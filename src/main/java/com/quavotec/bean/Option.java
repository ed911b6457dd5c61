/*
 * Persists an OptionInfo to the private preferences file named VGuardOption and rebuilds one from
 * it. Save writes each instance field plus the static OptionInfo.CaptureMode under fixed keys, and
 * Read reads the same keys back. A key renamed in one method must be renamed in the other, or that
 * value silently falls back to its default. Read fills a fresh OptionInfo but assigns CaptureMode
 * on the class, so reading changes the value seen by every instance.
 */
package com.quavotec.bean;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class Option {

	/**
	 * Writes all settings through one editor and returns the result of commit, which blocks until
	 * the write finishes and is true only when the values reach storage.
	 */
	public static boolean Save(OptionInfo OptionParemeter, Context cptMain) {
		
			String prefsName = "VGuardOption";
			SharedPreferences preferences = cptMain.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("UserName", OptionParemeter.userName);
			editor.putString("Password", OptionParemeter.password);
			editor.putString("YDTName", OptionParemeter.YDTName);
			editor.putString("YDTaddress",OptionParemeter.YDTaddress);
			editor.putString("YDTport",OptionParemeter.YDTport);
			editor.putString("YDTMName",OptionParemeter.YDTMName);
			editor.putString("YDTPassword",OptionParemeter.YDTPassword);
			editor.putString("YDTMPassword",OptionParemeter.YDTMPassword);
			editor.putBoolean("isRememberPassword", OptionParemeter.isRememberPassword);
			// Stored under the key total rather than the field name, and Read uses the same key.
			editor.putInt("total", OptionParemeter.playViewTotal);
			editor.putBoolean("IsAuto", OptionParemeter.IsAuto);
			editor.putBoolean("IsAllAuto", OptionParemeter.IsAllAuto);
			editor.putBoolean("IsAudio", OptionParemeter.IsAudio);
			editor.putBoolean("IsAlarm", OptionParemeter.IsAlarm);
			//alarm type
			editor.putInt("AlarmType", OptionParemeter.AlarmType);
		 	editor.putBoolean("IsScreenScale", OptionParemeter.IsScreenScale);
		 	editor.putBoolean("IsRealTime", OptionParemeter.IsRealTime);
		 	editor.putBoolean("IsMainEcode", OptionParemeter.IsMainEcode);
		 	editor.putInt("PtzLen", OptionParemeter.PtzLen);
		 	editor.putInt("RealTimePlayBack", OptionParemeter.RealTimePlayBack);
		 	// CaptureMode is static, so the class-wide value is saved, not anything held by the
		 	// parameter.
		 	editor.putInt("CaptureMode", OptionInfo.CaptureMode);
		 	editor.putString("LockPassWord", OptionParemeter.LockPassWord);
		 	// The isPwd field is stored under the key isPass.
		 	editor.putBoolean("isPass", OptionParemeter.isPwd);
		 	editor.putInt("SceneModel", OptionParemeter.SceneModel);
			return editor.commit();
	}

	//-----------------------------------------------------------------------------
	// read option
	//
	public static OptionInfo Read(Context cptMain) {
		// Missing keys take the defaults given below, which differ from the OptionInfo
		// constructor: playViewTotal becomes 4 instead of 1, IsScreenScale false instead of true,
		// and IsAllAuto depends on the locale.
		OptionInfo OptionParemeter = new OptionInfo();
		String prefsName = "VGuardOption";
		SharedPreferences preferences = cptMain.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		OptionParemeter.userName = preferences.getString("UserName", "");
		OptionParemeter.password = preferences.getString("Password", "");
		OptionParemeter.YDTName = preferences.getString("YDTName", "");
		OptionParemeter.YDTport = preferences.getString("YDTport", "");
		OptionParemeter.YDTMName = preferences.getString("YDTMName", "");
		OptionParemeter.YDTaddress = preferences.getString("YDTaddress", "");
		OptionParemeter.YDTPassword = preferences.getString("YDTPassword", "");
		OptionParemeter.YDTMPassword = preferences.getString("YDTMPassword", "");
		OptionParemeter.isRememberPassword = preferences.getBoolean("isRememberPassword", false);
		OptionParemeter.playViewTotal = preferences.getInt("total", 4);
		OptionParemeter.IsAuto = preferences.getBoolean("IsAuto", true);
		// With nothing stored, IsAllAuto defaults to false in the zh-CN and zh-TW locales and true
		// everywhere else.
		OptionParemeter.IsAllAuto = preferences.getBoolean("IsAllAuto", !isZn());
		OptionParemeter.IsAudio	= preferences.getBoolean("IsAudio", true);
		OptionParemeter.IsAlarm	= preferences.getBoolean("IsAlarm", true);
		OptionParemeter.AlarmType = preferences.getInt("AlarmType", 1);
		OptionParemeter.IsScreenScale = preferences.getBoolean("IsScreenScale", false);
		OptionParemeter.IsRealTime = preferences.getBoolean("IsRealTime", false);
		OptionParemeter.IsMainEcode = preferences.getBoolean("IsMainEcode", false);
		OptionParemeter.PtzLen = preferences.getInt("PtzLen", 5);
		OptionParemeter.RealTimePlayBack = preferences.getInt("RealTimePlayBack", 15);
		// Overwrites the shared static, not a field of the returned object.
		OptionInfo.CaptureMode = preferences.getInt("CaptureMode", 1);
		OptionParemeter.LockPassWord = preferences.getString("LockPassWord", "");
		OptionParemeter.isPwd = preferences.getBoolean("isPass", false);
		OptionParemeter.SceneModel = preferences.getInt("SceneModel", 0);
		return OptionParemeter;
	}
	//-----------------------------------------------------------------------------
	// if is chinese language
	//
	private static boolean isZn() {
		// Joins language and country with a hyphen and accepts exactly two results: a zh_TW locale
		// gives zh-TW and returns true, while zh_HK gives zh-HK and en_US gives en-US, both
		// returning false.
		boolean IsZN = true;
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		String localeStr = String.format("%s-%s", language, locale.getCountry());
		if (!"zh-CN".equals(localeStr))
			if (!"zh-TW".equals(localeStr))
				IsZN = false;
		return IsZN;
	}
}
