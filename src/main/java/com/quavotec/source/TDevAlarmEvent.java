/*
 * Device alarm event made of an index and a name.
 */
package com.quavotec.source;

/**
 * 设备报警事件.
 *
 */
public class TDevAlarmEvent {
	
	/**
	 * 索引号
	 */
	public int index;
	/**
	 * 报警名称
	 */
	public String alarmName;
	
	/**
	 * Builds a new event with the same index and name; a null argument throws
	 * NullPointerException.
	 */
	public static TDevAlarmEvent copy(TDevAlarmEvent event) {
		TDevAlarmEvent rtn = new TDevAlarmEvent();
		rtn.index = event.index;
		rtn.alarmName = event.alarmName;
		return rtn;
	}
}
