/*
 * Picture-flip setting for the channel in iChNo; a value of 1 flips the image.
 */
package com.quavotec.source;

/**
 * 
 * 摄像相机参数
 *
 */
public final class TCameraParam {

	public int iChNo;
	
	/**
	 * 1=翻转
	 */
	public int iIfPictureFlip;
}
