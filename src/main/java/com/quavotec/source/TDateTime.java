package com.quavotec.source;

/**
 * 
 * 设备时间
 *
 */
public final class TDateTime {

	public int iYear;

	public int iMonth;

	public int iDay;

	public int iHour;

	public int iMinute;

	public int iSecond;

	/**
	 * Printed as "yyyy-MM-dd HH:mm:ss" without zero padding of the year.
	 */
	@Override
	public String toString() {
		return String.format("%d-%02d-%02d %02d:%02d:%02d", iYear, iMonth, iDay, iHour, iMinute, iSecond);
	}
}
