/*
 * Index of one SD card, with its total and free capacity in megabytes and a toString for logging.
 */
package com.quavotec.source;

/**
 * 
 * SD参数
 */
public class TDevSdcardInfo {
	/**
	 * SD卡编号，索引号
	 */
	public int iSerialNo; 
	/**
	 * 存储容量-单位M
	 */
	public int dwStorageSize; 
	/**
	 * 剩余容量-单位M
	 */
	public int dwRemainSize; 

	@Override
	public String toString() {
		return "TDevSdardInfo [iSerialNo=" + iSerialNo + ", dwStorageSize="
				+ dwStorageSize + ", dwRemainSize=" + dwRemainSize + "]";
	}
}
