/*
 * Home screen with two buttons: one opens the album-browsing screen and one opens the
 * device-binding screen. On creation it also asks the server about the current user. The reply is
 * parsed and logged, and nothing is stored or shown.
 */
package com.quavotec.echo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.quavotec.R;
import com.quavotec.echo.bean.QueryMeResp;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.ServerApi;
import com.google.gson.Gson;

public class DingDangMainActivity extends  Activity {
    private static final String TAG = "DingDangMainActivity";
    private Button resourceBtn;
    private Button bindBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_dang_main);
        resourceBtn = (Button) findViewById(R.id.resource_btn);
        bindBtn = (Button) findViewById(R.id.bind_btn);
        // Click listeners are attached before the query starts, so the buttons work whether or not
        // the server answers.
        intClick();
        qureyMe();
    }

    private void qureyMe(){
        ServerApi.getInstance().qureMe(new Callback() {
            @Override
            public void onSuccess(Response response) {
                Log.i(TAG, "qureMe onSuccess " + response.toString());
                // The parsed response only feeds the log line below. Failures and errors are also
                // only logged.
                QueryMeResp queryMeResp = new Gson().fromJson(response.data,QueryMeResp.class);
                Log.i(TAG, "qureMe onSuccess queryMeResp.getUuid() : " + queryMeResp.getUser().toString());
            }

            @Override
            public void onFail(Response response) {
                Log.i(TAG, "qureMe onFail " + response.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "qureMe onError " + e.toString());
            }
        });
    }
    private void intClick() {
        resourceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new instance of the target screen, so repeated taps can stack
                // several copies.
                Intent intent = new Intent(DingDangMainActivity.this , EchoCloudActivity.class);
                startActivity(intent);
            }
        });
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DingDangMainActivity.this , BindActivity.class);
                startActivity(intent);
            }
        });
    }
}
