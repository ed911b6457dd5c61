/*
 * Holds the environment-detector alarm settings for one channel as public fields: bFuncEnable_
 * flags, an iSensorType work mode, the photo, record, output and beep switches, and two delay
 * times in seconds. Fields are set and read directly, and toString lists them all in declaration
 * order for logging.
 */
package com.quavotec.source;

/**
 * 
 * 环境探测器报警参数
 *
 */
public final class TAlarmProbe {

	/**
	 * Channel number these detector settings apply to.
	 */
	public int iChNo; /*通道号*/
	
	/**
	 * 1：环境探测器 功能使能
	 */
	public int bIfEnable;
	
	/**
	 * 1：环境探测器 对“工作模式，持续布防时间，配置全布防 和配置全撤防”的支持功能表
	 */
	public int bFuncEnable_SensorType;
	
	/**
	 * 1：环境探测器 对本通道拍照功能的支持功能表
	 */
	public int bFuncEnable_Photo;
	
	/**
	 * 1：环境探测器 对本通道录像功能的支持功能表
	 */
	public int bFuncEnable_Record;
	
	/**
	 * 1：环境探测器 对本通道输出功能的支持功能表
	 */
	public int bFuncEnable_AlarmOut;
	
	/**
	 * 1：环境探测器 功能使能对蜂鸣功能的支持功能表
	 */
	public int bFuncEnable_Beep;
	
	/**
	 * 工作模式：0 – 本地报警。1 – 本地支援。
	 */
	public int iSensorType;
	
	/**
	 * 环境探测器 对本通道拍照功能使能
	 */
	public int bPhotoEnable;
	
	/**
	 * 环境探测器 对本通道录像功能使能
	 */
	public int bRecordEnable;
	
	/**
	 * 录像延时，单位：秒。有效值：0,10,20,30,60,120,300
	 */
	public int iRecordDelayedTime;
	
	/**
	 * 环境探测器 对本通道输出功能使能
	 */
	public int bAlarmOutEnable;
	
	/**
	 * 输出延时，单位：秒。有效值：0,10,20,30,60,120,300
	 */
	public int iAlarmOutDelayedTime;
	
	/**
	 * 环境探测器 对蜂鸣功能使能
	 */
	public int bBeepEnable;

	@Override
	public String toString() {
		// Each int field prints as its raw number, so a mode of 1 shows as iSensorType=1 rather
		// than as a label.
		return "TAlarmProbe [iChNo=" + iChNo + ", bIfEnable=" + bIfEnable
				+ ", bFuncEnable_SensorType=" + bFuncEnable_SensorType
				+ ", bFuncEnable_Photo=" + bFuncEnable_Photo
				+ ", bFuncEnable_Record=" + bFuncEnable_Record
				+ ", bFuncEnable_AlarmOut=" + bFuncEnable_AlarmOut
				+ ", bFuncEnable_Beep=" + bFuncEnable_Beep + ", iSensorType="
				+ iSensorType + ", bPhotoEnable=" + bPhotoEnable
				+ ", bRecordEnable=" + bRecordEnable + ", iRecordDelayedTime="
				+ iRecordDelayedTime + ", bAlarmOutEnable=" + bAlarmOutEnable
				+ ", iAlarmOutDelayedTime=" + iAlarmOutDelayedTime
				+ ", bBeepEnable=" + bBeepEnable + "]";
	}
}
