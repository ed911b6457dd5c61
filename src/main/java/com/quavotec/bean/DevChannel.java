package com.quavotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One channel folder of a device's local album. channel is the 1-based channel number as text,
 * dates one entry per date folder.
 */
public class DevChannel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String channel;
	private List<Dates> dates;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public List<Dates> getDates() {
		return dates;
	}

	public void setDates(List<Dates> dates) {
		this.dates = dates;
	}

}
