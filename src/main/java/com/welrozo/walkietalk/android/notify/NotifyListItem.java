/*
 * One notice-list entry. fetchNotifyList leaves selected false and note empty, and the three date
 * strings start null, unlike the other strings.
 */
package com.welrozo.walkietalk.android.notify;

/**
 * 
 * @description NotifyListItem 클래스
 */
public final class NotifyListItem 
{
	public int uniqKey;
	public int notiType;
	public String title;
	public String regDate;
	public String startDate;
	public String endDate;
	public int visible;
	public String link;
	public String fileName;	
	public boolean selected;
	public String note;
	
	
	/**
	 * Constructor
	 * @description NotifyListItem 생성자
	 */	
	public NotifyListItem()
	{
		this.uniqKey = 0;
		this.notiType = 0;
		this.title = "";
		this.visible = 1;
		this.link = "";
		this.fileName = "";
		this.selected = false;
		this.note = "";
	}
}
