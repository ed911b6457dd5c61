/*
 * Robolectric tests for the playback calendar's record search in Utils, run against the first
 * simulated LAN camera. dev builds the DevInfo for that camera, and a search over yesterday's
 * start and end times must succeed and list files on that day, at hour 0, on channel 1. The same
 * search for today with a wrong password must fail.
 */
package com.quavotec.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Player.Source.TVideoFile;
import com.bean.DevInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import stubs.SimCameras;

/** The record search of the playback calendar. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private DevInfo dev(String password) {
        // The first simulated LAN camera is used, with port 5800 and channel 1; a null password
        // means the camera's own.
        SimCameras.Camera cam = SimCameras.lan().get(0);
        DevInfo dev = new DevInfo();
        dev.setDevSerial(cam.uid);
        dev.setPort(5800);
        dev.setDevUsername(cam.user);
        dev.setDevPassword(password == null ? cam.password : password);
        dev.setCurrentChannel(1);
        return dev;
    }

    @Test
    public void searchOfYesterdayListsItsRecordFiles() {
        Calendar yesterday = Calendar.getInstance();
        // Adding -1 to the day of month also crosses month and year boundaries, so the first day
        // of a month still gives the previous day.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(Utils.searchRecord(dev(null), RuntimeEnvironment.getApplication(),
                Utils.getStartDate_time(yesterday), Utils.getEndDate_Time(yesterday)));
        // Files are read back from the search core that searchRecord filled.
        TVideoFile first = Utils.getSearchcore().GetNextVideoFile();
        assertEquals(yesterday.get(Calendar.DAY_OF_MONTH), first.sday);
        assertEquals(0, first.shour);
        assertEquals(1, first.Channel);
    }

    @Test
    public void searchWithWrongPasswordFails() {
        Calendar today = Calendar.getInstance();
        assertFalse(Utils.searchRecord(dev("wrong"), RuntimeEnvironment.getApplication(),
                Utils.getStartDate_time(today), Utils.getEndDate_Time(today)));
    }
}
