/*
 * Download request: a file name goes in, and a download id (-1 on failure) and the total size come
 * out.
 */
package com.quavotec.source;

/**
 * 
 * 云存储下载文件参数
 *
 */
public final class TDownFile {

	public String in_pDownFileName;
	
	/**
	 * -1=下载失败，没有这个文件号
	 */
	public int out_pFileDownId;
	
	/**
	 * 下载的文件总长度
	 */
	public int out_pFileSize;
}
