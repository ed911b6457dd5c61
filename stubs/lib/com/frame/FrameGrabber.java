// Stand-in for the unserved native frame grabber (see the class comment).
package com.frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the unserved native frame grabber. It reads the videos this app records: MJPEG, the
 * camera's JPEG frames one after another, taken as FRAME_MS apart (the recordings carry no times).
 */
public class FrameGrabber {
    private static final String TAG = "FrameGrabber";
    /** The time one frame stands for. */
    public static final long FRAME_MS = 200;

    private String path;
    private byte[] data;
    private final List<int[]> frames = new ArrayList<>();

    public void setDataSource(String path) {
        this.path = path;
    }

    /** Reads the file and finds its frames (each from a JPEG start marker to its end marker). */
    public void init() {
        frames.clear();
        try {
            data = Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + path, e);
            data = new byte[0];
            return;
        }
        int start = -1;
        for (int i = 0; i + 1 < data.length; i++) {
            int a = data[i] & 0xFF, b = data[i + 1] & 0xFF;
            if (a == 0xFF && b == 0xD8 && start < 0) {
                start = i;
            } else if (a == 0xFF && b == 0xD9 && start >= 0) {
                frames.add(new int[] {start, i + 2 - start});
                start = -1;
                i++;
            }
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    /** The length of the video in milliseconds. */
    public long getLength() {
        return frames.size() * FRAME_MS;
    }

    /** The frame shown at the given time in microseconds (the last one past the end), or null. */
    public Bitmap getFrameAtTime(long usTime) {
        if (frames.isEmpty()) {
            return null;
        }
        int index = (int) Math.min(Math.max(usTime / 1000 / FRAME_MS, 0), frames.size() - 1);
        int[] f = frames.get(index);
        return BitmapFactory.decodeByteArray(data, f[0], f[1]);
    }
}
