/*
 * Exposes a sign-up check request to ksoap2 with two string properties, RequestorID and
 * RequestorPassword, both supplied by the caller.
 */
package com.welrozo.walkietalk.android.notify;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * 회원가입 여부 확인 Request 클래스.
 */
public final class RegUserCheckRequest implements KvmSerializable {
	private AuthWebService service;
	private String requestorId;
	private String requestorPassword;
	@SuppressWarnings("unused")
	private String unused;
	
	public RegUserCheckRequest(AuthWebService service, String requestorId, String requestorPassword) {
		this.service = service;
		this.unused = "";
		this.requestorId = requestorId;
		this.requestorPassword = requestorPassword;
	}
	
	/**
	 * The count of 2 limits serialization to the id and password; the switches below handle only
	 * those two indexes.
	 */
	public int getPropertyCount() {
		return 2;
	}
	
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return requestorId;
		case 1:
			return requestorPassword;
		default:
			return null;
		}
	}

	/**
	 * For any other index, info is left as passed in.
	 */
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
		}
	}

	/**
	 * The value is converted with toString, so null throws.
	 */
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			requestorId = value.toString();
			break;
		case 1:
			requestorPassword = value.toString();
			break;
		}
	}

}
