package com.welrozo.walkietalk.android.notify;

import a.a.b.c;
import a.a.b.e;
import a.a.b.k;

/**
 * SMS인증과 관련된 웹서비스 class.
 */
public final class AuthWebService {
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
	
	public AlarmDetailResponse requestSmsAuth(String requestorId, String requestorPassword) {
		e request = new e(namespace, smsAuthMethod);
		LocaleRequestProperties params = new LocaleRequestProperties(this, requestorId, requestorPassword);
		
		k property = new k();
		property.a("Params");
		property.b(params);
		property.a(params.getClass());
		request.a(property);
		
		c envelope = new c();
		envelope.j = true;
		envelope.b = request;
		envelope.a(namespace, "RequestSMSAuthParam", params.getClass());
		 
		a.a.a.c httpTransport = new a.a.a.c(endpointUrl);
		httpTransport.c = true;
		AlarmDetailResponse result = null;
		try {
			httpTransport.a(smsAuthAction, envelope);
			
			e entry = (e)(((e)envelope.a_3).a(0));
			result = new AlarmDetailResponse();
			
			Object data = entry.b("Result");

			if (data != null) {
				Boolean value = Boolean.valueOf(data.toString());
				result.setResult(value.booleanValue());
			}
			
			data = entry.b("Msg");
			if (data != null) {
				result.setMsg(data.toString());
			}
			
			data = entry.b("MsgCode");
			if (data != null) {
				Integer value = Integer.valueOf(data.toString());
				result.setMsgCode(value.intValue());
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return result;
	}
	
	public NotifyResponse checkRegUser(String requestorId, String requestorPassword) {
		e request = new e(namespace, regUserCheckMethod);
		RegUserCheckRequest params = new RegUserCheckRequest(this, requestorId, requestorPassword);

		k property = new k();
		property.a("Params");
		property.b(params);
		property.a(params.getClass());
		request.a(property);

		c envelope = new c();
		envelope.j = true;
		envelope.b = request;
		envelope.a(namespace, "RequestRegUserCheckParam", params.getClass());
		
		a.a.a.c httpTransport = new a.a.a.c(endpointUrl);
		httpTransport.c = true;
		NotifyResponse result = null;
		try {
			httpTransport.a(regUserCheckAction, envelope);
			
			e entry = (e)(((e)envelope.a_3).a(0));
			result = new NotifyResponse();
			
			Object data = entry.b("Result");
			if (data != null) {
				Boolean value = Boolean.valueOf(data.toString());
				result.setResult(value.booleanValue());
			}
			
			data = entry.b("Msg");
			if (data != null) {
				result.setMsg(data.toString());
			}
			
			data = entry.b("MsgCode");
			if (data != null) {
				Integer value = Integer.valueOf(data.toString());
				result.setMsgCode(value.intValue());
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return result;
	}
	
	public NotifyResponse requestEmailAuth(String requestorId, String email) {
		e request = new e(namespace, emailAuthMethod);
		EmailAuthRequest params = new EmailAuthRequest(this, requestorId, email);

		k property = new k();
		property.a("Params");
		property.b(params);
		property.a(params.getClass());
		request.a(property);

		c envelope = new c();
		envelope.j = true;
		envelope.b = request;
		envelope.a(namespace, "RequestEmailAuthParam", params.getClass());
		
		a.a.a.c httpTransport = new a.a.a.c(endpointUrl);
		httpTransport.c = true;
		NotifyResponse result = null;
		try {
			httpTransport.a(emailAuthAction, envelope);
			
			e entry = (e)(((e)envelope.a_3).a(0));
			result = new NotifyResponse();
			
			Object data = entry.b("Result");
			if (data != null) {
				Boolean value = Boolean.valueOf(data.toString());
				result.setResult(value.booleanValue());
			}
			
			data = entry.b("Msg");
			if (data != null) {
				result.setMsg(data.toString());
			}
			
			data = entry.b("MsgCode");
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
