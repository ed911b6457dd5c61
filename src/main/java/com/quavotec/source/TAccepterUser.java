package com.quavotec.source;

/**
 * IoT场景下用于新一代推送服务接收账户Pop信息
 *
 */
public class TAccepterUser {

	/**
	 * 背景帐号
	 */
	public String sUserId;
	/**
	 * 背景帐号下包括IoT设备在内的所有树状结构图下所有实体的Pop信息表（例如：000000000010100000000000xxx...)。
	 * 终端对不属于自身树状结构的IoT数据不作处理
	 */
	public String sPopIdTable;
}
