// Stands in for ksoap2's PropertyInfo (org.ksoap2.serialization): name, type and value of one property.
package org.ksoap2.serialization;

public final class PropertyInfo
{
	public static final Class b = String.class;
	public static final Class c = Integer.class;

	/** Name of the property. */
	public String h;

	/** Type of the property. */
	public Object l;

	Object value;

	public void a(String name)
	{
		h = name;
	}

	public void b(Object value)
	{
		this.value = value;
	}

	public void a(Class type)
	{
		l = type;
	}
}
