package com.welrozo.walkietalk.android.notify;

/**
 * 
 * @description AlarmDetailResponse 클래스
 */
public final class AlarmDetailResponse extends NotifyResponse 
{
	private String detail;
	
	/**
	 * Constructor
	 * @description AlarmDetailResponse 생성자
	 */
	public AlarmDetailResponse()
	{
		super();
		
		this.detail = "";
	}
}
