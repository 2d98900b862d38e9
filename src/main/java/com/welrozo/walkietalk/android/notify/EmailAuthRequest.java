/*
 * Carries the three string parameters of an email authentication request to ksoap2, which reads
 * them through the KvmSerializable methods. Indexes 0 to 2 map to RequestorID, RequestorPassword
 * and email in that order. The password is always sent as an empty string unless setProperty
 * changes it.
 */
package com.welrozo.walkietalk.android.notify;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * 이메일 인증 Request 클래스.
 */
public final class EmailAuthRequest implements KvmSerializable {
	private AuthWebService service;
	private String requestorId;
	private String requestorPassword;
	private String email;
	
	public EmailAuthRequest(AuthWebService service, String requestorId, String email) {
		this.service = service;
		this.email = "";
		this.requestorId = requestorId;
		this.requestorPassword = "";
		this.email = email;
	}
	
	public int getPropertyCount() {
		return 3;
	}
	
	/**
	 * Indexes outside 0 to 2 return null; getPropertyInfo leaves the info untouched for them and
	 * setProperty ignores them.
	 */
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return requestorId;
		case 1:
			return requestorPassword;
		case 2:
			return email;
		default:
			return null;
		}
	}

	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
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
			info.name = "email";
			break;
		}
	}

	/**
	 * value must be non-null, since it is converted with toString.
	 */
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			requestorId = value.toString();
			break;
		case 1:
			requestorPassword = value.toString();
			break;
		case 2:
			email = value.toString();
			break;
		}
	}

}
