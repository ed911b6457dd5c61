/*
 * Declares, with no state or default behavior, everything a video source offers a player:
 * connection set-up, live and record play with pause, seek, speed and time-range playback, polling
 * of video, audio and alarm frames, PTZ control, push-to-talk, audio on and off, the 232 and 485
 * serial ports, network and quality settings and a LAN device scan.
 */
package com.Player.Source;

import com.Player.Core.PlayerCore;
import com.stream.AllStreamParser;
import com.utils.UtilityCommon;

import java.nio.ByteBuffer;

/**
 * What the player asks of a video source: connection, live and record play, frames, PTZ, talk,
 * audio and the serial ports of the device.
 */
public interface SourceInterface {
    boolean InitParam(PlayerCore mPlayerCore);
    AllStreamParser getStreamParser();
    boolean Play(TVideoFile VideoFile);
    boolean Play();
    int SendPPTAudio(ByteBuffer pBuf, int len, int emType);
    int StartPPtTalk();
    int StopPPtTalk();
    void SetPtz(int PTZ_TYPE, int cmd);
    void SetPtzEx(int PTZ_TYPE, int cmd);
    void SetPtzEx(int PTZ_TYPE, int cmd, int Chanel);
    void Stop();
    void StopandRelease();
    TAlarmFrame GetNextAlarm();
    void SetDvrInfo(String Address, int Port, String Username, String Password, int MediaStreamType);
    void SetCurChanel(int n);
    /**
     * PlayerCore ends play when AllSource reports a negative value or 3 here.
     */
    int GetSourceState();
    int GetSourceLoginState();
    void SetSourceState(int n);
    void SetRecordFileName(String name);
    /**
     * One frame per call; PlayerCore treats null as no frame ready yet.
     */
    TSourceFrame GetNextVideoFrame();
    void Pause();
    void Resume();
    /**
     * Date and time come as UtilityCommon.Owsp types here but as Date_Time in PlayBackByTime.
     */
    int Seek(UtilityCommon.Owsp_DATE mDate, UtilityCommon.Owsp_TIME mTime, int jump);
    int SwitchChannel(int newChannelId);
    int GetVideoFrameLeft();
    int GetAudioFrameLeft();
    TSourceFrame GetNextAudioFrame();
    int GetSourcePPTState();
    void Close232Comm();
    void Close485Comm();
    void Open232Comm();
    void Open485Comm();
    int Send232Data(ByteBuffer pBuffer, int nDataLen);
    int Send485Data(ByteBuffer pBuffer, int nDataLen);
    void Set232Comm(int nPort, int nBaudRate);
    void Set485Comm(int nPort, int nBaudRate);
    int Send232DataEx(ByteBuffer pCmd, int CmdSize, ByteBuffer pReplay);
    int CloseAudio();
    int OpenAudio();
    int SetNetPPPoE(int EanbleDisable);
    int GetVideoQuarity();
    int SetVideoQuarity(int quarity);
    int ControlMp4PlaySpeed(int TempSpeed);
    TMp4FileInfo GetMp4FileInfo(String FileName);
    int GetNatNetworkStatus();
    int GetNatProxy();
    int PlayBackByTime(Date_Time from, Date_Time to, int channel);
    int SendCmdToGetKeyFrame();
    TDiscoveryDevInfo[] lanScanDevice();
    int SetStreamType(int CurStreamType);
}
