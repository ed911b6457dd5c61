/*
 * Builds a MyExpandableListAdapter over one group of three ChildBeans. The test reads the group
 * row's checkedInfo text, checked over total, while channels are toggled by clicking child views
 * and the group checkbox.
 */
package com.quavotec.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.adapter.MyExpandableListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The checked count a device group shows over its channels in the channel picker. */
@RunWith(RobolectricTestRunner.class)
public class GroupBeanTest {

    private MyExpandableListAdapter adapter;

    private String groupInfo() {
        // Builds a fresh group view on each call, with no view to reuse, so the text shows the
        // adapter's current data.
        return ((TextView) adapter.getGroupView(0, true, null, null).findViewById(R.id.checkedInfo)).getText().toString();
    }

    @Test
    public void checkedInfoFollowsTheChannelCheckboxes() {
        ArrayList<ChildBean> children = new ArrayList<ChildBean>();
        // The first constructor argument is the checked state, so one of three channels starts
        // checked: 1/3.
        children.add(new ChildBean(true, "cam", 0));
        children.add(new ChildBean(false, "cam", 1));
        children.add(new ChildBean(false, "cam", 2));
        GroupBean group = new GroupBean();
        group.setTitle("cam");
        group.setChildBeans(children);
        ArrayList<GroupBean> groups = new ArrayList<GroupBean>();
        groups.add(group);
        ArrayList<ArrayList<ChildBean>> childData = new ArrayList<ArrayList<ChildBean>>();
        childData.add(children);
        adapter = new MyExpandableListAdapter(RuntimeEnvironment.getApplication(), groups, childData);
        assertEquals("1/3", groupInfo());
        // Clicking a child view toggles its channel; after both unchecked ones the count is 3/3,
        // and the group then reports itself checked.
        adapter.getChildView(0, 1, false, null, null).performClick();
        adapter.getChildView(0, 2, false, null, null).performClick();
        assertEquals("3/3", groupInfo());
        assertTrue(group.isChecked());
        ((CheckBox) adapter.getGroupView(0, true, null, null).findViewById(R.id.checkBox1)).setChecked(false);
        assertEquals("0/3", groupInfo());
    }
}
