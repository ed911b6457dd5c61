/*
 * Copies the six fields of an alarm record once, at construction. Later reassignments in the
 * source object are not reflected here.
 */
package com.quavotec.bean;

import com.quavotec.source.TAlarmPushInfor;

/**
 * 报警消息，来自推送或报警记录（TAlarmPushInfor）
 */
public class MessageInfo {
	public String recordId;
	public String devId;
	public String devName;
	public int alarmType;
	public String alarmTime;
	public String alarmInfo;

	public MessageInfo(TAlarmPushInfor info) {
		recordId = info.sAlarmRecordId;
		devId = info.sDevId;
		devName = info.sDevName;
		alarmType = info.iAlarmType;
		alarmTime = info.tAlarmTime;
		alarmInfo = info.sAlarmInfo;
	}
}
