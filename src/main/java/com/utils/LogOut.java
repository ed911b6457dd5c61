/*
 * Wraps Android's Log calls behind one static switch, isShow, so setting it false silences every
 * method here at once; the Context overloads use the caller's simple class name as the tag.
 */
package com.utils;

import android.content.Context;
import android.util.Log;

public class LogOut 
{	
	/**
	 * Tag used only by f, which always logs at debug level.
	 */
	static public String defultString = "keymatch";
	static public boolean isShow = true;
	
	static public void f(String message){
		if (isShow) {
			Log.d(defultString, message);
		}
	}
	static public void d(String tag_string, String msg){
		if (isShow) {
			Log.d(tag_string, msg);
		}
	}
	static public void e(String tag_string, String msg){
		if (isShow) {
			Log.e(tag_string, msg);
		}
	}
	static public void v(String tag_string, String msg){
		if (isShow) {
			Log.v(tag_string, msg);
		}
	}
	static public void i(String tag_string, String msg){
		if (isShow) {
			Log.i(tag_string, msg);
		}
	}
	static public void w(String tag_string, String msg){
		if (isShow) {
			Log.w(tag_string, msg);
		}
	}
	
	static public void d(Context context, String msg){
		if (isShow) {
			// The tag comes from the runtime class, so a subclass logs under its own name; a null
			// context throws here only while isShow is true.
			Log.d(context.getClass().getSimpleName(), msg);
		}
	}
	
	static public void e(Context context, String msg){
		if (isShow) {
			Log.e(context.getClass().getSimpleName(), msg);
		}
	}
	
	static public void i(Context context, String msg){
		if (isShow) {
			Log.i(context.getClass().getSimpleName(), msg);
		}
	}
	
	/**
	 * Warning-level counterpart of the Context overloads, routed to Log.w.
	 */
	static public void LogWarring(Context context, String msg){
		if (isShow) {
			Log.w(context.getClass().getSimpleName(), msg);
		}
	}
}
