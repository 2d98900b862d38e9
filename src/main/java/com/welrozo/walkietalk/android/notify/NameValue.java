/*
 * Mutable pair of public strings, both starting empty rather than null.
 */
package com.welrozo.walkietalk.android.notify;

/**
 * 
 * @description NameValue 클래스
 */
public final class NameValue 
{
	public String name;	
	public String value;
	
	/**
	 * Constructor
	 * @description NameValue 생성자
	 */	
	public NameValue()
	{
		this.name = "";
		this.value = "";		
	}
}
