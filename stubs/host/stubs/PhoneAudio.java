// Stand-in for the phone's microphone and loudspeaker (devices), on Robolectric's AudioRecord and
// AudioTrack shadows: the microphone hears a 300 Hz tone and gives its samples in real time, as
// 16-bit PCM at 8 kHz (the format the app records in); the loudspeaker counts the bytes it plays.
package stubs;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.concurrent.atomic.AtomicLong;

public class PhoneAudio {
    private static final AtomicLong played = new AtomicLong();

    /** Called before every test by DeviceResetPlugin (Robolectric clears the loudspeaker's listeners). */
    static void install() {
        played.set(0);
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int off, int len, boolean blocking) {
                for (int i = 0; i + 1 < len; i += 2) {
                    short v = (short) (2000 * Math.sin(2 * Math.PI * 300 * i / 2 / 8000));
                    buf[off + i] = (byte) v;
                    buf[off + i + 1] = (byte) (v >> 8);
                }
                try {
                    // 16 bytes a millisecond
                    Thread.sleep(len / 16);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return len;
            }
        });
    }

    /** Bytes the loudspeaker has played. */
    public static long played() {
        return played.get();
    }
}
