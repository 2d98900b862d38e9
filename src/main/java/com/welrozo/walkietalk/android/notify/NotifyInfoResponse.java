/*
 * Notice-info reply: notice and androidNotice stay null unless fetchNotifyInfo parses them, and
 * hasNewNotify stays false.
 */
package com.welrozo.walkietalk.android.notify;

/**
 * 
 * @description NotifyInfoResponse 클래스
 */
public final class NotifyInfoResponse extends NotifyResponse 
{
	public NotifyItem notice;
	public NotifyItem androidNotice;
	public boolean hasNewNotify;
	
	/**
	 * Constructor
	 * @description NotifyInfoResponse 생성자
	 */	
	public NotifyInfoResponse()
	{
		super();
		
		this.notice = null;
		this.androidNotice = null;
		this.hasNewNotify = false;
	}
}
