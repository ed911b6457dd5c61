package com.quavotec.code.lib.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quavotec.R;
import com.quavotec.scale.ScalePanel;

/**
 * The landscape bar over the playback video: a timeline (ScalePanel) that reports to the screen's
 * value listener, the screenshot and sound buttons whose clicks go to the screen's listener, and
 * a small picture that shows the last screenshot.
 */
public class PlaybackPopupWindow extends PopupWindow {

    private ScalePanel playbackScalePanel;
    private ImageView sound;
    private ImageView showImg;

    public PlaybackPopupWindow(Activity context, View.OnClickListener itemsOnClick,
                               ScalePanel.OnValueChangeListener valueChangeListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_playback, null);
        playbackScalePanel = (ScalePanel) view.findViewById(R.id.playback_scale_panel);
        playbackScalePanel.setValueChangeListener(valueChangeListener);
        sound = (ImageView) view.findViewById(R.id.land_sound);
        sound.setOnClickListener(itemsOnClick);
        view.findViewById(R.id.land_screenshot).setOnClickListener(itemsOnClick);
        showImg = (ImageView) view.findViewById(R.id.land_showimg);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public ScalePanel getplaybackScalePanel() {
        return playbackScalePanel;
    }

    public ImageView getSound() {
        return sound;
    }

    public ImageView getShowImg() {
        return showImg;
    }
}
