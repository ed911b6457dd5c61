/*
 * Builds a nested directory path under external storage from its segments, creating it when it is
 * missing.
 */
package com.quavotec.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 在SD卡根目录下逐级创建目录，例如 "thislink","images" 创建 /thislink/images/
	 *
	 * @return 目录的绝对路径；参数为null、空或含空白段、或目录创建失败时返回null
	 */
	public static String createDir(String... dirs) {
		if (dirs == null || dirs.length == 0) {
			return null;
		}
		File dir = Environment.getExternalStorageDirectory();
		for (String d : dirs) {
			// Segments are trimmed, so " images " becomes images.
			if (d == null || d.trim().length() <= 0) {
				return null;
			}
			dir = new File(dir, d.trim());
		}
		// An existing directory is returned as it is, and mkdirs also creates any missing parents.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return dir.getAbsolutePath();
	}
}
