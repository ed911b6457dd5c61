/*
 * Describes one media frame: its video or audio type, video and audio format values, and a
 * timestamp. It also holds the play position and file length in seconds, the frame data length,
 * and a flag for frames whose video was lost.
 */
package com.quavotec.source;

/**
 * 
 * 帧媒体框架信息
 *
 */
public final class TMediaFrameInfo {

	/**
	 * 0=视频，1=音频
	 */
	public int iMediaType;
	
	/**
	 * 视频帧率
	 */
	public int iVideoFrameRate;
	
	/**
	 * 视频编码速度
	 */
	public int iVideoBitRate;
	
	/**
	 * 视频分辨率
	 */
	public int iVideoWidth;
	
	/**
	 * 视频分辨率
	 */
	public int iVideoHeight;
	
	/**
	 * 0=I帧，1=P帧
	 */
	public int iVideoFrameType;
	
	public int iAudioSampleRate;
	
	public int iAudioChNum;
	
	public int iAudioBitRate;
	
	public int iAudioCodecId;
	
	public int iVideoCodecId;
	
	public int iTimestamp;
	
	/**
	 * 本帧数据在整个文件中的播放位置，为连续的秒数
	 */
	public int iPlayPos;
	
	/**
	 * 整个文件(没压缩之前)的时间总长度，为连续的秒数
	 */
	public int iFileTotalLen;
	
	/**
	 * 帧数据长度
	 */
	public int iFrameDataLen;
	
	/**
	 * 帧标志：消息是否有音频无视频，表示本帧的视频全部丢失
	 */
	public int iFrameFlag;
}
