package com.quavotec.code.lib.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quavotec.R;

/**
 * A bottom bar that asks for a photo: take one, pick one from the album, or cancel. A tap on any
 * of them closes the bar and goes to the screen's listener. It holds its PopupWindow rather than
 * extending it, so that showAtLocation takes the generic findViewById without ambiguity.
 */
public class PhotoPopupWindow implements View.OnClickListener {

    private PopupWindow popupWindow;
    private View.OnClickListener itemsOnClick;

    public PhotoPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        this.itemsOnClick = itemsOnClick;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_photo, null);
        view.findViewById(R.id.photo_pop_camera).setOnClickListener(this);
        view.findViewById(R.id.photo_pop_album).setOnClickListener(this);
        view.findViewById(R.id.photo_pop_cancel).setOnClickListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        itemsOnClick.onClick(v);
    }
}
