/*
 * Builds a camera folder laid out as channel/day/kind/file, with imgs, videos and videoimgs as the
 * kinds, and writes small generated JPEG frames into it. Each test then opens the album from
 * AcMain and checks paging, viewing, playing, selection and deletion against the files left on
 * disk. openAlbum is the shared path into the album, and selectingInADayOfFifteen adds a day with
 * more photos than the grid draws at once. The After method removes the three day folders of every
 * channel after each test, so one test's files do not show in the next.
 */
package com.quavotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.fragment.FgMyhome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

import javax.imageio.ImageIO;

/** The local album over the pictures and videos under the app's camera folder. */
@RunWith(RobolectricTestRunner.class)
public class AcPhotoalbumTest {
    /**
     * These strings are both the day folder names and the headings the album shows, which findText
     * matches exactly.
     */
    private static final String DAY = "2001-01-01", OTHER_DAY = "2001-01-02", THIRD_DAY = "2001-01-03";
    /**
     * Every write and every existence check resolves under this root.
     */
    private static final File CAMERA = new File("/sdcard/ThisLink/PPCS017108ZNTKK");

    /** A JPEG frame, as the camera sends them. */
    private static byte[] jpeg() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 64 by 48 RGB image encoded as JPEG, so the album decodes a real frame.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * Writes the parts one after another into a single file, so passing the same frame six times
     * gives a video file of six frames back to back.
     */
    private static void write(String path, byte[]... parts) throws IOException {
        File f = new File(CAMERA, path);
        // The mkdirs result is ignored, so folders left by an earlier write are fine.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            for (byte[] p : parts) {
                out.write(p);
            }
        }
    }

    @After
    public void removeTheDays() {
        // Covers channels 0 to 2 and all three days used here, so each channel folder can be empty
        // by the time the delete below runs.
        for (String ch : new String[] {"0", "1", "2"}) {
            for (String day : new String[] {DAY, OTHER_DAY, THIRD_DAY}) {
                deleteTree(new File(CAMERA, ch + "/" + day));
            }
            new File(CAMERA, ch).delete(); // only when empty
        }
    }

    private static void deleteTree(File f) {
        // A missing path lists null and is treated as having no children.
        for (File c : f.listFiles() == null ? new File[0] : f.listFiles()) {
            deleteTree(c);
        }
        // Runs after the children go, since File.delete removes a directory only once it is empty.
        f.delete();
    }

    /**
     * Searches the view tree depth first for the first TextView whose text equals the string, and
     * returns null when nothing matches. Callers dereference the result, so a missing day heading
     * fails the test there.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The type test sits in the loop condition, so a plain View runs no iterations.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void albumPagesChannelsShowsPhotosPlaysAVideoAndDeletes() throws Exception {
        byte[] frame = jpeg();
        // Channel 0 of DAY gets one photo and one six-frame video, with a cover of the same name
        // under videoimgs.
        write("0/" + DAY + "/imgs/20010101080000.jpeg", frame);
        write("0/" + DAY + "/videos/rec20010101080100.mjpeg", frame, frame, frame, frame, frame, frame);
        write("0/" + DAY + "/videoimgs/rec20010101080100.jpeg", frame);
        // Channels 1 and 2 hold only OTHER_DAY photos, which gives three channel folders in all.
        write("1/" + OTHER_DAY + "/imgs/a.jpeg", frame);
        write("2/" + OTHER_DAY + "/imgs/b.jpeg", frame);

        AcCameraMapdepot depot = openAlbum().get();

        // a page per channel, titled by its channel (three channels, two devices in the list)
        ViewPager pages = depot.findViewById(R.id.id_vp);
        // One page per channel folder: 0, 1 and 2 give three.
        assertEquals(3, pages.getAdapter().getCount());
        // The title is the device name and the channel counted from 1, so page index 2 reads
        // "Device1 3".
        assertEquals("Device1 3", pages.getAdapter().getPageTitle(2).toString());

        // The heading's grandparent is the day's block, which holds both its photo grid and its
        // video grid.
        ViewGroup block = (ViewGroup) findText(pages, DAY).getParent().getParent();
        GridView photos = block.findViewById(R.id.photo_video_gridview_photo);
        GridView videos = block.findViewById(R.id.photo_video_gridview_video);
        shadowOf(photos).performItemClick(0);
        AcPhotoShow photo = AppFlow.next(AcPhotoShow.class);
        // Device1, channel folder 0 shown as 1, and photo 1 of the day's 1.
        assertEquals("Device1 1  1/1", ((TextView) photo.findViewById(R.id.photo_title_center)).getText().toString());

        shadowOf(videos).performItemClick(0);
        AcVideoShow video = AppFlow.next(AcVideoShow.class);
        // Lets 1100 ms of playback pass, so the elapsed label shows one second.
        AppFlow.settle(1100);
        assertEquals("00:01", ((TextView) video.findViewById(R.id.videoshow_tv_time_stop)).getText().toString());
        // Suspending during playback is expected to save a frame into the day's imgs folder, which
        // takes the count from one to two.
        video.findViewById(R.id.videoshow_suspend).performClick();
        File imgs = new File(CAMERA, "0/" + DAY + "/imgs");
        assertTrue(AppFlow.await(() -> Objects.requireNonNull(imgs.list()).length == 2, 3000));

        // select the first photo and delete it
        photos.getOnItemLongClickListener().onItemLongClick(photos, photos.getChildAt(0), 0, 0);
        shadowOf(photos).performItemClick(0);
        depot.findViewById(R.id.devhandle_del).performClick();
        // The file is gone right after the click, with no settle.
        assertFalse(new File(imgs, "20010101080000.jpeg").exists());
    }

    /** The album of the camera, opened from the shell's album button and its first device. */
    private static ActivityController<AcCameraMapdepot> openAlbum() {
        // Runs before any activity is built.
        AppFlow.standIns();
        // the loading helper FgMyhome keeps (static) from an AcMain of an earlier test in this process
        ReflectionHelpers.setStaticField(FgMyhome.class, "uiHelper", null);
        // AcMain starts straight from these extras, with the phone as "email" and session id "x",
        // without the login screen.
        Intent extras = new Intent().putExtra("email", AppFlow.PHONE).putExtra("sessionid", "x");
        AcMain main = Robolectric.buildActivity(AcMain.class, extras).setup().get();
        // Gives the home screen 1500 ms to load before its album button is pressed.
        AppFlow.settle(1500);
        main.findViewById(R.id.menu_image_myhome).performClick();
        AcPhotoalbumList albums = AppFlow.next(AcPhotoalbumList.class);
        // Clicking the first device only records the intent to start the album, and the next line
        // builds a real AcCameraMapdepot from that recorded intent.
        shadowOf((ListView) albums.findViewById(R.id.listView_main_dev)).performItemClick(0);
        ActivityController<AcCameraMapdepot> depot = Robolectric.buildActivity(AcCameraMapdepot.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Waits for the pages to read the day folders.
        AppFlow.settle(1000);
        return depot;
    }

    private static ViewGroup day(AcCameraMapdepot depot, String day) {
        // Same lookup as the first test: heading, then its grandparent block.
        return (ViewGroup) findText(depot.findViewById(R.id.id_vp), day).getParent().getParent();
    }

    /**
     * child is an index among the cells the grid has drawn, not an adapter position. The result is
     * the resource the check icon was created from, for comparing with R.mipmap.select_image or
     * unselect_image.
     */
    private static int checkIcon(GridView grid, int child) {
        ImageView select = grid.getChildAt(child).findViewById(R.id.photo_video_gridview_select);
        return shadowOf(select.getDrawable()).getCreatedFromResId();
    }

    /** The album over a day of 15 photos (more than the page shows), in selection mode. */
    private static AcCameraMapdepot selectingInADayOfFifteen() throws IOException {
        byte[] frame = jpeg();
        for (int n = 0; n < 15; n++) {
            // Fifteen photos named 0.jpeg to 14.jpeg in channel 0 of DAY.
            write("0/" + DAY + "/imgs/" + n + ".jpeg", frame);
        }
        AcCameraMapdepot depot = openAlbum().get();
        GridView photos = day(depot, DAY).findViewById(R.id.photo_video_gridview_photo);
        // Turns on selection mode without checking this cell: the deletion test after it ends with
        // 14 of 15 files, so only its own pick is removed.
        photos.getOnItemLongClickListener().onItemLongClick(photos, photos.getChildAt(0), 0, 0);
        return depot;
    }

    @Test
    public void aTurnedAlbumShowsItsDayAgain() throws Exception {
        write("0/" + DAY + "/imgs/a.jpeg", jpeg());
        ActivityController<AcCameraMapdepot> depot = openAlbum();
        // Destroys and rebuilds the activity as a rotation would, and the new instance must load
        // its pages again.
        depot.recreate();
        AppFlow.settle(1000);
        // depot.get() now returns the rebuilt activity.
        assertNotNull(findText(depot.get().findViewById(R.id.id_vp), DAY));
    }

    /** A page whose view is taken down and built again (detached and attached) shows its day again. */
    @Test
    public void aPageBuiltAgainShowsItsDayAgain() throws Exception {
        write("0/" + DAY + "/imgs/a.jpeg", jpeg());
        FragmentManager fm = openAlbum().get().getSupportFragmentManager();
        Fragment page = fm.getFragments().get(0);
        // Detaching drops the page's view while the fragment stays in the manager, and commitNow
        // applies it at once.
        fm.beginTransaction().detach(page).commitNow();
        // Attaching builds a new view, which must show DAY again.
        fm.beginTransaction().attach(page).commitNow();
        AppFlow.settle(1000);
        assertNotNull(findText(page.getView(), DAY));
    }

    /** A photo picked further down a day's grid, which scrolls when the day has more than the page shows, is the one deleted. */
    @Test
    public void aPhotoPickedFurtherDownIsTheOneDeleted() throws Exception {
        AcCameraMapdepot depot = selectingInADayOfFifteen();
        GridView photos = day(depot, DAY).findViewById(R.id.photo_video_gridview_photo);
        // Scrolls a third of the grid's height per step until position 14 is drawn, and stops
        // after 50 steps if the grid no longer moves.
        for (int n = 0; n < 50 && photos.getLastVisiblePosition() < 14; n++) { // a finger's scroll: the cells of the rows that leave come back for the next
            photos.scrollListBy(photos.getHeight() / 3);
            // Lets recycled cells rebind before the next step.
            AppFlow.settle(50);
        }
        // The adapter item is a file path, read before the click so its deletion can be checked.
        String picked = (String) photos.getAdapter().getItem(14);
        // getChildAt takes an index among drawn cells. With the first visible position at 9, for
        // example, position 14 is child 5.
        photos.performItemClick(photos.getChildAt(14 - photos.getFirstVisiblePosition()), 14, 14);
        assertEquals(R.mipmap.select_image, checkIcon(photos, 14 - photos.getFirstVisiblePosition()));
        depot.findViewById(R.id.devhandle_del).performClick();
        assertFalse(new File(picked).exists());
        // Fifteen minus the one picked.
        assertEquals(14, new File(CAMERA, "0/" + DAY + "/imgs").list().length);
    }

    /** A day's select-all picks every photo of the day, also those its grid has not drawn yet. */
    @Test
    public void aDaySelectedWholeIsDeletedWhole() throws Exception {
        AcCameraMapdepot depot = selectingInADayOfFifteen();
        GridView photos = day(depot, DAY).findViewById(R.id.photo_video_gridview_photo);
        // The day's select-all icon, clicked while in selection mode.
        day(depot, DAY).findViewById(R.id.photo_video_iv_select).performClick();
        depot.findViewById(R.id.devhandle_del).performClick();
        // All fifteen are deleted, including cells the grid never drew.
        assertEquals(0, new File(CAMERA, "0/" + DAY + "/imgs").list().length);
    }

    /** Deleting checked photos and videos of three days leaves each grid with the rest, none checked. */
    @Test
    public void deletingLeavesEachDayWithTheRestUnchecked() throws Exception {
        byte[] frame = jpeg();
        write("0/" + DAY + "/imgs/a.jpeg", frame);
        write("0/" + DAY + "/imgs/b.jpeg", frame);
        // Two videos of two frames each, each with its cover.
        for (String v : new String[] {"rec20010101080100", "rec20010101080200"}) {
            write("0/" + DAY + "/videos/" + v + ".mjpeg", frame, frame);
            write("0/" + DAY + "/videoimgs/" + v + ".jpeg", frame);
        }
        write("0/" + OTHER_DAY + "/imgs/c.jpeg", frame);
        write("0/" + THIRD_DAY + "/imgs/d.jpeg", frame);
        AcCameraMapdepot depot = openAlbum().get();
        GridView photos = day(depot, DAY).findViewById(R.id.photo_video_gridview_photo);
        GridView videos = day(depot, DAY).findViewById(R.id.photo_video_gridview_video);
        GridView other = day(depot, OTHER_DAY).findViewById(R.id.photo_video_gridview_photo);
        GridView third = day(depot, THIRD_DAY).findViewById(R.id.photo_video_gridview_photo);
        // Turns selection mode on, then the loop checks cell 0 of four grids: a photo and a video
        // of DAY and the only photo of each other day.
        photos.getOnItemLongClickListener().onItemLongClick(photos, photos.getChildAt(0), 0, 0);
        for (GridView g : new GridView[] {photos, videos, other, third}) {
            shadowOf(g).performItemClick(0);
        }
        depot.findViewById(R.id.devhandle_del).performClick();
        // Gives the grids time to rebind after the deletion.
        AppFlow.settle(300);

        // One of two photos and one of two videos stay on disk.
        assertEquals(1, new File(CAMERA, "0/" + DAY + "/imgs").list().length);
        assertEquals(1, new File(CAMERA, "0/" + DAY + "/videos").list().length);
        assertEquals(1, photos.getChildCount());
        assertEquals(1, videos.getChildCount());
        // Days whose only photo went draw no cells.
        assertEquals(0, other.getChildCount());
        assertEquals(0, third.getChildCount());
        // A surviving cell moves into the deleted cell's position and must not take over its
        // check.
        assertEquals(R.mipmap.unselect_image, checkIcon(photos, 0));
        assertEquals(R.mipmap.unselect_image, checkIcon(videos, 0));
    }
}
