// Stand-in for the phone's camera (a device): while its preview runs, it shows a QR code that holds
// the UID of the first simulated camera, as NV21 preview frames on the main thread, a few a second.
package stubs;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

@Implements(Camera.class)
public class ShadowPhoneCamera extends ShadowCamera {
    private final Handler main = new Handler(Looper.getMainLooper());
    private Camera.PreviewCallback callback;
    private boolean previewing;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (previewing && callback != null) {
                invokePreviewCallback(qrFrame());
                main.postDelayed(this, 200);
            }
        }
    };

    @Override
    @Implementation
    protected void setPreviewCallback(Camera.PreviewCallback cb) {
        super.setPreviewCallback(cb);
        callback = cb;
    }

    @Override
    @Implementation
    protected void startPreview() {
        super.startPreview();
        previewing = true;
        main.postDelayed(frame, 200);
    }

    @Override
    @Implementation
    protected void stopPreview() {
        super.stopPreview();
        previewing = false;
        main.removeCallbacks(frame);
    }

    /** One NV21 frame of the preview size: the QR code in the luma plane, grey chroma. */
    private byte[] qrFrame() {
        Camera.Size size = getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        try {
            int side = Math.min(w, h) * 3 / 4;
            BitMatrix m = new QRCodeWriter().encode(SimCameras.lan().get(0).uid, BarcodeFormat.QR_CODE, side, side);
            int left = (w - side) / 2, top = (h - side) / 2;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    boolean dark = x >= left && x < left + side && y >= top && y < top + side && m.get(x - left, y - top);
                    nv21[y * w + x] = (byte) (dark ? 16 : 235);
                }
            }
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        return nv21;
    }
}
