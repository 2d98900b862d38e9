/*
 * Exposes a request keyed by an integer to ksoap2. RequestorID and RequestorPassword come from the
 * current session, followed by UNIQ_KEY as an integer property.
 */
package com.welrozo.walkietalk.android.notify;

import com.welrozo.walkietalk.android.application.UCSApplication;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public final class UniqueKeyRequest implements KvmSerializable {
	private NotifyWebService config;
	private String requestorId;
	private String requestorPassword;
	private int uniqKey;
	
	public UniqueKeyRequest(NotifyWebService config, int uniqKey) {
		this.config = config;
		// Credentials are captured from the application singleton at construction, so the object
		// keeps the session values as they were then.
		this.requestorId = UCSApplication.getInstance().getMemberInfo().userId;
		this.requestorPassword = UCSApplication.getInstance().getSession().getUserCredentials().getPassword();
		this.uniqKey = uniqKey;
	}
	
	public int getPropertyCount() {
		return 3;
	}
	
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return requestorId;
		case 1:
			return requestorPassword;
		case 2:
			// The int is autoboxed to Integer, matching the INTEGER_CLASS type declared for this
			// index.
			return uniqKey;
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
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "UNIQ_KEY";
			break;
		}
	}

	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			requestorId = value.toString();
			break;
		case 1:
			requestorPassword = value.toString();
			break;
		case 2:
			// The value is parsed from its text, so any value whose toString is a decimal number
			// works, e.g. "42" gives 42; other text throws NumberFormatException.
			uniqKey = Integer.parseInt(value.toString());
			break;
		}
	}

}
