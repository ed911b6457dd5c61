// Stand-in for the vendor build of the native video player (not served; see the class comment).
package org.videolan.libvlc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.frame.FrameGrabber;

/**
 * Stand-in for the vendor build of the native video player (its API differs from the served
 * libvlc, and a native player is not rebuilt). It plays the app's MJPEG recordings through
 * FrameGrabber: shows each frame on the video view in turn, keeps the time and the length, and
 * reports the events the screen switches on (PositionChanged when playing starts, Stopped at the
 * end of the file).
 */
public class MediaPlayer {

    public static class Event {
        public static final int Stopped = 262;
        public static final int PositionChanged = 268;
        public final int type;

        Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public interface onVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);
    }

    public interface onHardwareAccelerationErrorListener {
        void eventHardwareAccelerationError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameGrabber grabber = new FrameGrabber();
    private SurfaceView view;
    private EventListener eventListener;
    private onVideoSizeChangedListener sizeListener;
    private boolean loaded, playing, released;
    private long time;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            show();
            time += FrameGrabber.FRAME_MS;
            if (time >= grabber.getLength()) {
                time = grabber.getLength();
                playing = false;
                if (eventListener != null) {
                    eventListener.onEvent(new Event(Event.Stopped));
                }
                return;
            }
            handler.postDelayed(this, FrameGrabber.FRAME_MS);
        }
    };

    public MediaPlayer(Context context) {
    }

    public void setVideoView(SurfaceView view) {
        this.view = view;
    }

    public void setOnVideoSizeChangedListener(onVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    public void removeOnVideoSizeChangedListener() {
        sizeListener = null;
    }

    public void setOnHardwareAccelerationErrorListener(onHardwareAccelerationErrorListener listener) {
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void setDataSource(Uri uri, boolean noHwAcceleration) {
        grabber.setDataSource(uri.getPath());
        loaded = false;
    }

    public void play() {
        if (released || playing) {
            return;
        }
        if (!loaded) {
            grabber.init();
            loaded = true;
            Bitmap first = grabber.getFrameAtTime(0);
            if (first != null && sizeListener != null) {
                sizeListener.onVideoSizeChanged(this, first.getWidth(), first.getHeight(), first.getWidth(), first.getHeight(), 1, 1);
            }
        }
        if (time >= grabber.getLength()) {
            time = 0;
        }
        playing = true;
        if (eventListener != null) {
            eventListener.onEvent(new Event(Event.PositionChanged));
        }
        handler.post(tick);
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    public void stop() {
        pause();
        time = 0;
    }

    public void release() {
        stop();
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getTime() {
        return time;
    }

    public long getLength() {
        return grabber.getLength();
    }

    public void setTime(long time) {
        this.time = Math.max(0, Math.min(time, grabber.getLength()));
        show();
    }

    /** Draws the frame of the current time on the video view, scaled to fit it. */
    private void show() {
        Bitmap frame = grabber.getFrameAtTime(time * 1000);
        if (view == null || frame == null) {
            return;
        }
        SurfaceHolder holder = view.getHolder();
        Canvas c = holder.lockCanvas();
        if (c == null) {
            return;
        }
        try {
            c.drawBitmap(frame, null, new Rect(0, 0, c.getWidth(), c.getHeight()), null);
        } finally {
            holder.unlockCanvasAndPost(c);
        }
    }
}
