package com.quavotec.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.activity.AcPreview;
import com.quavotec.activity.AcTabMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Jobs 6-8 on tab 1: the selected speaker's cameras, live video, snapshot and local recording. */
@RunWith(RobolectricTestRunner.class)
public class FgPreviewTest {

    static int frameWidth(AcTabMain main) {
        ImageView video = (ImageView) ((ViewGroup) main.findViewById(R.id.preview_parent)).getChildAt(0);
        return video.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) video.getDrawable()).getBitmap().getWidth() : 0;
    }

    static String state(AcTabMain main) {
        ViewGroup stateLayout = (ViewGroup) ((ViewGroup) main.findViewById(R.id.preview_parent)).getChildAt(1);
        return ((TextView) stateLayout.getChildAt(0)).getText().toString();
    }

    @Test
    public void listsTheSpeakersCamerasThenPlaysAndSwitchesTheStream() {
        FgPreview.groupData.clear();
        AcTabMain main = AppFlow.login();
        assertTrue(AppFlow.await(() -> FgPreview.groupData.size() >= 2, 5000));
        assertEquals("Front door", FgPreview.groupData.get(0).getTitle());
        assertEquals("Garden", FgPreview.groupData.get(1).getTitle());
        main.findViewById(R.id.video_play).performClick();
        assertTrue(AppFlow.await(() -> frameWidth(main) == 640, 5000));
        assertTrue(AppFlow.await(() -> state(main).endsWith("Front door_1"), 3000));
        main.findViewById(R.id.menu_ld_hd).performClick();
        assertTrue(AppFlow.await(() -> frameWidth(main) == 320, 3000));
    }

    @Test
    public void snapshotAndRecordingLandInTheCamerasFolder() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FgPreview.groupData.clear();
        AcTabMain main = AppFlow.login();
        assertTrue(AppFlow.await(() -> FgPreview.groupData.size() >= 2, 5000));
        main.findViewById(R.id.video_play).performClick();
        assertTrue(AppFlow.await(() -> frameWidth(main) == 640, 5000));
        File day = new File("/sdcard/ThisLink/QVTC000001AAAAA/0/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        int imgs = count(new File(day, "imgs")), videos = count(new File(day, "videos"));
        main.findViewById(R.id.menu_screenshot).performClick();
        assertTrue(AppFlow.await(() -> count(new File(day, "imgs")) == imgs + 1, 3000));
        main.findViewById(R.id.menu_video).performClick();
        AppFlow.settle(1000);
        main.findViewById(R.id.menu_video).performClick();
        assertEquals(videos + 1, count(new File(day, "videos")));
    }

    static int count(File dir) {
        String[] names = dir.list();
        return names == null ? 0 : names.length;
    }

    /** MyHandler's 1027 shows AcPreview's popup only for AcPreview, not for this tab after a landscape playback. */
    @Test
    public void liveTabStartsAfterALandscapePlayback() {
        AcPreview.IsLand = true;
        AcTabMain main = AppFlow.login();
        AppFlow.settle(1000);
        assertTrue(main.findViewById(R.id.video_play).isShown());
        AcPreview.IsLand = false;
    }
}
