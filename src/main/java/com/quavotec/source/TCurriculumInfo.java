/*
 * Timetable entry with a week value, a grade subject, a course name and its content. The strings
 * default to empty and the week defaults to 0.
 */
package com.quavotec.source;

/**
 * 
 * 课表信息
 *
 */
public class TCurriculumInfo {
	/**
	 * 时间
	 */
	public int out_pWeek = 0;
	/**
	 * 年级科目
	 */
	public String out_pCtName = "";
	/**
	 * 课程名称
	 */
	public String out_pCurriName = "";
	/**
	 * 课程内容
	 */
	public String out_pCurriContent = "";

	@Override
	public String toString() {
		return "TCurriculumInfo [out_pWeek=" + out_pWeek + ", out_pCtName="
				+ out_pCtName + ", out_pCurriName=" + out_pCurriName
				+ ", out_pCurriContent=" + out_pCurriContent + "]";
	}

}
