// Stand-in for the BLE speaker (a device): one speaker with a name and an address that the phone's BLE
// scan finds, and the GATT peer on the far side of a connection to it, which offers the speaker service,
// takes the Wi-Fi details written to it, keeps them and answers with a notification. Built on
// Robolectric's Bluetooth shadows (ShadowBluetoothLeScanner, ShadowBluetoothDevice, ShadowBluetoothGatt);
// the tests and the start call install() once the application is up.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.quavotec.MainApplication;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

public final class BleSpeaker {
    public static final String NAME = "QVT-Speaker-01";
    public static final String ADDRESS = "02:51:56:54:00:01";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** The Wi-Fi network the speaker was given last; null until one is accepted. */
    public static volatile String ssid, password;

    private BleSpeaker() {}

    /** Puts the speaker in range: it advertises to every later scan and accepts connections. */
    public static void install() {
        ssid = null;
        password = null;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(BleSpeaker::accept);
        // the phone's LE scanner exists while BLE scanning is available (Robolectric's default)
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, null, -55, SystemClock.elapsedRealtimeNanos()));
    }

    /** A phone opened a GATT connection: offer the service and report the link up, as the radio would, later. */
    private static void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt peer = shadowOf(gatt);
        BluetoothGattService service =
                new BluetoothGattService(MainApplication.SPEAKER_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic wifi = new BluetoothGattCharacteristic(MainApplication.WIFI_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic answer = new BluetoothGattCharacteristic(MainApplication.ANSWER_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        answer.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(wifi);
        service.addCharacteristic(answer);
        peer.addDiscoverableService(service);
        peer.allowCharacteristicNotification(answer);
        peer.setGattCallback(new Link(peer.getGattCallback(), answer));
        new Handler(Looper.getMainLooper()).post(() -> peer.notifyConnection(ADDRESS));
    }

    /** The speaker's side of a write: keep a valid network and say what was done. */
    static String receive(byte[] value) {
        try {
            JSONObject o = new JSONObject(new String(value, StandardCharsets.UTF_8));
            String s = o.optString("ssid"), p = o.optString("password");
            if (s.isEmpty() || s.getBytes(StandardCharsets.UTF_8).length > 32) {
                return "ERROR: SSID must be 1-32 bytes";
            }
            if (!p.isEmpty() && (p.length() < 8 || p.length() > 63)) {
                return "ERROR: password must be 8-63 characters";
            }
            ssid = s;
            password = p;
            return "OK: joining " + s;
        } catch (JSONException e) {
            return "ERROR: not a Wi-Fi setting";
        }
    }

    /** The app's GATT callback as the link delivers to it, with the speaker answering each Wi-Fi write. */
    private static final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic answer;

        Link(BluetoothGattCallback app, BluetoothGattCharacteristic answer) {
            this.app = app;
            this.answer = answer;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(gatt, c, status);
            if (c.getUuid().equals(MainApplication.WIFI_CHARACTERISTIC)) {
                byte[] reply = receive(c.getValue()).getBytes(StandardCharsets.UTF_8);
                answer.setValue(reply);
                app.onCharacteristicChanged(gatt, answer, reply);
            }
        }
    }
}
