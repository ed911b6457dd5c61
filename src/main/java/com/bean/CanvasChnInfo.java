/*
 * Carries the device, channel and login data behind one canvas view and converts between it and
 * DevInfo. The DevInfo constructor and setCanvasChnInfo pull data in, canvasChnInfoToDevInfo
 * pushes it back out, and the copy constructor duplicates every field. devSerial maps to devAddr,
 * devType to connMode and currentChannel to devChn.
 */
package com.bean;

import java.io.Serializable;

public class CanvasChnInfo implements Serializable {

	/**
	 * A fixed UID keeps serialized objects readable after compatible field changes.
	 */
	private static final long serialVersionUID = 15632442412789L;

	public int canvasId;//当前通道的Canvas控件ID
	public int devChnNum;// 设备的通道总数
	public String devName; //设备名称
	public String devAddr; //设备ID号
	public int devChn; //设备上的通道号
	public int devPort = 0; //端口号
	public String devUsrName; //设备用户名
	public String devPswd; //设备密码
	public int connMode; //连接方式（局域网、互联网等）
	public int protocalType; // 协议类型
	public int streamType; //主码流、子码流
	public boolean bOnline;
	
	public CanvasChnInfo() {
	}
	
	/**
	 * canvasId is left at 0, and streamType is forced to 1 and bOnline to false whatever the
	 * source holds.
	 */
	public CanvasChnInfo(DevInfo devInfo) {
		devChnNum = devInfo.channelNum;// 设备的通道总数
		devName = devInfo.devName; //设备名称
		devChn = devInfo.currentChannel; //设备上的通道号
		devAddr = devInfo.devSerial; //设备ID号
		devPort = devInfo.port; //端口号
		devUsrName = devInfo.devUsername; //设备用户名
		devPswd = devInfo.devPassword; //设备密码
		connMode = devInfo.devType; //连接方式（局域网、互联网等）
		streamType = 1; //主码流、子码流
		protocalType = devInfo.protocalType; // 协议类型
		bOnline = false;
	}
	
	public CanvasChnInfo(CanvasChnInfo canvasChnInfo) {
		canvasId = canvasChnInfo.canvasId;//当前通道的Canvas控件ID
		devChnNum = canvasChnInfo.devChnNum;// 设备的通道总数
		devName = canvasChnInfo.devName; //设备名称
		devChn = canvasChnInfo.devChn; //设备上的通道号
		devAddr = canvasChnInfo.devAddr; //设备ID号
		devPort = canvasChnInfo.devPort; //端口号
		devUsrName = canvasChnInfo.devUsrName; //设备用户名
		devPswd = canvasChnInfo.devPswd; //设备密码
		connMode = canvasChnInfo.connMode; //连接方式（局域网、互联网等）
		streamType = canvasChnInfo.streamType; //主码流、子码流
		protocalType = canvasChnInfo.protocalType; // 协议类型
		bOnline = canvasChnInfo.bOnline;
	}

	/**
	 * canvasId, streamType and bOnline have no DevInfo counterpart and are dropped. Preview and
	 * playback types are fixed at 1, and id, level, parentid and echoID keep DevInfo's defaults.
	 */
	public DevInfo canvasChnInfoToDevInfo(){
		DevInfo devInfo = new DevInfo();
		devInfo.currentChannel = devChn;
		devInfo.devName = devName;
		devInfo.devSerial = devAddr;
		devInfo.port = devPort;
		devInfo.devUsername = devUsrName;
		devInfo.devPassword = devPswd;
		devInfo.devType = connMode;
		devInfo.protocalType = protocalType;
		devInfo.devPreviewType = 1;
		devInfo.devPlaybackType = 1;
		devInfo.channelNum = devChnNum;
		return devInfo;
	}

	/**
	 * Unlike the DevInfo constructor, this keeps canvasId and devChnNum, so rebinding a canvas to
	 * another device leaves the old channel count in place.
	 */
	public void setCanvasChnInfo(DevInfo devInfo) {
		devName = devInfo.devName; //设备名称
		devChn = devInfo.currentChannel; //设备上的通道号
		devAddr = devInfo.devSerial; //设备ID号
		devPort = devInfo.port; //端口号
		devUsrName = devInfo.devUsername; //设备用户名
		devPswd = devInfo.devPassword; //设备密码
		connMode = devInfo.devType; //连接方式（局域网、互联网等）
		streamType = 1; //主码流、子码流
		protocalType = devInfo.protocalType; // 协议类型
		bOnline = false;
	}
}
