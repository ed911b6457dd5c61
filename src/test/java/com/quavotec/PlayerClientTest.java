/*
 * Runs PlayerClient against the cloud platform service under Robolectric: login results, a second
 * login that must return, the device tree that CommonData builds after logging in, and LAN search.
 * The helper cameras gives the uids of the simulated LAN cameras in their order, and each tree or
 * search result is compared against that order.
 */
package com.quavotec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavotec.source.TLoginParam;
import com.quavotec.utils.CommonData;
import com.quavotec.utils.PlayNode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.SimCameras;

/** The cloud client over the platform stand-in: login, the device tree CommonData builds, LAN search. */
@RunWith(RobolectricTestRunner.class)
public class PlayerClientTest {
    private static String[] cameras() {
        List<String> uids = new ArrayList<>();
        for (SimCameras.Camera c : SimCameras.lan()) {
            uids.add(c.uid);
        }
        return uids.toArray(new String[0]);
    }

    /**
     * InitParam with only host and port returns true before any login.
     */
    private static PlayerClient connected() {
        PlayerClient client = new PlayerClient();
        assertTrue(client.InitParam("app.qmeye.net", 8300));
        return client;
    }

    @Test
    public void loginReturnsAndIsLogin() {
        PlayerClient client = connected();
        // A login that succeeds returns 1, and IsLogin then agrees.
        assertEquals(1, client.LoginUser("user1", "pass1", "", new TLoginParam()));
        assertTrue(client.IsLogin());
    }

    @Test
    public void loginUserAfterLoginDoesNotWaitForever() throws Exception {
        PlayerClient client = new PlayerClient();
        client.InitParam("app.qmeye.net", 8300, "user1", "pass1", "", new TLoginParam());
        assertEquals(1, client.Login());
        // LoginUser runs on its own thread so that the 5 s timeout on get fails the test instead
        // of blocking it.
        FutureTask<Integer> login = new FutureTask<>(() -> client.LoginUser("user1", "pass1", "", new TLoginParam()));
        new Thread(login).start();
        assertEquals(1, (int) login.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void refusedLoginIsReported() {
        PlayerClient client = connected();
        // An empty user name is refused with -3 and leaves the client logged out.
        assertEquals(-3, client.LoginUser("", "pass1", "", new TLoginParam()));
        assertFalse(client.IsLogin());
    }

    @Test
    public void deviceTreeHoldsTheCameras() {
        PlayerClient client = new PlayerClient();
        client.InitParam("app.qmeye.net", 8300, "user1", "pass1", "", new TLoginParam());
        CommonData.GetDataFromServer(client);   // logs in with LoginEx first, then builds the tree
        List<String> ids = new ArrayList<>();
        for (PlayNode node : CommonData.getPlayList(CommonData.NodeList)) {
            ids.add(node.node.sDevId);
            // Every camera sits at level 1, directly under the user, and its route is the user
            // name, the separator, then its name.
            assertEquals(1, node.getLevel());
            assertEquals("user1" + CommonData.ROUTE_SEPERATOR + node.getName(), node.getRoute());
        }
        assertArrayEquals(cameras(), ids.toArray());
    }

    @Test
    public void lanSearchFindsTheCameras() {
        PlayerClient client = connected();
        // StartSearchDev returns 1, and the count and the indexed results then match the cameras
        // in order.
        assertEquals(1, client.StartSearchDev());
        String[] cameras = cameras();
        assertEquals(cameras.length, client.GetSearchDevNum());
        for (int i = 0; i < cameras.length; i++) {
            assertEquals(cameras[i], client.SearchDevByIndex(i).sDevId);
        }
        client.StopSearchDev();
    }
}
