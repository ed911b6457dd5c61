/*
 * Runs ServerApi calls against StandIn through Calls.call, which fails the test unless the
 * expected one of onSuccess or onFail answers. Each answer carries JSON in data, which Gson turns
 * into that call's bean. signUpAndLogin creates an account for the given phone number, so each
 * test that uses it passes its own number. The other tests log in to ready accounts, and the
 * volume test replaces the token held in Userinfo before its second call.
 */
package com.quavotec.echo.http;

import static com.quavotec.echo.http.Calls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.quavotec.echo.bean.BindReq;
import com.quavotec.echo.bean.ChangeVolumeReq;
import com.quavotec.echo.bean.FindalbumsReq;
import com.quavotec.echo.bean.FindalbumsResp;
import com.quavotec.echo.bean.LoginReq;
import com.quavotec.echo.bean.LoginResp;
import com.quavotec.echo.bean.SelectedDeviceReq;
import com.quavotec.echo.bean.SelectedDeviceResp;
import com.quavotec.echo.bean.SendSmsReq;
import com.quavotec.echo.bean.SignUpReq;
import com.quavotec.echo.userinfo.Userinfo;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandIn;

/** The speaker server's calls through ServerApi, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    private final ServerApi api = ServerApi.getInstance();
    private final Gson gson = new Gson();

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    /** Registers phone as RegisterActivity does (SMS code, then sign-up) and logs in as AcLogin does. */
    private LoginResp signUpAndLogin(String phone) {
        call(true, cb -> api.sendSms(new SendSmsReq(phone), cb));
        // The SMS code is read back from StandIn by phone number, so sendSms has to succeed first.
        call(true, cb -> api.singUp(new SignUpReq("a" + phone, "secret1", phone, StandIn.lastSms(phone), ""), cb));
        return gson.fromJson(call(true, cb -> api.login(new LoginReq(phone, "secret1"), cb)).data, LoginResp.class);
    }

    @Test
    public void signUpThenLogin() {
        LoginResp login = signUpAndLogin("13900000001");
        assertEquals("13900000001", login.getUser().getPhone());
        assertEquals("a13900000001", login.getUser().getUsername());
        assertFalse(login.getToken().isEmpty());
    }

    @Test
    public void wrongPasswordGivesOnFailWithServerMessage() {
        Response r = call(false, cb -> api.login(new LoginReq("13800138000", "wrong"), cb));
        assertEquals("密码错误", r.getErr_msg());
    }

    @Test
    public void selectedIsEmptyUntilBindThenTheBoundSpeaker() {
        String user = signUpAndLogin("13900000002").getUser().getUuid();
        // Before any bind, the selected call still succeeds and returns a device object whose id
        // is empty.
        SelectedDeviceResp before = gson.fromJson(call(true, cb -> api.selected(new SelectedDeviceReq(user), cb)).data, SelectedDeviceResp.class);
        assertEquals("", before.getDevice().getDevice_id());
        call(true, cb -> api.bind(new BindReq(user, "QVTC-ECHO-0003"), cb));
        SelectedDeviceResp after = gson.fromJson(call(true, cb -> api.selected(new SelectedDeviceReq(user), cb)).data, SelectedDeviceResp.class);
        assertEquals("QVTC-ECHO-0003", after.getDevice().getDevice_id());
        assertFalse(after.getDevice().getChannel_uuid().isEmpty());
    }

    @Test
    public void findAlbumByTagPagesTheCatalogue() {
        List<String> seen = new ArrayList<>();
        // Pages of 6 are fetched until a short one arrives. With 8 albums that means offsets 0 and
        // 6, which return 6 and then 2. If the total were a multiple of 6, one more empty page
        // would end the loop.
        for (int offset = 0; ; offset += 6) {
            FindalbumsReq req = new FindalbumsReq("mixed", "爱的推荐", offset, 6);
            List<FindalbumsResp.AlbumsBean> page = gson.fromJson(call(true, cb -> api.findAlbum(req, cb)).data, FindalbumsResp.class).getAlbums();
            for (FindalbumsResp.AlbumsBean a : page) seen.add(a.getUuid());
            if (page.size() < 6) break;
        }
        assertEquals(8, seen.size());
        // A set the same size as the list shows that no album came back on two pages.
        assertEquals(8, new HashSet<>(seen).size());
        assertTrue(seen.contains("7597950b-b2cd-4ce5-bcbc-de0a371ee3d5"));
    }

    private int volumeError(String device) {
        ChangeVolumeReq req = new ChangeVolumeReq();
        req.setDevice_id(device);
        req.setVolume(5);
        // The err_no of the onFail answer is returned; an onSuccess answer makes call fail the
        // test first.
        return call(false, cb -> api.changeVolume(req, cb)).err_no;
    }

    @Test
    public void volumeFailsWithoutSpeakerAndOnASpeakerThatRefusesIt() {
        assertEquals(10002, volumeError(""));
        // the family member is bound to the speaker that refuses app volume
        Userinfo.getInstance().setToken(gson.fromJson(call(true, cb -> api.login(new LoginReq("13800138001", "123456"), cb)).data, LoginResp.class).getToken());
        assertEquals(10000, volumeError("QVTC-ECHO-0002"));
    }
}
