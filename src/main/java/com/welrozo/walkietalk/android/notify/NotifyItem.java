/*
 * Holder for one parsed notice. Numbers start at 0, visible at 1 and most strings empty, but
 * regDate, startDate and endDate stay null until set.
 */
package com.welrozo.walkietalk.android.notify;

/**
 * 
 * @description NotifyItem 클래스
 */
public final class NotifyItem 
{
	public int uniqKey;
	public int notiType;
		
	public String title;
	public String contents;
	public String regDate;
	public String startDate;
	public String endDate;
	public int visible;
	public String link;	
	public String fileName;
	public String version;
	
	/**
	 * Constructor
	 * @description NotifyItem 생성자
	 */	
	public NotifyItem()
	{
		this.uniqKey = 0;
		this.notiType = 0;
		this.title = "";
		this.contents = "";
		this.visible = 1;
		this.link = "";
		this.fileName = "";
		this.version = "";
	}
}
