/*
 * Plain data holder: public fields, no methods, filled and read directly.
 */
package com.quavotec.widget;

/**
 * 局域网搜索到的设备（StreamData修改设备名称、IP、DHCP、密码时使用）
 */
public class SearchDeviceInfo {
	public int dwVendorId;
	public String sDevId;
	public String sAdapterName_1;
	public String sAdapterMac_1;
	public String sIpaddr_1;
}
