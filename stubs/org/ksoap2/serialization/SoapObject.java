// Stands in for ksoap2's SoapObject (org.ksoap2.serialization): an element with named properties in order.
package org.ksoap2.serialization;

import java.util.ArrayList;

public final class SoapObject
{
	final String namespace;
	final String name;
	final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name)
	{
		this.namespace = namespace;
		this.name = name;
	}

	/** Adds a property. */
	public void a(PropertyInfo property)
	{
		properties.add(property);
	}

	/** Number of properties. */
	public int a()
	{
		return properties.size();
	}

	/** Value of the property at index. */
	public Object a(int index)
	{
		return properties.get(index).value;
	}

	/** Value of the named property, which must exist. */
	public Object a(String name)
	{
		for (PropertyInfo property : properties)
		{
			if (name.equals(property.h))
				return property.value;
		}
		throw new RuntimeException("no property " + name + " in " + this.name);
	}

	/** Value of the named property, or null if there is none. */
	public Object b(String name)
	{
		for (PropertyInfo property : properties)
		{
			if (name.equals(property.h))
				return property.value;
		}
		return null;
	}
}
