/*
 * Filled one column at a time through setters. Of its fields, only value can be read back through
 * a method.
 */
package com.quavotec.bean;

import java.io.Serializable;

/**
 * One row of tb_state or tb_scene. style names the kind of row ("login", "hint") and value holds
 * its stored text.
 */
public class SceneBean implements Serializable {

	/**
	 * Serialized forms stay readable while this number stays 1. If it changes, older forms fail
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String timeCategory;
	private String time;
	private String repetitionPeriod;
	private int isOpen;
	private String style;
	private String value;
	/**
	 * Serializing a bean whose sceneInfo is not null requires SceneInfo to be Serializable too,
	 * otherwise writeObject throws NotSerializableException.
	 */
	private SceneInfo sceneInfo;

	public void setId(int id) {
		this.id = id;
	}

	public void setTimeCategory(String timeCategory) {
		this.timeCategory = timeCategory;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setRepetitionPeriod(String repetitionPeriod) {
		this.repetitionPeriod = repetitionPeriod;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setSceneInfo(SceneInfo sceneInfo) {
		this.sceneInfo = sceneInfo;
	}

}
