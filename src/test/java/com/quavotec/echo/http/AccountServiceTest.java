/*
 * Calls the camera account service with plain HttpURLConnection, with StandIn started once for the
 * class. open carries a session cookie between requests: each call sends the stored cookie and
 * keeps the first Set-Cookie header that comes back. login must therefore run before deviceList
 * within the same test. login sends the value HmacSha.hmacPasswd derives from the account as the
 * password and reads loginRetValue from the XML answer.
 */
package com.quavotec.echo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bean.DevInfo;
import com.quavotec.utils.Utility;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandIn;

/** The camera account service over HttpURLConnection, as AcLogin and FgPreview call it. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {
    private static final String SERVICE = "https://account-service.example/UserAccount/";
    /**
     * This field holds the session between open calls. JUnit makes a new instance for each test
     * method, so every test starts with no cookie.
     */
    private String cookie;

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.addRequestProperty("Cookie", cookie);
        conn.setReadTimeout(5000);
        // getHeaderFields makes the connection, so the request goes out here with the cookie
        // already set; only the first Set-Cookie value is kept.
        List<String> set = conn.getHeaderFields().get("Set-Cookie");
        if (set != null) cookie = set.get(0);
        return conn;
    }

    private String login(String account) throws Exception {
        return Utility.parseXML(open(SERVICE + "login.php?account=" + account + "&password=" + HmacSha.hmacPasswd(account)).getInputStream(), "loginRetValue");
    }

    @Test
    public void loginThenDeviceListWithTheCookieListsTheAccountsCameras() throws Exception {
        assertEquals("0", login("13800138000"));
        List<DevInfo> devs = Utility.parseXML(open("https://account.example/UserAccount/deviceList.php").getInputStream());
        assertTrue(devs.size() >= 2); // the ready account's two cameras first, then any a test added
        // The two cameras are checked by position, so their order in the answer matters.
        assertEquals("QVTC000001AAAAA", devs.get(0).getDevSerial());
        assertEquals(4, devs.get(0).getChannelNum());
        assertEquals("QVTC000002BBBBB", devs.get(1).getDevSerial());
        assertEquals("QVTC-ECHO-0001", devs.get(1).getEchoID());
    }

    @Test
    public void unknownAccountGivesMinusOne() throws Exception {
        assertEquals("-1", login("13900009999"));
    }
}
