package com.quavotec.bean;

import com.bean.DevInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One device of the device tree, with one ChildBean per channel. Callers cast getChildBeans() to
 * ArrayList, so the children are always kept in an ArrayList.
 */
public class GroupBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private DevInfo devInfo;
	private boolean checked;
	private boolean online;
	private ArrayList<ChildBean> childBeans = new ArrayList<ChildBean>();

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public DevInfo getDevInfo() {
		return devInfo;
	}

	public void setDevInfo(DevInfo devInfo) {
		this.devInfo = devInfo;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public List<ChildBean> getChildBeans() {
		return childBeans;
	}

	public void setChildBeans(ArrayList<ChildBean> childBeans) {
		this.childBeans = childBeans;
	}

	/**
	 * How many channels are checked out of all of them, e.g. "2/4". It is counted from the
	 * children each time, so it follows every child checkbox.
	 */
	public String getCheckedInfo() {
		int checkedNum = 0;
		for (ChildBean child : childBeans) {
			if (child.isChecked()) {
				checkedNum++;
			}
		}
		return checkedNum + "/" + childBeans.size();
	}

}
