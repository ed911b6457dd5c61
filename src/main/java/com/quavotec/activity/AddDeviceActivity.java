/*
 * Binds a device found by discovery to the user's account in two steps. A bind tap sets two flags
 * that lock out repeat taps. A background task then probes the device for its protocol and channel
 * count and sends an insert request with the typed name, serial, password and channel count, plus
 * the login session cookie. The reply's numeric value is turned into a toast. Only a 0 goes on to
 * register the device with ServerApi under the discovered name, and success there closes the
 * activity.
 */
package com.quavotec.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Player.Source.TDiscoveryDevInfo;
import com.bean.DevInfo;
import com.quavotec.R;
import com.quavotec.echo.bean.BindReq;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.echo.userinfo.Userinfo;
import com.quavotec.helper.ShowProgress;
import com.quavotec.interfaces.AsyncTask;
import com.quavotec.service.ServiceCheckDevOnline;
import com.quavotec.utils.AsyncTaskUtil;
import com.quavotec.utils.ToastUtil;
import com.quavotec.utils.Utility;
import com.stream.AllStreamParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class AddDeviceActivity extends BaseActivity {

    private TextView uuidTV;
    private EditText deviceNameET;
    private Button bindBtn;
    /**
     * Discovery result from the "TDiscoveryDevInfo" extra. Its uid becomes the serial, and its
     * name is used for the ServerApi step.
     */
    TDiscoveryDevInfo tDiscoveryDevInfo;

    /**
     * True from a bind tap until the ServerApi step ends or the insert returns non-zero. While
     * either flag is set, taps are ignored.
     */
    private boolean lingmiaoBinddingFlag = false;
    /**
     * True from a bind tap until the insert task's result is handled.
     */
    private boolean cameraBinddingFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);

        setTitle(getString(R.string.bind_device));
        uuidTV = (TextView) findViewById(R.id.uuid_tv);
        deviceNameET = (EditText) findViewById(R.id.name_et);
        bindBtn = (Button) findViewById(R.id.bind_btn);

        tDiscoveryDevInfo = (TDiscoveryDevInfo) getIntent().getSerializableExtra("TDiscoveryDevInfo");
        Log.i("AddDeviceActivity", tDiscoveryDevInfo.toString());

        uuidTV.setText(tDiscoveryDevInfo.uid);
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lingmiaoBinddingFlag || cameraBinddingFlag) {
                    return;
                }
                lingmiaoBinddingFlag = true;
                cameraBinddingFlag = true;
                bind();
            }
        });
    }

    /**
     * Record for the insert: the trimmed typed name, the discovered uid, the fixed user name admin
     * and port 5800. The channel count stays 0 unless the probe in bindCamera fills it in.
     */
    private DevInfo createDevInfo() {
        DevInfo devInfo = new DevInfo();
        devInfo.setDevName(deviceNameET.getText().toString().trim());
        devInfo.setDevSerial(tDiscoveryDevInfo.uid);
        devInfo.setDevUsername("admin");
        devInfo.setPort(5800);
        devInfo.setChannelNum(0);
        return devInfo;
    }

    ShowProgress progressDlg;

    /**
     * Opens a new progress dialog for each bind. Only the insert starts here; the ServerApi step
     * is chained from its result.
     */
    private void bind() {
        progressDlg = new ShowProgress(this);
        progressDlg.setMessage(R.string.bindding);
        progressDlg.show();

        bindCamera();


    }

    /**
     * Delegates to AllStreamParser and is called on the background thread during bindCamera.
     */
    public int getDevChnNum(String devId, int port, String user, String psw, int protocalType) {
        return AllStreamParser.getDevChnNum(devId, port, user, psw, protocalType);
    }

    /**
     * Sends the account UUID and the given name. Success clears the flag and closes the activity.
     * Failure or error clears the flag, dismisses the dialog and shows the server's message or the
     * exception text.
     */
    public void bindEcho(String deviceName) {
        ServerApi.getInstance().bind(new BindReq(Userinfo.getInstance().getUUID(), deviceName), new Callback() {

            @Override
            public void onSuccess(Response response) {
                lingmiaoBinddingFlag = false;
                finish();
            }

            @Override
            public void onFail(Response response) {
                lingmiaoBinddingFlag = false;
                progressDlg.dismiss();
                ToastUtil.showToast(AddDeviceActivity.this,response.getErr_msg());
            }

            @Override
            public void onError(Throwable e) {
                lingmiaoBinddingFlag = false;
                progressDlg.dismiss();
                ToastUtil.showToast(AddDeviceActivity.this,e.toString());
            }
        });
    }

    private void bindCamera() {
        AsyncTaskUtil.asyncTask(new AsyncTask<Void,Void,Integer>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Integer onBack(Void param) {
                DevInfo devInfo = createDevInfo();
                // A probe result of -1 is replaced by 32, so the channel query below still runs.
                // Any other result of 0 or less leaves channelNum at 0.
                devInfo.protocalType = ServiceCheckDevOnline.getDevSupportProtocal(devInfo.devSerial, devInfo.port, AddDeviceActivity.this);
                if (devInfo.protocalType == -1) {
                    devInfo.protocalType = 32;
                }

                if (devInfo.protocalType > 0) {
                    devInfo.channelNum = getDevChnNum(devInfo.devSerial, devInfo.port, devInfo.devUsername, devInfo.devPassword, devInfo.protocalType);
                }

                Log.i("Acadd", " deviceUID：" + devInfo.getDevSerial());
                // Stays -110 for a non-200 status, a malformed URL, a missing tag or an
                // unparseable reply. Any other I/O error becomes 1026.
                int resultint = -110;
                try {
                    // Name, serial and password are URL-encoded as UTF-8, and String.valueOf turns
                    // a null among them into the text null. The channel count is appended as a
                    // plain number.
                    String path = "https://account-service.example/UserAccount/deviceEdit.php" + "?cmd=insert&deviceName="
                            + URLEncoder.encode(String.valueOf(devInfo.getDevName()), "UTF-8")
                            + "&deviceUID=" + URLEncoder.encode(String.valueOf(devInfo.getDevSerial()), "UTF-8")
                            + "&devicePwd=" + URLEncoder.encode(String.valueOf(devInfo.getDevPassword()), "UTF-8")
                            + "&deviceChn=" + devInfo.getChannelNum();
                    URL url = new URL(path);
                    HttpURLConnection mHttpURLConnection = (HttpURLConnection) url.openConnection();
                    // The cookie is AcLogin's static session value, read here on the background
                    // thread.
                    mHttpURLConnection.addRequestProperty("Cookie", AcLogin.mSessionid);
                    mHttpURLConnection.setReadTimeout(5000);
                    int responseCode = mHttpURLConnection.getResponseCode();
                    if (200 == responseCode) {
                        InputStream inputStream = mHttpURLConnection
                                .getInputStream();
                        try {
                            String resultStr = Utility.parseXML(inputStream, "insertRetValue");
                            if (resultStr == null) {
                                Log.i("Acadd", "result == null");
                            } else {
                                Log.i("Acadd", resultStr);
                            }

                            resultint = (resultStr == null) ? -110 : Integer.parseInt(resultStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Close errors are swallowed, so they cannot replace a result already
                            // parsed.
                            try {
                                inputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    mHttpURLConnection.disconnect();

                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    resultint = 1026;
                }
                return resultint;

            }

            @Override
            public void onResult(Integer result) {
                // Runs with the code from onBack. The dialog is dismissed for every code,
                // including the 0 that goes on to bindEcho.
                Log.i("Acadd", "resultint = " + result);
                cameraBinddingFlag = false;
                progressDlg.dismiss();
                if (result != 0) {
                    // the echo binding only runs after a successful insert
                    lingmiaoBinddingFlag = false;
                }
                // A code with no branch here, such as 1, clears both flags and dismisses the
                // dialog without a message.
                if (result == -1) {
                    ToastUtil.showToast(AddDeviceActivity.this,getResources().getString(R.string.insertlose));
                } else if (result == 0) {
                    ToastUtil.showToast(AddDeviceActivity.this,getResources().getString(R.string.insertsuccess));

                    // Uses the name from discovery, not the text typed into the name field.
                    bindEcho(tDiscoveryDevInfo.name);
                } else if (result == -2) {
                    ToastUtil.showToast(AddDeviceActivity.this,getResources().getString(R.string.devexist));
                } else if (result == 1026) {
                    ToastUtil.showToast(AddDeviceActivity.this,getResources().getString(R.string.connneterror));
                } else if (result == -110) {
                    ToastUtil.showToast(AddDeviceActivity.this,getResources().getString(R.string.connneterror));
                }
            }

        });
    }
}
