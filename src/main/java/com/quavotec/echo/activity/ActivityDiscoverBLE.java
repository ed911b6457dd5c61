/*
 * Lists nearby BLE devices and lets the user pick one to connect to before moving on to
 * ActivitySendWiFi. Scanning, connecting and name storage live in MainApplication. This screen
 * registers a bleScanCallback in onResume, and each device found is added both to the
 * BTDevicesAdapter list and to the application's name store. Each scan runs for three seconds,
 * after which a delayed task stops it and restores the search button. Tapping a device that is
 * already connected goes straight to ActivitySendWiFi. Tapping any other device drops all BLE
 * connections and starts a new one, whose success callback also opens ActivitySendWiFi and closes
 * this screen.
 */
package com.quavotec.echo.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.quavotec.MainApplication;
import com.quavotec.R;
import com.quavotec.activity.BaseActivity;

public class ActivityDiscoverBLE extends BaseActivity {

    private static final String TAG = "ActivityDiscoverBLE";
    private static final boolean D = true;
    private BluetoothAdapter bluetoothAdapter;             // 蓝牙适配器
    Animation scanAnim;

    MainApplication app;

    private ListView lv_devices;                            // 设备列表
    private BTDevicesAdapter adapter;                // 设备列表适配器

    private Button sib_search;
    private ImageView iv_scan;

    private AlertDialog renameDialog;
    /**
     * Checked by item clicks, which are ignored while it is true; startScane resets it to false.
     */
    private boolean name_start = false;
    /**
     * One handler holds the scan timeout, so a new scan can cancel the previous pending stop.
     */
    private final Handler scanHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_ble);
        setTitle(getResources().getString(R.string.search_devices));

        app = MainApplication.getApplication();
        scanAnim = AnimationUtils.loadAnimation(this, R.anim.scan);
        LinearInterpolator lin = new LinearInterpolator();
        // Linear interpolation keeps the scan animation moving at a constant rate.
        scanAnim.setInterpolator(lin);

        lv_devices = findViewById(R.id.lv_devices);
        lv_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 连接设备
                if (name_start) return;

                final BluetoothDevice device = adapter.getDevice(position);
                if (device == null) return;

                // Scanning is stopped before any connection attempt.
                MainApplication.getApplication().stopScan();
                if (MainApplication.getApplication().isConnectedDevice(device.getAddress())) {
                    Intent intent = new Intent(ActivityDiscoverBLE.this, ActivitySendWiFi.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Clears every check mark first; the chosen device is marked only when
                    // onDeviceConnected arrives.
                    adapter.setDeviceAllCheck(false);
                    adapter.notifyDataSetChanged();
                    // Existing links are dropped before connecting, so at most one device is
                    // connected from this screen.
                    MainApplication.getApplication().disconnectAllBLEDevices();
                    MainApplication.getApplication().connectBLEDevice(device);
                }

            }
        });

        sib_search = findViewById(R.id.sib_search);
        iv_scan = findViewById(R.id.iv_scan);
        sib_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScane();
            }
        });

        adapter = new BTDevicesAdapter(this);
        lv_devices.setAdapter(adapter);


        // On entry the device at lastAddress is listed as checked if it is still connected, using
        // the stored name when there is one and the two-argument addDevice otherwise.
        if (MainApplication.getApplication().isConnectedDevice(MainApplication.getApplication().lastAddress)) {
            String name = MainApplication.getApplication().getBleDeviceName(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MainApplication.getApplication().lastAddress));
            if (name != null) {
                addDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MainApplication.getApplication().lastAddress), name, true);
            } else {
                addDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MainApplication.getApplication().lastAddress), true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() runs on the back press, and the base class handling then runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /////////////////////////////////////////////
    //// listview list data control //////
    ////////////////////////////////////////////
    public void clearList() {
        // Empties both the list and the application's stored device names so the two stay in step.
        adapter.clear();
        MainApplication.getApplication().blenameclear();
        adapter.notifyDataSetChanged();
    }

    public void setDeviceCheck(BluetoothDevice device, boolean chek) {
        // Marks or unmarks the row for this device and redraws; the connect and disconnect
        // callbacks reach the list through here.
        if (adapter != null) {
            adapter.setDeviceCheck(device, chek);
            adapter.notifyDataSetChanged();
        }
    }

    public void addDevice(BluetoothDevice device, String name, boolean chek) {
        adapter.addDevice(device, chek, name);
        adapter.notifyDataSetChanged();
    }

    public void addDevice(BluetoothDevice device, boolean chek) {
        adapter.addDevice(device, chek);
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides and disables the search button during the scan, shows the spinning icon and schedules
     * the stop.
     */
    private void startScane() {
        sib_search.setVisibility(View.GONE);
        sib_search.setEnabled(false);
        MainApplication.getApplication().startScan();
        name_start = false;
        
        iv_scan.setVisibility(View.VISIBLE);
        if (scanAnim != null) {
            iv_scan.startAnimation(scanAnim);
        }

        // Drops any earlier pending stop so a fresh scan always gets the full 3000 ms; an old
        // timer could otherwise end the new scan early.
        scanHandler.removeCallbacksAndMessages(null);
        scanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainApplication.getApplication().stopScan();
                ActivityDiscoverBLE.this.sib_search.setEnabled(true);
                ActivityDiscoverBLE.this.iv_scan.clearAnimation();
                ActivityDiscoverBLE.this.iv_scan.setVisibility(View.GONE);
                ActivityDiscoverBLE.this.sib_search.setVisibility(View.VISIBLE);

            }
        }, 3000);

    }

    @Override
    public void onResume() {
        super.onResume();
        // A new callback is registered on every resume, and a scan starts each time the screen
        // returns to the foreground.
        MainApplication.getApplication().registerBLEScanCallback(new MainApplication.bleScanCallback() {
            @Override
            public void onStartScan() { // 开始扫描时列出已连接的设备
                // When a scan starts, the device that is still connected is listed again with its
                // check mark set.
                if (MainApplication.getApplication().isConnectedDevice(MainApplication.getApplication().lastAddress)) {
                    BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MainApplication.getApplication().lastAddress);
                    addDevice(device, MainApplication.getApplication().getBleDeviceName(device), true);
                }
            }

            @Override
            public void onDeviceFound(BluetoothDevice device) {
                // getName() may return null; the value is passed unchanged to both the list and
                // the application store.
                String name = device.getName();
                addDevice(device, name, false);
                MainApplication.getApplication().addDeviceandblename(device,name);
            }

            @Override
            public void onDeviceConnecting(BluetoothDevice device) {
                Toast.makeText(getApplicationContext(), "连接中", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDeviceConnected(BluetoothDevice device) {
                // Marks the row as checked, then opens ActivitySendWiFi and finishes, so Back does
                // not return to the scan list.
                setDeviceCheck(device, true);
                Toast.makeText(getApplicationContext(), "连接成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ActivityDiscoverBLE.this, ActivitySendWiFi.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onDeviceDisconnecting(BluetoothDevice device) {
            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice device) {
                // Only the check mark is cleared; the device stays in the list.
                setDeviceCheck(device, false);
            }

            @Override
            public void onDeviceConnectFail(BluetoothDevice device) {
                Toast.makeText(getApplicationContext(), "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDeviceNotSupported(BluetoothDevice device) {
                Toast.makeText(getApplicationContext(), "不支持设备", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDataReceived(byte[] data, String path) {
            }
        });

        startScane();
    }


}
