/*
 * ksoap2 KvmSerializable for a request identified by an item code, with RequestorID,
 * RequestorPassword and ITEMCODE at indexes 0 to 2. The first two come from the application's
 * member info and session when the object is built. The serializer reads getPropertyCount, then
 * getPropertyInfo and getProperty per index, so all three must agree on the order.
 */
package com.welrozo.walkietalk.android.notify;

import com.welrozo.walkietalk.android.application.UCSApplication;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * 
 * @description RequestorItemCodeProperties 클래스
 */
public final class RequestorItemCodeProperties implements KvmSerializable 
{
	private ContactWebService owner;
	private String requestorId;
	private String requestorPassword;
	private String itemCode;
	
	/**
	 * Constructor
	 * @description RequestorItemCodeProperties 생성자
	 */	
	public RequestorItemCodeProperties( ContactWebService owner, String itemCode )
	{
		this.owner = owner;
		
		this.itemCode = "";
		
		this.requestorId = UCSApplication.getInstance().getMemberInfo().userId;
		this.requestorPassword = UCSApplication.getInstance().getSession().getUserCredentials().getPassword();	
		// Stored as given, with no check for null or blank.
		this.itemCode = itemCode;
	}
	
	/**
	 * @description 속성 개수 반환
	 */	
	@Override
	public int getPropertyCount() 
	{
		return 3;		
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
		case 2: return itemCode;
		}
		
		// Any index outside 0..2 gives null.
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
			
		case 2: 
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ITEMCODE";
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
		// A null val throws NullPointerException, and indexes outside 0..2 are ignored.
		switch( index )
		{
		case 0: 
			requestorId = val.toString();
			break;		
		
		case 1: 
			requestorPassword = val.toString();
			break;	
			
		case 2: 
			itemCode = val.toString();
			break;			
		}		
	}
}
