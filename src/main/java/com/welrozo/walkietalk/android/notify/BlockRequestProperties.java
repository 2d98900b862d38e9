/*
 * Carries the delete-alarm parameters as a ksoap2 KvmSerializable: four string properties, indexed
 * 0 to 3 as requestor id, requestor password, block id and block name. The serializer asks
 * getPropertyCount, then for each index calls getPropertyInfo for the element name and type and
 * getProperty for the value. The three switches must therefore keep the same index order, and the
 * count must match them.
 */
package com.welrozo.walkietalk.android.notify;

import com.welrozo.walkietalk.android.application.UCSApplication;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * 
 * @description BlockRequestProperties 클래스
 */
public final class BlockRequestProperties implements KvmSerializable 
{
	private NotifyWebService owner;
	private String requestorId;
	private String requestorPassword; 
	private String blockId;
	private String blockName; 
	
	/**
	 * Constructor
	 * @description BlockRequestProperties 생성자
	 */	
	public BlockRequestProperties( NotifyWebService owner, String blockId, String blockName)
	{
		this.owner = owner;
		
		this.blockId = "";
		this.blockName = "";
		
		// The id and password are read from the application once, here, so a later change of
		// session does not reach an object already built.
		this.requestorId = UCSApplication.getInstance().getMemberInfo().userId;
		this.requestorPassword = UCSApplication.getInstance().getSession().getUserCredentials().getPassword();	
	
		this.blockId = blockId;
		this.blockName = blockName;
	}
	
	/**
	 * @description 속성 개수 반환
	 */	
	@Override
	public int getPropertyCount() 
	{
		// Must equal the number of cases below. A larger count makes the serializer ask for
		// indexes with no case, and a smaller one drops the last properties.
		return 4;		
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
		case 2: return blockId;		
		case 3: return blockName;
		}
		
		// Reached for any index outside 0..3.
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
			info.name = "BLOCK_ID";
			break;
			
		case 3: 
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "BLOCK_NAME";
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
		// A null val throws NullPointerException at toString, and an index outside 0..3 is
		// ignored.
		switch( index )
		{
		case 0: 
			requestorId = val.toString();
			break;		
		
		case 1: 
			requestorPassword = val.toString();
			break;	
			
		case 2: 
			blockId = val.toString();
			break;
			
		case 3:
			blockName = val.toString();
			break;
		}		
	}
}
