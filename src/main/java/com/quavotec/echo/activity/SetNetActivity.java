/*
 * Shows the phone's current Wi-Fi connection details as one block of text when the screen is
 * created. onCreate binds the views, turns Wi-Fi on if it is off, and reads WifiInfo and the scan
 * results from WifiManager. It then builds a multi-line report with StringBuffer and writes it
 * into wifiNameTV.
 */
package com.quavotec.echo.activity;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.activity.BaseActivity;

import java.util.List;

/**
 * 设置设备网络Wifi
 */
public class SetNetActivity extends BaseActivity {

    private TextView wifiNameTV;
    private EditText inputET;
    private Button connectBtn;

    /**
     * Obtained from the application context in onCreate and used only there.
     */
    private WifiManager mWifi;
    /**
     * Holds the MAC reported by WifiInfo, or a placeholder label when that is null, so the report
     * shows a readable value instead of "null".
     */
    private String WifiMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_net);
        setTitle(R.string.activity_title_set_net);
        wifiNameTV = findViewById(R.id.net_name);
        inputET = findViewById(R.id.editText);
        connectBtn = findViewById(R.id.connect_btn);

        mWifi = (WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        if (!mWifi.isWifiEnabled()) {
            mWifi.setWifiEnabled(true);
        }

        // Read right after the enable request, with no null check on the returned info.
        WifiInfo info = mWifi.getConnectionInfo();
        WifiMac = info.getMacAddress();
        if (WifiMac == null) {
            WifiMac = "No Wifi Device";
        }
        // startScan only requests a scan, and getScanResults returns the latest stored results, so
        // the count may come from an earlier scan or be zero.
        mWifi.startScan();
        List<ScanResult> mWifiList = mWifi.getScanResults();
        int numberOfLevels = mWifiList.size();

        StringBuffer sb = new StringBuffer();
        sb.append("\n" + "获取BSSID属性（所连接的WIFI设备的MAC地址）：" + info.getBSSID()).append(
                "\n" + "\n获取SSID 是否被隐藏：" + info.getHiddenSSID());
        // getIpAddress is an int and is appended as a raw number, not in dotted form.
        sb.append("\n" + "\n获取IP 地址：" + info.getIpAddress()).append(
                "\n" + "\n获取连接的速度：" + info.getLinkSpeed());
        sb.append("\n" + "\n获取Mac 地址（手机本身网卡的MAC地址）：" + WifiMac).append(
                "\n" + "\n获取802.11n 网络的信号：" + info.getRssi());
        sb.append("\n" + "\n获取SSID（所连接的WIFI的网络名称）：" + info.getSSID()).append(
                "\n" + "\n获取具体客户端状态的信息：" + info.getSupplicantState());
        sb.append("\n" + "\n获取Fiwi个数：" + numberOfLevels);
        wifiNameTV.setText(sb.toString());
    }
}
