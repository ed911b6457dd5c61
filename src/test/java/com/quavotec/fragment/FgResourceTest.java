/*
 * Robolectric tests for fragments hosted alone in FragmentHost, which takes the fragment's class
 * name from the "fragment" extra. host builds and sets up such a window for one class; frameView
 * searches a view tree for the video view. The second test closes preview screens before the
 * account service answers with an empty device list.
 */
package com.quavotec.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.activity.AcLogin;
import com.quavotec.code.lib.view.MyMatrixImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import launcher.FragmentHost;
import standin.StandIn;

/** The older fragments, hosted in a window as the app's shells host fragments. */
@RunWith(RobolectricTestRunner.class)
public class FgResourceTest {

    private static FragmentActivity host(Class<?> fragment) {
        Intent i = new Intent().putExtra("fragment", fragment.getName());
        FragmentActivity a = Robolectric.buildActivity(FragmentHost.class, i).setup().get();
        // A short settle after setup gives the fragment's first loads time to start.
        AppFlow.settle(300);
        return a;
    }

    private static MyMatrixImageView frameView(View v) {
        // Only a shown MyMatrixImageView counts, so a hidden one left in the tree is skipped.
        if (v instanceof MyMatrixImageView && v.isShown()) {
            return (MyMatrixImageView) v;
        }
        // The search is depth first and stops at the first match; a leaf that is not a ViewGroup
        // ends the loop at once, and the method returns null when nothing matches.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            MyMatrixImageView f = frameView(((ViewGroup) v).getChildAt(i));
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void olderFragmentsShowTheirScreens() {
        AppFlow.login();
        FragmentActivity resource = host(FgResource.class);
        ListView albums = resource.findViewById(R.id.albums_list);
        assertTrue(AppFlow.await(() -> albums.getAdapter().getCount() > 0, 5000));
        // The category list is expected to hold 22 entries.
        assertEquals(22, ((AdapterView<?>) resource.findViewById(R.id.class_listview)).getAdapter().getCount());

        FragmentActivity preview = host(FgPreview2.class);
        AdapterView<?> cameras = preview.findViewById(R.id.device_list_view);
        assertTrue(AppFlow.await(() -> cameras.getAdapter().getCount() >= 2, 5000));
        preview.findViewById(R.id.video_play).performClick();
        assertTrue(AppFlow.await(() -> frameView(preview.getWindow().getDecorView()) != null
                && frameView(preview.getWindow().getDecorView()).getDrawable() != null, 5000));

        assertNotNull(host(FgPreview3.class).findViewById(R.id.reload_iv));
        // The FgPic host is expected to hold a fragment in the android.R.id.custom container.
        assertNotNull(host(FgPic.class).getSupportFragmentManager().findFragmentById(android.R.id.custom));
    }

    @Test
    public void previewClosedBeforeAnEmptyDeviceListArrives() {
        AppFlow.standIns();
        String session = AcLogin.mSessionid;
        // An unknown session id makes the account service answer with no devices; it is put back
        // in finally even if a build throws.
        AcLogin.mSessionid = "no-such-session";
        try {
            // the account service answers (no device) only after the screen is closed
            for (Class<?> fragment : new Class<?>[] {FgPreview2.class, FgPreview3.class}) {
                synchronized (StandIn.LOCK) {
                    Robolectric.buildActivity(FragmentHost.class,
                            new Intent().putExtra("fragment", fragment.getName())).setup().pause().stop().destroy();
                }
                // The late, empty answer is then delivered to the destroyed fragment; the test
                // passes if nothing throws.
                AppFlow.settle(2000);
            }
        } finally {
            AcLogin.mSessionid = session;
        }
    }
}
