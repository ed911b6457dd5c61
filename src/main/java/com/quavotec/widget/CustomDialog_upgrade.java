package com.quavotec.widget;

import android.content.Context;

/**
 * The firmware upgrade question: a CustomDialog with a message and two buttons.
 */
public class CustomDialog_upgrade extends CustomDialog {

    public CustomDialog_upgrade(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public CustomDialog_upgrade create() {
            CustomDialog_upgrade dialog = new CustomDialog_upgrade(context);
            setUp(dialog);
            return dialog;
        }
    }
}
