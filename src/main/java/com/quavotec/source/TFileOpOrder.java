package com.quavotec.source;

/**
 * 
 * 文件操作相关指令
 *
 */
public final class TFileOpOrder {
	
	/**
	 * 用户自定义参数
	 */
	public int iRequId;
	
	/**
	 * 0x00000001-文件删除
	 * <br>0x00000002-文件备份
	 * <br>0x00000003-文件导出（异步）
	 * <br>0x00000004-取文件信息
	 * <br>0x00000005-备份卷内所有文件列表
	 */
	public int iOrderId;
	
	/**
	 * Target of the iOrderId operation; iFileDataLen gives its data length.
	 */
	public String sFileName;
	
	public int iFileDataLen;
}
