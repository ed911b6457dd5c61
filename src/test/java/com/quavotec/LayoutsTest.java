/*
 * Inflates every file in the app's layout folder into a throwaway FrameLayout and collects each
 * failure with its exception, so one run reports every broken layout at once.
 */
package com.quavotec;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates, with the view classes it names. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        // The relative path resolves against the working directory, which has to be the module
        // folder.
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            String name = file.substring(0, file.length() - ".xml".length());
            try {
                // Giving a parent but attachToRoot false lets the root's layout params resolve
                // without adding the view.
                inflater.inflate(activity.getResources().getIdentifier(name, "layout", activity.getPackageName()),
                        new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        // Fewer than 101 files would mean the wrong folder, where an empty failure list proves
        // nothing.
        assertTrue(files.length > 100);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
