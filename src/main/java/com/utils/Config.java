/*
 * Holds the snapshot and video folder paths. InitUserDir points the two mutable paths at per-alarm
 * subfolders named from client IP, alarm type and time.
 */
package com.utils;

import com.quavotec.utils.Utility;

public class Config {

	/**
	 * Starts as the base snapshot folder and changes only when InitUserDir runs.
	 */
	public static String UserImageDir ="/sdcard/VG Lite/snap/";
	public static String UserVideoDir ="/sdcard/VG Lite/video/";
	public static final String IMAGE_DIR = "/sdcard/VG Lite/snap/"; //存放抓取的图片路径 

	public static final String VIDEO_DIR = "/sdcard/VG Lite/video/"; //存放录像的路径 

	
	/**
	 * 初始化用户目录
	 */
	public static void InitUserDir(String aClientIP,String aAlarmType,String aAlarmTime)
	{
		UserImageDir = IMAGE_DIR + Utility.ToFileName(aClientIP,aAlarmType,aAlarmTime) + "/";
		UserVideoDir = VIDEO_DIR + Utility.ToFileName(aClientIP,aAlarmType,aAlarmTime) + "/";
	}
}
