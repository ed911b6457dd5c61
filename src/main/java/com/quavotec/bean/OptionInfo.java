/*
 * Holds the app's settings as public fields that Option.Save and Option.Read copy to and from
 * preferences, with constructor defaults used only when an instance is built directly.
 */
package com.quavotec.bean;

public class OptionInfo {

	//
	// one capture, or recycle capture
	//
	public final static int ONCE = 1;
	/**
	 * ONCE and RECYCLE match the values 1 and 2 kept in CaptureMode.
	 */
	public final static int RECYCLE = 2;
	
	/**
	 * These defaults apply only to objects not produced by Option.Read, which sets each field from
	 * storage with its own fallbacks.
	 */
	public OptionInfo()
	{
		this.userName = "";
		this.password = "";
		this.isRememberPassword = false;
		this.playViewTotal = 1;
		this.IsAuto = true;
		this.IsAllAuto = true;
		this.IsAudio = true;
		this.IsAlarm = true;
		this.AlarmType = 1;
		this.IsScreenScale = true;
		this.IsRealTime = false;
		this.IsMainEcode = false;
		this.PtzLen = 5;
		this.RealTimePlayBack = 15;
		this.isPwd = false;
		this.LockPassWord = "";
		this.YDTName = "";
		this.YDTPassword = "";
		this.YDTaddress = "";
		this.YDTport = "";
		this.YDTMName = "";
		this.YDTMPassword = "";
		this.SceneModel=0;
	}
	
	public String userName;
	public String password;
	public boolean isRememberPassword;
	public int playViewTotal;
	public boolean IsAuto; //自动上传
	public boolean IsAllAuto; //全拍自动上传
	public boolean IsAudio; //声音开关
	public boolean IsAlarm; //推送开关
	public int	AlarmType;//推送类型
	public boolean IsScreenScale; //预览比例1:1
	public boolean IsRealTime; //预览实时缓存
	public boolean IsMainEcode; //主动监测码流
	public int	PtzLen; //云台转动步长
	public int	RealTimePlayBack; //预览实时缓存时长
	/**
	 * Static, so one capture mode is shared by all instances and each Option.Read call replaces
	 * it.
	 */
	public static int	CaptureMode = 1; //截图模式: 连拍=2,单拍=1
	public boolean isPwd;
	public String LockPassWord;
	
	public String YDTName;
	public String YDTPassword;
	public String YDTaddress;
	public String YDTport;
	
	public String YDTMName;
	public String YDTMPassword;
	
	// 情景模式
	public int SceneModel;
		
}
