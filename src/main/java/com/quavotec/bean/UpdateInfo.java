/*
 * Result of an update check whose State stays CONNECT_FAIL until set, with a null Url and a large
 * negative Version as starting values.
 */
package com.quavotec.bean;

public class UpdateInfo {
	
	public static final int CONNECT_FAIL = -100;
	public static final int NEED_UPDATE = -200;
	public static final int LATEST_VERSTION = -300;
	
	public int State = CONNECT_FAIL;
	public String Url = null;
	public int Version = -100000;
	public String Log = "";
}
