/*
 * Shows a splash screen for two seconds and then opens the login screen, finishing itself so that
 * Back does not return to it. Before that it stores the display size in static fields and dims the
 * system bars.
 */
package com.quavotec.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;

import com.quavotec.R;
import com.utils.LogOut;

public class AcLogo extends Activity {

    private Handler handler;
    /**
     * Display size in pixels, taken from getSize and shared statically with other code.
     */
    public static int WIDTH, HEIGHT;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Display disp = this.getWindowManager().getDefaultDisplay();
        Point outP = new Point();
        disp.getSize(outP);
        WIDTH = outP.x;
        HEIGHT = outP.y;
        LogOut.i("ddd", "w:" + WIDTH + " h:" + HEIGHT);

        // 淡化系统栏
        this.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE);
        this.setContentView(R.layout.ac_logo);
        handler = new Handler();
        // Runs on the main thread after 2000 ms.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                //去登陆页面
                startActivity(new Intent(AcLogo.this, AcLogin.class));
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending runnable, so leaving early does not still launch the login screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
