/*
 * Wireless settings of one device card: an on/off switch, SSID and password, bFieldEnable_ flags
 * paired with auth type, encryption, channel and signal strength, and an IP block with DHCP
 * switch, address, netmask and gateway. The strings start empty rather than null.
 */
package com.quavotec.source;

/**
 * 
 * 设备无线网络信息
 *
 */
public final class TDevWifiInfor {

	/**
	 * 1=启用
	 */
	public int bEnable;
	
	public String sNetcardName = "";
	
	public String sMac = "";
	
	public String sWifiSSID = "";
	
	public String sWifiPwd = "";
	
	/**
	 * Each bFieldEnable_ flag pairs with the auth type, encryption type, channel or RSSI field of
	 * the same suffix declared below.
	 */
	public int bFieldEnable_AuthType;
	
	public int bFieldEnable_EncrypType;
	
	public int bFieldEnable_Channel;
	
	public int bFieldEnable_RSSI;
	
	public String sAuthType = "";
	
	public String sEncrypType = "";
	
	public int iChannel;
	
	public int iRSSI;
	
	/**
	 * 该域只用于扫描热点时传送 
	 * <br>1:设置IP地址,2:设置网络参数
	 */
	public int bIfSetNetParam;
	
	/**
	 * 1:Dhcp
	 */
	public int bDhcpEnable;
	
	public String sIpaddr = "";
	
	public String sNetmask = "";
	
	public String sGateway = "";

	@Override
	public String toString() {
		return "TDevWifiInfor [sNetcardName=" + sNetcardName + ", sMac=" + sMac
				+ ", bEnable=" + bEnable + ", sWifiSSID=" + sWifiSSID
				+ ", sWifiPwd=" + sWifiPwd + ", bFieldEnable_AuthType="
				+ bFieldEnable_AuthType + ", bFieldEnable_EncrypType=" + bFieldEnable_EncrypType
				+ ", bFieldEnable_Channel=" + bFieldEnable_Channel + ", bFieldEnable_RSSI="
				+ bFieldEnable_RSSI + ", sAuthType=" + sAuthType + ", sEncrypType="
				+ sEncrypType + ", iChannel=" + iChannel + ", iRSSI=" + iRSSI
				+ ", bIfSetNetParam=" + bIfSetNetParam + ", bDhcpEnable="
				+ bDhcpEnable + ", sIpaddr=" + sIpaddr + ", sNetmask="
				+ sNetmask + ", sGateway=" + sGateway + "]";
	}
}
