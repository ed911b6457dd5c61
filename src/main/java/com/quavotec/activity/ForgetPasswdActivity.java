/*
 * Resets an account password by phone number. The code button validates the number and starts a
 * 60-second countdown, and that countdown first requests an SMS code through ServerApi. The update
 * button validates the phone, the code and both password fields, then calls
 * ServerApi.forgetPassword. On success it also posts an HMAC of the new password to an HTTP
 * endpoint through updatePasswd, and shows success and closes after 1.5 seconds. timeRemaining is
 * shared by the UI thread, the countdown worker and the SMS callbacks: a countdown only starts
 * when it reads 60, and a failed SMS request sets it to 0 to end the countdown early.
 */
package com.quavotec.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavotec.AppMain;
import com.quavotec.R;
import com.quavotec.echo.bean.ForgetPasswordReq;
import com.quavotec.echo.bean.SendSmsReq;
import com.quavotec.echo.bean.SendSmsResp;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.HmacSha;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.interfaces.AsyncTask;
import com.quavotec.utils.AsyncTaskUtil;
import com.quavotec.utils.ToastUtil;
import com.quavotec.utils.Utility;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswdActivity extends BaseActivity {

    EditText phoneET;
    TextView phoneHintTV;

    EditText verificationCodeET;
    Button   verficationCodeBtn;

    EditText passwd1ET;
    EditText passwd2ET;

    Button   updatePassBtn;

    /**
     * Seconds left on the resend countdown, where 60 means idle. It is volatile because the worker
     * thread writes it while the UI thread reads it; the decrement and the failure reset to 0 both
     * lock on the activity.
     */
    private volatile int timeRemaining = 60;
    private static final String TAG = "ForgetPasswdActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_passwd);
        setTitle(R.string.forget_passwd);

        phoneET             = (EditText) findViewById(R.id.phone_et);
        phoneHintTV         = (TextView) findViewById(R.id.phone_hint_tv);

        verificationCodeET  = (EditText) findViewById(R.id.verification_code_et);
        verficationCodeBtn  = (Button) findViewById(R.id.verification_code_hint_btn);
        passwd1ET           = (EditText) findViewById(R.id.passwd_1_et);
        passwd2ET           = (EditText) findViewById(R.id.passwd_2_et);
        updatePassBtn       = (Button) findViewById(R.id.update_passwd_btn);

        phoneHintTV.setVisibility(View.GONE);
        updatePassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order phone, code, passwords, and each failing check shows its
                // own toast and returns, so only the first problem is reported.
                if(!isPhone(phoneET.getText().toString())){
                    return;
                }
                if(!isVerificationCode(verificationCodeET.getText().toString())){
                    return;
                }

                if(!isPasswd(passwd1ET.getText().toString(),passwd2ET.getText().toString())){
                    return;
                }
                // The plain password is passed on here; echoForgetPassword hashes it only for the
                // follow-up request.
                echoForgetPassword(phoneET.getText().toString(),
                        passwd1ET.getText().toString(),
                        verificationCodeET.getText().toString()
                );

            }
        });
        verficationCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone is checked here; countDown itself ignores taps while a countdown
                // is already running.
                if(!isPhone(phoneET.getText().toString())){
                    return;
                }
                countDown();
            }
        });

    }

    public boolean isPhone(String phoneStr){

        // The length is tested before the pattern so that a wrong length gets its own message
        // instead of the generic invalid-number toast.
        if(phoneStr.length() != 11){
            ToastUtil.showToast(this,"手机号应为11位数");
            return false;
        }
        // The number must be a listed three-digit prefix followed by exactly eight digits. For
        // example, "13812345678" matches 13[0-9] then "12345678" and passes, while "12012345678"
        // has no matching prefix and fails.
        Pattern pattern = Pattern.compile("^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])"
                + "|(18[0-9])|(19[8|9]))\\d{8}$");
        Matcher matcher = pattern.matcher(phoneStr);
        if (!matcher.matches()){
            ToastUtil.showToast(this,"请填入正确的手机号");
            return false;
        }else{

            return true;
        }

    }

    public boolean isVerificationCode(String verificationCode){

        // Only emptiness is checked here; any non-empty text passes.
        if(null == verificationCode || verificationCode.length() <=0 ){

            ToastUtil.showToast(this,"请输入短信验证码");
            return false;
        }
        return true;
    }

    public boolean isPasswd(String passwd1,String passwd2){

        // The first password needs at least 6 characters, and that is tested before the match. For
        // example, "abc12"/"abc12" fails on length, "abc123"/"abc124" fails on mismatch, and
        // "abc123"/"abc123" passes.
        if(null != passwd1 && passwd1.length() >= 6){

            if(!passwd1.equals(passwd2)){
                ToastUtil.showToast(this,"您输入的两次密码不一样，请重新输入");
                return false;
            }
            return true;
        }
        ToastUtil.showToast(this,"请输入不少于6个字符的密码");
        return false;
    }


    /**
     * Cookie text captured from a send-code response; while it is null, updatePasswd sends no
     * Cookie header.
     */
    private String sessionId;

    /**
     * Runs the HTTP request in onBack off the UI thread and hands its code to onResult. The code
     * is 0 only when the server's registerRetValue is 0, and -1 for any other value, a non-200
     * status or an exception.
     */
    public void updatePasswd(String account, String pwd, String code){

        AsyncTaskUtil.asyncTask(new AsyncTask<Void,Void,Integer>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Integer onBack(Void aVoid) {

                int    r = -1;
                // Uri.encode escapes both values so that characters such as & or = cannot split
                // the query.
                String path    = "https://auth.example/UserAccount/retrievePasswdSms.php?cmd=change&newPassword="+Uri.encode(pwd)+"&code="+Uri.encode(code);
                // only the address without query is logged, the query holds the new password
                Log.i(TAG,"updatePasswd path  ： " + path.split("\\?")[0]);

                HttpURLConnection conn = null;
                try {

                    Log.i(TAG,"register start...");
                    URL url = new URL(path);
                    conn    = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    if (null != sessionId) {
                        conn.addRequestProperty("Cookie", sessionId);
                    }
                    conn.setRequestMethod("POST");
                    // Only a 200 response body is parsed; any other status is logged and r stays
                    // -1.
                    if (200 == conn.getResponseCode()) {

                        InputStream       is  = conn.getInputStream();
                        try {

                            // The body is XML. A registerRetValue that is not an integer throws
                            // NumberFormatException, which the catch below absorbs, leaving r at
                            // -1.
                            int retValue = Integer.parseInt(Utility.parseXML(is, "registerRetValue"));
                            if (retValue == 0) {
                                Log.i(TAG,"updatePasswd 修改成功 ");
                                r = 0;
                            } else {
                                Log.i(TAG,"updatePasswd 修改失败 ");
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            Log.i(TAG,"updatePasswd e2 : " + e2.toString());
                        } finally {
                            try {
                                // The stream is closed here and the connection is disconnected in
                                // the outer finally, whether or not parsing succeeded.
                                is.close();
                            } catch (IOException ignored) {
                            }
                        }
                    } else {
                        Log.i(TAG,"updatePasswd conn.getResponseCode() : " + conn.getResponseCode());
                    }

                } catch (IOException e3) {
                    e3.printStackTrace();

                    Log.i(TAG,"updatePasswd e3 : " + e3.toString());
                } finally {
                    if (null != conn) {
                        conn.disconnect();
                    }
                }

                return r;
            }

            @Override
            public void onResult(Integer integer) {

                // A null result is treated the same as a failure.
                if(null == integer){
                    Log.i(TAG,"updatePasswd 修改失败 ");
                    ToastUtil.showToast(ForgetPasswdActivity.this, getResources().getString(R.string.update_passwd_faild));
                    return;
                }
                // 0 shows the success toast and closes the screen; any other value shows the
                // failure toast and keeps the form open.
                if(integer.intValue() == 0){
                    Log.i(TAG,"updatePasswd 修改成功 ");
                    ToastUtil.showToast(ForgetPasswdActivity.this, getResources().getString(R.string.update_passwd_successful));
                    finish();
                }
                else{
                    Log.i(TAG,"updatePasswd 修改失败 ");
                    ToastUtil.showToast(ForgetPasswdActivity.this, getResources().getString(R.string.update_passwd_faild));
                }
            }
        });

    }

    private void echoForgetPassword(final String phone, final String pwd, String code){

        // The constructor takes phone, code and password in that order, which differs from this
        // method's parameter order.
        ForgetPasswordReq forgetPasswordReq = new ForgetPasswordReq(phone,code,pwd);

        ServerApi.getInstance().forgetPassword(forgetPasswordReq, new Callback() {
            @Override
            public void onSuccess(Response response) {
                // After the server accepts, the password is HMAC'd and sent to the second endpoint
                // with an empty code. That request's own toast and finish run independently of the
                // delayed ones below.
                String hmacPwd = HmacSha.hmacPasswd(pwd);
                updatePasswd(phone,hmacPwd,"");
                // Posted on the app's shared handler, so the success toast and finish happen 1500
                // ms after the server reply whatever updatePasswd returns.
                AppMain.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG,"echoForgetPassword 修改成功 ");
                        ToastUtil.showToast(ForgetPasswdActivity.this,
                                getResources().getString(R.string.update_passwd_successful));
                        finish();
                    }
                },1500);
            }

            @Override
            public void onFail(Response response) {
                ToastUtil.showToast(ForgetPasswdActivity.this, getResources().getString(R.string.update_passwd_faild));
            }

            @Override
            public void onError(Throwable throwable) {

                // Shows the throwable's own text directly as the toast.
                ToastUtil.showToast(ForgetPasswdActivity.this, throwable.toString());
            }
        });
    }

    /**
     * Sends a send-code request for phone, joins every Set-Cookie value into sessionId, and parses
     * RetValue only so that a parse failure gets logged; onResult does nothing.
     */
    private void getVerificationCode(final String phone){

        AsyncTaskUtil.asyncTask(new AsyncTask() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object onBack(Object o) {

                String path    = "https://auth.example/UserAccount/retrievePasswdSms.php?cmd=send&account="+phone;

                HttpURLConnection conn;
                try {

                    Log.i(TAG,"getVerificationCode start...");
                    URL url = new URL(path);
                    conn    = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestMethod("POST");

                    // Reading the headers sends the request and reads the response, so the cookies
                    // are captured before the status check.
                    Map<String, List<String>> headers = conn.getHeaderFields();
                    if(null != headers && headers.size() > 0 ) {
                        List<String> cookieLists = headers.get("Set-Cookie");
                        StringBuilder cookieStr = new StringBuilder();
                        if(null != cookieLists) {
                            // Cookies are appended with no separator, and sessionId is updated
                            // after each one, so values "a=1" and "b=2" end as "a=1b=2".
                            for(String cookie : cookieLists) {
                                cookieStr.append(cookie);
                                sessionId = cookieStr.toString();
                            }
                        }
                    }

                    if (200 == conn.getResponseCode()) {

                        InputStream is = conn.getInputStream();

                        try {

                            Integer.parseInt(Utility.parseXML(is, "RetValue"));
                        } catch (Exception e2) {
                            e2.printStackTrace();

                            Log.i(TAG,"getVerificationCode e2 : " + e2.toString());
                        }
                    } else {

                        Log.i(TAG,"getVerificationCode conn.getResponseCode() : " + conn.getResponseCode());
                    }

                } catch (IOException e3) {
                    e3.printStackTrace();

                    Log.i(TAG,"getVerificationCode e3 : " + e3.toString());
                }

                return null;
            }

            @Override
            public void onResult(Object o) {

            }


        });

    }

    /**
     * Starts a countdown only when timeRemaining is 60, so taps during a run do nothing.
     * onPreExecute requests the SMS and shows 60, the background loop decrements once per second
     * and publishes each value, and onResult restores the button text and resets the counter.
     */
    private void countDown(){

        if(timeRemaining >= 60){

            AsyncTaskUtil.asyncTask(new AsyncTask<Void,Integer,Void>() {

                @Override

                public void onPreExecute() {
                    // The SMS request fires before the loop starts. If it fails, its callback sets
                    // timeRemaining to 0, and the loop stops after its current one-second sleep.
                    echoGetVerificationCode(phoneET.getText().toString());
                    this.updateProgress(timeRemaining);
                }

                @Override

                public Void onBack(Void aVoid) {



                    // Starting from 60, the button shows 59, 58 and so on down to 0, about one
                    // second apart, and then onResult runs.
                    while (timeRemaining > 0){

                        synchronized (ForgetPasswdActivity.this) {
                            timeRemaining--;
                        }
                        try {
                            Thread.sleep(1000);
                        }
                        catch (InterruptedException e) {

                            // An interrupt only shortens that one second; the loop keeps counting.
                            e.printStackTrace();
                        }
                        this.updateProgress(timeRemaining);
                    }

                    return null;
                }

                @Override

                public void onResult(Void aVoid) {

                    verficationCodeBtn.setText(getResources().getString(R.string.regain_verification_code_2));
                    // Setting the counter back to 60 lets the next tap on the code button start a
                    // new countdown.
                    timeRemaining = 60;
                }

                @Override

                public void onProgress(Integer value) {
                    String retString = getResources().getString(R.string.regain_verification_code);
                    // regain_verification_code is a format string that takes the remaining
                    // seconds.
                    verficationCodeBtn.setText(String.format(retString,value));
                }

            });
        }

    }

    private void echoGetVerificationCode(String phone){

        SendSmsReq sendSmsReq = new SendSmsReq(phone);
        Log.i(TAG,sendSmsReq.toString());

        ServerApi.getInstance().sendSms(sendSmsReq, new Callback() {
            @Override
            public void onSuccess(Response response) {

                // response.data is read as JSON. When it is not ok, the accountexist message is
                // shown, but the countdown keeps running.
                SendSmsResp smsResp = new Gson().fromJson(response.data,SendSmsResp.class);
                if(!smsResp.isOk()){
                    ToastUtil.showToast(ForgetPasswdActivity.this,
                            getResources().getString(R.string.accountexist));
                }
            }
            @Override
            public void onFail(Response response) {
                synchronized (ForgetPasswdActivity.this) {
                    // Zero ends the countdown loop; onResult then resets the counter to 60 so the
                    // user can retry.
                    timeRemaining = 0;
                }
            }

            @Override
            public void onError(Throwable throwable) {

                synchronized (ForgetPasswdActivity.this) {
                    timeRemaining = 0;
                }
            }
        });
    }
}
