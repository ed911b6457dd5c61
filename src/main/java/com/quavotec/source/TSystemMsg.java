/*
 * System message id, title, content and time, all strings.
 */
package com.quavotec.source;

/**
 * 
 * 系统消息
 *
 */
public final class TSystemMsg {
	
	public String sMsgId;
	
	public String sMsgTitle;
	
	public String sMsgContent;
	
	public String sMsgTime;
}
