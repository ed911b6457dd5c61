/*
 * Holds the motion-detection alarm settings for one channel as public fields: bFuncEnable_ flags,
 * bIfEnable and the b*Enable switches, an iLevel sensitivity, a region array and delay times in
 * seconds. Callers fill and read the fields directly. The only behaviour is toString, which joins
 * every field into one line for logging.
 */
package com.quavotec.source;

import java.util.Arrays;

/**
 * 
 * 移动侦测报警参数结构体
 *
 */
public final class TAlarmMotionDetect {

	/**
	 * Channel number these settings belong to; no range check is made here.
	 */
	public int iChNo; /*通道号*/
	
	/******************************************************/
	/*********************侦测灵敏度************************/
	/******************************************************/
	
	/**
	 * 1：侦测灵敏度功能使能
	 */
	public int bIfEnable;
	
	/**
	 * 1：侦测灵敏度设置功能表使能
	 */
	public int bFuncEnable_Level;
	
	/**
	 * 1：侦测灵敏度功能上报使能
	 */
	public int bFuncEnable_Region;
	
	/**
	 * 1：侦测灵敏度功能触发警告图片使能
	 */
	public int bFuncEnable_Photo;
	
	/**
	 * 1：侦测灵敏度功能触发警告录像使能
	 */
	public int bFuncEnable_Record;
	
	/**
	 * 1：侦测灵敏度功能触发警告输出使能
	 */
	public int bFuncEnable_AlarmOut;
	
	/**
	 * 1：侦测灵敏度功能触发警告蜂鸣提示使能
	 */
	public int bFuncEnable_Beep;
	
	/**
	 * 侦测灵敏度，有效值范围0~9
	 */
	public int iLevel;
	
	/**
	 * 侦测区域，第1#-第8#：每组在没有清除菜单的情况下，前6#代表区域范围，取巨，后两位保持"00"；
	 */
	public int[] iRegion; 
	
	/**
	 * 侦测功能触发警告图片功能使能
	 */
	public int bPhotoEnable;
	
	/**
	 * 侦测功能触发警告录像功能使能
	 */
	public int bRecordEnable;
	
	/**
	 * 侦测功能触发警告录像延时，单位：秒。有效值：0,10,20,30,60,120,300
	 */
	public int iRecordDelayedTime;
	
	/**
	 * 侦测功能触发警告输出功能使能
	 */
	public int bAlarmOutEnable;
	
	/**
	 * 侦测功能触发警告输出延时，单位：秒。有效值：0,10,20,30,60,120,300
	 */
	public int iAlarmOutDelayedTime;
	
	/**
	 * 侦测功能触发警告蜂鸣提示功能使能
	 */
	public int bBeepEnable;

	@Override
	public String toString() {
		// Arrays.toString prints the region values rather than the array's identity, and yields
		// "null" when iRegion was never set, so toString works on a partly filled object.
		return "TAlarmMotionDetect [iChNo=" + iChNo + ", bIfEnable="
				+ bIfEnable + ", bFuncEnable_Level=" + bFuncEnable_Level
				+ ", bFuncEnable_Region=" + bFuncEnable_Region
				+ ", bFuncEnable_Photo=" + bFuncEnable_Photo
				+ ", bFuncEnable_Record=" + bFuncEnable_Record
				+ ", bFuncEnable_AlarmOut=" + bFuncEnable_AlarmOut
				+ ", bFuncEnable_Beep=" + bFuncEnable_Beep + ", iLevel="
				+ iLevel + ", iRegion=" + Arrays.toString(iRegion)
				+ ", bPhotoEnable=" + bPhotoEnable + ", bRecordEnable="
				+ bRecordEnable + ", iRecordDelayedTime=" + iRecordDelayedTime
				+ ", bAlarmOutEnable=" + bAlarmOutEnable
				+ ", iAlarmOutDelayedTime=" + iAlarmOutDelayedTime
				+ ", bBeepEnable=" + bBeepEnable + "]";
	}
}
