/*
 * Reads a whole stream as text using the platform default charset, joining lines with their
 * terminators removed, so "a\nb" becomes "ab". Read errors are printed, and the text read so far
 * is returned.
 */
package com.quavotec.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 字符串操作工具包
 */
public class StringUitl {

	public static String inputStream2String(InputStream in)  {

		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		StringBuffer sb = new StringBuffer();
		String line = null;
		try {
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
