package com.welrozo.walkietalk.android.notify;

import com.welrozo.walkietalk.android.application.UCSApplication;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public final class UniqueKeyRequest implements KvmSerializable {
	private NotifyWebService config;
	private String requestorId;
	private String requestorPassword;
	private int uniqKey;
	
	public UniqueKeyRequest(NotifyWebService config, int uniqKey) {
		this.config = config;
		this.requestorId = UCSApplication.getInstance().getMemberInfo().userId;
		this.requestorPassword = UCSApplication.getInstance().getSession().getUserCredentials().getPassword();
		this.uniqKey = uniqKey;
	}
	
	public int a() {
		return 3;
	}
	
	public Object a(int index) {
		switch (index) {
		case 0:
			return requestorId;
		case 1:
			return requestorPassword;
		case 2:
			return uniqKey;
		default:
			return null;
		}
	}

	public void a(int index, PropertyInfo info) {
		switch (index) {
		case 0:
			info.l = PropertyInfo.b;
			info.h = "RequestorID";
			break;
		case 1:
			info.l = PropertyInfo.b;
			info.h = "RequestorPassword";
			break;
		case 2:
			info.l = PropertyInfo.c;
			info.h = "UNIQ_KEY";
			break;
		}
	}

	public void a(int index, Object value) {
		switch (index) {
		case 0:
			requestorId = value.toString();
			break;
		case 1:
			requestorPassword = value.toString();
			break;
		case 2:
			uniqKey = Integer.parseInt(value.toString());
			break;
		}
	}

}
