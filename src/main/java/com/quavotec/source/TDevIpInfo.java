/*
 * Wired network settings of one device card. The strings start empty, not null, so toString shows
 * blanks for unset values.
 */
package com.quavotec.source;

/**
 * 
 * 设备IP信息
 *
 */
public final class TDevIpInfo {

	public String sNetcardName = "";
	
	public String sMac = "";
	
	public int bDhcpEnable;
	
	public String sIpaddr = "";
	
	public String sNetmask = "";
	
	public String sGateway = "";

	@Override
	public String toString() {
		return "TDevIpInfo [sNetcardName=" + sNetcardName + ", sMac=" + sMac
				+ ", bDhcpEnable=" + bDhcpEnable + ", sIpaddr=" + sIpaddr
				+ ", sNetmask=" + sNetmask + ", sGateway=" + sGateway + "]";
	}
}
