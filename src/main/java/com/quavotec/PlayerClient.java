/*
 * Wraps one NewAllStreamParser in a client that logs into a monitoring server, edits the user's
 * device tree, handles alarms, push messages, registration and password recovery, and opens short
 * sessions to single cameras to read or change their settings. Almost every method forwards to the
 * parser with the static ClientID handle, so all instances share one server client and any method
 * that creates or cleans one up changes it for the rest. The expected order is InitParam followed
 * by Login, or InitParam(Address, Port) followed by LoginUser. Device-tree calls check IsLogin and
 * fall back to LoginEx, which rebuilds the client. Camera calls run create, connect, act, stop,
 * disconnect and destroy against camera state held inside the parser, and registration-style calls
 * create and connect a client on demand when ClientID is 0.
 */
package com.quavotec;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Player.Source.Date_Time;
import com.quavotec.source.TAccepterUser;
import com.quavotec.source.TAlarmMotionDetect;
import com.quavotec.source.TAlarmPushInfor;
import com.quavotec.source.TAlarmSetInfor;
import com.quavotec.source.TBabyInfo;
import com.quavotec.source.TCameraParam;
import com.quavotec.source.TCurriculumInfo;
import com.quavotec.source.TDateTime;
import com.quavotec.source.TDemoDevInfo;
import com.quavotec.source.TDemoSrvInfo;
import com.quavotec.source.TDevCodeInfo;
import com.quavotec.source.TDevIpInfo;
import com.quavotec.source.TDevNodeInfor;
import com.quavotec.source.TDevStorageInfo;
import com.quavotec.source.TDevWifiInfor;
import com.quavotec.source.TFileListNode;
import com.quavotec.source.TFileOpOrder;
import com.quavotec.source.TFoodInfo;
import com.quavotec.source.TGroupInfor;
import com.quavotec.source.TLoginBackParam;
import com.quavotec.source.TLoginParam;
import com.quavotec.source.TNewVerInfo;
import com.quavotec.source.TSearchDev;
import com.quavotec.source.TSystemMsg;
import com.quavotec.source.TVendor;
import com.quavotec.source.TWifiApInfor;
import com.utils.LogOut;

public class PlayerClient {
	/**
	 * Server address and port used whenever this class creates a client from its own fields:
	 * LoginEx, conenctClient, RequestSendSecurityCode, RegisterBySecurityCode, both registration
	 * calls and QueryRegEmail. CLTForgetPwd, the three-argument SendResetPasswordEmail,
	 * QueryNewVerInfoEx and Client_DLQueryVideodemoList take an address as arguments instead.
	 */
	private String Address;
	private int Port;
	/**
	 * Credentials sent by LoginEx. They are set by the six-argument InitParam or by LoginUser, so
	 * LoginEx reuses whichever set was stored last, including one from a failed LoginUser.
	 */
	private String UserName;
	private String PassWord;
	/**
	 * Also sent with every ARMSetAlarm call. It stays null until InitParam or LoginUser has run.
	 */
	private String DeviceFlag;
	/**
	 * Public and not final. CameraGetAlarmMotion, CameraSetAlarmMotion and the CameraGetDevChNum
	 * overloads recreate it when it is null. Some methods check it for null and others call it
	 * directly.
	 */
	public NewAllStreamParser Newstreamparser = null;
	/**
	 * myLoginParam goes out with each login. myLoginBackParam is created in the constructor and
	 * passed to ClientLoginEx as the result object, and QueryUserGlobalPopIfExist later reads its
	 * bIfAllPop, iUserPopNum and ucUserPopTable without contacting the server.
	 */
	public TLoginParam myLoginParam;
	public TLoginBackParam myLoginBackParam;
	private int iChNo;
	/**
	 * Holds the last positive id returned by RequestSendSecurityCode and is 0 before that.
	 * RegisterBySecurityCode sends it together with the code, so a request has to succeed before
	 * the registration call.
	 */
	public int dwCheckId = 0;
	
	/**
	 * Only read and written through isWriteLocal and setWriteLocal here; nothing else in this
	 * class consults it.
	 */
	private boolean isWriteLocal =  true;
	/**
	 * LoginUser waits as long as this is 0. InitParam(Address, Port), LoginEx and the LoginUser retry move it to 1 or 2.
	 */
	private int conectingState = 0;      ///0：正在连接服务器中 1：连接失败  2:连接成功
	
	/**
	 * Parser handle for the server client, with 0 meaning none. Because it is static, every
	 * PlayerClient reads and replaces the same value. RealseClient, and QueryNewVerInfoEx after a
	 * failed connect, set it back to 0, while Realse and Logout leave it set.
	 */
	public static int ClientID;
	/**
	 * Public mutable ints rather than final constants, so any comparison against them reads
	 * whatever value they hold at that moment.
	 */
	public static int NPC_D_MPI_MON_DEV_NODE_TYPE_DIR= 0;
	public static int NPC_D_MPI_MON_DEV_NODE_TYPE_DVR= 1;
	public static int NPC_D_MPI_MON_DEV_NODE_TYPE_CAMERA= 2;
	public static int NPC_D_MPI_MON_DEV_NODE_TYPE_IPC= 3;
	
	public static int NPC_D_MPI_MON_DEV_NODE_CONNECT_DER= 0;
	public static int NPC_D_MPI_MON_DEV_NODE_CONNECT_SERVER= 1;
	public static int NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD= 2;
	
	/**
	 * Vendor ids. Inside this class only HZXM and UMSP are chosen, by vendorID and the inline
	 * copies of its prefix check. The rest are values that callers pass as iVendorId.
	 */
	public static int NPC_D_MON_VENDOR_ID_NSPB			= (1001);
	public static int NPC_D_MON_VENDOR_ID_NSPX			= (1002);
	public static int NPC_D_MON_VENDOR_ID_NSPJ			= (1003);
	public static int NPC_D_MON_VENDOR_ID_OWSP			= (1004);
	public static int NPC_D_MON_VENDOR_ID_HKSP			= (1005);
	public static int NPC_D_MON_VENDOR_ID_FCAM			= (1006);
	public static int NPC_D_MON_VENDOR_ID_HMCP			= (1007);
	public static int NPC_D_MON_VENDOR_ID_HDTP			= (1008);
	public static int NPC_D_MON_VENDOR_ID_UMSP			= (1009);
	public static int NPC_D_MON_VENDOR_ID_RTSP			= (1010);
	public static int NPC_D_MON_VENDOR_ID_HTTP          = (1011);
	public static int NPC_D_MON_VENDOR_ID_SIP           = (1012);
	public static int NPC_D_MON_VENDOR_ID_RTMP          = (1013);	
	public static int NPC_D_MON_VENDOR_ID_HZHK			= (2010);
	public static int NPC_D_MON_VENDOR_ID_HKPU			= (2011);
	public static int NPC_D_MON_VENDOR_ID_HZDH			= (2020);
	public static int NPC_D_MON_VENDOR_ID_SZRM			= (2030);
	public static int NPC_D_MON_VENDOR_ID_SZHH			= (2040);
	public static int NPC_D_MON_VENDOR_ID_SZHB			= (2050);
	public static int NPC_D_MON_VENDOR_ID_HZXM			= (2060);
	public static int NPC_D_MON_VENDOR_ID_ZSLB			= (2070);
	public static int NPC_D_MON_VENDOR_ID_CDSB			= (2080);
	public static int NPC_D_MON_VENDOR_ID_SHHW			= (2090);
	public static int NPC_D_MON_VENDOR_ID_JSLP			= (2100);
	public static int NPC_D_MON_VENDOR_ID_SHTL			= (2110);
	public static int NPC_D_MON_VENDOR_ID_SZLC			= (2120);
	public static int NPC_D_MON_VENDOR_ID_WST 			= (2130);
	public static int NPC_D_MON_VENDOR_ID_GZQH			= (2140);
	public static int NPC_D_MON_VENDOR_ID_ALRS			= (2150);
	public static int NPC_D_MON_VENDOR_ID_GZJK 			= (2160);
	public static int NPC_D_MON_VENDOR_ID_SZQH          = (2170);
	public static int NPC_D_MON_VENDOR_ID_HHWS			= (2180);
	
	public static int NPC_D_MON_ALARM_TYPE_DEV_FAULT		= 1;			//设备故障
	public static int NPC_D_MON_ALARM_TYPE_MOTION			= 2;			//视频移动侦测报警
	public static int NPC_D_MON_ALARM_TYPE_VIDEO_BLIND		= 3;			//视频遮挡报警
	public static int NPC_D_MON_ALARM_TYPE_VIDEO_LOSS 		= 4;			//视频丢失
	public static int NPC_D_MON_ALARM_TYPE_PROBE			= 5;			//外部探头报警
	
	public static int NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH	= 1;		//手机推送
	public static int NPC_D_MON_ALARM_NOTIFY_TYPE_SMS  			= 2;		//短信通知
	public static int NPC_D_MON_ALARM_NOTIFY_TYPE_EMAIL	    	= 3;		//邮件通知
	
	public static int NPC_D_MON_ALARM_ACTION_TYPE_PHOTO  		= 1;		//拍照
	public static int NPC_D_MON_ALARM_ACTION_TYPE_VIDEO 	 	= 2; 	//录像
	public static int NPC_D_MON_ALARM_ACTION_TYPE_PTZ	    		= 3;		//云镜转到预置点
	
	public static int NPC_D_MON_ALARM_CTRL_ARM_PAUSE  			= 1;		//布防后暂停
	public static int NPC_D_MON_ALARM_CTRL_ARM_CONTINUE 	 	= 2; 	//布防后继续
	public static int NPC_D_MON_ALARM_CTRL_NFT_PAUSE	    	= 3;		//提醒后暂停
	public static int NPC_D_MON_ALARM_CTRL_NFT_CONTINUE	    	= 4;		//提醒后继续
	public static int NPC_D_MON_ALARM_CTRL_ACT_PAUSE	    	= 5;		//报警后暂停
	public static int NPC_D_MON_ALARM_CTRL_ACT_CONTINUE	    	= 6;		//报警后继续
	
	/**
	 * IsLogin accepts only LOGIN_OK. RequestSendSecurityCode skips its reconnect for LOGIN_OK or
	 * CONNECT_OK. Both compare these values with results from ClientGetState.
	 */
	public static int NPC_D_MPI_MON_CLIENT_CONN_STATE_NO_CONNECT= 0;		//未连接
	public static int NPC_D_MPI_MON_CLIENT_CONN_STATE_CONNECTING= 1;		//正在连接
	public static int NPC_D_MPI_MON_CLIENT_CONN_STATE_CONNECT_OK= 2;		//连接OK
	public static int NPC_D_MPI_MON_CLIENT_CONN_STATE_LOGIN_OK	= 3;		//登录成功
	public static int NPC_D_MPI_MON_CLIENT_CONN_STATE_DISCONNECT= 4;		//断开连接

	public static int NPC_D_MPI_MON_PUSH_TYPE_CONFIG				 = 1; //服务器配置
	public static int NPC_D_MPI_MON_PUSH_TYPE_ORDER					 = 2; //指令配置
	public static int NPC_D_MPI_MON_PUSH_TYPE_PROMPT				 = 3; //提示信息
	public static int NPC_D_MPI_MON_PUSH_TYPE_DEVN_UPDATE_NODE 	 = 4; //某个节点更新推送
	public static int NPC_D_MPI_MON_PUSH_TYPE_DEVN_DEL_NODE 	 	 = 5; //某个节点删除推送
	public static int NPC_D_MPI_MON_PUSH_TYPE_UPDATE_GPOP 	 		 = 6; //全局权限更新推送
	public static int NPC_D_MPI_MON_PUSH_TYPE_DEV_ALARM 	 	 	 = 7; //设备报警
	public static int NPC_D_MPI_MON_PUSH_TYPE_REQU_REFRESH_DEVLIST   = 9; //请求刷新设备列表（这个消息参数为空）
	public static int NPC_D_MPI_MON_PUSH_TYPE_PWD_MODIFYED 	 		 = 10; //用户密码被修改
	public static int NPC_D_MPI_MON_PUSH_TYPE_ANNO_MSG 	 			 = 11; //公告消息推送

	public static int NPC_D_MPI_MON_USER_POP_ADD_CAMERA 					= 0x1;	//增加视频节点
	public static int NPC_D_MPI_MON_USER_POP_DEL_CAMERA						= 0x2;	//删除视频节点
	public static int NPC_D_MPI_MON_USER_POP_CH_CAMERA_CONN_PARAM	    	= 0x3;	//修改节点连接参数
	public static int NPC_D_MPI_MON_USER_POP_CH_CAMERA_NAME					= 0x4;	//修改节点名称

	public static int NPC_D_MPI_MON_USER_POP_TRY_DISABLE					= 0x3c;		//是否试用期过了
	public static int NPC_D_MPI_MON_USER_POP_REALPLAY						= 0x3d;		//是否有实时预览
	public static int NPC_D_MPI_MON_USER_POP_MANUAL_RECORD					= 0x3e;		//是否有手动录像
	public static int NPC_D_MPI_MON_USER_POP_PTZ							= 0x3f;		//是否有办云镜
	public static int NPC_D_MPI_MON_USER_POP_BACKPLAY						= 0x40;		//是否有回放
	public static int NPC_D_MPI_MON_USER_POP_DEV_EMP						= 0x42;		//是否有设备授权功能
	public static int NPC_D_MPI_MON_USER_POP_ARMING							= 0x43;		//是否有撤防布防功能
	public static int NPC_D_MPI_MON_USER_POP_RECV_ALARM						= 0x41;		//是否有接受报警功能
	public static int NPC_D_MPI_MON_USER_POP_VOC_TALK						= 0x44;		//是否有语言对讲功能
	public static int NPC_D_MPI_MON_USER_POP_LOCAL_RECORD					= 0x45;		//是否有本地录像
	public static int NPC_D_MPI_MON_USER_POP_LOCAL_PHOTO					= 0x46;		//是否有本地相册
	
	/**
	 * Order matters here. The parser must exist before CLTInitClientEnv, which otherwise returns
	 * -1 and starts nothing. Each construction starts another LocalModeThread but creates no
	 * server client, so ClientID keeps whatever value other instances left.
	 */
	public PlayerClient()
	{
		Newstreamparser = new NewAllStreamParser();		
		CLTInitClientEnv();
		myLoginBackParam = new TLoginBackParam();
	}
	
	public boolean isWriteLocal() {
		return isWriteLocal;
	}

	public void setWriteLocal(boolean isWriteLocal) {
		this.isWriteLocal = isWriteLocal;
	}

	//初始化类参数
	public void  InitParam(String	Address,
			 int   Port,
			 String  UserName,
			 String  PassWord,
			 String  DeviceFlag,
			 TLoginParam myLoginParam)
	{
		// Only stores values and connects nothing. Address or Port changes take effect at the next
		// LoginEx or other creating call, and conectingState is left as it was.
		this.Address		= Address;
		this.Port			= Port;
		this.UserName		= UserName;
		this.PassWord		= PassWord;
		this.DeviceFlag		= DeviceFlag;
		this.myLoginParam	= myLoginParam;
	}
	
	
	//初始化类参数
		public boolean  InitParam(String	Address,
				 int   Port)
		{
			// Connects right away and records the outcome in conectingState, which LoginUser waits
			// on. Username and password come later through LoginUser.
			this.Address = Address;
			this.Port = Port;
			if(conenctClient())
			{
				this.conectingState = 2;
				return true;
			}
			else
			{
				this.conectingState = 1;
				return false;
			}
		}
	
		public void  SetSaveMode(int mode)
		{
			// Save mode, save directory, vendor and client flags and the client code all go
			// straight to the parser and need no ClientID, so they can be set before any client
			// exists.
			Newstreamparser.SetSaveMode(mode);
			LogOut.d("SetSaveMode", "SetSaveMode:"+mode);
		}
		
		public void SetSaveDirName(String sDirName)
		{
			Newstreamparser.SetSaveDirName(sDirName);
		}
		
		public void SetVendorClientFlag(String sVendorFlag, String sClientFlag)
		{
			Newstreamparser.SetVendorClientFlag(sVendorFlag, sClientFlag);
		}
		
		public void SetClientCode(String sCode)
		{
			Newstreamparser.SetClientCode(sCode);
		}
		
		/**
		 * Returns LoginEx's code unchanged: 1 on success, and -1, -2 or -3 when creating the
		 * client, connecting it or logging in fails.
		 */
		public int  Login()
		{
			return LoginEx();
		}
		
		/**
		 * Sets conectingState to 0 but does not record 1 or 2 itself. InitParam(Address, Port)
		 * and LoginUser record the outcome. Returns false if the client cannot be created or the connect is
		 * refused.
		 */
		public synchronized boolean conenctClient(){
			// Reset first, so a LoginUser that runs after this method and before the caller
			// records 1 or 2 keeps waiting.
			conectingState = 0;
			// Any existing client is cleaned up and ClientID zeroed before a new one is created,
			// so the old handle is not reused. The braces that follow form a plain block that runs
			// on every call.
			if(ClientID!=0)
				RealseClient();
			{
				// CreateClient returns 0 on failure. A negative ClientConnectServer result counts
				// as a failed connect, and the new ClientID stays assigned in that case.
				ClientID = Newstreamparser.CreateClient(this.Address, this.Port);
				if (ClientID == 0) {
					LogOut.e("PlayerClient", "Newstreamparser CreateClient fail");
					return false;
				}
				
				if (Newstreamparser.ClientConnectServer(ClientID) < 0) {
					LogOut.e("PlayerClient", "Newstreamparser ClientConnectServer fail");
					return false;
				}else
					LogOut.d("PlayerClient", "连接服务器成功.");
			}
			
			return true;
		}
		
		/**
		 * Returns 1 on login, -1 when ClientID is 0, -2 when the single retry connect fails and -3
		 * when ClientLoginEx rejects the login. The arguments are stored before any check, so a
		 * later LoginEx reuses them even after this call fails.
		 */
		public synchronized int LoginUser(String	UserName,
		                          String  PassWord,
		                          String  DeviceFlag,
		                          TLoginParam myLoginParam)
		{
			this.UserName = UserName;
			this.PassWord = PassWord;
			this.DeviceFlag = DeviceFlag;
			this.myLoginParam = myLoginParam;
			
			// Needs a client already created by InitParam(Address, Port) or another creating call.
			// Unlike LoginEx, this method never creates one itself.
			if (ClientID != 0) 
			{
				//连接服务器比较耗时间，在这里睡眠下等服务器连接完毕
				try {
					// Polls every 200 ms until a connect has recorded 1 or 2. The
					// loop runs while this method holds the object's lock. An interrupt ends the
					// wait, and login goes on with whatever state is current.
					while(conectingState==0){
						Thread.sleep(200);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// A connect that failed earlier gets exactly one more attempt here. That attempt
				// records its outcome in conectingState.
				if(conectingState==1){
					LogOut.d("PlayerClient", "连接服务器失败.重新连接中");
					if(conenctClient()==false)
					{
						LogOut.d("PlayerClient", "服务器重新连接失败");
						conectingState = 1;
						return -2;
					}
					conectingState = 2;
				}
				
					// Uses the values just stored, with myLoginBackParam passed as the object for
					// the parser's login result.
					if (Newstreamparser.ClientLoginEx(ClientID, 
							 					  UserName, 
							 					  PassWord, 
							 					  DeviceFlag, 
							 					  myLoginParam, 
							 					  myLoginBackParam) < 0) 
					{
						LogOut.e("PlayerClient", "Newstreamparser ClientLoginEx fail");
						return -3;
					}else
						LogOut.d("PlayerClient", "登录服务器成功.");
			} else {
				return -1;
			}
			return 1;
		}
		
		/**
		 * Tears down any existing client and rebuilds it from the stored Address, Port and
		 * credentials, even when a login is live. Each device-tree fallback therefore costs a
		 * cleanup, the 500 ms pause and a full connect and login. It shares this object's lock
		 * with LoginUser and conenctClient, but ClientID is static and other instances can still
		 * replace it.
		 */
		public synchronized int LoginEx()
		{
			if(ClientID != 0)
			{
				RealseClient();
			}	
			
			try {
				// Pause between cleanup and re-create. An interrupt only shortens it, and the
				// login continues.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			ClientID = Newstreamparser.CreateClient(this.Address, this.Port);
			// A create failure returns -1 and leaves conectingState as it was.
			if (ClientID == 0) {
				LogOut.e("PlayerClient", "Newstreamparser CreateClient fail");
				return -1;
			}
			
			if (Newstreamparser.ClientConnectServer(ClientID) < 0) {
				LogOut.e("PlayerClient", "Newstreamparser ClientConnectServer fail");
				// Records the connect outcome here, before login, so a later LoginUser sees 1 or 2
				// and does not wait.
				conectingState = 1;
				return -2;
			}else{
				conectingState = 2;
				LogOut.d("PlayerClient", "连接服务器成功.");
			}
			
				if (Newstreamparser.ClientLoginEx(ClientID, 
						 					  UserName, 
						 					  PassWord, 
						 					  DeviceFlag, 
						 					  myLoginParam, 
						 					  myLoginBackParam) < 0) 
				{
					LogOut.e("PlayerClient", "Newstreamparser ClientLoginEx fail");
					return -3;
				}else
					LogOut.d("PlayerClient", "登录服务器成功.");
			
			return 1;
		}
		
		
		/**
		 * Logs out on the current handle without cleaning it up. ClientID stays set, so later
		 * calls still pass the same handle.
		 */
		public int Logout()
		{
			return Newstreamparser.ClientLogout(ClientID);
		}

		/**
		 * Disconnects but keeps ClientID, so later calls still pass the old handle. RealseClient
		 * frees the client and resets ClientID to 0 instead. Exceptions from the parser are
		 * printed and swallowed.
		 */
		public synchronized void Realse()
		{
			try {
				if(ClientID!=0)
				{
					Newstreamparser.Client_Disconnect(ClientID);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		/**
		 * Calls ClientCleanup even when ClientID is already 0. ClientID is reset only if the
		 * cleanup returns without throwing.
		 */
		public synchronized void RealseClient()
		{
			try {
					Newstreamparser.ClientCleanup(ClientID, false);
					ClientID = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		/**
		 * Returns null when no client exists, otherwise the parser's message text for nType.
		 */
		public String GetMessage(int nType)
		{
			if(ClientID!=0)
			return Newstreamparser.Client_GetMessage(ClientID, nType);
			return null;
		}
		
		/**
		 * Returns 1 after storing a positive id from the parser in dwCheckId. Otherwise it returns
		 * that zero or negative value, or -1 when creating or connecting a client fails. With an
		 * existing client it reconnects only when the state is neither LOGIN_OK nor CONNECT_OK, so
		 * a code can be requested without logging in.
		 */
		public int RequestSendSecurityCode(String sAccount)
		{
			int retId=0;
			
			if( ClientID != 0 ) {
				int iState = Newstreamparser.ClientGetState(ClientID);
				if( iState != NPC_D_MPI_MON_CLIENT_CONN_STATE_LOGIN_OK && iState != NPC_D_MPI_MON_CLIENT_CONN_STATE_CONNECT_OK ) {
					if (Newstreamparser.ClientConnectServer(ClientID) < 0) {
						return -1;
					}
					retId = Newstreamparser.Client_RequestSendSecurityCode( ClientID, sAccount );
				} else {
					retId = Newstreamparser.Client_RequestSendSecurityCode( ClientID, sAccount );
				}
				if( retId > 0 ) {
					dwCheckId = retId;
				} else {
					return retId;
				}
			} else {
				// With no client, creates one from the stored Address and Port. After a failed
				// connect the new ClientID remains assigned.
				ClientID = Newstreamparser.CreateClient(this.Address, this.Port);
				if (ClientID == 0) {
					return -1;
				}
				
				if( Newstreamparser.ClientConnectServer(ClientID) < 0 ) {
					return -1;
				}
				retId = Newstreamparser.Client_RequestSendSecurityCode( ClientID, sAccount );
				if( retId > 0 ) {
					dwCheckId = retId;
				} else {
					return retId;
				}
			}
			
			return 1;
		}
		
		/**
		 * Sends dwCheckId from the last successful RequestSendSecurityCode along with the code.
		 * With no client it creates and connects one first and returns -1 if either step fails;
		 * otherwise it returns the parser's result unchanged.
		 */
		public int RegisterBySecurityCode(String sUserName, String sPwd, String sSecrityCode, String nickName)
		{
			int retId=0;
			
			if( ClientID != 0 ) {
				 retId = Newstreamparser.Client_RegisterBySecurityCode(ClientID, sUserName, sPwd, sSecrityCode, dwCheckId,nickName);
				 return retId;
			} else {
				ClientID = Newstreamparser.CreateClient(this.Address, this.Port);
				if (ClientID == 0) {
					return -1;
				}
				
				if( Newstreamparser.ClientConnectServer(ClientID) < 0 ) {
					return -1;
				}
				retId = Newstreamparser.Client_RegisterBySecurityCode(ClientID, sUserName, sPwd, sSecrityCode, dwCheckId,nickName);
				return retId;	
			}
			
		}
		
		/**
		 * Reads only the stored login result. It returns 1 when bIfAllPop is positive, 2 when
		 * GlobalPopCode is among the first iUserPopNum entries of ucUserPopTable, and 0 otherwise.
		 * For example, bIfAllPop 0, iUserPopNum 3 and a table starting 0x3d, 0x40, 0x44 give 2 for
		 * 0x40 and 0 for 0x45.
		 */
		public int QueryUserGlobalPopIfExist(int GlobalPopCode)
		{
			if(myLoginBackParam.bIfAllPop > 0)
				return 1;
			else
			{
				for(int i=0; i<myLoginBackParam.iUserPopNum; i++)
				{
					if( myLoginBackParam.ucUserPopTable[i] == GlobalPopCode)
						return 2;
				}
				
			}
			return 0;
		}
		
		/**
		 * Returns -1 with no client. A positive global check wins. Otherwise, with a null node the
		 * global result is returned as is, and with a node the device-level check replaces it. For
		 * example, a global result of 0 and a device result of 1 give 1.
		 */
		public int CheckPoporNot(TFileListNode tmpFileListNode, int iPopCode)
		{
			int ret=-1;
			if(ClientID!=0){	
				ret = Newstreamparser.Client_CheckGlobalPop(ClientID, iPopCode);
				if(ret>0)
					return ret;
				else
				{
					if(tmpFileListNode==null)
					{
						return ret;
					}
					
					// Logs each of the first iDevPopNum device entries. The loop does not change
					// the result.
					for(int i=0; i<tmpFileListNode.iDevPopNum; i++)
					{
						Log.w("tmpFileListNode.ucDevPopTable", "tmpFileListNode.ucDevPopTable["+i+"] is:"+tmpFileListNode.ucDevPopTable[i]);
					}
					ret= Newstreamparser.Client_CheckDevPop(ClientID, tmpFileListNode, iPopCode);
				}
			
				return ret;
			}
			return ret;
		}	
		//连接流媒体服务器状态
		public int ClientGetState()
		{
			// -1 means no client here. Other values come from the parser and are compared with the
			// CONN_STATE constants.
			if(ClientID!=0)
				return Newstreamparser.ClientGetState(ClientID);
			else
				return -1;
		}
		//判断是否登录成功
		public boolean IsLogin()
		{
			// True only for LOGIN_OK. It queries the parser even when ClientID is 0 and logs every
			// other state value.
			boolean isLoginOK = false;
			int ret=Newstreamparser.ClientGetState(ClientID);
			if( ret == NPC_D_MPI_MON_CLIENT_CONN_STATE_LOGIN_OK )
			{
				isLoginOK = true;
			}
			else
			{
				isLoginOK = false;
				LogOut.e("IsLogin", "ClientGetState != LOGIN_OK,ret is "+ret);
			}
			return isLoginOK;
		}

		public int ModifyUserPwd(String sUserName, String sOldPwd, String sNewPwd)
		{
			int iRet=0;
			// Uses the live login when IsLogin holds; otherwise it rebuilds the client through
			// LoginEx. If that fails, LoginEx's -1, -2 or -3 is returned, so a negative result may
			// come from the login or from the parser.
			if(IsLogin())
			{
				iRet = Newstreamparser.Client_ModifyUserPwd( ClientID, sUserName, sOldPwd, sNewPwd);
			}
			else{
				iRet = LoginEx();
				if(iRet > 0)
				{
					iRet = Newstreamparser.Client_ModifyUserPwd( ClientID, sUserName, sOldPwd, sNewPwd);
				}
				else
				{
					return iRet;
				}
			}
			
			
			return iRet;
		}
		//判断时候登录成功
		public int AddFileFoldNode(TFileListNode pCurOperNode, String strFoldName)
		{
			// Same login-or-LoginEx fallback as ModifyUserPwd. A failed LoginEx code is returned
			// in place of the parser result.
			int iRet = 0;
			if(IsLogin())
			{
				iRet = Newstreamparser.Client_AddFileFoldNode( ClientID, pCurOperNode, strFoldName);
			}
			else{
				iRet = LoginEx();
				if(iRet > 0)
				{
					iRet = Newstreamparser.Client_AddFileFoldNode( ClientID, pCurOperNode, strFoldName);
				}
				else
				{
					return iRet;
				}
			}		
			return iRet;
		}
		
		/**
		 * Returns the parser's string, or null when the fallback LoginEx fails, so null alone does
		 * not say which step failed.
		 */
		public String AddDevNode(TFileListNode pCurOperNode,
                int iNodeType,
                String strDeviceId,  
                String strCascadeId,
                String strDevName,
                int iConnType)
		{
			String retString = null;
			if(IsLogin())
			{
				retString = Newstreamparser.Client_AddDevNode( ClientID, pCurOperNode,  iNodeType,
											 strDeviceId,  strCascadeId, strDevName, iConnType);
			}
			else{
				int iRet = LoginEx();
				if(iRet > 0)
				{
					retString =  Newstreamparser.Client_AddDevNode( ClientID, pCurOperNode,  iNodeType,
							 strDeviceId,  strCascadeId, strDevName, iConnType);
				}
			}
			return retString;
		}
		
		/**
		 * Same fallback as AddDevNode, with vendor, server address, port, password and channel
		 * count passed through. The result is null when LoginEx fails.
		 */
		public String AddDevNodeEx(TFileListNode pAddFileListNode,
	            int iNodeType,
	            String strDeviceId,  
	            int iVendorId,
	            int iSrvPort,
	            String 	strServerAddr,
	            String 	strDevName,
	            String strDevPwd,
	            int iChannelNum,
	            int iConnType)
		{
			String retString = null;
			if(IsLogin())
			{
				retString = Newstreamparser.Client_AddDevNodeEx( ClientID, pAddFileListNode,  iNodeType,
						 strDeviceId,  iVendorId, iSrvPort, strServerAddr, strDevName, strDevPwd, iChannelNum, iConnType);
			}
			else{
				int iRet = LoginEx();
				if(iRet > 0)
				{
					retString = Newstreamparser.Client_AddDevNodeEx( ClientID, pAddFileListNode,  iNodeType,
							 strDeviceId,  iVendorId, iSrvPort, strServerAddr, strDevName, strDevPwd, iChannelNum, iConnType);
				}
			}
			return retString;
	}
		
		/**
		 * Same fallback again, with the main address, main user and two flags passed through
		 * unchanged. The result is null when relogin fails.
		 */
		public String AddDevNodeExEx(TFileListNode pAddFileListNode,
	            int iNodeType,
	            String strDeviceId,  
	            int iVendorId,
	            int iSrvPort,
	            String  strServerAddr,
	            String strDevPwd,
	            int iChannelNum,
	            String strMainAddr,
	            String  strMainUser,
	            int iConnType,
	            int iFlag1,
	            int iFlag2)
		{
			
			String retString = null;			
			if(IsLogin())
			{
				retString = Newstreamparser.Client_AddDevNodeExEx( ClientID, pAddFileListNode, iNodeType, strDeviceId, iVendorId, iSrvPort, strServerAddr,
						strDevPwd, iChannelNum, strMainAddr, strMainUser, iConnType, iFlag1, iFlag2);
			}
			else{
				int iRet = LoginEx();
				if(iRet > 0)
				{
					retString = Newstreamparser.Client_AddDevNodeExEx( ClientID, pAddFileListNode, iNodeType, strDeviceId, iVendorId, iSrvPort, strServerAddr,
							strDevPwd, iChannelNum, strMainAddr, strMainUser, iConnType, iFlag1, iFlag2);
				}
			}
			return retString;
			
		}
		
		/**
		 * Returns 0 when LoginEx fails, because iRet keeps its initial value and LoginEx's own
		 * code is discarded. The other UMEye add and modify methods below follow this same shape.
		 */
		public int UMEye_AddP2pCloudDev(TFileListNode pCurOperNode,
                final String strDeviceId,                                        
                final String strDevName,
                final String strDevUser, 
                final String strDevPwd, 
                int iChannelNum, 
                int iEmpower)
		{
			int iRet = 0;			
			if(IsLogin())
			{
				iRet = Newstreamparser.Client_AddP2pCloudDev(ClientID, pCurOperNode, strDeviceId, strDevName, strDevUser, strDevPwd, iChannelNum, iEmpower);
			}
			else{
				if(LoginEx() > 0)
				{
					iRet = Newstreamparser.Client_AddP2pCloudDev(ClientID, pCurOperNode, strDeviceId, strDevName, strDevUser, strDevPwd, iChannelNum, iEmpower);
				}
			}
			return iRet;
		}		
		
		/**
		 * Login check and fallback as above. A 0 result can mean either a failed relogin or a
		 * parser that returned 0.
		 */
		public int UMEye_AddP2pCloudCamera(TFileListNode pCurOperNode,
                 String strDeviceId,                                        
                 String strCascadeId,
                 String strDevUser, 
                 String strDevPwd, 
                 int iFlag1,
                 int iFlag2)
		{
			int iRet = 0;			
			if(IsLogin() )
			{
				
				iRet = Newstreamparser.Client_AddP2pCloudCamera(ClientID, pCurOperNode, strDeviceId, strCascadeId, strDevUser, strDevPwd, iFlag1, iFlag2);
			
			}
			else{
				if(LoginEx() > 0)
				{
					iRet = Newstreamparser.Client_AddP2pCloudCamera(ClientID, pCurOperNode, strDeviceId, strCascadeId, strDevUser, strDevPwd, iFlag1, iFlag2);
				}
			}
			return iRet;
		}
		
		/**
		 * Direct devices are addressed by server address and port instead of a cloud id. iVendorId
		 * and iPresetType go to the parser unchanged.
		 */
		public int UMEye_AddDirectDev(TFileListNode pCurOperNode,
                final String strServerAddr, 
                final int iSrvPort,
                final String strCascadeId,                                        
                final int iChannelNum,
                final String strDevUser, 
                final String strDevPwd, 
                int iVendorId, 
                int iPresetType)
		{
			int iRet = 0;
			
			if(IsLogin())
			{
				
				iRet =  Newstreamparser.Client_AddDirectDev(ClientID, pCurOperNode, strServerAddr, iSrvPort, strCascadeId, iChannelNum, strDevUser, strDevPwd, iVendorId, iPresetType);
			
			}
			else{
				if(LoginEx() > 0)
				{
					iRet = Newstreamparser.Client_AddDirectDev(ClientID, pCurOperNode, strServerAddr, iSrvPort, strCascadeId, iChannelNum, strDevUser, strDevPwd, iVendorId, iPresetType);
				}
			}
			return iRet;
		}
			
		/**
		 * The iChNo parameter is passed to the parser, not the field of the same name, which this
		 * method does not touch.
		 */
		public int UMEye_AddDirectCamera(TFileListNode pCurOperNode,
                String strServerAddr, 
                int iSrvPort,
                String strDevId,                                        
                int iChNo,
                String strDevUser, 
                String strDevPwd,  
                int iVendorId, 
                int iPresetType)
		{
			int iRet = 0;
			
			if(IsLogin())
			{
				
				iRet = Newstreamparser.Client_AddDirectCamera(ClientID, pCurOperNode, strServerAddr,  iSrvPort, strDevId, iChNo, strDevUser, strDevPwd, iVendorId,  iPresetType);
			
			}
			else{
				if(LoginEx() > 0)
				{
					iRet = Newstreamparser.Client_AddDirectCamera(ClientID, pCurOperNode, strServerAddr,  iSrvPort, strDevId, iChNo, strDevUser, strDevPwd, iVendorId,  iPresetType);
				}
			}
			return iRet;
		}
		/**
		 * iFlag is passed through unchanged. As with the add calls, 0 means the relogin failed or
		 * the parser returned 0.
		 */
		public int UMEye_ModifyDirectCamera(TFileListNode pFileListNode,
                                        	String strServerAddr, 
											int iSrvPort,
											String strDevId,                                        
											int iChNo,
											String strDevUser, 
											String strDevPwd,  
											int iVendorId, 
											int iPresetType,
											int iFlag)
		{
			
			int iRet=0;
			if(IsLogin())
			{
				
				iRet = Newstreamparser.Client_ModifyDirectCamera( ClientID, pFileListNode, strServerAddr,  iSrvPort, strDevId, iChNo, strDevUser, strDevPwd,  iVendorId, iPresetType, iFlag );
			
			}
			else{
				if(LoginEx() > 0)
				{
					iRet = Newstreamparser.Client_ModifyDirectCamera( ClientID, pFileListNode, strServerAddr,  iSrvPort, strDevId, iChNo, strDevUser, strDevPwd,  iVendorId, iPresetType, iFlag );
				}
			}
			return iRet;
		}
		
		/**
		 * Same shape as UMEye_ModifyDirectCamera, but it carries a channel count instead of a
		 * channel number and has no flag.
		 */
		public int UMEye_ModifyDirectDev(TFileListNode pFileListNode,
											String 	strServerAddr, 
											int 	iSrvPort,
											String  strCascadeId,                                        
											int 	iChannelNum,
											String  strDevUser, 
											String  strDevPwd, 
											int		iVendorId, 
											int 	iPresetType)
		{
			
			int iRet=0;
			if(IsLogin())
			{
				
				iRet = Newstreamparser.Client_ModifyDirectDev( ClientID, pFileListNode,  strServerAddr,  iSrvPort, strCascadeId, iChannelNum, strDevUser, strDevPwd,  iVendorId, iPresetType );
			
			}
			else{
				if(LoginEx() > 0)
				{
					iRet = Newstreamparser.Client_ModifyDirectDev( ClientID, pFileListNode,  strServerAddr,  iSrvPort, strCascadeId, iChannelNum, strDevUser, strDevPwd,  iVendorId, iPresetType );
				}
			}
			return iRet;
		}
		
		/**
		 * The two flags pass straight to Client_ModifyP2pCloudDev. A failed relogin gives 0.
		 */
		public int UMEye_ModifyP2pCloudDev(TFileListNode pFileListNode,
											 String strDeviceId,                                        
		                                     String strCascadeId,
		                                     String strDevUser,
		                                     String strDevPwd, 
		                                     int iFlag1,
		                                     int iFlag2)
		{
			
			int iRet=0;
			if(IsLogin())
			{
				
				iRet = Newstreamparser.Client_ModifyP2pCloudDev( ClientID, pFileListNode, strDeviceId, strCascadeId, strDevUser, strDevPwd, iFlag1, iFlag2);
			
			}
			else{
				if(LoginEx() > 0)
				{
					iRet = Newstreamparser.Client_ModifyP2pCloudDev( ClientID, pFileListNode, strDeviceId, strCascadeId, strDevUser, strDevPwd, iFlag1, iFlag2);
				}
			}
			return iRet;
		}
		
		/**
		 * Carries a channel number, preset type and flag for a single cloud camera node. A failed
		 * relogin gives 0.
		 */
		public int UMEye_ModifyP2pCloudCamera(TFileListNode pFileListNode, String 	strDeviceId,                                        
												String 	strCascadeId,                                        
												String 	strDevUser, 
												String 	strDevPwd, 
												int iChNo, 
												int iPresetType,
												int iFlag)
		{
			
			int iRet=0;
			if(IsLogin())
			{	
				
				iRet = Newstreamparser.Client_ModifyP2pCloudCamera( ClientID, pFileListNode, strDeviceId, strCascadeId, strDevUser, strDevPwd, iChNo, iPresetType, iFlag);
			
			}
			else{
				if(LoginEx() > 0)
				{
					iRet = Newstreamparser.Client_ModifyP2pCloudCamera( ClientID, pFileListNode, strDeviceId, strCascadeId, strDevUser, strDevPwd, iChNo, iPresetType, iFlag);
				}
			}
			return iRet;
		}
		
		/**
		 * Unlike the UMEye calls, a failed LoginEx returns its own negative code here.
		 */
		public int ModifyNodeName(TFileListNode pCurDevNode,String strNodeName)
		{
			
			int iRet=0;
			if(IsLogin())
			{
				
				iRet = Newstreamparser.Client_ModifyNodeName( ClientID, pCurDevNode, strNodeName);
			
			}
			else{
				iRet = LoginEx();
				if(iRet > 0)
				{
					iRet = Newstreamparser.Client_ModifyNodeName( ClientID, pCurDevNode, strNodeName);
				}
			}
			return iRet;
		}
		
		/**
		 * Returns LoginEx's negative code when relogin fails, as ModifyNodeName does.
		 */
		public int DelDevNode(TFileListNode pCurDevNode)
		{
			
			int iRet=0;
			if(IsLogin())
			{
				
				iRet = Newstreamparser.Client_DelDevNode( ClientID, pCurDevNode);
			
			}
			else{
				iRet = LoginEx();
				if(iRet > 0)
				{
					iRet = Newstreamparser.Client_DelDevNode( ClientID, pCurDevNode);
				}
			}
			return iRet;
		}
		
		public String GetLastError()
		{
			
			// Returns null when there is no client, not when there is no error. GetLastErrorEx
			// returns -1 in that case.
			if (ClientID == 0) {
				return null;
			}
			return Newstreamparser.GetLastError(ClientID); 
		}
		
		public int GetLastErrorEx()
		{
			if (ClientID == 0) 
				return -1;
			
			return Newstreamparser.GetLastErrorEx(ClientID); 
		}

		public int DevListQuery(int iListType)
		{
			// The device list calls pass ClientID without checking it for 0. MoveFirst,
			// GetNextNode and Release all take the same dwListId handle.
			return Newstreamparser.ClientListQuery(ClientID,iListType);
		}

		public int DevListMoveFirst(int dwListId)
		{
			return Newstreamparser.ClientListMoveFirst(ClientID, dwListId);
		}
	
		public TFileListNode DevListGetNextNode(int dwListId)
		{
			return Newstreamparser.ClientListGetNextNode(ClientID, dwListId);
		}
		
		public int DevListRelease(int dwListId)
		{
			return Newstreamparser.ClientList_Release(ClientID, dwListId);
		}
		
		//设备授权 
		public int EMPDevEmpower(String strDeviceId, 
					 			 String strUserName,
					 			 String strDevName
					 			)
		{
			// The empowerment and coordinate calls pass ClientID without checking it.
			// GetAccepterUserByIndex and ReleaseDevAccepterUserList take neither a client handle
			// nor a list id.
			return Newstreamparser.EMPDevEmpower(ClientID,strDeviceId,strUserName,strDevName);
		}
		
		//取消设备授权
		public int CancelDevEmpower(String strDeviceId,       
    		                        String strUserName)
		{
			return Newstreamparser.CancelDevEmpower(ClientID,strDeviceId,strUserName);
		}
		
		//查询设备已授权用户列表
		public int QueryDevAccepterUserList(String strDeviceId)
		{
			return Newstreamparser.QueryDevAccepterUserList(ClientID,strDeviceId);
		}
		
		//获取TAccepterUser 类型的对象
		public TAccepterUser GetAccepterUserByIndex(int iPos)
		{
			return Newstreamparser.GetAccepterUserByIndex(iPos);
		}
		
		//释放设备已授权用户列表
		public int  ReleaseDevAccepterUserList()
		{
			return Newstreamparser.ReleaseDevAccepterUserList();
		}
		
		//查看设备授权用户
		public String QueryDevEmpowerUserId(String strDeviceId)
		{
			return Newstreamparser.QueryDevEmpowerUserId(ClientID,strDeviceId);
		}
		
		public int CoordinateSetDevCoor(String strDeviceId, int	PosX, int PosY)
		{
			return Newstreamparser.CoordinateSetDevCoor(ClientID, strDeviceId, PosX, PosY);
		}
		
		public int CoordinateDelDevCoor(String strDeviceId)
		{
			return Newstreamparser.CoordinateDelDevCoor(ClientID, strDeviceId);
		}
		//设置布防信息
		public int ARMSetAlarm(String strDeviceName, String strAlarmXml)
		{
			if (ClientID == 0) 
				return -1;
			// Sends the DeviceFlag stored by the last InitParam or LoginUser along with the alarm
			// XML. Returns -1 with no client.
			return Newstreamparser.ARMSetAlarmEx(ClientID, strDeviceName, strAlarmXml, DeviceFlag);
		}
		//撤防
		public int ARMCancelAlarm(String strDeviceId)
		{
			if (ClientID == 0) 
				return -1;
			return Newstreamparser.ARMCancelAlarm(ClientID, strDeviceId);
		}
		//设置通知信息
		public int ARMSetNotifyParam( String strDeviceId,
                					  int iNotifyType,
                					  String strNotifyParam)
		{
			if (ClientID == 0) 
				return -1;
			return Newstreamparser.ARMSetNotifyParam(ClientID, strDeviceId, iNotifyType, strNotifyParam);
		}
		//取消通知信息
		public int CancelNotifyParam( String strDeviceId,
									  int iNotifyType,
									  String strNotifyParam)
		{
			if (ClientID == 0) 
				return -1;
			return Newstreamparser.CancelNotifyParam(ClientID, strDeviceId,iNotifyType,strNotifyParam);
		}
		//查询布防信息
		public TAlarmSetInfor QueryArmInfo(String strDeviceId)
		{
			// Returns null when there is no client or parser.
			if(ClientID!=0&&Newstreamparser!=null)
				return Newstreamparser.Client_QueryArmInfo(ClientID, strDeviceId);
			else 
				return null;
		}
		
		public int GetPushMsg()
		{
			// -200 means no client. Any other value comes straight from Client_GetPushMsg called
			// with 0.
			int iType = 0;
			
			if( ClientID == 0 )
			{
				LogOut.e("GetPushMsg", "PlayerClient GetPushMsg ClientID<=0.");
				return -200;
			}
			iType = Newstreamparser.Client_GetPushMsg(ClientID, 0);
			return iType;
		}
		
		//获取推送报警消息信息列表
		public TAlarmPushInfor GetPushAlarmInfo()
		{
			// Like GetModifyNode, returns null and logs an error when no client exists.
			TAlarmPushInfor alarmInfo = null;
			
			if( ClientID == 0 )
			{
				LogOut.e("GetPushAlarmInfo", "PlayerClient GetPushAlarmInfo ClientID<=0.");
				return alarmInfo;
			}
			alarmInfo = Newstreamparser.Client_GetPushAlarmInfo(ClientID);
			return alarmInfo;
		}
		
		public TFileListNode GetModifyNode()
		{
			TFileListNode newFileListNode = null;			
			if( ClientID == 0 )
			{
				LogOut.e("GetModifyNode", "PlayerClient GetModifyNode ClientID<=0.");
				return newFileListNode;
			}			
			newFileListNode = Newstreamparser.Client_GetModifyNode(ClientID);
			return newFileListNode;
		}
				
		//用户忘记密码
		public int CLTForgetPwd(String Address,int Port, String UserName)
		{
			// With an existing client, the raw parser result is returned and the Address and Port
			// arguments are ignored. Only a newly created client normalizes the result to 1 for a
			// positive value and -1 otherwise; for example, 7 gives 1 and 0 gives -1. A failed
			// connect leaves the new ClientID assigned.
			int ret=0;
			if( ClientID != 0 ) {
				ret = Newstreamparser.Client_ForgetPwd(ClientID, UserName);
			} else {
				ClientID = Newstreamparser.CreateClient(Address, Port);
				if (ClientID == 0) {
					ret= -1;
				}else{
					if (Newstreamparser.ClientConnectServer(ClientID) < 0) {
						ret = -1;
					}else{
						ret=Newstreamparser.Client_ForgetPwd(ClientID, UserName);
						if(ret>0)
							ret=1;
						else
							ret=-1;
					}
				}							
			}		
		return ret;		
		}
		
		//匿名注册
		public int RegisterAccountByNoActive(String sUserName,
				 int nRegType,
				 String sPassword,
				 String sEmail,
				 String sphone, 	 						 
				 String sNickname,
				 String devFlag )
		{
			// Reuses any existing client, logged in or not. Otherwise it creates one from the
			// stored Address and Port. -1 means creation or connection failed; any other value is
			// the parser's.
			int ret=0;
			if( ClientID != 0 ) {
				ret = Newstreamparser.Client_RegisterAccountByNoActive(ClientID, sUserName, nRegType, sPassword, sEmail, sphone , sNickname, devFlag);
			
			} else {
				ClientID = Newstreamparser.CreateClient(this.Address, this.Port);
				 Log.i("Register", "ClientID:"+ClientID+"CreateClient：创建客户端");
				if (ClientID == 0) {					
					ret = -1;
				}else{
					if (Newstreamparser.ClientConnectServer(ClientID) < 0) {
						LogOut.e("Register", "ClientID:"+ClientID+"ClientConnectServer：连接服务器失败");
						ret = -1;
					}else{
						ret=Newstreamparser.Client_RegisterAccountByNoActive(ClientID, sUserName, nRegType, sPassword, sEmail, sphone , sNickname, devFlag);					
					}
					
				}									
			}		
			return ret;		
		}
		
		public int RegisterAccountByNoActiveV2(String sUserName,
				 						  int nRegType,
				 						   String sPassword,
				 						   String sEmail,
				 						   String sphone, 	 						 
				 						   String sNickname,
				 						  String devFlag,
				 						  String sCompanyId )
		{
			// Same flow as RegisterAccountByNoActive, with sCompanyId passed through.
			int ret=0;
			if( ClientID != 0 ) {
				ret = Newstreamparser.Client_RegisterAccountByNoActiveV2(ClientID, sUserName, nRegType, sPassword, sEmail, sphone , sNickname, devFlag,sCompanyId);
			
			} else {
				ClientID = Newstreamparser.CreateClient(this.Address, this.Port);
				if (ClientID == 0) {					
					ret = -1;
				}else{
					if (Newstreamparser.ClientConnectServer(ClientID) < 0) {
						ret = -1;
					}else{
						ret=Newstreamparser.Client_RegisterAccountByNoActiveV2(ClientID, sUserName, nRegType, sPassword, sEmail, sphone , sNickname, devFlag,sCompanyId);					
					}
					
				}									
			}		
			return ret;		
		}
		
		public String QueryRegEmail(String	 UserName)
		{
			// Returns an empty string rather than null when a client cannot be created or
			// connected.
			String ret=null;
			if( ClientID != 0 ) {
				ret = Newstreamparser.Client_QueryRegEmail(ClientID, UserName);			
			} else {
				ClientID = Newstreamparser.CreateClient(this.Address, this.Port);
				if (ClientID == 0) {					
					ret = "";
				}else{
					if (Newstreamparser.ClientConnectServer(ClientID) < 0) {
						ret = "";
					}else{
						ret=Newstreamparser.Client_QueryRegEmail(ClientID, UserName);					
					}
					
				}									
			}		
			return ret;	
		}
		
		//忘记密码
		public int SendResetPasswordEmail(String Address,int Port, String UserName)
		{
			// Address and Port are used only when no client exists. The result is -1 for a create
			// or connect failure and the raw parser result otherwise.
			int ret=0;
			if( ClientID != 0 ) {
				ret = Newstreamparser.Client_SendResetPasswordEmail(ClientID, UserName);
			} else {
				ClientID = Newstreamparser.CreateClient(Address, Port);
				if (ClientID == 0) {
					ret= -1;
				}else{
					if (Newstreamparser.ClientConnectServer(ClientID) < 0) {
						ret = -1;
					}else{
						ret=Newstreamparser.Client_SendResetPasswordEmail(ClientID, UserName);
						
					}
				}							
			}		
		return ret;		
			
		}
		
		public int SendResetPasswordEmail(String UserName)
		{
			// Returns -1 with no client and never creates one.
			int ret=0;
			if( ClientID != 0 ) {
				ret = Newstreamparser.Client_SendResetPasswordEmail(ClientID, UserName);
			} else {
				ret=-1;								
			}		
		return ret;		
			
		}
		
		public int StartSearchDev(int iSrvPort)
		{			
			// The LAN search calls use no client handle. GetSearchDevNum returns
			// Client_GetSearchDevTable's result, and SearchDevByIndex reads one entry by index.
			return Newstreamparser.Client_StartSearchDev(iSrvPort);
		}
		
		public int StartSearchDev()
		{			
			return Newstreamparser.Client_StartSearchDev();
		}
		
		public int GetSearchDevNum()
		{
			return Newstreamparser.Client_GetSearchDevTable();
		}
		
		public int StopSearchDev()
		{
			return Newstreamparser.Client_StopSearchDev();
		}
		
		public TSearchDev SearchDevByIndex(int index)
		{
			return Newstreamparser.Client_SearchDevByIndex(index);
		}
		
		/***
		 * 修改设备网卡信息
		 * @param index
		 * @param strServerAddr
		 * @param strDevUser
		 * @param strDevPwd
		 * @param strDevIp
		 * @param strDevMask
		 * @param strDevGateway
		 * @return
		 */
		public int ModifyDevIpaddr(int index, String strServerAddr, String strDevUser, String strDevPwd, String strDevIp, String strDevMask, String strDevGateway){
			// Does not use ClientID. The index and the device credentials go straight to the
			// parser, as they also do in EnableDevDhcp, ModifyDevPwd and ModifyDevName.
			return Newstreamparser.Client_ModifyDevIpaddr(index, strServerAddr, strDevUser, strDevPwd, strDevIp, strDevMask, strDevGateway);
		}
		
		/**
		 * 启用网卡dhcp功能
		 * @param index
		 * @param strServerAddr
		 * @param strDevUser
		 * @param strDevPwd
		 * @param iEnableDhcp
		 * @return
		 */
		public int EnableDevDhcp(int index, String strServerAddr, String strDevUser, String strDevPwd, int iEnableDhcp){
			return Newstreamparser.Client_EnableDevDhcp(index, strServerAddr, strDevUser, strDevPwd, iEnableDhcp);
		}
		
		/**
		 * 修改设备密码
		 * @param index
		 * @param strServerAddr
		 * @param strDevUser
		 * @param strDevPwd
		 * @param strNewDevPwd
		 * @return
		 */
		public int ModifyDevPwd(int index, String strServerAddr, String strDevUser, String strDevPwd, String strNewDevPwd) {
			return Newstreamparser.Client_ModifyDevPwd(index, strServerAddr, strDevUser, strDevPwd, strNewDevPwd);
		}
		
		/**
		 * 修改设备名称
		 * @param index
		 * @param strServerAddr
		 * @param strDevUser
		 * @param strDevName
		 * @return
		 */
		public int ModifyDevName(int index, String strServerAddr, String strDevUser, String strDevName) {
			return Newstreamparser.Client_ModifyDevName(index, strServerAddr, strDevUser, strDevName);
		}
		
		public int GetQueryMnVendor() {
			// Returns 0 with no client. GetMnVendor then reads entries by position without any
			// handle.
			if (ClientID != 0) {
				return Newstreamparser.Client_GetQueryMnVendor(ClientID);
			}
			return 0;
		}
		
		public TVendor GetMnVendor(int iPos) {
			return Newstreamparser.Client_GetMnVendor(iPos);
		}
		
		/**
		 * 获取设备硬盘存储信息
		 * @param fileListNode 通道节点信息
		 * @return 存储信息
		 */
		public TDevNodeInfor QueryDevNodeInfo(TFileListNode fileListNode) {
			// Both node-info calls need a client and a parser. A failure gives null here and -1
			// for ModifyDevNodeInfo.
			if (ClientID != 0 && Newstreamparser != null) {
				return Newstreamparser.Client_QueryDevNodeInfo(ClientID, fileListNode);
			}
			return null;
		}
		
		/**
		 * 修改设备录像策略
		 * @param fileListNode 通道节点信息
		 * @param pDevNodeInfor	存储信息
		 * @return 执行结果
		 */
		public int ModifyDevNodeInfo(TFileListNode fileListNode, TDevNodeInfor pDevNodeInfor) {
			if (ClientID != 0 && Newstreamparser != null) {
				return Newstreamparser.Client_ModifyDevNodeInfo(ClientID, fileListNode, pDevNodeInfor);
			}
			return -1;
		}
		
		public int Client_ModifyDevPwd(String strDeviceName, String strOldPass, String strNewPass) {
			// Client-based variant of ModifyDevPwd. It returns -1 with no client or parser.
			if (ClientID != 0 && Newstreamparser != null) {
				return Newstreamparser.Client_ModifyDevPwd(ClientID, strDeviceName, strOldPass, strNewPass);
			}
			return -1;
		}
		
		public int ARMSetAlarmAction(	String strDeviceId, 
										int iAlarmType, 
										int iAlarmAction,
										int iPhoto, 
										int iVideoTime, 
										int iPtz)
		{
			// Setting and cancelling an alarm action both return -1 when the client or parser is
			// missing.
			if (ClientID != 0 && Newstreamparser != null) {
				return Newstreamparser.Client_ARMSetAlarmAction(ClientID, strDeviceId, iAlarmType, iAlarmAction, iPhoto, iVideoTime, iPtz);
			}
			return -1;
		}
		
		public int ARMCancelAlarmAction(String strDeviceId, 
								int iAlarmType)
		{
			if (ClientID != 0 && Newstreamparser != null) {
				return Newstreamparser.Client_ARMCancelAlarmAction(ClientID, strDeviceId, iAlarmType);
			}
			return -1;
		}	
		
		public int AlarmRecordQuery(String strDeviceName, int iAlarmType, Date_Time strtDateTime, Date_Time endDateTime)
		{
			// The alarm record calls return -1, or null for GetNext, when no client exists.
			// GetNext, Release and the later calls share iListId.
			if (ClientID != 0) {
				return Newstreamparser.Client_AlarmRecordQuery(ClientID, strDeviceName, iAlarmType, strtDateTime, endDateTime);
			}
			return -1;
		}
		
		public int AlarmRecordQueryAll(String strDeviceName)
		{
			if (ClientID != 0) {
				return Newstreamparser.Client_AlarmRecordQueryAll(ClientID, strDeviceName);
			}
			return -1;
		}
		
		public int AlarmRecordRelease(int iListId)
		{
			if (ClientID != 0) {
				return Newstreamparser.Client_AlarmRecordRelease(ClientID, iListId);
			}
			return -1;
		}
				
		public TAlarmPushInfor Client_AlarmRecordGetNext(int iListId)
		{
			if (ClientID != 0) {
				return Newstreamparser.Client_AlarmRecordGetNext(ClientID, iListId);
			}
			return null;
		}
		
		public int Client_AlarmRecordDelete(String strDeviceId)
		{
			if (ClientID != 0) {
				return Newstreamparser.Client_AlarmRecordDelete(ClientID, strDeviceId);
			}
			return -1;
		}
		
		public int Client_AlarmRecordDeleteAll(int iAlarmType, String strDeviceName)
		{
			if (ClientID != 0) {
				return Newstreamparser.Client_AlarmRecordDeleteAll(ClientID, iAlarmType, strDeviceName);
			}
			return -1;
		}
		
		public int PlayerClient_GetClientAlarmNotifyParam()
		{
			// Getting and setting the alarm notify type need no client handle.
			return Newstreamparser.Client_GetClientAlarmNotifyParam();
		}
		
		public int PlayerClient_SetClientAlarmNotifyParam(int iAlarmNotifyType)
		{
			return Newstreamparser.Client_SetClientAlarmNotifyParam(iAlarmNotifyType);
		}
		
		public int DevGroupAddDevGroup(String strGroupName, String Addr) {
			// Adding, deleting and querying groups need a client and return -1 without one. The
			// group list calls that take iListId pass no client handle.
			if (ClientID != 0) {
				return Newstreamparser.Client_DevGroupAddDevGroup(ClientID, strGroupName, Addr);
			}
			return -1;
		}
		
		public int DevGroupDelDevGroup(String strGroupName) {
			if (ClientID != 0) {
				return Newstreamparser.Client_DevGroupDelDevGroup(ClientID, strGroupName);
			}
			return -1;
		}
		
		public int DevGroupQueryDevGroupList() {
			if (ClientID != 0) {
				return Newstreamparser.Client_DevGroupQueryDevGroupList(ClientID);
			}
			return -1;
		}
		
		public int DevGroupListRelease(int iListId) {
			return Newstreamparser.Client_DevGroupListRelease(iListId);
		}
		
		public TGroupInfor Client_DevGroupListGetNextData(int iListId){
			return Newstreamparser.Client_DevGroupListGetNextData(iListId);
		}
		
		public int DevGroupListGetFirsNodetPos(int iListId) {
			return Newstreamparser.Client_DevGroupListGetFirsNodetPos(iListId);
		}
		
		/**
		 * 获取摄像机上wifi配置信息
		 * @param sDevId 设备ID
		 * @return wifi信息
		 */
      public TDevWifiInfor CameraGetWIFIConfig(String sDevId) {
			// Requires Create_Camera to return nonzero and Camera_Connect to return a positive
			// value before the read. Unlike the other camera calls, this one also disconnects
			// after a failed connect, and it skips Camera_Stop after the read. Returns null when
			// there is no client or either step fails.
			TDevWifiInfor devWifiInfo = null;
			if (ClientID != 0) {
				if (Newstreamparser.Create_Camera(ClientID, sDevId) != 0) {
					LogOut.e("CreateCamera", "CreateCamera success....");
					if (Newstreamparser.Camera_Connect() > 0) {
						LogOut.e("CreateCamera", "Camera_Connect success....");
						devWifiInfo = Newstreamparser.CameraGetWIFIConfig();
						Newstreamparser.Camera_Disconnect();
						Newstreamparser.DestroyCamera(ClientID);
						
					} else {
						Newstreamparser.Camera_Disconnect();
						Newstreamparser.DestroyCamera(ClientID);
						LogOut.e("CameraConnect", "Camera_Connect failed....");
					}
				}
			}
			return devWifiInfo;
		}
		
      /**
       * 提供摄像机WiFi配置信息
       * @param sDevId 设备id
       * @param pDevWifiInfor wifi配置信息
       * @return
       */
      public int CameraSetWIFIConfig(String sDevId, TDevWifiInfor pDevWifiInfor) {
			// Camera calls take no camera handle, so connect, set, Stop, Disconnect and
			// DestroyCamera all act on the one camera the parser created, and two sessions on the
			// same parser must not overlap. Returns 0 when there is no client or the session
			// cannot open.
			int iRet = 0;
			
			if (ClientID != 0) {
				if (Newstreamparser.Create_Camera(ClientID, sDevId) != 0) {
					LogOut.e("CreateCamera", "CreateCamera success....");
					if (Newstreamparser.Camera_Connect() > 0) {
						iRet = Newstreamparser.CameraSetWIFIConfig( pDevWifiInfor);
						Newstreamparser.Camera_Stop();
						Newstreamparser.Camera_Disconnect();
						Newstreamparser.DestroyCamera(ClientID);
					} else {
						Newstreamparser.DestroyCamera(ClientID);
					}
				}
			}
			
			return iRet;
		}
      
      public TWifiApInfor CLTGetWifiApInfo(int index) {
    	  // Takes only an index, with no camera or client handle.
    	  return Newstreamparser.CLTGetWifiApInfo(index);
      }
      
      /**
       * 搜索摄像头可用的WiFi网络
       * @param sDevId 设备id
       * @return wifi个数
       */
      public int CameraSearchWifiAp(String sDevId) {
			// A 0 result covers a missing client, a failed create or connect, and a search that
			// returned 0.
			int iRet = 0;
			
			if (ClientID != 0) {
				if (Newstreamparser.Create_Camera(ClientID, sDevId) != 0) {
					LogOut.e("CreateCamera", "CreateCamera success....");
					if (Newstreamparser.Camera_Connect() > 0) {
						iRet = Newstreamparser.CameraSearchWifiAp();
						Newstreamparser.Camera_Stop();
						Newstreamparser.Camera_Disconnect();
						Newstreamparser.DestroyCamera(ClientID);
					} else {
						Newstreamparser.DestroyCamera(ClientID);
					}
				}
			}
			
			return iRet;
		}
      
      /**
       * 修改设备访问密码
       * @param sDevId 设备id
       * @param sDevUserName 用户名
       * @param sDevOldPwd 旧密码
       * @param sDevNewPwd 新密码
       * @return
       */
      public int CameraSetPassword(String sDevId, String sDevUserName, String sDevOldPwd, String sDevNewPwd) {
			// Same session shape as CameraSearchWifiAp, applying CameraSetDevPassword while
			// connected. 0 means no client or a failed session.
			int iRet = 0;
			
			if (ClientID != 0) {
				if (Newstreamparser.Create_Camera(ClientID, sDevId) != 0) {
					LogOut.e("CreateCamera", "CreateCamera success....");
					if (Newstreamparser.Camera_Connect() > 0) {
						iRet = Newstreamparser.CameraSetDevPassword(sDevUserName, sDevOldPwd, sDevNewPwd);
						Newstreamparser.Camera_Stop();
						Newstreamparser.Camera_Disconnect();
						Newstreamparser.DestroyCamera(ClientID);
					} else {
						Newstreamparser.DestroyCamera(ClientID);
					}
				}
			}
			
			return iRet;
		}
      
      public int CameraSetDevTime(String sDevId,TDateTime pDateTime)
  	{
  		// Only logs the outcome. The result is the parser's set result, or 0 when the session
  		// cannot be opened.
  		int iRet = 0;
  		
  		if (ClientID != 0) 
  		{
  			if (Newstreamparser.Create_Camera(ClientID, sDevId) != 0) {
  				LogOut.f("CameraSetDevTime CreateCamera success....");
  				
  				if (Newstreamparser.Camera_Connect() > 0) 
  				{
  					iRet = Newstreamparser.CameraSetDevTime(pDateTime);
  					Newstreamparser.Camera_Stop();
  					Newstreamparser.Camera_Disconnect();
  					Newstreamparser.DestroyCamera(ClientID);
  					if (iRet > 0)
  					{
  						LogOut.d("CameraSetDevTime", "设置设备时间成功");
  					}
  					else
  					{
  						LogOut.e("CameraSetDevTime", "设置设备时间失败");
  					}
  				}
  				else
  				{
  					LogOut.f("CameraSetDevTime Camera_Connect fail....");
  					Newstreamparser.DestroyCamera(ClientID);
  				}
  			}
  			else
  			{
  				LogOut.f("CameraSetDevTime CreateCamera fail....");
  			}
  		}
  		return iRet;
  	}
  
  	public TDateTime CameraGetDevTime(String sDevId)
  	{
  		// Returns null when there is no client, the session fails or the parser returns no time.
  		TDateTime pDateTime = null;
  		
  		if (ClientID != 0) 
  		{
  			if (Newstreamparser.Create_Camera(ClientID, sDevId) != 0) 
  			{
  					
  					LogOut.f("CameraGetDevTime CreateCamera success....");
  					if (Newstreamparser.Camera_Connect() > 0) 
  					{
  						pDateTime = Newstreamparser.CameraGetDevTime();
  						Newstreamparser.Camera_Stop();
  						Newstreamparser.Camera_Disconnect();
  						Newstreamparser.DestroyCamera(ClientID);
  						if (pDateTime != null)
  						{
  							LogOut.d("CameraGetDevTime", "获取设备时间成功：" + pDateTime.toString());
  						}
  						else
  						{
  							LogOut.e("CameraGetDevTime", "获取设备时间失败");
  						}
  					}
  					else
  					{
  						LogOut.f("CameraGetDevTime Camera_Connect fail....");
  						Newstreamparser.DestroyCamera(ClientID);
  					}
  			}
  			else
  			{
  				LogOut.f("CameraGetDevTime CreateCamera fail....");
  			}
  		}
  		
  		return pDateTime;
  	}
  
  	public TDevWifiInfor CameraGetWIFIConfig(String sUMID, String sDevUserName, String sDevPwd)
  	{
  		TDevWifiInfor pInfor = null;
  		// Picks the vendor from the first two letters of sUMID in any letter case: xm gives HZXM
  		// and anything else gives UMSP. For example, XM0012 gives HZXM and AB0012 gives UMSP.
  		// sUMID needs at least two characters for the substring. The cloud camera is created with
  		// type 0 and channel 1.
  		int vendorID = 0 ,iRet =0;
  		
  		if (ClientID != 0) {
  			if ("xm".equals(sUMID.substring(0, 2)) || "XM".equals(sUMID.substring(0, 2)) || "Xm".equals(sUMID.substring(0, 2)) || "xM".equals(sUMID.substring(0, 2))) {
  		    	vendorID = NPC_D_MON_VENDOR_ID_HZXM;
  		    } else
  		    	vendorID = NPC_D_MON_VENDOR_ID_UMSP;
  			iRet = PlayerClient_RTS_CreateCameraOfCloud(vendorID, sUMID, sDevUserName, sDevPwd, 0, 1);
  			if (iRet != 0) 
  			{
  				LogOut.f("CameraGetWIFIConfig CreateCamera success....");
  				if (Newstreamparser.Camera_Connect() > 0) 
  				{
  					pInfor = Newstreamparser.CameraGetWIFIConfig();
  					Newstreamparser.Camera_Stop();
  					Newstreamparser.Camera_Disconnect();
  					Newstreamparser.DestroyCamera(ClientID);
  					LogOut.f("CameraGetWIFIConfig Camera_Connect success...." + pInfor);
  				}
  				else
  				{
  					LogOut.f("CameraGetWIFIConfig Camera_Connect fail....");
  					Newstreamparser.DestroyCamera(ClientID);
  				}
  			}
  			else
  			{
  				LogOut.f("CameraGetWIFIConfig CreateCamera fail....");
  			}
  		}
  		
  		return pInfor;
  	}
  	
  	public TDevIpInfo CameraGetIpConfig(String sUMID, String sDevUserName, String sDevPwd)
  	{
  		TDevIpInfo pInfor = null;
  		int iRet =0;
  		
  		if (ClientID != 0) {
  			// vendorID(sUMID) applies the same two-letter rule that the WiFi methods write out
  			// inline. The result is null on any failure.
  			iRet = PlayerClient_RTS_CreateCameraOfCloud(vendorID(sUMID), sUMID, sDevUserName, sDevPwd, 0, 1);
  			if (iRet != 0) 
  			{
  				LogOut.f("CameraGetWIFIConfig CreateCamera success....");
  				if (Newstreamparser.Camera_Connect() > 0) 
  				{
  					pInfor = Newstreamparser.CameraGetIpConfig();
  					Newstreamparser.Camera_Stop();
  					Newstreamparser.Camera_Disconnect();
  					Newstreamparser.DestroyCamera(ClientID);
  					
  					if (pInfor != null)
  					{
  						LogOut.d("CameraGetIpConfig", "获取ip地址成功："+pInfor.toString());
  					}
  					else
  					{
  						LogOut.e("CameraGetIpConfig", "获取ip地址失败");
  					}
  				}
  				else
  				{
  					LogOut.f("CameraGetWIFIConfig Camera_Connect fail....");
  					Newstreamparser.DestroyCamera(ClientID);
  				}
  			}
  			else
  			{
  				LogOut.f("CameraGetWIFIConfig CreateCamera fail....");
  			}
  		}
  		
  		return pInfor;
  	}
  	
  	public TDateTime CameraGetDevTime(String sUMID, String sDevUserName, String sDevPwd)
  	{
  		TDateTime pDateTime = null;
  		int iRet =0;
  		
  		if (ClientID != 0) {
  			// Same cloud session as CameraGetIpConfig, reading the device time instead. The result
  			// is null on any failure.
  			iRet = PlayerClient_RTS_CreateCameraOfCloud(vendorID(sUMID), sUMID, sDevUserName, sDevPwd, 0, 1);
  			if (iRet != 0) 
  			{
  				LogOut.f("CameraGetDevTime CreateCamera success....");
  				if (Newstreamparser.Camera_Connect() > 0) 
  				{
  					pDateTime = Newstreamparser.CameraGetDevTime();
  					Newstreamparser.Camera_Stop();
  					Newstreamparser.Camera_Disconnect();
  					Newstreamparser.DestroyCamera(ClientID);
  					if (pDateTime != null)
  					{
  						LogOut.d("CameraGetDevTime", "获取ip地址成功："+pDateTime.toString());
  					}
  					else
  					{
  						LogOut.e("CameraGetDevTime", "获取ip地址失败");
  					}
  				}
  				else
  				{
  					LogOut.f("CameraGetDevTime Camera_Connect fail....");
  					Newstreamparser.DestroyCamera(ClientID);
  				}
  			}
  			else
  			{
  				LogOut.f("CameraGetDevTime CreateCamera fail....");
  			}
  		}
  		
  		return pDateTime;
  	}
  
  	public int CameraSetDevTime(String sUMID,String sDevUserName, String sDevPwd,TDateTime pDateTime)
  	{
  		int iRet = 0;
  		
  		if (ClientID != 0) 
  		{
  			// Returns the set result only when the session connected. A camera that was created
  			// but not connected, or a missing client, gives 0.
  			iRet = PlayerClient_RTS_CreateCameraOfCloud(vendorID(sUMID), sUMID, sDevUserName, sDevPwd, 0, 1);
  			if (iRet != 0) 
  			{
  				LogOut.f("CameraSetDevTime CreateCamera success....");
  				
  				if (Newstreamparser.Camera_Connect() > 0) 
  				{
  					iRet = Newstreamparser.CameraSetDevTime(pDateTime);
  					Newstreamparser.Camera_Stop();
  					Newstreamparser.Camera_Disconnect();
  					Newstreamparser.DestroyCamera(ClientID);
  					if (iRet > 0)
  					{
  						LogOut.d("CameraSetDevTime", "设置设备时间成功");
  					}
  					else
  					{
  						LogOut.e("CameraSetDevTime", "设置设备时间失败");
  					}
  					return iRet;
  				}
  				else
  				{
  					LogOut.f("CameraSetDevTime Camera_Connect fail....");
  					Newstreamparser.DestroyCamera(ClientID);
  				}
  			}
  			else
  			{
  				LogOut.f("CameraSetDevTime CreateCamera fail....");
  			}
  		}
  		return 0;
  	}
  	
  	public TDevStorageInfo CameraGetDevStorage(String sUMID,String sDevUserName, String sDevPwd){
  		// Returns null on any failure. Its failure log text is shared with the IP reader.
  		int iRet = 0 ;
  		TDevStorageInfo devStorageInfor=null;
  		if (ClientID != 0) 
  		{
  			iRet=PlayerClient_RTS_CreateCameraOfCloud(vendorID(sUMID), sUMID, sDevUserName, sDevPwd, 0, 1);
  			if (iRet != 0) 
  			{
  				LogOut.f("CameraGetDevStorage CreateCamera success....");
  				
  				if (Newstreamparser.Camera_Connect() > 0) 
  				{
  					devStorageInfor = Newstreamparser.CameraGetDevStorage();
  					Newstreamparser.Camera_Stop();
  					Newstreamparser.Camera_Disconnect();
  					Newstreamparser.DestroyCamera(ClientID);
  					if (devStorageInfor != null)
  					{
  						LogOut.d("CameraGetDevStorage", "CameraGetDevStorage:"+devStorageInfor.toString());
  					}
  					else
  					{
  						LogOut.e("CameraGetDevStorage", "获取ip地址失败");
  					}
  				}
  				else
  				{
  					LogOut.f("CameraGetDevStorage Camera_Connect fail....");
  					Newstreamparser.DestroyCamera(ClientID);
  				}
  			}
  			else
  			{
  				LogOut.f("CameraGetDevStorage CreateCamera fail....");
  			}
  		}
  		return devStorageInfor;
  	}
  	
  	public int CameraFormateStorage(String sUMID,String sDevUserName, String sDevPwd,Handler.Callback callback,int[] stores) throws InterruptedException{
  		int iRet = 0 ;
  		if (ClientID != 0) 
  		{
  			iRet=PlayerClient_RTS_CreateCameraOfCloud(vendorID(sUMID), sUMID, sDevUserName, sDevPwd, 0, 1);
  			if (iRet != 0) 
  			{
  				LogOut.f("CameraFormateStorage CreateCamera success....");
  				
  				// Keeps Camera_Connect's value in iRet, which becomes the return value when stores
  				// is empty.
  				iRet = Newstreamparser.Camera_Connect();
  				if (iRet > 0) 
  				{
  					try {
  					// Formats the stores in array order with one message each, waiting 3 seconds
  					// after every format including the last; two stores therefore take at least 6
  					// seconds. arg1 holds the store value, and what is 0 for a positive result and
  					// 1 otherwise. handleMessage runs on the calling thread, not through a Handler
  					// queue.
  					for(int i=0;i<stores.length;i++){
  						iRet = Newstreamparser.CameraFormateStorage(stores[i]);
  						Message message  = new Message();
  						message.arg1=stores[i];
  						if (iRet > 0)
  						{
  							message.what = 0;
  						}
  						else
  						{
  							message.what = 1;
  						}
  						callback.handleMessage(message);
  						Thread.sleep(3*1000);
  					}
  					} finally {
  					
  					// Runs even when the callback throws or the sleep is interrupted, so a
  					// connected camera is stopped, disconnected and destroyed before the exception
  					// leaves the method.
  					Newstreamparser.Camera_Stop();
  					Newstreamparser.Camera_Disconnect();
  					Newstreamparser.DestroyCamera(ClientID);
  					}
  					// Returns the last store's format result. With an empty stores array this is
  					// Camera_Connect's positive result.
  					return iRet;
  				}
  				else
  				{
  					LogOut.f("CameraFormateStorage Camera_Connect fail....");
  					Newstreamparser.DestroyCamera(ClientID);
  				}
  			}
  			else
  			{
  				LogOut.f("CameraFormateStorage CreateCamera fail....");
  			}
  		}
  		return 0;
  	}
  	
  	public TDevCodeInfo CameraGetDevCode(String sUMID,String sDevUserName, String sDevPwd,int iVtmType){
  		// iVtmType is passed to CameraGetDevCode while the camera is connected. The result is null
  		// on any failure.
  		int iRet = 0 ;
  		TDevCodeInfo devCodeInfor=null;
  		if (ClientID != 0) 
  		{
  			iRet=PlayerClient_RTS_CreateCameraOfCloud(vendorID(sUMID), sUMID, sDevUserName, sDevPwd, 0, 1);
  			if (iRet != 0) 
  			{
  				LogOut.f("CameraGetDevCode CreateCamera success....");
  				
  				if (Newstreamparser.Camera_Connect() > 0) 
  				{
  					devCodeInfor = Newstreamparser.CameraGetDevCode(iVtmType);
  					Newstreamparser.Camera_Stop();
  					Newstreamparser.Camera_Disconnect();
  					Newstreamparser.DestroyCamera(ClientID);
  					if (devCodeInfor != null)
  					{
  						LogOut.d("CameraGetDevCode", devCodeInfor.toString());
  					}
  					else
  					{
  						LogOut.e("CameraGetDevCode", "获取设备编码失败");
  					}
  				}
  				else
  				{
  					LogOut.f("CameraGetDevCode Camera_Connect fail....");
  					Newstreamparser.DestroyCamera(ClientID);
  				}
  			}
  			else
  			{
  				LogOut.f("CameraGetDevStorage CreateCamera fail....");
  			}
  		}
  		return devCodeInfor;
  	}
  	
  	public int CameraSetIpConfig(String sUMID,String sDevUserName, String sDevPwd,TDevIpInfo pInfor)
  	{
  		// Returns the parser's set result after a connected session, else 0.
  		int iRet = 0;
  		
  		if (ClientID != 0) 
  		{
  			iRet = PlayerClient_RTS_CreateCameraOfCloud(vendorID(sUMID), sUMID, sDevUserName, sDevPwd, 0, 1);
  			if (iRet != 0) 
  			{
  				LogOut.f("CameraSetIpConfig CreateCamera success....");
  				
  				if (Newstreamparser.Camera_Connect() > 0) 
  				{
  					iRet = Newstreamparser.CameraSetIpConfig(pInfor);
  					Newstreamparser.Camera_Stop();
  					Newstreamparser.Camera_Disconnect();
  					Newstreamparser.DestroyCamera(ClientID);
  					return iRet;
  				}
  				else
  				{
  					LogOut.f("CameraSetIpConfig Camera_Connect fail....");
  					Newstreamparser.DestroyCamera(ClientID);
  				}
  			}
  			else
  			{
  				LogOut.f("CameraSetIpConfig CreateCamera fail....");
  			}
  		}
  		
  		return 0;
  	}
  	
  	public int CameraSetWIFIConfig(String sUMID, String sDevUserName, String sDevPwd, TDevWifiInfor pInfor)
  	{
  		// Unlike the other cloud calls, it logs nothing when creation fails. The result is 0 in
  		// that case.
  		int iRet = 0;
  		int vendorID =0;
  		
  		if (ClientID != 0) {
  			if ("xm".equals(sUMID.substring(0, 2)) || "XM".equals(sUMID.substring(0, 2)) || "Xm".equals(sUMID.substring(0, 2)) || "xM".equals(sUMID.substring(0, 2))) {
  		    	vendorID = NPC_D_MON_VENDOR_ID_HZXM;
  		    } else
  		    	vendorID = NPC_D_MON_VENDOR_ID_UMSP;
  			iRet = PlayerClient_RTS_CreateCameraOfCloud(vendorID, sUMID, sDevUserName, sDevPwd, 0, 1);
  			if (iRet != 0) 
  			{
  				LogOut.f("CameraSetWIFIConfig CreateCamera success....");
  				
  				if (Newstreamparser.Camera_Connect() > 0) 
  				{
  					iRet = Newstreamparser.CameraSetWIFIConfig(pInfor);
  					Newstreamparser.Camera_Stop();
  					Newstreamparser.Camera_Disconnect();
  					Newstreamparser.DestroyCamera(ClientID);
  					return iRet;
  				}
  				else
  				{
  					LogOut.f("CameraSetWIFIConfig Camera_Connect fail....");
  					Newstreamparser.DestroyCamera(ClientID);
  				}
  			}
  		}
  		
  		return 0;
  	}
  	
  	public int CameraSetWIFIConfig(String sDevAddr, int iDevPort, int iVendorId, String sDevUserName, String sDevPwd, TDevWifiInfor pInfor)
  	{
  		// Does not require a client. The camera is created from address, port and iVendorId, and
  		// DestroyCamera still receives the current static ClientID, even 0.
  		int iRet = 0;
  		
  		LogOut.d("CameraSetWIFIConfig", "ClientID is "+ClientID + ",iVendorId"+iVendorId+",sDevAddr"+sDevAddr+"，iDevPort"+iDevPort);
  		iRet = PlayerClient_RTS_CreateCameraOfAddr(iVendorId, sDevAddr, iDevPort, sDevUserName, sDevPwd, 0, 1);
  		if (iRet != 0) 
  		{
  			iRet = Newstreamparser.Camera_Connect();
  			if (iRet > 0) 
  			{
  				LogOut.d("CameraSetWIFIConfig", "CameraSetWIFIConfig CreateCamera success....sDevAddr:"+sDevAddr+",sDevUserName:"+sDevUserName+",iDevPort:"+iDevPort);
  				iRet = Newstreamparser.CameraSetWIFIConfig(pInfor);
  				Newstreamparser.Camera_Stop();
  				Newstreamparser.Camera_Disconnect();
  				Newstreamparser.DestroyCamera(ClientID);
  				return iRet;
  			}
  			else
  			{
  				LogOut.d("CameraSetWIFIConfig", "CameraSetWIFIConfig Camera_Connect fail...."+iRet);
  				Newstreamparser.DestroyCamera(ClientID);
  			}
  		}
  		else
  		{
  			LogOut.d("CameraSetWIFIConfig", "CameraSetWIFIConfig Camera_Create fail...."+iRet);
  		}
  		return 0;
  	}
  	
  	public int CameraSearchWifiAp(String sUMID, String sDevUserName, String sDevPwd)
  	{
  		// Returns the search result after a connected session, or 0 when there is no client or the
  		// session cannot open.
  		int iRet = 0;
  		int vendorID=0;
  		
  		if (ClientID != 0) {
  			if ("xm".equals(sUMID.substring(0, 2)) || "XM".equals(sUMID.substring(0, 2)) || "Xm".equals(sUMID.substring(0, 2)) || "xM".equals(sUMID.substring(0, 2))) {
  		    	vendorID = NPC_D_MON_VENDOR_ID_HZXM;
  		    } else
  		    	vendorID = NPC_D_MON_VENDOR_ID_UMSP;
  			iRet = PlayerClient_RTS_CreateCameraOfCloud(vendorID, sUMID, sDevUserName, sDevPwd, 0, 1);
  			
  			if (iRet != 0) 
  			{
  				LogOut.d("CameraSearchWifiAp", "CreateCamera success....UMID:"+sUMID+",sDevUserName"+sDevUserName);
  				
  				if (Newstreamparser.Camera_Connect() > 0) 
  				{
  					iRet = Newstreamparser.CameraSearchWifiAp();
  					Newstreamparser.Camera_Stop();
  					Newstreamparser.Camera_Disconnect();
  					Newstreamparser.DestroyCamera(ClientID);
  					return iRet;
  				}
  				else
  				{
  					LogOut.f("CameraSearchWifiAp Camera_Connect fail....");
  					Newstreamparser.DestroyCamera(ClientID);
  				}
  			}
  			else
  			{
  				LogOut.f("CameraSearchWifiAp CreateCamera fail....");
  			}
  		}
  		
  		return 0;
  	}
  	
	public int CameraGetCameraParam(String sDevId, TCameraParam pCameraParam)
	{
		// Returns -1 when there is no client, 0 when Create_Camera fails, and Camera_Connect's
		// value when it is zero or less. Otherwise it returns Camera_GetCameraParam's result. No
		// Camera_Stop is called.
		int iRet = -1;
		if (ClientID != 0) {
			iRet = Newstreamparser.Create_Camera(ClientID, sDevId);
			if (iRet != 0) 
			{		
				LogOut.e("CreateCamera", "CreateCamera success....");
				iRet = Newstreamparser.Camera_Connect();
				LogOut.e("CreateCamera", "CameraConnect success....");
				if (iRet > 0) {
					iRet = Newstreamparser.Camera_GetCameraParam(pCameraParam);
					LogOut.e("CreateCamera", "getCameraParam success....");
					Newstreamparser.Camera_Disconnect();
					Newstreamparser.DestroyCamera(ClientID);
				} else {
					Newstreamparser.DestroyCamera(ClientID);
				}
			}
		}
		
		return iRet;
	}
	
	public int CameraSetCameraParam(String sDevId, TCameraParam pCameraParam)
	{
		// Same result rules as CameraGetCameraParam, with Camera_SetCameraParam as the action.
		int iRet = -1;
		if (ClientID != 0) {
			iRet = Newstreamparser.Create_Camera(ClientID, sDevId);
			if (iRet != 0) 
			{		
				LogOut.d("CreateCamera", "CreateCamera success....");
				iRet = Newstreamparser.Camera_Connect();
				LogOut.d("CreateCamera", "CameraConnect success....");
				if (iRet > 0) {
					iRet = Newstreamparser.Camera_SetCameraParam(pCameraParam);
					LogOut.d("CreateCamera", "getCameraParam success....");
					Newstreamparser.Camera_Disconnect();
					Newstreamparser.DestroyCamera(ClientID);
				} else {
					Newstreamparser.DestroyCamera(ClientID);
				}
			}
		}
		
		return iRet;
	}
	
	/**
	 * 查询手机客户端是否有新版本
	 * @return TNewVerInfo 检测到新的版本信息
	 */
	public TNewVerInfo QueryNewVerInfo(int iVeriType, final String strVeriFlag) {
		// Sends an empty device flag and needs an existing client. It returns null otherwise.
		if (Newstreamparser!=null&&ClientID!=0) {
			return Newstreamparser.ClientGetNewVerInfo(ClientID, iVeriType, strVeriFlag, "");
		}
		return null;
	}

	public TNewVerInfo QueryNewVerInfoEx( final String 	Address, final int Port,int	 iVeriType,
										   final String	strVeriFlag,
										   final String	strDeviceFlag)
	{
		
		// Creates and connects a client from the given address when none exists. On a failed
		// connect it cleans up and resets ClientID to 0, so the next call creates one again. An
		// existing client is used whatever address it was made with.
		if (ClientID == 0) {
			ClientID = Newstreamparser.CreateClient(Address, Port);
			if (ClientID == 0) {
				return null;
			}
			
			if (Newstreamparser.ClientConnectServer(ClientID) < 0) {
				Newstreamparser.ClientCleanup(ClientID, false);
				ClientID = 0;
				return null;
			}
		}
		return Newstreamparser.ClientGetNewVerInfo(ClientID, iVeriType, strVeriFlag, strDeviceFlag);
	}

	public int GetBindLoginUser() {
		// -8 means no parser and -9 means no client. SetBindLoginUser, GetDevLimitAddPop and
		// SetDevLimitAddPop use the same codes.
		if (Newstreamparser != null) {
			if( ClientID == 0 ) {
				return -9;
			}
			return Newstreamparser.Client_CLTGetBindLoginUser( ClientID );
		} else {
			return -8;
		}
	}

	public int SetBindLoginUser( int iAttrValue ) {
		if (Newstreamparser != null) {
			if( ClientID == 0 ) {
				return -9;
			}
			return Newstreamparser.Client_CLTSetBindLoginUser( ClientID,iAttrValue );
		} else {
			return -8;
		}
	}

	public int GetDevLimitAddPop(String strDev) {
		
		if (Newstreamparser != null) {
			if( ClientID == 0 ) {
				return -9;
			}
			return Newstreamparser.Client_CLTGetDevLimitAddPop( ClientID,strDev );
		} else {
			return -8;
		}
	}

	public int SetDevLimitAddPop(String strDev,int iAttrValue) {
		if (Newstreamparser != null) {
			if( ClientID == 0 ) {
				return -9;
			}
			return Newstreamparser.Client_CLTSetDevLimitAddPop( ClientID, strDev,iAttrValue );
		} else {
			return -8;
		}
	}

	public byte[] PlayerClient_SFIGetOpFileOrder(TFileOpOrder pOrder, int iBufLen) {
		// None of the SFI calls needs a client. Without a parser the order read gives null and the
		// two response calls give -2.
		if (Newstreamparser != null) {
			return Newstreamparser.Client_SFIGetOpFileOrder(pOrder, iBufLen);
		} else {
			return null;
		}
	}	

	public int PlayerClient_SFIReturnReadFileResp( int iRet, int iFileType, String sFileName, byte[] pBuf, int iBufLen ) {
		if (Newstreamparser != null) {
			return Newstreamparser.Client_SFIReturnReadFileResp( iRet, iFileType, sFileName, pBuf, iBufLen );
		} else {
			return -2;
		}
	}

	public int PlayerClient_SFIReturnWriteFileResp( int iRet, int iFileType, String sFileName ) {
		if (Newstreamparser != null) {
			return Newstreamparser.Client_SFIReturnWriteFileResp( iRet, iFileType, sFileName );
		} else {
			return -2;
		}
	}	

	public  synchronized int PlayerClient_RTS_CreateClient(String sServerAddr, int iPort) {
		// Writes the parser's result straight into the shared ClientID, replacing any current
		// handle without cleaning it up. -2 without a parser leaves ClientID unchanged.
		if (Newstreamparser != null) {
    		ClientID = Newstreamparser.RTS_CreateClient(sServerAddr, iPort);
			return ClientID;
		} else {
			return -2;
		}
	}

	public int PlayerClient_RTS_DestroyClient() {
		// The RTS destroy calls take no handle and return -2 without a parser. Neither resets
		// ClientID.
		if (Newstreamparser != null) {
			return Newstreamparser.RTS_DestroyClient();
		} else {
			return -2;
		}
	}

	public int PlayerClient_RTS_DestroyCamera() {
		if (Newstreamparser != null) {
			return Newstreamparser.RTS_DestroyCamera();
		} else {
			return -2;
		}
	}

	public int PlayerClient_RTS_CreateCameraOfAddr(int iVendorId,String sDevAddr,int iDevPort,String	sDevUserName,String	sDevPwd,int iType,int iChannel) {
		// The camera sessions above call these creators and test the result only for nonzero. -2
		// is returned without a parser.
		if (Newstreamparser != null) {
			return Newstreamparser.RTS_CreateCameraOfAddr(iVendorId,sDevAddr,iDevPort,sDevUserName,sDevPwd,iType,iChannel);
		} else {
			return -2;
		}
	}

	public int PlayerClient_RTS_CreateCameraOfCloud(int iVendorId,String	sUMID,String	sDevUserName,String	sDevPwd,int iType,int iChannel) {
		if (Newstreamparser != null) {
			return Newstreamparser.RTS_CreateCameraOfCloud(iVendorId,sUMID,sDevUserName,sDevPwd,iType,iChannel);
		} else {
			return -2;
		}
	}

	public int Client_SMLQuerySysMsgList(String strDeviceId) {
		// System message list: queried by device id, then counted, moved to first, read with
		// GetNextMsg and released, all by listId. Each returns 0 or null without a parser.
		if (Newstreamparser != null) {
			return Newstreamparser.Parser_SMLQuerySysMsgList(strDeviceId);
		} else {
			return 0;
		}
	}

	public int Client_SMLRelSysMsgList( int listId ) {
		if (Newstreamparser != null) {
			return Newstreamparser.Parser_SMLRelSysMsgList(listId);
		} else {
			return 0;
		}
	}
	
	public int Client_SMLQueryMsgNum(int listId) {
		if (Newstreamparser != null) {
			return Newstreamparser.Parser_SMLQueryMsgNum(listId);
		} else {
			return 0;
		}
	}

	public int Client_SMLMoveFirstMsg(int listId){
		if (Newstreamparser != null) {
			return Newstreamparser.Parser_SMLMoveFirstMsg(listId);
		} else {
			return 0;
		}
	}

	public TSystemMsg Client_SMLGetNextMsg(int listId){
		if (Newstreamparser != null) {
			return Newstreamparser.Parser_SMLGetNextMsg(listId);
		} else {
			return null;
		}
	}

	public int Client_DLQueryVideodemoList(final String 	strDliAddr, final int iSrvPort, TDemoSrvInfo pDemoSrv, int iArea, String strCompanyId) {
		// strDliAddr and iSrvPort are used only to create a client when ClientID is 0. The query
		// itself takes no client handle, and -1 means create or connect failed.
		if (ClientID != 0) {
			if( Newstreamparser != null ) {
				return Newstreamparser.Parser_DLQueryVideodemoList(pDemoSrv, iArea, strCompanyId);
			} else {
				return 0;
			}
		} else {
			ClientID = Newstreamparser.CreateClient(strDliAddr, iSrvPort);
			if (ClientID == 0) {
				return -1;
			}
			
			if (Newstreamparser.ClientConnectServer(ClientID) < 0) {
				return -1;
			}
			return Newstreamparser.Parser_DLQueryVideodemoList(pDemoSrv, iArea, strCompanyId);
		}
		
	}

	public int Client_DLReleaseList( int listId ) {
		// Demo list calls take only listId and return 0 or null without a parser.
		if (Newstreamparser != null) {
			return Newstreamparser.Parser_DLReleaseList( listId );
		} else {
			return 0;
		}
	}

	public int Client_DLMoveFirstDev( int listId ) {
		if (Newstreamparser != null) {
			return Newstreamparser.Parser_DLMoveFirstDev( listId );
		} else {
			return 0;
		}
	}

	public TDemoDevInfo Client_DLGetNextDev( int listId ) {
		if (Newstreamparser != null) {
			return Newstreamparser.Parser_DLGetNextDev( listId );
		} else {
			return null;
		}
	}

	public int QueryP2pServerConnState() {
		// Returns 0 without a parser.
		if (Newstreamparser != null) {
			return Newstreamparser.QueryP2pServerConnState();
		} else {
			return 0;
		}
	}

	public String CLTGetLogData( int iDay ) {
		// Returns an empty string without a parser.
		if (Newstreamparser != null) {
			return Newstreamparser.CLTGetLogData( iDay );
		} else {
			return "";
		}
	}

	public int CLTInitClientEnv()
	{	
		// saveModeisRun is set before the thread starts, so it is already true when
		// LocalModeThread begins. Each call starts one more thread.
		if(Newstreamparser == null)
			return -1;
		
		Newstreamparser.saveModeisRun = true;     ///开线程处理
		new LocalModeThread().start();  
		return Newstreamparser.CLTInitClientEnv();
	}

	public int CLTUninitClientEnv() {
		// Leaves saveModeisRun and ClientID as they were.
		if (Newstreamparser != null) {
			return Newstreamparser.CLTUninitClientEnv();
		} else {
			return -1;
		}
	}

	public int CLTSetNetState( int iState ) {
		if (Newstreamparser != null) {
		    return Newstreamparser.CLTSetNetState( iState );
		} else {
			return 0;
		}
	}

	int vendorID(String sUMID) {
		// Case-insensitive check of the first two characters. sUMID shorter than two characters
		// throws StringIndexOutOfBoundsException, and null throws NullPointerException. For
		// example, xM55 gives HZXM and 1234 gives UMSP.
		if ("xm".equals(sUMID.substring(0, 2)) || "XM".equals(sUMID.substring(0, 2)) || "Xm".equals(sUMID.substring(0, 2)) || "xM".equals(sUMID.substring(0, 2))) {
			return NPC_D_MON_VENDOR_ID_HZXM;
	    } else
	    	return NPC_D_MON_VENDOR_ID_UMSP;
	}
// 幼儿园相关接口-----------------------------------------------------------------------------------------------------
	/**
	 * 获取食物列表
	 * @return
	 */
	public int preSchoolGetFoodList(){
		// Passes ClientID without checking it. The list is then walked by listId with MoveFirst
		// and Next and freed with Release.
		return Newstreamparser.preSchoolGetFoodList(ClientID);
	}
	/**
	 * 获取食物列表第一项
	 * @param listId
	 * @return
	 */
	public int preSchoolGetFoodListMoveFirst(int listId){
		return Newstreamparser.preSchoolGetFoodListMoveFirst(listId);
	}
	/**
	 * 获取下一列表项
	 * @return
	 */
	public TFoodInfo preSchoolGetFoodListNext(int iListId){
		// A new TFoodInfo goes to the parser on every call instead of reusing one object.
		return Newstreamparser.preSchoolGetFoodListNext(iListId, new TFoodInfo());
	}
	/**
	 * 释放食物列表
	 * @param iListId
	 * @return
	 */
	public int preSchoolGetFoodListRelease(int iListId){
		return Newstreamparser.preSchoolGetFoodListRelease(iListId);
	}
	/**
	 * 获取课程表
	 * @return
	 */
	public int preSchoolGetCurriculumTable(){
		// Same list pattern as the food list: ClientID unchecked, then MoveFirst, Next and Release
		// by list id, with a new TCurriculumInfo per Next call.
		return Newstreamparser.preSchoolGetCurriculumTable(ClientID);
	}
	/**
	 * 移动到第一项
	 * @param iListId
	 * @return
	 */
	public int preSchoolGetCurriculumMoveFirst(int iListId){
		return Newstreamparser.preSchoolGetCurriculumMoveFirst(iListId);
	}
	/**
	 * 获取课程表下一项
	 * @param iListId
	 * @return
	 */
	public TCurriculumInfo preSchoolGetCurriculumNext(int iListId){
		return Newstreamparser.preSchoolGetCurriculumNext(iListId, new TCurriculumInfo());
	}
	/**
	 * 释放课程表列表内存
	 * @param iListId
	 * @return
	 */
	public int preSchoolGetCurriculumRelease(int iListId){
		return Newstreamparser.preSchoolGetCurriculumRelease(iListId);
	}
	
	/***
	 * 服务器资源是否已经初始化完毕
	 * @return true 已经准备好 false running
	 */
	public boolean checkServerState(){
		// Passes ClientID even when it is 0.
		return Newstreamparser.checkServerState(ClientID);
	}
	
	public TBabyInfo preSchoolGetBabyInfo(){
		// A new TBabyInfo is handed to the parser each call, and ClientID is not checked.
		return Newstreamparser.preSchoolGetBabyInfo(ClientID, new TBabyInfo());
	}
	/***
	 * 设置字符串编码格式，如中文
	 * @param iCharset
	 * @return
	 */
	public int SetCharset(int iCharset){
		// Always returns 0. With no client nothing is set, and a parser exception is only printed.
		try{
			if(ClientID!=0)
				Newstreamparser.Client_SetCharset(iCharset);
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	
	public int CameraGetAlarmMotion(String sDevId, TAlarmMotionDetect mAlarmMotionDetect) {
		
		// Recreates the parser if it is null, then runs the camera session without checking
		// ClientID. The result stays -1 only if an exception occurs before creation. It is 0 when
		// creation fails, and otherwise the connect or read result. Exceptions are printed and
		// swallowed.
		int iRet = -1;
		try{
			if(Newstreamparser==null)
				Newstreamparser = new NewAllStreamParser();
			iRet = Newstreamparser.Create_Camera(ClientID, sDevId);
			if (iRet != 0) 
			{		
				Log.e("CreateCamera", "CreateCamera success....");
				iRet = Newstreamparser.Camera_Connect();
				if (iRet > 0) {
					Log.e("Camera_Connect", "Camera_Connect success....");
					iRet = Newstreamparser.Camera_GetAlarmMotion(mAlarmMotionDetect);
					Newstreamparser.Camera_Disconnect();
					Newstreamparser.DestroyCamera(ClientID);
				} else {
					Newstreamparser.DestroyCamera(ClientID);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return iRet;
	}

	public int CameraGetDevChNum(String strDevUser, String strUserName, String strPwd) {
		// strDevUser serves as the cloud id: its first two letters pick the vendor through
		// vendorID, and strUserName and strPwd are the camera login.
		int iRet = -1;
		try{
			if(Newstreamparser==null)
				Newstreamparser = new NewAllStreamParser();
			iRet = Newstreamparser.RTS_CreateCameraOfCloud(vendorID(strDevUser),strDevUser, strUserName, strPwd, 0, 1);
			if (iRet != 0) 
			{		
				Log.e("CreateCamera", "CreateCamera success....");
				iRet = Newstreamparser.Camera_Connect();
				if (iRet > 0) {
					Log.e("Camera_Connect", "Camera_Connect success....");
					iRet = Newstreamparser.CameraGetDevChNum();
					Newstreamparser.Camera_Disconnect();
					Newstreamparser.DestroyCamera(ClientID);
				}else{
					Log.e("Camera_Connect", "Camera_Connect failed...."+iRet);
					Newstreamparser.DestroyCamera(ClientID);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return iRet;
	}
	
	public int CameraGetDevChNum(String sDevId) {
		// Device-tree variant that creates the camera from sDevId through the client. Result rules
		// match CameraGetAlarmMotion.
		int iRet = -1;
		try{
			if(Newstreamparser==null)
				Newstreamparser = new NewAllStreamParser();
			iRet = Newstreamparser.Create_Camera(ClientID, sDevId);
			if (iRet != 0) 
			{		
				Log.e("CreateCamera", "CreateCamera success....");
				iRet = Newstreamparser.Camera_Connect();
				if (iRet > 0) {
					Log.e("Camera_Connect", "Camera_Connect success....");
					iRet = Newstreamparser.CameraGetDevChNum();
					Newstreamparser.Camera_Disconnect();
					Newstreamparser.DestroyCamera(ClientID);
				}else{
					Log.e("Camera_Connect", "Camera_Connect failed...."+iRet);
					Newstreamparser.DestroyCamera(ClientID);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return iRet;
	}

	public int CameraGetDevChNum(int iVendorId,String strDevAddr, int iDevPort, String strDevUser, String strDevPwd) {
		// Address variant that needs no client. iVendorId is passed as given instead of being
		// derived from an id.
		int iRet = -1;
		try{
			if(Newstreamparser==null)
				Newstreamparser = new NewAllStreamParser();
			iRet = Newstreamparser.RTS_CreateCameraOfAddr(iVendorId,strDevAddr, iDevPort, strDevUser, strDevPwd, 0, 1);
			if (iRet != 0) 
			{		
				Log.e("CreateCamera", "CreateCamera success....");
				iRet = Newstreamparser.Camera_Connect();
				if (iRet > 0) {
					Log.e("Camera_Connect", "Camera_Connect success....");
					iRet = Newstreamparser.CameraGetDevChNum();
					Newstreamparser.Camera_Disconnect();
					Newstreamparser.DestroyCamera(ClientID);
				}else{
					Log.e("Camera_Connect", "Camera_Connect failed...."+iRet);
					Newstreamparser.DestroyCamera(ClientID);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return iRet;
	}

	public int CameraSetAlarmMotion(String sDevId, TAlarmMotionDetect mAlarmMotionDetect) {
		// Same session and result rules as CameraGetAlarmMotion, writing the motion settings
		// instead of reading them.
		int iRet = -1;
		try{
			if(Newstreamparser==null)
				Newstreamparser = new NewAllStreamParser();
			iRet = Newstreamparser.Create_Camera(ClientID, sDevId);
			if (iRet != 0) 
			{		
				Log.e("CreateCamera", "CreateCamera success....");
				iRet = Newstreamparser.Camera_Connect();
				if (iRet > 0) {
					Log.e("Camera_Connect", "Camera_Connect success....");
					iRet = Newstreamparser.Camera_SetAlarmMotion(mAlarmMotionDetect);
					Newstreamparser.Camera_Disconnect();
					Newstreamparser.DestroyCamera(ClientID);
				} else {
					Newstreamparser.DestroyCamera(ClientID);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return iRet;
	}
	
}
