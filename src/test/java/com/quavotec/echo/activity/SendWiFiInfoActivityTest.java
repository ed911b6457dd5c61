/*
 * Runs the hotspot set-up path. Building SendWiFiInfoActivity starts background work; when it is
 * done, the confirm button shows and a configured Wi-Fi network with a fixed SSID exists. After
 * the user's network name and password are typed, confirm must deliver them to the camera. The
 * camera's received values are read by reflection from static fields of ShadowAllStreamParser. The
 * local await helper alternates sleeps with main-looper idles so that results posted from other
 * threads get run.
 */
package com.quavotec.echo.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import com.quavotec.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import stubs.ShadowAllStreamParser;

/** Speaker Wi-Fi set-up through its hotspot: the device library finds the simulated camera and takes the Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class SendWiFiInfoActivityTest {

    /** Runs the main looper until the background tasks (AppMain.exec) have delivered, or 5 s. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, and each sleep comes before the idle, so a
        // background thread has time to post before the looper is drained.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static Object camera(String field) {
        // Fields are read by name through ReflectionHelpers, so a renamed field fails at run time
        // rather than at compile time.
        return ReflectionHelpers.getStaticField(ShadowAllStreamParser.class, field);
    }

    @Test
    public void sendReachesTheCameraFoundOnTheHotspot() throws InterruptedException {
        SendWiFiInfoActivity activity = Robolectric.buildActivity(SendWiFiInfoActivity.class).setup().get();
        final View confirm = activity.findViewById(R.id.confirm_btn);
        await(() -> confirm.getVisibility() == View.VISIBLE);

        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        boolean joined = false;
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
            // The SSID is compared with its surrounding quotes, the form WifiConfiguration uses
            // for a named network.
            joined |= "\"WinnerMicro_ASR2\"".equals(c.SSID);
        }
        assertTrue(joined);

        ((EditText) activity.findViewById(R.id.ssid_et)).setText("HomeNet");
        ((EditText) activity.findViewById(R.id.wifi_passwd_et)).setText("secret123");
        confirm.performClick();
        // Only the SSID is awaited; the password is asserted afterwards on the assumption that
        // both arrive together.
        await(() -> "HomeNet".equals(camera("wifiSsid")));
        assertEquals("secret123", camera("wifiPassword"));
    }
}
