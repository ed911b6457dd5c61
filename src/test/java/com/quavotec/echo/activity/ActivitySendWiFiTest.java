/*
 * Drives the BLE set-up path under Robolectric. With BleSpeaker installed, the discovery screen
 * lists exactly one device. A click on that device starts ActivitySendWiFi with the intent
 * discovery built. On that screen, confirm sends the typed network name and password, and
 * BleSpeaker's static fields record what arrived. The second test has no install call and checks
 * the empty outcome once the scan time has passed.
 */
package com.quavotec.echo.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.quavotec.R;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import stubs.BleSpeaker;

/** Speaker Wi-Fi set-up over BLE: ActivityDiscoverBLE scans and connects, ActivitySendWiFi sends. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySendWiFiTest {

    @Test
    public void scanConnectAndSendReachTheSpeaker() {
        // install runs before the activity is built, so whatever setup() starts already sees the
        // speaker; the count of one below relies on this order.
        BleSpeaker.install();
        ActivityDiscoverBLE discover = Robolectric.buildActivity(ActivityDiscoverBLE.class).setup().get();
        ListView devices = discover.findViewById(R.id.lv_devices);
        assertEquals(1, devices.getAdapter().getCount());
        assertEquals(BleSpeaker.ADDRESS, ((BTDevicesAdapter) devices.getAdapter()).getDevice(0).getAddress());

        shadowOf(devices).performItemClick(0);
        // Idling runs anything the click posted to the main looper before the started intent is
        // read; read too early, getNextStartedActivity could still be empty.
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(discover).getNextStartedActivity();
        assertEquals(ActivitySendWiFi.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent, not a fresh one, gives ActivitySendWiFi exactly what
        // discovery passed on.
        ActivitySendWiFi send = Robolectric.buildActivity(ActivitySendWiFi.class, next).setup().get();
        ((EditText) send.findViewById(R.id.ssid_et)).setText("HomeNet");
        ((EditText) send.findViewById(R.id.wifi_passwd_et)).setText("secret123");
        send.findViewById(R.id.confirm_btn).performClick();
        // The reply text and the recorded ssid and password are only checked after the looper has
        // run what the click posted.
        shadowOf(getMainLooper()).idle();

        assertEquals("OK: joining HomeNet", ((TextView) send.findViewById(R.id.answer_tv)).getText().toString());
        assertEquals("HomeNet", BleSpeaker.ssid);
        assertEquals("secret123", BleSpeaker.password);
    }

    @Test
    public void scanFindingNothingLeavesTheListEmptyAndTheSearchButtonBack() {
        ActivityDiscoverBLE discover = Robolectric.buildActivity(ActivityDiscoverBLE.class).setup().get();
        View search = discover.findViewById(R.id.sib_search);
        assertEquals(View.GONE, search.getVisibility());

        // The main looper's clock moves 3 s ahead and runs every callback due in that time; the
        // asserts below expect the scan to have ended within it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, ((ListView) discover.findViewById(R.id.lv_devices)).getAdapter().getCount());
        assertEquals(View.VISIBLE, search.getVisibility());
    }
}
