/*
 * ksoap2 KvmSerializable holding only the signed-in user's id and password, as RequestorID and
 * RequestorPassword at indexes 0 and 1. getMyAlarmList sends it as Params. Both values are read
 * from the application singleton once, in the constructor.
 */
package com.welrozo.walkietalk.android.notify;

import com.welrozo.walkietalk.android.application.UCSApplication;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * 
 * @description RequestorCredentialsProperties 클래스
 */
public final class RequestorCredentialsProperties implements KvmSerializable 
{
	private NotifyWebService owner;
	private String requestorId;
	private String requestorPassword;

	/**
	 * Constructor
	 * @description RequestorCredentialsProperties 생성자
	 */		
	public RequestorCredentialsProperties( NotifyWebService owner )
	{
		this.owner = owner;
		
		this.requestorId = UCSApplication.getInstance().getMemberInfo().userId;
		this.requestorPassword = UCSApplication.getInstance().getSession().getUserCredentials().getPassword();		
	}
	
	/**
	 * @description 속성 개수 반환
	 */	
	@Override
	public int getPropertyCount() 
	{
		// Matches the two cases below. For any other index, getProperty returns null and
		// getPropertyInfo leaves info untouched.
		return 2;		
	}

	/**
	 * @param index
	 * @description 인덱스의 속성 값 반환
	 */	
	@Override
	public Object getProperty( int index ) 
	{
		switch( index )
		{
		case 0: return  requestorId;
		case 1: return  requestorPassword;
		}
		
		return null;		
	}

	/**
	 * @param index
	 * @param info
	 * @description 인덱스의 속성 정보 설정
	 */	
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
	{
		switch( index )
		{
		case 0: 
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RequestorID";
			break;
		
		case 1: 
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RequestorPassword";
			break;
		}
	}

	/**
	 * @param index
	 * @param val
	 * @description 인덱스의 속성 값 설정
	 */	
	@Override
	public void setProperty(int index, Object val) 
	{
		// Overwrites the captured values. A null val throws NullPointerException, and other
		// indexes are ignored.
		switch( index )
		{
		case 0: 
			requestorId = val.toString();
			break;		
		
		case 1: 
			requestorPassword = val.toString();
			break;				
		}		
	}
}
