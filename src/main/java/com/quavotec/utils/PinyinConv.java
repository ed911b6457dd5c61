package com.quavotec.utils;

/**
 * 拼音判断
 */
public class PinyinConv {

	/**
	 * True when every character is an ASCII letter; the empty string is all letters too.
	 */
	public static boolean IsAllLetter(String s) {
		return s.matches("[a-zA-Z]*");
	}
}
