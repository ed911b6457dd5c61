package com.quavotec.source;

/**
 * 
 * 登陆返回POP数量信息
 * 
 *
 */
public final class TLoginBackParam {

	/**
	 * 用户Pop个数
	 */
	public int iUserPopNum;
	
	/**
	 * Pop矩阵信息
	 */
	public byte[] ucUserPopTable = new byte[64];
	
	/**
	 * 是否有全部Pop操作权限
	 */
	public int bIfAllPop;
}
