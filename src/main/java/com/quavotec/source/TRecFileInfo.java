package com.quavotec.source;

/**
 * 
 * 录像文件信息
 *
 */
public final class TRecFileInfo {

	/**
	 * 存储录像文件格式：0-文件，1-磁道
	 */
	public int iFileFormat;
	
	/**
	 * 或是磁道号：0x01
	 */
	public int iParam1;
	
	/**
	 * 0x02
	 */
	public int iParam2;
	
	/**
	 * 文件大小
	 */
	public int iFileSize;
	
	/**
	 * 或是磁道起始块位置
	 */
	public String sFileName;
	
	/**
	 * 录像类型: （掩码）
	 * 0x00000001 - 键盘录像
	 * <br>0x00000002 - 遥控器录像
	 * <br>0x00000004 - 人工报警录像
	 * <br>0x00000008 - 定时动作录像
	 * <br>0x00000010 - 移动报警录像
	 * <br>0x00000020 - 常规探测录像
	 * <br>0x00000040 - 斜坡探测录像
	 * <br>0x00000080 - Ind1 报警录像
	 * <br>0x00000100 - Ind2 报警录像
	 * <br>0x00000200 - Ind3 报警录像
	 * <br>0x00000400 - Ind4 报警录像
	 * <br>0x00000800 - Ind5 报警录像
	 * <br>0x00001000 -Ind6 报警录像
	 * <br>0x00002000 -Ind7 报警录像
	 * <br>0x00004000 -Ind8 报警录像
	 * <br>0x00008000 -Ind9 报警录像
	 * <br>0x00010000 -Ind10 报警录像
	 * <br>0x00020000 -Ind11 报警录像
	 * <br>0x00040000 -Ind12 报警录像
	 * <br>0x00080000 -Ind13 报警录像
	 * <br>0x00100000 -Ind14 报警录像
	 * <br>0x00200000 -Ind15 报警录像
	 * <br>0x00400000 -Ind16 报警录像
	 * <br>0x00800000 – 遮挡报警录像
	 * <br>0x01000000 - 人工温湿度录像
	 * <br>0x02000000 - 自动温湿度录像
	 */
	public int iFileType;
	
	/**
	 * 录像文件起始时间
	 */
	public int iBeginYear;
	
	/**
	 * 录像文件起始月份
	 */
	public int iBeginMonth;
	
	/**
	 * 录像文件起始日期
	 */
	public int iBeginDay;
	
	/**
	 * 录像文件起始小时
	 */
	public int iBeginHour;
	
	/**
	 * 录像文件起始分钟
	 */
	public int iBeginMinute;
	
	/**
	 * 录像文件起始秒数
	 */
	public int iBeginSecond;
	
	/**
	 * 录像文件结束时间
	 */
	public int iEndYear;
	
	/**
	 * The end-time fields mirror the iBegin fields one for one. iFileType is a bit mask, so
	 * several types combine. For example, 0x00000010 | 0x00000020 = 0x00000030 marks a motion
	 * alarm record that is also a regular probe record.
	 */
	public int iEndMonth;
	
	public int iEndDay;
	
	public int iEndHour;
	
	public int iEndMinute;
	
	public int iEndSecond;
	
	/**
	 * 录像文件时长
	 */
	public int iRecTimeLen;

}
