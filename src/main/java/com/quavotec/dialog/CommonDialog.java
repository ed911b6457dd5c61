/*
 * Builds its view from dialog_common and handles both buttons itself; a caller sets the texts and
 * the listener, then shows the dialog. A close by the back key reaches no Listener method, since
 * only onClick calls it.
 */
package com.quavotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quavotec.R;

/**
 * A question with a title, a text, OK and (when showCancel) cancel. Either button closes the
 * dialog and tells the Listener.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private TextView titleTV;
    private TextView contentTV;
    private Listener listener;

    public CommonDialog(Context context, boolean showCancel) {
        super(context);
        // Must come before setContentView, as a window feature cannot be requested once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        titleTV = (TextView) view.findViewById(R.id.common_title_tv);
        contentTV = (TextView) view.findViewById(R.id.common_content_tv);
        view.findViewById(R.id.common_ok_tv).setOnClickListener(this);
        View cancel = view.findViewById(R.id.common_cancel_tv);
        cancel.setOnClickListener(this);
        // GONE rather than INVISIBLE, so the hidden button takes no room in the layout.
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        setContentView(view);
    }

    public void setTitleTV(String title) {
        titleTV.setText(title);
    }

    public void setContentTV(String content) {
        contentTV.setText(content);
    }

    public void setOnListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the dialog closes even when no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.common_ok_tv) {
            listener.onOk();
        } else {
            listener.onCancel();
        }
    }

    public interface Listener {
        void onOk();

        void onCancel();
    }
}
