/*
 * Song file name with an int flag for whether it is playing.
 */
package com.quavotec.source;

/**
 * 
 * 歌曲信息
 *
 */
public final class TMp3FileInfo {

	public String sFileName;
	
	public int bIfPlaying;
}
