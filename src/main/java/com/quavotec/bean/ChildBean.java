package com.quavotec.bean;

import com.bean.DevInfo;

import java.io.Serializable;

/**
 * One channel of a device in the device tree. It travels in intents inside ArrayLists, so it and
 * its DevInfo must stay serializable.
 */
public class ChildBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean checked;
	public String name;
	private int channel;
	private DevInfo devInfo;

	public ChildBean(boolean checked, String name, int channel) {
		this.checked = checked;
		this.name = name;
		this.channel = channel;
	}

	public String getName() {
		return name;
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

}
