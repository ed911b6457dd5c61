/*
 * Fills the form with the phone's current SSID, and once both location permissions are held it
 * offers scanned 2.4 GHz SSIDs to pick from. On confirm it sends SSID and password as one JSON
 * text in UTF-8 over the BLE link that MainApplication holds. Replies arrive through the BLE
 * callback registered in onResume and replace the answer text. A disconnect event, or a write that
 * MainApplication reports as failed, shows the disconnected toast.
 */
package com.quavotec.echo.activity;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavotec.MainApplication;
import com.quavotec.R;
import com.quavotec.activity.BaseActivity;
import com.quavotec.dialog.SSIDDialog;
import com.quavotec.utils.ToastUtil;
import com.quavotec.utils.WiFiUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Opened by ActivityDiscoverBLE once a speaker is connected over BLE (MainApplication.lastAddress).
 * The SSID (the saved 2.4 GHz one, or one picked from a Wi-Fi scan) and the password are written
 * to the speaker as {"ssid":..,"password":..}; the speaker's answer is shown below the form.
 */
public class ActivitySendWiFi extends BaseActivity {
    /**
     * Used both for the bytes written and for the reply decoded, so non-ASCII SSIDs keep their
     * characters both ways.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Both location permissions are requested together, and the scan runs only when every one of
     * them is held.
     */
    private String[] persmission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private EditText ssidET, wifiPasswdET;
    private TextView answerTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_wifi);
        setTitle(R.string.activity_title_set_net);
        ssidET = (EditText) findViewById(R.id.ssid_et);
        wifiPasswdET = (EditText) findViewById(R.id.wifi_passwd_et);
        answerTV = (TextView) findViewById(R.id.answer_tv);
        // A null or empty SSID from WiFiUtil leaves the field blank for the user to fill.
        String localWiFiSSID = WiFiUtil.getWiFiSSID();
        if (!TextUtils.isEmpty(localWiFiSSID)) {
            ssidET.setText(localWiFiSSID);
        }
        ((Button) findViewById(R.id.serch_wifi_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the permissions already held the scan runs at once; otherwise it runs from
                // onRequestPermissionsResult after the user answers the request.
                if (EasyPermissions.hasPermissions(ActivitySendWiFi.this, persmission)) {
                    searchWiFi();
                } else {
                    EasyPermissions.requestPermissions(ActivitySendWiFi.this, "需要以下权限才能继续操作", 1, persmission);
                }
            }
        });
        ((Button) findViewById(R.id.confirm_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWiFiInfo();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new callback is handed over on each resume. Only a disconnect, which shows a toast,
        // and incoming data are acted on, and every other event is ignored.
        MainApplication.getApplication().registerBLEScanCallback(new MainApplication.bleScanCallback() {
            @Override
            public void onStartScan() {
            }

            @Override
            public void onDeviceFound(BluetoothDevice device) {
            }

            @Override
            public void onDeviceConnecting(BluetoothDevice device) {
            }

            @Override
            public void onDeviceConnected(BluetoothDevice device) {
            }

            @Override
            public void onDeviceDisconnecting(BluetoothDevice device) {
            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice device) {
                ToastUtil.showToast(ActivitySendWiFi.this, getString(R.string.dev_state_disconnected));
            }

            @Override
            public void onDeviceConnectFail(BluetoothDevice device) {
            }

            @Override
            public void onDeviceNotSupported(BluetoothDevice device) {
            }

            @Override
            public void onDataReceived(byte[] data, String path) {
                // Each reply replaces the previous text; the bytes are decoded whole as UTF-8,
                // whatever path they arrived on.
                answerTV.setText(new String(data, UTF8));
            }
        });
    }

    private void sendWiFiInfo() {
        String ssid = ssidET.getText().toString();
        // An empty SSID stops the send and shows the hint as a toast. The password may be empty
        // and is then sent as "".
        if (TextUtils.isEmpty(ssid)) {
            ToastUtil.showToast(this, getString(R.string.lay_hint_wifi_ssid));
            return;
        }
        String data;
        try {
            // JSONObject escapes quotes and backslashes in both values. For example, SSID Home and
            // password abc123 give {"ssid":"Home","password":"abc123"}.
            data = new JSONObject().put("ssid", ssid).put("password", wifiPasswdET.getText().toString()).toString();
        } catch (JSONException e) {
            // On this exception nothing is written and no message is shown.
            return;
        }
        // Cleared before the write, so any text shown afterwards comes from a reply received after
        // this send.
        answerTV.setText("");
        // A false result from writeWiFiData is reported to the user as a disconnect.
        if (!MainApplication.getApplication().writeWiFiData(data.getBytes(UTF8))) {
            ToastUtil.showToast(this, getString(R.string.dev_state_disconnected));
        }
    }

    /** Offers the 2.4 GHz networks of the last Wi-Fi scan in an SSIDDialog. */
    private void searchWiFi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The results are read straight after the scan request, so they are whatever the system
        // already holds, not necessarily the outcome of this scan.
        wifiManager.startScan();
        List<String> ssidList = new ArrayList<>();
        for (ScanResult result : wifiManager.getScanResults()) {
            // Only 2.4 GHz networks with a non-empty name are kept. A name reported by several
            // scan results is added once per result.
            if (WiFiUtil.is24GHzWifi(result.frequency) && !TextUtils.isEmpty(result.SSID)) {
                ssidList.add(result.SSID);
            }
        }
        // With no match no dialog opens, and the SSID field keeps its text.
        if (ssidList.size() > 0) {
            SSIDDialog ssidDialog = new SSIDDialog(this);
            ssidDialog.setListener(new SSIDDialog.Listener() {
                @Override
                public void onClick(int position, String ssid) {
                    // The tapped row's SSID replaces whatever the field held.
                    ssidET.setText(ssid);
                }
            });
            ssidDialog.show();
            ssidDialog.setSsidList(ssidList);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions are checked again instead of reading grantResults. So a partial grant does
        // not start the scan, and requestCode is not compared.
        if (EasyPermissions.hasPermissions(this, persmission)) {
            searchWiFi();
        }
    }
}
