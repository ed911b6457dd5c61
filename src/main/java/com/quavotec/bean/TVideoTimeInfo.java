/*
 * Pairs a start and an end Calendar with no check on their order.
 */
package com.quavotec.bean;

import java.util.Calendar;

public class TVideoTimeInfo {

	public Calendar startTime;
	public Calendar endTime;

}
