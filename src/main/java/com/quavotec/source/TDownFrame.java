/*
 * One frame of downloaded cloud-storage data: a finished flag, media and codec details, and the
 * frame bytes with their length.
 */
package com.quavotec.source;

/**
 * 
 * 下载的云存储帧数据
 *
 */
public final class TDownFrame {

	/**
	 * 1=下载完毕
	 */
	public int DownOver;
	
	/**
	 * 帧数据长度
	 */
	public int iLen;
	
	/**
	 * 帧数据类型，0=视频，1=音频
	 */
	public int iMediaType;
	
	public int iAudioCodecId;
	
	public int iVideoCodecId;
	
	/**
	 * 视频帧率
	 */
	public int iVideoFrameRate;
	
	public int iVideoWidth;
	
	public int iVideoHeight;
	
	/**
	 * 视频帧类型，0=I帧，1=P帧
	 */
	public int iVideoFrameType;
	
	/**
	 * ui帧数据
	 */
	public byte[] iData = null;
}
