/*
 * Wraps one AllStreamParser connection for a PlayerCore and forwards playback, seeking, talk, PTZ,
 * serial-port, time-sync and quality calls to it. InitParam copies the connection settings from
 * the PlayerCore and builds the parser. Stop and StopandRelease tear the parser down.
 * PlayBackByTime and RebootDevice build a new parser and prepare it again from the stored
 * settings. Most forwarders check for a missing parser and then return a default of 0, -1 or null.
 * The frame getters reuse one lazily allocated buffer per media type and copy each frame into a
 * new array. State comes from the parser when one exists and from the locally set value otherwise.
 */
package com.Player.Source;

import android.util.Log;

import com.Player.Core.PlayerCore;
import com.stream.AllStreamParser;
import com.utils.LogOut;
import com.utils.UtilityCommon;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

public class AllSource implements SourceInterface {
    private static final String Tag = "AllSource";
    public PlayerCore myPlayerCore = null;
    public int checkconnection = 0;
    public int ChanelToalNum = 0;
    /**
     * Local state that GetSourceState reports only while no parser exists, or when it equals -11.
     * Stop sets it to 2, and a Play call without a parser sets it to 3.
     */
    private int CurStatu = 4;
    private boolean ThreadisTrue = false;

    public ByteBuffer pInBuffer264 = null;
    public ByteBuffer pInBufferAudio = null;
    private AllStreamParser StreamParser = null;
    public int CurChanelIndex = 0;
    public String imsi = null;
    public String Address = null;
    public int Port = 0;
    public String Username = null;
    public String Password = null;
    public int MediaStreamType = 1;
    public int StreamParserType = 0;
    String PackageName = null;
    /**
     * Stop and StopandRelease poll this flag every 30 ms and wait until it is true. Because it
     * starts true, they only wait while something has set it to false.
     */
    public boolean SourceThreadisExit = true;

    public AllSource(int StreamParserType) {
        this.StreamParserType = StreamParserType;
    }

    @Override
    public boolean InitParam(PlayerCore mPlayerCore) {
        this.myPlayerCore = mPlayerCore;
        // A fixed imsi is stored here and later passed to Prepare in RebootDevice and
        // PlayBackByTime.
        this.imsi = "00000";

        PackageName = myPlayerCore.mContext.getPackageName();
        this.Address = this.myPlayerCore.mAddress;
        this.Port = this.myPlayerCore.mPort;
        this.Username = this.myPlayerCore.mUsrName;
        this.Password = this.myPlayerCore.mPswd;
        this.StreamParserType = this.myPlayerCore.mStreamParserType;
        this.CurChanelIndex = this.myPlayerCore.mCurChn;
        this.MediaStreamType = this.myPlayerCore.mStreamType;

        StreamParser = new AllStreamParser(this.Address, this.Port, this.CurChanelIndex, this.Username, this.Password, this.StreamParserType, this.MediaStreamType);

        // The result reflects the parser's connection status right after it is constructed.
        if (!StreamParser.isConnectServer()) {
            return false;
        }

        return true;
    }

    @Override
    public AllStreamParser getStreamParser() {

        // Hands out the parser only while it reports a server connection and returns null
        // otherwise.
        if (StreamParser.isConnectServer()) {
            return StreamParser;
        }

        return null;
    }

    @Override
    public synchronized boolean Play(TVideoFile VideoFile) {
        int ret = -1;
        try {
            if (StreamParser == null) {
                SetSourceState(3);
                LogOut.e(Tag, "error! Play failed ,StreamParser = null");
                return false;
            }
            ret = StreamParser.Play(VideoFile);
            // Zero counts as success when playing a file, whereas the no-argument Play treats zero
            // as failure.
            return (ret >= 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public synchronized boolean Play() {
        int ret = -1;
        try {
            if (StreamParser == null) {
                SetSourceState(3);
                LogOut.e(Tag, "error! Play failed ,StreamParser = null");
                return false;
            }

            ret = StreamParser.Play();
            // Only a positive result counts as success.
            if (ret <= 0) {
                LogOut.e(Tag, "error! Play failed ,ret=" + ret);
                return false;
            } else {
                LogOut.d(Tag, "AllSource::Play() success!");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int SendPPTAudio(ByteBuffer pBuf, int len, int emType) {
        try {
            if (StreamParser != null)
                return StreamParser.SendPPTAudio(pBuf, len, emType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns 0 both when there is no parser and when the parser throws.
        return 0;
    }

    public int RebootDevice() {
        try {
            if (StreamParser != null) {
                return StreamParser.RebootDevice();
            } else {
                // With no parser, a new one is built from the stored settings and prepared, then
                // asked to reboot. It stays in the field afterwards, so later calls reuse it.
                StreamParser = new AllStreamParser(StreamParserType);
                if (null == StreamParser) {
                    SetSourceState(3);
                    return -1;
                }
                Log.d("TCP", "Prepare......");
                StreamParser.SetCompanyIdentity(myPlayerCore.CompanyIdentity);
                int ret = this.StreamParser.Prepare(Address, Port, Username, Password, CurChanelIndex, MediaStreamType, imsi);
                // A Prepare result of zero or less aborts with -1 before any reboot command is
                // sent. A failed reboot instead returns the parser's own code.
                if (ret <= 0) {
                    Log.d("TCP", "Prepare failed......" + ret);
                    return -1;
                }
                ret = this.StreamParser.RebootDevice();
                if (ret <= 0) {
                    Log.d("TCP", "RebootDevice fail!!!!" + ret);
                }
                return ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    @Override
    public int StartPPtTalk() {
        try {
            if (StreamParser != null) {
                return StreamParser.StartPPtTalk();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int StopPPtTalk() {
        try {
            if (StreamParser != null) return StreamParser.StopPPtTalk();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void SetPtz(int PTZ_TYPE, int cmd) {
        try {
            if (StreamParser != null)
                this.StreamParser.SetPtzCmd(PTZ_TYPE, cmd, CurChanelIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SetPtzEx(int PTZ_TYPE, int cmd) {
        try {
            if (StreamParser != null)
                this.StreamParser.SetPtzCmdEx(PTZ_TYPE, cmd, CurChanelIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void SetPtzEx(int PTZ_TYPE, int cmd, int Chanel) {
        try {
            if (StreamParser != null)
                this.StreamParser.SetPtzCmdEx(PTZ_TYPE, cmd, Chanel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*----------------------------------------------------------
        停止接收视频数据
    ----------------------------------------------------------*/
    @Override
    public synchronized void Stop() {
        try {
            checkconnection = 0;
            // The flags are cleared before waiting, so the receiving side can see the stop request
            // while this thread waits for it to finish.
            ThreadisTrue = false;
            while (SourceThreadisExit == false)
                Thread.sleep(30);

            if (StreamParser != null) {
                LogOut.d(Tag, "###### AllSource Stop");
                // The parser is stopped before it is cleaned up. Nulling it afterwards makes every
                // null-checked forwarder return its default until a new parser is built.
                StreamParser.Stop();
                StreamParser.Cleanup();
                StreamParser = null;
            }

            SetSourceState(2);
            // Dropping the buffers makes the next frame call allocate fresh ones.
            pInBuffer264 = null;
            pInBufferAudio = null;

            checkconnection = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void StopandRelease() {
        try {
            checkconnection = 0;
            ThreadisTrue = false;
            while (SourceThreadisExit == false)
                Thread.sleep(30);

            if (StreamParser != null) {

                StreamParser.Stop();
                StreamParser.Cleanup();
                StreamParser.ReleaseIdleClient();
                StreamParser = null;
            }

            SetSourceState(2);
            pInBuffer264 = null;
            pInBufferAudio = null;

            checkconnection = 0;
            Log.i(Tag, "[Play] ------- Play stop and release -------");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public TAlarmFrame GetNextAlarm() {
        return StreamParser.GetOneAlarm();
    }

    @Override
    public void SetDvrInfo(String Address, int Port, String Username, String Password, int MediaStreamType) {
        this.Address = Address;
        this.Port = Port;
        this.Username = Username;
        this.Password = Password;
        this.MediaStreamType = MediaStreamType;

        this.Address = this.Address.replaceAll("http://", "");

        Log.i(Tag, "[SetDvrInfo] DVR info: addr=" + this.Address + ",Port=" + this.Port + ",usrname=" + this.Username + ",MediaStreamType=" + this.MediaStreamType + ",imsi=" + imsi);
    }

    @Override
    public void SetCurChanel(int n) {
        // Only the field changes; an existing parser keeps its channel. The value is used by
        // SetPtz, SetPtzEx and the Prepare call in RebootDevice.
        CurChanelIndex = n;
    }

    @Override
    public int GetSourceState() {
        int status = CurStatu;

        // a network error state is kept regardless of the parser's status
        if (status == -11) {
            return status;
        }

        if (StreamParser != null) {
            // While a parser exists, its status overrides any value set through SetSourceState,
            // except -11.
            status = StreamParser.GetStatus();
        }

        return status;
    }

    @Override
    public int GetSourceLoginState() {
        if (StreamParser != null) {
            return StreamParser.GetLoginStatus();
        } else {
            // 3 is reported while no parser exists.
            return 3;
        }
    }

    @Override
    public void SetSourceState(int n) {
        CurStatu = n;
    }

    @Override
    public void SetRecordFileName(String name) {

    }

    @Override
    public TSourceFrame GetNextVideoFrame() {
        // The buffer is rewound on reuse or allocated at 350 * 1024 = 358400 bytes, and the parser
        // writes the frame into it.
        if (null != pInBuffer264)
            pInBuffer264.position(0);
        else
            pInBuffer264 = ByteBuffer.allocate(350 * 1024);

        TSourceFrame SourceFrame = StreamParser.GetNextVideoFrame(pInBuffer264);
        // A zero length means no frame is ready.
        if (0 == SourceFrame.iLen) return null;
        // Receiving a frame resets checkconnection to 0.
        checkconnection = 0;

        if (null != pInBuffer264) {
            // Rewinding is needed because get reads from the current position. For an iLen of
            // 4096, for example, the first 4096 bytes go into a new array, so the caller owns the
            // data and the buffer can be reused.
            pInBuffer264.position(0);

            if (null != pInBuffer264) {
                SourceFrame.iData = new byte[SourceFrame.iLen];
                pInBuffer264.get(SourceFrame.iData, 0, SourceFrame.iLen);
            } else
                return null;
        }
        else
            return null;

        return SourceFrame;
    }

    @Override
    public void Pause() {
        if (null != StreamParser)
            StreamParser.Pause();
    }

    @Override
    public void Resume() {
        if (null != StreamParser)
            StreamParser.Resume();
    }

    @Override
    public int Seek(UtilityCommon.Owsp_DATE mDate, UtilityCommon.Owsp_TIME mTime, int jump) {
        // Adds jump seconds to the time of day and splits the total back into h:m:s; the date
        // rolls over when the total leaves the day. Example: 10:59:50 with jump 15 gives 39605 s,
        // which becomes 11:00:05.
        long allseconds = mTime.m_hour * 3600 + mTime.m_minute * 60 + mTime.m_second;
        allseconds += jump;
        // UTC avoids daylight-saving shifts. Clearing the calendar puts it at midnight of the
        // given date, so the added seconds count from midnight and carry into the date. For
        // example, 23:59:50 with a jump of 15 becomes 00:00:05 on the next day, and a negative
        // jump can move back to the previous day.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.clear();
        // Calendar months start at 0, hence the -1 here and the +1 when reading the month back.
        cal.set(mDate.m_year, mDate.m_month - 1, mDate.m_day);
        cal.add(Calendar.SECOND, (int) allseconds);
        long hour = cal.get(Calendar.HOUR_OF_DAY);
        long minute = cal.get(Calendar.MINUTE);
        long second = cal.get(Calendar.SECOND);

        Date_Time mDateTime = new Date_Time();
        mDateTime.year = (short) cal.get(Calendar.YEAR);
        mDateTime.month = (short) (cal.get(Calendar.MONTH) + 1);
        mDateTime.day = (byte) cal.get(Calendar.DAY_OF_MONTH);
        mDateTime.hour = (byte) hour;
        mDateTime.minute = (byte) minute;
        mDateTime.second = (byte) second;
        mDateTime.minsecond = 0;

        LogOut.v(Tag, "[Seek] seek time:"
                + mDateTime.year + "-" + mDateTime.month + "-" + mDateTime.day + " "
                + mDateTime.hour + ":" + mDateTime.minute + ":" + mDateTime.second);
        // The target time is computed and logged even when no parser exists, in which case the
        // result is 0.
        if (null != StreamParser)
            return StreamParser.Seek(mDateTime);
        else
            return 0;
    }

    @Override
    public int SwitchChannel(int newChannelId) {
        if (null != StreamParser)
            return StreamParser.SwitchChannel(newChannelId);
        else
            return 0;
    }

    /**
     * Reports 0 buffered frames when no parser exists, as GetAudioFrameLeft does.
     */
    @Override
    public int GetVideoFrameLeft() {
        if (StreamParser != null)
            return StreamParser.GetVideoFrameLeft();
        else
            return 0;
    }

    @Override
    public int GetAudioFrameLeft() {
        if (StreamParser != null) {
            return StreamParser.GetAudioFrameLeft();
        } else
            return 0;
    }

    @Override
    public TSourceFrame GetNextAudioFrame() {

        try {
            if (null != pInBufferAudio)
                pInBufferAudio.position(0);
            else
                pInBufferAudio = ByteBuffer.allocate(20 * 1024);

            TSourceFrame SourceFrame = StreamParser.GetNextAudioFrame(pInBufferAudio);
            if (0 == SourceFrame.iLen) return null;

            checkconnection = 0;

            if (null != pInBufferAudio) {
                pInBufferAudio.position(0);
                if (null != pInBufferAudio) {
                    // Bytes are copied only for frames of at most 10 * 1024 = 10240 bytes or with
                    // EncodeType 10. A larger frame of another type is logged and returned with
                    // iData left as the parser set it.
                    if (SourceFrame.iLen <= 10 * 1024 || SourceFrame.EncodeType == 10) {
                        SourceFrame.iData = new byte[SourceFrame.iLen];
                        pInBufferAudio.get(SourceFrame.iData, 0, SourceFrame.iLen);
                    } else {
                        Log.e("GetNextAudioFrame", "Error AudioFrame:" + SourceFrame.iLen);
                    }
                } else
                    return null;
            } else
                return null;
            return SourceFrame;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, including one thrown by the parser, yields null.
        return null;
    }

    @Override
    public int GetSourcePPTState() {
        if (StreamParser != null)
            return StreamParser.GetPPTStatus();
        else
            return 0;
    }

    @Override
    public void Close232Comm() {
        if (StreamParser != null)
            this.StreamParser.Close232Comm();
    }

    @Override
    public void Close485Comm() {
        if (StreamParser != null)
            this.StreamParser.Close485Comm();
    }

    @Override
    public void Open232Comm() {
        if (StreamParser != null)
            this.StreamParser.Open232Comm();
    }

    @Override
    public void Open485Comm() {
        if (StreamParser != null)
            this.StreamParser.Open485Comm();
    }

    @Override
    public int Send232Data(ByteBuffer pBuffer, int nDataLen) {
        // The serial-port forwarders do nothing, or return 0, while no parser exists.
        if (StreamParser != null)
            return this.StreamParser.Send232Data(pBuffer, nDataLen);
        else
            return 0;
    }

    @Override
    public int Send485Data(ByteBuffer pBuffer, int nDataLen) {

        if (StreamParser != null)
            return this.StreamParser.Send485Data(pBuffer, nDataLen);
        else
            return 0;
    }

    @Override
    public void Set232Comm(int nPort, int nBaudRate) {

        if (StreamParser != null)
            this.StreamParser.Set232Comm(nPort, nBaudRate);
    }

    @Override
    public void Set485Comm(int nPort, int nBaudRate) {

        if (StreamParser != null)
            this.StreamParser.Set485Comm(nPort, nBaudRate);
    }

    @Override
    public int Send232DataEx(ByteBuffer pCmd, int CmdSize, ByteBuffer pReplay) {
        if (StreamParser != null)
            return this.StreamParser.Send232DataEx(pCmd, CmdSize, pReplay);
        else
            return 0;
    }

    @Override
    public int CloseAudio() {
        try {
            if (StreamParser != null) {
                return this.StreamParser.CloseAudio();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int OpenAudio() {
        try {
            if (StreamParser != null)
                return this.StreamParser.OpenAudio();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int SetNetPPPoE(int EanbleDisable) {
        if (StreamParser != null) {
            return this.StreamParser.SetNetPPPoE(EanbleDisable);
        }
        return 0;
    }

    public int SynSysTime() {
        if (StreamParser != null)
            return StreamParser.SynSysTime();
        else
            return 0;
    }

    public int SynSysTimeEx(int iyear, int imonth, int iday, int ihour, int imin, int isec) {
        if (StreamParser != null)
            return StreamParser.SynSysTimeEx(iyear, imonth, iday, ihour, imin, isec);
        else
            return 0;
    }

    @Override
    public int GetVideoQuarity() {
        if (null != StreamParser) {
            return StreamParser.GetVideoQuarity();
        }
        return 0;
    }

    @Override
    public int SetVideoQuarity(int quarity) {
        if (null != StreamParser) {
            return StreamParser.SetVideoQuarity(quarity);
        }
        return 0;
    }

    @Override
    public int ControlMp4PlaySpeed(int TempSpeed) {
        // The speed is stored even when no parser exists; it defaults to 100.
        Mp4PlaySpeed = TempSpeed;
        if (null != StreamParser) {
            return StreamParser.ControlMp4PlaySpeed(TempSpeed);
        }

        return 0;
    }

    @Override
    public TMp4FileInfo GetMp4FileInfo(String FileName) {
        if (null != StreamParser) {
            return StreamParser.GetMp4FileInfo(FileName);
        }

        return null;
    }

    @Override
    public int GetNatNetworkStatus() {
        if (null != StreamParser) {
            return StreamParser.GetNatNetworkStatus();
        }

        // Returns -1 without a parser, whereas most other forwarders return 0.
        return -1;
    }

    @Override
    public int GetNatProxy() {
        if (null != StreamParser) {
            return StreamParser.GetNatProxy();
        }

        return -1;
    }

    public int Mp4PlaySpeed = 100;
    /**
     * Splits a scheme-less "host[:port][/resource]" string. For example, "host:8080/live" gives
     * addr "host", port 8080 and res "/live". A missing port means 80 and a missing path means
     * "/".
     */
    protected static class URLParser {
        boolean lock = false;
        int port;
        String addr;
        String res;

        public URLParser(String url) {
            int p = url.indexOf(':');
            int q = url.indexOf('/');
            if (p == -1) {
                port = 80;
                if (q == -1) {
                    res = "/";
                    addr = url;
                } else {
                    res = url.substring(q);
                    addr = url.substring(0, q);
                }
            } else {
                addr = url.substring(0, p);
                if (q == -1) {
                    port = Integer.parseInt(url.substring(p + 1));
                    res = "/";
                } else {
                    port = Integer.parseInt(url.substring(p + 1, q));
                    res = url.substring(q);
                }
            }
        }

        public String getAddress() {
            return addr;
        }

        public String getResource() {
            return res;
        }

        public int getPort() {
            return port;
        }
    }

    /*
    开始播放时间段录像
    */
    @Override
    public int PlayBackByTime(Date_Time from, Date_Time to, int channel) {
        try {
            // Stop tears down and clears the current parser, so a new one is normally built below.
            // The 200 ms pause follows that teardown.
            Stop();
            Thread.sleep(200);
            if (null == StreamParser) {
                StreamParser = new AllStreamParser(StreamParserType);
                if (null == StreamParser) {
                    SetSourceState(3);
                    return 0;
                }
            }

            Log.d("TCP", "play PlayBackByTime connecting......");
            StreamParser.SetCompanyIdentity(myPlayerCore.CompanyIdentity);
            if (null != PackageName)
                StreamParser.SetPackageName(PackageName);

            Log.e("imsi", "imsi is " + imsi);
            // Uses the channel argument rather than CurChanelIndex. A result of zero or less
            // returns 0 before any playback request.
            int ret = StreamParser.Prepare(Address, Port, Username, Password, channel, MediaStreamType, imsi);
            Log.d("TCP", "Prepare result is:!!!!" + ret);
            if (ret <= 0) {
                return 0;
            }
            // Waits one second after Prepare before sending the time-range request. The request's
            // own result is not checked, so 1 only means it was sent.
            Thread.sleep(1000);
            StreamParser.PlayBackByTime(from, to);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int SendCmdToGetKeyFrame() {
        if (null != StreamParser) {
            return StreamParser.SendCmdToGetKeyFrame();
        }

        return 0;
    }

    @Override
    public TDiscoveryDevInfo[] lanScanDevice() {
        Log.i(Tag, "[lanScanDevice]");

        if (null != StreamParser) {
            // The search is static, but it runs only while this source holds a parser; otherwise
            // the result is null.
            return AllStreamParser.lanSearchDevice();
        }

        return null;
    }

    public void lanSearchDevice() {
        if (null != StreamParser) {
            // Runs the same static search and discards its result.
            AllStreamParser.lanSearchDevice();
        }
        return;
    }

    @Override
    public int SetStreamType(int CurStreamType) {
        StreamParser.SetStreamType(CurStreamType);
        // Always reports 0, whatever the parser does.
        return 0;
    }
}
