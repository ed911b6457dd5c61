/*
 * Subscribes to SSEConnect, starts the event stream for speaker QVTC-ECHO-0001 and waits through
 * Calls.await, which turns the main looper, until a Battery event arrives. The event must be
 * delivered on the main looper and be the same object SSEConnect.getBattery returns. It must also
 * be gone once the stream is restarted with an empty speaker id.
 */
package com.quavotec.echo.http;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

import android.os.Looper;
import com.quavotec.echo.bean.Battery;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import rx.Subscriber;
import standin.StandIn;

/** The speaker's event stream reaching a screen's subscriber; its state is forgotten when the stream closes. */
@RunWith(RobolectricTestRunner.class)
public class SSEConnectTest {
    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    public void batteryEventReachesSubscriberOnMainThread() {
        final Battery[] got = new Battery[1];
        final Looper[] on = new Looper[1];
        Subscriber<Object> subscriber = new Subscriber<Object>() {
            @Override
            public void onNext(Object o) {
                if (o instanceof Battery) {
                    got[0] = (Battery) o;
                    // myLooper records which looper ran onNext, for the assertSame against the
                    // main looper below.
                    on[0] = Looper.myLooper();
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        SSEConnect.getInstance().subscriber(subscriber);
        SSEConnect.getInstance().startEventSource("QVTC-ECHO-0001");
        Calls.await(() -> got[0] != null);
        // Unsubscribing before the asserts stops later events from overwriting got while it is
        // being checked.
        SSEConnect.getInstance().unsubsriber(subscriber);
        assertTrue(got[0].getBattery() > 0 && got[0].getBattery() <= 100); // 80 at the start, less after playing
        assertSame(Looper.getMainLooper(), on[0]);
        assertSame(got[0], SSEConnect.getInstance().getBattery());
        SSEConnect.getInstance().startEventSource(""); // no speaker selected: no speaker's state
        assertNull(SSEConnect.getInstance().getBattery());
    }
}
