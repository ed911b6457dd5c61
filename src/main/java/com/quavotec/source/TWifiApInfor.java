/*
 * One Wi-Fi hotspot: SSID, auth and encryption types, channel and signal strength.
 */
package com.quavotec.source;

/**
 * 
 * Wifi热点信息
 *
 */
public final class TWifiApInfor {

	public String sSSID;
	
	public String sAuthType;
	
	public String sEncrypType;
	
	public int iChannel;
	
	public int iRSSI;
}
