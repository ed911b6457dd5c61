/*
 * A LinearLayout that acts as a button, showing an image stacked above a text label. The
 * constructor builds both child views, styles them and adds them in that order, and the public
 * setters change them afterwards.
 */
package com.quavotec.helper;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyImageButton extends LinearLayout {

    private ImageView mButtonImage = null;

    private TextView mButtonText = null;

    public MyImageButton(Context context, int image, int text) {
        super(context);

        mButtonImage = new ImageView(context);
        mButtonText = new TextView(context);

        // Both children must exist before these setters run, because the setters write straight
        // into mButtonImage and mButtonText.
        setImageResource(image);
        mButtonImage.setPadding(0, 0, 0, 0);

        setText(text);
        setTextColor(0xff000000);
        mButtonText.setPadding(0, 0, 0, 0);

        setClickable(true);
        setFocusable(true);
        setBackgroundResource(android.R.drawable.btn_default);

        setOrientation(VERTICAL);
        addView(mButtonImage);
        addView(mButtonText);
      
    }

    public void setImageResource(int resId) {
        mButtonImage.setImageResource(resId);
    }

    public void setText(int resId) {
        mButtonText.setText(resId);
    }

    public void setText(CharSequence text) {
        mButtonText.setText(text);
    }

    public void setTextColor(int color) {
        mButtonText.setTextColor(color);
    }
}
