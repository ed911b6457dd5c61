/*
 * Keeps the application instance in a static field from onCreate on and, for the speaker's Wi-Fi
 * set-up, runs a BLE scan and a GATT client. Scan results go straight to the registered
 * bleScanCallback. connectBLEDevice opens a link whose events reach gattCallback, which discovers
 * services, keeps only devices that offer both speaker characteristics, enables answer
 * notifications and records the device in connectedGatts and lastAddress. writeWiFiData then
 * writes to that device, and answers come back through onDataReceived. GATT events arrive on
 * Bluetooth threads and are posted to the main thread before the callback sees them.
 */
package com.quavotec;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Base application: keeps the one instance for the classes that have no Context of their own
 * (PreferencesUtil, ActivityDiscoverBLE).
 */
public class MainApplication extends Application {
    private static MainApplication application;

    /**
     * Returns null before onCreate has run.
     */
    public static MainApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    // ---- BLE: the speaker's Wi-Fi set-up (ActivityDiscoverBLE, ActivitySendWiFi) ----

    /** The speaker's GATT service: the Wi-Fi details are written to one characteristic, its answer comes as a notification of the other. */
    public static final UUID SPEAKER_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WIFI_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID ANSWER_CHARACTERISTIC = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Client Characteristic Configuration descriptor; writing the enable value to it asks
     * the speaker to send notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Address of the speaker connected last. */
    public volatile String lastAddress;
    /**
     * One listener at a time; null silences all reports.
     */
    private bleScanCallback bleCallback;
    /**
     * Carries GATT events to the main thread, where bleScanCallback expects them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** connected speakers (services found) by address */
    private final Map<String, BluetoothGatt> connectedGatts = Collections.synchronizedMap(new HashMap<String, BluetoothGatt>());
    /** names seen in the scan, by address */
    private final Map<String, String> bleNames = new HashMap<>();

    /** Scan results and GATT changes; every method is called on the main thread. */
    public interface bleScanCallback {
        void onStartScan();

        void onDeviceFound(BluetoothDevice device);

        void onDeviceConnecting(BluetoothDevice device);

        void onDeviceConnected(BluetoothDevice device);

        void onDeviceDisconnecting(BluetoothDevice device);

        void onDeviceDisconnected(BluetoothDevice device);

        void onDeviceConnectFail(BluetoothDevice device);

        void onDeviceNotSupported(BluetoothDevice device);

        /** data from the speaker; path is the characteristic's UUID */
        void onDataReceived(byte[] data, String path);
    }

    /** Replaces the callback registered before. */
    public void registerBLEScanCallback(bleScanCallback callback) {
        bleCallback = callback;
    }

    /**
     * No filter or scan settings, so every result the system reports reaches onDeviceFound without
     * deduplication.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (bleCallback != null) {
                bleCallback.onDeviceFound(result.getDevice());
            }
        }
    };

    /** Does nothing while Bluetooth is off. */
    public void startScan() {
        // getBluetoothLeScanner returns null while Bluetooth is off, so the scan then does
        // nothing, and onStartScan is not called.
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        if (bleCallback != null) {
            bleCallback.onStartScan();
        }
        scanner.startScan(scanCallback);
    }

    public void stopScan() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    /**
     * True only for devices that passed the service check and are still connected.
     */
    public boolean isConnectedDevice(String address) {
        return address != null && connectedGatts.containsKey(address);
    }

    public String getBleDeviceName(BluetoothDevice device) {
        return bleNames.get(device.getAddress());
    }

    /**
     * Names come from the caller, keyed by address, and last until blenameclear.
     */
    public void addDeviceandblename(BluetoothDevice device, String name) {
        bleNames.put(device.getAddress(), name);
    }

    public void blenameclear() {
        bleNames.clear();
    }

    /**
     * Reports connecting on the main thread, then connects directly (autoConnect false); the
     * outcome arrives in gattCallback as connected, not supported or a failed connect.
     */
    public void connectBLEDevice(final BluetoothDevice device) {
        post(new Runnable() {
            public void run() {
                if (bleCallback != null) bleCallback.onDeviceConnecting(device);
            }
        });
        device.connectGatt(this, false, gattCallback);
    }

    public void disconnectAllBLEDevices() {
        // Iterates over a copy because each disconnect ends in onConnectionStateChange removing
        // the entry, closing the link and reporting onDeviceDisconnected.
        for (final BluetoothGatt gatt : new ArrayList<>(connectedGatts.values())) {
            post(new Runnable() {
                public void run() {
                    if (bleCallback != null) bleCallback.onDeviceDisconnecting(gatt.getDevice());
                }
            });
            gatt.disconnect();
        }
    }

    /** Writes to the Wi-Fi characteristic of the speaker connected last; false when it is not connected. */
    public boolean writeWiFiData(byte[] data) {
        // lastAddress may be null or belong to a dropped speaker; either case finds no entry and
        // returns false.
        BluetoothGatt gatt = connectedGatts.get(lastAddress);
        if (gatt == null) {
            return false;
        }
        // The service and the characteristic exist here because onServicesDiscovered stores only
        // links that offer both.
        BluetoothGattCharacteristic c = gatt.getService(SPEAKER_SERVICE).getCharacteristic(WIFI_CHARACTERISTIC);
        c.setValue(data);
        // True means the write was started; the speaker's answer arrives later through
        // onDataReceived.
        return gatt.writeCharacteristic(c);
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            final BluetoothDevice device = gatt.getDevice();
            // A successful connect first discovers services; the device counts as connected only
            // after that check.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The removal tells a dropped speaker (onDeviceDisconnected) apart from a link
                // that never passed the service check, which is reported as a failed connect.
                final boolean wasConnected = connectedGatts.remove(device.getAddress()) != null;
                gatt.close();
                post(new Runnable() {
                    public void run() {
                        if (bleCallback == null) return;
                        if (wasConnected) bleCallback.onDeviceDisconnected(device);
                        else bleCallback.onDeviceConnectFail(device);
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            final BluetoothDevice device = gatt.getDevice();
            BluetoothGattService service = gatt.getService(SPEAKER_SERVICE);
            BluetoothGattCharacteristic answer = service == null ? null : service.getCharacteristic(ANSWER_CHARACTERISTIC);
            // A missing service or a missing characteristic, either one, counts as not supported.
            if (answer == null || service.getCharacteristic(WIFI_CHARACTERISTIC) == null) {
                // not a speaker: drop the link without a disconnect report
                gatt.close();
                post(new Runnable() {
                    public void run() {
                        if (bleCallback != null) bleCallback.onDeviceNotSupported(device);
                    }
                });
                return;
            }
            // Notifications need both the local switch and the descriptor write to the speaker;
            // the device is reported connected without waiting for that write to finish.
            gatt.setCharacteristicNotification(answer, true);
            BluetoothGattDescriptor config = answer.getDescriptor(CLIENT_CONFIG);
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(config);
            }
            // This entry becomes the target of writeWiFiData.
            connectedGatts.put(device.getAddress(), gatt);
            lastAddress = device.getAddress();
            post(new Runnable() {
                public void run() {
                    if (bleCallback != null) bleCallback.onDeviceConnected(device);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The value and the UUID are read here, on the Bluetooth thread, so the posted
            // runnable carries the data of this notification.
            final byte[] data = characteristic.getValue();
            final String path = characteristic.getUuid().toString();
            post(new Runnable() {
                public void run() {
                    if (bleCallback != null) bleCallback.onDataReceived(data, path);
                }
            });
        }
    };
}
