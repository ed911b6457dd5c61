package com.quavotec.utils;

import java.io.File;

/**
 * Local file helpers.
 */
public class LocalFile {

	/**
	 * Creates the folder and any missing parents. Returns true when the folder exists afterwards.
	 */
	public static boolean CreateDirectory(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
