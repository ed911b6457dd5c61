/*
 * Storage media count and per-card details.
 */
package com.quavotec.source;

/**
 * 存储信息
 *
 */
public final class TDevStorageInfo {

	/**
	 * 存储介质（硬盘/SD卡）个数
	 */
	public int iStorageNum;
	
	/**
	 * 存储介质信息
	 */
	public TDevSdcardInfo[] tDevSdardInfo;

	@Override
	public String toString() {
		// Returns the literal "null" when no card array is set; otherwise it prints only
		// iStorageNum, not the card entries.
		if (tDevSdardInfo == null) {
			return "null";
		} else {
			return "TDevStorageInfo [iStorageNum=" + iStorageNum + "]";
		}
	}
}
