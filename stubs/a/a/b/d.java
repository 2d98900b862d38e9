// Stands in for ksoap2's KvmSerializable (obfuscated name a.a.b.d): a request object written property by property.
package a.a.b;

public interface d
{
	/** Number of properties. */
	int a();

	/** Value of the property at index. */
	Object a(int index);

	/** Fills info (name h, type l) of the property at index. */
	void a(int index, k info);

	/** Sets the property at index. */
	void a(int index, Object value);
}
