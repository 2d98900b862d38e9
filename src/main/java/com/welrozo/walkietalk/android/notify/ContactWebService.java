/*
 * Calls one SOAP operation that returns contact groups and group members for an item code, and
 * converts the reply into a GroupListResult. The request is built like the other web service
 * classes: a KvmSerializable parameter object under the name Params, registered as
 * RequestSetMyMemberData. The reply's first child supplies the common Result, Msg and MsgCode
 * fields and then two optional lists. GroupListItems becomes NameValue pairs and GroupMemberItems
 * becomes ContactEntry objects.
 */
package com.welrozo.walkietalk.android.notify;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 연락처 그룹, 그룹멤버에 대한 웹서비스 class.
 */
public final class ContactWebService {
	private final String namespace = "http://tempuri.org/";
	private final String endpointUrl = "http://203.0.113.10/webservice/1472_UserContactData.asmx";

	private final String setMemberDataAction = "http://tempuri.org/SetMyMemberData2";
	private final String setMemberDataMethod = "SetMyMemberData2";

	public ContactWebService() {
		
	}
	
	/**
	 * Returns null if the call fails before the reply is read. Otherwise it returns a result whose
	 * lists are null when the reply lacks the matching element, so callers must check each list
	 * separately.
	 */
	public GroupListResult setMyMemberData(String itemCode) {
		SoapObject request = new SoapObject(namespace, setMemberDataMethod);
		RequestorItemCodeProperties params = new RequestorItemCodeProperties(this, itemCode);

		PropertyInfo kvproperty = new PropertyInfo();
		kvproperty.setName("Params");
		kvproperty.setValue(params);
		kvproperty.setType(params.getClass());
		request.addProperty(kvproperty);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.bodyOut = request;
		envelope.addMapping(namespace, "RequestSetMyMemberData", params.getClass());
		
		HttpTransportSE httpTransport = new HttpTransportSE(endpointUrl);
		httpTransport.debug = true;
		GroupListResult result = null;
		
		try {
			httpTransport.call(setMemberDataAction, envelope);
			SoapObject entry = (SoapObject)(((SoapObject)envelope.bodyIn).getProperty(0));
			result = new GroupListResult();
			
			Object data = entry.getPropertyOrNull("Result");
			if (data != null) {
				Boolean value = Boolean.valueOf(data.toString());
				result.setResult(value.booleanValue());
			}
			
			data = entry.getPropertyOrNull("Msg");
			if (data != null) {
				result.setMsg(data.toString());
			}
			
			data = entry.getPropertyOrNull("MsgCode");
			if (data != null) {
				Integer value = Integer.valueOf(data.toString());
				result.setMsgCode(value.intValue());
			}
			
			data = entry.getPropertyOrNull("GroupListItems");
			// Because of the exact-class test, groupList stays null unless the element is a
			// SoapObject; a SoapObject with no children gives an empty list.
			if (data != null && data.getClass() == SoapObject.class) {
				SoapObject groupList = (SoapObject)data;
				result.groupList = new ArrayList();
				int groupCount = groupList.getPropertyCount();
				
				for (int i=0; i < groupCount; i++) {
					SoapObject group = (SoapObject)groupList.getProperty(i);
					NameValue item = new NameValue();
					// GROUPID goes into name and GROUPNAME into value, so each entry pairs a
					// group's id with its name.
					item.name = NotifyResponse.toStringOrEmpty(group.getProperty("GROUPID"));
					item.value = NotifyResponse.toStringOrEmpty(group.getProperty("GROUPNAME"));
					result.groupList.add(item);
				}
			}
			
			data = entry.getPropertyOrNull("GroupMemberItems");
			// Returning here leaves groupMembers null but keeps the groups and status fields
			// already read.
			if (data == null || data.getClass() != SoapObject.class) {
				return result;
			}
			
			SoapObject memberList = (SoapObject)data;
			result.groupMembers = new ArrayList();
			int memberCount = memberList.getPropertyCount();
			for (int i=0; i < memberCount; i++) {
				// A child that is not a SoapObject fails the cast; the exception is caught, and
				// the members added so far stay in the returned result.
				SoapObject member = (SoapObject)memberList.getProperty(i);
				ContactEntry entryItem = new ContactEntry();
				entryItem.groupId = NotifyResponse.toStringOrEmpty(member.getProperty("GROUPID"));
				entryItem.memberId = NotifyResponse.toStringOrEmpty(member.getProperty("MEMBERID"));
				entryItem.name = NotifyResponse.toStringOrEmpty(member.getProperty("USERNAME"));
				entryItem.imgRegDate = NotifyResponse.toStringOrEmpty(member.getProperty("IMG_REGDATE"));
				entryItem.subName = NotifyResponse.toStringOrEmpty(member.getProperty("SUB_NAME"));
				result.groupMembers.add(entryItem);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return result;
	}
}
