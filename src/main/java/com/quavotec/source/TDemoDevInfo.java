/*
 * Demo device record: name, camera id, connection data, vendor id, share name and picture link.
 */
package com.quavotec.source;

/**
 * 
 * Demo设备信息参数
 *
 */
public final class TDemoDevInfo {

	public String sDevName;
	
	public String sCameraId;
	
	public String sConnParam;
	
	public int iConnMode;
	
	public int iVendorId;
	
	public String sShareName;
	
	public String sPicLink;
}
