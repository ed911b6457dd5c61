/*
 * Runs the login screen: it pre-fills saved credentials, asks for runtime permissions, and signs
 * the user in on two back ends in sequence. A tap on the login button validates the fields, shows
 * a loading dialog and calls ServerApi.login; success fills the Userinfo singleton, looks up the
 * selected device, and starts UpdateDevInfoTask for a second, HTTP login. That task's result code
 * decides the next step: 0 saves the credentials row in tb_state, opens AcTabMain and finishes,
 * and -1 registers the account and then logs in again. The loading dialog in uiHelper is shared by
 * these callbacks and hidden on failure or when the task ends.
 */
package com.quavotec.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quavotec.AppMain;
import com.quavotec.R;
import com.quavotec.bean.SceneBean;
import com.quavotec.echo.bean.LoginReq;
import com.quavotec.echo.bean.LoginResp;
import com.quavotec.echo.bean.QueryMeResp;
import com.quavotec.echo.bean.SelectedDeviceReq;
import com.quavotec.echo.bean.SelectedDeviceResp;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.HmacSha;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.SSEConnect;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.echo.userinfo.Userinfo;
import com.quavotec.helper.SQLiteDBHelperScene;
import com.quavotec.interfaces.AsyncTask;
import com.quavotec.utils.AsyncTaskUtil;
import com.quavotec.utils.ScreenUtils;
import com.quavotec.utils.ToastUtil;
import com.quavotec.utils.UIHelper;
import com.quavotec.utils.Utility;
import com.quavotec.utils.WiFiUtil;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class AcLogin extends Activity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    private static final String TAG = "AcLogin";
    private Button btn_login;
    private TextView btn_register, froget_pass;
    /**
     * Written by UpdateDevInfoTask from the Set-Cookie headers and read back in its onPostExecute.
     */
    private String sessionId;
    private EditText et_email, et_pwd;
    private CheckBox cbRemeber;
    private View contentViewGroup;
    /**
     * Replaced on each valid login tap while the network is up; the login callbacks and
     * UpdateDevInfoTask hide its dialog, so it must be set before they run.
     */
    UIHelper uiHelper;
    /**
     * Static, so other screens can read the session string from the last successful HTTP login, or
     * the fixed value set by loginLinkSimulate.
     */
    public static String mSessionid;
    SQLiteDBHelperScene dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ac_login);
        setStatusBarFullTransparent();
        setFitSystemWindow(true);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColorNoTranslucent(this, getColor(R.color.white));
        // Created lazily; later code repeats the same null check before writing the login row.
        if (dbHelper == null) {
            dbHelper = new SQLiteDBHelperScene(this);
        }
        findViews();
        setListeners();
        // Only the first tb_state row with style 'login' is read, and columns are taken by
        // position (id, time category, time, period, open flag, style, value), so the table's
        // column order must match.
        Cursor cursor = dbHelper.selectCursor("select * from tb_state where style = 'login'", null);
        SceneBean sceneBean = null;
        if (cursor.moveToNext()) {
            sceneBean = new SceneBean();
            sceneBean.setId(cursor.getInt(0));
            sceneBean.setTimeCategory(cursor.getString(1));
            sceneBean.setTime(cursor.getString(2));
            sceneBean.setRepetitionPeriod(cursor.getString(3));
            sceneBean.setIsOpen(cursor.getInt(4));
            sceneBean.setStyle(cursor.getString(5));
            sceneBean.setValue(cursor.getString(6));
        }
        cursor.close();

        if (null != sceneBean) {
            // A value stored as the literal text "null" means nothing was saved, so the fields are
            // left empty.
            if (!sceneBean.getValue().equals("null")) {
                // Saved values look like "email,pwd" or "email,". String.split drops trailing
                // empty strings, so "a@x," gives one element: only the email is filled and the
                // checkbox stays unchecked. "a@x,p" gives two elements and ticks it.
                String login[] = sceneBean.getValue().split(",");
                if (login.length >= 1) {
                    et_email.setText(login[0]);
                }
                if (login.length >= 2) {
                    et_pwd.setText(login[1]);
                    cbRemeber.setChecked(true);
                }
            }
        }
        // Runs unconditionally, so whatever Userinfo holds replaces the values restored from the
        // database above.
        et_email.setText(Userinfo.getInstance().getPhone());
        et_pwd.setText(Userinfo.getInstance().getPassword());

        //检查需要授权的，并申请授权
        String[] perms = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, RECORD_AUDIO};
        // Requested with request code 1; the outcome comes back through onRequestPermissionsResult
        // and the EasyPermissions callbacks below.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "需要以下权限才能继续操作", 1, perms);
        }
    }

    private void findViews() {
        cbRemeber = (CheckBox) findViewById(R.id.cbRemeber);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_register = (TextView) findViewById(R.id.btn_register);
        froget_pass = (TextView) findViewById(R.id.froget_pass);
        et_email = (EditText) findViewById(R.id.userid);
        et_pwd = (EditText) findViewById(R.id.password);
    }

    private void setListeners() {
        btn_register.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        froget_pass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The text is read before validation; validation trims only for its emptiness
                // check, so the untrimmed values are the ones sent.
                String username = et_email.getText().toString();
                final String passsword = et_pwd.getText().toString();
                boolean checked = cbRemeber.isChecked();
                if (isValidate()) {
                    if (Utility.isNetworkAvailable(AcLogin.this)) {
                        // A new dialog helper is made for each attempt, and it stays visible
                        // through the whole chain until a failure callback or
                        // UpdateDevInfoTask.onPostExecute hides it.
                        uiHelper = new UIHelper(AcLogin.this, getResources().getString(R.string.logining));
                        uiHelper.showDialogForLoading();
                        echoLogin(username, passsword);
                    } else {
                        ToastUtil.showToast(AcLogin.this, getResources().getString(R.string.nonetwork));
                    }
                }
                break;
            case R.id.btn_register:
                AcLogin.this.startActivity(new Intent(AcLogin.this, RegisterActivity.class));
                break;
            case R.id.froget_pass:
                AcLogin.this.startActivity(new Intent(AcLogin.this, ForgetPasswdActivity.class));
                break;
        }
    }

    /**
     * First login step. On success the server's token, refresh token and user fields go into
     * Userinfo, and then two independent async steps start: the device lookup and the HTTP login
     * in UpdateDevInfoTask.
     */
    private void echoLogin(final String username, final String passsword) {
        Log.i(TAG, "echoLogin username : " + username);
        Log.i(TAG, "echoLogin passsword : ***");
        LoginReq loginReq = new LoginReq(username, passsword);
        Log.i(TAG, loginReq.toString());
        ServerApi.getInstance().login(loginReq, new Callback() {
            @Override
            public void onSuccess(Response response) {
                LoginResp loginResp = new Gson().fromJson(response.data, LoginResp.class);
                // The current user is switched to the returned uuid before the setters below, so
                // they write to that user's Userinfo instance.
                Userinfo.setCurrentUser(loginResp.getUser().getUuid());
                Log.i(TAG, "onSuccess LoginResp : " + response.toString());
                Userinfo.getInstance().setToken(loginResp.getToken());
                Userinfo.getInstance().setRefreshToken(loginResp.getRefresh_token());
                Userinfo.getInstance().setUUID(loginResp.getUser().getUuid());
                Userinfo.getInstance().setDisplayName(loginResp.getUser().getDisplay_name());
                Userinfo.getInstance().setUserName(loginResp.getUser().getUsername());
                Userinfo.getInstance().setPhone(loginResp.getUser().getPhone());
                // The typed password is kept in Userinfo, which is why onCreate can pre-fill it on
                // the next visit.
                Userinfo.getInstance().setPassword(passsword);
                // getCurrentDevice and loginLink both return at once; neither waits for the other,
                // so the device fields may still be empty when the main screen opens.
                getCurrentDevice();
                loginLink(username);
            }

            @Override
            public void onFail(Response response) {
                Log.i(TAG, "onFail LoginResp : " + response.toString());
                // The server's error message is shown and the dialog is closed, so no further step
                // of the login chain runs.
                ToastUtil.showToast(AcLogin.this, response.getErr_msg());
                uiHelper.hideDialogForLoading();
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError  LoginResp : " + e.toString());
                ToastUtil.showToast(AcLogin.this, e.toString());
                uiHelper.hideDialogForLoading();
            }
        });
    }

    /**
     * Asks the server which device is selected for the current uuid; it relies on echoLogin having
     * set the UUID first.
     */
    private void getCurrentDevice() {
        SelectedDeviceReq selectedDeviceReq = new SelectedDeviceReq(Userinfo.getInstance().getUUID());
        ServerApi.getInstance().selected(selectedDeviceReq, new Callback() {
            @Override
            public void onSuccess(Response response) {
                Log.i(TAG, "onSuccess getCurrentDevice " + response.toString());
                SelectedDeviceResp resp = new Gson().fromJson(response.getData(), SelectedDeviceResp.class);
                Userinfo.getInstance().setDeviceId(resp.getDevice().getDevice_id());
                Userinfo.getInstance().setDeviceChannelUUID(resp.getDevice().getChannel_uuid());
                // The event-source connection is keyed by the device id just stored.
                SSEConnect.getInstance().startEventSource(resp.getDevice().getDevice_id());
            }

            @Override
            public void onFail(Response response) {
                Log.i(TAG, "onFail getCurrentDevice " + response.toString());
                // A failed lookup clears both device fields to empty strings, so a device from an
                // earlier session does not carry over. onError leaves them unchanged.
                Userinfo.getInstance().setDeviceChannelUUID("");
                Userinfo.getInstance().setDeviceId("");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError getCurrentDevice " + e.toString());
            }
        });
    }

    /**
     * The account field is checked first and the method stops at the first empty field, so at most
     * one error is shown per tap. Input made only of spaces counts as empty.
     */
    private boolean isValidate() {
        if (et_email.getText().toString().trim().length() == 0) {
            et_email.setError(getString(R.string.dev_msg_name_null));
            et_email.requestFocus();
            return false;
        }

        if (et_pwd.getText().toString().trim().length() == 0) {
            et_pwd.setError(getString(R.string.dev_msg_name_null));
            et_pwd.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denied permission ends the whole process rather than just this screen.
        System.exit(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult requestCode " + requestCode);
        // These loops only log the request; the names and results arrive as parallel arrays.
        for (int i = 0; i < permissions.length; i++) {
            Log.i(TAG, "onPermissionsDenied permissions  " + permissions[i]);
        }
        for (int i = 0; i < grantResults.length; i++) {
            Log.i(TAG, "onPermissionsDenied grantResults  " + grantResults[i]);
            // The first result that is not PERMISSION_GRANTED exits the process, so
            // EasyPermissions is only called when every permission was granted.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                System.exit(0);
            }
        }
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    /**
     * Works out the current Wi-Fi network name on a background thread and stores it through
     * WiFiUtil for later screens. The stored value is reset to empty first, so any case that does
     * not match below leaves it empty.
     */
    private void saveWiFiSSID() {
        AsyncTaskUtil.asyncTask(new AsyncTask() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object onBack(Object param) {
                WiFiUtil.setWiFiSSID("");
                WifiManager wiFiManager = (WifiManager) AppMain.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wiFiManager != null) {
                    WifiInfo winfo = wiFiManager.getConnectionInfo();
                    if (winfo != null) {
                        String wifiSsid = winfo.getSSID();
                        // Android reports a readable SSID wrapped in double quotes; only such
                        // values are used, with the quotes removed, so "\"Home\"" becomes Home. An
                        // empty quoted name ("") fails the length check and is skipped.
                        if (wifiSsid.length() > 2 && wifiSsid.charAt(0) == '"' && wifiSsid.charAt(wifiSsid.length() - 1) == '"') {
                            String ssid = wifiSsid.substring(1, wifiSsid.length() - 1);
                            Log.i(TAG, "===============================");
                            Log.i(TAG, "WIFI_SERVICE ssid = " + ssid);
                            Log.i(TAG, "WIFI_SERVICE wifiSsid = " + wifiSsid);
                            Log.i(TAG, "WIFI_SERVICE SDK_INT = " + Build.VERSION.SDK_INT);
                            // From API 21, where the frequency is available, only a network that
                            // WiFiUtil.is24GHzWifi accepts is saved. Below API 21 the name is
                            // saved without that check.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && WiFiUtil.is24GHzWifi(winfo.getFrequency())) {
                                Log.i(TAG, "WIFI_SERVICE winfo.getFrequency() = " + winfo.getFrequency());
                                WiFiUtil.setWiFiSSID(ssid);
                            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                Log.i(TAG, "WIFI_SERVICE winfo SDK 小于 21 = ");
                                WiFiUtil.setWiFiSSID(ssid);
                            } else {
                                Log.i(TAG, "WIFI_SERVICE winfo 不保存");
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            public void onResult(Object object) {

            }
        });
    }

    /**
     * Goes to the main screen without any network call, using a fixed session string. It otherwise
     * follows the success path: it saves the credentials row the same way, finishes this screen
     * and records the Wi-Fi name.
     */
    private void loginLinkSimulate(String username, final String passsword) {
        Intent intent = new Intent(AcLogin.this, AcTabMain.class);
        Bundle bundle = new Bundle();
        bundle.putString("email", username);
        bundle.putString("pwd", passsword);
        bundle.putBoolean("checked", cbRemeber.isChecked());
        bundle.putString("sessionid", "ddddddddddd");
        intent.putExtras(bundle);
        AcLogin.this.startActivity(intent);
        AcLogin.mSessionid = "ddddddddddd";
        if (dbHelper == null) {
            dbHelper = new SQLiteDBHelperScene(AcLogin.this);
        }
        if (cbRemeber.isChecked()) {
            dbHelper.execData("update tb_state set value = ? where style = ?",
                    new String[]{username + "," + passsword, "login"});
        } else {
            dbHelper.execData("update tb_state set value = ? where style = ?",
                    new String[]{username + ",", "login"});
        }
        AcLogin.this.finish();
        saveWiFiSSID();
    }

    /**
     * 登录P2P
     */
    class UpdateDevInfoTask extends android.os.AsyncTask<Void, Void, Integer> {
        /**
         * The account and the derived password, which is also what gets saved and passed on when
         * the login succeeds.
         */
        String email, pwd;
        Context mCtx;
        boolean checked;

        public UpdateDevInfoTask(Context mCtx, String email, boolean checked) {
            this.mCtx = mCtx;
            this.email = email;
            // The password used here comes from HmacSha.hmacPasswd of the account alone, not from
            // what the user typed.
            this.pwd = HmacSha.hmacPasswd(email);
            this.checked = checked;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Result codes: -110 for a non-200 status, a bad URL or an unreadable body; -2 when no
            // headers came back; 1026 for an I/O failure. Otherwise it is the server's own
            // loginRetValue.
            int resultint = -110;
            // The password goes into a GET query string, so the log line below cuts the URL at
            // "&password=" and masks the rest.
            String path = "https://account-service.example/UserAccount/login.php?account=" + Uri.encode(email) + "&password=" + pwd;
            Log.i(TAG, "path : " + path.substring(0, path.indexOf("&password=")) + "&password=***");
            HttpURLConnection conn = null;
            try {
                URL url = new URL(path);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(5000);
                // 获取服务器返回的头信息
                Map<String, List<String>> headerMap = conn.getHeaderFields();
                if (headerMap != null && headerMap.size() > 0) {
                    List<String> cookieLists = headerMap.get("Set-Cookie");
                    StringBuilder builder = new StringBuilder();
                    if (cookieLists != null) {
                        // The builder is never cleared and adds no separator, so sessionId ends as
                        // every cookie joined together: "a=1; Path=/" then "b=2" gives "a=1;
                        // Path=/b=2".
                        for (String cookie : cookieLists) {
                            builder.append(cookie);
                            sessionId = builder.toString();
                        }
                    }
                    conn.setReadTimeout(5000);
                    // 判断返回状态码是否是200
                    int responseCode = conn.getResponseCode();
                    if (200 == responseCode) {
                        InputStream is = conn.getInputStream();
                        try {
                            // The body is parsed as XML and the text of the loginRetValue element
                            // must be an integer; anything else falls back to -110.
                            resultint = Integer.parseInt(Utility.parseXML(is, "loginRetValue"));
                            Log.i(TAG, "登录 resultint : " + resultint);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            resultint = -110;
                            Log.i(TAG, "登录失败  ");
                        } finally {
                            closeQuietly(is);
                        }
                    } else {
                        Log.i(TAG, "登录失败  onSuccess sessionId : " + sessionId);
                    }
                } else {
                    // An empty header map is treated as no usable response.
                    resultint = -2;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.i(TAG, "登录失败  MalformedURLException : " + e.toString());
            } catch (IOException e) {
                resultint = 1026;
                Log.i(TAG, "登录失败  IOException : " + e.toString());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return resultint;
        }

        @Override
        protected void onPostExecute(final Integer resultint) {
            // Runs on the main thread. Only 0 (logged in) and -1 (not registered) lead anywhere;
            // every other code just closes the dialog and leaves the user on this screen.
            Log.i(TAG, "P2P登录  resultint : " + resultint);
            // The Wi-Fi name is recorded whatever the result was.
            saveWiFiSSID();
            if (resultint == 0) {
                Log.i(TAG, "登录成功  onSuccess sessionId : " + sessionId);
                if (dbHelper == null) {
                    dbHelper = new SQLiteDBHelperScene(mCtx);
                }
                if (checked) {
                    // With "remember" ticked, the row holds "account,derivedPassword"; otherwise
                    // it holds "account,", which onCreate reads back as an account with no
                    // password.
                    dbHelper.execData("update tb_state set value = ? where style = ?", new String[]{email + "," + pwd, "login"});
                } else {
                    dbHelper.execData("update tb_state set value = ? where style = ?", new String[]{email + ",", "login"});
                }
                // The static copy is set before AcTabMain starts, so that screen can read it as
                // well as the bundle value.
                AcLogin.mSessionid = sessionId;
                Intent intent = new Intent(mCtx, AcTabMain.class);
                Bundle bundle = new Bundle();
                bundle.putString("email", email);
                bundle.putString("pwd", pwd);
                bundle.putBoolean("checked", checked);
                bundle.putString("sessionid", sessionId);
                intent.putExtras(bundle);
                mCtx.startActivity(intent);

                // The profile query runs after the main screen has been launched; its avatar and
                // display name reach Userinfo whenever it returns, and a failure is ignored.
                ServerApi.getInstance().qureMe(new Callback() {
                    @Override
                    public void onSuccess(Response response) {
                        Log.i(TAG, "qureMe信息成功： " + response.toString());
                        QueryMeResp queryMeResp = new Gson().fromJson(response.data, QueryMeResp.class);
                        Log.i(TAG, "qureMe2信息成功： " + queryMeResp.toString());
                        Userinfo.getInstance().setHeadUrl(queryMeResp.getUser().getAvatar_url());
                        Userinfo.getInstance().setDisplayName(queryMeResp.getUser().getDisplay_name());
                    }

                    @Override
                    public void onFail(Response response) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "qureMe2 Throwable信息成功： " + e.toString());
                    }

                });
                AcLogin.this.finish();
            } else switch (resultint) {
                // -1 is the server's code for an account that does not exist yet; registration is
                // tried with the account as phone and an empty nickname.
                case -1://用户未注册
                    register(email, "");
                    break;
            }
            // The dialog is hidden here even when registration was just started, so any further
            // login after registration runs without it.
            uiHelper.hideDialogForLoading();
        }
    }

    /**
     * Starts the HTTP login for the account with the current state of the remember checkbox. Each
     * call runs a new UpdateDevInfoTask, since an AsyncTask instance can execute only once.
     */
    private void loginLink(String username) {
        Log.i(TAG, "echoLogin userName : " + username);
        Log.i(TAG, "echoLogin passsword : ***");
        new UpdateDevInfoTask(AcLogin.this, username, cbRemeber.isChecked()).execute();
    }

    /**
     * Close errors are swallowed so they cannot replace the result already parsed from the stream.
     */
    private static void closeQuietly(InputStream is) {
        try {
            is.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * 注册
     */
    private void register(final String phone, final String nickname) {
        // Uses the same account-derived password as UpdateDevInfoTask, so the login that follows a
        // successful registration sends matching values.
        final String pwd = HmacSha.hmacPasswd(phone);
        // All parameters travel in the query string even though the request is a POST; the account
        // is sent both as the account and as the email parameter.
        String path = "https://account-service.example/UserAccount/register.php?account=" + Uri.encode(phone) + "&password=" + pwd + "&email=" + Uri.encode(phone);
        AsyncTaskUtil.asyncTask(new AsyncTask<Void, Void, Integer>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public Integer onBack(Void param) {
                // null means "no result" (non-200 status, unreadable body or I/O error); onResult
                // acts only on 0.
                Integer resultint = null;
                HttpURLConnection conn = null;
                try {
                    Log.i(TAG, "register start...");
                    URL url = new URL(path);
                    // 建立连接
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestMethod("POST");
                    // 获取返回码
                    int responseCode = conn.getResponseCode();
                    if (200 == responseCode) {
                        InputStream is = conn.getInputStream();
                        try {
                            resultint = Integer.parseInt(Utility.parseXML(is, "registerRetValue"));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            resultint = null;
                            Log.i(TAG, "register e2 : " + e2.toString());
                        } finally {
                            closeQuietly(is);
                        }
                    } else {
                        Log.i(TAG, "register conn.getResponseCode() : " + conn.getResponseCode());
                    }
                } catch (IOException e3) {
                    e3.printStackTrace();
                    Log.i(TAG, "register e3 : " + e3.toString());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return resultint;
            }

            @Override
            public void onResult(Integer resultint) {
                // Comparing after the null check avoids unboxing a null Integer.
                if (resultint != null && resultint == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("email", phone);
                    bundle.putString("pwd", pwd);
                    bundle.putString("phone", phone);
                    bundle.putString("nickname", nickname);
                    bundle.putSerializable("uihelper", uiHelper);
                    Log.i(TAG, "register 注册成功 ");
                    Userinfo.getInstance().setPhone(phone);
                    // On success the phone is stored in Userinfo and the HTTP login is run again,
                    // which can then return 0 and open the main screen.
                    loginLink(phone);
                }
            }
        });
    }

    /**
     * 设置沉浸栏
     */
    protected void setStatusBarFullTransparent() {
        // From API 21 the layout is drawn under a fully transparent status bar. On API 19 and 20
        // the translucent-status flag is the only option.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 半透明模式
     */
    protected void setHalfTransparent() {
        // Same layout flags as setStatusBarFullTransparent, but from API 21 the bar is made
        // translucent instead of given a transparent colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //21表示5.0
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置内容视图的 FitsSystemWindow
     */
    protected void setFitSystemWindow(boolean fit) {
        // This must run after setContentView, because the cached view is the first child of the
        // content frame, the root of the inflated layout.
        if (contentViewGroup == null) {//默认修改 content 的
            contentViewGroup = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
        contentViewGroup.setFitsSystemWindows(fit);
    }

    /**
     * 在 4.4 上给 DrawerLayout 的子视图加上状态栏高度的顶部内边距
     */
    protected void setDrawerLayoutFitSystemWindow() {
        //状态栏矫正
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // Only on API 19: the status bar height becomes top padding on each child of a
            // DrawerLayout root, so its content starts below the translucent bar. Any other root
            // view is left unchanged.
            int statusHeight = ScreenUtils.getStatusHeight(this);
            if (contentViewGroup == null) {//默认修改 content 的
                contentViewGroup = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            }
            if (contentViewGroup instanceof DrawerLayout) {
                DrawerLayout drawerLayout = (DrawerLayout) contentViewGroup;
                drawerLayout.setClipToPadding(true);
                drawerLayout.setFitsSystemWindows(false);
                for (int i = 0; i < drawerLayout.getChildCount(); i++) {
                    View child = drawerLayout.getChildAt(i);
                    child.setFitsSystemWindows(false);
                    child.setPadding(0, statusHeight, 0, 0);
                }
            }
        }
    }
}
