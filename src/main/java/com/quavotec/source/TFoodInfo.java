/*
 * Serializable entry of a weekly menu: day of week from 1 to 7, restaurant and meal, dish name,
 * two picture URLs and a description link. The strings default to empty.
 */
package com.quavotec.source;

import java.io.Serializable;

/**
 * 
 * 周菜单信息
 *
 */
public class TFoodInfo implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps serialized menus readable after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 4180003776515841915L;
	
	/**
	 * 周几1-7
	 */
	public int out_pWeek;
	/**
	 * 餐厅、餐别
	 */
	public String out_pRtName = "";
	/**
	 * 菜单名
	 */
	public String out_pMenuName = "";
	/**
	 * 菜品大图地址
	 */
	public String out_pBigPicUrl = "";
	/**
	 * 菜品缩略图地址
	 */
	public String out_pSmallPicUrl = "";
	/**
	 * 菜品说明
	 */
	public String out_pMenuIntrUrl = "";
	
	@Override
	public String toString() {
		return "TFoodInfo [out_pWeek=" + out_pWeek + ", out_pRtName="
				+ out_pRtName + ", out_pMenuName=" + out_pMenuName
				+ ", out_pBigPicUrl=" + out_pBigPicUrl + ", out_pSmallPicUrl="
				+ out_pSmallPicUrl + ", out_pMenuIntrUrl=" + out_pMenuIntrUrl
				+ "]";
	}
	
	
	
}
