/*
 * Opens FamilyActivity from the personal centre and waits until its grid has an adapter and
 * exactly two members. Position 0 must be the logged-in user with rank 1, and position 1 another
 * member with rank 0.
 */
package com.quavotec.echo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.activity.AcTabMain;
import com.quavotec.echo.bean.Family;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The members of the selected speaker's circle, the admin and the others marked. */
@RunWith(RobolectricTestRunner.class)
public class FamilyActivityTest {
    @Test
    public void circleMembersShowWithTheirMarks() {
        AcTabMain main = AppFlow.login();
        main.findViewById(R.id.person_center_tv).performClick();
        AppFlow.settle(300);
        main.findViewById(R.id.family_rl).performClick();
        GridView grid = AppFlow.next(FamilyActivity.class).findViewById(R.id.family_gridview);
        // The adapter check comes first, so the count and getItemAtPosition below are only used
        // once the grid has been given one.
        assertTrue(AppFlow.await(() -> grid.getAdapter() != null && grid.getCount() == 2, 5000));
        Family self = (Family) grid.getItemAtPosition(0), other = (Family) grid.getItemAtPosition(1);
        assertEquals("演示用户", self.getName());
        assertEquals(1, self.getRank());
        assertEquals("妈妈", other.getName());
        assertEquals(0, other.getRank());
    }
}
