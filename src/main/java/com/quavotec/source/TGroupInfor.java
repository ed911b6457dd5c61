/*
 * Device group id and name, both strings.
 */
package com.quavotec.source;

/**
 * 
 * 分组信息
 *
 */
public final class TGroupInfor {

	public String sDevGroupId;
	
	public String sDevGroupName;
}
