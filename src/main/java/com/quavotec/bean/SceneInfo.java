/*
 * Serializable value object for one scheduled scene entry: an id, a time and its category, a
 * repetition period string and an on/off flag kept as an int. DeepCopy builds a separate SceneInfo
 * with the same field values.
 */
package com.quavotec.bean;

import java.io.Serializable;

public class SceneInfo implements Serializable
{
	private int id;
	private String time;
	private String timeCategory;
	private String repetitionPeriod;
	/**
	 * Objects from the no-argument constructor start with the flag at 1.
	 */
	private int isOpen = 1;
	
	public SceneInfo()
	{
		super();
	}
	
	/**
	 * timeCategory comes before time in this parameter list, so swapping the two arguments still
	 * compiles but stores them crossed.
	 */
	public SceneInfo(int id, String timeCategory, String time, String repetitionPeriod, int isOpen)
	{
		super();
		this.id = id;
		this.time = time;
		this.timeCategory = timeCategory;
		this.repetitionPeriod = repetitionPeriod;
		this.isOpen = isOpen;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTimeCategory() {
		return timeCategory;
	}
	public void setTimeCategory(String timeCategory) {
		this.timeCategory = timeCategory;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	

	public String getRepetitionPeriod() {
		return repetitionPeriod;
	}

	public void setRepetitionPeriod(String repetitionPeriod) {
		this.repetitionPeriod = repetitionPeriod;
	}

	public int getIsOpen() {
		return isOpen;
	}
	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}


	@Override
	public String toString() {
		return "SceneInfo [id=" + id + ", timeCategory=" + timeCategory + ", time=" + time + ", repetitionPeriod=" + repetitionPeriod + ", isOpen=" + isOpen + "]";
	}
	/**
	 * The copy shares the String references, which is enough because strings are immutable; later
	 * setters on either object leave the other alone. A null argument throws NullPointerException.
	 */
	public static SceneInfo DeepCopy(SceneInfo sceneInfo) {
		SceneInfo info = new SceneInfo();
		info.id = sceneInfo.id;
		info.timeCategory = sceneInfo.timeCategory;
		info.time = sceneInfo.time;
		info.repetitionPeriod = sceneInfo.repetitionPeriod;
		info.isOpen = sceneInfo.isOpen;
		return info;
	}

}
