/*
 * Intercom channel made of a channel number and a name.
 */
package com.quavotec.source;

/**
 * 
 * 对讲机通道信息
 *
 */
public class TDevChannelInfo {

	/**
	 * 通道号
	 */
	public int index;
	/**
	 * 通道名
	 */
	public String sDevName;

	/**
	 * Copies index and name into a new object; a null source throws NullPointerException.
	 */
	public static TDevChannelInfo copy(TDevChannelInfo src) {
		TDevChannelInfo rtn = new TDevChannelInfo();
		rtn.index = src.index;
		rtn.sDevName = src.sDevName;
		return rtn;
	}
}
