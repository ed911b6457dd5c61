/*
 * Pairs a name with an integer id. Both fields are public and can be changed after construction.
 */
package com.quavotec.bean;

/**
 * 厂商（设备类型）：名称和Id，来自TVendor
 */
public class DeviceInfo {
	public String name;
	public int id;

	public DeviceInfo(String name, int id) {
		this.name = name;
		this.id = id;
	}
}
