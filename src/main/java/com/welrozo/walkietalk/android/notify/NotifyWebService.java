/*
 * Client for a SOAP 1.1 notice service built on ksoap2. Each method builds a request object, sends
 * it over HttpTransportSE with a matching SOAPAction, and copies fields of the reply's first child
 * into a response object. The two fetch methods take no parameters and are static. The other four
 * are instance methods that pass this as owner to their request objects; BlockRequestProperties
 * and RequestorCredentialsProperties read the user's id and password from the application. Every
 * method catches all exceptions and prints them. It returns null when the failure comes before the
 * response object exists, and a partly filled object when the failure comes during parsing.
 */
package com.welrozo.walkietalk.android.notify;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 
 * @description NotifyWebService 클래스
 */
public final class NotifyWebService 
{
	private final String namespace = "http://tempuri.org/";
	private final String serviceUrl = "http://203.0.113.10/webservice/1472_Notify.asmx";
	
	private final String getNotifyInfoAction = "http://tempuri.org/GetNotifyInfo";
	private final String getNotifyInfoMethod = "GetNotifyInfo";
		
	private final String getNotifyListAction = "http://tempuri.org/GetNotifyList";
	private final String getNotifyListMethod = "GetNotifyList";
	
	private final String getNotifyItemAction = "http://tempuri.org/GetNotifyItem";
	private final String getNotifyItemMethod = "GetNotifyItem";
	
	private final String getMyAlarmListAction = "http://tempuri.org/GetMyAlarmList";
	private final String getMyAlarmListMethod = "GetMyAlarmList";
		
	private final String setAlarmItemAction = "http://tempuri.org/SetMyAlamItem";
	private final String setAlarmItemMethod = "SetMyAlamItem";
		
	private final String deleteAlarmItemAction = "http://tempuri.org/DelteAlarmItem";
	private final String deleteAlarmItemMethod = "DelteAlarmItem";	
	
	/**
	 * Constructor
	 * @description NotifyWebService 생성자
	 */
	public NotifyWebService()
	{
	}	
	
	/**
	 * fetchNotifyInfo
	 * @description fetchNotifyInfo 함수
	 */
	public static NotifyInfoResponse fetchNotifyInfo()
	{
		// Sent with no parameters. dotNet makes ksoap2 write the body in the form a .NET web
		// service reads.
		SoapObject req = new SoapObject( "http://tempuri.org/", "GetNotifyInfo" );
        SoapSerializationEnvelope envlp = new SoapSerializationEnvelope(SoapEnvelope.VER11);        
        envlp.dotNet = true;      
        envlp.bodyOut = req;
        
        // Stays null if the call or the unwrapping below throws, so callers must check for null.
        NotifyInfoResponse result = null;
        
        // debug keeps the raw request and response text on the transport, which helps when a field
        // does not parse as expected.
        HttpTransportSE httpTransport = new HttpTransportSE( "http://203.0.113.10/webservice/1472_Notify.asmx" );           
        httpTransport.debug = true;
        
        try         
        {    	
        	// Performs the HTTP exchange synchronously, so the calling thread blocks until a reply
        	// or an error.
        	httpTransport.call( "http://tempuri.org/GetNotifyInfo", envlp );            
            
        	// bodyIn holds the parsed reply body, and its property 0 is the result element whose
        	// children are read below. A fault or an unexpected body ends in the catch with result
        	// still null.
        	SoapObject respEnv = (SoapObject)envlp.bodyIn;
        
        	SoapObject resp = (SoapObject)respEnv.getProperty(0);
        
        	// Created before any field is read, so from here on an exception leaves a partly
        	// filled object that is still returned.
        	result = new NotifyInfoResponse();
        
        	Object objResult;
        
        	// Each top-level field is optional. Boolean.valueOf is true only for "true" in any
        	// case, so "True" gives true and "1" gives false.
        	objResult = resp.getPropertyOrNull("Result");
        	if( objResult != null )
        		result.setResult( Boolean.valueOf( objResult.toString() ).booleanValue() );

        	objResult = resp.getPropertyOrNull("Msg");
        	if( objResult != null )
        		result.setMsg(objResult.toString());

        	// Integer.valueOf throws NumberFormatException on a non-numeric code such as "E01".
        	// That skips Item, And_Item and hasNewNotify, while Result and Msg keep what was
        	// already set.
        	objResult = resp.getPropertyOrNull("MsgCode");
        	if( objResult != null )
        		result.setMsgCode( Integer.valueOf( objResult.toString() ).intValue() );
        
        	objResult = resp.getPropertyOrNull("Item");
        	// The exact class test accepts only a nested element, so a primitive or missing Item
        	// leaves notice null.
        	if( objResult != null && objResult.getClass() == SoapObject.class )
        	{
        		SoapObject resItem = (SoapObject)objResult;
        		NotifyItem item = new NotifyItem();
            
        		// getProperty by name throws when a child is missing, and Integer.valueOf throws
        		// on non-numeric text, so UNIQ_KEY, NOTI_TYPE and VISIBLE are required. Any
        		// failure drops the whole item, because notice is assigned only after every field
        		// is read. Text fields go through toStringOrEmpty, which turns an element that is
        		// not a primitive into an empty string.
        		item.uniqKey = Integer.valueOf( resItem.getProperty("UNIQ_KEY").toString() );
        		item.notiType = Integer.valueOf( resItem.getProperty("NOTI_TYPE").toString() );
        		item.title = result.toStringOrEmpty( resItem.getProperty("TITLE") );
        		item.contents = result.toStringOrEmpty( resItem.getProperty("CONTENTS") );
        		item.regDate = result.toStringOrEmpty( resItem.getProperty("REG_DATE"));
        		item.startDate = result.toStringOrEmpty( resItem.getProperty("START_DATE") );
        		item.endDate = result.toStringOrEmpty( resItem.getProperty("END_DATE") );
        		item.visible = Integer.valueOf( resItem.getProperty("VISIBLE").toString() );
        		item.link = result.toStringOrEmpty( resItem.getProperty("LINK") );
        		item.fileName = result.toStringOrEmpty( resItem.getProperty("FILENAME") );
        		result.notice = item;        		
        	}
        
        	// Parsed the same way as Item, plus VERSION, and stored in androidNotice. A throw
        	// while parsing Item means this block never runs.
        	objResult = resp.getPropertyOrNull("And_Item");
        	if( objResult != null && objResult.getClass() == SoapObject.class )
        	{
        		SoapObject resItem = (SoapObject)objResult;
        		NotifyItem item = new NotifyItem();                    
            
        		item.uniqKey = Integer.valueOf( resItem.getProperty("UNIQ_KEY").toString() );
        		item.notiType = Integer.valueOf( resItem.getProperty("NOTI_TYPE").toString() );
        		item.title = result.toStringOrEmpty( resItem.getProperty("TITLE") );
        		item.contents = result.toStringOrEmpty( resItem.getProperty("CONTENTS") );
        		item.regDate = result.toStringOrEmpty( resItem.getProperty("REG_DATE"));
        		item.startDate = result.toStringOrEmpty( resItem.getProperty("START_DATE") );
        		item.endDate = result.toStringOrEmpty( resItem.getProperty("END_DATE") );
        		item.visible = Integer.valueOf( resItem.getProperty("VISIBLE").toString() );
        		item.link = result.toStringOrEmpty( resItem.getProperty("LINK") );
        		item.fileName = result.toStringOrEmpty( resItem.getProperty("FILENAME") );            
        		item.version = result.toStringOrEmpty( resItem.getProperty("VERSION"));        	        	
        		result.androidNotice = item;
        	} 
        
        	// Read last, so any earlier parse failure leaves hasNewNotify false.
        	objResult = resp.getPropertyOrNull("hasNewNotify");
        	if( objResult != null )
        		result.hasNewNotify = Boolean.valueOf( objResult.toString() ).booleanValue(); 

    	} catch( Exception ex ) {
    		// The exception is printed and swallowed, so the caller sees only a null or partial
    		// result.
    		ex.printStackTrace();
        }            
            
        return result;			
	}	
	
	/**
	 * fetchNotifyList
	 * @description fetchNotifyList 함수
	 */	
	public static NotifyListResponse fetchNotifyList()
	{
        // Same parameterless request and envelope settings as fetchNotifyInfo, with the
        // GetNotifyList action.
        SoapObject req = new SoapObject( "http://tempuri.org/", "GetNotifyList" );
        SoapSerializationEnvelope envlp = new SoapSerializationEnvelope(SoapEnvelope.VER11);        
        envlp.dotNet = true;        
        envlp.bodyOut = req;
        
        NotifyListResponse result = null;
        
        HttpTransportSE httpTransport = new HttpTransportSE( "http://203.0.113.10/webservice/1472_Notify.asmx" );    
        httpTransport.debug = true;
        
        try
        {
        	httpTransport.call( "http://tempuri.org/GetNotifyList", envlp ); 
     
        	SoapObject respEnv = (SoapObject)envlp.bodyIn;
        	SoapObject resp = (SoapObject)respEnv.getProperty(0);
        
        	// As in fetchNotifyInfo, an exception after this point still returns the object with
        	// whatever was parsed.
        	result = new NotifyListResponse();
        
        	Object objResult;
        
        	objResult = resp.getPropertyOrNull("Result");
        	if( objResult != null )
        		result.setResult( Boolean.valueOf( objResult.toString() ).booleanValue() );

        	objResult = resp.getPropertyOrNull("Msg");
        	if( objResult != null )
        		result.setMsg(objResult.toString());

        	objResult = resp.getPropertyOrNull("MsgCode");
        	if( objResult != null )
        		result.setMsgCode( Integer.valueOf( objResult.toString() ).intValue() );
        
        	// items stays null when Items is absent or a primitive, and is an empty list when
        	// Items has no children, so callers can tell the two cases apart.
        	objResult = resp.getPropertyOrNull("Items");
        	if( objResult != null && objResult.getClass() == SoapObject.class )
        	{
        		SoapObject items = (SoapObject)objResult;
            
        		result.items = new ArrayList();
            
        		NotifyListItem listItem;
            
        		// Each child is cast to SoapObject and must carry every field read below. CONTENTS
        		// is not read for list entries. A failing child stops the loop: with three
        		// children where the second lacks VISIBLE, items ends with one entry and the third
        		// is never read.
        		int count = items.getPropertyCount();
        		for( int i = 0; i < count; i++ )
        		{
        			objResult = items.getProperty(i);
        			SoapObject item = (SoapObject)objResult;
                
        			listItem = new NotifyListItem();
                
        			listItem.uniqKey = Integer.valueOf( item.getProperty("UNIQ_KEY").toString() );
        			listItem.notiType = Integer.valueOf( item.getProperty("NOTI_TYPE").toString() );
        			listItem.title = result.toStringOrEmpty( item.getProperty("TITLE") );
        			listItem.regDate = result.toStringOrEmpty( item.getProperty("REG_DATE"));
        			listItem.startDate = result.toStringOrEmpty( item.getProperty("START_DATE") );
        			listItem.endDate = result.toStringOrEmpty( item.getProperty("END_DATE") );
        			listItem.visible = Integer.valueOf( item.getProperty("VISIBLE").toString() );
        			listItem.link = result.toStringOrEmpty( item.getProperty("LINK") );
        			listItem.fileName = result.toStringOrEmpty( item.getProperty("FILENAME") );
               
        			// Added only after every field is set, so a half-parsed child never enters the
        			// list.
        			result.items.add(listItem);
        		}            
        	}
        	    	
    	} catch( Exception ex ) {
    		ex.printStackTrace();
    	}
        
        return result;			
	}
	
	/**
	 * setAlarmItem
	 * @param itemCode
	 * @description setAlarmItem 함수
	 */		
	public final NotifyResponse setAlarmItem( String itemCode )
	{
        // Unlike the fetch methods, this sends a parameter: the item code, wrapped in an
        // ItemCodeRequest and placed under the name Params.
        SoapObject req = new SoapObject( "http://tempuri.org/", "SetMyAlamItem" );
        ItemCodeRequest reqProperties = new ItemCodeRequest( this, itemCode );
        
        PropertyInfo propInfo = new PropertyInfo();
        propInfo.setName("Params");
        propInfo.setValue(reqProperties);
        // The property type is the request class, so the serializer writes Params as a complex
        // object rather than a string.
        propInfo.setType( reqProperties.getClass() );
        req.addProperty(propInfo);       
        
        SoapSerializationEnvelope envlp = new SoapSerializationEnvelope(SoapEnvelope.VER11);        
        envlp.dotNet = true;  
        
        envlp.bodyOut = req;         
        // Maps the request class to the type name RequestSetAlarmItem in the request's namespace,
        // which ksoap2 uses when it writes Params.
        envlp.addMapping( "http://tempuri.org/", "RequestSetAlarmItem", reqProperties.getClass() );
  
        NotifyResponse result = null;
        
        HttpTransportSE httpTransport = new HttpTransportSE( "http://203.0.113.10/webservice/1472_Notify.asmx" );    
        httpTransport.debug = true;
        
        try         
        {       
        	httpTransport.call( "http://tempuri.org/SetMyAlamItem", envlp );            
     
        	SoapObject respEnv = (SoapObject)envlp.bodyIn;
        	SoapObject resp = (SoapObject)respEnv.getProperty(0);
               
        	// A SetMyAlarmResponse is built, but only the three base fields below are filled, so
        	// its own fields keep their defaults. The declared return type is NotifyResponse.
        	result = new SetMyAlarmResponse();
             
        	Object objResult;
        
        	// Same optional Result, Msg and MsgCode handling as fetchNotifyInfo. A non-numeric
        	// MsgCode leaves Result and Msg set and ends in the catch.
        	objResult = resp.getPropertyOrNull("Result");
        	if( objResult != null )
        		result.setResult( Boolean.valueOf( objResult.toString() ).booleanValue() );

        	objResult = resp.getPropertyOrNull("Msg");
        	if( objResult != null )
        		result.setMsg(objResult.toString());

        	objResult = resp.getPropertyOrNull("MsgCode");
        	if( objResult != null )
        		result.setMsgCode( Integer.valueOf( objResult.toString() ).intValue() );
            
    	} catch( Exception ex ) {
    		ex.printStackTrace();
    	}
        
        return result;			
	}
	
	/**
	 * deleteAlarmItem
	 * @param blockId
	 * @param blockName
	 * @description deleteAlarmItem 함수
	 */		
	public final UserDetails deleteAlarmItem( String blockId, String blockName )
	{
        // Sends blockId and blockName, with the id and password that BlockRequestProperties reads
        // at construction, as Params of type RequestDeleteAlarmItem.
        SoapObject req = new SoapObject( "http://tempuri.org/", "DelteAlarmItem" );
        BlockRequestProperties reqProperties = new BlockRequestProperties( this, blockId, blockName );
        
        PropertyInfo propInfo = new PropertyInfo();
        propInfo.setName("Params");
        propInfo.setValue(reqProperties);
        propInfo.setType( reqProperties.getClass() );
        req.addProperty(propInfo);       
        
        SoapSerializationEnvelope envlp = new SoapSerializationEnvelope(SoapEnvelope.VER11);  
        envlp.dotNet = true;
        
        envlp.bodyOut = req;

        envlp.addMapping("http://tempuri.org/", "RequestDeleteAlarmItem", reqProperties.getClass() );
   
        UserDetails result = null;
        
        HttpTransportSE httpTransport = new HttpTransportSE( "http://203.0.113.10/webservice/1472_Notify.asmx" );    
        httpTransport.debug = true;
        
        try         
        {      
        	httpTransport.call( "http://tempuri.org/DelteAlarmItem", envlp );            
     
        	SoapObject respEnv = (SoapObject)envlp.bodyIn;
        	SoapObject resp = (SoapObject)respEnv.getProperty(0);
                
        	// The reply is read into a UserDetails: first the three base fields, then user fields
        	// by their element names.
        	result = new UserDetails();
             
        	Object objResult;
        
        	objResult = resp.getPropertyOrNull("Result");
        	if( objResult != null )
        		result.setResult( Boolean.valueOf( objResult.toString() ).booleanValue() );

        	objResult = resp.getPropertyOrNull("Msg");
        	if( objResult != null )
        		result.setMsg(objResult.toString());

        	objResult = resp.getPropertyOrNull("MsgCode");
        	if( objResult != null )
        		result.setMsgCode( Integer.valueOf( objResult.toString() ).intValue() );
        	
	        objResult = resp.getPropertyOrNull("userid");
	        if( objResult != null )
	        	result.userId = objResult.toString();
	        
	        objResult = resp.getPropertyOrNull("username");
	        if( objResult != null )
	        	result.userName = objResult.toString();

	        // photoKey is taken from the img_regdate element.
	        objResult = resp.getPropertyOrNull("img_regdate");
	        if( objResult != null )
	        	result.photoKey = objResult.toString();
	        	
	        // Only subname goes through toStringOrEmpty, so a nested element yields an empty memo.
	        // The fields above take toString of whatever object arrives.
	        objResult = resp.getPropertyOrNull("subname");
	        if( objResult != null )
	        	result.memo = result.toStringOrEmpty(objResult);
            
    	} catch( Exception ex ) {
    		ex.printStackTrace();
    	}
        
        return result;			
	}	
	
	/**
	 * getNotifyItem
	 * @param uniqKey
	 * @description getNotifyItem 함수
	 */		
	public final NotifyItemResponse getNotifyItem( int uniqKey )
	{
        // Requests a single notice by its key, wrapped in a UniqueKeyRequest and mapped to the
        // type RequestNotifyContents.
        SoapObject req = new SoapObject( "http://tempuri.org/", "GetNotifyItem" );
        UniqueKeyRequest reqProperties = new UniqueKeyRequest( this, uniqKey );
        
        PropertyInfo propInfo = new PropertyInfo();
        propInfo.setName("Params");
        propInfo.setValue(reqProperties);
        propInfo.setType( reqProperties.getClass() );
        req.addProperty(propInfo);       
        
        SoapSerializationEnvelope envlp = new SoapSerializationEnvelope(SoapEnvelope.VER11);  
        envlp.dotNet = true;
        
        envlp.bodyOut = req;

        envlp.addMapping("http://tempuri.org/", "RequestNotifyContents", reqProperties.getClass() );
 
        NotifyItemResponse result = null;
        
        HttpTransportSE httpTransport = new HttpTransportSE( "http://203.0.113.10/webservice/1472_Notify.asmx" );    
        httpTransport.debug = true;
        
        try         
        {   
	        httpTransport.call( "http://tempuri.org/GetNotifyItem", envlp );            
	     
	        SoapObject respEnv = (SoapObject)envlp.bodyIn;
	        SoapObject resp = (SoapObject)respEnv.getProperty(0);
	           
	        result = new NotifyItemResponse();
	             
	        Object objResult;
	        
	        objResult = resp.getPropertyOrNull("Result");
	        if( objResult != null )
	        	result.setResult( Boolean.valueOf( objResult.toString() ).booleanValue() );
	
	        objResult = resp.getPropertyOrNull("Msg");
	        if( objResult != null )
	        	result.setMsg(objResult.toString());
	
	        objResult = resp.getPropertyOrNull("MsgCode");
	        if( objResult != null )
	        	result.setMsgCode( Integer.valueOf( objResult.toString() ).intValue() );
	
	        // Parsed like Item in fetchNotifyInfo, with the same required UNIQ_KEY, NOTI_TYPE and
	        // VISIBLE fields. VERSION is not read here, so version stays empty.
	        objResult = resp.getPropertyOrNull("Item");
	        if( objResult != null && objResult.getClass() == SoapObject.class )
	        {
		        SoapObject resItem = (SoapObject)objResult;
		        
		        NotifyItem item = new NotifyItem();
		           
		        item.uniqKey = Integer.valueOf( resItem.getProperty("UNIQ_KEY").toString() );        
		    	item.contents = result.toStringOrEmpty( resItem.getProperty("CONTENTS") );
		        item.notiType = Integer.valueOf( resItem.getProperty("NOTI_TYPE").toString() );		        
		        item.title = result.toStringOrEmpty( resItem.getProperty("TITLE") );
		        item.regDate = result.toStringOrEmpty( resItem.getProperty("REG_DATE"));
		        item.startDate = result.toStringOrEmpty( resItem.getProperty("START_DATE") );
		        item.endDate = result.toStringOrEmpty( resItem.getProperty("END_DATE") );
		        item.visible = Integer.valueOf( resItem.getProperty("VISIBLE").toString() );
		        item.link = result.toStringOrEmpty( resItem.getProperty("LINK") );
		        item.fileName = result.toStringOrEmpty( resItem.getProperty("FILENAME") );
		        
		        // Assigned only after every field has parsed, so a failure inside this block never
		        // stores a half-filled item.
		        result.notice = item;               	
	        }
	        
    	} catch( Exception ex ) {
    		ex.printStackTrace();
    	}
        
        return result;			
	}	
	
	/**
	 * getMyAlarmList
	 * @description getMyAlarmList 함수
	 */		
	public final AlarmListResponse getMyAlarmList()
	{
        // Sends only the user's id and password, read by RequestorCredentialsProperties, as Params
        // of type Request.
        SoapObject req = new SoapObject( "http://tempuri.org/", "GetMyAlarmList" );
        RequestorCredentialsProperties reqProperties = new RequestorCredentialsProperties( this );
        
        PropertyInfo propInfo = new PropertyInfo();
        propInfo.setName("Params");
        propInfo.setValue(reqProperties);
        propInfo.setType( reqProperties.getClass() );
        req.addProperty(propInfo);       
        
        SoapSerializationEnvelope envlp = new SoapSerializationEnvelope(SoapEnvelope.VER11);  
        envlp.dotNet = true;
        
        envlp.bodyOut = req;

        envlp.addMapping("http://tempuri.org/", "Request", reqProperties.getClass() );
 
        AlarmListResponse result = null;
        
        HttpTransportSE httpTransport = new HttpTransportSE( "http://203.0.113.10/webservice/1472_Notify.asmx" );    
        httpTransport.debug = true;
        
        try         
        {   
	        httpTransport.call( "http://tempuri.org/GetMyAlarmList", envlp );            
	     
	        SoapObject respEnv = (SoapObject)envlp.bodyIn;
	        SoapObject resp = (SoapObject)respEnv.getProperty(0);
	           
	        result = new AlarmListResponse();
	             
	        Object objResult;
	        
	        objResult = resp.getPropertyOrNull("Result");
	        if( objResult != null )
	        	result.setResult( Boolean.valueOf( objResult.toString() ).booleanValue() );
	
	        objResult = resp.getPropertyOrNull("Msg");
	        if( objResult != null )
	        	result.setMsg(objResult.toString());
	
	        objResult = resp.getPropertyOrNull("MsgCode");
	        if( objResult != null )
	        	result.setMsgCode( Integer.valueOf( objResult.toString() ).intValue() );
	        
	        // Items is kept as text, not parsed into a list. A primitive value gives its string,
	        // while a nested element gives an empty string.
	        objResult = resp.getPropertyOrNull("Items");
	        if( objResult != null )
	        	result.items = result.toStringOrEmpty(objResult);
	        	
    	} catch( Exception ex ) {
    		ex.printStackTrace();
    	}
        
        return result;			
	}		
}
