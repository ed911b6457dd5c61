/*
 * Holds the app's shared static state (login details, server address, playback timing, the shared
 * PlayerClient and stream parser) and wraps PlayerClient calls that edit the device tree, device
 * network settings, map coordinates and alarms. Most wrappers follow one pattern: if playerclient
 * reports a login they call it directly, otherwise they call LoginEx once and go on only when it
 * returns a value above zero. Results are either turned into booleans or returned as they are.
 * Success usually means a result above zero, but DeleteNode and EnableDHCP also accept zero.
 */
package com.quavotec.utils;

import android.content.Context;
import android.util.Log;

import com.quavotec.NewAllStreamParser;
import com.quavotec.PlayerClient;
import com.quavotec.source.TFileListNode;
import com.quavotec.widget.SearchDeviceInfo;
import com.quavotec.widget.UserInfo;

public class StreamData {
	
	 public   static String Domain = "";
	 public   static String UserName = "";
	 public   static String Password = "";
	 public   static boolean isService; // 是否后台服务
     /**
      * Both server fields start with the same host and port, but they are separate variables, so
      * assigning one does not change the other.
      */
     public   static String STR_URL ="app.qmeye.net:8300" ;
     public   static String ServerAddress ="app.qmeye.net:8300" ;
     public   static String imsi  = "";
	 public static String oldurl = "";// 原有登录ID
	 public static String oldvodurl = "";// 原来的点播URL
	 public  static Context mContext;
	 public   static int VideoCompreess;// 视频压缩因子
	 public   static int AudioCompreess;// 音频压缩因子
	 public   static int SeekFilePos;// 跳转进度条
	 /**
	  * Held in milliseconds, since GetFileTimeFormatstring divides it by 60000 to get minutes and
	  * divides the remainder by 1000 to get seconds.
	  */
	 public   static int FileTime;// 视频总时间
	 public   static int CurrentFileTime;// 视频当前时间
	 public   static boolean isRemenber = false;
	 /**
	  * Absolute path form of the config file; the _1 field holds only the bare file name.
	  */
	 public   static String ConfigXmlname = "//data//data//com.HkstreamNat//ConfigXml.xml"; 
	 public   static String ConfigXmlname_1 = "ConfigXml.xml"; // 保存xml文件
	 public   static String NodelistXmlname = "//data//data//com.HkstreamNat//NodelistXml.xml";
	 public   static String NodelistXmlname_1 = "NodelistXml.xml"; // 保存xml文件
	 public   static String Caption = "";// 截屏文件路径
	 public   static String TargetUrl = "";// 转发地址
	 public  static final String STR_STATUS_READY = "Ready";
	 public   static String CustomName = "";// PC厂商名称
	 public   static int CustomID = 0;// PC厂商ID
	 /**
	  * Created once when the class loads and shared by every user of StreamData.
	  */
	 public static NewAllStreamParser streamParser = new NewAllStreamParser();// 码流解析库
	 public   static PlayNode modifiNode;// 修改名称、删除节点声明
	 public   static int PlayerType;// 播放方式
	 /**
	  * Must be assigned before any method below is called, because each one dereferences it
	  * without a null check.
	  */
	 public   static PlayerClient playerclient;
	 public   static UserInfo userInfo;
	 public   static String Location = "/";
	 public   static String Devicetype  = "";
	 
	
	
	
	



	/**
	 * Formats FileTime as minutes:seconds without zero padding. For example, 125000 ms gives
	 * 125000/60000 = 2 minutes and (125000%60000)/1000 = 5 seconds, so the result is "2:5".
	 */
	public static  String GetFileTimeFormatstring()
	{
		String Current;
		Current=FileTime/60000+":"+(FileTime%60000)/1000;
		return  Current;
	}



	/**
	 * Passes the old password and the two new ones straight to playerclient, without the login
	 * retry used elsewhere; only a result above zero counts as success.
	 */
	public static  boolean ModifyUserPwd(String oldpwd,String userpwd,String userpwd1)
	{
		int ret;
		boolean isModify=false;
		ret=playerclient.ModifyUserPwd(oldpwd,userpwd,userpwd1); 
		if(ret>0)
			isModify=true;
		return isModify;
	}
	
	
	
	/**
	 * Creates a folder node under parentnode. When not logged in, ret first holds the LoginEx
	 * result, so a failed login (zero or below) returns false without any attempt to add the
	 * folder.
	 */
	public  static boolean AddDirectory(TFileListNode parentnode,String Name)
	{
		int ret;
		boolean isNew=false; 
		
		if(playerclient.IsLogin())
		{  
			ret=playerclient.AddFileFoldNode(parentnode,Name);
		}else
		{
			ret=playerclient.LoginEx();
			if(ret>0)
			{  
				ret=playerclient.AddFileFoldNode(parentnode,Name);
			}
		}
		if(ret>0)
			isNew=true;
		return isNew;
	}
	
	 
	
	/**
	 * Stores a device's coordinates with no login check. The result is printed to standard output,
	 * and only values above zero mean success.
	 */
	public  static boolean AddLatLon(String devid,int Lat,int lon)
	{
		int ret=0;
		boolean isLatLon=false; 
		  
		 ret=playerclient.CoordinateSetDevCoor(devid,Lat,lon);
		
		System.out.println( devid+"添加地图返回值："+ret+"("+Lat+","+lon+")");
		
		if(ret>0)
			isLatLon=true;
		return isLatLon;
	}
	 
	/**
	 * Removes the device's coordinates and, like AddLatLon, skips the login check.
	 */
	public  static boolean DeleteLatLon(String devid)
	{
		int ret=0;
		boolean isLatLon=false; 
		
		ret=playerclient.CoordinateDelDevCoor(devid); 
		 
		
		if(ret>0)
			isLatLon=true;
		return isLatLon;
	}
	
	
	
	
	/**
	 * Returns the string from AddDevNode, or null when LoginEx fails, so callers must treat null
	 * as failure. The fixed 2 and 1 arguments are passed through unchanged.
	 */
	public  static String AddDevNode(TFileListNode parentnode,String deviceid,String user,String pwd)
	{
		String newnode = null;
		
		if(playerclient.IsLogin())
		{	 
			newnode=playerclient.AddDevNode( parentnode,2,deviceid, user, pwd,1);
		}else
		{
			if(playerclient.LoginEx()>0)
			{	
				newnode=playerclient.AddDevNode( parentnode,2,deviceid, user, pwd,1);
			} 
		}
		
		return newnode;
	}
	
	/**
	 * 添加设备
	 * 
	 * @param isIpc
	 * @param parentnode
	 * @param vendorname
	 * @param vendorparam
	 * @param port
	 * @param vendorid
	 * @param channel
	 * @param user
	 * @param pwd
	 * @param ntype
	 * @return
	 */
	public  static int AddUmeyeDirct(boolean isIpc,TFileListNode parentnode,String vendorname,String vendorparam,int port,int vendorid, int channel, String user, String pwd,int ntype)
	{
		 // Stays -1 when the login attempt fails, and callers receive that as the failure result.
		 int ret=-1; 
		if(playerclient.IsLogin())
		{	 
			// Cameras receive channel-1 (channel 1 is sent as 0), while devices receive the
			// channel unchanged.
			if(isIpc)
				ret=playerclient.UMEye_AddDirectCamera( parentnode,vendorname,vendorid, vendorparam, port, user, pwd,channel-1,ntype);
			else
				ret=playerclient.UMEye_AddDirectDev( parentnode,vendorname,vendorid, vendorparam, port, user, pwd,channel,ntype);
		}else
		{
			if(playerclient.LoginEx()>0)
			{	
				if(isIpc)
					ret=playerclient.UMEye_AddDirectCamera( parentnode,vendorname,vendorid, vendorparam, port, user, pwd,channel-1,ntype);
				else
					ret=playerclient.UMEye_AddDirectDev( parentnode,vendorname,vendorid, vendorparam, port, user, pwd,channel,ntype);
			} 
		}
		
		return ret;
	}
	
	
	/**
	 * Same shape as AddUmeyeDirct, but adds by cloud device ID instead of address and port. It
	 * returns -1 if login fails, and again cameras get channel-1.
	 */
	public  static int AddUmeyeCloud(boolean isIpc,TFileListNode parentnode,String vendorname,String devid,int channel, String user, String pwd,int ntype)
	{
		int ret=-1; 
		
		
		if(playerclient.IsLogin())
		{	  
			if(isIpc)
				ret=playerclient.UMEye_AddP2pCloudCamera( parentnode,vendorname,devid, user, pwd,channel-1,ntype);
			else
				ret=playerclient.UMEye_AddP2pCloudDev( parentnode,vendorname,devid, user, pwd,channel,ntype);
		}else
		{
			if(playerclient.LoginEx()>0)
			{	 
				if(isIpc)
					ret=playerclient.UMEye_AddP2pCloudCamera( parentnode,vendorname,devid, user, pwd,channel-1,ntype);
				else
					ret=playerclient.UMEye_AddP2pCloudDev(parentnode, vendorname,devid, user, pwd,channel,ntype); 
			}
		}
		
		return ret;
	}
	
	
	
	public  static String AddDevNodeEx(TFileListNode parentnode,String devname,String devid,int channel, String user, String pwd,int ntype)
	{
		String newnode = null;
		// 设备ID前两位决定厂商
		String  Btype=devid.substring(0,2);
		Log.d("add device","flag is:"+Btype+ " devId is:"+devid);
		// Default vendor, kept when the prefix matches none of the checks below; for example, a
		// devid starting with "zz" keeps this value.
		int dwVendorId = PlayerClient.NPC_D_MON_VENDOR_ID_OWSP;
		
		if(playerclient.IsLogin())
		{	
			if(Btype.equals("xm"))
			{
				dwVendorId=PlayerClient.NPC_D_MON_VENDOR_ID_HZXM;
			} else if(Btype.equals("al"))
			{
				dwVendorId=PlayerClient.NPC_D_MON_VENDOR_ID_ALRS;
			}else if(Btype.equals("jk"))
			{
				dwVendorId=PlayerClient.NPC_D_MON_VENDOR_ID_GZJK;
			}else if(Btype.equals("qh"))
			{
				dwVendorId=PlayerClient.NPC_D_MON_VENDOR_ID_SZQH;
			}else if(Btype.equals("ni"))
			{
				dwVendorId=PlayerClient.NPC_D_MON_VENDOR_ID_OWSP;
			}
			// Returns the new node string, or null when the login attempt fails.
			newnode=playerclient.AddDevNodeEx( parentnode,2,devname,2,dwVendorId, devid,  user,  pwd,  channel,  ntype);
		}else
		{
			if(playerclient.LoginEx()>0)
			{	
				if(Btype.equals("xm"))
				{
					dwVendorId=PlayerClient.NPC_D_MON_VENDOR_ID_HZXM;
				}else if(Btype.equals("al"))
				{
					dwVendorId=PlayerClient.NPC_D_MON_VENDOR_ID_ALRS;
				}else if(Btype.equals("jk"))
				{
					dwVendorId=PlayerClient.NPC_D_MON_VENDOR_ID_GZJK;
				}else if(Btype.equals("qh"))
				{
					dwVendorId=PlayerClient.NPC_D_MON_VENDOR_ID_SZQH;
				}else if(Btype.equals("ni"))
				{
					dwVendorId=PlayerClient.NPC_D_MON_VENDOR_ID_OWSP;
				}
				newnode=playerclient.AddDevNodeEx( parentnode,2,devname,2,dwVendorId, devid,  user,  pwd,  channel,  ntype);
			} 
		}
		
		return newnode;
	}

	/**
	 * Unlike most wrappers, a result of zero counts as success here. A failed login leaves ret at
	 * -1, so the method returns false.
	 */
	public  static boolean DeleteNode(TFileListNode stnode) {
		int ret = -1;

		if (playerclient.IsLogin()) {
			ret = playerclient.DelDevNode(stnode);
		} else {
			if (playerclient.LoginEx() > 0) {
				ret = playerclient.DelDevNode(stnode);
			} 
		}
		Log.w("DelDevNode", "DelDevNode ret=" + ret);
		if (ret >= 0) {
			return true;
		} else {
			return false;
		}
	}
	
	//修改设备名称
	public  static boolean ModifyDeviceName(TFileListNode stnode,String modifyname)
	{
		// A failed LoginEx result stays in ret, so the method returns false without attempting the
		// rename.
		int ret = -1;
		boolean isModify=false;
		
		if(playerclient.IsLogin())
		{	 
			ret = playerclient.ModifyNodeName(stnode,modifyname);
		}else
		{
			ret = playerclient.LoginEx();
			if(ret > 0)
			{
				ret=playerclient.ModifyNodeName(stnode, modifyname); 
			} 
		}
		if(ret>0)
			isModify=true;
		return isModify;
	}  
	
	
	
	//修改设备名称
	public  static boolean ModifySearchDeviceName(SearchDeviceInfo searchdevice,String modifyname)
	{
		// Identifies the device by vendor ID, device ID and first adapter MAC from the search
		// result, not by a tree node.
		int ret = -1;
		boolean isModify=false; 

		if(playerclient.IsLogin())
		{	 
			ret=playerclient.ModifyDevName( searchdevice.dwVendorId,  searchdevice.sDevId,  searchdevice.sAdapterMac_1,  modifyname);
		}else
		{
			ret = playerclient.LoginEx();
			if(ret > 0)
			{
				ret=playerclient.ModifyDevName( searchdevice.dwVendorId,  searchdevice.sDevId,  searchdevice.sAdapterMac_1,  modifyname);
			} 
		}
		if(ret>0)
			isModify=true;
		return isModify;
	}  
	
	//修改设备IP
	public  static boolean ModifySearchDeviceIP(SearchDeviceInfo searchdevice,String modifyIp,String netMask,String gateway,boolean isAuto)
	{
		int ret = -1;
		boolean isModify=false;  
		
		
		// When DHCP is requested, only EnableDHCP runs and its result is returned; the address,
		// mask and gateway arguments are not used.
		if(isAuto)//开启DHCP自动获取IP
		{
			Log.w("dhcp", "自动获取Ip");
			return EnableDHCP(searchdevice,isAuto); 
		}
		else
		{
			Log.w("dhcp", "重新设置Ip");
			//先关闭DHCP，成功后再设置IP
			if(EnableDHCP(searchdevice,isAuto))
			{
				if(playerclient.IsLogin())
				{	 
					// Sends the device's current first-adapter IP along with the new address, mask
					// and gateway.
					ret=playerclient.ModifyDevIpaddr( searchdevice.dwVendorId,  searchdevice.sDevId,  searchdevice.sAdapterMac_1,    searchdevice.sIpaddr_1,  modifyIp,  netMask,  gateway);
				}else
				{
					ret = playerclient.LoginEx();
					if(ret > 0)
					{
						ret=playerclient.ModifyDevIpaddr( searchdevice.dwVendorId,  searchdevice.sDevId,  searchdevice.sAdapterMac_1,    searchdevice.sIpaddr_1,  modifyIp,  netMask,  gateway);
					} 
				}
				if(ret>0)
					isModify=true;
			}
		} 
		// False when disabling DHCP fails, when login fails, or when ModifyDevIpaddr returns zero
		// or below.
		return isModify;
	}  
	
	//根据设备ID启动禁用DHCP
	public  static boolean EnableDHCP(SearchDeviceInfo searchdevice,boolean isAuto)
	{
		int ret = -1;
		boolean isModify=false; 
		// The native call takes the flag as 1 to enable and 0 to disable.
		int enable=isAuto?1:0;
		if(playerclient.IsLogin())
		{	 
			ret=playerclient.EnableDevDhcp(  searchdevice.dwVendorId,searchdevice.sDevId,  searchdevice.sAdapterMac_1,  searchdevice.sAdapterName_1,  enable);
		}else
		{
			if(playerclient.LoginEx() > 0)
			{
				ret=playerclient.EnableDevDhcp( searchdevice.dwVendorId,  searchdevice.sDevId,  searchdevice.sAdapterMac_1,  searchdevice.sAdapterName_1,  enable);
			} 
		}
		// Zero counts as success here, as in DeleteNode, unlike the name and password changes.
		if(ret>=0)
			isModify=true;
		return isModify;
	} 
	
	
	
	//通过设备ID修改设备密码
	public  static boolean ModifySearchDevicePass(SearchDeviceInfo searchdevice, String password, String modifypassword)
	{
		int ret = -1;
		boolean isModify=false; 
		if(playerclient.IsLogin())
		{	 
			// Sends the current password together with the new one; success needs a result above
			// zero.
			ret=playerclient.ModifyDevPwd( searchdevice.dwVendorId,  searchdevice.sDevId,  searchdevice.sAdapterMac_1,    password,  modifypassword);
		}else
		{
			ret = playerclient.LoginEx();
			if(ret > 0)
			{
				ret=playerclient.ModifyDevPwd( searchdevice.dwVendorId,  searchdevice.sDevId,  searchdevice.sAdapterMac_1,    password,  modifypassword);
			} 
		}
		if(ret>0)
			isModify=true;
		return isModify;
	}  


	public static boolean SetAlarm(String sDevId, String sNotifyParm) {
		// Always arms with the fixed list "1,2,3,4" and SMS notification. Both calls run even if
		// the first one fails, and the method returns true only when both results are above zero.
		int ret_1 = playerclient.ARMSetAlarm(sDevId, "1,2,3,4");
		int ret_2 = playerclient
				.ARMSetNotifyParam(
						sDevId,
						PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_SMS,
						sNotifyParm);
		if (ret_1 > 0 && ret_2 > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Cancels with no login check; returns true only for a result above zero.
	 */
	public static boolean CancelAlarm(String sDevId) {
		int ret_1 = playerclient.ARMCancelAlarm(sDevId);
		if (ret_1 > 0) {
			return true;
		} else {
			return false;
		}
	}

	
}
