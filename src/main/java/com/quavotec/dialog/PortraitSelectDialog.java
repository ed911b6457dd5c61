/*
 * Builds its view from dialog_portrait_select and takes the clicks of its three rows itself; the
 * Listener has no cancel method, so a cancel is seen only as the dialog closing.
 */
package com.quavotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.quavotec.R;

/**
 * Asks where the new portrait comes from: the photo album or the camera. The choice closes the
 * dialog and goes to the Listener; cancel only closes it.
 */
public class PortraitSelectDialog extends Dialog implements View.OnClickListener {

    private Listener listener;

    public PortraitSelectDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_portrait_select, null);
        view.findViewById(R.id.portrait_photo_tv).setOnClickListener(this);
        view.findViewById(R.id.portrait_camera_tv).setOnClickListener(this);
        view.findViewById(R.id.portrait_cancel_tv).setOnClickListener(this);
        setContentView(view);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Closes on every choice before any callback, which is all that cancel does, as its id
        // matches no case below.
        dismiss();
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.portrait_photo_tv:
                listener.photoOnClick();
                break;
            case R.id.portrait_camera_tv:
                listener.cameraOnClick();
                break;
        }
    }

    /**
     * Each method is called once per click, after the dialog is already dismissed.
     */
    public interface Listener {
        void photoOnClick();

        void cameraOnClick();
    }
}
