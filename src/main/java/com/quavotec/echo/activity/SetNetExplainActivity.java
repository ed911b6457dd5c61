/*
 * Explains the Wi-Fi setup step and sends the user either to Bluetooth device discovery or
 * straight to binding. The connect button first needs checkWifi to report Wi-Fi enabled with an IP
 * address. start_bt then opens ActivityDiscoverBLE directly when Bluetooth is on, or asks the
 * system to enable it. onActivityResult then either posts a delayed message whose handler opens
 * that same screen, or finishes the activity if the user declined. The skip button opens
 * BindActivity without any checks.
 */
package com.quavotec.echo.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quavotec.R;
import com.quavotec.activity.BaseActivity;

/**
 * 设置设备网络Wifi-说明页
 */
public class SetNetExplainActivity extends BaseActivity {

    private Button startConnectBtn, skipBtn;

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * The only message id the handler acts on; any other message is ignored.
     */
    private static final int MSG_TO_BLE_ACTIVITY = 0x2222;

    /**
     * Built during field initialisation, so it is bound to the creating thread's Looper.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (null != msg) {
                if (msg.what == MSG_TO_BLE_ACTIVITY) {
                    toBLEActivity();
                }
            }
            return false;
        }
    });

    private void toBLEActivity() {
        startActivity(new Intent(this, ActivityDiscoverBLE.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_net_explain);
        setTitle(R.string.activity_title_set_net);
        startConnectBtn = findViewById(R.id.connect_btn);
        skipBtn = findViewById(R.id.skip_btn);
        startConnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If Wi-Fi is off or has no IP address, the click does nothing further.
                if (checkWifi()) {
                    start_bt();
                }

            }
        });
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SetNetExplainActivity.this, BindActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_BT)
            if (resultCode == Activity.RESULT_OK) {
                // Navigation is deferred by 100 ms through the handler rather than started inside
                // the result callback.
                handler.sendEmptyMessageDelayed(MSG_TO_BLE_ACTIVITY, 100);
            } else {
                // A duration of 0 equals Toast.LENGTH_SHORT.
                Toast.makeText(this, "蓝牙未开启", 0).show();
                finish();
            }
    }

    /**
     * 返回wifi是否已开启并已获取IP地址
     */
    public boolean checkWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // An IP of 0 means no address is assigned; null connection info is treated the same way,
        // so the check fails.
        int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
        if (wifiManager.isWifiEnabled() && ipAddress != 0) {
            System.out.println("**** WIFI is on");
            return true;
        } else {
            System.out.println("**** WIFI is off");
            return false;
        }
    }

    void start_bt() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth, so the activity shows a
        // message and closes.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "没有蓝牙设备", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            // The user's answer returns through onActivityResult with REQUEST_ENABLE_BT.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            toBLEActivity();
        }
    }
}
