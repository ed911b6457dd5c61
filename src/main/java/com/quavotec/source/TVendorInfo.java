package com.quavotec.source;

/**
 * 
 * 厂商信息
 *
 */
public final class TVendorInfo {

	/**
	 * 厂商名
	 */
	public String sVendorName;
	
	/**
	 * 访问厂商
	 */
	public int iVendorId;
	
	/**
	 * 媒体流转发服务器的厂商索引
	 */
	public int iProVendorId;
}
