/*
 * Guides the user through sending Wi-Fi credentials to a device found on the local network. On
 * start only a loading state shows while lanSearchDevice, through AsyncTaskUtil, joins a fixed
 * network with connectWifi and runs a LAN device search. If devices answer, updateUI(2) reveals
 * the SSID and password form; if not, the form stays hidden and a dialog offers the system Wi-Fi
 * settings, finishing the activity on either choice. The search button scans for 2.4 GHz networks
 * once location permission is granted through EasyPermissions and fills the SSID field from a
 * picked entry, and the confirm button passes both fields to AllStreamParser.SetWifis.
 */
package com.quavotec.echo.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Player.Source.TDiscoveryDevInfo;
import com.quavotec.AppMain;
import com.quavotec.R;
import com.quavotec.activity.BaseActivity;
import com.quavotec.dialog.CommonDialog;
import com.quavotec.dialog.SSIDDialog;
import com.quavotec.interfaces.AsyncTask;
import com.quavotec.utils.AsyncTaskUtil;
import com.quavotec.utils.ToastUtil;
import com.quavotec.utils.WiFiUtil;
import com.stream.AllStreamParser;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SendWiFiInfoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    private static String TAG = "SendWiFiInfoActivity";
    private EditText ssidET, wifiPasswdET;
    private ProgressBar progressBar;
    private TextView loadingTV,ssidLabelTV,wifiPasswdlabelTV;
    private Button confirmBtn, serchWifiBtn;
    /**
     * SSIDs from the last scan that found any, handed to SSIDDialog.
     */
    private List<String> ssidList;
    /**
     * Location permissions are asked for before scanning, since Android withholds Wi-Fi scan
     * results from apps without location access.
     */
    private String[] persmission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * True while a scan runs; the search button ignores taps until onResult resets it.
     */
    private boolean isSearchWifi = false;

    /**
     * Fixed credentials that lanSearchDevice joins through connectWifi before searching for
     * devices.
     */
    String networkSSID = "WinnerMicro_ASR2";
    String networkPass = "12345678";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_wi_fi_info);
        setTitle(R.string.activity_title_set_net);
        progressBar = (ProgressBar) findViewById(R.id.load_progress);
        loadingTV = (TextView)findViewById(R.id.load_tv);
        wifiPasswdET = (EditText) findViewById(R.id.wifi_passwd_et);
        ssidET = (EditText) findViewById(R.id.ssid_et);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        ssidLabelTV = findViewById(R.id.ssid_label_tv);
        wifiPasswdlabelTV = findViewById(R.id.wifi_name_label_tv);
        serchWifiBtn = (Button) findViewById(R.id.serch_wifi_btn);
        ssidList = new ArrayList<>();
        // State 1 keeps the form hidden and shows the progress bar and label until the LAN search
        // ends.
        updateUI(1);
        // Pre-fills the SSID field with the network the phone is on, when WiFiUtil reports one.
        String localWiFiSSID = WiFiUtil.getWiFiSSID();
        if(!TextUtils.isEmpty(localWiFiSSID))
        {
            ssidET.setText(localWiFiSSID);
        }
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWiFiInfo();
            }
        });

        serchWifiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSearchWifi) {
                    // With permission the scan starts at once; otherwise the request uses code 1
                    // and the scan starts later from onPermissionsGranted.
                    if (EasyPermissions.hasPermissions(SendWiFiInfoActivity.this, persmission)) {
                        searchWiFi();

                    } else {
                        EasyPermissions.requestPermissions(SendWiFiInfoActivity.this, "需要以下权限才能继续操作", 1, persmission);
                    }
                }
            }
        });
        // Starts the device search whose result decides which state updateUI shows next.
        lanSearchDevice();
    }

    /**
     * Switches among three screen states: 0 hides every view, 1 shows only the progress bar and
     * loading label, and any other value shows the SSID and password form.
     */
    private void updateUI(int state)
    {
        switch (state)
            {
                case 0:
                    progressBar.setVisibility(View.INVISIBLE);
                    loadingTV.setVisibility(View.INVISIBLE);
                    wifiPasswdET.setVisibility(View.INVISIBLE);
                    ssidET.setVisibility(View.INVISIBLE);
                    confirmBtn.setVisibility(View.INVISIBLE);
                    ssidLabelTV.setVisibility(View.INVISIBLE);
                    wifiPasswdlabelTV.setVisibility(View.INVISIBLE);
                    serchWifiBtn.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    progressBar.setVisibility(View.VISIBLE);
                    loadingTV.setVisibility(View.VISIBLE);
                    wifiPasswdET.setVisibility(View.INVISIBLE);
                    ssidET.setVisibility(View.INVISIBLE);
                    confirmBtn.setVisibility(View.INVISIBLE);
                    ssidLabelTV.setVisibility(View.INVISIBLE);
                    wifiPasswdlabelTV.setVisibility(View.INVISIBLE);
                    serchWifiBtn.setVisibility(View.INVISIBLE);
                    break;
                default:
                    progressBar.setVisibility(View.INVISIBLE);
                    loadingTV.setVisibility(View.INVISIBLE);
                    // The SSID is read again because connectWifi runs between onCreate and this
                    // call and may have changed the joined network.
                    String localWiFiSSID = WiFiUtil.getWiFiSSID();
                    if(!TextUtils.isEmpty(localWiFiSSID))
                    {
                        ssidET.setText(localWiFiSSID);
                    }
                    wifiPasswdET.setVisibility(View.VISIBLE);
                    ssidET.setVisibility(View.VISIBLE);
                    confirmBtn.setVisibility(View.VISIBLE);
                    ssidLabelTV.setVisibility(View.VISIBLE);
                    wifiPasswdlabelTV.setVisibility(View.VISIBLE);
                    serchWifiBtn.setVisibility(View.VISIBLE);
                    // Focus moves to the SSID field once the form is visible.
                    ssidET.setFocusable(true);
                    ssidET.setFocusableInTouchMode(true);
                    ssidET.requestFocus();
                    break;

            }
    }

    private void searchWiFi() {
        isSearchWifi = true;
        AsyncTaskUtil.asyncTask(new AsyncTask<Void, Void, List<String>>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public List<String> onBack(Void o) {
                List<String> resultList = new ArrayList<>();
               WifiManager wifiManager = (WifiManager)AppMain.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if(wifiManager != null) {
                    // Wi-Fi is switched on first, since no scan runs while it is off.
                    wifiManager.setWifiEnabled(true);
                    wifiManager.startScan();
                    // getScanResults returns the latest results the system holds, which may come
                    // from an earlier scan rather than the one just started.
                    List<ScanResult> wifiList = wifiManager.getScanResults();
                    Log.i(TAG, "WIFI_SERVICE List<ScanResult>  .size = " + wifiList.size());
                    for (ScanResult result : wifiList) {
                        String sid = result.SSID;
                        String wifiSsid = result.SSID;
                        Log.i(TAG, "===============================");
                        Log.i(TAG, "WIFI_SERVICE ssid = " + sid);
                        Log.i(TAG, "WIFI_SERVICE wifiSsid = " + wifiSsid);
                        Log.i(TAG, "WIFI_SERVICE SDK_INT = " + Build.VERSION.SDK_INT);
                        // only 2.4 GHz networks are offered
                        if (WiFiUtil.is24GHzWifi(result.frequency)) {
                            Log.i(TAG, "WIFI_SERVICE winfo.getFrequency() = " + result.frequency);
                            // Hidden networks report an empty SSID and are dropped; SSIDs are not
                            // de-duplicated, so one network seen from several access points is
                            // listed several times.
                            if (sid != null && sid.length() > 0) {
                                resultList.add(sid);
                            }
                        } else {
                            Log.i(TAG, "WIFI_SERVICE winfo 不保存");
                            Log.i(TAG, "WIFI_SERVICE winfo.getFrequency() = " + result.frequency);
                        }
                    }
                }
                return resultList;
            }

            @Override
            public void onResult(List<String> result) {
                Log.i(TAG, "WIFI_SERVICE result.size = " + result.size());
                // With no results no dialog appears and the field keeps its text; the busy flag is
                // cleared in both cases.
                if (result.size() > 0) {
                    ssidList.clear();
                    ssidList.addAll(result);
                    SSIDDialog ssidDialog = new SSIDDialog(SendWiFiInfoActivity.this);
                    ssidDialog.setListener(new SSIDDialog.Listener() {
                        @Override
                        public void onClick(int position, String ssid) {
                            ssidET.setText(ssid);
                        }
                    });
                    ssidDialog.show();
                    // A pick from the dialog only fills the SSID field.
                    ssidDialog.setSsidList(ssidList);
                }
                isSearchWifi = false;

            }

        });
    }

    /**
     * Joins the fixed network, then searches the LAN for devices; the result decides between the
     * form and the error dialog.
     */
    private void lanSearchDevice()
    {
        AsyncTaskUtil.asyncTask(new AsyncTask<Void, Void, TDiscoveryDevInfo[]>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public TDiscoveryDevInfo[] onBack(Void params) {
                // connectWifi's boolean result is ignored, so the search runs even if joining
                // failed.
                connectWifi(networkSSID,networkPass,WifiEncType.WPA);
                return AllStreamParser.lanSearchDevice();
            }

            @Override
            public void onResult(TDiscoveryDevInfo[] result) {
                if(result==null){
                    Log.i(TAG,"esult == null");
                }else {
                    Log.i(TAG, "result.length = " + result.length);
                }
                // Null and empty results are handled alike: the whole screen is hidden and the
                // error dialog shown.
                if(result!=null && result.length>0){
                    updateUI(2);
                }else {
                    updateUI(0);
                    CommonDialog dialog = new CommonDialog(SendWiFiInfoActivity.this,true);
                    dialog.show();
                    dialog.setTitleTV(getString(R.string.scanning_wifi_error));
                    dialog.setContentTV(getString(R.string.scanning_wifi_error_hint));
                    dialog.setOnListener(new CommonDialog.Listener() {
                        @Override
                        public void onOk() {
                            Intent intent = new Intent();//创建Intent对象
                            // Opens the system Wi-Fi settings screen by explicit component, then
                            // finishes this activity; cancelling finishes it too, so neither
                            // choice leaves the hidden screen open.
                            intent.setComponent(new ComponentName("com.android.settings","com.android.settings.wifi.WifiSettings"));
                            SendWiFiInfoActivity.this.startActivity(intent);
                            finish();

                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });

                }
            }
        });
    }
    /**
     * Sends the SSID and password as typed, with no checks on either, so an empty field is sent as
     * an empty string.
     */
    private void sendWiFiInfo() {
        AsyncTaskUtil.asyncTask(new AsyncTask() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object onBack(Object o) {
                Log.i(TAG, "ssidET = " + ssidET.getText().toString());
                // Only the password's length is logged, never its text.
                Log.i(TAG, "wifiPasswdET length = " + wifiPasswdET.getText().toString().length());
                AllStreamParser.SetWifis(ssidET.getText().toString(), wifiPasswdET.getText().toString());
                return null;
            }

            @Override
            public void onResult(Object result) {
               // The toast appears once SetWifis returns, without checking any outcome.
               ToastUtil.showToastLong(SendWiFiInfoActivity.this, "发送完成!");
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        Log.i(TAG, "Permissionsa onPermissionsGranted requestCode " + requestCode);
        // Starts a scan without checking the request code.
        searchWiFi();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        // Denial only logs; a later tap on the search button asks again.
        Log.i(TAG, "Permissionsa onPermissionsDenied requestCode " + requestCode);

    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        Log.i(TAG, "Permissionsa onRationaleAccepted requestCode " + requestCode);

    }

    @Override
    public void onRationaleDenied(int requestCode) {
        Log.i(TAG, "Permissionsa onRationaleDenied requestCode " + requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "Permissionsa onRequestPermissionsResult requestCode " + requestCode);
        for(int i = 0; i < permissions.length; i ++)
        {
            Log.i(TAG, "Permissionsa onRequestPermissionsResult permissions  " + permissions[i]);
        }


        // Forwards the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults, this);
    }

    /**
     * Chooses which WifiConfiguration fields connectWifi fills.
     */
    enum WifiEncType
    {
        WEP,WPA,OPEN;
    }

    /**
     * Adds a network profile for ssid and tries to join it. Returns false when the configured
     * networks can't be read or none matches; otherwise returns the result of reconnect.
     */
    public boolean connectWifi(String ssid, String Password, WifiEncType type) {
        // WifiConfiguration takes an ASCII SSID and key wrapped in double quotes: ssid Home
        // becomes "Home", with the quotes as part of the string.
        String SSID = "\"" + ssid + "\"";
        String PASSWORD = "\"" + Password + "\"";
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.SSID = SSID;

        switch (type) {
            case WEP:
                // WEP keeps the key in slot 0, uses no key management and allows the 40-bit WEP
                // group cipher.
                wifiConfig.wepKeys[0] = PASSWORD;
                wifiConfig.wepTxKeyIndex = 0;
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                break;
            case WPA:
                // WPA sets only the pre-shared key and leaves the other fields at their defaults.
                wifiConfig.preSharedKey = PASSWORD;
                break;
            case OPEN:
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            default:
                break;
        }
        WifiManager mWifiManager = (WifiManager) (getApplicationContext().getSystemService(WIFI_SERVICE));
        // The network id returned by addNetwork is not used; the profile is found again by quoted
        // SSID below, so the first configured entry with that SSID is the one joined.
        mWifiManager.addNetwork(wifiConfig);
        List<WifiConfiguration> wifiList = mWifiManager.getConfiguredNetworks();
        if (wifiList == null) {
            return false;
        }
        for (WifiConfiguration item : wifiList) {
            if (item.SSID != null && item.SSID.equals(SSID)) {
                mWifiManager.disconnect();
                // After disconnect drops the current link, enableNetwork with true disables the
                // other networks so the device connects to this one.
                mWifiManager.enableNetwork(item.networkId, true);
                return mWifiManager.reconnect();
            }
        }
        return false;
    }
}
