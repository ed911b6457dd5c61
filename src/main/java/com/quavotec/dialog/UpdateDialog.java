package com.quavotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quavotec.R;

/**
 * The app-update offer: the versions and size, the change log, the download progress, an
 * "update now" button that calls the GeneraListener and a "later" button that closes the dialog.
 * A forced update has no "later" and cannot be cancelled.
 */
public class UpdateDialog extends Dialog {

    private TextView versionTV;
    private TextView updateContentTV;
    private TextView progressTV;
    private TextView generalUpdateTV;
    private TextView laterTV;
    private GeneraListener generaListener;

    public UpdateDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Built here, so the setters work right after show().
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        versionTV = (TextView) view.findViewById(R.id.update_version_tv);
        updateContentTV = (TextView) view.findViewById(R.id.update_content_tv);
        progressTV = (TextView) view.findViewById(R.id.update_progress_tv);
        generalUpdateTV = (TextView) view.findViewById(R.id.update_general_tv);
        laterTV = (TextView) view.findViewById(R.id.update_later_tv);
        generalUpdateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (generaListener != null) {
                    generaListener.onClick();
                }
            }
        });
        laterTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }

    /**
     * 1 is a forced update: no "later", and neither the back key nor a touch outside closes it.
     */
    public void setForceUpdate(int forceUpdate) {
        boolean force = forceUpdate == 1;
        laterTV.setVisibility(force ? View.GONE : View.VISIBLE);
        setCancelable(!force);
    }

    public void setVersionTV(String text) {
        versionTV.setText(text);
    }

    public void setUpdateContetTV(String text) {
        updateContentTV.setText(text);
    }

    public void setProgressTV(String text) {
        progressTV.setVisibility(View.VISIBLE);
        progressTV.setText(text);
    }

    public View getGeneralUpdateTV() {
        return generalUpdateTV;
    }

    public void setGeneraListener(GeneraListener generaListener) {
        this.generaListener = generaListener;
    }

    /**
     * Told that "update now" was tapped.
     */
    public interface GeneraListener {
        void onClick();
    }
}
