/*
 * Logs in, opens AboutActivity from the Settings tab, and checks the shown version and the toast
 * for being up to date. StandIn then publishes a release with version code 2, and the test checks
 * the UpdateDialog's version line and notes, starts the download and expects an install intent.
 * The finally block publishes version 1 again, so later tests in the process are not offered an
 * update.
 */
package com.quavotec.echo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.activity.AcTabMain;
import com.quavotec.dialog.UpdateDialog;
import com.quavotec.utils.Version;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/** The app's version, the update check's answer; a newer release is offered, downloaded and handed to the installer. */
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

        try {
            // Version code 2 lies above the current release, so the next check offers an update;
            // the <br> in the notes comes back as a line break.
            StandIn.release("com.quavotec", 2, "2.0", false, "新增场景模式<br>修复已知问题");
            about.findViewById(R.id.app_update_view).performClick();
            assertTrue(AppFlow.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog, 5000));
            UpdateDialog offer = (UpdateDialog) ShadowDialog.getLatestDialog();
            // The line joins the current and new version names, then the size.
            assertEquals("1.0 -> 2.0  /3.20MB", ((TextView) offer.findViewById(R.id.update_version_tv)).getText().toString());
            assertEquals("新增场景模式\n修复已知问题", ((TextView) offer.findViewById(R.id.update_content_tv)).getText().toString());

            offer.getGeneralUpdateTV().performClick();
            TextView progress = offer.findViewById(R.id.update_progress_tv);
            // The download runs in the background; the progress text reaching 100% marks its end,
            // waited for up to 10 s.
            assertTrue(AppFlow.await(() -> "100%".equals(progress.getText().toString()), 10000));
            // The downloaded file is handed to the installer as an ACTION_VIEW intent with the APK
            // MIME type.
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            StandIn.release("com.quavotec", 1, "1.0", false, "");
        }
    }
}
