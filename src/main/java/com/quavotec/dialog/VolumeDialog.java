/*
 * Shows a SeekBar and a number in an untitled dialog, and the dialog is its own change listener.
 * Every progress change updates the number, but only changes made by the user's finger go on to
 * the VolueListener.
 */
package com.quavotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavotec.R;

/**
 * A volume slider from 0 to the maximum given by setMaxValue. Every change the user makes is
 * reported to the VolueListener and shown as a number.
 */
public class VolumeDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;
    private TextView valueTV;
    private VolueListener volueListener;

    public VolumeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_volume, null);
        seekBar = (SeekBar) view.findViewById(R.id.volume_seekbar);
        valueTV = (TextView) view.findViewById(R.id.volume_value_tv);
        seekBar.setOnSeekBarChangeListener(this);
        // The label starts at the progress the layout gives the bar, because onProgressChanged
        // fires only on later changes.
        valueTV.setText(String.valueOf(seekBar.getProgress()));
        setContentView(view);
    }

    /**
     * The bar's range becomes 0 to max, so max 15 gives 16 steps.
     */
    public void setMaxValue(int max) {
        seekBar.setMax(max);
    }

    public void setVolueListener(VolueListener volueListener) {
        this.volueListener = volueListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        valueTV.setText(String.valueOf(progress));
        // fromUser keeps progress changes made from code out of the listener. With no listener
        // set, a drag only updates the label.
        if (fromUser && volueListener != null) {
            volueListener.onChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Told the new volume after each change.
     */
    public interface VolueListener {
        void onChanged(int current);
    }
}
