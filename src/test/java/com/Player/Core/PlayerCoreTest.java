/*
 * Drives PlayerCore under Robolectric against the first simulated LAN camera: live play into an
 * ImageView with a snapshot and a short recording, play of a record file, and a refused password.
 * The helper play fills a CanvasChnInfo from the camera, calls initParam, then the Play overload
 * for live or for a file, passing the player itself as the second argument. The state changes away
 * from the test thread, so waitForState polls it and then idles the main looper. The @After method
 * stops the player after every test.
 */
package com.Player.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.Player.Source.TVideoFile;
import com.bean.CanvasChnInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Calendar;

import stubs.SimCameras;

/** Live and record play of a simulated camera through PlayerCore and AllSource. */
@RunWith(RobolectricTestRunner.class)
public class PlayerCoreTest {
    private final PlayerCore player = new PlayerCore(RuntimeEnvironment.getApplication(), 29);

    private final ImageView view = new ImageView(RuntimeEnvironment.getApplication());

    /**
     * A null password means the camera's own; a null file means live play instead of a record.
     */
    private void play(String password, TVideoFile file) {
        SimCameras.Camera cam = SimCameras.lan().get(0);
        CanvasChnInfo info = new CanvasChnInfo();
        info.devAddr = cam.uid;
        info.devPort = 5800;
        info.devUsrName = cam.user;
        info.devPswd = password == null ? cam.password : password;
        info.devChn = 0;
        info.streamType = 1;
        player.initParam(info);
        if (file == null) {
            player.Play(view, player);
        } else {
            player.Play(file, view, player);
        }
    }

    /** Waits up to 5 s for the state, then runs what was posted to the main thread. */
    private void waitForState(int state) throws InterruptedException {
        // 100 tries of 50 ms give the 5 s limit; the loop ends early once the state is reached.
        for (int i = 0; i < 100 && player.GetPlayerState() != state; i++) {
            Thread.sleep(50);
        }
        // Runs what was posted to the main thread, such as setting the frame on the view, before
        // anything reads the view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(state, player.GetPlayerState());
    }

    @After
    public void stop() {
        player.Stop();
    }

    @Test
    public void playsCameraIntoImageViewSnapsAndRecords() throws Exception {
        File album = Files.createTempDirectory("album").toFile();
        player.SetAlbumPath(album.getPath());
        play(null, null);
        waitForState(1);
        // The first frame the view shows is 640 pixels wide.
        assertEquals(640, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        player.SetSnapPicture(true);
        File[] shots = album.listFiles();
        // The file can exist before it has any bytes, so the loop waits for both a file and a
        // nonzero length.
        for (int i = 0; i < 100 && (shots.length == 0 || shots[0].length() == 0); i++) {
            Thread.sleep(50);
            shots = album.listFiles();
        }
        assertEquals(1, shots.length);
        FileInputStream in = new FileInputStream(shots[0]);
        // 0xFF followed by 0xD8 is the JPEG start-of-image marker.
        assertEquals(0xFF, in.read());
        assertEquals(0xD8, in.read());
        in.close();

        player.SetVideoPath(album.getPath());
        player.SetSnapVideo(true, "cam_01_");
        Thread.sleep(500);
        player.SetSnapVideo(false, "cam_01_");
        // The snapshot sits in the same folder, so only names with the prefix given to
        // SetSnapVideo and the .mjpeg ending count.
        File[] videos = album.listFiles((dir, name) -> name.startsWith("cam_01_") && name.endsWith(".mjpeg"));
        assertTrue(videos[0].length() > 0);
        player.Stop();
        // Stop leaves state 2, the same state that Pause gives in the record test.
        assertEquals(2, player.GetPlayerState());
    }

    @Test
    public void playsTheRecordOfYesterdayAtTen() throws Exception {
        // The day is yesterday, so the recording at ten o'clock exists.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        TVideoFile file = new TVideoFile();
        file.syear = (short) day.get(Calendar.YEAR);
        // Calendar months are zero-based, so +1 turns January from 0 into 1.
        file.smonth = (short) (day.get(Calendar.MONTH) + 1);
        file.sday = (byte) day.get(Calendar.DAY_OF_MONTH);
        file.shour = 10;
        play(null, file);
        waitForState(1);
        player.Pause();
        assertEquals(2, player.GetPlayerState());
    }

    @Test
    public void wrongPasswordGivesPasswordErrorState() throws Exception {
        play("wrong", null);
        // waitForState asserts the state itself, so no further check is needed.
        waitForState(-1);
    }
}
