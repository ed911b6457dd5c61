/*
 * Demo stream server address and port, plus its device count.
 */
package com.quavotec.source;

/**
 * 
 * Demo服务信息参数
 *
 */
public final class TDemoSrvInfo {

	public String sStreamSrvIpaddr;
	
	public int iStreamSrvPort;
	
	public int iDevNum;
}
