/*
 * Screen for entering a device's name, serial or address, and password. onCreate chooses its setup
 * from the StartActivityMode extra: "Modify" fills all three fields and "LANScan" fills only the
 * serial. It reuses the SQLiteDBHelper shared through ServiceCheckDevOnline, or creates one, and
 * wires up the save, QR scan and back controls. Saving builds a DevInfo and validates the fields;
 * SaveDevInfoTask then probes the device protocol and channel count and sends an insert request
 * with the session cookie to the account web service. On a zero result it stores the device
 * locally, refreshes the home list and closes.
 */
package com.quavotec.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.DevInfo;
import com.quavotec.R;
import com.quavotec.fragment.FgMyhome;
import com.quavotec.helper.SQLiteDBHelper;
import com.quavotec.helper.Show;
import com.quavotec.service.ServiceCheckDevOnline;
import com.quavotec.utils.ToastUtil;
import com.quavotec.utils.UIHelper;
import com.quavotec.utils.Utility;
import com.stream.AllStreamParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AcAdd extends Activity implements View.OnClickListener{
    public SimpleAdapter adapter = null;

    // 当前连接模式
    public static final int VIEW_MODE_ADD = 0;
    public static final int VIEW_MODE_MODIFY = 1;
    public static final int VIEW_MODE_LANSCAN = 2;
    /**
     * Static, so it is shared by all instances; here it is only read, by isValidate, to choose the
     * serial or IP error message.
     */
    public static int curConnectMode = VIEW_MODE_ADD;
    // 当前选择设备类型
    public String[] typeArr;

    public TextView deviec_edit_title_center;
    public EditText device_edit_name;
    public EditText device_edit_sn;
    public EditText device_edit_password;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public SQLiteDBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_camera_info);
        //获得Intent对象
        Intent it = getIntent();
        // The helper is shared with ServiceCheckDevOnline; if the service has not created one yet,
        // it is created here and published back so both use the same instance.
        this.dbHelper = ServiceCheckDevOnline.dbHelper;
        if (this.dbHelper == null) {
            this.dbHelper = new SQLiteDBHelper(AcAdd.this);
            ServiceCheckDevOnline.dbHelper = this.dbHelper;
        }
        String mode = it.getStringExtra("StartActivityMode");
        if (mode != null) {
            if (mode.equals("Modify")) {
                initView();
                initModifyView(it);
            } else if (mode.equals("LANScan")) {
                initView();
                initLANScanView(it);
            }
        } else {
            initView();
        }
    }

    private void initView() {
        typeArr = getResources().getStringArray(
                R.array.device_type);

        deviec_edit_title_center = (TextView) findViewById(R.id.deviec_edit_title_center);
        device_edit_name = (EditText) findViewById(R.id.device_edit_name);
        device_edit_sn = (EditText) findViewById(R.id.device_edit_sn);
        device_edit_password = (EditText) findViewById(R.id.device_edit_password);
        Button rowName = (Button) findViewById(R.id.device_scan_row);
        rowName.setOnClickListener(this);
        findViewById(R.id.title_save).setOnClickListener(this);
        ImageView back = (ImageView) findViewById(R.id.device_edit_title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initModifyView(Intent it) {
        String devName = it.getStringExtra("devName");
        String addrOrSN = it.getStringExtra("addrOrSN");
        String usrPswd = it.getStringExtra("usrPswd");
        device_edit_name.setText(devName);
        device_edit_sn.setText(addrOrSN);
        device_edit_password.setText(usrPswd);
    }

    private void initLANScanView(Intent it) {
        String addrOrSN = it.getStringExtra("addrOrSN");
        device_edit_sn.setText(addrOrSN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 0 is the QR scan started by QRScanDevice; the scanned id arrives in the
            // "resultCodeServer" extra.
            if (requestCode == 0) {
                String devID = data.getStringExtra("resultCodeServer");
                device_edit_sn.setText(devID);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_save:
                this.save();
                break;
            case R.id.device_scan_row:
                this.QRScanDevice();
                break;
            case R.id.device_edit_title_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 保存数据，并返回主界面
     */

    void save() {

        DevInfo devInfo = new DevInfo();
        // devName为空时，取序列号中首个与最后一个"-"之间的部分作为devName
        String getDevName;
        if (device_edit_name.getText().toString().trim().equals("")) {
            String temp = device_edit_sn.getText().toString().trim();
            if (temp.indexOf("-") >= 0) {
                // The start index is the first dash itself, so "AB-123-XY" gives "-123". A serial
                // with a single dash gives an empty string.
                getDevName = temp.substring(temp.indexOf("-"), temp.lastIndexOf("-"));
            } else {
                getDevName = "";
            }
        } else {
            getDevName = device_edit_name.getText().toString().trim();
        }
        devInfo.setDevName(getDevName);
        devInfo.setDevSerial(device_edit_sn.getText().toString()
                .trim());
        // The user name is fixed to "admin" and the port to 5800. The channel count starts at 0
        // and is replaced in the background task when a protocol is found.
        devInfo.setDevUsername("admin");
        devInfo.setDevPassword(device_edit_password.getText()
                .toString().trim());
        devInfo.setPort(5800);
        devInfo.setChannelNum(0);
        // The task is started only after validation, even though the DevInfo has already been
        // built.
        if (isValidate()) {
            new SaveDevInfoTask(devInfo, AcAdd.this).execute();

        }
    }


    /**
     * Shows a toast as a side effect when Wi-Fi is not connected.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnected()) {
            return true;
        } else {
            Toast.makeText(context, R.string.wifi_disconn, Toast.LENGTH_SHORT).show();
            return false;
        }

    }


    private void QRScanDevice() {
        Intent intent = new Intent(this, AcCode.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Checks the name field first, then the serial. Only the first empty field gets an error
     * message and focus.
     */
    private boolean isValidate() {
        if (device_edit_name.getText().toString().trim().length() == 0) {
            device_edit_name.setError(getString(R.string.dev_msg_name_null));
            device_edit_name.requestFocus();
            return false;
        } else if (device_edit_sn.getText().toString().trim().length() == 0) {
            int resId;
            if (curConnectMode == VIEW_MODE_ADD) {
                resId = R.string.dev_msg_sn_null;
            } else {
                resId = R.string.dev_msg_ip_null;
            }
            device_edit_sn.setError(getString(resId));
            device_edit_sn.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Maps error codes to messages: -555 marks the password, -556 shows a no-permission toast,
     * -1000 marks the name, -2000 marks the serial, and any other code shows a generic failure
     * toast.
     */
    public void showErrorInfo(int errorCode) {
        if (errorCode == -555) { // 登录失败
            device_edit_password.setError(getString(R.string.passworderro));
            device_edit_password.requestFocus();
        } else if (errorCode == -556) { // 不允许登录
            Show.toast(AcAdd.this,
                    R.string.common_msg_no_permission);
        } else if (errorCode == -1000) {
            device_edit_name.setError(getString(R.string.devisexsited));
            device_edit_name.requestFocus();
        } else if (errorCode == -2000) {
            device_edit_sn.setError(getString(R.string.snexsited));
            device_edit_sn.requestFocus();

        } else { // 其他
            Show.toast(AcAdd.this,
                    R.string.remote_chn_open_failed);
        }
    }


    /**
     * Runs the device probe and the web insert off the UI thread, with a loading dialog shown from
     * onPreExecute until onPostExecute.
     */
    class SaveDevInfoTask extends AsyncTask<Void, Void, Integer> {
        UIHelper uiHelper;
        DevInfo devInfo;
        Context ctx;

        public SaveDevInfoTask(DevInfo setDevInfo, Context ctx) {
            super();
            this.devInfo = setDevInfo;
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uiHelper = new UIHelper(ctx, getResources().getString(R.string.adding));
            uiHelper.showDialogForLoading();
        }

        @Override
        protected Integer doInBackground(Void... voids) {


            devInfo.protocalType = ServiceCheckDevOnline.getDevSupportProtocal(devInfo.devSerial, devInfo.port, AcAdd.this);
            // A probe result of -1 is replaced by 32, so the channel lookup still runs. Any other
            // value of 0 or below skips the lookup and leaves the channel count at 0.
            if (devInfo.protocalType == -1) {
                devInfo.protocalType = 32;

            }
            if (devInfo.protocalType > 0) {
                devInfo.channelNum = getDevChnNum(devInfo.devSerial, devInfo.port, devInfo.devUsername, devInfo.devPassword, devInfo.protocalType);
            }
            // The name, serial and password are URI-encoded; the channel count is appended as a
            // plain integer.
            String path = "https://devices.example/UserAccount/deviceEdit.php?cmd=" +
                    "insert" + "&deviceName=" + Uri.encode(devInfo.getDevName())
                    + "&deviceUID=" + Uri.encode(devInfo.getDevSerial())
                    + "&devicePwd=" + Uri.encode(devInfo.getDevPassword())
                    + "&deviceChn=" + devInfo.getChannelNum();
            // -110 remains the result for a non-200 response, an unparsable or missing reply, or a
            // malformed URL. An IOException sets it to 1026.
            int result = -110;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(path);
                conn = (HttpURLConnection) url.openConnection();
                /*客户端请求消息*/
                conn.addRequestProperty("Cookie", AcLogin.mSessionid);
                conn.setReadTimeout(5000);
                int code = conn.getResponseCode();
                if (200 == code) {
                    InputStream ins = conn.getInputStream();

                    try {
                        String verifyStr = Utility.parseXML(ins, "insertRetValue");
                        if (verifyStr == null)
                            Log.i("Acadd", "result == null");
                        else
                            Log.i("Acadd", verifyStr);

                        // If the tag is missing, parseInt gets null and throws; the catch below
                        // leaves the result at -110.
                        result = Integer.parseInt(verifyStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            ins.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                result = 1026;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer aInteger) {

            super.onPostExecute(aInteger);
            // Only 0 saves the device to the local database, refreshes the home list and closes.
            // -1, -2, 1026 and -110 show toasts, and any other value only hides the dialog.
            if (aInteger == -1) {
                ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.insertlose));
            } else if (aInteger == 0) {
                ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.insertsuccess));
                dbHelper.addNewDevToDB(devInfo);

                FgMyhome.getDevList(ctx);
                AcAdd.this.finish();
            } else if (aInteger == -2) {
                //该设备已经存在
                ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.devexist));
            } else if (aInteger == 1026) {
                //网络连接错误
                ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.connneterror));
            } else if (aInteger == -110) {
                //网络连接错误
                ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.connneterror));
            }
            uiHelper.hideDialogForLoading();
        }
    }

    public int getDevChnNum(String amsId, int aport, String name, String passwd, int nProtocalType) {
        return AllStreamParser.getDevChnNum(amsId, aport, name, passwd, nProtocalType);
    }

    /**
     * Each 4096-byte chunk is decoded separately with the platform default charset.
     */
    public String inputStream2String(InputStream in) throws IOException {
        StringBuffer out = new StringBuffer();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) {
            out.append(new String(b, 0, n));
        }
        return out.toString();
    }

    /**
     * Finds the protocol with getSupportParserType first and returns -1 when none is positive.
     */
    public int getDevChnNum(String amsId, int aport, String name, String passwd) {

        int nProtocalType = AllStreamParser.getSupportParserType(amsId, aport);

        int chnnum = -1;

        if (nProtocalType > 0) {
            chnnum = AllStreamParser.getDevChnNum(amsId, aport, name, passwd, nProtocalType);
        }
        return chnnum;
    }
}
