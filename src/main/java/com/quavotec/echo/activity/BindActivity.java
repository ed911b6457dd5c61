/*
 * Screen where the user types a device number and confirms to bind it to the current user. The
 * request carries the user's UUID from Userinfo along with the typed text. The confirm button is
 * disabled while the request is pending so it cannot be sent twice. A failure or error re-enables
 * the button, and a success shows a toast and closes the screen.
 */
package com.quavotec.echo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quavotec.R;
import com.quavotec.activity.BaseActivity;
import com.quavotec.echo.bean.BindReq;
import com.quavotec.echo.bean.BindResp;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.echo.userinfo.Userinfo;
import com.google.gson.Gson;

public class BindActivity extends BaseActivity {

    private EditText editText;
    private Button button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        setTitle(R.string.activity_title_bing);
        editText = (EditText) findViewById(R.id.device_no_et);
        button = (Button) findViewById(R.id.confirm_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindDevice(editText.getText().toString());
            }
        });
    }

    private void bindDevice(String device_no){
        // Empty input is dropped silently: no request is sent and the button stays enabled.
        if(TextUtils.isEmpty(device_no))
            return;
        // Stays disabled until a callback runs. Only onFail and onError turn it back on, because
        // onSuccess closes the activity.
        button.setEnabled(false);
        BindReq bindReq = new BindReq(Userinfo.getInstance().getUUID(),device_no);
        ServerApi.getInstance().bind(bindReq, new Callback() {
            @Override
            public void onSuccess(Response response) {
                BindResp bindResp = new Gson().fromJson(response.data,BindResp.class);
                Toast.makeText(BindActivity.this,
                        getString(R.string.bind_success)
                        , Toast.LENGTH_LONG).show();
                finish();

            }

            @Override
            public void onFail(Response response) {
                button.setEnabled(true);
                // Shows the server's own error text from the failed response.
                Toast.makeText(BindActivity.this,
                        response.err_msg
                        , Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable e) {
                // A transport error re-enables the button without any message to the user.
                button.setEnabled(true);
            }
        });
    }
}
