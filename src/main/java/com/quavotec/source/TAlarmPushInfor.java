/*
 * Carries one pushed alarm record: ids and the device name as strings, the alarm type and
 * start/end state as ints, the alarm time as a seconds-since-1970 string, and two extra int
 * parameters. toString joins all nine fields for logging.
 */
package com.quavotec.source;

/**
 * 
 * 报警推送参数
 *
 */
public final class TAlarmPushInfor {

	
	/**
	 * 报警记录ID
	 */
	public String sAlarmRecordId;
	
	/**
	 * 设备ID
	 */
	public String sDevId;
	
	/**
	 * 设备名称
	 */
	public String sDevName;
	
	/**
	 * 报警类型 
	 * <br>参考{@link com.quavotec.source.AlarmType.AlarmTypeConstant}
	 */
	public int iAlarmType;
	
	/**
	 * 报警时间（自1970年1月1日累加的秒数）
	 */
	public String tAlarmTime;
	
	/**
	 * 报警状态：非零为报警开始，0为报警结束
	 */
	public int iAlarmState;
	
	/**
	 * 报警地点信息
	 */
	public String sAlarmInfo;
	
	/**
	 * 参数1
	 */
	public int dwParam1;
	
	/**
	 * 参数2
	 */
	public int dwParam2;

	@Override
	public String toString() {
		// String fields that were never set print as null.
		return "TAlarmPushInfor [sAlarmRecordId=" + sAlarmRecordId + ", sDevId="
				+ sDevId + ", sDevName=" + sDevName + ", iAlarmType="
				+ iAlarmType + ", tAlarmTime=" + tAlarmTime + ", iAlarmState="
				+ iAlarmState + ", sAlarmInfo=" + sAlarmInfo + ", dwParam1="
				+ dwParam1 + ", dwParam2=" + dwParam2 + "]";
	}
	
	
}
