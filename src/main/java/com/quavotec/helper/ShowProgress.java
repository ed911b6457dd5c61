/*
 * A dialog that back presses and outside touches cannot cancel, showing an inflated progress
 * layout with an optional message line. The layout is inflated in the constructor so setMessage
 * can be called before show, and onCreate installs it as the content view.
 */
package com.quavotec.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quavotec.R;

public class ShowProgress extends Dialog {
    public Context context;
    public View view = null;
    public LayoutInflater layoutInflate;
    public int width, height;
    int layout;
    TextView message;

    public ShowProgress(Context context) {
        super(context, R.style.progressDialog);
        this.context = context;
        layoutInflate = LayoutInflater.from(context);
        view = layoutInflate.inflate(R.layout.layout_show_progress, null);
        message = (TextView) view.findViewById(R.id.tv_message);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    public void setMessage(String msg) {
        setMessageVisible(msg);
        // Prefixing "" turns a null msg into the text "null", but the view has already been hidden
        // in that case.
        message.setText("" + msg);

    }

    public void setMessage(int id) {
        String msg = context.getString(id);
        setMessageVisible(msg);
        try {
            message.setText("" + msg);
        } catch (Exception e) {
        }
    }

    /**
     * Hides the message view for null or empty text; for example, setMessage("") collapses the
     * line while setMessage("Loading") shows it.
     */
    public void setMessageVisible(String msg) {
        if (TextUtils.isEmpty(msg)) {
            message.setVisibility(View.GONE);
        } else {
            message.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (view != null) {
            setContentView(view);
        }
    }


}
