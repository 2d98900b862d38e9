/*
 * Reply object that setAlarmItem returns. Only the inherited result, message and code are filled,
 * so alarmType stays 0 and alarmName empty.
 */
package com.welrozo.walkietalk.android.notify;

/**
 * 
 * @description SetMyAlarmResponse 클래스
 */
public final class SetMyAlarmResponse extends NotifyResponse 
{
	private int alarmType;
	private String alarmName;
	
	/**
	 * Constructor
	 * @description SetMyAlarmResponse 생성자
	 */
	public SetMyAlarmResponse()
	{
		super();
		
		this.alarmType = 0;
		this.alarmName = "";
	}
}
