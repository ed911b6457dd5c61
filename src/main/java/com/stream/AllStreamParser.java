/*
 * Wraps a native library, loaded once when the class loads, behind a Java object that holds an
 * opaque native handle in allStreamParser. The two argument-taking constructors create that handle
 * through GetStreamParser or Initialize. Most instance methods pass the handle and their arguments
 * to a private static native method with the same or a similar name. Static helpers reach a device
 * by address, port and credentials without any handle. Getters that return a structure keep one
 * reusable holder per kind in a public field, create it on first use and pass it to the native
 * call. Stop clears most of those holders before stopping the native side, and Cleanup destroys
 * the handle and zeroes it.
 */
package com.stream;

import android.util.Log;

import com.Player.Source.Date_Time;
import com.Player.Source.TAlarmFrame;
import com.Player.Source.TAlarmSetInfo;
import com.Player.Source.TDeviceInfor_HBGK;
import com.Player.Source.TDeviceInfor_SHTL;
import com.Player.Source.TDiscoveryDevInfo;
import com.Player.Source.TDvrInfoSetting;
import com.Player.Source.TGprsFrame_SHTL;
import com.Player.Source.TLAlarmInfo;
import com.Player.Source.TLHistoryGPSData_SHTL;
import com.Player.Source.TLWebAlarmInfo;
import com.Player.Source.TMp4FileInfo;
import com.Player.Source.TNetEMailInfo;
import com.Player.Source.TNetworkParmInfo;
import com.Player.Source.TPushSyncResult;
import com.Player.Source.TSDCardStorageInfo;
import com.Player.Source.TSourceFrame;
import com.Player.Source.TStorageSnapInfo;
import com.Player.Source.TStorageSnapItemInfo;
import com.Player.Source.TSystemTime;
import com.Player.Source.TVideoFile;
import com.Player.Source.TWifiParmInfo;
import com.bean.DevSystemInfo;
import com.bean.IPCEncodeInfo;
import com.bean.SceneModePlanInfo;
import com.bean.SceneModeState;

import java.nio.ByteBuffer;

public class AllStreamParser {
	/**
	 * Tag used by every Log call in this class.
	 */
	public static final String TAG = "AllStreamParser";
	
	/**
	 * Native handle for this instance; 0 means no native parser. The no-argument constructor
	 * leaves it at 0, Cleanup resets it to 0, and every handle-based wrapper passes the current
	 * value straight through without checking it.
	 */
	private long  	allStreamParser  = 0;
	
	/**
	 * Becomes true only after System.loadLibrary succeeds; it stays false if the load throws, for
	 * example when the .so is absent for the device's ABI.
	 */
	public static boolean  isloadAllStreamParser = false;
	static {
		try {
			if(isloadAllStreamParser == false)
			{
				// On Android this resolves the bare name to libAllStreamParser.so in the app's
				// native library directory.
				System.loadLibrary("AllStreamParser");
				isloadAllStreamParser = true;
				Log.e(TAG, "Load Library libAllStreamParser.so");
			}
			else
				Log.e(TAG, "have load AllStreamParserlib");
		} catch (UnsatisfiedLinkError e) {
			Log.i(TAG, "LoadLibrary libAllStreamParser.so failed");
			e.printStackTrace();
		}
	}
	private native static int DevUpgrade(String ipaddress, int cmdport, String user,String password, int channel,String upFirmwarePath);
	private native static String getPreviewPic(String ipaddress, int cmdport, String user,String password, int channel,int width,int heigh,String filepath);
	/**
	 * Takes only an address and a port, with no credentials; getSupportParserType exposes it
	 * publicly.
	 */
	private native static int getSupportParser(String ipaddress,int cmdport);
	private native static int GetCheckParser(String ipaddress,int cmdport,String name,String pass);
	/**
	 * Takes no arguments at all; lanSearchDevice is its public entry point.
	 */
	private native static TDiscoveryDevInfo[] LanScanDevice();
	/**
	 * Holder fields are public and start null; the getters below create each one on first use and
	 * then pass the same object to later native calls of the same kind.
	 */
	public TAlarmFrame tempAlarmFrame = null;
	public TVideoFile  tempVideoFile = null;
	public TSourceFrame tempVideoSourceFrame = null;
	public TSourceFrame tempAudioSourceFrame = null;
	public TDvrInfoSetting tempDvrInfoSetting = null;
	/**
	 * Push enable and push disable each have their own holder, so a disable result does not reuse
	 * the object passed to an enable call.
	 */
	public TPushSyncResult tempPushSyncResult = null;
	public TPushSyncResult tempPushSyncResult2 = null;
	public TWifiParmInfo   tempWifiParmInfo = null;
	public TNetworkParmInfo tempNetworkParmInfo = null;
	public TAlarmSetInfo tempAlarmSetInfo = null;
	public TNetEMailInfo  tempNetEMailInfo = null;
	public TStorageSnapInfo tempStorageSnapInfo = null;
	/**
	 * A separate holder from tempStorageSnapInfo, so the record schedule and the snap schedule are
	 * read into different objects.
	 */
	public TStorageSnapInfo tempStorageSnapVideoInfo = null;
	public TSDCardStorageInfo tempSDCardStorageInfo = null;
	public TStorageSnapItemInfo tempStorageSnapItemInfo = null;
	public TMp4FileInfo tempMp4FileInfo = null;
	public TSystemTime  tempSystemTime = null;
	/**
	 * Stop does not reset this field or the next three, so these holders outlive a Stop call.
	 */
	public TLAlarmInfo  tempTLAlarmInfo = null;
	public TLWebAlarmInfo tempTLWebAlarmInfo = null;
	/**
	 * Returned as is by GetSystermInfo; getDevSystemInfo does not use this field but allocates its
	 * own DevSystemInfo.
	 */
	public DevSystemInfo mDevSystermInfo = null;
	public TDiscoveryDevInfo mDiscoverDevice = null;
	
	/**
	 * 获取设备的录像月天数
	 */
	private native static int searchVideoDayInMonth(String ipaddress, int cmdport, String user, String password, int channel,int year,int month,int state);

	/**
	 * 获取设备的通道数目
	 */
	private native static int GetDevChnNum(String ipaddress, int cmdport, String user, String password, int channel);

	/**
	 * 获取IPC设备编码信息，返回0表示成功
	 */
	private native static int getIpcInfo(String ipaddress, int cmdport, String user, String password, int channel,int streamchl,IPCEncodeInfo ipcinfo);
	
	/**
	 * 获取设备信息，返回0表示成功
	 */
	private native static int getSystermInfo(String ipaddress, int cmdport, String user, String password, int channel,DevSystemInfo devinfo);
		
	/**
	 * 读取设备报警布防调度策略
	 */
	private native static SceneModePlanInfo[] getSCeneModePlan(String ipaddress, int cmdport, String user, String password, int channel);

	/**
	 * 读取设备视频丢失状态
	 */
	private native static SceneModeState[] getSCeneModeState(String ipaddress, int cmdport, String user, String password, int channel);

	/**
	 * 设置设备报警布防调度策略
	 */
	private native static int setSCeneModePlan(String ipaddress, int cmdport, String user, String password, int channel,SceneModePlanInfo[] planinfo);

	/**
	 * Unlike setReEncoding, the refresh flag here is passed as an int rather than a boolean.
	 */
	private native static int setSCeneModeState(String ipaddress, int cmdport, String user, String password, int channel, SceneModeState state, int isRefresh);
	
	/**
	 * 恢复设备编码
	 */
	private native static int setReEncoding(String ipaddress, int cmdport, String user, String password, int channel, boolean isRefresh);
		
	/**
	 * Leaves allStreamParser at 0, so only the static helpers and the methods that take no handle
	 * have a usable native counterpart.
	 */
	public AllStreamParser() {
	}
	
	/**
	 * 创建allstreamparser实例
	 * @param watchordown 1PLAY 2DOWNLOAD
	 * @param streamtype 0MAINSTREAM 1SUBSTREAM
	 */
	public AllStreamParser(String hostname, int hostport, int channel,String user, String password,int watchordown,int streamtype) {
		// isConnectServer treats a returned value of 0 as "not connected"; this constructor does
		// not check the value itself.
		allStreamParser = GetStreamParser(hostname, hostport, channel,user, password, watchordown, streamtype);
		// The log records host, port, protocol, channel, stream type and the resulting handle, but
		// not the user or password.
		Log.v(TAG, "##### Create StreamParser:" + hostname + ":" + hostport
				+ " protocal=" + watchordown + " chnId=" + channel 
				+ " streamType=" + streamtype + " allStreamParser=" + allStreamParser);
	}
	
	private native static long GetStreamParser(String hostname, int hostport, int channel,
			String user, String password, int watchordown, int streamtype);

	/**
	 * Only reports whether a handle is held; it sends nothing over the network, so a dropped
	 * connection with a live handle still returns true.
	 */
	public boolean isConnectServer() {
		return (allStreamParser != 0);
	}

	/**
	 * Zeroing after Destroy means a second Cleanup, or any later wrapper call, passes 0 to native
	 * code rather than the handle that was already destroyed.
	 */
	public void Cleanup() {
		// The handle field is reset to 0 after Destroy.
		Destroy(allStreamParser);
		allStreamParser = 0;
	}
	
	private native static void Destroy(long allStreamParser);

	/**
	 * 创建allstreamparser实例
	 * @param logLevel 打印log的级别
	 */
	public AllStreamParser(int logLevel) {
		// Initialize returns the handle for this instance; the plain Prepare or Preparev2 calls
		// then connect it to a device.
		allStreamParser = Initialize(logLevel);
	}
	
	private native static long Initialize(int logLevel);

	/**
	 * The native ReleaseClient takes no handle, so its effect is not tied to this instance's
	 * allStreamParser.
	 */
	public void ReleaseIdleClient() {
		ReleaseClient();
	}

	private native static void ReleaseClient();

	public int Play() {
		return Play(allStreamParser);
	}

	private native static int Play(long allStreamParser);

	public int Play(TVideoFile videoFile) {
		// PlayVideoFile returns a playback handle that is reduced to a status code here: a return
		// of 7 becomes 0, while 0 or -3 becomes -1, and the handle value itself is discarded.
		int hPlayback = PlayVideoFile(allStreamParser, videoFile);
		if(hPlayback > 0)
			return 0;
		else
			return -1;
	}

	private native static int PlayVideoFile(long allStreamParser, TVideoFile videoFile);

	public void Open485Comm() {
		Open485Comm(allStreamParser);
	}

	private native static void Open485Comm(long allStreamParser);

	public void Close485Comm() {
		Close485Comm(allStreamParser);
	}

	private native static void Close485Comm(long allStreamParser);

	public void Open232Comm() {
		Open232Comm(allStreamParser);
	}

	private native static void Open232Comm(long allStreamParser);

	public void Close232Comm() {
		Close232Comm(allStreamParser);
	}

	private native static void Close232Comm(long allStreamParser);

	public void Set232Comm(int bitrate, int flag) {
		Set232Comm(allStreamParser, bitrate, flag);
	}

	private native static void Set232Comm(long allStreamParser, int bitrate, int flag);

	public void Set485Comm(int bitrate, int flag) {
		Set485Comm(allStreamParser, bitrate, flag);
	}

	private native static void Set485Comm(long allStreamParser, int bitrate, int flag);

	public int Send232Data(ByteBuffer snddata, int datalen) {
		// ByteBuffer.array() only works for heap buffers that are not read-only; direct or
		// read-only buffers throw. The whole backing array is passed regardless of the buffer's
		// position, and datalen tells native code how many bytes to use.
		return Send232Data(allStreamParser, snddata.array(), datalen);
	}

	private native static int Send232Data(long allStreamParser, byte[] snddata, int datalen);

	public int Send232DataEx(ByteBuffer snddata, int datalen,ByteBuffer recvdata) {
		// The send side goes out as the backing array, while recvdata is passed as the ByteBuffer
		// object itself, so the receive buffer may be a direct buffer.
		return Send232DataEx(allStreamParser, snddata.array(), datalen,recvdata);
	}

	private native static int Send232DataEx(long allStreamParser, byte[] snddata, int datalen, ByteBuffer recvdata);

	public int Send485Data(ByteBuffer snddata, int datalen) {
		// Same backing-array rule as Send232Data: snddata must be a writable heap buffer.
		return Send485Data(allStreamParser, snddata.array(), datalen);
	}

	private native static int Send485Data(long allStreamParser, byte[] snddata, int datalen);
	
	public int SendPPTAudio(ByteBuffer snddata, int datalen, int datatype) {
		// Same backing-array rule as Send232Data; datatype is forwarded to native code unchanged.
		return SendPPTAudio(allStreamParser, snddata.array(), datalen, datatype);
	}

	private native static int SendPPTAudio(long allStreamParser, byte[] snddata, int datalen, int datatype);

	public int StartPPtTalk() {
		return StartPPtTalk(allStreamParser);
	}

	private native static int StartPPtTalk(long allStreamParser);
	
	public int StopPPtTalk() {
		return StopPPtTalk(allStreamParser);
	}

	private native static int StopPPtTalk(long allStreamParser);
	
	public int Seek(Date_Time seektime) {
		return Seek(allStreamParser, seektime);
	}

	private native static int Seek(long allStreamParser, Date_Time seektime);

	/**
	 * Synchronized on this instance, so two Stop calls cannot overlap; the other wrappers are not
	 * synchronized, and a getter running on another thread at the same time can recreate a holder
	 * that Stop has just cleared.
	 */
	public synchronized void Stop() {
		tempAlarmFrame = null;
		tempVideoFile = null;
		tempVideoSourceFrame = null;
		tempAudioSourceFrame = null;
		tempDvrInfoSetting = null;

		tempPushSyncResult = null;
		tempPushSyncResult2 = null;
		tempWifiParmInfo = null;
		tempNetworkParmInfo = null;
		tempAlarmSetInfo = null;
		tempNetEMailInfo = null;
		tempStorageSnapInfo = null;
		tempStorageSnapVideoInfo = null;
		tempSDCardStorageInfo = null;
		tempStorageSnapItemInfo = null;
		tempMp4FileInfo = null;
		tempSystemTime = null;

		// The native stop runs only after the Java holders are cleared; the next getter call after
		// Stop allocates fresh holders.
		Stop(allStreamParser);

	}

	private native static void Stop(long allStreamParser);

	/**
	 * Uses no handle; it forwards to the static native check with the given address and
	 * credentials.
	 */
	public int GetCheckParserID(String ip,int port,String name,String pp){
		return GetCheckParser(ip, port, name, pp);
	}
	/**
	 * 通道和码流
	 */
	public int Prepare(String hostname, int hostport, String user,
			String password, int channel, int streamType) {
		// Connects the handle that already exists, typically one created by the log-level
		// constructor, to the given device, channel and stream type.
		return Prepare(allStreamParser, hostname, hostport, user, password,
				channel, streamType);
	}

	private native static int Prepare(long allStreamParser, String hostname,
			int hostport, String user, String password, int channel,
			int streamType);

	/**
	 * sdcardid：不指定则传NULL, 若指定，则只搜索该sdcard
	 */
	public int Prepare(String hostName, int hostPort, String user,
			String password, int channel, int streamType, String sdcardId) {
		// Same as the six-argument Prepare, but goes through Preparev2 with the extra sdcardId.
		return Preparev2(allStreamParser, hostName, hostPort, user, password,
				channel, streamType, sdcardId);
	}

	private native static int Preparev2(long allStreamParser, String hostName,
			int hostPort, String user, String password, int channel,
			int streamType, String sdcardId);

	public int SetStreamType(int streamType) {
		return SetStreamType(allStreamParser, streamType);
	}

	private native static int SetStreamType(long allStreamParser, int streamType);

	public void SetCompanyIdentity(String compIdentity) {
		SetCompanyIdentity(allStreamParser, compIdentity);
	}

	private native static void SetCompanyIdentity(long allStreamParser, String compIdentity);
	
	public int GetStatus() {
		return GetStatus(allStreamParser);
	}

	private native static int GetStatus(long allStreamParser);

	public int GetLoginStatus() {
		return GetLoginStatus(allStreamParser);
	}

	private native static int GetLoginStatus(long allStreamParser);

	public int GetPPTStatus() {
		return GetPPTStatus(allStreamParser);
	}

	private native static int GetPPTStatus(long allStreamParser);

	public int RebootDevice() {
		return RebootDevice(allStreamParser);
	}
	
	private native static int RebootDevice(long allStreamParser);

	public int GetVideoFrameLeft() {
		return GetVideoFrameLeft(allStreamParser);
	}
	
	private native static int GetVideoFrameLeft(long allStreamParser);

	public int GetAudioFrameLeft() {
		return GetAudioFrameLeft(allStreamParser);
	}
	
	private native static int GetAudioFrameLeft(long allStreamParser);

	public int SwitchChannel(int channel) {
		return SwitchChannel(allStreamParser, channel);
	}
	
	private native static int SwitchChannel(long allStreamParser, int channel);

	public int GetDeviceSetting() {
		return GetDeviceSetting(allStreamParser);
	}
	
	private native static int GetDeviceSetting(long allStreamParser);

	public int GetDeviceSettingEx(int WIDTH_GET_VIDEOENCODE, int Channel) {
		// Parameter names are kept as they appear in the native declaration; both values are
		// forwarded unchanged.
		return GetDeviceSettingEx(allStreamParser, WIDTH_GET_VIDEOENCODE,Channel);
	}
	
	private native static int GetDeviceSettingEx(long allStreamParser,int WIDTH_GET_VIDEOENCODE, int Channel);

	public void SetPtzCmd(int chn,int cmd,int state) {
		SetPtzCmd(allStreamParser, chn, cmd, state);
	}
	
	private native static void SetPtzCmd(long allStreamParser,int chn,int cmd,int state);

	/**
	 * 带通道版本的设置ptz指令
	 */
	public void SetPtzCmdEx(int chn, int cmd, int state) {
		SetPtzCmdEx(allStreamParser, chn, cmd, state);
	}
	
	private native static void SetPtzCmdEx(long allStreamParser,int chn,int cmd,int state);
	
	public int SetDeviceSetting(TDvrInfoSetting dvrInfoSetting) {
		return SetDeviceSetting(allStreamParser, dvrInfoSetting);
	}
	
	private native static int SetDeviceSetting(long allStreamParser, TDvrInfoSetting dvrInfoSetting);

	public TDvrInfoSetting GetOneDeviceSetting() {
		// Lazy holder: the first call allocates it, and every later call hands the same
		// TDvrInfoSetting to GetOneChanelInfo.
		if (tempDvrInfoSetting == null) {
			tempDvrInfoSetting = new TDvrInfoSetting();
		}
		return GetOneChanelInfo(allStreamParser, tempDvrInfoSetting);
	}
	
	private native static TDvrInfoSetting GetOneChanelInfo(long allStreamParser, TDvrInfoSetting tempDvrInfoSetting);

	public String GetSubSupportVideoBitrate(int Channel) {
		// The sub-stream query maps to the native GetL variant, and neither variant takes the
		// handle.
		return GetLSupportVideoBitrate(Channel);
	}

	private native static String GetLSupportVideoBitrate(int Channel);

	public String GetMainSupportVideoBitrate(int Channel) {
		// The main-stream query maps to the native GetR variant.
		return GetRSupportVideoBitrate(Channel);
	}
	
	private native static String GetRSupportVideoBitrate(int Channel);

	public TSourceFrame GetNextVideoFrame(ByteBuffer videoBuffer) {
		// Video and audio keep separate TSourceFrame holders, so reading an audio frame never
		// passes the object used for video frames.
		if (tempVideoSourceFrame == null) {
			tempVideoSourceFrame = new TSourceFrame();
		}
		// videoBuffer is handed to native code as the ByteBuffer object itself; the frame
		// description comes back through the returned TSourceFrame.
		return GetOneFrame(allStreamParser, videoBuffer, tempVideoSourceFrame);
	}
	
	private native static TSourceFrame GetOneFrame(long allStreamParser,
			ByteBuffer videoBuffer, TSourceFrame videoSourceFrame);

	public TSourceFrame GetNextAudioFrame(ByteBuffer audioBuffer) {
		if (tempAudioSourceFrame == null) {
			tempAudioSourceFrame = new TSourceFrame();
		}
		return GetOneAudioFrame(allStreamParser, audioBuffer,
				tempAudioSourceFrame);
	}
	
	private native static TSourceFrame GetOneAudioFrame(long allStreamParser,
			ByteBuffer audioBuffer, TSourceFrame audioSourceFrame);

	public TAlarmFrame GetOneAlarm() {
		if (tempAlarmFrame == null) {
			tempAlarmFrame = new TAlarmFrame();
		}
		return GetOneAlarm(allStreamParser, tempAlarmFrame);
	}
	
	private native static TAlarmFrame GetOneAlarm(long allStreamParser,
			TAlarmFrame alarmFrame);

	public TVideoFile GetOneVideoFile() {
		// Unlike the other getters, this allocates a new TVideoFile on every call, so each result
		// is a distinct object that later calls do not reuse.
		tempVideoFile = new TVideoFile();
		return GetOneVideoFile(allStreamParser, tempVideoFile);
	}
	
	private native static TVideoFile GetOneVideoFile(long allStreamParser, TVideoFile videoFile);

	public int SearchVideoFile(Date_Time start, Date_Time end, int type, int streamtype) {
		Log.v(TAG, "#####SearchVideoFile: allStreamParser=" + allStreamParser);
		// The streamtype argument reaches native code as its previewtype parameter.
		return SearchVideoFile(allStreamParser, start, end, type, streamtype);
	}
	
	private native static int SearchVideoFile(long allStreamParser,
			Date_Time start, Date_Time end, int type, int previewtype);

	public int Pause() {
		return Pause(allStreamParser);
	}

	private native static int Pause(long allStreamParser);

	public int Resume() {
		return Resume(allStreamParser);
	}
	
	private native static int Resume(long allStreamParser);

	public int SetNetPPPoE(int name_pass) {
		return SetNetPPPoE(allStreamParser, name_pass);
	}
	
	private native static int SetNetPPPoE(long allStreamParser, int ttt);
	
	/****
	 * 同步时间
	 */
	public int SynSysTime() {
		return SynSysTime(allStreamParser);
	}
	
	private native static int SynSysTime(long allStreamParser);
		
	
	public int SynSysTimeEx(int year, int month, int day, int hour, int minute, int second) {
		return SynSysTimeEx(allStreamParser, year, month, day, hour, minute, second);
	}

	private native static int SynSysTimeEx(long allStreamParser, int year, int month, int day, int hour, int minute, int second);
	
	

	// GPS
	public int GetGPSHistoryInfoCmd(String deviceId, Date_Time timeStart, Date_Time timeEnd, int TimeInterval,int Flag,String IP, int Port) {
		// Both the device id and a separate IP and port are forwarded along with the time range,
		// interval and flag.
		return GetGPSHistoryInfoCmd(allStreamParser, deviceId, timeStart, timeEnd, TimeInterval,Flag, IP, Port);
	}
	
	private native static int GetGPSHistoryInfoCmd(long allStreamParser, String deviceId, Date_Time timeStart, Date_Time timeEnd, int TimeInterval,int Flag,String IP, int Port);

	public TLAlarmInfo GetNextAlarmInfor() {
		if (tempTLAlarmInfo == null) {
			tempTLAlarmInfo = new TLAlarmInfo();
		}
		return GetNextAlarmInfor(allStreamParser, tempTLAlarmInfo);
	}
	
	private native static TLAlarmInfo GetNextAlarmInfor(long allStreamParser, TLAlarmInfo tempTLAlarmInfo);

	/**
	 * @param puid:UCID，不可为空
	 * @param strtime:精确到秒
	 * @param endtime:精确到秒
	 * @param nPartition:安防分区，如果传0xFF则获取所有防区的报警记录
	 * @param nalarmType:报警类型号 
	 * @param strToken:token,不可为空
	 * @param nPage:获取当前页数。 1：第一页，2：第二页...
	 * @param nPageSize:每页包含多少条报警信息。  20：第20条报警信息
	 * @return -1:失败  >=1：用于查询的id
	 */
	public int GetWebAlarmData(String puid, Date_Time strtime, Date_Time endtime, int nPartition, 
			String strToken, int nalarmType, int nPage, int nPageSize) {
		// Argument order is rearranged relative to the documented parameters: strToken comes
		// before nalarmType here and in the native call.
		return GetWebAlarmData(allStreamParser, puid, strtime, endtime, nPartition,strToken, nalarmType, nPage, nPageSize);
	}
	
	private native static int GetWebAlarmData(long allStreamParser, String puid, Date_Time strtime, Date_Time endtime, int nPartition, 
			String strToken, int nalarmType, int nPage, int nPageSize);

	public TLWebAlarmInfo GetNextWebAlarmInfor() {
		if (tempTLWebAlarmInfo == null) {
			tempTLWebAlarmInfo = new TLWebAlarmInfo();
		}
		return GetNextWebAlarmInfor(allStreamParser, tempTLWebAlarmInfo);
	}
	
	private native static TLWebAlarmInfo GetNextWebAlarmInfor(long allStreamParser, TLWebAlarmInfo tempTLWebAlarmInfo);
	
	public TStorageSnapInfo GetStorSnapInfo(int dwChannel) {
		if (tempStorageSnapInfo == null) {
			tempStorageSnapInfo = new TStorageSnapInfo();
		}
		// Reads the channel's schedule into the reused holder; the 7 by 4 item grid is then filled
		// separately from the native item slots.
		TStorageSnapInfo info = GetStorSnapInfo(allStreamParser, dwChannel, tempStorageSnapInfo);
		TStorageSnapItemInfo iteminfo = null;
		// If the native read returns null, the grid copy is skipped and null is returned.
		if (info != null) {
			for (int i = 0; i < 7; i++) {
				for (int k = 0; k < 4; k++) {
					// GetStorageSnapItem returns the single shared tempStorageSnapItemInfo holder,
					// so its fields are copied into a new object for each cell; storing the holder
					// itself would make all 28 cells the same object.
					iteminfo = GetStorageSnapItem(i, k);
					// info.m_StorageSnapItem must already be at least 7 by 4, or this assignment
					// throws ArrayIndexOutOfBoundsException.
					info.m_StorageSnapItem[i][k] = new TStorageSnapItemInfo();
					info.m_StorageSnapItem[i][k].starttime = iteminfo.starttime;
					info.m_StorageSnapItem[i][k].endtime = iteminfo.endtime;
					info.m_StorageSnapItem[i][k].bnormal = iteminfo.bnormal;
					info.m_StorageSnapItem[i][k].balarm = iteminfo.balarm;
					info.m_StorageSnapItem[i][k].bdetech = iteminfo.bdetech;
				}
			}
		}
		return info;
	}

	private native static TStorageSnapInfo GetStorSnapInfo(long allStreamParser, int dwChannel,TStorageSnapInfo tempStorageSnapInfo);
	
	public int SetStorSnapInfo(int dwChannel, TStorageSnapInfo info) {
		// All 28 items are pushed into the native item slots first, row i from 0 to 6 and column k
		// from 0 to 3, and only then is the channel-level set issued; info and every cell of its
		// grid must be non-null.
		for (int i = 0; i < 7; i++) {
			for (int k = 0; k < 4; k++) {
				SetStorageSnapItem(i, k, info.m_StorageSnapItem[i][k]);
			}
		}
		return SetStorSnapInfo(allStreamParser, dwChannel, info);
	}

	private native static int SetStorSnapInfo(long allStreamParser, int dwChannel, TStorageSnapInfo info);
	
	public TStorageSnapInfo GetStorRecordInfo(int dwChannel) {
		if (tempStorageSnapVideoInfo == null) {
			tempStorageSnapVideoInfo = new TStorageSnapInfo();
		}
		// Same flow as GetStorSnapInfo, using the record holder and GetStorRecordInfo, but the
		// item grid comes through the same shared item slots and holder.
		TStorageSnapInfo info = GetStorRecordInfo(allStreamParser, dwChannel, tempStorageSnapVideoInfo);
		TStorageSnapItemInfo iteminfo = null;
		if (info != null) {
			for (int i = 0; i < 7; i++) {
				for (int k = 0; k < 4; k++) {
					iteminfo = GetStorageSnapItem(i, k);
					info.m_StorageSnapItem[i][k] = new TStorageSnapItemInfo();
					info.m_StorageSnapItem[i][k].starttime = iteminfo.starttime;
					info.m_StorageSnapItem[i][k].endtime = iteminfo.endtime;
					info.m_StorageSnapItem[i][k].bnormal = iteminfo.bnormal;
					info.m_StorageSnapItem[i][k].balarm = iteminfo.balarm;
					info.m_StorageSnapItem[i][k].bdetech = iteminfo.bdetech;
				}
			}
		}
		return info;
	}

	private native static TStorageSnapInfo GetStorRecordInfo(long allStreamParser, int dwChannel, TStorageSnapInfo storageSnapVideoInfo);
		
	public int SetStorRecordInfo(int dwChannel, TStorageSnapInfo info) {
		// Same push-then-set order as SetStorSnapInfo, ending with the record variant of the
		// native call.
		for (int i = 0; i < 7; i++) {
			for (int k = 0; k < 4; k++) {
				SetStorageSnapItem(i, k, info.m_StorageSnapItem[i][k]);
			}
		}
		return SetStorRecordInfo(allStreamParser, dwChannel, info);
	}

	private native static int SetStorRecordInfo(long allStreamParser, int dwChannel, TStorageSnapInfo info);
	
	public TStorageSnapItemInfo GetStorageSnapItem(int x,int y) {
		if (tempStorageSnapItemInfo == null) {
			tempStorageSnapItemInfo = new TStorageSnapItemInfo();
		}
		// x selects the row and y the column, as used by the 7 by 4 loops above; the same holder
		// comes back on every call.
		return GetStorageSnapItem(x, y, tempStorageSnapItemInfo);
	}

	/**
	 * Both item methods are static and take no handle, so the item slots they address are not tied
	 * to this instance's allStreamParser.
	 */
	private native static TStorageSnapItemInfo GetStorageSnapItem(int x, int y,TStorageSnapItemInfo iteminfo);
		
	private native static int SetStorageSnapItem(int x,int y,TStorageSnapItemInfo iteminfo);
			
	public int GetAlarmServerStatus() {
		return GetAlarmServerStatus(allStreamParser);
	}

	private native static int GetAlarmServerStatus(long allStreamParser);
	
	public int GetAlarmOutStatus() {
		return GetAlarmOutStatus(allStreamParser);
	}

	private native static int GetAlarmOutStatus(long allStreamParser);
	
	public int GetAlarmInputStatus(ByteBuffer alarmInputValueData) {
		// alarmInputValueData is passed as a ByteBuffer object, so unlike the serial send methods
		// it need not be heap-backed.
		return GetAlarmInputStatus(allStreamParser, alarmInputValueData);
	}

	private native static int GetAlarmInputStatus(long allStreamParser, ByteBuffer alarmInputValueData);
	
	
	public int SetAlarmServer(int enable) {
		return SetAlarmServer(allStreamParser, enable);
	}

	private native static int SetAlarmServer(long allStreamParser, int enable);
	
	public int SetAlarmOut(int enable) {
		return SetAlarmOut(allStreamParser, enable);
	}

	private native static int SetAlarmOut(long allStreamParser, int enable);

	public int SetAlarmInput(int channel, int enable) {
		return SetAlarmInput(allStreamParser, channel, enable);
	}

	private native static int SetAlarmInput(long allStreamParser, int channel, int enable);

	
	public TWifiParmInfo GetDefaultWifi() {
		if (tempWifiParmInfo == null) {
			tempWifiParmInfo = new TWifiParmInfo();
		}
		// GetDefaultWifi and GetNextWifi share the tempWifiParmInfo holder, so a list scan and a
		// default read use the same object.
		return GetDefaultWifi(allStreamParser, tempWifiParmInfo);
	}
	
	private native static TWifiParmInfo GetDefaultWifi(long allStreamParser, TWifiParmInfo tempWifiParmInfo);

	public int SetDefaultWifi(TWifiParmInfo tempWifiParmInfo) {
		return SetDefaultWifi(allStreamParser, tempWifiParmInfo);
	}
	
	private native static int SetDefaultWifi(long allStreamParser, TWifiParmInfo tempWifiParmInfo);

	/**
	 * Per-entry results are read afterwards with GetNextWifi.
	 */
	public int GetSearchWifiList() {
		return GetSearchWifiList(allStreamParser);
	}
	
	private native static int GetSearchWifiList(long allStreamParser);

	public TWifiParmInfo GetNextWifi() {
		if (tempWifiParmInfo == null) {
			tempWifiParmInfo = new TWifiParmInfo();
		}
		return GetNextWifi(allStreamParser, tempWifiParmInfo);
	}
	
	private native static TWifiParmInfo GetNextWifi(long allStreamParser, TWifiParmInfo tempWifiParmInfo);


	public TNetworkParmInfo GetNetworkParmInfo() {
		if (tempNetworkParmInfo == null) {
			tempNetworkParmInfo = new TNetworkParmInfo();
		}
		return GetNetworkParmInfo(allStreamParser, tempNetworkParmInfo);
	}
	
	private native static TNetworkParmInfo GetNetworkParmInfo(long allStreamParser, TNetworkParmInfo tempNetworkParmInfo);

	public int SetNetworkParmInfo(TNetworkParmInfo tempNetworkParmInfo) {
		return SetNetworkParmInfo(allStreamParser, tempNetworkParmInfo);
	}
	
	private native static int SetNetworkParmInfo(long allStreamParser, TNetworkParmInfo tempNetworkParmInfo);
	
	public DevSystemInfo GetSystermInfo(){
		// Makes no native call: it returns the cached DevSystemInfo, created empty on first use.
		if(mDevSystermInfo == null){
			mDevSystermInfo = new DevSystemInfo();
		}
		return mDevSystermInfo;	
	}
	
	/**
	 *   return 1 成功 其他失败
	 */
	public int SetDefaultConfig(){
		// As documented above, 1 means success here, unlike the methods whose comments treat 0 as
		// success.
		return DefaultConfig(allStreamParser);
	}
	
	private native static int DefaultConfig(long allStreamParser);
	
	public String GetStreamValue(int channel, int isAll, int isReset, int precent){
		// Parameter names, including precent, are kept as they stand and forwarded unchanged.
		return GetStreamValue(allStreamParser, channel, isAll, isReset, precent);
	}
	
	private native static String GetStreamValue(long allStreamParser, int channel, int isAll, int isReset, int precent);

	public int SetAlarmSetInfo(int channel, int eventType, TAlarmSetInfo info) {
		return SetAlarmSetInfo(allStreamParser, channel, eventType, info);
	}
	
	private native static int SetAlarmSetInfo(long allStreamParser, int channel, int eventType, TAlarmSetInfo info);

	public TAlarmSetInfo GetAlarmSetInfo(int channel, int eventType) {
		// One holder serves every channel and event type, so a call for channel 2 reuses the
		// object passed for channel 1.
		if (tempAlarmSetInfo == null) {
			tempAlarmSetInfo = new TAlarmSetInfo();
		}
		return GetAlarmSetInfo(allStreamParser, channel, eventType, tempAlarmSetInfo);
	}

	private native static TAlarmSetInfo GetAlarmSetInfo(long allStreamParser, int channel, int eventType, 
			TAlarmSetInfo tmpAlarmSetInfo);
	
	public int SetNetEMailInfo(TNetEMailInfo info) {
		return SetNetEMailInfo(allStreamParser, info);
	}
	
	private native static int SetNetEMailInfo(long allStreamParser, TNetEMailInfo info);

	public TNetEMailInfo GetNetEMailInfo() {
		if (tempNetEMailInfo == null) {
			tempNetEMailInfo = new TNetEMailInfo();
		}
		return GetNetEMailInfo(allStreamParser, tempNetEMailInfo);
	}

	private native static TNetEMailInfo GetNetEMailInfo(long allStreamParser, 
			TNetEMailInfo tempNetEMailInfo);
		
	public TSDCardStorageInfo GetSDCardStorageInfo() {
		if (tempSDCardStorageInfo == null) {
			tempSDCardStorageInfo = new TSDCardStorageInfo();
		}
		return GetSDCardStorageInfo(allStreamParser, tempSDCardStorageInfo);
	}

	private native static TSDCardStorageInfo GetSDCardStorageInfo(long allStreamParser,
			TSDCardStorageInfo tempSDCardStorageInfo);

	public int SetSDCardStorageInfo(TSDCardStorageInfo info) {
		return SetSDCardStorageInfo(allStreamParser, info);
	}
	
	private native static int SetSDCardStorageInfo(long allStreamParser, TSDCardStorageInfo info);
	
	public TSystemTime GetSystemTimeInfo() {
		if (tempSystemTime == null) {
			tempSystemTime = new TSystemTime();
		}
		return GetSystemTimeInfo(allStreamParser, tempSystemTime);
	}

	private native static TSystemTime GetSystemTimeInfo(long allStreamParser, TSystemTime tmpSystemTime);

	public int SetSystemTimeInfo(TSystemTime info) {
		return SetSystemTimeInfo(allStreamParser, info);
	}

	private native static int SetSystemTimeInfo(long allStreamParser, TSystemTime info);
	
	public int ClearAllSDCard() {
		return ClearAllSDCard(allStreamParser);
	}

	private native static int ClearAllSDCard(long allStreamParser);
	

	public int GetAllChannelName() {
		// GetAOneChannelName below reads single names through a native call that takes only a
		// channel index and no handle.
		return GetAllChannelName(allStreamParser);
	}

	private native static int GetAllChannelName(long allStreamParser);

	public String GetAOneChannelName(int channel) {
		return GetOneChannelName(channel);
	}

	private native static String GetOneChannelName(int channel);
	
	
	public TPushSyncResult DoPushEnable(String pushUid, String appkey, String token) {
		if (tempPushSyncResult == null) {
			tempPushSyncResult = new TPushSyncResult();
		}
		// Argument positions map onto native parameters with different names: pushUid goes to
		// pushagent, appkey to strdevid and token to strtoken.
		return DoPushEnable(allStreamParser, pushUid, appkey, token, tempPushSyncResult);
	}

	private native static TPushSyncResult DoPushEnable(long allStreamParser, 
			String pushagent, String strdevid, String strtoken, TPushSyncResult tempPushSyncResult);
			
	public TPushSyncResult DoPushDisable(String pushUid, String appkey, String token, String status) {
		if (tempPushSyncResult2 == null) {
			tempPushSyncResult2 = new TPushSyncResult();
		}
		// Uses the same mapping as DoPushEnable plus status, and passes tempPushSyncResult2 rather
		// than the enable holder.
		return DoPushDisable(allStreamParser, pushUid, appkey, token, status, tempPushSyncResult2);
	}

	private native static TPushSyncResult DoPushDisable(long allStreamParser, 
			String pushagent, String strdevid, String strtoken, String status, TPushSyncResult tempPushSyncResult2);
			
	public int OpenAudio() {
		return OpenAudio(allStreamParser);
	}

	private native static int OpenAudio(long allStreamParser);

	public int CloseAudio() {
		return CloseAudio(allStreamParser);
	}

	private native static int CloseAudio(long allStreamParser);

	public void SetPackageName(String packageName) {
		// Passes 0 in place of the handle, so the call does not depend on this instance; it does
		// the same as the static setPkgName.
		SetPackageName(0, packageName);
	}
	
	private native static void SetPackageName(long allStreamParser,String name);
	
	public static void setPkgName(String packageName){
		SetPackageName(0, packageName);
	}
	
	public static int getSupportParserType(String ipaddress, int cmdport){
		// The static helpers from here down take address and credentials directly and need no
		// constructed instance or handle.
		return getSupportParser(ipaddress, cmdport);
	}
	
	public static int getDevChnNum(String ipaddress, int cmdport, String user, String password, int channel) {
		return GetDevChnNum(ipaddress, cmdport, user, password, channel);
	}

	public static int getVideoDayInMonth(String ipaddress, int cmdport, String user, String password, int channel,int year,int month,int state){
		return searchVideoDayInMonth(ipaddress, cmdport, user, password, channel, year, month, state);
	}

	public static String receivePreviewPic(String ipaddress, int cmdport, String user, String password, int channel,int width,int heigh,String previewPicPathString){
		return getPreviewPic(ipaddress, cmdport, user, password, channel, width, heigh,previewPicPathString);
	}
	
	public int GetCurDevList(String ip,int port, String loginId, String password,int nChannel) {
		// Forwards the handle together with a separate address and login, so the target may differ
		// from the one used to create the handle.
		return GetCurDevList(allStreamParser, ip, port,loginId, password, nChannel);
	}

	
	private native static int GetCurDevList(long allStreamParser, String ip,int port, String loginId, String password,int nChannel);
	
	private native static TDeviceInfor_HBGK GetNextStreamDev(long allStreamParser, TDeviceInfor_HBGK devrchn, int channel);

	private native static TDeviceInfor_SHTL GetNextDevOnlineInfo(long allStreamParser, TDeviceInfor_SHTL devinfo);

	private native static TDeviceInfor_SHTL GetNextDevice(long allStreamParser, TDeviceInfor_SHTL devinfo);

	private native static TGprsFrame_SHTL GetNextGpsInfo(long allStreamParser, TGprsFrame_SHTL gpsinfo);

	private native static TLHistoryGPSData_SHTL GetNextHistoryGPS(long allStreamParser, TLHistoryGPSData_SHTL historygps);
	
	public int AddDevToServer(TDeviceInfor_HBGK device, String ipaddress, int cmdport, int b1)
	{
		// b1 is forwarded unchanged with the device record and address.
		return AddDevToServer(allStreamParser, device, ipaddress, cmdport, b1);
	}
	
	private native static int AddDevToServer(long allStreamParser,TDeviceInfor_HBGK device,String ipaddress,int cmdport, int b1);
	
	/**
	 * 读取图像质量
	 */
	public int GetVideoQuarity(){
		return GetVideoQuarity(allStreamParser);	
	}
	
	private native static int GetVideoQuarity(long allStreamParser);
	
	
	/**
	 * 设置图像质量
	 */
	public int SetVideoQuarity(int value){
		return SetVideoQuarity(allStreamParser,value);
	}
	
	private native static int SetVideoQuarity(long allStreamParser, int value);
	
	/**
	 * 获取vvgn设备通道数
	 */
	private native static TDeviceInfor_HBGK GetVVGNChannelNum(long allStreamParser, String devname,TDeviceInfor_HBGK sndtDeviceInfor_HBGK , int gettype);

	public void CloseAlarm(boolean bclose)
	{
		// Maps the boolean to 1 for true and 0 for false before the native call.
		if(bclose)
			CloseAlarm(allStreamParser,1);
		else
			CloseAlarm(allStreamParser,0);
	}
	
	private native static void CloseAlarm(long allStreamParser,int bclose);
	
	public TMp4FileInfo GetMp4FileInfo(String mp4filepath) {
		if (tempMp4FileInfo == null) {
			tempMp4FileInfo = new TMp4FileInfo();
		}
		// Works on a local file path and takes no handle; one holder is reused for every file
		// queried.
		return GetMp4FileInfo(tempMp4FileInfo, mp4filepath);
	}
	
	private native static TMp4FileInfo GetMp4FileInfo(TMp4FileInfo tmpMp4FileInfo, String mp4filepath);
	
	public int ControlMp4PlaySpeed(int speed) {
		// speed is forwarded unchanged to the native MP4 playback on this handle.
		return ControlMp4PlaySpeed(allStreamParser, speed);
	}
	
	private native static int ControlMp4PlaySpeed(long allStreamParser, int speed);
	
	public int GetNatProxy()
	{
		return GetNatProxy(allStreamParser);
	}
	
	private native static int GetNatProxy(long allStreamParser);

	public int GetNatNetworkStatus()
	{
		return GetNatNetworkStatus(allStreamParser);
	}
	
	private native static int GetNatNetworkStatus(long allStreamParser);

	/**
	 * 特殊支持，其他不要调用
	 */
	public	int PlayBackByTime(Date_Time starttime,Date_Time endtime){
		// As the comment above notes, this is a special path; it forwards the start and end times
		// with the handle.
		return PlayBackByTime(allStreamParser, starttime,endtime);
	}
	
	private native static int PlayBackByTime(long allStreamParser, Date_Time starttime,Date_Time endtime);
	//GPS
	public int SetGpsxyData(ByteBuffer cmdNoData,ByteBuffer startfost){
		// Both buffers are passed as ByteBuffer objects rather than backing arrays.
		return SetGpsxyData(allStreamParser, cmdNoData, startfost);
	}
	private native static int SetGpsxyData(long allStreamParser,ByteBuffer cmdNoData,ByteBuffer startfost);
	
	public int SendCmdToGetKeyFrame()
	{
		return SendCmdToGetKeyFrame(allStreamParser);
	}
	
	private native static int SendCmdToGetKeyFrame(long allStreamParser);
	
	/**
	 * lan discover devices
	 */
	public static TDiscoveryDevInfo[] lanSearchDevice() {
		// Returns the native array unchanged, null included, so callers must check for null.
		TDiscoveryDevInfo[] tdiscoverDevInfo = LanScanDevice();
        if (tdiscoverDevInfo == null)
            return null;
        return tdiscoverDevInfo;
	}

	public static  IPCEncodeInfo getDevChnEncodeInfo(String IP,int HTPort,String name,String pwd,int VideoEncParam,int VideoSubEncParam)
	{
		// A fresh object is allocated on every call. VideoSubEncParam fills the native channel
		// position and VideoEncParam the streamchl position; any nonzero native result yields null
		// instead of the partly filled object.
		IPCEncodeInfo ipcEncodeInfo = new IPCEncodeInfo();
		if (getIpcInfo(IP, HTPort, name, pwd, VideoSubEncParam, VideoEncParam, ipcEncodeInfo) != 0)
		{
			return null;
		}
		return ipcEncodeInfo;	
	}
	
	/**
	 * An instance method that never uses allStreamParser; it connects by address like the static
	 * helpers.
	 */
	public DevSystemInfo getDevSystemInfo(String IP,int HTPort,String name,String pwd,int nDevChn)
	{
		DevSystemInfo devSystemInfo = new DevSystemInfo();
		// A native return of 0 yields the filled object; any other value, for example -1, yields
		// null.
		if (getSystermInfo(IP, HTPort, name, pwd, nDevChn, devSystemInfo) != 0)
		{
			return null;
		}
		return devSystemInfo;	
	}
	
	public static SceneModePlanInfo []getSCeneModePlans(String IP,int HTPort,String name,String pwd,int nDevChn)
	{
		return getSCeneModePlan(IP, HTPort, name, pwd, nDevChn);
	}
	
	public static int setSCeneModePlans(String IP,int HTPort,String name,String pwd,int nDevChn,SceneModePlanInfo [] sceneModePlanInfo)
	{
		return setSCeneModePlan(IP, HTPort, name, pwd, nDevChn, sceneModePlanInfo);
	}
	
	public static SceneModeState []getSCeneModeStates(String IP,int HTPort,String name,String pwd,int nDevChn)
	{
		return getSCeneModeState(IP, HTPort, name, pwd, nDevChn);
	}
	
	public static int setSCeneModeStates(String IP,int HTPort,String name,String pwd,int nDevChn,SceneModeState sceneModeState,int bRefresh)
	{
		return setSCeneModeState(IP, HTPort, name, pwd, nDevChn, sceneModeState, bRefresh);
	}
	
	public static int setReEncodings(String IP,int HTPort,String name,String pwd,int nDevChn,boolean bSetDefaultValue)
	{
		// The boolean is forwarded as the native isRefresh parameter.
		return setReEncoding(IP, HTPort, name, pwd, nDevChn, bSetDefaultValue);
	}
	
	public static int DevUpgrades(String ipaddress, int cmdport, String user,String password, int channel,String upFirmwarePath)
	{
		// Forwards the firmware file path with the device address and credentials; the result code
		// is returned unchanged.
		return DevUpgrade(ipaddress, cmdport, user, password, channel, upFirmwarePath);
	}
	
	/**
	 * Takes only the SSID and passphrase, with no handle or device address.
	 */
	private static native int SetWifi(String ssid,String pass);
	public static int SetWifis(String ssid,String pass)
	{
	   return SetWifi(ssid, pass);
	}
	
}
