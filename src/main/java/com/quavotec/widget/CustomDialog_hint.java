package com.quavotec.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.quavotec.R;

/**
 * A hint: a CustomDialog with a "do not show again" check box, which the button's listener reads
 * through the builder's getmCheckbox().
 */
public class CustomDialog_hint extends CustomDialog {

    public CustomDialog_hint(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {
        private CheckBox mCheckbox;

        public Builder(Context context) {
            super(context);
        }

        /**
         * The check box of the dialog made by create(); null before create().
         */
        public CheckBox getmCheckbox() {
            return mCheckbox;
        }

        @Override
        public CustomDialog_hint create() {
            CustomDialog_hint dialog = new CustomDialog_hint(context);
            View layout = setUp(dialog);
            mCheckbox = (CheckBox) layout.findViewById(R.id.dialog_checkbox);
            mCheckbox.setVisibility(View.VISIBLE);
            return dialog;
        }
    }
}
