/*
 * Holds a camera's encoding settings and logs them on one line.
 */
package com.bean;

import android.util.Log;

import java.io.Serializable;

public class IPCEncodeInfo implements Serializable{
	int encodeMode;
	public int encodeFormat;
	public int pic_w;
	public int pic_h;
	int bitRate;
	int frameRate;
	int gop;
	int quality;
	String ipcName;
	
	private final String TAG = "IPCEncodeInfo";
	
	/**
	 * Writes at verbose level under the tag IPCEncodeInfo; ipcName is left out of the message.
	 */
	public void print(){
		Log.v(TAG, "encodeFormat=" + encodeFormat + 
				" frameRate = " + frameRate + 
				" bitRate = " + bitRate + 
				" gop = " + gop + 
				" quality = " + quality + 
				" encodeMode = " + encodeMode + 
				" pic_w = " + pic_w + 
				" pic_h = " + pic_h);
	}
}
