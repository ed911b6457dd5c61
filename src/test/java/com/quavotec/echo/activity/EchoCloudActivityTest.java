/*
 * Builds speaker screens directly with Robolectric rather than reaching them by navigation, after
 * AppFlow.login or joinWifi has prepared the app. The first test checks the cloud page filled from
 * the server: three banners, 23 tag rows, and a tag click that reloads the album list. The second
 * checks SetNetExplainActivity's gates in order: no Wi-Fi starts nothing, Wi-Fi leads to a
 * Bluetooth enable request, and an OK result leads to ActivityDiscoverBLE. The third listens on a
 * local UDP socket for what UdpBroadCast sends.
 */
package com.quavotec.echo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.echo.http.UdpBroadCast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/** The speaker screens that nothing in the app starts, joined to the host. */
@RunWith(RobolectricTestRunner.class)
public class EchoCloudActivityTest {

    @Test
    public void dingDangOpensTheCloudFilledFromTheServer() {
        AppFlow.login();
        DingDangMainActivity home = Robolectric.buildActivity(DingDangMainActivity.class).setup().get();
        home.findViewById(R.id.resource_btn).performClick();
        EchoCloudActivity cloud = AppFlow.next(EchoCloudActivity.class);
        ListView albums = cloud.findViewById(R.id.albums_list);
        assertTrue(AppFlow.await(() -> albums.getAdapter().getCount() > 0, 5000));
        assertEquals(3, ((ViewPager) cloud.findViewById(R.id.adv_pager)).getAdapter().getCount());
        AdapterView<?> tags = cloud.findViewById(R.id.class_listview);
        assertEquals(23, tags.getAdapter().getCount());

        // Row 2's albums are recognised by their first title, because the count alone is already
        // above zero from the earlier load.
        shadowOf(tags).performItemClick(2);
        assertTrue(AppFlow.await(() -> albums.getAdapter().getCount() > 0
                && "快乐儿歌精选".equals(((TextView) albums.getAdapter().getView(0, null, albums).findViewById(R.id.albums_title_tv)).getText().toString()), 5000));
    }

    @Test
    public void setNetWaitsForWifiThenAsksForBluetoothThenDiscovers() {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth starts off, so once Wi-Fi is joined the screen asks to enable it instead of
        // going straight to discovery.
        shadowOf(bt).setEnabled(false);
        SetNetExplainActivity explain = Robolectric.buildActivity(SetNetExplainActivity.class).setup().get();
        explain.findViewById(R.id.connect_btn).performClick();
        // With no Wi-Fi yet, the click must start nothing for a result.
        assertNull(shadowOf(explain).getNextStartedActivityForResult());

        AppFlow.joinWifi();
        explain.findViewById(R.id.connect_btn).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(explain).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        // Handing back RESULT_OK stands for the user accepting the enable request; settle lets the
        // screen react before the next intent is read.
        shadowOf(explain).receiveResult(ask.intent, Activity.RESULT_OK, null);
        AppFlow.settle(200);
        assertEquals(ActivityDiscoverBLE.class.getName(), shadowOf(explain).getNextStartedActivity().getComponent().getClassName());

        SetNetActivity net = Robolectric.buildActivity(SetNetActivity.class).setup().get();
        assertTrue(((TextView) net.findViewById(R.id.net_name)).getText().toString().contains("\"HomeNet\""));
    }

    @Test
    public void broadcastGoesToTheLoopbackNetworkOfThePhonesWifi() throws Exception {
        AppFlow.joinWifi();
        try (DatagramSocket center = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.255"), 4000))) {
            center.setSoTimeout(3000);
            UdpBroadCast.sendBroadCastToCenter();
            DatagramPacket p = new DatagramPacket(new byte[16], 16);
            center.receive(p);
            assertEquals("Hello", new String(p.getData(), 0, p.getLength(), "US-ASCII"));
        }
    }
}
