/*
 * Name and value pair for one customer-defined parameter, both kept as strings.
 */
package com.quavotec.source;

/**
 * 
 * 客户自定义参数
 *
 */
public final class TCustomConfig {

	public String sParamName;
	
	public String sParamValue;
}
