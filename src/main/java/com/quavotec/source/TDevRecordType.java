/*
 * Recording type code with a display name and a copy helper.
 */
package com.quavotec.source;

/**
 * 录像Type信息
 *
 */

public class TDevRecordType {
	/**
	 * 录像文件的类型参考RecType
	 */
	public int type;
	/**
	 * 录像类型名称--只在获取时使用
	 */
	public String name;
	
	/**
	 * Copies type and name into a new object; a null source throws NullPointerException.
	 */
	public static TDevRecordType copy(TDevRecordType src){
		TDevRecordType rtn = new TDevRecordType();
		rtn.type = src.type;
		rtn.name = src.name;
		return rtn;
	}
	@Override
	public String toString() {
		return "TDevRecordType [type=" + type
				+ ", nameString=" + name + "]";
	}
	
}
