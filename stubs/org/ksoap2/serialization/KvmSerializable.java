// Stands in for ksoap2's KvmSerializable (org.ksoap2.serialization): a request object written property by property.
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable
{
	/** Number of properties. */
	int getPropertyCount();

	/** Value of the property at index. */
	Object getProperty(int index);

	/** Fills info (name, type) of the property at index; the envelope passes null for properties. */
	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);

	/** Sets the property at index. */
	void setProperty(int index, Object value);
}
