package com.quavotec.source;

/**
 * 设备节点信息
 *
 */
public final class TDevNodeInfor {

	// 通道号定义分为3种：
	// 1，没有连接具体的设置，比如说独立IPC，或者用于独立事务的树节点（比如共享组、共享用户、未分组设备、未分组摄像头，ECG自动设置PC机设备，IOT设备都定义这个值为-1）
	// 2，用于具体设备的管理，比如NVR节点的名称、通道号、连接地址、密码等，此时就用0
	// 3，具体的摄像头通道设备，比如说NVR/DVR下面的 IPC，或者是质数IPC设备，这个时候就用实际的通道号，第一个摄像头为0，其它为1，2，3，4，5，.......。

	public int iChNo;
	/**
	 * 设备厂商
	 */
	public int dwVendorId;
	

	// 0 - 对讲机，通道号iChNo == 1
	// 1 - 设备分组
	// 2 - 独立IPC
	// 3 - 网络摄像头
	// 4 - NVR摄像头
	// 5 - 硬件NVR设备，或者DVR和DVS
	// 6 - 云存储，视为用户的一个云硬件NVR，送2路录像，但是不在iPop树里面出，直接作为用户节点的子节点进行展示，并根据网卡IP==CloudStorageID来匹配
	// 7 - 共享组节点，暂不使用
	// 8 - 共享用户节点，暂不使用
	// 9 - 未分组设备集合节点，作为未分组设备的设备集
	//10 - 未分组摄像头集合节点，作为未分组摄像头的设备集
	//11 - ECG自动设置PC机设备
	//12 - IOT设备
	//13 - 播放器设备
	public int iNodeType;
	
	public String pDevId; // 设备ID，例如GUID
	
	public String pAddress; // 网络连接地址
	
	public String pDevUser; // 二级权限对应该设备ID的用户名
	
	public String pDevPwd; // 二级权限对应该设备ID的密码
	
	public String sNodeName; // 节点名称
	
	public int devicetype; // 设备连接类型
	/**
 * 0，摄像机直连：egdecode = 0, streamtype = old
 * 
 * 1，存储服务器：egdecode = 1, streamtype = 0
 * 
 * 2，配置服务器：egdecode = 1, streamtype = 1
 * 
 * 3，远程直连：egdecode = 2, streamtype= 0
 */
	public int streamtype; // 码流类型，0-主码流，1-辅码流，2-第三码流；
	
	/**
	 * Port used together with pAddress for the connection.
	 */
	public int devport; // 设备连接端口

/*0-用该设备的服务器转发的连接方式连接
1-用特殊点播等硬件的服务器转发的连接方式连接*/
	public int iConnMode;

	/**
	 * Prints only iChNo and streamtype. Every other field, including pAddress, pDevUser and
	 * pDevPwd, never appears in this output.
	 */
	@Override
	public String toString() {
		return "TDevNodeInfor [iChNo=" + iChNo + ", streamtype=" + streamtype
				+ "]";
	}
}
