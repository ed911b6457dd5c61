// Stand-in for the phone's media framework behind android.media.MediaMetadataRetriever: it reads the
// videos this app records (MJPEG, see com.frame.FrameGrabber) for their length and their frames.
package stubs;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.frame.FrameGrabber;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@Implements(MediaMetadataRetriever.class)
public class ShadowMediaRetriever extends ShadowMediaMetadataRetriever {
    private final FrameGrabber video = new FrameGrabber();

    @Implementation
    @Override
    protected void setDataSource(String path) {
        video.setDataSource(path);
        video.init();
    }

    @Implementation
    @Override
    protected String extractMetadata(int key) {
        return key == MediaMetadataRetriever.METADATA_KEY_DURATION ? String.valueOf(video.getLength()) : null;
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        return video.getFrameAtTime(timeUs);
    }
}
