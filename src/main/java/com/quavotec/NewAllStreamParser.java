/*
 * Wraps a native client library, loaded once per class, behind Java methods that mostly check a
 * handle before each native call. One static client handle, hMonClient, is shared by every
 * instance along with the cached connect and login flags. CreateClient or RTS_CreateClient creates
 * that handle, and ClientCleanup or RTS_DestroyClient tears it down. Each instance keeps its own
 * camera handle PCamera and search handle PSearchClient. Save mode and vendor flags are read when
 * the client is created, so they come first; connect, login, camera creation, playback and frame
 * reads follow, and the camera is destroyed before the client. Many queries return an int handle
 * that is walked with move-first and get-next calls and then released, and several getters reuse
 * one temp object per call.
 */
package com.quavotec;

import android.util.Log;

import com.Player.Source.Date_Time;
import com.Player.Source.TAlarmFrame;
import com.Player.Source.TSourceFrame;
import com.Player.Source.TVideoFile;
import com.quavotec.source.TAccepterUser;
import com.quavotec.source.TAlarmMotionDetect;
import com.quavotec.source.TAlarmProbe;
import com.quavotec.source.TAlarmPushInfor;
import com.quavotec.source.TAlarmSetInfor;
import com.quavotec.source.TBabyInfo;
import com.quavotec.source.TCameraParam;
import com.quavotec.source.TCurriculumInfo;
import com.quavotec.source.TCustomConfig;
import com.quavotec.source.TDateTime;
import com.quavotec.source.TDemoDevInfo;
import com.quavotec.source.TDemoSrvInfo;
import com.quavotec.source.TDevAlarmEvent;
import com.quavotec.source.TDevChannelInfo;
import com.quavotec.source.TDevCodeInfo;
import com.quavotec.source.TDevIpInfo;
import com.quavotec.source.TDevNodeInfor;
import com.quavotec.source.TDevRecordType;
import com.quavotec.source.TDevStorageInfo;
import com.quavotec.source.TDevWifiInfor;
import com.quavotec.source.TDownFile;
import com.quavotec.source.TDownFrame;
import com.quavotec.source.TFileListNode;
import com.quavotec.source.TFileOpOrder;
import com.quavotec.source.TFoodInfo;
import com.quavotec.source.TGroupInfor;
import com.quavotec.source.TLoginBackParam;
import com.quavotec.source.TLoginParam;
import com.quavotec.source.TMediaFrameInfo;
import com.quavotec.source.TMp3FileInfo;
import com.quavotec.source.TNewVerInfo;
import com.quavotec.source.TRecFileInfo;
import com.quavotec.source.TSearchDev;
import com.quavotec.source.TSystemMsg;
import com.quavotec.source.TUpMp3Info;
import com.quavotec.source.TVendor;
import com.quavotec.source.TVendorInfo;
import com.quavotec.source.TWifiApInfor;
import com.utils.LogOut;

/**
 * Instances share the static client handle and connection flags, so a second instance does not
 * create a second server client; only the camera and search handles and the temp result objects
 * belong to each instance.
 */
public class NewAllStreamParser {

	/**
	 * Set true whenever a client is created and overwritten by ClientCleanup with its flag
	 * argument; being public and static, every caller in the process sees the same value.
	 */
	public static boolean saveModeisRun = true;

	/**
	 * Native client handle, 0 meaning none. Because it is static, a client created through one
	 * instance is reused, checked and destroyed through all others, while the synchronized methods
	 * lock only their own instance.
	 */
	private static int hMonClient = 0;
	/**
	 * Holds 0 or 1, as enforced by SetSaveMode; it is read only when CreateClient passes it to
	 * CLTCreateClient, so a change after creation does not reach an existing client.
	 */
	private static int iDevListSaveMode = 0;
	/**
	 * Per-instance camera handle, 0 meaning none; the create-camera methods set it and
	 * DestroyCamera and RTS_DestroyCamera set it back to 0.
	 */
	private int PCamera = 0;
	/**
	 * Handle from the latest device-search start; each start overwrites it and no method here
	 * resets it to 0.
	 */
	private int PSearchClient = 0;
	public static String sSaveModeDirName = "";

	/**
	 * Both flags reach the native client only through CLTSetVendorClientFlag in CreateClient and
	 * RTS_CreateClient, so they must be set before the client is created to take effect.
	 */
	public static String sDevVendorFlag = "";
	public static String sClientCustomFlag = "";

	/**
	 * Cached results of a successful connect and login; while true, ClientConnectServer and the
	 * login methods return 1 without a native call. Client_Disconnect, ClientCleanup and
	 * RTS_DestroyClient clear both.
	 */
	private static boolean bIfConnServer = false;
	private static boolean bIfLoginServer = false;

	/**
	 * Client type given to CLTSetClientFlag when the custom flag equals FLAG.
	 */
	public static int NPC_D_MON_CLIENT_FLAG_TDKS = 10;
	
	/**
	 * Compared with sClientCustomFlag in SetVendorClientFlag and Camera_Play, switching both the
	 * client type and how play results are mapped.
	 */
	private static String FLAG = "tiandikuanshi";

	/**
	 * Reusable result targets handed to the native getters; each call passes the same object
	 * instead of allocating a new one.
	 */
	public TAlarmFrame tempAlarmFrame = new TAlarmFrame();
	public TSourceFrame tempVideoSourceFrame = new TSourceFrame();
	public TSourceFrame tempAudioSourceFrame = new TSourceFrame();
	public TFileListNode tempFileListNode = new TFileListNode();
	public TDownFile tempDownFil = new TDownFile();
	public TDownFrame tempDownFrame = new TDownFrame();

	static {
		// Runs once when the class initializes; Android resolves the name to
		// libNewAllStreamParser.so, and if loading fails the class cannot initialize
		// (UnsatisfiedLinkError), so every native method below depends on this line.
		System.loadLibrary("NewAllStreamParser");
	}

	/**
	 * Drops only the video, audio and file-list targets; later GetNextVideoFrame,
	 * GetNextAudioFrame or ClientListGetNextNode calls then pass null as their target to native
	 * code. The other temp fields are kept.
	 */
	public void Clean() {
		tempVideoSourceFrame = null;
		tempAudioSourceFrame = null;
		tempFileListNode = null;
	}

	/**
	 * Values outside 0..1 are logged and ignored, keeping the previous mode, so 2 leaves an
	 * earlier 0 in place. CreateClient is the only reader, so call this first.
	 */
	public static void SetSaveMode(int i_iSaveMode) {
		if (i_iSaveMode < 0 || i_iSaveMode > 1) {
			LogOut.e("NewAllStreamParser", "SetSaveMode i_iSaveMode error.");
			return;
		}

		NewAllStreamParser.iDevListSaveMode = i_iSaveMode;
	}

	public static void SetSaveDirName(String i_sDirName) {
		NewAllStreamParser.sSaveModeDirName = i_sDirName;
	}

	/**
	 * Stores both flags and, only when the custom flag matches FLAG, sets the native client type
	 * at once through CLTSetClientFlag, which needs no client handle; a later non-matching call
	 * does not undo that setting.
	 */
	public static void SetVendorClientFlag(String i_sDevVendorFlag, String i_sClientCustomFlag) {
		NewAllStreamParser.sDevVendorFlag = i_sDevVendorFlag;
		NewAllStreamParser.sClientCustomFlag = i_sClientCustomFlag;

		if (FLAG.equals(NewAllStreamParser.sClientCustomFlag)) {
			CLTSetClientFlag(NPC_D_MON_CLIENT_FLAG_TDKS);
			LogOut.d("ClientCustomFlag", "示例客户端启动。");
		}
	}

	/**
	 * Returns the existing handle whenever one is set, so repeat calls ignore new server
	 * arguments. On success it forwards the vendor flags, sets saveModeisRun and starts a
	 * LocalModeThread for this instance; on failure it returns 0 and starts nothing.
	 */
	public synchronized int CreateClient(String sAuthSrvIP, int sAuthSrvPort) {
		if (0 != hMonClient) {
			return hMonClient;
		}
		hMonClient = CLTCreateClient(sAuthSrvIP, sAuthSrvPort, iDevListSaveMode);
		if (0 == hMonClient) {
			LogOut.e("NewAllStreamParser", "CreateClient CLTCreateClient fail.");
		} else {
			LogOut.i("NewAllStreamParser", "CreateClient success, hMonClient is: " + hMonClient);
			CLTSetVendorClientFlag(hMonClient, sDevVendorFlag, sClientCustomFlag);

			saveModeisRun = true;
			// Only this path starts the thread, not RTS_CreateClient; ClientCleanup later polls
			// LocalModeThread.isRun before destroying the client.
			LocalModeThread save = new LocalModeThread(this);
			save.start();
		}
		return hMonClient;
	}

	/**
	 * Does nothing when no client exists. Otherwise it pauses, passes flag to saveModeisRun and
	 * waits on the local mode thread. It then destroys the native client, clears the handle, the
	 * cached flags and PlayerClient.ClientID, and uninitializes the client environment.
	 */
	public synchronized void ClientCleanup(int outTime, boolean flag) {
		// 清空MOnClient
		if (hMonClient != 0) {
			try {

				// Fixed 500 ms pause taken on every cleanup, even if the thread is idle.
				Thread.sleep(500);

				// saveModeisRun takes the caller's value rather than being forced to false, so
				// passing true leaves it true while the client is destroyed.
				saveModeisRun = flag;

				// wait up to 100 x 10 ms for the local mode thread to finish
				int i = 0;
				while (LocalModeThread.isRun) {
					Thread.sleep(10);
					i = i + 1;
					if (i == 100) {
						break;
					}
				}
				LogOut.i("NewAllStreamParser", "ClientCleanup.........");
				// The destroy runs after the wait loop whether or not the thread reported it
				// stopped; zeroing the handle right after sends later wrappers into their
				// no-client branch.
				CLTDestroyClient(hMonClient);
				hMonClient = 0;
				PlayerClient.ClientID = 0;
				bIfConnServer = false;
				bIfLoginServer = false;

				// Also tears down the environment, unlike RTS_DestroyClient; nothing in this class
				// calls CLTInitClientEnv to set it up again.
				CLTUninitClientEnv();

			} catch (InterruptedException e) {
				// An interrupt during either sleep skips every later step in the try block, so the
				// native client stays alive and hMonClient stays set.
				e.printStackTrace();
			}

		}
	}

	/**
	 * Returns -111 without a client and 1 when already connected. Otherwise native results of 0 or
	 * below come back unchanged, while any positive result is cached and turned into 1. The native
	 * call always gets a 30000 timeout.
	 */
	public synchronized int ClientConnectServer(int iOutTime)
	{
		LogOut.i("NewAllStreamParser", "ClientConnectServer........");
		if (0 == hMonClient) {
			LogOut.e("NewAllStreamParser", "ClientConnectServer fail, cause is hMonClient==0.");
			return -111;
		}

		if (bIfConnServer) {
			return 1;
		}

		int iRet = CLTConnectServer(hMonClient, 30000);
		if (0 >= iRet) {
			LogOut.e("CLTConnectServer", "CLTConnectServer:" + iRet);
			return iRet;
		}

		bIfConnServer = true;

		return 1;
	}

	/**
	 * Calls native disconnect only when the cached flag says connected, yet always clears both
	 * flags and returns 1 once a client exists, so the next connect and login go to the server
	 * again.
	 */
	public synchronized int Client_Disconnect(int iOutTime)
	{
		LogOut.i("NewAllStreamParser", "Client_Disconnect........");
		if (0 == hMonClient) {
			LogOut.e("NewAllStreamParser", "Client_Disconnect fail, cause is hMonClient==0.");
			return -111;

		}

		if (bIfConnServer) {
			CLTDisconnectServer(hMonClient);
		}

		bIfConnServer = false;
		bIfLoginServer = false;

		return 1;
	}

	/**
	 * Same pattern as ClientConnectServer: -111 without a client, 1 when already logged in, native
	 * values of 0 or below returned unchanged, and a positive result cached as 1. It does not
	 * check the connect flag first.
	 */
	public synchronized int ClientLogin(int iOutTime, String sUser, String sPwd, String sOEM)
	{
		LogOut.i("NewAllStreamParser", "ClientLogin........");
		if (0 == hMonClient) {
			LogOut.e("NewAllStreamParser", "ClientLogin fail, cause is hMonClient==0.");
			return -111;

		}

		if (bIfLoginServer) {
			return 1;
		}

		int iRet = CLTLogin(hMonClient, sUser, sPwd, sOEM);
		if (0 >= iRet) {
			return iRet;
		}

		bIfLoginServer = true;
		return 1;
	}

	/**
	 * Follows ClientLogin; both parameter objects go to native code unchanged, and a cached login
	 * returns 1 without any native call, so tLoginBackParam is left as the caller passed it.
	 */
	public synchronized int ClientLoginEx(int iOutTime, String sUser, String sPwd, String sOEM,
			TLoginParam tLoginParam, TLoginBackParam tLoginBackParam) {
		LogOut.i("NewAllStreamParser", "ClientLoginEx........");
		if (0 == hMonClient) {
			LogOut.e("NewAllStreamParser", "ClientLoginEx fail, cause is hMonClient==0.");
			return -111;

		}

		if (bIfLoginServer) {
			return 1;
		}

		int iRet = CLTLoginEx(hMonClient, sUser, sPwd, sOEM, tLoginParam, tLoginBackParam);
		if (0 >= iRet) {
			LogOut.e("NewAllStreamParser", "ClientLoginEx CLTLoginEx fail, iRet is " + iRet);
			return iRet;
		}
		bIfLoginServer = true;
		return 1;
	}

	/**
	 * Clears the cached login flag before the native logout, so it is cleared even if that call
	 * fails; the native result is returned.
	 */
	public synchronized int ClientLogout(int iOutTime)
	{
		LogOut.i("NewAllStreamParser", "ClientLogout........");
		if (0 == hMonClient) {
			LogOut.e("NewAllStreamParser", "ClientLogout fail, cuase is hMonClient==0.");
			return -111;

		}

		bIfLoginServer = false;
		return CLTLogout(hMonClient);
	}

	/**
	 * Gives -111 without a client and 0 while the cached connect flag is false, neither asking
	 * native code; only a connected client reports the native state.
	 */
	public synchronized int ClientGetState(int iOutTime) {
		if (0 == hMonClient) {

			return -111;
		}
		if (!bIfConnServer) {
			return 0;
		}

		return GetClientState(hMonClient);
	}

	/**
	 * Returns an empty string rather than null when no client exists.
	 */
	public String GetLastError(int iOutTime)
	{

		if (0 == hMonClient) {
			return "";

		}

		return CLTGetLastError(hMonClient);
	}

	public int GetLastErrorEx(int iOutTime) {
		if (0 == hMonClient) {

			return -111;
		}

		return CLTGetLastErrorEx(hMonClient);
	}

	/**
	 * Allocates a fresh TNewVerInfo for each call and passes hMonClient as the first native
	 * argument; null without a client.
	 */
	public TNewVerInfo ClientGetNewVerInfo(int iOutTime, int iOsType, String sFactoryCode, String sProtType) {
		if (0 == hMonClient) {

			return null;
		}

		TNewVerInfo tVerInfo = new TNewVerInfo();
		return GetNewVerInfo(hMonClient, iOsType, sFactoryCode, sProtType, tVerInfo);
	}

	/**
	 * Returns the native device-list result for iType, or -111; ClientListMoveFirst,
	 * ClientListGetNextNode and ClientList_Release take an hList and also need the client.
	 */
	public int ClientListQuery(int iOutTime, int iType)
	{
		if (0 == hMonClient) {

			return -111;

		}

		return CLTDevListQuery(hMonClient, iType);
	}

	public int ClientList_Release(int iOutTime, int hList)
	{
		if (0 == hMonClient) {

			return -111;
		}

		return CLTDevListRelease(hMonClient, hList);
	}

	public int ClientListMoveFirst(int iOutTime, int hList)
	{
		if (0 == hMonClient) {

			return -111;
		}

		return CLTDevListMoveFirst(hMonClient, hList);
	}

	/**
	 * Passes the shared tempFileListNode as the target, which is null after Clean.
	 */
	public TFileListNode ClientListGetNextNode(int iOutTime, int hList)
	{
		if (0 == hMonClient) {

			return null;
		}

		return CLTDevListGetNextDevNode(hMonClient, hList, tempFileListNode);
	}

	/**
	 * Returns -111 without a client and the existing handle if a camera is set. A native failure
	 * gives 0 and success gives 1, so a first successful call returns 1, not the handle.
	 */
	public int Create_Camera(int iOutTime, String sDevUmid)
	{
		if (0 == hMonClient) {

			return -111;
		}

		if (0 != PCamera) {
			return PCamera;
		}

		PCamera = CreateCamera(hMonClient, sDevUmid);
		if (0 == PCamera) {
			LogOut.e("NewAllStreamParser", "CreateCamera fail, ret: " + PCamera);
			return PCamera;
		}
		return 1;
	}

	/**
	 * Like most camera wrappers here, returns -1 when no camera exists.
	 */
	public int Camera_Connect() {
		if (0 != PCamera) {
			return CameraConnect(PCamera);
		}
		return -1;
	}

	/**
	 * Maps native results two ways. For the FLAG client, positive means success: 3 becomes 1,
	 * while 0 or -4 pass through. Otherwise 0 means success and becomes 1, negatives pass through
	 * and positives are negated, so 5 becomes -5 and every failure in that branch is negative.
	 */
	public int Camera_Play(int iStreamType, int iOutTime)
	{
		if (0 != PCamera) {
			int iRet = CameraPlay(PCamera, iStreamType, iOutTime);

			if (FLAG.equals(sClientCustomFlag)) {
				if (iRet > 0)
					return 1;
				else
					return iRet;
			} else {
				if (0 == iRet) {
					return 1;
				} else if (iRet < 0) {
					return iRet;
				} else {
					return -iRet;
				}
			}
		}
		return -1;
	}

	// 对于视频回放
	public int Camera_Play(TVideoFile tVideoFile, int iTime) {
		// Returns -1 without a camera; otherwise the native result comes back unchanged, with
		// iTime passed ahead of the file.
		if (0 != PCamera) {
			return CameraPlayFile(PCamera, iTime, tVideoFile);
		}
		return -1;
	}

	/**
	 * Gives -1 without a camera, -2 for any negative native result and 1 for 0 or positive, so the
	 * native error value is not returned.
	 */
	public int CameraCtrlol(int iCtrlType, int iValue) {
		LogOut.d("CameraCtrlol PCamera: ", PCamera + "");
		if (0 == PCamera) {
			return -1;
		}

		int iRet = CameraCtrlMediaStream(PCamera, iCtrlType, iValue);
		if (0 > iRet) {
			return -2;
		}
		return 1;
	}

	public int Camera_PlayControl(int iControlType, int iControlValue)
	{
		if (0 != PCamera) {
			return CameraPlayControl(PCamera, iControlType, iControlValue);
		}
		return -1;
	}

	/**
	 * The caller supplies the byte buffer; the shared tempVideoSourceFrame is passed as the frame
	 * target. Returns null without a camera.
	 */
	public TSourceFrame GetNextVideoFrame(byte[] bVideoBuf) {
		if (0 != PCamera) {
			return GetNextVideoFrame(PCamera, bVideoBuf, tempVideoSourceFrame);
		}
		return null;
	}

	/**
	 * Same as the video path but with the separate tempAudioSourceFrame, so audio and video reads
	 * never share a target.
	 */
	public TSourceFrame GetNextAudioFrame(byte[] bAudioBuf) {
		if (0 != PCamera) {
			return GetNextAudioFrame(PCamera, bAudioBuf, tempAudioSourceFrame);
		}
		return null;
	}

	/**
	 * Returns 0, not -1, when no camera exists.
	 */
	public int GetVideoFrameLeft() {
		if (0 != PCamera) {
			return GetVideoFrameLeft(PCamera);
		}
		return 0;
	}

	/**
	 * -201 marks a missing camera here, distinct from the -1 of neighbouring wrappers.
	 */
	public int CameraGetState() {
		if (0 != PCamera) {
			return CameraGetState(PCamera);
		}
		return -201;
	}

	/**
	 * Logs only on the no-camera path before returning -1.
	 */
	public int CameraGetDisconnectCause() {
		if (0 != PCamera) {
			return CameraGetDisconnectCause(PCamera);
		} else {
			LogOut.e("CameraGetDisconnectCause", "CameraGetDisconnectCause");
		}
		return -1;
	}

	public int CameraGetPlayState() {
		if (0 != PCamera) {
			return CameraGetPlayState(PCamera);
		}
		return -1;
	}

	public int CameraStartGetAlarmInfo() {
		if (0 != PCamera) {
			return CameraStartGetAlarmInfo(PCamera);
		}
		return -1;
	}

	public int CameraStopGetAlarmInfo() {
		if (0 != PCamera) {
			return CameraStopGetAlarmInfo(PCamera);
		}
		return -1;
	}

	/**
	 * Reads into the shared tempAlarmFrame; null without a camera.
	 */
	public TAlarmFrame CameraGetAlarmInfo() {
		if (0 != PCamera) {
			return CameraGetAlarmInfo(PCamera, tempAlarmFrame);
		}
		return null;
	}

	public int Camera_Stop() {
		if (0 != PCamera) {
			return CameraStop(PCamera);
		}
		return -1;
	}

	public int Camera_Disconnect() {
		if (0 != PCamera) {
			return CameraDisconnect(PCamera);
		}
		return -1;
	}

	public int Camera_PtzControl(int iLeftRight, int iUpDowm, int iRotate, int iOutTime) {
		if (0 != PCamera) {
			return CameraPtzControl(PCamera, iLeftRight, iUpDowm, iRotate, iOutTime);
		}
		return -1;

	}

	/**
	 * Returns the native result, or -1 without a camera; the search helpers below take an hQuery
	 * and need the same camera.
	 */
	public int Camera_SearchRecFile(Date_Time tStartTime, Date_Time tEndTime, int iOutTime) {
		if (0 != PCamera) {
			return CameraSearchRecFile(PCamera, tStartTime, tEndTime, iOutTime);
		}
		return -1;
	}

	/**
	 * The camera and hQuery must both be nonzero; either being 0 gives -1 without a native call.
	 */
	public int Camera_SearchMoveFirst(int hQuery) {
		if (0 != PCamera) {
			if (0 != hQuery) {
				return CameraSearchMoveFirst(PCamera, hQuery);
			}
		}
		return -1;
	}

	public int Camera_SearchRelease(int hQuery) {
		if (0 != PCamera) {
			if (0 != hQuery) {
				return CameraSearchRelease(PCamera, hQuery);
			}
		}
		return -1;
	}

	/**
	 * Unlike the camera wrappers, these three list helpers check neither camera nor hList, and
	 * this one discards the native result.
	 */
	public void Camera_ReleaseList(int hList) {

		CameraReleaseList(hList);
	}

	public void Camera_MoveFirst(int hList) {

		CameraListMoveFirst(hList);
	}

	public int Camera_QueryNodeNum(int hList) {
		return CameraListQueryNodeNum(hList);
	}

	/**
	 * Returns 0 without a camera, otherwise the native result.
	 */
	public int Camera_QueryMp3FileList() {
		if (PCamera == 0)
			return 0;

		return CameraCallCustomFuncQueryMp3FileList(PCamera);
	}

	/**
	 * Shared target reused by Camera_GetNextMp3FileInfo.
	 */
	public TMp3FileInfo tMp3FileInfo = new TMp3FileInfo();

	/**
	 * hList 0 returns null without a native call; no camera check is made.
	 */
	public TMp3FileInfo Camera_GetNextMp3FileInfo(int hList) {
		if (hList == 0)
			return null;

		return CameraListQueryNextNode(hList, tMp3FileInfo);
	}

	/**
	 * The MP3 delete, play, stop, volume, stop-upload and data wrappers return 1, not -1, when no
	 * camera exists.
	 */
	public int Camera_DeleteMp3File(String sFileName) {
		if (PCamera == 0)
			return 1;

		return CameraCallCustomFuncDeleteMp3File(PCamera, sFileName);
	}

	public int Camera_StartPlayMp3File(String sFileName) {
		if (PCamera == 0)
			return 1;

		return CameraCallCustomFuncStartPlayMp3File(PCamera, sFileName);

	}

	public int Camera_StopPlayMp3File(String sFileName) {
		if (PCamera == 0)
			return 1;

		return CameraCallCustomFuncStopPlayMp3File(PCamera, sFileName);
	}

	public int Camera_Mp3File_CtrlVolume(String sFileName, int iVolValue) {
		if (PCamera == 0)
			return 1;

		return CameraCallCustomFuncCtrlVolume(PCamera, sFileName, iVolValue);
	}

	/**
	 * Returns null without a camera; the caller's tTUpMp3Info goes to native code and the native
	 * return value is handed back.
	 */
	public TUpMp3Info Camera_Mp3File_StartUploadMp3File(String sFileName, int iProjectNameLen, TUpMp3Info tTUpMp3Info) {
		if (PCamera == 0)
			return null;

		return CameraStartUploadMp3File(PCamera, sFileName, iProjectNameLen, tTUpMp3Info);
	}

	public int Camera_Mp3File_StopUploadMp3File(int iParentDirId) {
		if (PCamera == 0)
			return 1;

		return CameraStopUploadMp3File(PCamera, iParentDirId);
	}

	/**
	 * pFileData and iFileDataLen go to native code unchanged; no check ties the length to the
	 * array size.
	 */
	public int Camera_Mp3File_UploadFileData(int hUpFile, byte[] pFileData, int iFileDataLen) {
		if (PCamera == 0)
			return 1;

		return CameraUploadFileData(PCamera, hUpFile, pFileData, iFileDataLen);
	}

	/**
	 * The three SFI wrappers call static natives with no client or camera check.
	 */
	public byte[] Client_SFIGetOpFileOrder(TFileOpOrder tOpOrder, int iOutTime) {
		return SFIGetOpFileOrder(tOpOrder, iOutTime);
	}

	public int Client_SFIReturnReadFileResp(int iResult, int iSessionID, String sSrvFilePath, byte[] pFileData,
			int iFileDataLen) {
		return SFIReturnReadFileResp(iResult, iSessionID, sSrvFilePath, pFileData, iFileDataLen);
	}

	public int Client_SFIReturnWriteFileResp(int iResult, int iSessionID, String sSrvFilePath) {
		return SFIReturnWriteFileResp(iResult, iSessionID, sSrvFilePath);
	}

	/**
	 * Adds a node through CLTAddDevNode with type 0, flag 1, code 1008, empty strings in both
	 * string slots after the name and 0 for the last flag. A non-null id gives 1, while a null id
	 * or missing client gives -1.
	 */
	public int Client_AddFileFoldNode(int iOutTime, TFileListNode tParent, String sName) {
		if (0 == hMonClient)
			return -1;

		String sNodeId = CLTAddDevNode(hMonClient, tParent, 0, sName, 1, 1008, "", "", 0);
		if (null != sNodeId)
			return 1;

		else
			return -1;
	}

	/**
	 * Uses the same fixed 1 and 1008 as Client_AddFileFoldNode but passes the caller's index,
	 * credentials and record setting; returns the native id string, or null without a client.
	 */
	public String Client_AddDevNode(int iOutTime, TFileListNode tParent, int iIndex, String sName, String sUser,
			String sPwd, int iRecSave) {
		if (0 != hMonClient) {
			return CLTAddDevNode(hMonClient, tParent, iIndex, sName, 1, 1008, sUser, sPwd, iRecSave);
		}
		return null;

	}

	public String Client_AddDevNodeEx(int iOutTime, TFileListNode tParent, int iIndex, String sDevId, int iDevType,
			int iVendor, String sDevName, String sUser, String sPwd, int iRecSave, int iChNum) {
		if (0 != hMonClient) {
			return CLTAddDevNodeEx(hMonClient, tParent, iIndex, sDevId, iDevType, iVendor, sDevName, sUser, sPwd,
					iRecSave, iChNum);
		}
		return null;

	}

	public String Client_AddDevNodeExEx(int iOutTime, TFileListNode tParent, int iIndex, String sDevId, int iDevType,
			int iVendor, String sDevName, String sUser, int iRecSave, String sServerId, String sCodeKey,
			int iDevPowerCode, int iDevQuickBtn, int iChNumber) {
		if (0 != hMonClient) {
			return CLTAddDevNodeExEx(hMonClient, tParent, iIndex, sDevId, iDevType, iVendor, sDevName, sUser, iRecSave,
					sServerId, sCodeKey, iDevPowerCode, iDevQuickBtn, iChNumber);
		}
		return null;

	}

	/**
	 * The account, node and message wrappers from here on return -1, or null for strings, without
	 * a client, and otherwise the native value unchanged.
	 */
	public int Client_ModifyUserPwd(int iOutTime, String sOldPwd, String sNewPwd, String sConfirmPwd) {
		if (0 != hMonClient) {
			return CLTModifyUserPwd(hMonClient, sOldPwd, sNewPwd, sConfirmPwd);
		}
		return -1;
	}

	public int Client_ModifyNodeName(int iOutTime, TFileListNode tNewNode, String sNodeName) {
		if (0 != hMonClient)
			return CLTModifyNodeName(hMonClient, tNewNode, sNodeName);
		return -1;
	}

	public int Client_DelDevNode(int iOutTime, TFileListNode tDelNode) {
		if (0 != hMonClient)
			return CLTDelDevNode(hMonClient, tDelNode);
		return -1;
	}

	public String Client_GetMessage(int iOutTime, int iIfNew) {
		if (0 != hMonClient)
			return CLTGetMessage(hMonClient, iIfNew);
		return null;
	}

	public int Client_RequestSendSecurityCode(int iOutTime, String sTel) {
		if (0 != hMonClient)
			return CLTRequestSendSecurityCode(hMonClient, sTel);
		return -1;
	}

	public int Client_RegisterBySecurityCode(int iOutTime, String sNewUserName, String sNewPwd, String sTel, int iType,
			String sCodeSecurity) {
		if (0 != hMonClient)
			return CLTRegisterBySecurityCode(hMonClient, sNewUserName, sNewPwd, sTel, iType, sCodeSecurity);
		return -1;
	}

	/**
	 * Shared target for Camera_GetNextRecFile.
	 */
	public TVideoFile tempVideoFile = new TVideoFile();

	/**
	 * Needs both camera and hQuery nonzero. A null native result is logged with its own message
	 * and returned, and a non-null file is logged through toString before being returned.
	 */
	public TVideoFile Camera_GetNextRecFile(int hQuery) {
		if (0 != PCamera && 0 != hQuery) {
			TVideoFile tVFile = CameraGetNextRecFile(PCamera, hQuery, tempVideoFile);
			if (tVFile != null) {
				LogOut.d("GetNextRecFile", "Camera_GetNextRecFile:" + tVFile.toString());
			} else {
				LogOut.d("GetNextRecFile", "GetNextRecFile:结束");
			}
			return tVFile;
		} else {
			LogOut.d("GetNextRecFile", "PCamera != 0 && hQueryList != 0");
		}
		return null;
	}

	/**
	 * The talk wrappers each return -1 without a camera; the caller owns the audio buffer and its
	 * length.
	 */
	public int Camera_StartTalk(int iVideoType, int iVideoRate, int iChannels) {
		if (0 != PCamera)
			return CameraStartTalk(PCamera, iVideoType, iVideoRate, iChannels);
		return -1;
	}

	public int Camera_StopTalk() {
		if (0 != PCamera)
			return CameraStopTalk(PCamera);
		return -1;
	}

	public int Camera_SendVocData(byte[] bAuDataBuf, int iDataLen, int iOutTime) {
		if (0 != PCamera)
			return CameraSendVocData(PCamera, bAuDataBuf, iDataLen, iOutTime);
		return -1;
	}

	/**
	 * Returns -102 without destroying when there is no camera or iOutTime is 0. Otherwise the
	 * native call gets iOutTime first and the camera second, the handle is cleared whatever native
	 * returns, and 0 is returned.
	 */
	public int DestroyCamera(int iOutTime) {
		if (0 == PCamera || 0 == iOutTime) {
			return -102;
		}

		// Resolves to the static native overload through its (int, int) signature, not to this
		// instance method.
		DestroyCamera(iOutTime, PCamera);
		PCamera = 0;

		return 0;
	}

	/**
	 * The recording playback and download wrappers return -111 without a camera, or null for frame
	 * data.
	 */
	public int Stream_CameraPlayTimeFile(TRecFileInfo tVideoFile, TDateTime tBegin, TDateTime tEnd, int iTimeOut) {
		if (0 == PCamera) {
			return -111;
		}
		return CameraPlayTimeFile(PCamera, tVideoFile, tBegin, tEnd, iTimeOut);
	}

	/**
	 * AuType and both times go to native code unchanged.
	 */
	public int Stream_CameraRecFileStartDown(String sRecFile, int AuType, TDateTime tBegainTime, TDateTime tEndTime) {
		if (0 == PCamera) {
			return -111;
		}
		return CameraRecFileStartDown(PCamera, sRecFile, AuType, tBegainTime, tEndTime);
	}

	public int Stream_CameraRecFileStopDown(int hHandle) {
		if (0 == PCamera) {
			return -111;
		}
		return CameraRecFileStopDown(PCamera, hHandle);
	}

	public int Stream_CameraRecFileQueryState(int hHandle) {
		if (0 == PCamera) {
			return -111;
		}
		return CameraRecFileQueryState(PCamera, hHandle);
	}

	public int Stream_CameraRecFileGetPercent(int hHandle) {
		if (0 == PCamera) {
			return -111;
		}
		return CameraRecFileGetPercent(PCamera, hHandle);

	}

	/**
	 * Returns the native byte array and passes the caller's tMediaFrameInfo through; null without
	 * a camera.
	 */
	public byte[] Stream_CameraRecFileGetFrame(int hHandle, int iIndex, TMediaFrameInfo tMediaFrameInfo) {
		if (0 == PCamera) {
			return null;
		}
		return CameraRecFileGetFrame(PCamera, hHandle, iIndex, tMediaFrameInfo);

	}

	public int EMPDevEmpower(int iOutTime, String sDevId, String sRecvUserName, String sDevShowName) {
		if (0 != hMonClient)
			return CLTEMPDevEmpower(hMonClient, sDevId, sRecvUserName, sDevShowName);
		return -1;
	}

	public int CancelDevEmpower(int iOutTime, String sDevId, String sRecvUserName) {
		if (0 != hMonClient)
			return CLTCancelDevEmpower(hMonClient, sDevId, sRecvUserName);
		return -1;
	}

	public int QueryDevAccepterUserList(int iOutTime, String sDevId) {
		if (0 != hMonClient)
			return CLTQueryDevAccepterUserList(hMonClient, sDevId);
		return -1;
	}

	/**
	 * Shared target for GetAccepterUserByIndex.
	 */
	public TAccepterUser tempAccepterUser = new TAccepterUser();

	/**
	 * Takes only an index and makes no client check, unlike QueryDevAccepterUserList.
	 */
	public TAccepterUser GetAccepterUserByIndex(int iIndex) {

		return CLTGetAccepterUserByIndex(iIndex, tempAccepterUser);
	}

	/**
	 * Releases through a native call with no handle or client check.
	 */
	public int ReleaseDevAccepterUserList() {
		return CLTReleaseDevAccepterUserList();
	}

	public String QueryDevEmpowerUserId(int iOutTime, String sDevId) {
		if (0 != hMonClient)
			return CLTQueryDevEmpowerUserId(hMonClient, sDevId);
		return null;
	}

	public int CoordinateSetDevCoor(int iOutTime, String sDevUmid, int iX, int iY) {
		if (0 != hMonClient)
			return CLTCoordinateSetDevCoor(hMonClient, sDevUmid, iX, iY);
		return -1;
	}

	public int CoordinateDelDevCoor(int iOutTime, String sDevUmid) {
		if (0 != hMonClient)
			return CLTCoordinateDelDevCoor(hMonClient, sDevUmid);
		return -1;
	}

	public int ARMSetAlarm(int iOutTime, String sDevUmid, String sAlarmKey) {
		if (0 != hMonClient)
			return CLTARMSetAlarm(hMonClient, sDevUmid, sAlarmKey);
		return -1;
	}

	public int ARMSetAlarmEx(int iOutTime, String sPhoneID, String sDurArmDevUMID, String sAlarmDevUMID) {
		if (0 != hMonClient)
			return CLTARMSetAlarmEx(hMonClient, sPhoneID, sDurArmDevUMID, sAlarmDevUMID);
		return -1;
	}

	public int ARMCancelAlarm(int iOutTime, String sPhoneID) {
		if (0 != hMonClient)
			return CLTARMCancelAlarm(hMonClient, sPhoneID);
		return -1;
	}

	public int ARMSetNotifyParam(int iOutTime, String sPointDevUMID, int iNotifyInterval, String sNotifyExInfo) {
		if (0 != hMonClient)
			return CLTARMSetNotifyParam(hMonClient, sPointDevUMID, iNotifyInterval, sNotifyExInfo);
		return -1;
	}

	public int CancelNotifyParam(int iOutTime, String sPointDevUMID, int iNotifyInterval, String sNotifyExInfo) {
		if (0 != hMonClient)
			return CLTARMCancelNotifyParam(hMonClient, sPointDevUMID, iNotifyInterval, sNotifyExInfo);
		return -1;
	}

	/**
	 * Shared target for Client_QueryArmInfo.
	 */
	public TAlarmSetInfor tempAlarmSetInfor = new TAlarmSetInfor();

	public TAlarmSetInfor Client_QueryArmInfo(int iOutTime, String sDevID) {
		if (0 != hMonClient) {
			return CLTARMArmQueryArmInfo(hMonClient, sDevID, tempAlarmSetInfor);
		}
		return null;
	}

	public int Client_ARMSetAlarmAction(int iOutTime, String sDevID, int iActionType, int iValue, int iActionID,
			int iNotifyType, int tActionNotifyInfo) {
		if (0 != hMonClient)
			return CLTARMSetAlarmAction(hMonClient, sDevID, iActionType, iValue, iActionID, iNotifyType,
					tActionNotifyInfo);
		return -1;

	}

	public int Client_ARMCancelAlarmAction(int iOutTime, String sDevID, int iActionID) {
		if (0 != hMonClient)
			return CLTARMCancelAlarmAction(hMonClient, sDevID, iActionID);
		return -1;
	}

	/**
	 * Uses the caller's client handle rather than hMonClient. A 0 handle gives -100 and any
	 * negative native result becomes -101; 0 and positive results pass through, so 7 stays 7.
	 */
	public int Client_GetPushMsg(int iPMonClient, int iIfNew) {
		if (0 == iPMonClient) {
			LogOut.e("Client_GetPushMsg", "NewAllStreamParser Client_GetPushMsg PMonClient<=0." + iPMonClient);
			return -100;
		}
		int iRet = CLTGetPushMsg(iPMonClient, iIfNew);
		if (0 > iRet) {
			return -101;
		}
		return iRet;
	}

	/**
	 * Shared target for push-alarm reads.
	 */
	public TAlarmPushInfor tempAlarmPushInfor = new TAlarmPushInfor();

	/**
	 * Checks hMonClient, but the native call takes no client handle, only the shared
	 * tempAlarmPushInfor.
	 */
	public TAlarmPushInfor Client_GetPushAlarmInfo(int iOutTime) {
		if (0 != hMonClient) {
			return CLTGetPushAlarmInfo(tempAlarmPushInfor);
		}
		return null;
	}

	public TFileListNode tempModifyFileListNode = new TFileListNode();

	/**
	 * Same pattern as the push-alarm read: client checked, but only the shared
	 * tempModifyFileListNode reaches native code.
	 */
	public TFileListNode Client_GetModifyNode(int iOutTime) {
		if (0 != hMonClient) {
			return CLTGetModifyNode(tempModifyFileListNode);
		}
		return null;
	}

	public int Client_ForgetPwd(int iOutTime, String sNewPwd) {
		if (0 != hMonClient)
			return CLTForgetPwd(hMonClient, sNewPwd);
		return -1;
	}

	public int Client_CheckGlobalPop(int iOutTime, int iPopID) {
		if (0 != hMonClient)
			return CLTCheckGlobalPop(hMonClient, iPopID);
		return -1;
	}

	public int Client_CheckDevPop(int iOutTime, TFileListNode tNewNode, int iPopID) {
		if (0 != hMonClient) {
			return CLTCheckDevPop(hMonClient, tNewNode, iPopID);
		}
		return -1;
	}

	public int Client_RegisterAccountByNoActive(int iOutTime, String sUserName, int iType, String sTelOrEmail,
			String sOEM, String sRegisterServer, String sRegisterServerPort, String sLoginName) {
		if (0 != hMonClient) {
			return CLTRegisterAccountByNoActive(hMonClient, sUserName, iType, sTelOrEmail, sOEM, sRegisterServer,
					sRegisterServerPort, sLoginName);
		}
		return -1;
	}

	public int Client_RegisterAccountByNoActiveV2(int iOutTime, String sUserName, int iType, String sTelOrEmail,
			String sEmail, String sOEM, String sRegisterServer, String sRegisterServerPort, String sLoginName) {
		if (0 != hMonClient) {
			return CLTRegisterAccountByNoActiveV2(hMonClient, sUserName, iType, sTelOrEmail, sEmail, sOEM,
					sRegisterServer, sRegisterServerPort, sLoginName);
		}
		return -1;
	}

	/**
	 * Returns an empty string, not null, without a client.
	 */
	public String Client_QueryRegEmail(int iOutTime, String sLoginName) {
		if (0 != hMonClient) {
			return CLTQueryRegEmail(hMonClient, sLoginName);
		}
		return "";
	}

	public int Client_SendResetPasswordEmail(int iOutTime, String sLoginName) {
		if (0 != hMonClient) {
			return CLTSendResetPasswordEmail(hMonClient, sLoginName);
		}
		return -1;
	}

	/**
	 * Starts a search that needs no client, then polls every 2 s for iOutTime / 2 rounds (at least
	 * 1), returning the first positive count. For example, 10 gives 5 rounds (up to 10 s), and 1
	 * gives 0, raised to 1. After the last round one more read is returned as is; a failed start
	 * gives -1.
	 */
	public int Client_StartSearchDev(int iOutTime) {
		int iRetryCount = iOutTime / 2;
		if (iRetryCount <= 0) {
			iRetryCount = 1;
		}
		PSearchClient = CLTStartSearchDev();
		LogOut.i("CLTStartSearchDev", "CLTStartSearchDev :" + PSearchClient);
		if (0 != PSearchClient) {
			for (int i = 0; i < iRetryCount; i++) {
				try {
					Thread.sleep(2000);

					int iDevCount = CLTGetSearchDevTable(PSearchClient);
					if (iDevCount > 0) {
						return iDevCount;
					}
				} catch (Exception e) {
					// An exception in a round is printed and the loop goes on to the next round.
					e.printStackTrace();
				}
			}
			return CLTGetSearchDevTable(PSearchClient);
		}
		return -1;
	}

	/**
	 * Needs a client (-2 otherwise) and a positive search handle (-1 otherwise). It polls a fixed
	 * 8 rounds of 2 s, up to 16 s, with the same early return and final read as the timed version.
	 */
	public int Client_StartSearchDevEx() {
		if (0 == hMonClient) {
			return -2;
		}
		PSearchClient = CLTStartSearchDevEx(hMonClient);
		if (PSearchClient > 0) {
			for (int i = 0; i < 8; i++) {
				try {
					Thread.sleep(2000);

					int iDevCount = CLTGetSearchDevTable(PSearchClient);
					if (iDevCount > 0) {
						return iDevCount;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return CLTGetSearchDevTable(PSearchClient);
		}
		return -1;
	}

	/**
	 * Non-blocking variant that starts the same client search and returns 1 for a nonzero handle;
	 * the caller then polls Client_GetSearchDevTable and reads entries with
	 * Client_SearchDevByIndex.
	 */
	public int Client_StartSearchDev() {
		if (0 == hMonClient) {
			return -2;
		}
		PSearchClient = CLTStartSearchDevEx(hMonClient);
		if (PSearchClient != 0) {
			return 1;
		} else {
			return -1;
		}
	}

	public int Client_GetSearchDevTable() {
		if (0 != PSearchClient) {
			return CLTGetSearchDevTable(PSearchClient);
		}
		return -1;
	}

	public TSearchDev tempSearchDev = new TSearchDev();

	/**
	 * Reads by index into the shared tempSearchDev without any handle check.
	 */
	public TSearchDev Client_SearchDevByIndex(int iIndex) {

		return CLTSearchDevByIndex(iIndex, tempSearchDev);
	}

	/**
	 * Stops the current search but leaves PSearchClient set.
	 */
	public int Client_StopSearchDev() {
		if (0 != PSearchClient) {
			return CLTStopSearchDev(PSearchClient);
		}
		return -1;
	}

	/**
	 * These four device-management wrappers pass iOutTime straight through as the first native
	 * argument and make no client check.
	 */
	public int Client_ModifyDevIpaddr(int iOutTime, String sDevID, String sIP, String sNetMask, String sGateway,
			String sDns1, String sDns2) {
		return CLTModifyDevIpaddr(iOutTime, sDevID, sIP, sNetMask, sGateway, sDns1, sDns2);
	}

	public int Client_EnableDevDhcp(int iOutTime, String sDevID, String sUserName, String sPassword, int iEnable) {
		return CLTEnableDevDhcp(iOutTime, sDevID, sUserName, sPassword, iEnable);
	}

	/**
	 * Five-argument overload; the four-argument Client_ModifyDevPwd below needs a client and
	 * passes hMonClient instead.
	 */
	public int Client_ModifyDevPwd(int iOutTime, String sDevID, String sOldPwd, String sNewPwd, String sConfirmPwd) {
		return CLTModifyDevPwd(iOutTime, sDevID, sOldPwd, sNewPwd, sConfirmPwd);
	}

	public int Client_ModifyDevName(int iOutTime, String sDevID, String sDevName, String sDevSystemPwd) {
		return CLTModifyDevName(iOutTime, sDevID, sDevName, sDevSystemPwd);
	}

	/**
	 * Passes hMonClient without checking it.
	 */
	public int Client_GetQueryMnVendor(int iOutTime) {
		return CLTGetQueryMnVendor(hMonClient);
	}

	public TVendor tempVendor = new TVendor();

	/**
	 * Passes iOutTime as the first native argument and the shared tempVendor as target, with no
	 * check.
	 */
	public TVendor Client_GetMnVendor(int iOutTime) {
		return CLTGetMnVendor(iOutTime, tempVendor);
	}

	/**
	 * Shared target for Client_QueryDevNodeInfo, which returns null without a client.
	 */
	public TDevNodeInfor tempDevNodeInfor = new TDevNodeInfor();

	public TDevNodeInfor Client_QueryDevNodeInfo(int iOutTime, TFileListNode tNode) {
		if (0 == hMonClient)
			return null;
		return CLTQueryDevNodeInfo(hMonClient, tNode, tempDevNodeInfor);
	}

	public int Client_ModifyDevNodeInfo(int iOutTime, TFileListNode tNode, TDevNodeInfor tDevNodeInfor) {
		if (0 == hMonClient)
			return -1;
		return CLTModifyDevNodeInfo(hMonClient, tNode, tDevNodeInfor);
	}

	/**
	 * Overload chosen by arity; returns -1 without a client.
	 */
	public int Client_ModifyDevPwd(int iOutTime, String sDevID, String sPwd, String sPwdConfirm) {
		if (0 == hMonClient)
			return -1;
		return CLTModifyDevPwd(hMonClient, sDevID, sPwd, sPwdConfirm);
	}

	/**
	 * The P2P and direct add and modify wrappers return -1 without a client and otherwise pass
	 * every argument through in order.
	 */
	public int Client_AddP2pCloudDev(int iOutTime, TFileListNode tParent, String sName, String sDevID, String sUser,
			String sPwd, int iRecSave, int iDevPowerCode) {
		if (0 == hMonClient)
			return -1;
		return CLTAddP2pCloudDev(hMonClient, tParent, sName, sDevID, sUser, sPwd, iRecSave, iDevPowerCode);
	}

	public int Client_AddP2pCloudCamera(int iOutTime, TFileListNode tParent, String sName, String sDevID, String sUser,
			String sPwd, int iRecSave, int iDevPowerCode) {
		if (0 == hMonClient)
			return -1;
		return CLTAddP2pCloudCamera(hMonClient, tParent, sName, sDevID, sUser, sPwd, iRecSave, iDevPowerCode);
	}

	public int Client_AddDirectDev(int iOutTime, TFileListNode tParent, String sName, int iRecSave, String sUser,
			int iPort, String sIP, String sPwd, int iChNum, int isHardcodingParam) {
		if (0 == hMonClient)
			return -1;
		return CLTAddDirectDev(hMonClient, tParent, sName, iRecSave, sUser, iPort, sIP, sPwd, iChNum,
				isHardcodingParam);
	}

	public int Client_AddDirectCamera(int iOutTime, TFileListNode tParent, String sName, int iRecSave, String sUser,
			int iPort, String sIP, String sPwd, int iChNum, int isHardCoding) {
		if (0 == hMonClient)
			return -1;
		return CLTAddDirectCamera(hMonClient, tParent, sName, iRecSave, sUser, iPort, sIP, sPwd, iChNum, isHardCoding);
	}

	public int Client_ModifyDirectCamera(int iOutTime, TFileListNode tInfo, String sName, int iRecSave, String sUser,
			int iPort, String sIP, String sPwd, int iChNum, int isSetNodeParam, int isHardCoding) {
		if (0 == hMonClient)
			return -1;
		return CLTModifyDirectCamera(hMonClient, tInfo, sName, iRecSave, sUser, iPort, sIP, sPwd, iChNum, isSetNodeParam,
				isHardCoding);
	}

	public int Client_ModifyDirectDev(int iOutTime, TFileListNode tInfo, String sName, int iRecSave, String sUser,
			int iPort, String sIP, String sPwd, int iChNum, int isSetNodeParam) {
		if (0 == hMonClient)
			return -1;
		return CLTModifyDirectDev(hMonClient, tInfo, sName, iRecSave, sUser, iPort, sIP, sPwd, iChNum, isSetNodeParam);
	}

	public int Client_ModifyP2pCloudDev(int iOutTime, TFileListNode tInfo, String sName, String sDevID, String sUser,
			String sPwd, int iRecSave, int iDevPowerCode) {
		if (0 == hMonClient)
			return -1;
		return CLTModifyP2pCloudDev(hMonClient, tInfo, sName, sDevID, sUser, sPwd, iRecSave, iDevPowerCode);
	}

	public int Client_ModifyP2pCloudCamera(int iOutTime, TFileListNode tInfo, String sName, String sDevID, String sUser,
			String sPwd, int iRecSave, int iDevPowerCode, int iChannelNum) {
		if (0 == hMonClient)
			return -1;
		return CLTModifyP2pCloudCamera(hMonClient, tInfo, sName, sDevID, sUser, sPwd, iRecSave, iDevPowerCode,
				iChannelNum);
	}

	/**
	 * Allocates a new TDevIpInfo per call instead of reusing a field; logs and returns null
	 * without a camera.
	 */
	public TDevIpInfo CameraGetIpConfig() {
		if (0 != PCamera) {
			LogOut.d("CameraGetIpConfig", "开始获取设备Ip地址");
			return CameraGetIpConfig(PCamera, new TDevIpInfo());
		} else {
			LogOut.e("CameraGetIpConfig", "未创建摄像机ID");
		}
		return null;
	}

	/**
	 * The setters in this group return 0, not -1, without a camera.
	 */
	public int CameraSetIpConfig(TDevIpInfo tDevIpInfo) {
		if (0 != PCamera) {
			LogOut.d("CameraSetIpConfig", "开始设置设备Ip地址");
			return CameraSetIpConfig(PCamera, tDevIpInfo);
		} else {
			LogOut.e("CameraSetIpConfig", "未创建摄像机ID");
		}
		return 0;
	}

	/**
	 * Allocates a new TDateTime per call; null without a camera.
	 */
	public TDateTime CameraGetDevTime() {
		if (0 != PCamera) {
			LogOut.d("CameraGetIpConfig", "开始获取设备时间");
			return CameraGetDevTime(PCamera, new TDateTime());
		} else {
			LogOut.e("CameraGetIpConfig", "未创建摄像机ID");
		}
		return null;
	}

	public int CameraSetDevTime(TDateTime tDevTime) {
		if (0 != PCamera) {
			return CameraSetDevTime(PCamera, tDevTime);
		} else {
			LogOut.e("CameraSetDevTime", "未创建摄像机ID");
		}
		return 0;
	}

	/**
	 * Fresh TDevStorageInfo per call; null without a camera.
	 */
	public TDevStorageInfo CameraGetDevStorage() {
		if (0 != PCamera) {
			LogOut.d("TDevStorageInfo", "开始获取设备储存");
			return CameraGetDevStorage(PCamera, new TDevStorageInfo());
		} else {
			LogOut.e("TDevStorageInfo", "未创建摄像机ID");
		}
		return null;
	}

	public int CameraFormateStorage(int iStorageID) {
		if (0 != PCamera) {
			LogOut.d("CameraFormateStorage", "开始格式化设备");
			return CameraFormateStorage(PCamera, iStorageID);
		} else {
			LogOut.e("CameraFormateStorage", "未创建摄像机ID");
		}
		return 0;

	}

	/**
	 * The log shows iStreamType + 1 as a 1-based channel number, so stream type 0 is logged as
	 * channel 1; native code gets iStreamType unchanged.
	 */
	public TDevCodeInfo CameraGetDevCode(int iStreamType) {
		if (0 != PCamera) {
			LogOut.d("CameraGetDevCode", "开始获取设备第" + (iStreamType + 1) + "通道的编码信息");
			return CameraGetDevCode(PCamera, iStreamType, new TDevCodeInfo());
		} else {
			LogOut.e("CameraGetDevCode", "未创建摄像机ID");
		}
		return null;
	}

	/**
	 * Shared target for CameraGetWIFIConfig, unlike the fresh objects above.
	 */
	public TDevWifiInfor tempDevWifiInfor = new TDevWifiInfor();

	public TDevWifiInfor CameraGetWIFIConfig() {
		if (0 != PCamera) {
			return CameraGetWIFIConfig(PCamera, tempDevWifiInfor);
		}
		return null;
	}

	public int CameraSetWIFIConfig(TDevWifiInfor tDevWifiInfor) {
		if (0 != PCamera) {
			return CameraSetWIFIConfig(PCamera, tDevWifiInfor);
		}
		return 0;
	}

	public TWifiApInfor tempTWifiApInfor = new TWifiApInfor();

	/**
	 * Same name as the native but with one parameter, so the call inside resolves to the
	 * two-argument static native; reads by index into tempTWifiApInfor with no camera check.
	 */
	public TWifiApInfor CLTGetWifiApInfo(int iIndex) {
		return CLTGetWifiApInfo(iIndex, tempTWifiApInfor);
	}

	/**
	 * Returns 0 without a camera.
	 */
	public int CameraSearchWifiAp() {
		if (0 != PCamera) {
			return CameraSearchWifiAp(PCamera);
		}
		return 0;
	}

	public int CameraSetDevPassword(String sOldPwd, String sNewPwd, String sConfirmPwd) {
		if (0 != PCamera) {
			return CameraSetDevPassword(PCamera, sOldPwd, sNewPwd, sConfirmPwd);
		}
		return 0;
	}

	/**
	 * Takes the range as Date_Time, unlike the TDateTime of camera playback; -1 without a client.
	 */
	public int Client_AlarmRecordQuery(int iOutTime, String sDevID, int iPageNum, Date_Time tStartDate,
			Date_Time tEndDate) {
		if (0 != hMonClient) {
			return CLTAlarmRecordQuery(hMonClient, sDevID, iPageNum, tStartDate, tEndDate);
		}
		return -1;
	}

	public int Client_AlarmRecordQueryAll(int iOutTime, String sDevID) {
		if (0 != hMonClient) {
			return CLTAlarmRecordQueryAll(hMonClient, sDevID);
		}
		return -1;
	}

	public int Client_AlarmRecordRelease(int iOutTime, int hList) {
		if (0 != hMonClient) {
			return CLTAlarmRecordRelease(hMonClient, hList);
		}
		return -1;
	}

	/**
	 * Kept apart from tempAlarmPushInfor so alarm-record reads and push-alarm reads never hand
	 * native code the same object.
	 */
	public TAlarmPushInfor tempAlarmPushInfor_Record = new TAlarmPushInfor();

	public TAlarmPushInfor Client_AlarmRecordGetNext(int iOutTime, int hList) {
		if (0 != hMonClient) {
			return CLTAlarmRecordGetNext(hMonClient, hList, tempAlarmPushInfor_Record);
		}
		return null;
	}

	public int Client_AlarmRecordDelete(int iOutTime, String sRecordID) {
		if (0 != hMonClient) {
			return CLTAlarmRecordDelete(hMonClient, sRecordID);
		}
		return -1;
	}

	public int Client_AlarmRecordDeleteAll(int iOutTime, int iPageSize, String sDevID) {
		if (0 != hMonClient) {
			return CLTAlarmRecordDeleteAll(hMonClient, iPageSize, sDevID);
		}
		return -1;
	}

	public int Client_GetClientAlarmNotifyParam() {
		if (0 != hMonClient) {
			return CLTGetClientAlarmNotifyParam(hMonClient);
		}
		return -1;
	}

	public int Client_SetClientAlarmNotifyParam(int iAlarmNotifyParam) {
		if (0 != hMonClient) {
			return CLTSetClientAlarmNotifyParam(hMonClient, iAlarmNotifyParam);
		}
		return -1;
	}

	/**
	 * Adding, deleting and querying groups need a client; the three list helpers below take only
	 * hList and check nothing.
	 */
	public int Client_DevGroupAddDevGroup(int iOutTime, String sGroupName, String sGroupDescription) {
		if (0 != hMonClient) {
			return CLTDevGroupAddDevGroup(hMonClient, sGroupName, sGroupDescription);
		}
		return -1;
	}

	public int Client_DevGroupDelDevGroup(int iOutTime, String sGroupID) {
		if (0 != hMonClient) {
			return CLTDevGroupDelDevGroup(hMonClient, sGroupID);
		}
		return -1;
	}

	public int Client_DevGroupQueryDevGroupList(int iOutTime) {
		if (0 != hMonClient) {
			return CLTDevGroupQueryDevGroupList(hMonClient);
		}
		return -1;
	}

	public int Client_DevGroupListRelease(int hList) {
		return CLTDevGroupListRelease(hList);

	}

	public int Client_DevGroupListGetFirsNodetPos(int hList) {
		return CLTDevGroupListGetFirsNodetPos(hList);

	}

	/**
	 * Shared target for Client_DevGroupListGetNextData.
	 */
	public TGroupInfor tempGroupInfor = new TGroupInfor();

	public TGroupInfor Client_DevGroupListGetNextData(int hList) {
		return CLTDevGroupListGetNextData(hList, tempGroupInfor);
	}

	/**
	 * -9 means no client for these four bind and add-limit wrappers.
	 */
	public int Client_CLTGetBindLoginUser(int iOutTime) {

		if (hMonClient == 0)
			return -9;
		return CLTGetBindLoginUser(hMonClient);
	}

	public int Client_CLTSetBindLoginUser(int iOutTime, int iType) {

		if (hMonClient == 0)
			return -9;
		return CLTSetBindLoginUser(hMonClient, iType);
	}

	public int Client_CLTGetDevLimitAddPop(int iOutTime, String sDevID) {

		if (hMonClient == 0)
			return -9;
		return CLTGetDevLimitAddPop(hMonClient, sDevID);
	}

	public int Client_CLTSetDevLimitAddPop(int iOutTime, String sDevID, int iType) {

		if (hMonClient == 0)
			return -9;
		return CLTSetDevLimitAddPop(hMonClient, sDevID, iType);
	}

	/**
	 * Returns -9 without a camera.
	 */
	public int Camera_RequForceIFrame() {
		if (0 == PCamera) {
			return -9;
		}
		return CameraRequForceIFrame(PCamera);
	}

	/**
	 * Shares hMonClient with CreateClient, so whichever runs first wins and later calls to either
	 * return that handle. A null address or port 0 gives 0 with no native call. Success forwards
	 * the vendor flags and sets saveModeisRun but passes no save mode and starts no
	 * LocalModeThread.
	 */
	public synchronized int RTS_CreateClient(String sAuthSrvIP, int sAuthSrvPort) {
		if (0 != hMonClient) {
			return hMonClient;
		}
		if (null == sAuthSrvIP || sAuthSrvPort == 0) {
			return 0;
		}
		hMonClient = RTSCreateClient(sAuthSrvIP, sAuthSrvPort);
		if (0 == hMonClient) {
			LogOut.e("NewAllStreamParser", "RTS_CreateClient CLTCreateClient fail.");
		} else {
			LogOut.i("NewAllStreamParser", "RTS_CreateClient success, hMonClient is: " + hMonClient);
			CLTSetVendorClientFlag(hMonClient, sDevVendorFlag, sClientCustomFlag);
			saveModeisRun = true;
		}
		return hMonClient;
	}

	/**
	 * Returns 1 when there is no client and 0 after destroying it. The handle, bIfConnServer and
	 * bIfLoginServer are cleared; PCamera is not touched.
	 */
	public int RTS_DestroyClient() {
		if (0 == hMonClient) {
			return 1;
		}
		// Unlike ClientCleanup there is no wait, no CLTUninitClientEnv and no
		// PlayerClient.ClientID reset.
		RTSDestroyClient(hMonClient);
		hMonClient = 0;
		bIfConnServer = false;
		bIfLoginServer = false;
		return 0;
	}

	/**
	 * 1 means no client, 2 means no camera and 0 means destroyed; the client handle goes along
	 * with the camera.
	 */
	public int RTS_DestroyCamera() {
		if (0 == hMonClient) {

			return 1;
		}

		if (0 == PCamera) {

			return 2;
		}

		RTSDestroyCamera(hMonClient, PCamera);
		PCamera = 0;
		return 0;
	}

	/**
	 * Returns 0 without a client and the current handle if a camera is already set; otherwise the
	 * new handle, or 0 on failure. Unlike Create_Camera it returns the handle itself.
	 */
	public int RTS_CreateCameraOfAddr(int iVendorId, String sDevAddr, int iDevPort, String sDevUserName,
			String sDevPwd, int iChNo, int iStreamNo) {
		if (0 == hMonClient) {
			return 0;
		}

		if (0 != PCamera) {
			return PCamera;
		}
		// Logs every argument except the password, which appears as asterisks.
		Log.e("iVendorId", "iVendorId:" + iVendorId + ",sDevAddr:" + sDevAddr + ",iDevPort:" + iDevPort
				+ ",sDevUserName:" + sDevUserName + ",sDevPwd:******" + ",iChNo:" + iChNo + ",iStreamNo:"
				+ iStreamNo);
		PCamera = RTSCreateCameraOfAddr(hMonClient, iVendorId, sDevAddr, iDevPort, sDevUserName, sDevPwd, iChNo,
				iStreamNo);
		if (0 == PCamera) {
			return 0;
		}
		return PCamera;
	}

	/**
	 * Same flow as RTS_CreateCameraOfAddr except that a missing client returns 1, not 0.
	 */
	public int RTS_CreateCameraOfCloud(int iVendorId, String sDevUmid, String sDevUserName, String sDevPwd, int iChNo,
			int iStreamNo) {
		if (0 == hMonClient) {
			return 1;
		}

		if (0 != PCamera) {
			return PCamera;
		}
		Log.e("iVendorId", "iVendorId:" + iVendorId + ",sDevUmid:" + sDevUmid + ",sDevUserName:" + sDevUserName
				+ ",sDevPwd:******" + ",iChNo:" + iChNo + ",iStreamNo:" + iStreamNo);
		PCamera = RTSCreateCameraOfCloud(hMonClient, iVendorId, sDevUmid, sDevUserName, sDevPwd, iChNo, iStreamNo);
		if (0 == PCamera) {
			return 0;
		}
		return PCamera;
	}

	/**
	 * In the three serial-port wrappers 130 means no client and 131 no camera; otherwise the
	 * native result is returned.
	 */
	public int Camera_ComOpen(int iPort, int iBaudRate, int iDataBits, int iStopBits, int iParity, int iFlowControl) {
		if (0 == hMonClient) {

			return 130;
		}

		if (0 == PCamera) {

			return 131;
		}

		return CameraComOpen(PCamera, iPort, iBaudRate, iDataBits, iStopBits, iParity, iFlowControl);
	}

	public int Camera_ComClose(int iPort, int iOutTime) {
		if (0 == hMonClient) {

			return 130;
		}
		if (0 == PCamera) {

			return 131;
		}

		return CameraComClose(PCamera, iPort, iOutTime);
	}

	public int Camera_ComSendData(int iPort, int iOutTime, byte[] pData, int iDataLen) {
		if (0 == hMonClient) {
			return 130;
		}
		if (0 == PCamera) {
			return 131;
		}
		// pData and iDataLen go to native code unchanged.
		return CameraComSendData(PCamera, iPort, iOutTime, pData, iDataLen);

	}

	/**
	 * Returns 0 without a client, otherwise the native value; each SML helper below returns 0, or
	 * null, for a zero list handle without a native call.
	 */
	public int Parser_SMLQuerySysMsgList(String sSessionID) {
		if (0 == hMonClient) {
			return 0;
		}

		return SMLQuerySysMsgList(hMonClient, sSessionID);
	}

	public int Parser_SMLRelSysMsgList(int hSysMsgList) {
		if (0 == hSysMsgList) {
			return 0;
		}
		return SMLRelSysMsgList(hSysMsgList);

	}

	public int Parser_SMLQueryMsgNum(int hSysMsgList) {
		if (0 == hSysMsgList) {
			return 0;
		}
		return SMLQueryMsgNum(hSysMsgList);
	}

	public int Parser_SMLMoveFirstMsg(int hSysMsgList) {
		if (0 == hSysMsgList) {
			return 0;
		}
		return SMLMoveFirstMsg(hSysMsgList);
	}

	public TSystemMsg Parser_SMLGetNextMsg(int hSysMsgList) {
		if (0 == hSysMsgList) {
			return null;
		}

		// Allocates a fresh TSystemMsg for each call.
		return SMLGetNextMsg(hSysMsgList, new TSystemMsg());
	}

	/**
	 * Reorders the arguments for native code as language name, then iNewOnly, then tDemoSrvInfo;
	 * returns 0 without a client.
	 */
	public int Parser_DLQueryVideodemoList(TDemoSrvInfo tDemoSrvInfo, int iNewOnly, String sLanguageName) {
		if (0 == hMonClient) {
			return 0;
		}
		LogOut.d("hMonClient", "hMonClient:" + hMonClient);
		return DLQueryVideodemoList(hMonClient, sLanguageName, iNewOnly, tDemoSrvInfo);

	}

	public int Parser_DLReleaseList(int hDLList) {
		if ((0 == hDLList)) {
			return 0;
		}
		return DLReleaseList(hDLList);
	}

	public int Parser_DLMoveFirstDev(int hDLList) {
		if ((0 == hDLList)) {
			return 0;
		}
		return DLMoveFirstDev(hDLList);
	}

	public TDemoDevInfo Parser_DLGetNextDev(int hDLList) {
		if ((0 == hDLList)) {
			return null;
		}
		// Allocates a fresh TDemoDevInfo for each call.
		return DLGetNextDev(hDLList, new TDemoDevInfo());
	}

	/**
	 * Same pattern as the RTS camera creators: 0 without a client, the current handle if set, else
	 * the new handle or 0 on failure.
	 */
	public int Parser_CreateDemoCamera(String sDevAddr, int iDevPort, String sDevName, int iChannelNO,
			int iStreamType, String sOEMFlag) {

		if (0 == hMonClient) {
			return 0;
		}

		if (0 != PCamera) {
			return PCamera;
		}

		PCamera = CreateDemoCamera(hMonClient, sDevAddr, iDevPort, sDevName, iChannelNO, iStreamType, sOEMFlag);
		if (0 == PCamera) {
			LogOut.e("NewAllStreamParser", "Parser_CreateDemoCamera fail");
			return 0;
		}
		return PCamera;
	}

	public int Camera_DevCHName(String sLanguageName) {

		LogOut.d("PCamera", "PCamera:" + PCamera);
		if (0 == PCamera) {
			return 0;
		}
		// The native call takes the language before the camera; 0 without a camera.
		return CameraCallCustomFuncQueryDevCHName(sLanguageName, PCamera);
	}

	/**
	 * Shared target for channel reads, while record-type and alarm-type reads allocate a fresh
	 * object each time.
	 */
	public TDevChannelInfo tDevChannelInfo = new TDevChannelInfo();

	public TDevChannelInfo Camera_GetNextChannelInfo(int hChannelList) {

		if (0 == hChannelList) {
			return null;
		}
		return CameraListQueryNextChannel(hChannelList, tDevChannelInfo);
	}

	public int CameraCallCustomFuncQueryDevRecordType(String sLanguageName) {

		LogOut.d("PCamera", "PCamera:" + PCamera);
		if (0 == PCamera) {
			return 0;
		}
		return CameraCallCustomFuncQueryDevRecordType(sLanguageName, PCamera);
	}

	public TDevRecordType Camera_GetNextRecordType(int hListHandle) {

		if (0 == hListHandle) {
			return null;
		}
		// Allocates a new TDevRecordType per call; a 0 handle returns null.
		return CameraListQueryNextRecordType(hListHandle, new TDevRecordType());
	}

	public int CameraCallCustomFuncQueryDevAlarmType(String sLanguageName) {

		LogOut.d("PCamera", "PCamera:" + PCamera);
		if (0 == PCamera) {
			return 0;
		}
		return CameraCallCustomFuncQueryDevAlarmType(sLanguageName, PCamera);
	}

	public TDevAlarmEvent Camera_GetNextAlarmType(int hAlarmTypeList) {

		if (0 == hAlarmTypeList) {
			return null;
		}
		// Allocates a new TDevAlarmEvent per call; a 0 handle returns null.
		return CameraListQueryNextAlarmType(hAlarmTypeList, new TDevAlarmEvent());
	}

	public int Camera_GetAlarmMotion(TAlarmMotionDetect tDetect) {
		// These six alarm and camera parameter wrappers pass PCamera even when it is 0; no check
		// is made here.
		return CameraGetAlarmMotion(PCamera, tDetect);
	}

	public int Camera_SetAlarmMotion(TAlarmMotionDetect tDetect) {
		return CameraSetAlarmMotion(PCamera, tDetect);
	}

	public int Camera_SetAlarmProbe(TAlarmProbe tDetect) {
		return CameraSetAlarmProbe(PCamera, tDetect);
	}

	public int Camera_GetAlarmProbe(TAlarmProbe tDetect) {
		return CameraGetAlarmProbe(PCamera, tDetect);
	}

	public int Camera_GetCameraParam(TCameraParam tDetect) {
		return CameraGetCameraParam(PCamera, tDetect);
	}

	public int Camera_SetCameraParam(TCameraParam tDetect) {
		return CameraSetCameraParam(PCamera, tDetect);
	}

	public int QueryP2pServerConnState() {
		// Passes hMonClient without checking it, so 0 reaches native code when no client exists.
		return QueryP2pServerConnState(hMonClient);
	}

	/**
	 * Same name as the private instance native but one argument fewer, so the call inside picks
	 * the native by arity. Returns 0 without a client, the current handle if set, else the new
	 * handle or 0.
	 */
	public int RTSCreateCameraOfConnParam(int iVendorId, int iPort, String sUmid, String sUser, String sPwd,
			int iStreamNo) {
		if (0 == hMonClient) {
			return 0;
		}

		if (0 != PCamera) {
			return PCamera;
		}

		PCamera = RTSCreateCameraOfConnParam(hMonClient, iVendorId, iPort, sUmid, sUser, sPwd, iStreamNo);
		if (0 == PCamera) {
			LogOut.e("NewAllStreamParser", "Parser_CreateDemoCamera fail");
			return 0;
		}
		return PCamera;
	}

	public int CameraGetDevChNum() {
		// These ternary wrappers return -1 without a camera and otherwise the native value.
		return 0 != PCamera ? CameraGetDevChNum(PCamera) : -1;
	}

	public int CameraStartPlaybackByTimeSect(TDateTime tBegin, TDateTime tEnd, int iTimeOut) {
		return 0 != PCamera ? CameraStartPlaybackByTimeSect(PCamera, tBegin, tEnd, iTimeOut) : -1;
	}

	public int CameraSwitchChannel(int iChannel, int iStreamType) {
		return 0 != PCamera ? CameraSwitchChannel(PCamera, iChannel, iStreamType) : -1;
	}

	/**
	 * Allocates the target first, passes it to native code, ignores the native int result and
	 * returns the object; null without a camera.
	 */
	public TDevNodeInfor CameraQueryChInfo() {
		TDevNodeInfor tDevNodeInfor = new TDevNodeInfor();
		if (0 != PCamera) {
			CameraQueryChInfo(PCamera, tDevNodeInfor);
			LogOut.d("CameraQueryChInfo", "CameraQueryChInfo:" + tDevNodeInfor.toString());
		} else {
			tDevNodeInfor = null;
		}
		return tDevNodeInfor;
	}

	public int CameraGetAlarmMotionEx(int iIndex, TAlarmMotionDetect tDetect) {
		return 0 != PCamera ? CameraGetAlarmMotionEx(PCamera, iIndex, tDetect) : -1;
	}

	/**
	 * Logs on both paths and returns -1 without a camera.
	 */
	public int CameraGetAlarmProbeEx(int iIndex, TAlarmProbe tDetect) {
		int iRet;
		if (0 != PCamera) {
			iRet = CameraGetAlarmProbeEx(PCamera, iIndex, tDetect);
			LogOut.i("CameraGetAlarmProbeEx", "CameraGetAlarmProbeEx:连接摄像机");
		} else {
			LogOut.e("CameraGetAlarmProbeEx", "CameraGetAlarmProbeEx:未连接摄像机");
			iRet = -1;
		}
		return iRet;
	}

	public int CameraGetCameraParamEx(int iIndex, TCameraParam tDetect) {
		return 0 != PCamera ? CameraGetCameraParamEx(PCamera, iIndex, tDetect) : -1;
	}

	/**
	 * 1 means no client; 0 is returned after the native call whatever it returns.
	 */
	public int Client_SetCharset(int iCharset) {
		if (0 == hMonClient) {
			return 1;
		}
		CLTSetCharset(hMonClient, iCharset);
		return 0;
	}

	/**
	 * Takes a server handle from the caller instead of hMonClient, checks nothing and allocates a
	 * new TAlarmPushInfor per call; the call resolves to the private two-argument native.
	 */
	public TAlarmPushInfor getAlarmServerMsg(int hServer) {
		Log.i("tAlarmPushInfor", "获取报警消息----------->" + hServer);
		return getAlarmServerMsg(hServer, new TAlarmPushInfor());
	}

	/**
	 * The natives below bind through JNI by class and method name, and overloaded names such as
	 * CLTModifyDevPwd use the long signature form. Renaming one, toggling static, or moving the
	 * class needs a matching export in the native library. Nothing in this class calls
	 * CLTInitClientEnv.
	 */
	public native int CLTInitClientEnv();

	public native int CLTUninitClientEnv();

	public native String CLTGetLogData(int iOutTime);

	/**
	 * Called only by CreateClient, which passes the static save mode.
	 */
	private static native int CLTCreateClient(String sAuthSrvIP, int iAuthSrvPort, int iSaveMode);

	public static native int SetClientCode(String sDevCode);

	private static native int CLTSetVendorClientFlag(int hMonClient, String sDevVendorFlag, String sClientCustomFlag);

	private static native int CLTDestroyClient(int hMonClient);

	private static native int CLTConnectServer(int hMonClient, int iOutTime);

	private static native int CLTDisconnectServer(int hMonClient);

	private static native int CLTLogin(int hMonClient, String sLoginName, String sPwd, String sOEM);

	private static native int CLTLoginEx(int hMonClient, String sLoginName, String sPwd, String sOEM,
			TLoginParam tLoginParam, TLoginBackParam tLoginBackParam);

	private static native int CLTLogout(int hMonClient);

	private static native String CLTGetLastError(int hMonClient);

	private static native int CLTGetLastErrorEx(int hMonClient);

	private static native int GetClientState(int hMonClient);

	private static native int CLTDevListQuery(int hMonClient, int iType);

	private static native int CLTDevListRelease(int hMonClient, int iHandle);

	private static native int CLTDevListMoveFirst(int hMonClient, int iHandle);

	private static native TFileListNode CLTDevListGetNextDevNode(int hMonClient, int iHandle, TFileListNode tFileNode);

	private static native int CreateCamera(int hMonClient, String sDevId);

	/**
	 * Takes the timeout first and the camera handle second.
	 */
	private static native int DestroyCamera(int iOutTime, int PCamera);

	private static native int CameraConnect(int PCamera);

	private static native int CameraPlay(int PCamera, int iStreamNo, int iOutTime);

	private static native int CameraStop(int PCamera);

	private static native int CameraDisconnect(int PCamera);

	private static native int CameraRequForceIFrame(int hMonClient);

	private static native int CameraCtrlMediaStream(int PCamera, int iCtrlType, int iValue);

	private static native int CameraPlayControl(int PCamera, int iControlType, int iControlValue);

	private static native int CameraGetState(int PCamera);

	private static native int CameraGetDisconnectCause(int PCamera);

	private static native int CameraGetPlayState(int PCamera);

	private static native int CameraPtzControl(int PCamera, int iLeftRight, int iUpDowm, int iRotate, int iStep);

	/**
	 * Instance native rather than static, so its JNI function receives the object instead of the
	 * class; the same holds for the other non-static natives here.
	 */
	private native int QueryP2pServerConnState(int hMonClient);

	private static native int CameraSearchRecFile(int PCamera, Date_Time tStart, Date_Time tEnd, int iTimeOut);

	private static native int CameraPlayFile(int PCamera, int iTime, TVideoFile tVideoFile);

	private static native int CameraPlayTimeFile(int PCamera, TRecFileInfo tVideoFile, TDateTime tBegin,
			TDateTime tEnd, int iTimeOut);

	private static native int CameraRecFileStartDown(int PCamera, String sRecFile, int AuType, TDateTime tBegainTime,
			TDateTime tEndTime);

	private static native int CameraRecFileStopDown(int PCamera, int hHandle);

	private static native int CameraRecFileQueryState(int PCamera, int hHandle);

	private static native int CameraRecFileGetPercent(int PCamera, int hHandle);

	private static native byte[] CameraRecFileGetFrame(int PCamera, int hHandle, int iIndex,
			TMediaFrameInfo tMediaFrameInfo);

	private static native TVideoFile CameraGetNextRecFile(int PCamera, int hQuery, TVideoFile tFile);

	private static native int CameraSearchRelease(int PCamera, int hQuery);

	private static native int CameraSearchMoveFirst(int PCamera, int hQuery);

	private static native int CameraStartTalk(int PCamera, int iVocType, int iSampleRate, int iPackegeBytes);

	private static native int CameraStopTalk(int PCamera);

	private static native int CameraSendVocData(int PCamera, byte[] pVocData, int iDataLen, int iOutTime);

	private static native int CameraGetAlarmProbe(int PCamera, TAlarmProbe tAlarmProbe);

	public native int CameraGetAlarmMotion(int PCamera, TAlarmMotionDetect tAlarmMotionDetect);

	private static native int CameraGetCameraParam(int PCamera, TCameraParam tCameraParam);

	private static native int GetVideoFrameLeft(int PCamera);

	private static native TSourceFrame GetNextVideoFrame(int PCamera, byte[] bVideoBuf, TSourceFrame tVideoFrame);

	private static native TSourceFrame GetNextAudioFrame(int PCamera, byte[] bAudioBuf, TSourceFrame tAudioFrame);

	private static native int CameraStartGetAlarmInfo(int tCamera);

	private static native int CameraStopGetAlarmInfo(int tCamera);

	private static native TAlarmFrame CameraGetAlarmInfo(int tCamera, TAlarmFrame tAlarmFrame);

	public native int CameraSetAlarmMotion(int PCamera, TAlarmMotionDetect tAlarmMotionDetect);

	private static native int CameraSetAlarmProbe(int PCamera, TAlarmProbe tAlarmProbe);

	private static native int CameraSetCameraParam(int PCamera, TCameraParam tCameraParam);

	/**
	 * The alarm-server, smart-home, preschool and port-server natives are public and have no
	 * guarded wrapper in this class; any handles are passed to them directly.
	 */
	public native boolean checkServerState(int hServer);

	public native int startAlarmServer(String sHost, int iPort, String sCID, int iAlarmNum, String sCountryCode,
			String sSystemName, String sSoftVersion, String sIP);

	public native int stopAlarmServer(int hServer);

	private native TAlarmPushInfor getAlarmServerMsg(int hServer, TAlarmPushInfor tAlarmPushInfor);

	public native int initSmartHome(String sHost, int iPort, String sCID, String sToken);

	public native int smartHomeAddDev();

	public native int smartHomeRemoveDev();

	public native int smartHomeStopAddOrRemove();

	public native int smartHomeConnect(String sUMID);

	public native int smartHomeSetDefualt();

	public native int[] smartHomeGetDevList();

	public native int smartHomeGetType(int hDevice);

	public native String smartHomeGetUmid(int hDevice);

	public native int smartHomeStop();

	public native int TestSmartHome();

	public native String smartHomeGetVersion();

	// 幼儿园接口
	public native int preSchoolGetCurriculumTable(int client);

	public native int preSchoolGetFoodList(int client);

	public native int CLTSetNetState(int iNetState);

	public native int preSchoolGetCurriculumMoveFirst(int hCurri);

	public native int preSchoolGetFoodListMoveFirst(int hFood);

	public native int preSchoolGetFoodListRelease(int hFood);

	public native int preSchoolGetCurriculumRelease(int hCurr);

	public native TBabyInfo preSchoolGetBabyInfo(int hBaby, TBabyInfo tBaby);

	public native TCurriculumInfo preSchoolGetCurriculumNext(int hCurri, TCurriculumInfo info);

	public native TFoodInfo preSchoolGetFoodListNext(int hFood, TFoodInfo tfood);

	/**
	 * Static natives for the port server, callable without an instance.
	 */
	public static native int DNPCreatePortServer(String sUMID, int iPort, String sUser, String sPwd);

	public static native int DNPAddPort(int hServer, String sStr);

	public static native int DNPCheckSrvConnState(int hServer);

	public static native int DNPDelPort(int hServer, int iPort);

	public static native int DNPDestroyPortServer(int hServer);

	private native int RTSCreateCameraOfConnParam(int client, int iVendorId, int iPort, String sUmid, String sUser,
			String sPwd, int iStreamNo);

	private static native int CLTGetQueryMnVendor(int PMonClient);

	private static native TVendor CLTGetMnVendor(int hVendor, TVendor tempVendor);

	private static native int CameraComOpen(int PCamera, int iPort, int iBaudRate, int iDataBits, int iStopBits,
			int iParity, int iFlowControl);

	private static native int CameraComClose(int PCamera, int iClient, int hCom);

	private static native int CameraComSendData(int PCamera, int iClient, int hCom, byte[] pData, int iDataLen);

	private static native int CreateDemoCamera(int PMonClient, String sDevAddr, int iDevPort, String sDevName,
			int iChannelNO, int iStreamType, String sOEMFlag);

	private static native int RTSCreateClient(String sInitStr, int iOEMID);

	private static native int RTSDestroyClient(int PMonClient);

	private static native int RTSDestroyCamera(int PMonClient, int PCamera);

	private static native int RTSCreateCameraOfAddr(int PMonClient, int iVendorID, String sDevAddr, int iDevPort,
			String sDevName, String sDevPwd, int iChannelNO, int iStreamType);

	private static native int CameraListQueryNodeNum(int hList);

	private static native int CameraReleaseList(int hList);

	private static native int CameraListMoveFirst(int hList);

	private static native int RTSCreateCameraOfCloud(int PMonClient, int iVendorID, String sDevUMID, String sDevName,
			String sDevPwd, int iChannelNO, int iStreamType);

	private static native int CLTModifyDevIpaddr(int iOutTime, String sDevID, String sIP, String sNetMask,
			String sGateway, String sDns1, String sDns2);

	private static native int CLTEnableDevDhcp(int iOutTime, String sDevID, String sUserName, String sPassword,
			int iEnable);

	private static native int CLTModifyDevPwd(int iOutTime, String sDevID, String sOldPwd, String sNewPwd,
			String sConfirmPwd);

	/**
	 * Four-argument overload reached from the client-checked Client_ModifyDevPwd.
	 */
	private static native int CLTModifyDevPwd(int hMonClient, String sDevID, String sPwd, String sPwdConfirm);

	private static native int CLTModifyDevName(int iOutTime, String sDevID, String sDevName, String sDevSystemPwd);

	private static native TSearchDev CLTSearchDevByIndex(int iIndex, TSearchDev tempSearchDev);

	private static native int CLTGetSearchDevTable(int iPSearchClient);

	private static native int CLTStopSearchDev(int iPSearchClient);

	private static native int CLTStartSearchDevEx(int PMonClient);

	private static native int CLTStartSearchDev();

	private static native int CLTCheckDevPop(int hMonClient, TFileListNode tNode, String sPopID);

	/**
	 * The two CLTCheckDevPop overloads differ only in the last parameter type;
	 * Client_CheckDevPop's int argument selects this form.
	 */
	private static native int CLTCheckDevPop(int hMonClient, TFileListNode tNode, int iPopID);

	private static native int CLTForgetPwd(int PMonClient, String sNewPwd);

	private static native int CLTGetPushMsg(int pMonClient, int iIfNew);

	private static native int CLTCheckGlobalPop(int PMonClient, int iPopID);

	private static native int CLTCheckGlobalPop(int PMonClient, String sDevId);

	private static native TFileListNode CLTGetModifyNode(TFileListNode tempModifyFileListNode);

	private static native TAlarmPushInfor CLTGetPushAlarmInfo(TAlarmPushInfor tempAlarmPushInfor);

	private static native int CLTCoordinateSetDevCoor(int PMonClient, String sDevID, int iLatitude, int iLongitude);

	private static native int CLTCoordinateDelDevCoor(int PMonClient, String sDevID);

	private static native int CLTGetDevLimitAddPop(int hMonClient, String sDevID);

	private static native int CLTSetDevLimitAddPop(int hMonClient, String sDevID, int iType);

	// 预案相关接口
	private static native int CLTARMSetAlarm(int PMonClient, String sPhoneID, String sAlarmKey);

	private static native int CLTARMCancelAlarm(int PMonClient, String sPhoneID);

	private static native int CameraCallCustomFuncQueryMp3FileList(int PCamera);

	private static native TMp3FileInfo CameraListQueryNextNode(int hList, TMp3FileInfo tMp3FileInfo);

	private static native int CameraCallCustomFuncDeleteMp3File(int PCamera, String sFileName);

	private static native int CameraCallCustomFuncStartPlayMp3File(int PCamera, String sFileName);

	private static native int CameraCallCustomFuncStopPlayMp3File(int PCamera, String sFileName);

	private static native int CameraCallCustomFuncCtrlVolume(int PCamera, String sFileName, int iVolValue);

	private static native TUpMp3Info CameraStartUploadMp3File(int PCamera, String sFileName, int iProjectNameLen,
			TUpMp3Info tTUpMp3Info);

	private static native int CameraUploadFileData(int PCamera, int iHandle, byte[] pFileData, int iFileDataLen);

	private static native int CameraStopUploadMp3File(int PCamera, int iTimeOut);

	private static native int CLTAddP2pCloudDev(int PMonClient, TFileListNode tParent, String sName, String sDevID,
			String sUser, String sPwd, int iRecSave, int iDevPowerCode);

	private static native int CLTAddP2pCloudCamera(int PMonClient, TFileListNode tParent, String sName, String sDevID,
			String sUser, String sPwd, int iRecSave, int iDevPowerCode);

	private static native int CLTAddDirectDev(int PMonClient, TFileListNode tParent, String sName, int iRecSave,
			String sUser, int iPort, String sIP, String sPwd, int iChNum, int isHardCoding);

	private static native int CLTAddDirectCamera(int PMonClient, TFileListNode tParent, String sName, int iRecSave,
			String sUser, int iPort, String sIP, String sPwd, int iChNum, int isHardCoding);

	private static native int CLTModifyDirectCamera(int hMonClient, TFileListNode tInfo, String sName, int iRecSave,
			String sUser, int iPort, String sIP, String sPwd, int iChNum, int isSetNodeParam, int isHardCoding);

	private static native int CLTModifyDirectDev(int hMonClient, TFileListNode tInfo, String sName, int iRecSave,
			String sUser, int iPort, String sIP, String sPwd, int iChNum, int isSetNodeParam);

	private static native int CLTModifyP2pCloudDev(int hMonClient, TFileListNode tInfo, String sName, String sDevID,
			String sUser, String sPwd, int iRecSave, int iDevPowerCode);

	private static native int CLTModifyP2pCloudCamera(int hMonClient, TFileListNode tInfo, String sName, String sDevID,
			String sUser, String sPwd, int iRecSave, int iDevPowerCode, int iChannelNum);

	private static native String CLTAddDevNode(int PMonClient, TFileListNode tParent, int type, String sItemId,
			int iFlag, int iDevVendor, String sGroupPswd, String sGroupPswdConfirm, int iFlagEx);

	private static native TDevIpInfo CameraGetIpConfig(int PCamera, TDevIpInfo tDevIpinfo);

	private static native int CameraSetIpConfig(int PCamera, TDevIpInfo tDevIpinfo);

	private static native TDateTime CameraGetDevTime(int PCamera, TDateTime tTime);

	private static native int CameraSetDevTime(int PCamera, TDateTime tTime);

	private static native TDevStorageInfo CameraGetDevStorage(int PCamera, TDevStorageInfo tStorageInfo);

	private static native int CameraFormateStorage(int PCamera, int iStorageID);

	private static native TDevCodeInfo CameraGetDevCode(int PCamera, int iStreamType, TDevCodeInfo tDevCode);

	private static native String CLTAddDevNodeEx(int PMonClient, TFileListNode tParent, int type, String sItemId,
			int iFlag, int iDevVendor, String sGroupPswd, String sGroupPswdConfirm, String sDevCode, int iFlagEx,
			int iFlagEx2);

	private static native String CLTAddDevNodeExEx(int PMonClient, TFileListNode tParent, int type, String sItemId,
			int iFlag, int iDevVendor, String sGroupPswd, String sGroupPswdConfirm, int iFlagEx, String sServerId,
			String sCodeKey, int iDevQuickBtnCfg, int iDevPowerCode, int iChNumber);

	private static native int CLTModifyUserPwd(int PMonClient, String sOldPwd, String sNewPwd, String sConfirmPwd);

	private static native int CLTModifyNodeName(int PMonClient, TFileListNode tNewNode, String sCardId);

	private static native int CLTDelDevNode(int PMonClient, TFileListNode tDelNode);

	private static native String CLTGetMessage(int PMonClient, int iIfAll);

	private static native int CLTRequestSendSecurityCode(int iOutTime, String sTel);

	private static native int CLTRegisterBySecurityCode(int iOutTime, String sNewUserName, String sNewPwd, String sTel,
			int iPortType, String sCodeSecurity);

	private static native int CLTGetClientAlarmNotifyParam(int hMonClient);

	private static native int CLTSetClientAlarmNotifyParam(int hMonClient, int iAlarmNotifyParam);

	private static native int CLTDevGroupAddDevGroup(int iOutTime, String sGroupName, String sGroupDescription);

	private static native int CLTDevGroupDelDevGroup(int iOutTime, String sGroupID);

	private static native int CLTDevGroupListRelease(int hList);

	private static native int CLTDevGroupListGetFirsNodetPos(int hList);

	private static native TGroupInfor CLTDevGroupListGetNextData(int iIntList, TGroupInfor tempGroupInfor);

	private static native TNewVerInfo GetNewVerInfo(int iOutTime, int iType, String sFactoryCode, String sProtType,
			TNewVerInfo tVerInfo);

	private static native int CLTDevGroupQueryDevGroupList(int hMonClient);

	private static native int CLTEMPDevEmpower(int iOutTime, String sDevId, String sRecvUserName, String sDevShowName);

	private static native int CLTCancelDevEmpower(int iOutTime, String sDevId, String sRecvUserName);

	private static native int CLTQueryDevAccepterUserList(int iOutTime, String sDevId);

	private static native int CLTReleaseDevAccepterUserList();

	private static native TAccepterUser CLTGetAccepterUserByIndex(int iIndex, TAccepterUser tempAccepterUser);

	private static native String CLTQueryDevEmpowerUserId(int iOutTime, String sDevId);

	private static native int CLTARMSetAlarmEx(int PMonClient, String sPhoneID, String sPointDevUMID,
			String sAlarmDevUMID);

	private static native int CLTARMSetNotifyParam(int PMonClient, String sPhoneID, int iPointID, String sFlag);

	private static native int CLTARMCancelNotifyParam(int PMonClient, String sPhoneID, int iPointID, String sFlag);

	private static native TDevWifiInfor CameraGetWIFIConfig(int PCamera, TDevWifiInfor tempDevWifiInfor);

	private static native TWifiApInfor CLTGetWifiApInfo(int iIndex, TWifiApInfor tempTWifiApInfor);

	private static native int CameraGetCameraParamEx(int PCamera, int iIndex, TCameraParam tCamerParam);

	private static native int CameraGetAlarmProbeEx(int PCamera, int iIndex, TAlarmProbe tempTSystemMsg);

	private static native int CameraGetAlarmMotionEx(int PCamera, int iIndex, TAlarmMotionDetect tAlarmMotionDetect);

	private static native int CameraSearchWifiAp(int PCamera);

	private static native int CameraSetWIFIConfig(int PCamera, TDevWifiInfor tDevWifiInfor);

	private static native int CameraSetDevPassword(int PCamera, String sOldPwd, String sNewPwd, String sConfirmPwd);

	private static native int CLTModifyDevNodeInfo(int PMonClient, TFileListNode tNewNode, TDevNodeInfor tDevNodeInfor);

	private static native TDevNodeInfor CLTQueryDevNodeInfo(int hMonClient, TFileListNode tInfo,
			TDevNodeInfor tempDevNodeInfor);

	private static native int CLTARMSetAlarmAction(int PMonClient, String sPhoneID, int iType, int iActionLength,
			int iNotifyType, int iNotifyFrequency, int tTNotifyExInfo);

	private static native int CLTARMCancelAlarmAction(int PMonClient, String sPhoneID, int iType);

	private static native TAlarmSetInfor CLTARMArmQueryArmInfo(int PMonClient, String sPhoneID,
			TAlarmSetInfor tempAlarmSetInfor);

	private static native int CLTGetBindLoginUser(int hMonClient);

	private static native int CLTSetBindLoginUser(int hMonClient, int iType);

	/**
	 * Static and handle-free, which lets SetVendorClientFlag call it before any client exists.
	 */
	private static native int CLTSetClientFlag(int iType);

	private static native int CLTSetCharset(int hMonClient, int iCharset);

	private static native int CLTAlarmRecordQuery(int hMonClient, String sPhoneID, int iPageNum, Date_Time tStartDate,
			Date_Time tEndDate);

	private static native int CLTAlarmRecordRelease(int hMonClient, int hList);

	private static native int CLTAlarmRecordQueryAll(int hMonClient, String sPhoneID);

	private static native TAlarmPushInfor CLTAlarmRecordGetNext(int hMonClient, int hList,
			TAlarmPushInfor tempAlarmPushInfor_Record);

	private static native int CLTAlarmRecordDelete(int hMonClient, String sRecordID);

	private static native int CLTAlarmRecordDeleteAll(int hMonClient, int iPageSize, String sPhoneID);

	private static native int CLTRegisterAccountByNoActive(int hMonClient, String sUserName, int iType,
			String sTelOrEmail, String sOEM, String sRegisterServer, String sRegisterServerPort, String sLoginName);

	private static native int DLQueryVideodemoList(int iCLTClient, String sLanguageName, int iNewOnly,
			TDemoSrvInfo tDemoSrvInfo);

	private static native int DLReleaseList(int hDLList);

	private static native int DLMoveFirstDev(int hDLList);

	private static native TDemoDevInfo DLGetNextDev(int hDLList, TDemoDevInfo tDemoDevInfo);

	private static native String CLTQueryRegEmail(int hMonClient, String sPhoneID);

	private static native int CLTSendResetPasswordEmail(int hMonClient, String sPhoneID);

	private static native int CLTRegisterAccountByNoActiveV2(int hMonClient, String sUserName, int iType,
			String sTelOrEmail, String sEmail, String sOEM, String sRegisterServer, String sRegisterServerPort,
			String sLoginName);

	/**
	 * Static SFI natives with no handle argument, reached through the unguarded Client_SFI
	 * wrappers.
	 */
	private static native byte[] SFIGetOpFileOrder(TFileOpOrder tOpOrder, int iOutTime);

	private native static int SFIReturnReadFileResp(int iResult, int iSessionID, String sSrvFilePath, byte[] pFileData,
			int iFileDataLen);

	private native static int SFIReturnWriteFileResp(int iResult, int iSessionID, String sSrvFilePath);

	/**
	 * Public static natives that can be called directly, outside the PCamera check of their
	 * wrappers.
	 */
	public native static int CameraStartPlaybackByTimeSect(int PCamera, TDateTime tBegin, TDateTime tEnd, int iTimeOut);

	public static native int CameraGetDevChNum(int PCamera);

	public static native int CameraSwitchChannel(int PCamera, int iChannel, int iStreamType);

	public static native int CameraQueryChInfo(int PCamera, TDevNodeInfor tDevNodeInfor);

	private static native int ClientCltGetCustomVendorTable(int iMonClient, int iCustomCode, String sCustomName,
			String sCustomDesc);

	private static native TVendorInfo ClientCltGetNextCustomVendor(int iListHandel, TVendorInfo tempVendor);

	private static native int ClientCltGetCustomConfigTable(int iMonClient, int iVendorCode, String sCustomName,
			String sCustomDesc);

	private static native TCustomConfig ClientCltGetNextCustomConfig(int iListHandle, TCustomConfig tCustomConfig);

	/**
	 * Query native for system messages; its list helpers below take only the list value.
	 */
	private static native int SMLQuerySysMsgList(int hMonClient, String s);

	private static native int SMLRelSysMsgList(int hSysMsgList);

	private static native TSystemMsg SMLGetNextMsg(int hSysMsgList, TSystemMsg tempTSystemMsg);

	private static native int SMLQueryMsgNum(int hSysMsgList);

	private static native int SMLMoveFirstMsg(int hSysMsgList);

	private static native TDevRecordType CameraListQueryNextRecordType(int iListHandel,
			TDevRecordType tempDevRecordType);

	/**
	 * The three custom-query natives take the language before the camera handle, unlike most
	 * camera natives, and the wrappers keep that order.
	 */
	private static native int CameraCallCustomFuncQueryDevRecordType(String sLanguageName, int PCamera);

	private static native int CameraCallCustomFuncQueryDevCHName(String sLanguageName, int PCamera);

	private static native TDevChannelInfo CameraListQueryNextChannel(int iListHandel, TDevChannelInfo tDevChannelInfo);

	private static native TDevAlarmEvent CameraListQueryNextAlarmType(int iListHandel,
			TDevAlarmEvent tempDevAlarmEvent);

	private static native int CameraCallCustomFuncQueryDevAlarmType(String sLanguageName, int PCamera);
}
