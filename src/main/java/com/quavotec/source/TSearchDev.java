package com.quavotec.source;

/**
 * 
 * 局域网搜索到的设备
 *
 */
public final class TSearchDev {

	/**
	 * 厂商Id
	 */
	public int dwVendorId;

	/**
	 * 设备ID
	 */
	public String sDevId;

	/**
	 * 网卡1名称
	 */
	public String sAdapterName_1;

	/**
	 * 网卡1 MAC地址
	 */
	public String sAdapterMac_1;

	/**
	 * 网卡1 IP地址
	 */
	public String sIpaddr_1;
}
