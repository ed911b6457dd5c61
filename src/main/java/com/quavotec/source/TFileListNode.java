package com.quavotec.source;

import java.io.Serializable;

/**
 * 文件信息节点
 *
 */
public final class TFileListNode implements Serializable {
	/**
	 * Changing this value breaks deserialization of nodes stored with the old value. ucDevPopTable
	 * is a fixed 64-byte array, and iDevPopNum holds its Pop count.
	 */
	private static final long serialVersionUID = 357926618522109483L;
	/**
	 * iNodeType
	 * <br>0 – 用户节点
	 * <br>1 – 用户上的设备/终端节点
	 * <br>2 – 共享service节点
	 * <br>3 – 体重节点
	 * <br>4 – 用户分组节点
	 * <br>5 - 设备分组
	 * <br>6 - 共享组节点
	 * <br>7 - 用户好友节点
	 * <br>8-阿里推送分组
	 * <br>9-阿里推送分组成员
	 * <br>10～255- 用户定义节点
	 * <br>参考: NodeType 26
	 */
	public int iNodeType;
	
	/**
	 * 节点ID号参见ClientLogin.TLoginOrder.dwOwnerId定义
	 */
	public int dwNodeId;
	
	/**
	 * 节点名称
	 */
	public String sNodeName;
	
	/**
	 * 同级节点父节点的Id
	 */
	public int dwParentNodeId;
	
	/**
	 * 设备号，用于同服务器设备后快速链接
	 * 参见{@link com.quavotec.source.CameraDeviceType.CameraDeviceTypeConstant}
	 */
	public int usVendorId;
	
	/**
	 * Pop的个数
	 */
	public int iDevPopNum;
	
	/**
	 * Pop数据
	 */
	public byte ucDevPopTable[] = new byte[64];
	
	/**
	 * Device ID as a string, separate from the numeric dwNodeId.
	 */
	public String sDevId;
	
	/**
	 * 0 – 用户
	 * <br>1 – 模拟设备
	 * <br>2 – 数字设备
	 * <br>3 – 健康检测设备
	 * <br>4 – 移动终端
	 * <br>5 – 硬件服务器
	 * <br>6 – 软件服务器
	 * <br>7 – 摄像头
	 */
	public int ucNodeKind;
	
	/**
	 * 0 – 用户设备
	 * <br>1 – 公共设备
	 */
	public int ucNodeOwnerType;
	
	/**
	 * 0 – 设备不使能
	 * <br>1 – 设备使能
	 */
	public int ucDevState;
	
	/**
	 * 是否布防
	 */
	public int ucIfArming;
	
	/**
	 * 0：不支持
	 * <br>1: 支持
	 */
	public int ucIfPtz;
	
	/**
	 * 0:不支持
	 * <br>1：支持
	 */
	public int ucIfVocTalk;
	
	/**
	 * 0:记录类型节点不需要显式的显示
	 * <br>1：根据名称显示单个文件
	 */
	public int iPromptId;
	
	/**
	 * 0：OFF
	 * <br>1: ON
	 */
	public int bIfRecording;
	
	/**
	 * 0：移动终端不支持
	 * <br>1: 移动终端支持，安移动端的规则进行展示
	 * <br>TraceLocate
	 */
	public int ucIfLongLat;
	
	/**
	 * 移动设备中心点纬度
	 */
	public int dwLatitude;
	
	/**
	 * 移动设备中心点经度
	 */
	public int dwLongitude;
	
	/**
	 * 设备连接的连接状态
	 * <br>0： 无连接
	 * <br>1： 无远程访问的连接
	 * <br>2： 有远程访问的连接
	 */
	public int ucReserve1;
	
	/**
	 * 根据iPromptId的值，此值有不同的含义，不为3就为设备上线的个数
	 */
	public int ucReserve2;
	
	/**
	 * 根据iPromptId的值，此值有不同的含义，不为3就为远程访问链接数
	 */
	public int ucReserve3;
}
