package com.quavotec.source;

/**
 * 
 * 登录参数
 *
 */
public final class TLoginParam {

	/**
	 * 0-Pc客户端
	 * <br>1-Iphone
	 * <br>2-Ipad
	 * <br>3-Android
	 */
	public int iClientType;
	
	/**
	 * 客户端厂商名称
	 */
	public String sDevVendorName = "";
	
	/**
	 * 登录的用户名称
	 */
	public String sDevName = "";
	
	/**
	 * 用户的型号名称
	 */
	public String sDevModel = "";
	
	/**
	 * 用户的版本号
	 */
	public String sDevVersion = "";
	
	/**
	 * 用户的CPU型号
	 */
	public String sDevCPUModel = "";
	
	/**
	 * 用户的IP地址描述
	 */
	public String sDevNetInfo = "";
	
	/**
	 * The sDevParam fields are generic slots. Their trailing comments give the value each one
	 * carries for a phone or a PC.
	 */
	public String sDevParam1 = ""; // 手机系统编号
	
	public String sDevParam2 = ""; // 手机IMEI/PC MAC地址
	
	public String sDevParam3 = ""; // 手机屏幕分辨率
	
	/**
	 * Sizes are in megabytes, held as int, and stay 0 when not filled.
	 */
	public int dwDevMemorySize; // 手机内存大小-兆
	
	public int dwDevStorageSize; // 手机存储大小-兆
	
	public String sDevInfo = ""; // 手机完全系统信息 总内存/剩余内存/频率等
	
	/**
	 * 用户的版本号
	 */
	public String sClientVerNo = "";
	
	/**
	 * 客户公司
	 */
	public String sClientOwner = "";
	
	/**
	 * en/ch
	 */
	public String sClientLanguage = "";
	
	/**
	 * 仅当用户为客户定制版本时起作用
	 */
	public String sClientCustomFlag = "";
}
