package com.quavotec.echo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.activity.AcTabMain;
import com.quavotec.utils.Version;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 23: the app's version, the update check's answer. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void versionAndUpdateCheckShow() {
        AcTabMain main = AppFlow.login();
        main.findViewById(R.id.person_center_tv).performClick();
        AppFlow.settle(300);
        main.findViewById(R.id.about_rl).performClick();
        AboutActivity about = AppFlow.next(AboutActivity.class);
        assertEquals(Version.getAppVersionName(), ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
        about.findViewById(R.id.app_update_view).performClick();
        assertTrue(AppFlow.toasted("已经是最新版本", 5000));
    }
}
