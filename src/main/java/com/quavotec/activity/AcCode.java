/*
 * Scans for a QR code with the camera. onCreate stores the preview surface's holder, onResume
 * opens the camera, binds it to that holder and starts the preview, and each preview frame goes to
 * onPreviewFrame for decoding. The first frame that decodes sets the result and finishes the
 * activity. onPause detaches the frame callback and releases the camera. surfaceCreated binds the
 * preview again once the surface exists, in case it appears after onResume.
 */
package com.quavotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quavotec.R;

import java.io.IOException;

/**
 * QR-code scan: reads the phone camera's preview frames until one holds a QR code, and returns
 * its text in the extra "resultCodeServer" (AcAdd puts it in the serial field).
 */
public class AcCode extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "AcCode";
    private Camera camera;
    private SurfaceHolder holder;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_code);
        TextView title = findViewById(R.id.title_center);
        title.setText(getResources().getString(R.string.code_title));
        ImageView backButton = findViewById(R.id.title_left_image);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SurfaceView preview = findViewById(R.id.code_preview);
        holder = preview.getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() returns null on a device without a back-facing camera, and it throws a
            // RuntimeException if the camera is busy. A null camera then fails in
            // setPreviewDisplay and lands in the catch below. In that case the field stays null,
            // so onPause skips the release.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "camera not available", e);
            ((TextView) findViewById(R.id.code_hint)).setText(R.string.code_no_camera);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame is delivered for
            // a camera that is already released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling the field makes surfaceCreated and a later onPause leave the released camera
            // alone.
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Here camera is the parameter, which hides the field. isFinishing stops a frame that
        // arrives after a successful decode from setting the result a second time.
        if (camera == null || isFinishing()) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Preview frames use NV21 by default, and their first width*height bytes are the luminance
        // plane that this source reads. For example, a 640x480 frame gives 307200 bytes, the whole
        // frame with no crop and no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // decode throws a ReaderException subclass whenever the frame holds no readable QR
            // code.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            setResult(RESULT_OK, new Intent().putExtra("resultCodeServer", result.getText()));
            finish();
        } catch (ReaderException e) {
            // no code in this frame: wait for the next one
        } finally {
            // The reader is shared by every frame, so it is reset after each attempt, whether it
            // succeeded or failed.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If the camera failed to open, it is null and nothing is bound.
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewDisplay(holder);
                camera.setPreviewCallback(this);
                camera.startPreview();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "camera not available", e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The camera is released only in onPause, not when the surface goes away.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
