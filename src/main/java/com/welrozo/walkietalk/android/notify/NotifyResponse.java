/*
 * Base of the notice-service replies. It holds the result flag, message and message code that
 * every NotifyWebService method fills from the Result, Msg and MsgCode elements. They default to
 * false, empty and 0, so a reply whose Result is missing or not "true" reads as a failure.
 */
package com.welrozo.walkietalk.android.notify;

import org.ksoap2.serialization.SoapPrimitive;

/**
 * 
 * @description 응답객체 기본 클래스
 */
public class NotifyResponse 
{
	private boolean result;
	private String msg;
	private int msgCode;
	
	/**
	 * Constructor
	 * @description NotifyResponse 생성자
	 */
	public NotifyResponse()
	{
		this.result = false;
		this.msg = "";
		this.msgCode = 0;
	}
	
	/**
	 * toStringOrEmpty
	 * @param obj
	 * @description SoapPrimitive 객체이면 문자열로, 아니면 빈 문자열을 반환
	 */			
	public static String toStringOrEmpty(Object obj)
	{
		// Compares the exact class, so only a SoapPrimitive itself yields its text, while a
		// SoapObject such as an element with children gives "". A null obj throws
		// NullPointerException. The method is static, though NotifyWebService calls it through
		// instances.
		if( obj.getClass() == SoapPrimitive.class )
			return obj.toString();
		
		return "";
	}
	
	/**
	 * setMsgCode
	 * @param val
	 * @description setMsgCode 함수
	 */		
	public final void setMsgCode( int val )
	{
		this.msgCode = val;
	}
	
	/**
	 * setMsg
	 * @param val
	 * @description setMsg 함수
	 */		
	public final void setMsg( String val )
	{
		this.msg = val;
	}
	
	/**
	 * setResult
	 * @param val
	 * @description setResult 함수
	 */		
	public final void setResult( boolean val )
	{
		this.result = val;
	}
	
	/**
	 * getResult
	 * @description getResult 함수
	 */	
	public final boolean getResult()
	{
		return this.result;
	}
	
	/**
	 * getMsg
	 * @description getMsg 함수
	 */			
	public final String getMsg()
	{
		return this.msg;
	}
}
