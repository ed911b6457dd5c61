package com.quavotec.code.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quavotec.R;
import com.quavotec.activity.AcPreview;

import java.io.Serializable;

/**
 * The bar of landscape buttons over the live video: screenshot, recording, talk and sound, and the
 * lens buttons (zoom, focus, iris). Their clicks go to the screen's listener; the screens match a
 * lens button by its view id, which is the PTZ code it sends. Serializable because the screens hand it on in a Bundle
 * (it only travels within the process). It holds its PopupWindow rather than extending it: the
 * callers pass the generic findViewById straight to showAtLocation, which PopupWindow's
 * (View) and (IBinder) overloads would make ambiguous.
 */
public class PreviewPopupWindow implements Serializable {

    private static final long serialVersionUID = 1L;

    private PopupWindow popupWindow;
    private ImageView landPopScreenshot;
    private ImageView landPopVideo;
    private ImageView landPopTalk;
    private ImageView landPopSound;

    /** The PTZ codes of the lens buttons, in their order on the bar (the same in every live screen). */
    private static final int[] PTZ_CODES = {AcPreview.ACTION_ZOOMReduce, AcPreview.ACTION_ZOOMADD, AcPreview.ACTION_FOCUSADD,
            AcPreview.ACTION_FOCUSReduce, AcPreview.ACTION_Circle_Add, AcPreview.ACTION_Circle_Reduce};

    public PreviewPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_preview, null);
        landPopScreenshot = (ImageView) view.findViewById(R.id.landpop_screenshot);
        landPopVideo = (ImageView) view.findViewById(R.id.landpop_video);
        landPopTalk = (ImageView) view.findViewById(R.id.landpop_talk);
        landPopSound = (ImageView) view.findViewById(R.id.landpop_sound);
        landPopScreenshot.setOnClickListener(itemsOnClick);
        landPopVideo.setOnClickListener(itemsOnClick);
        landPopTalk.setOnClickListener(itemsOnClick);
        landPopSound.setOnClickListener(itemsOnClick);
        ViewGroup ptz = (ViewGroup) view.findViewById(R.id.landpop_ptz);
        for (int i = 0; i < PTZ_CODES.length; i++) {
            ptz.getChildAt(i).setId(PTZ_CODES[i]);
            ptz.getChildAt(i).setOnClickListener(itemsOnClick);
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public ImageView getLandPopScreenshot() {
        return landPopScreenshot;
    }

    public ImageView getLandPopVideo() {
        return landPopVideo;
    }

    public ImageView getLandPopTalk() {
        return landPopTalk;
    }

    public ImageView getLandPopSound() {
        return landPopSound;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }
}
