/*
 * Serializable holder for a child's name, nickname, birth date split into year, month and day
 * ints, and two picture URLs, with a toString for logging.
 */
package com.quavotec.source;

import java.io.Serializable;

public class TBabyInfo implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 465284048780291487L;
	
	
	/**
	 * 宝宝名称
	 */
	public String out_pBabyName;
	/**
	 * 宝宝昵称
	 */
	public String out_pBabyAlias;
	/**
	 * 宝宝出生年
	 */
	public int out_pBirthDate_year;
	/**
	 * 宝宝出生月
	 */
	public int out_pBirthDate_month;
	/**
	 * 宝宝出生日
	 */
	public int out_pBirthDate_day;
	/**
	 * 宝宝大头像
	 */
	public String out_pBigPicUrl;
	/**
	 * 宝宝小头像
	 */
	public String out_pSmallPicUrl;
	@Override
	public String toString() {
		// The birth date prints as three separate ints, not as a formatted date.
		return "TBabyInfo [out_pBabyName=" + out_pBabyName
				+ ", out_pBabyAlias=" + out_pBabyAlias + ", out_pBirthDate_year="
				+ out_pBirthDate_year + ", out_pBirthDate_month="
				+ out_pBirthDate_month + ", out_pBirthDate_day="
				+ out_pBirthDate_day + ", out_pBigPicUrl=" + out_pBigPicUrl
				+ ", out_pSmallPicUrl=" + out_pSmallPicUrl + "]";
	}
	
	
}
