package com.quavotec.source;

/**
 * 
 * 报警设置参数，设防的布/撤防规则
 *
 */
public final class TAlarmSetInfor {

	/**
	 * 设防的布/撤防规则
	 */
	public int iArmState;
	
	/**
	 * 是否开启设防功能
	 */
	public int bIfSetAlarm;
	
	/**
	 * 需要启动的动作个数
	 */
	public int iActionNum;
	
	/**
	 * 各路动作联动方式：0=按顺序，1=按预置点，2=串巡时间，3=按巡航
	 */
	public int iActionState;
	
	/**
	 * 0=图像，1=语音，2=Ptz
	 */
	public int iActionType[] = new int[6];
	
	/**
	 * 0x00=1路图像，0x01=2路图像，0x02=3路图像，0x03=4路图像，0x04=巡航0，0x05=巡航1，0x06=四巡，0x7f=自适应最大路数
	 */
	public int iStopType[] = new int[6];
	
	/**
	 * 每次动作拍照之间时间间隔，单位秒，最小值为1，默认为1
	 */
	public int iPhotoSpaceTime[] = new int[6];
	
	/**
	 * 动作的持续时间，单位秒，0为永久
	 */
	public int iActionTotalTime[] = new int[6];
	
	
	/**
	 * 动作PTZ预置点
	 */
	public int iPtzCruiseId[] = new int[6];
	
	/**
	 * 需要启动的推送个数
	 */
	public int iNotifyNum;
	
	/**
	 * 按顺序，或指定要求
	 */
	public int iNotifyState;
	
	/**
	 * 推送的方式：0=共享用户，1=非共享用户，2=推送邮件，3=推送短信，4=直拨电话
	 */
	public int iNotifyType_1;
	
	/**
	 * (iNotifyType_1支持) 推送信息内容
	 */
	public String sNotifyParam_1;
	
	/**
	 * (iNotifyType_2支持) 推送信息内容
	 */
	public int iNotifyType_2;
	
	/**
	 * (iNotifyType_2支持) 推送信息内容
	 */
	public String sNotifyParam_2;
	
	/**
	 * (iNotifyType_3支持) 邮件信息内容
	 */
	public int iNotifyType_3;
	
	/**
	 * (iNotifyType_3支持) 邮件信息内容
	 */
	public String sNotifyParam_3;
	
	/**
	 * (iNotifyType_4支持) 短信信息内容
	 */
	public int iNotifyType_4;
	
	/**
	 * (iNotifyType_4支持) 短信信息内容
	 */
	public String sNotifyParam_4;
	
	/**
	 * (iNotifyType_5支持) 直拨电话内容
	 */
	public int iNotifyType_5;
	
	/**
	 * (iNotifyType_5支持) 直拨电话内容
	 */
	public String sNotifyParam_5;
	
	/**
	 * (iNotifyType_6支持) 自动挂断电话内容
	 */
	public int iNotifyType_6;
	
	/**
	 * (iNotifyType_6支持) 自动挂断电话内容
	 */
	public String sNotifyParam_6;
	
	/**
	 * 报警类型释义（参看扩展报警框架）
	 */
	public String sAlarmTypeTable;
}
