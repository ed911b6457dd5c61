/*
 * Wraps one CustomWaitDialog, created with its message in the constructor, behind show and hide
 * calls. hide skips the dismiss when no dialog is held.
 */
package com.quavotec.utils;

import android.content.Context;

import com.quavotec.widget.CustomWaitDialog;

import java.io.Serializable;

public class UIHelper implements Serializable {

    private static final long serialVersionUID = 1L;

    private CustomWaitDialog waitDialog;

    public UIHelper(Context context, String str) {
        waitDialog = new CustomWaitDialog(context,str);
    }

    public void showDialogForLoading() {
        waitDialog.show();
    }

    public void hideDialogForLoading() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

}
