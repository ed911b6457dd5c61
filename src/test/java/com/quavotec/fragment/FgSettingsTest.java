package com.quavotec.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.activity.AcTabMain;
import com.quavotec.dialog.VolumeDialog;
import com.quavotec.echo.activity.ClimImageActivity;
import com.quavotec.echo.bean.BindReq;
import com.quavotec.echo.bean.QueryMeResp;
import com.quavotec.echo.bean.SelectDeviceReq;
import com.quavotec.echo.bean.UnbindReq;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.echo.userinfo.Userinfo;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandIn;

/** Tab 3: profile and speaker state, the volume row, the avatar. */
@RunWith(RobolectricTestRunner.class)
public class FgSettingsTest {
    /**
     * The speaker selected for the demo user when no other has been selected.
     */
    private static final String SPEAKER = "QVTC-ECHO-0001";

    private static AcTabMain tab3(AcTabMain main) {
        main.findViewById(R.id.person_center_tv).performClick();
        AppFlow.settle(1000);
        return main;
    }

    private static String text(Activity a, int id) {
        // The view with the given id is taken to be a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Moves the volume dialog's slider to v as a finger would. */
    private static void slide(int v) {
        VolumeDialog d = (VolumeDialog) ShadowDialog.getLatestDialog();
        // The listener is called directly with fromUser true, so the dialog acts as for a user's
        // change without the SeekBar being moved.
        d.onProgressChanged((SeekBar) d.findViewById(R.id.volume_seekbar), v, true);
    }

    /**
     * All results are dropped; callers wait with AppFlow.settle instead of on a callback.
     */
    private static final Callback IGNORE = new Callback() {
        public void onSuccess(Response r) { }
        public void onFail(Response r) { }
        public void onError(Throwable e) { }
    };

    /** Binds the speaker to the user and selects it, as the speaker screens do. */
    private static void bindAndSelect(String user, String speaker) {
        ServerApi.getInstance().bind(new BindReq(user, speaker), IGNORE);
        AppFlow.settle(500);
        SelectDeviceReq select = new SelectDeviceReq();
        select.setUser_uuid(user);
        select.setDevice_id(speaker);
        ServerApi.getInstance().select(select, IGNORE);
        AppFlow.settle(500);
    }

    private static void unbind(String user, String speaker) {
        UnbindReq unbind = new UnbindReq();
        unbind.setUser_uuid(user);
        unbind.setDevice_id(speaker);
        ServerApi.getInstance().unbind(unbind, IGNORE);
        AppFlow.settle(500);
    }

    @Test
    public void profileAndSpeakerStateShow() {
        AcTabMain main = tab3(AppFlow.login());
        assertTrue(AppFlow.await(() -> text(main, R.id.nickname_tv).equals("演示用户"), 5000));
        // Any whole percentage, such as "85%", is accepted.
        assertTrue(text(main, R.id.energy_tv).matches("\\d+%"));
        assertEquals("在线", text(main, R.id.line_status));
    }

    @Test
    public void volumeDialogSetsTheSpeakerVolume() {
        AcTabMain main = tab3(AppFlow.login());
        main.findViewById(R.id.volume_rl).performClick();
        slide(13);
        assertTrue(AppFlow.toasted("修改音量成功", 5000));
        assertEquals(13, StandIn.player(SPEAKER).get("volume").getAsInt());
    }

    @Test
    public void speakerRefusingAppVolumeOrNoLongerBoundSaysSo() {
        AcTabMain main = AppFlow.login();
        String me = Userinfo.getInstance().getUUID();
        // The second speaker is bound and selected, and it refuses a volume set from the app.
        bindAndSelect(me, "QVTC-ECHO-0002");
        tab3(main).findViewById(R.id.volume_rl).performClick();
        slide(5);
        assertTrue(AppFlow.toasted("设备不支持APP设置音量", 5000));
        // unbound, the selected speaker is SPEAKER again; the row keeps the one it read, which the server refuses now
        unbind(me, "QVTC-ECHO-0002");
        // The same dialog sends a second change after the unbind.
        slide(6);
        assertTrue(AppFlow.toasted("修改音量失败", 5000));
    }

    @Test
    public void volumeAfterAnotherSpeakerWasSelectedGoesToThatSpeaker() {
        AcTabMain main = tab3(AppFlow.login());
        String me = Userinfo.getInstance().getUUID();
        bindAndSelect(me, "QVTC-ECHO-0002");
        // back from the screen where it was selected
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // A pause followed by a resume is what returning from another screen does to this
        // activity.
        host.callActivityOnPause(main);
        host.callActivityOnResume(main);
        AppFlow.settle(300);
        main.findViewById(R.id.volume_rl).performClick();
        AppFlow.settle(500);
        slide(5);
        boolean refused = AppFlow.toasted("设备不支持APP设置音量", 5000);
        // The speaker is unbound before the assert, so a failure still leaves the server as later
        // tests expect it.
        unbind(me, "QVTC-ECHO-0002");
        assertTrue(refused);
    }

    @Test
    public void takenPhotoIsCroppedUploadedAndShownInTheProfile() throws Exception {
        AcTabMain main = tab3(AppFlow.login());
        main.findViewById(R.id.head_icon_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.portrait_camera_tv).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent camera;
        // Activities started before the camera intent are skipped; if none is found, camera
        // becomes null and the loop throws.
        do {
            camera = shadow.getNextStartedActivity();
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        // A 400x300 JPEG at quality 90 is written where the camera app was told to save its photo.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        ClimImageActivity clim = AppFlow.next(ClimImageActivity.class);
        AppFlow.settle(300);
        clim.findViewById(R.id.right_tv).performClick();
        // The crop screen's result code and intent are delivered to main by hand as the answer to
        // the intent that started it.
        shadow.receiveResult(clim.getIntent(), shadowOf(clim).getResultCode(), shadowOf(clim).getResultIntent());
        assertTrue(AppFlow.await(() -> Userinfo.getInstance().getHeadUrl().startsWith("https://assets.example/avatar/"), 8000));

        // the profile update that follows the upload reaches the server: asked again until it has come, "me" has the new avatar
        String[] avatar = new String[1];
        Callback me = new Callback() {
            public void onSuccess(Response r) {
                avatar[0] = new Gson().fromJson(r.data, QueryMeResp.class).getUser().getAvatar_url();
            }
            public void onFail(Response r) { }
            public void onError(Throwable e) { }
        };
        // At most 25 queries, 200 ms apart, so the loop gives up after about five seconds; it
        // stops once "me" reports the same avatar the app shows.
        for (int i = 0; i < 25 && !Userinfo.getInstance().getHeadUrl().equals(avatar[0]); i++) {
            ServerApi.getInstance().qureMe(me);
            AppFlow.settle(200);
        }
        assertEquals(Userinfo.getInstance().getHeadUrl(), avatar[0]);
    }
}
