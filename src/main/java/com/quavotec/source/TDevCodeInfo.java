/*
 * Holds the encoding settings for one camera channel as two parallel field sets, one for the main
 * stream and one for the sub stream. Each set has video and audio enable flags plus video and
 * audio codec, rate and quality values. Both sets use the same names with a main or sub prefix,
 * and toString prints every field for logging.
 */
package com.quavotec.source;

/**
 * 
 * 摄像头编码信息
 *
 */
public final class TDevCodeInfo {
	
	/**
	 * Channel these encoding settings belong to.
	 */
	public int iChNo;
	
	/**
	 * Unlike most flags in this package, these enable fields are boolean and default to false.
	 */
	public boolean mainBVideoEnable; // 主码流视频制式
	public boolean mainBAudioEnable; // 主码流音频制式
	/**
	 * Codec, resolution and bit-rate control are held as raw int codes, with no mapping or check
	 * here.
	 */
	public int mainVideoiCodecId; // 主码流视频编码
	public int mainVideoiResolution; //主码流视频清晰度
	public int mainVideoiBitRateControl; //主码流视频码率控制方式
	public int mainVideoiBitRate; //主码流视频编码码率
    public	int	mainVideoiFrameRate; //主码流帧率
    public	int	mainVideoiGOP; //主码流GOP大小
    public	int	mainVideoiQuality; //主码流编码质量
    public	int	mainAudioiCodecId; // 声音编码格式
    public	int mainAudioiBitRate; //主码流音频编码码率
    public	int mainAudioiSampleRate; //主码流声音采样频率
    public	int mainAudioiMaxVolume;// 主码流音频输入最大值
    
    /**
     * The sub stream fields mirror the main stream ones name for name. Adding a field to either
     * set means adding it to toString as well, to keep the log complete.
     */
    public boolean subBVideoEnable; // 子码流视频制式
    public boolean subBAudioEnable; // 子码流音频制式
    public int subVideoiCodecId; // 子码流视频编码
    public int subVideoiResolution; //子码流视频清晰度
    public int subVideoiBitRateControl; //子码流视频码率控制方式
    public int subVideoiBitRate; //子码流视频编码码率
    public	int	subVideoiFrameRate; //子码流帧率
    public	int	subVideoiGOP; //子码流GOP大小
    public	int	subVideoiQuality; //子码流编码质量
    public	int	subAudioiCodecId; // 声音编码格式
    public	int subAudioiBitRate; //子码流音频编码码率
    public	int subAudioiSampleRate; //子码流声音采样频率
    public	int subAudioiMaxVolume;// 子码流音频输入最大值

	@Override
	public String toString() {
		// Booleans print as true or false.
		return "TDevCodeInfo [iChNo=" + iChNo + ", mainBVideoEnable="
				+ mainBVideoEnable + ", mainBAudioEnable=" + mainBAudioEnable
				+ ", mainVideoiCodecId=" + mainVideoiCodecId
				+ ", mainVideoiResolution=" + mainVideoiResolution
				+ ", mainVideoiBitRateControl=" + mainVideoiBitRateControl
				+ ", mainVideoiBitRate=" + mainVideoiBitRate
				+ ", mainVideoiFrameRate=" + mainVideoiFrameRate
				+ ", mainVideoiGOP=" + mainVideoiGOP + ", mainVideoiQuality="
				+ mainVideoiQuality + ", mainAudioiCodecId="
				+ mainAudioiCodecId + ", mainAudioiBitRate="
				+ mainAudioiBitRate + ", mainAudioiSampleRate="
				+ mainAudioiSampleRate + ", mainAudioiMaxVolume="
				+ mainAudioiMaxVolume + ", subBVideoEnable="
				+ subBVideoEnable + ", subBAudioEnable=" + subBAudioEnable
				+ ", subVideoiCodecId=" + subVideoiCodecId
				+ ", subVideoiResolution=" + subVideoiResolution
				+ ", subVideoiBitRateControl=" + subVideoiBitRateControl
				+ ", subVideoiBitRate=" + subVideoiBitRate
				+ ", subVideoiFrameRate=" + subVideoiFrameRate
				+ ", subVideoiGOP=" + subVideoiGOP + ", subVideoiQuality="
				+ subVideoiQuality + ", subAudioiCodecId="
				+ subAudioiCodecId + ", subAudioiBitRate="
				+ subAudioiBitRate + ", subAudioiSampleRate="
				+ subAudioiSampleRate + ", subAudioiMaxVolume="
				+ subAudioiMaxVolume + "]";
	}
}
