/*
 * Sends three SOAP 1.1 requests to one .NET web service endpoint and turns each reply into a
 * response object. Every method wraps a KvmSerializable parameter object as a single property
 * named Params and registers that class under a server type name. It then posts the envelope with
 * its SOAPAction and reads Result, Msg and MsgCode from the first child of the reply body. Each
 * call builds its own transport and envelope, so the methods share only final constants and need
 * no call order. A failed call returns null instead of throwing.
 */
package com.welrozo.walkietalk.android.notify;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.transport.HttpTransportSE;

/**
 * SMS인증과 관련된 웹서비스 class.
 */
public final class AuthWebService {
	/**
	 * Namespace for the request element and for every type mapping; each SOAPAction constant below
	 * is this prefix followed by the method name.
	 */
	private final String namespace = "http://tempuri.org/";
	private final String endpointUrl = "http://203.0.113.10/webservice/1472_Sms_Auth.asmx";
	
	private final String smsAuthAction = "http://tempuri.org/RequestSMSAuth";
	private final String smsAuthMethod = "RequestSMSAuth";

	private final String regUserCheckAction = "http://tempuri.org/RegUserCheck";
	private final String regUserCheckMethod = "RegUserCheck";
	
	private final String emailAuthAction = "http://tempuri.org/RequestEmailAuth";
	private final String emailAuthMethod = "RequestEmailAuth";

	public AuthWebService() {
		
	}
	
	/**
	 * Returns null when the HTTP call or the cast of the reply fails. Once the reply is read, a
	 * response object is returned even if some fields are missing or fail to convert: fields read
	 * before the failure keep their values and the rest stay unset.
	 */
	public SmsAuthResponse requestSmsAuth(String requestorId, String localeCode) {
		SoapObject request = new SoapObject(namespace, smsAuthMethod);
		LocaleRequestProperties params = new LocaleRequestProperties(this, requestorId, localeCode);
		
		PropertyInfo property = new PropertyInfo();
		property.setName("Params");
		property.setValue(params);
		property.setType(params.getClass());
		request.addProperty(property);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.bodyOut = request;
		// This mapping tells the serializer which XML type name to write for the Params object, so
		// the name must stay paired with this parameter class.
		envelope.addMapping(namespace, "RequestSMSAuthParam", params.getClass());
		 
		HttpTransportSE httpTransport = new HttpTransportSE(endpointUrl);
		httpTransport.debug = true;
		SmsAuthResponse result = null;
		try {
			httpTransport.call(smsAuthAction, envelope);
			
			// The first child of the body is the operation's result element holding Result, Msg
			// and MsgCode; if bodyIn is not a SoapObject the cast throws, the catch runs and null
			// is returned.
			SoapObject entry = (SoapObject)(((SoapObject)envelope.bodyIn).getProperty(0));
			result = new SmsAuthResponse();
			
			Object data = entry.getPropertyOrNull("Result");

			if (data != null) {
				// Boolean.valueOf ignores case, so "True" or "true" gives true and any other text,
				// such as "1", gives false.
				Boolean value = Boolean.valueOf(data.toString());
				result.setResult(value.booleanValue());
			}
			
			data = entry.getPropertyOrNull("Msg");
			if (data != null) {
				result.setMsg(data.toString());
			}
			
			data = entry.getPropertyOrNull("MsgCode");
			if (data != null) {
				// A non-numeric MsgCode throws NumberFormatException here; it is caught, and
				// Result and Msg stay as already set.
				Integer value = Integer.valueOf(data.toString());
				result.setMsgCode(value.intValue());
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Same request and parsing steps as requestSmsAuth, with the parameter class registered as
	 * RequestRegUserCheckParam and sent with the RegUserCheck action.
	 */
	public NotifyResponse checkRegUser(String requestorId, String requestorPassword) {
		SoapObject request = new SoapObject(namespace, regUserCheckMethod);
		RegUserCheckRequest params = new RegUserCheckRequest(this, requestorId, requestorPassword);

		PropertyInfo property = new PropertyInfo();
		property.setName("Params");
		property.setValue(params);
		property.setType(params.getClass());
		request.addProperty(property);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.bodyOut = request;
		envelope.addMapping(namespace, "RequestRegUserCheckParam", params.getClass());
		
		HttpTransportSE httpTransport = new HttpTransportSE(endpointUrl);
		httpTransport.debug = true;
		NotifyResponse result = null;
		try {
			httpTransport.call(regUserCheckAction, envelope);
			
			SoapObject entry = (SoapObject)(((SoapObject)envelope.bodyIn).getProperty(0));
			result = new NotifyResponse();
			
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
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Same steps as requestSmsAuth; the parameter object sends RequestorID, an empty
	 * RequestorPassword and the email address.
	 */
	public NotifyResponse requestEmailAuth(String requestorId, String email) {
		SoapObject request = new SoapObject(namespace, emailAuthMethod);
		EmailAuthRequest params = new EmailAuthRequest(this, requestorId, email);

		PropertyInfo property = new PropertyInfo();
		property.setName("Params");
		property.setValue(params);
		property.setType(params.getClass());
		request.addProperty(property);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.bodyOut = request;
		envelope.addMapping(namespace, "RequestEmailAuthParam", params.getClass());
		
		HttpTransportSE httpTransport = new HttpTransportSE(endpointUrl);
		httpTransport.debug = true;
		NotifyResponse result = null;
		try {
			httpTransport.call(emailAuthAction, envelope);
			
			SoapObject entry = (SoapObject)(((SoapObject)envelope.bodyIn).getProperty(0));
			result = new NotifyResponse();
			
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
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return result;
	}
}
