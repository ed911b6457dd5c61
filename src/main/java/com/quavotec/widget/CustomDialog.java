/*
 * A Builder collects the texts and click listeners through chained setters, and create() builds a
 * fresh dialog from them. setUp inflates dialog_custom, fills it and makes it the dialog's
 * content. setUp also returns the inflated layout, so a subclass builder such as CustomDialog_hint
 * can find further views in it after calling setUp on its own dialog.
 */
package com.quavotec.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavotec.R;

/**
 * A dialog with a title, a message and up to two buttons, put together by its Builder. A button
 * calls its listener with the dialog and DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE; the
 * listener decides whether the dialog is dismissed. A button without text is not shown.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // The title bar is dropped because the layout has its own title view. The window feature
        // must be requested before setContentView, which setUp calls only after this constructor
        // has run.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        /**
         * Protected so that subclass builders can construct their own dialog type with it.
         */
        protected Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each setter returns the builder for chaining; a second call replaces the earlier value.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null listener is allowed: the button then only dismisses the dialog.
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current values, so one builder can
         * produce several dialogs.
         */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            setUp(dialog);
            return dialog;
        }

        /**
         * Fills the dialog_custom layout from the builder and makes it the dialog's content.
         */
        protected View setUp(Dialog dialog) {
            // The layout is inflated without a parent; setContentView below attaches it to the
            // dialog's window.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            setText((TextView) layout.findViewById(R.id.dialog_title), title);
            setText((TextView) layout.findViewById(R.id.dialog_message), message);
            setButton(dialog, (Button) layout.findViewById(R.id.dialog_positive), positiveButtonText,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (Button) layout.findViewById(R.id.dialog_negative), negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return layout;
        }

        /**
         * Null and empty text both hide the view with GONE, so it takes no space. The view is
         * never made visible again here, which holds because setUp inflates a new layout for every
         * dialog.
         */
        private void setText(TextView textView, String text) {
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(text);
            }
        }

        private void setButton(final Dialog dialog, Button button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // The click handler is set even on a hidden button; it simply cannot be tapped.
            setText(button, text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the dialog stays open unless the listener dismisses it;
                    // without one, a click just dismisses.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
