package com.quavotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.Toast;

import com.quavotec.activity.AcLogin;
import com.quavotec.activity.AcTabMain;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandIn;

/**
 * What the tests share: the stand-ins, time passing (main looper and the app's own threads),
 * the activity an app screen starts, and a login with the ready account as a user does it.
 */
public final class AppFlow {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";

    private AppFlow() {
    }

    public static void standIns() {
        StandIn.start();
    }

    /** The phone is on the Wi-Fi network "HomeNet"; its address is loopback, as every address here is. */
    public static void joinWifi() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setFrequency(2437);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        ScanResult seen = new ScanResult();
        seen.SSID = "HomeNet";
        seen.BSSID = "02:00:00:00:00:01";
        seen.frequency = 2437;
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(Collections.singletonList(seen));
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    /** Lets ms pass on the main looper's clock and in real time, for the app's other threads. */
    public static void settle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Waits up to ms for the condition, letting time pass. What the main thread has been handed runs
     * first, so that a condition met at once (a fast server) does not leave the screen's updates unrun.
     */
    public static boolean await(BooleanSupplier condition, long ms) {
        ShadowLooper.idleMainLooper();
        for (long t = 0; t < ms && !condition.getAsBoolean(); t += 100) {
            settle(100);
        }
        return condition.getAsBoolean();
    }

    /**
     * Waits up to ms for a toast with this text in this test. The app reuses one Toast and changes
     * its text (ToastUtil), so a toast's text is read when it is shown: a later toast, even one
     * that a thread of an earlier test posts, does not change what this one showed.
     */
    public static boolean toasted(String text, long ms) {
        return await(() -> ShownToasts.texts().contains(text), ms);
    }

    /** Toast for the tests (robolectric.properties): keeps each text as it is shown, for the current test's application. */
    @Implements(Toast.class)
    public static class ShownToasts extends ShadowToast {
        private static Object shownIn;
        private static final List<String> TEXTS = new ArrayList<>();

        static synchronized List<String> texts() {
            if (shownIn != RuntimeEnvironment.getApplication()) {
                shownIn = RuntimeEnvironment.getApplication();
                TEXTS.clear();
            }
            return TEXTS;
        }

        @Implementation
        @Override
        protected void show() {
            super.show();
            texts().add(getTextOfLatestToast());
        }
    }

    /**
     * The next screen of the app that was started (from any screen), created as Android would;
     * requests to other apps (the permission dialog) are passed over.
     */
    public static <T extends Activity> T next(Class<T> expected) {
        Intent i;
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (i != null && i.getComponent() == null);
        assertNotNull("no activity was started", i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(expected, i).setup().get();
    }

    /** Logs in with the ready account on AcLogin and returns the AcTabMain it opens. */
    public static AcTabMain login() {
        standIns();
        AcLogin login = Robolectric.buildActivity(AcLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.userid)).setText(PHONE);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        await(() -> login.isFinishing(), 20000);
        AcTabMain main = next(AcTabMain.class);
        settle(500);
        return main;
    }
}
