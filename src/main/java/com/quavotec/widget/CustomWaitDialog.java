package com.quavotec.widget;

import android.content.Context;

import com.quavotec.helper.ShowProgress;

/**
 * The wait dialog of UIHelper: the progress dialog of ShowProgress, with its message given at
 * construction.
 */
public class CustomWaitDialog extends ShowProgress {

    public CustomWaitDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }
}
