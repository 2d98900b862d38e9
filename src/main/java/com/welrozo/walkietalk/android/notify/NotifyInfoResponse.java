package com.welrozo.walkietalk.android.notify;

/**
 * 
 * @description NotifyInfoResponse 클래스
 */
public final class NotifyInfoResponse extends NotifyResponse 
{
	public NotifyItem notice;
	public NotifyItem andNotice;
	public boolean hasNewNotify;
	
	/**
	 * Constructor
	 * @description NotifyInfoResponse 생성자
	 */	
	public NotifyInfoResponse()
	{
		super();
		
		this.notice = null;
		this.andNotice = null;
		this.hasNewNotify = false;
	}
}
