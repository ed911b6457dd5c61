/*
 * Runs one playback session at a time: start stops any earlier one, then launches a receive thread
 * and a show thread that share mPacket and end when mRunning is cleared. The receive thread polls
 * the AllSource for a video and an audio frame per pass, counts their bytes for the bit rate,
 * writes video frames to an open recording, queues them and plays the audio while the sound is
 * open. The show thread decodes queued frames into bitmaps, posts them to the main thread and
 * saves requested snapshots. Stop joins the talk, receive and show threads before it stops the
 * source.
 */
package com.Player.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.Player.Source.AllSource;
import com.Player.Source.TSourceFrame;
import com.Player.Source.TVideoFile;
import com.bean.CanvasChnInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * Plays one channel of a device, live or a record file, into an ImageView. A receive thread takes
 * the frames from an AllSource into mPacket; a show thread turns each video frame (an image) into a
 * Bitmap and shows it on the main thread. Snapshots and local recordings are made from those
 * frames. While the sound is open, the receive thread plays the audio frames on an AudioTrack;
 * while talk is on, a talk thread sends the microphone to the device with SendPPTAudio.
 */
public class PlayerCore {
    private static final String Tag = "PlayerCore";
    /** The device's sound and the talk back: 16-bit mono PCM at 8 kHz (encode type 0). */
    private static final int AUDIO_RATE = 8000;
    public Context mContext = null;
    public String mAddress = null;
    public int mPort = 0;
    public String mUsrName = null;
    public String mPswd = null;
    public int mStreamParserType = 0;
    public int mCurChn = 0;
    public int mStreamType = 1;
    public String CompanyIdentity = "";
    /**
     * While true, GetPlayerState reports 2; start and Stop clear it.
     */
    public boolean IsPausing = false;
    /**
     * The talk thread loops while this is true; stopTalk and the end of the receive thread clear
     * it.
     */
    public volatile boolean IsPPTaudio = false;
    public String ALBUM_PATH = "";
    public String VIDEO_PATH = "";
    public String VIDEOIMGS_PATH = "";
    /** Raw bytes received from a network source, before they are split into frames. */
    public ByteQueue mQueue = new ByteQueue(512 * 1024);
    /** Video frames received and not yet shown. */
    public FrameQueue mPacket = new FrameQueue();

    private AllSource mSource = null;
    private Thread mReceiveThread = null;
    private Thread mShowThread = null;
    private Thread mTalkThread = null;
    /**
     * Loop condition of the receive, show and talk threads; Stop clears it before joining them.
     */
    private volatile boolean mRunning = false;
    /**
     * Set by OpenAudio only when the source accepts; the receive thread keeps an AudioTrack while
     * it is true.
     */
    private volatile boolean mAudioOpen = false;
    // 0 ready, 4 connecting, 1 playing, 2 stopped, else the source's error state
    private volatile int mPlayerState = 0;
    private ImageView mImageView = null;
    private ImageView mShowimg = null;
    private Handler mHandler = null;
    /**
     * Views are touched only on the main thread, so frames and previews are posted here.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The show thread clears it before saving, so one request saves one picture.
     */
    private volatile boolean mSnapPicture = false;
    // guards the recording and the bit rate count, which the receive thread updates
    private final Object mRecordLock = new Object();
    private FileOutputStream mRecordStream = null;
    private File mRecordFile = null;
    private String mRecordName = null;
    private int mPlayTime = 0;
    /**
     * 0 at first, so the first countBytes call closes an empty window with rate 0 and opens a real
     * one.
     */
    private long mRateStart = 0;
    private int mRateBytes = 0;
    private int mBitRate = 0;

    public PlayerCore(Context context, int StreamParserType) {
        mContext = context;
        mStreamParserType = StreamParserType;
        CompanyIdentity = context.getPackageName();
    }

    /**
     * Fills the device fields of this core, which the receive thread hands to AllSource.InitParam;
     * call it before Play.
     */
    public void initParam(CanvasChnInfo info) {
        mAddress = info.devAddr;
        mPort = info.devPort;
        mUsrName = info.devUsrName;
        mPswd = info.devPswd;
        mCurChn = info.devChn;
        mStreamType = info.streamType;
    }

    public void SetAlbumPath(String path) {
        ALBUM_PATH = path;
    }

    public void SetVideoPath(String path) {
        VIDEO_PATH = path;
    }

    public void SetVideoImgsPath(String path) {
        VIDEOIMGS_PATH = path;
    }

    /** Plays the live stream into img. */
    public void Play(ImageView img, PlayerCore core) {
        start(img, null);
    }

    /** Plays a record file of the device into img. */
    public void Play(TVideoFile videoFile, ImageView img, PlayerCore core) {
        start(img, videoFile);
    }

    /**
     * Synchronized with Stop and calls it first, which joins the earlier threads, so at most one
     * receive and show pair runs.
     */
    private synchronized void start(ImageView img, final TVideoFile videoFile) {
        Stop();
        mImageView = img;
        IsPausing = false;
        mPlayTime = 0;
        // Connecting lasts until the show thread decodes a first frame or the receive thread
        // records a failure.
        mPlayerState = 4;
        mRunning = true;
        mSource = new AllSource(mStreamParserType);
        // A final local, so the threads keep this session's source after Stop clears mSource.
        final AllSource source = mSource;
        mReceiveThread = new Thread() {
            public void run() {
                receive(source, videoFile);
            }
        };
        mShowThread = new Thread() {
            public void run() {
                show();
            }
        };
        mReceiveThread.start();
        mShowThread.start();
    }

    private void receive(AllSource source, TVideoFile videoFile) {
        if (!source.InitParam(this)) {
            mPlayerState = 3;
            return;
        }
        boolean played = videoFile == null ? source.Play() : source.Play(videoFile);
        if (!played) {
            // A negative source state is kept as the error (-1 and -2 in GetPlayerState); any
            // other failure becomes 3.
            int state = source.GetSourceState();
            mPlayerState = state < 0 ? state : 3;
            return;
        }
        AudioTrack track = null;
        try {
            // Each pass takes at most one video and one audio frame, so the two streams advance
            // together.
            while (mRunning) {
                TSourceFrame video = source.GetNextVideoFrame();
                TSourceFrame audio = source.GetNextAudioFrame();
                if (video != null) {
                    // the source reuses its frame object, so the queue gets a copy
                    TSourceFrame frame = new TSourceFrame();
                    // A shallow copy: the new frame refers to the same iData array.
                    frame.iData = video.iData;
                    frame.iLen = video.iLen;
                    frame.iPTS = video.iPTS;
                    frame.Framekind = video.Framekind;
                    frame.EncodeType = video.EncodeType;
                    countBytes(frame.iLen);
                    // Recorded before queuing, so a recording holds every received video frame
                    // back to back, undecodable ones included.
                    record(frame);
                    mPacket.enQueue(frame);
                }
                if (audio != null) {
                    countBytes(audio.iLen);
                    if (mAudioOpen) {
                        // Built at the first audio frame after OpenAudio, with the minimum buffer
                        // for 8 kHz mono 16-bit.
                        if (track == null) {
                            track = new AudioTrack(AudioManager.STREAM_MUSIC, AUDIO_RATE, AudioFormat.CHANNEL_OUT_MONO,
                                    AudioFormat.ENCODING_PCM_16BIT, AudioTrack.getMinBufferSize(AUDIO_RATE,
                                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), AudioTrack.MODE_STREAM);
                            track.play();
                        }
                        // In stream mode write blocks until the bytes are queued, which also paces
                        // this loop.
                        track.write(audio.iData, 0, audio.iLen);
                    }
                }
                // Checked every pass, so CloseAudio releases the track even when no audio arrives;
                // reopening builds a new one.
                if (!mAudioOpen && track != null) {
                    track.release();
                    track = null;
                }
                if (video == null && audio == null) {
                    int state = source.GetSourceState();
                    // Only a negative state or 3 ends the session; otherwise the source is still
                    // waiting, and the loop sleeps 20 ms rather than spin.
                    if (state < 0 || state == 3) {
                        mPlayerState = state;
                        return;
                    }
                    Thread.sleep(20);
                }
            }
        } catch (InterruptedException e) {
            Log.i(Tag, "receive interrupted");
        } finally {
            // the sound and the talk end with the stream
            IsPPTaudio = false;
            if (track != null) {
                track.release();
            }
        }
    }

    /** Sends the microphone to the device while talk is on. */
    private void talk(AllSource source) {
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, AudioRecord.getMinBufferSize(AUDIO_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(Tag, "microphone not available");
            record.release();
            return;
        }
        // 40 ms a packet
        byte[] buf = new byte[AUDIO_RATE / 25 * 2];
        // buf holds 8000 / 25 * 2 = 640 bytes, 320 samples of 2 bytes, so each read waits for
        // about 40 ms of sound.
        record.startRecording();
        while (IsPPTaudio && mRunning) {
            int len = record.read(buf, 0, buf.length);
            if (len > 0) {
                // Wraps the same buffer on each pass and sends len bytes with encode type 0.
                source.SendPPTAudio(ByteBuffer.wrap(buf), len, 0);
            }
        }
        record.release();
    }

    /**
     * Waits for the talk thread after clearing the flag, so the microphone is released before the
     * caller goes on.
     */
    private void stopTalk() {
        IsPPTaudio = false;
        try {
            if (mTalkThread != null) {
                mTalkThread.join();
            }
        } catch (InterruptedException e) {
            Log.i(Tag, "talk stop interrupted");
        }
        mTalkThread = null;
    }

    /**
     * Frames are taken in arrival order, with a 10 ms sleep when none is queued; frames
     * BitmapFactory cannot decode are dropped without touching the time, the state or a pending
     * snapshot.
     */
    private void show() {
        try {
            while (mRunning) {
                TSourceFrame frame = mPacket.deQueue();
                if (frame == null) {
                    Thread.sleep(10);
                    continue;
                }
                final Bitmap bitmap = BitmapFactory.decodeByteArray(frame.iData, 0, frame.iLen);
                if (bitmap == null) {
                    continue;
                }
                // iPTS is in milliseconds: 65432 becomes 65 s.
                mPlayTime = frame.iPTS / 1000;
                final ImageView img = mImageView;
                if (img != null) {
                    mMainHandler.post(new Runnable() {
                        public void run() {
                            img.setImageBitmap(bitmap);
                        }
                    });
                }
                // Only connecting turns into playing; a failure set by the receive thread stays.
                if (mPlayerState == 4) {
                    mPlayerState = 1;
                }
                if (mSnapPicture) {
                    mSnapPicture = false;
                    // Runs on the show thread, so the JPEG save delays the next frame.
                    snap(bitmap);
                }
            }
        } catch (InterruptedException e) {
            Log.i(Tag, "show interrupted");
        }
    }

    /**
     * Names the file with a 17-digit year-to-millisecond stamp and saves it as JPEG quality 90 in
     * ALBUM_PATH; the preview is posted only after a successful save.
     */
    private void snap(final Bitmap bitmap) {
        String name = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg";
        try {
            FileOutputStream out = new FileOutputStream(new File(ALBUM_PATH, name));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            Log.e(Tag, "snapshot not saved: " + e);
            return;
        }
        final ImageView showimg = mShowimg;
        if (showimg != null) {
            mMainHandler.post(new Runnable() {
                public void run() {
                    showimg.setImageBitmap(bitmap);
                }
            });
        }
    }

    /**
     * Adds len to a window of at least 1000 ms; the first frame after the window closes it with
     * rate = bytes * 8 / elapsed ms in long math, e.g. 250000 bytes in 1000 ms gives 2000 kbit/s,
     * and its own len opens the next window. Without frames the old rate stays.
     */
    private void countBytes(int len) {
        synchronized (mRecordLock) {
            long now = System.currentTimeMillis();
            if (now - mRateStart >= 1000) {
                // bytes per millisecond * 8 = kbit/s
                mBitRate = (int) (mRateBytes * 8L / (now - mRateStart));
                mRateStart = now;
                mRateBytes = 0;
            }
            mRateBytes += len;
        }
    }

    /**
     * The lock keeps SetSnapVideo from closing the stream mid-write; a failed write is logged, and
     * later frames are still written.
     */
    private void record(TSourceFrame frame) {
        synchronized (mRecordLock) {
            if (mRecordStream == null) {
                return;
            }
            try {
                mRecordStream.write(frame.iData, 0, frame.iLen);
            } catch (IOException e) {
                Log.e(Tag, "record write failed: " + e);
            }
        }
    }

    /**
     * Clears mRunning, stops talk and joins the receive and show threads before stopping the
     * source, so no thread still calls it; then closes any recording (message 110), drops queued
     * frames and leaves the sound closed for the next session.
     */
    public synchronized void Stop() {
        mRunning = false;
        stopTalk();
        try {
            if (mReceiveThread != null) {
                mReceiveThread.join();
            }
            if (mShowThread != null) {
                mShowThread.join();
            }
        } catch (InterruptedException e) {
            Log.i(Tag, "Stop interrupted");
        }
        mReceiveThread = null;
        mShowThread = null;
        if (mSource != null) {
            mSource.Stop();
            mSource = null;
            mPlayerState = 2;
        }
        if (isRecodingVideo()) {
            SetSnapVideo(false, mRecordName);
        }
        mPacket.clear();
        IsPausing = false;
        mAudioOpen = false;
    }

    /**
     * Frames already queued are still shown; GetPlayerState reports 2 until Resume, start or Stop.
     */
    public void Pause() {
        if (mSource != null) {
            mSource.Pause();
            IsPausing = true;
        }
    }

    public void Resume() {
        if (mSource != null) {
            mSource.Resume();
            IsPausing = false;
        }
    }

    /**
     * 1 playing, 2 paused or stopped, 0 ready, 4 connecting, 3 connect failed, or the source's
     * error state (-1 wrong password, -2 wrong user, ...).
     */
    public int GetPlayerState() {
        if (IsPausing) {
            return 2;
        }
        return mPlayerState;
    }

    /** Seconds played, from the time stamps of the shown frames. */
    public int GetCurrentPlayTime() {
        return mPlayTime;
    }

    /** kbit/s received during the last full second. */
    public int GetFrameBitRate() {
        return mBitRate;
    }

    public void setMediaStreamType(int streamType) {
        mStreamType = streamType;
        if (mSource != null) {
            mSource.SetStreamType(streamType);
        }
    }

    public void SetPtzEx(int PTZ_TYPE, int cmd) {
        if (mSource != null) {
            mSource.SetPtzEx(PTZ_TYPE, cmd);
        }
    }

    public void OpenAudio() {
        if (mSource != null) {
            mAudioOpen = mSource.OpenAudio() > 0;
        }
    }

    /**
     * Cleared before the source call, so the receive thread stops writing sound on its next pass.
     */
    public void CloseAudio() {
        mAudioOpen = false;
        if (mSource != null) {
            mSource.CloseAudio();
        }
    }

    /**
     * At most one talk thread, started only when the source accepts the talk with a result above
     * 0.
     */
    public synchronized void StartPPTAudio() {
        if (mSource != null && mTalkThread == null) {
            IsPPTaudio = mSource.StartPPtTalk() > 0;
            if (IsPPTaudio) {
                final AllSource source = mSource;
                mTalkThread = new Thread() {
                    public void run() {
                        talk(source);
                    }
                };
                mTalkThread.start();
            }
        }
    }

    /**
     * Joins the talk thread first, so no SendPPTAudio follows StopPPtTalk.
     */
    public synchronized void StopPPTAudio() {
        stopTalk();
        if (mSource != null) {
            mSource.StopPPtTalk();
        }
    }

    /** true: the next shown frame is saved as a JPEG under ALBUM_PATH. */
    public void SetSnapPicture(boolean snap) {
        mSnapPicture = snap;
    }

    public ImageView getShowimg() {
        return mShowimg;
    }

    public void setShowimg(ImageView showimg) {
        mShowimg = showimg;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public boolean isRecodingVideo() {
        synchronized (mRecordLock) {
            return mRecordStream != null;
        }
    }

    /**
     * true: writes the received frames to VIDEO_PATH/name + time + ".mjpeg" until called with
     * false; then the handler gets message 110 with the file for its preview picture.
     */
    public void SetSnapVideo(boolean start, String name) {
        synchronized (mRecordLock) {
            snapVideo(start, name);
        }
    }

    /**
     * A start while recording is ignored; the file is VIDEO_PATH/name + 14-digit stamp + .mjpeg,
     * and if it cannot be opened no recording runs.
     */
    private void snapVideo(boolean start, String name) {
        if (start) {
            if (mRecordStream != null) {
                return;
            }
            mRecordName = name;
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            mRecordFile = new File(VIDEO_PATH, name + time + ".mjpeg");
            try {
                mRecordStream = new FileOutputStream(mRecordFile);
            } catch (IOException e) {
                Log.e(Tag, "record not started: " + e);
            }
            return;
        }
        if (mRecordStream == null) {
            return;
        }
        // The message goes out even when close fails; videoimgname is the file name without its
        // extension, e.g. 'cam' + stamp for 'cam' + stamp + '.mjpeg'.
        try {
            mRecordStream.close();
        } catch (IOException e) {
            Log.e(Tag, "record close failed: " + e);
        }
        mRecordStream = null;
        if (mHandler != null) {
            String fileName = mRecordFile.getName();
            Message msg = mHandler.obtainMessage(110);
            Bundle b = new Bundle();
            b.putString("videoimgname", fileName.substring(0, fileName.lastIndexOf('.')));
            b.putString("videofilename", mRecordFile.getAbsolutePath());
            msg.setData(b);
            mHandler.sendMessage(msg);
        }
    }

    /** A byte ring buffer of size bytes: dequeued bytes can be put back with GotoBack. */
    public static class ByteQueue {
        public int size;
        private byte[] data;
        /**
         * head is the oldest unread byte and count the number of unread bytes, with indexes
         * wrapping modulo size; callers keep count + len ≤ size when adding and len ≤ count when
         * taking. E.g. size 8, head 6, count 3: enqueue writes from 1, and dequeue(2) reads 6 and
         * 7 and sets head to 0.
         */
        private int head = 0;
        private int count = 0;

        public ByteQueue(int size) {
            this.size = size;
            data = new byte[size];
        }

        public synchronized int length() {
            return count;
        }

        public synchronized void enqueue(byte[] buf, int len) {
            for (int i = 0; i < len; i++) {
                data[(head + count + i) % size] = buf[i];
            }
            count += len;
        }

        public synchronized byte[] dequeue(int len) {
            byte[] out = new byte[len];
            for (int i = 0; i < len; i++) {
                out[i] = data[(head + i) % size];
            }
            head = (head + len) % size;
            count -= len;
            return out;
        }

        /**
         * Puts back the last len bytes taken; + size keeps the left operand of % non-negative,
         * e.g. head 0, len 2, size 8 gives 6. Valid while those bytes have not been overwritten.
         */
        public synchronized void GotoBack(int len) {
            head = (head - len + size) % size;
            count += len;
        }
    }

    /** Frames in arrival order. */
    public static class FrameQueue {
        /**
         * Unbounded; deQueue returns null when empty, which the show thread takes as a cue to
         * wait.
         */
        private LinkedList<TSourceFrame> frames = new LinkedList<TSourceFrame>();

        public synchronized int size() {
            return frames.size();
        }

        public synchronized void clear() {
            frames.clear();
        }

        public synchronized void enQueue(TSourceFrame frame) {
            frames.add(frame);
        }

        public synchronized TSourceFrame deQueue() {
            return frames.poll();
        }
    }
}
