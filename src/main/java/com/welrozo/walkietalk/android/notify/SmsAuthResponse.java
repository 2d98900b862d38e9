/*
 * A NotifyResponse whose constructor runs the base constructor and then sets its private detail
 * string to empty.
 */
package com.welrozo.walkietalk.android.notify;

/**
 * 
 * @description SmsAuthResponse 클래스
 */
public final class SmsAuthResponse extends NotifyResponse 
{
	private String detail;
	
	/**
	 * Constructor
	 * @description SmsAuthResponse 생성자
	 */
	public SmsAuthResponse()
	{
		super();
		
		this.detail = "";
	}
}
