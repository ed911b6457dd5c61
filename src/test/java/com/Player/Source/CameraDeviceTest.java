/*
 * Calls the static AllStreamParser entry points against the simulated LAN cameras: LAN discovery,
 * the protocol probe followed by the channel count, writing and reading scene-mode plans and
 * per-channel states, and refusal for an unknown uid or a wrong password. The protocol value the
 * probe returns is the same 29 that the later calls are given.
 */
package com.Player.Source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.bean.SceneModePlanInfo;
import com.bean.SceneModeState;
import com.stream.AllStreamParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.SimCameras;

/** The device library's entry points that the add, LAN scan and scene screens call. */
@RunWith(RobolectricTestRunner.class)
public class CameraDeviceTest {
    private final List<SimCameras.Camera> lan = SimCameras.lan();

    @Test
    public void lanScanFindsTheLanCameras() {
        // Discovery returns the cameras in the same order as SimCameras.lan().
        TDiscoveryDevInfo[] found = AllStreamParser.lanSearchDevice();
        assertEquals(lan.size(), found.length);
        assertEquals(lan.get(0).uid, found[0].uid);
        assertEquals(lan.get(1).uid, found[1].uid);
    }

    @Test
    public void probeThenChannelCount() {
        SimCameras.Camera cam = lan.get(0);
        int protocol = AllStreamParser.getSupportParserType(cam.uid, 5800);
        // The probe's result feeds getDevChnNum as its protocol argument.
        assertEquals(29, protocol);
        assertEquals(cam.channels, AllStreamParser.getDevChnNum(cam.uid, 5800, cam.user, cam.password, protocol));
    }

    @Test
    public void scenePlanAndChannelStateAreKept() {
        SimCameras.Camera cam = lan.get(1);
        SceneModePlanInfo plan = new SceneModePlanInfo();
        plan.setType(SceneModeState.SceneModeType.SceneMode_SLEEP.ordinal());
        // 22 hours expressed as seconds: 22 × 3600 = 79200.
        plan.setSeconds(22 * 3600);
        // 0x7f sets the seven low bits.
        plan.setWeekDay((byte) 0x7f);
        plan.setbEnable(true);
        assertEquals(0, AllStreamParser.setSCeneModePlans(cam.uid, 5800, cam.user, cam.password, 29, new SceneModePlanInfo[] {plan}));
        SceneModePlanInfo[] read = AllStreamParser.getSCeneModePlans(cam.uid, 5800, cam.user, cam.password, 29);
        assertEquals(1, read.length);
        assertEquals(22 * 3600, read[0].getSeconds());
        assertEquals(SceneModeState.SceneModeType.SceneMode_SLEEP.ordinal(), read[0].getType());

        // Only entry 1 is changed and written back as the HOME mode; the check on entry 0 proves
        // the other entry stayed at 0.
        SceneModeState home = AllStreamParser.getSCeneModeStates(cam.uid, 5800, cam.user, cam.password, 29)[1];
        home.m_chstate[0] = 1;
        AllStreamParser.setSCeneModeStates(cam.uid, 5800, cam.user, cam.password, 29, home,
                SceneModeState.SceneModeType.SceneMode_HOME.ordinal());
        SceneModeState[] states = AllStreamParser.getSCeneModeStates(cam.uid, 5800, cam.user, cam.password, 29);
        assertEquals(1, states[1].m_chstate[0]);
        assertEquals(0, states[0].m_chstate[0]);
    }

    @Test
    public void wrongPasswordOrUnknownUidIsRefused() {
        SimCameras.Camera cam = lan.get(0);
        assertEquals(-1, AllStreamParser.getSupportParserType("QVTC999999ZZZZZ", 5800));
        // Appending "x" makes the password certainly differ from the camera's.
        assertEquals(-1, AllStreamParser.getDevChnNum(cam.uid, 5800, cam.user, cam.password + "x", 29));
        assertNull(AllStreamParser.getSCeneModePlans(cam.uid, 5800, cam.user, cam.password + "x", 29));
        // The constructor does not throw for an unknown uid; the refusal shows up in
        // isConnectServer.
        assertFalse(new AllStreamParser("QVTC999999ZZZZZ", 5800, 0, cam.user, cam.password, 29, 1).isConnectServer());
    }
}
