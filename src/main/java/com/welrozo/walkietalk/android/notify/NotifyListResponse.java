/*
 * Notice-list reply. items is null without an Items element, and empty when Items had no entries.
 */
package com.welrozo.walkietalk.android.notify;

import java.util.ArrayList;

/**
 * 
 * @description NotifyListResponse 클래스
 */
public final class NotifyListResponse extends NotifyResponse 
{
	public ArrayList items;
	
	/**
	 * Constructor
	 * @description NotifyListResponse 생성자
	 */	
	public NotifyListResponse()
	{
		super();
		
		this.items = null;
	}
}
