/*
 * Checks that ServiceCheckDevOnline, started over a freshly filled device table, marks each stored
 * camera online or offline, and that a second start of the service runs the check again. Each test
 * clears the service's static fields and stores cameras through SQLiteDBHelper. It then starts the
 * service through Robolectric's controller and reads the groups the service publishes in its
 * static list. AppFlow.await is given a 5000 ms limit for the result to appear, and its outcome is
 * asserted.
 */
package com.quavotec.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bean.DevInfo;
import com.quavotec.AppFlow;
import com.quavotec.bean.GroupBean;
import com.quavotec.helper.SQLiteDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The online check over the device table, as each simulated camera answers. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCheckDevOnlineTest {
    @Test
    public void eachCameraIsMarkedOnlineOrOffline() {
        // Static fields outlive any one service instance, so both are cleared before this test's
        // service is created.
        ServiceCheckDevOnline.dbHelper = null; // what an earlier test in this process left
        ServiceCheckDevOnline.m_devGrpArray = null;
        SQLiteDBHelper db = new SQLiteDBHelper(RuntimeEnvironment.getApplication());
        db.addNewDevToDB(new DevInfo(0, 1, "Front door", "QVTC000001AAAAA", "admin", "123456", 0, 0));
        db.addNewDevToDB(new DevInfo(0, 1, "Gone", "QVTC000009ZZZZZ", "admin", "123456", 0, 0));
        ServiceController<ServiceCheckDevOnline> s = Robolectric.buildService(ServiceCheckDevOnline.class).create().startCommand(0, 1);
        List<GroupBean> groups = ServiceCheckDevOnline.m_devGrpArray; // newest first
        // The first-stored camera sits at index 1. The wait ends once its channel count reads 4,
        // and its online flag is then read by reflection from the field named online.
        assertTrue(AppFlow.await(() -> groups.get(1).getDevInfo().getChannelNum() == 4, 5000));
        assertTrue(ReflectionHelpers.<Boolean>getField(groups.get(1), "online"));
        assertFalse(ReflectionHelpers.<Boolean>getField(groups.get(0), "online"));
        s.destroy();
    }

    @Test
    public void aServiceStartedAgainChecksAgain() {
        ServiceCheckDevOnline.dbHelper = null; // what an earlier test in this process left
        ServiceCheckDevOnline.m_devGrpArray = null;
        new SQLiteDBHelper(RuntimeEnvironment.getApplication())
                .addNewDevToDB(new DevInfo(0, 1, "Front door", "QVTC000001AAAAA", "admin", "123456", 0, 0));
        // The first service runs its start command and is destroyed at once. Its static group list
        // is left in place for the second start.
        Robolectric.buildService(ServiceCheckDevOnline.class).create().startCommand(0, 1).destroy();
        DevInfo camera = ServiceCheckDevOnline.m_devGrpArray.get(0).getDevInfo();
        // The count is zeroed on the same DevInfo object the static list holds, so the wait below
        // passes only if the second start writes to it again.
        camera.setChannelNum(0);
        ServiceController<ServiceCheckDevOnline> s = Robolectric.buildService(ServiceCheckDevOnline.class).create().startCommand(0, 1);
        assertTrue(AppFlow.await(() -> camera.getChannelNum() == 4, 5000));
        s.destroy();
    }
}
