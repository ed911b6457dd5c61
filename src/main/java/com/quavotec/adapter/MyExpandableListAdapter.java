/*
 * Backs an expandable list with titled groups of checkable children, inflating a fresh row for
 * every group and child. Group position g selects both groupData.get(g) and childData.get(g), so
 * the two lists must stay index-aligned. A group checkbox copies its state to every child bean
 * reached through the group's getChildBeans(). A child checkbox writes its bean in childData and
 * then recomputes the group flag. Both listeners call notifyDataSetChanged, so every row rebinds
 * with the new states.
 */
package com.quavotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.bean.ChildBean;
import com.quavotec.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * The outer index is the group position and the inner index the child position; there must be
	 * one inner list per entry in groupData.
	 */
	private ArrayList<ArrayList<ChildBean>> childData;
	private ArrayList<GroupBean> groupData;
	private Context context;
	/**
	 * Read only when rows are bound, and setShowCheck does not notify, so a change shows after the
	 * next redraw.
	 */
	private boolean isShowCheck = true;
	
	
	public MyExpandableListAdapter(Context context,ArrayList<GroupBean> groupData ,ArrayList<ArrayList<ChildBean>>childData){
		this.context = context;
		this.groupData = groupData;
		this.childData = childData;
	}
	
	public boolean isShowCheck() {
		return isShowCheck;
	}


	public ArrayList<GroupBean> getGroupData(){
		return groupData;
	}
	
	public void setGroupData(ArrayList<GroupBean> groupData){
		this.groupData = groupData;
	}
	
	public ArrayList<ArrayList<ChildBean>> getChildData(){
		return childData;
	}
	
	/**
	 * Replaces both lists and redraws at once, unlike setGroupData, which only swaps the
	 * reference.
	 */
	public void setData(ArrayList<ArrayList<ChildBean>>childData,
			ArrayList<GroupBean> groupData) {
		this.childData = childData;
		this.groupData = groupData;
		notifyDataSetChanged();
	}


	public void setShowCheck(boolean isShowCheck) {
		this.isShowCheck = isShowCheck;
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is derived from the child bean's hashCode rather than from its position.
		return childData.get(groupPosition).get(childPosition).hashCode();
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored, so every call inflates a new row.
		View see = inflate.inflate(R.layout.screen_child, null);
		final TextView name = (TextView) see.findViewById(R.id.name);
		final CheckBox checkBox = (CheckBox) see.findViewById(R.id.checkBox1);
		name.setText(childData.get(groupPosition).get(childPosition).name);
		if(true == isShowCheck) {
			// The initial state is read from the group's own child list, while the listener below
			// writes to childData; the box reflects clicks only if both hold the same bean
			// objects.
			checkBox.setChecked(groupData.get(groupPosition).getChildBeans()
					.get(childPosition).isChecked());
			
			// The listener is attached after the initial setChecked, so restoring the saved state
			// does not fire it.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					List<ChildBean> list = childData.get(groupPosition);
					ArrayList<ChildBean> theChildrenBeans = childData
							.get(groupPosition);
					theChildrenBeans.get(childPosition).setChecked(isChecked);
					// The group ends up checked only if no child is unchecked: [true, true, false]
					// gives false, [true, true] gives true, and an empty list gives true.
					boolean flage = true;
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).isChecked() == false) {
							flage = false;
						}

					}
					if (flage == true) {
						groupData.get(groupPosition).setChecked(true);

					} else {
						groupData.get(groupPosition).setChecked(false);
					}
					// Redraws so the group row's checkbox picks up the recomputed flag.
					MyExpandableListAdapter.this.notifyDataSetChanged();
				}
			});
			// A tap anywhere on the row changes the checkbox, which then fires the listener above.
			see.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					if(childPosition == -1)
						checkBox.setChecked(true);
					else
						checkBox.toggle();
				}
			});
		} else {
			
			// INVISIBLE keeps the checkbox's space in the layout, so row content stays aligned
			// whether or not checks are shown.
			checkBox.setVisibility(View.INVISIBLE);
		}
		
		return see;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupData.get(groupPosition).hashCode();
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View see = inflate.inflate(R.layout.screen_group, null);
		TextView title = (TextView) see.findViewById(R.id.title);
		title.setText(groupData.get(groupPosition).getTitle());
		TextView item_num = (TextView) see.findViewById(R.id.checkedInfo);
		ImageView imageView= (ImageView) see.findViewById(R.id.imageView1);
		item_num.setText(groupData.get(groupPosition).getCheckedInfo());
		final CheckBox checkBox = (CheckBox) see.findViewById(R.id.checkBox1);
		// The arrow image follows the expanded state, and it is set again below when checks are
		// shown.
		if (isExpanded)
			imageView.setImageResource(R.drawable.cameralist_downopen_select);
	    else
	    	imageView.setImageResource(R.drawable.cameralist_rightopen_select);
		if(true == isShowCheck) {
			// The box is set before its listener is attached, so binding does not cascade to the
			// children.
			checkBox.setChecked(groupData.get(groupPosition).isChecked());
			
			if (isExpanded)
				imageView.setImageResource(R.drawable.cameralist_downopen_select);
			else
				imageView.setImageResource(R.drawable.cameralist_rightopen_select);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The new state is written to the group and then to each of its child beans;
					// entries in childData change only where they are the same objects.
					groupData.get(groupPosition).setChecked(isChecked);
					for (int i = 0; i < groupData.get(groupPosition)
							.getChildBeans().size(); i++) {
						groupData.get(groupPosition).getChildBeans().get(i)
								.setChecked(isChecked);
					}
					// notify the adapter of the data change

					MyExpandableListAdapter.this.notifyDataSetChanged();

				}
			});
		} else {
			checkBox.setVisibility(View.INVISIBLE);
		}
		return see;
	}

	@Override
	public boolean hasStableIds() {
		// With unstable ids, the list does not rely on getGroupId or getChildId to match rows
		// across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
