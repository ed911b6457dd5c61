package com.quavotec.source;

/**
 * 
 * 关于厂商信息
 *
 */
public final class TVendor {

	/**
	 * 厂商名称
	 */
	public String sVendorName;
	
	/**
	 * 厂商Id
	 */
	public int dwVendorId;
}
