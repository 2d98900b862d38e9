// Stands in for ksoap2's KvmSerializable (org.ksoap2.serialization): a request object written property by property.
package org.ksoap2.serialization;

public interface KvmSerializable
{
	/** Number of properties. */
	int a();

	/** Value of the property at index. */
	Object a(int index);

	/** Fills info (name h, type l) of the property at index. */
	void a(int index, PropertyInfo info);

	/** Sets the property at index. */
	void a(int index, Object value);
}
