// Stand-in for libAllStreamParser.so, the device library behind com.stream.AllStreamParser: the
// simulated cameras of stubs/host/cameras.properties (see SimCameras). Each camera answers the
// protocol probe and its channel count, is found by the LAN scan, keeps scene plans and channel
// states, lists one record file an hour for the last RECORD_DAYS days, and streams JPEG frames that
// show its name, channel and the time (live, or the record time in playback), the last PTZ
// command and the bytes of talk audio it has received. Its re-encoding setting (on for HD, as
// AcRemotePlayback.setHd sends it, off for SD) picks the main or the sub stream for the records
// played after it.
// Every static entry point gets the protocol type in its fifth argument (that is how all callers
// use it); the arguments after it follow the callers' order.
// A connection does one record search at a time: another search before its files are all read
// is refused with -1.
// Refusals: an unknown UID answers the probe with -1 and gets no stream handle (0); a wrong user
// gives -2 and a wrong password -1, as return value or stream status.
package stubs;

import com.Player.Source.Date_Time;
import com.Player.Source.TDiscoveryDevInfo;
import com.Player.Source.TSourceFrame;
import com.Player.Source.TVideoFile;
import com.bean.IPCEncodeInfo;
import com.bean.SceneModePlanInfo;
import com.bean.SceneModeState;
import com.stream.AllStreamParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(AllStreamParser.class)
public class ShadowAllStreamParser {
    static final int PROTOCOL = 29;
    static final int RECORD_DAYS = 7;
    static final int FRAME_MS = 200;
    static final int AUDIO_MS = 100;

    static String packageName;
    static String wifiSsid;
    static String wifiPassword;
    static final Map<String, List<SceneModePlanInfo>> plans = new HashMap<>();
    static final Map<String, SceneModeState[]> states = new HashMap<>();
    static final Map<Long, Session> sessions = new HashMap<>();
    static final Map<String, Boolean> reEncodings = new ConcurrentHashMap<>();
    static long nextHandle = 1;

    /** Called before every test by DeviceResetPlugin. */
    public static synchronized void reset() {
        SimCameras.load();
        packageName = null;
        wifiSsid = null;
        wifiPassword = null;
        plans.clear();
        states.clear();
        sessions.clear();
        reEncodings.clear();
    }

    /** 0 if user and password are right, else -2 (user) or -1 (password or unknown camera). */
    static int login(SimCameras.Camera cam, String user, String password) {
        if (cam == null) {
            return -1;
        }
        if (!cam.user.equals(user)) {
            return -2;
        }
        return cam.password.equals(password == null ? "" : password) ? 0 : -1;
    }

    @Implementation
    protected static void SetPackageName(long allStreamParser, String name) {
        packageName = name;
    }

    @Implementation
    protected static int getSupportParser(String ipaddress, int cmdport) {
        return SimCameras.get(ipaddress) == null ? -1 : PROTOCOL;
    }

    @Implementation
    protected static int GetDevChnNum(String ipaddress, int cmdport, String user, String password, int protocol) {
        SimCameras.Camera cam = SimCameras.get(ipaddress);
        int ret = login(cam, user, password);
        return ret < 0 ? ret : cam.channels;
    }

    @Implementation
    protected static TDiscoveryDevInfo[] LanScanDevice() {
        List<SimCameras.Camera> lan = SimCameras.lan();
        TDiscoveryDevInfo[] found = new TDiscoveryDevInfo[lan.size()];
        for (int i = 0; i < found.length; i++) {
            SimCameras.Camera cam = lan.get(i);
            TDiscoveryDevInfo info = new TDiscoveryDevInfo();
            info.uid = cam.uid;
            info.sn = cam.uid;
            info.name = cam.name;
            info.protocol = "bxs";
            info.devAddr = cam.ip;
            info.port = cam.port;
            info.chnTotalNum = cam.channels;
            found[i] = info;
        }
        return found;
    }

    @Implementation
    protected static int SetWifi(String ssid, String pass) {
        wifiSsid = ssid;
        wifiPassword = pass;
        return 0;
    }

    @Implementation
    protected static synchronized SceneModePlanInfo[] getSCeneModePlan(String ipaddress, int cmdport, String user, String password, int protocol) {
        SimCameras.Camera cam = SimCameras.get(ipaddress);
        if (login(cam, user, password) < 0) {
            return null;
        }
        List<SceneModePlanInfo> stored = plans.get(cam.uid);
        SceneModePlanInfo[] out = new SceneModePlanInfo[stored == null ? 0 : stored.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = copy(stored.get(i));
        }
        return out;
    }

    @Implementation
    protected static synchronized int setSCeneModePlan(String ipaddress, int cmdport, String user, String password, int protocol, SceneModePlanInfo[] planinfo) {
        SimCameras.Camera cam = SimCameras.get(ipaddress);
        int ret = login(cam, user, password);
        if (ret < 0) {
            return ret;
        }
        List<SceneModePlanInfo> stored = new ArrayList<>();
        for (SceneModePlanInfo p : planinfo) {
            stored.add(copy(p));
        }
        plans.put(cam.uid, stored);
        return 0;
    }

    static SceneModePlanInfo copy(SceneModePlanInfo p) {
        SceneModePlanInfo c = new SceneModePlanInfo();
        c.setType(p.getType());
        c.setWeekDay(p.getWeekDay());
        c.setSeconds(p.getSeconds());
        c.setbEnable(p.isbEnable());
        return c;
    }

    static SceneModeState[] statesOf(SimCameras.Camera cam) {
        SceneModeState[] s = states.get(cam.uid);
        if (s == null) {
            s = new SceneModeState[SceneModeState.SceneModeType.values().length];
            for (int i = 0; i < s.length; i++) {
                s[i] = new SceneModeState();
            }
            states.put(cam.uid, s);
        }
        return s;
    }

    @Implementation
    protected static synchronized SceneModeState[] getSCeneModeState(String ipaddress, int cmdport, String user, String password, int protocol) {
        SimCameras.Camera cam = SimCameras.get(ipaddress);
        if (login(cam, user, password) < 0) {
            return null;
        }
        SceneModeState[] s = statesOf(cam);
        SceneModeState[] out = new SceneModeState[s.length];
        for (int i = 0; i < s.length; i++) {
            out[i] = new SceneModeState();
            out[i].m_chstate = s[i].m_chstate.clone();
        }
        return out;
    }

    /** The last argument is the scene type the state belongs to (AcModelSetting sends that). */
    @Implementation
    protected static synchronized int setSCeneModeState(String ipaddress, int cmdport, String user, String password, int protocol, SceneModeState state, int sceneType) {
        SimCameras.Camera cam = SimCameras.get(ipaddress);
        int ret = login(cam, user, password);
        if (ret < 0) {
            return ret;
        }
        SceneModeState[] s = statesOf(cam);
        if (sceneType < 0 || sceneType >= s.length) {
            return -1;
        }
        s[sceneType].m_chstate = state.m_chstate.clone();
        return 0;
    }

    @Implementation
    protected static int setReEncoding(String ipaddress, int cmdport, String user, String password, int protocol, boolean isRefresh) {
        SimCameras.Camera cam = SimCameras.get(ipaddress);
        int ret = login(cam, user, password);
        if (ret == 0) {
            reEncodings.put(cam.uid, isRefresh);
        }
        return ret;
    }

    @Implementation
    protected static int getIpcInfo(String ipaddress, int cmdport, String user, String password, int protocol, int channel, IPCEncodeInfo ipcinfo) {
        int ret = login(SimCameras.get(ipaddress), user, password);
        if (ret < 0) {
            return ret;
        }
        ipcinfo.encodeFormat = 0;
        ipcinfo.pic_w = SimFrames.width(1);
        ipcinfo.pic_h = SimFrames.height(1);
        return 0;
    }

    /** Writes the channel's current picture to folder/<channel>.jpg and returns that path. */
    @Implementation
    protected static String getPreviewPic(String ipaddress, int cmdport, String user, String password, int protocol, int channel, int size, String folder) {
        SimCameras.Camera cam = SimCameras.get(ipaddress);
        if (login(cam, user, password) < 0 || channel < 0 || channel >= cam.channels) {
            return null;
        }
        return SimFrames.writePreview(cam, channel, folder);
    }

    /** Bit (day - 1) is set for each day of the month that has recordings. */
    @Implementation
    protected static int searchVideoDayInMonth(String ipaddress, int cmdport, String user, String password, int protocol, int channel, int year, int month) {
        SimCameras.Camera cam = SimCameras.get(ipaddress);
        int ret = login(cam, user, password);
        if (ret < 0) {
            return ret;
        }
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, month - 1, 1);
        int days = 0;
        while (day.get(Calendar.MONTH) == month - 1) {
            Calendar end = (Calendar) day.clone();
            end.add(Calendar.DAY_OF_MONTH, 1);
            if (!SimRecords.between(cam, channel, day.getTimeInMillis(), end.getTimeInMillis()).isEmpty()) {
                days |= 1 << (day.get(Calendar.DAY_OF_MONTH) - 1);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    // ---- a connection to one channel: live stream, record playback and record search ----

    @Implementation
    protected static synchronized long GetStreamParser(String hostname, int hostport, int channel, String user, String password, int watchordown, int streamtype) {
        SimCameras.Camera cam = SimCameras.get(hostname);
        if (cam == null) {
            return 0;
        }
        Session s = new Session(cam, channel, streamtype, login(cam, user, password));
        long handle = nextHandle++;
        sessions.put(handle, s);
        return handle;
    }

    static synchronized Session session(long handle) {
        return sessions.get(handle);
    }

    @Implementation
    protected static synchronized void Destroy(long allStreamParser) {
        sessions.remove(allStreamParser);
    }

    @Implementation
    protected static void Stop(long allStreamParser) {
        Session s = session(allStreamParser);
        if (s != null) {
            s.stop();
        }
    }

    @Implementation
    protected static int Play(long allStreamParser) {
        Session s = session(allStreamParser);
        return s == null ? -1 : s.play(null);
    }

    @Implementation
    protected static int PlayVideoFile(long allStreamParser, TVideoFile videoFile) {
        Session s = session(allStreamParser);
        return s == null ? -1 : s.play(videoFile);
    }

    @Implementation
    protected static int GetStatus(long allStreamParser) {
        Session s = session(allStreamParser);
        return s == null ? 3 : s.status;
    }

    @Implementation
    protected static int Pause(long allStreamParser) {
        Session s = session(allStreamParser);
        return s == null ? -1 : s.pause(true);
    }

    @Implementation
    protected static int Resume(long allStreamParser) {
        Session s = session(allStreamParser);
        return s == null ? -1 : s.pause(false);
    }

    @Implementation
    protected static int SetStreamType(long allStreamParser, int streamType) {
        Session s = session(allStreamParser);
        if (s == null) {
            return -1;
        }
        s.streamType = streamType;
        return 0;
    }

    @Implementation
    protected static void SetPtzCmdEx(long allStreamParser, int chn, int cmd, int state) {
        Session s = session(allStreamParser);
        if (s != null) {
            s.ptz = chn + "/" + cmd;
        }
    }

    @Implementation
    protected static int OpenAudio(long allStreamParser) {
        return setFlag(allStreamParser, 0, true);
    }

    @Implementation
    protected static int CloseAudio(long allStreamParser) {
        return setFlag(allStreamParser, 0, false);
    }

    @Implementation
    protected static int StartPPtTalk(long allStreamParser) {
        return setFlag(allStreamParser, 1, true);
    }

    @Implementation
    protected static int StopPPtTalk(long allStreamParser) {
        return setFlag(allStreamParser, 1, false);
    }

    static int setFlag(long handle, int which, boolean on) {
        Session s = session(handle);
        if (s == null || s.status != 1) {
            return -1;
        }
        if (which == 0) {
            s.audio = on;
        } else {
            s.talk = on;
        }
        return 1;
    }

    /** Talk audio from the phone: taken while talk is on, counted for the picture. */
    @Implementation
    protected static int SendPPTAudio(long allStreamParser, byte[] snddata, int datalen, int datatype) {
        Session s = session(allStreamParser);
        if (s == null || !s.talk) {
            return -1;
        }
        s.talkBytes += datalen;
        return datalen;
    }

    @Implementation
    protected static TSourceFrame GetOneFrame(long allStreamParser, ByteBuffer videoBuffer, TSourceFrame frame) {
        Session s = session(allStreamParser);
        frame.iLen = 0;
        byte[] jpeg = s == null ? null : s.nextVideo();
        if (jpeg != null) {
            videoBuffer.position(0);
            videoBuffer.put(jpeg);
            frame.iLen = jpeg.length;
            frame.iPTS = (int) s.elapsed();
            frame.Framekind = 1;
        }
        return frame;
    }

    @Implementation
    protected static TSourceFrame GetOneAudioFrame(long allStreamParser, ByteBuffer audioBuffer, TSourceFrame frame) {
        Session s = session(allStreamParser);
        frame.iLen = 0;
        byte[] pcm = s == null ? null : s.nextAudio();
        if (pcm != null) {
            audioBuffer.position(0);
            audioBuffer.put(pcm);
            frame.iLen = pcm.length;
            frame.iPTS = (int) s.elapsed();
            frame.Framekind = 2;
        }
        return frame;
    }

    @Implementation
    protected static int SearchVideoFile(long allStreamParser, Date_Time start, Date_Time end, int type, int previewtype) {
        Session s = session(allStreamParser);
        if (s == null || s.status < 0) {
            return s == null ? -1 : s.status;
        }
        if (s.found != null && s.nextFound < s.found.size()) {
            return -1; // the connection is still sending the file list of its last search
        }
        s.found = SimRecords.between(s.cam, s.channel, SimRecords.millis(start), SimRecords.millis(end) + 1);
        s.nextFound = 0;
        return s.found.size();
    }

    @Implementation
    protected static TVideoFile GetOneVideoFile(long allStreamParser, TVideoFile videoFile) {
        Session s = session(allStreamParser);
        if (s == null || s.found == null || s.nextFound >= s.found.size()) {
            return null;
        }
        SimRecords.fill(s.cam, s.channel, s.found.get(s.nextFound++), videoFile);
        return videoFile;
    }

    /** One connection: its state and the stream it plays. */
    static class Session {
        final SimCameras.Camera cam;
        final int channel;
        volatile int streamType;
        /** 4 connecting, 1 playing, 6 paused, 2 stopped; -1/-2 refused login, -13 no such channel */
        volatile int status;
        volatile boolean audio;
        volatile boolean talk;
        volatile String ptz = "";
        volatile long talkBytes;
        long recordStart = -1;
        long base;
        long pausedAt;
        long lastVideo;
        long lastAudio;
        List<Long> found;
        int nextFound;

        Session(SimCameras.Camera cam, int channel, int streamType, int login) {
            this.cam = cam;
            this.channel = channel;
            this.streamType = streamType;
            this.status = login < 0 ? login : channel >= cam.channels || channel < 0 ? -13 : 4;
        }

        synchronized int play(TVideoFile file) {
            if (status < 0) {
                return -1;
            }
            if (file != null) {
                long start = SimRecords.millis(file);
                if (SimRecords.between(cam, channel, start - SimRecords.HOUR + 1, start + 1).isEmpty()) {
                    status = 3;
                    return -1;
                }
                recordStart = start;
                Boolean reEncoding = reEncodings.get(cam.uid);
                if (reEncoding != null) {
                    streamType = reEncoding ? 1 : 0;
                }
            }
            base = System.currentTimeMillis();
            lastVideo = 0;
            status = 1;
            return 1;
        }

        synchronized void stop() {
            if (status > 0) {
                status = 2;
            }
        }

        synchronized int pause(boolean on) {
            if (on && status == 1) {
                pausedAt = System.currentTimeMillis();
                status = 6;
            } else if (!on && status == 6) {
                base += System.currentTimeMillis() - pausedAt;
                status = 1;
            } else {
                return -1;
            }
            return 1;
        }

        /** Milliseconds played since Play, pauses left out. */
        synchronized long elapsed() {
            return (status == 6 ? pausedAt : System.currentTimeMillis()) - base;
        }

        byte[] nextVideo() {
            long now = System.currentTimeMillis();
            synchronized (this) {
                if (status != 1 || now - lastVideo < FRAME_MS) {
                    return null;
                }
                lastVideo = now;
            }
            long shown = recordStart < 0 ? now : recordStart + elapsed();
            return SimFrames.draw(cam, channel, streamType, recordStart >= 0, shown, ptz, talkBytes);
        }

        synchronized byte[] nextAudio() {
            long now = System.currentTimeMillis();
            if (status != 1 || !audio || now - lastAudio < AUDIO_MS) {
                return null;
            }
            lastAudio = now;
            return SimFrames.tone(AUDIO_MS);
        }
    }
}
