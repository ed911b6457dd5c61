/*
 * Upload result for a song: the saved file name and the upload id.
 */
package com.quavotec.source;

/**
 * 
 * 上传歌曲信息
 *
 */
public final class TUpMp3Info {

	public String sSaveFileName;
	
	public int iUploadId;
}
