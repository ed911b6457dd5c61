/*
 * Upgrade notice: new version number, file name and size, a forced-upgrade flag, a prompt message
 * and an HTTP download link.
 */
package com.quavotec.source;

public final class TNewVerInfo {

	/**
	 * 更新版本号，如1.0.0.1.0
	 */
	public String sNewVerNo;
	
	/**
	 * 升级文件名称，如 new_1.0.0.1.0.exe
	 */
	public String sFileName;
	
	/**
	 * 升级文件长度
	 */
	public int iFileSize;
	
	/**
	 * 是否是强制升级文件
	 */
	public int iUpRequire;
	
	/**
	 * 升级提示信息，不大于256字节
	 */
	public String sUpPromptMsg;
	
	/**
	 * 升级文件下载地址，Http，最长具体路径可设为256字节
	 */
	public String sUpDownLinkAddr;
}
