/*
 * Serializable holder pairing a device name and serial with its list of DevChannel entries,
 * exposed through plain getters and setters. Serializing succeeds only if the stored list and its
 * elements are serializable.
 */
package com.quavotec.bean;

import java.io.Serializable;
import java.util.List;

public class PhotoalbumInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String devName;
	private String devSerial;
	private List<DevChannel> channels;
	
	public String getDevName() {
		return devName;
	}
	public void setDevName(String devName) {
		this.devName = devName;
	}
	public String getDevSerial() {
		return devSerial;
	}
	public void setDevSerial(String devSerial) {
		this.devSerial = devSerial;
	}

	public List<DevChannel> getChannels() {
		return channels;
	}
	public void setChannels(List<DevChannel> channels) {
		this.channels = channels;
	}

}
