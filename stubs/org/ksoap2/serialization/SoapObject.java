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
	public void addProperty(PropertyInfo property)
	{
		properties.add(property);
	}

	/** Number of properties. */
	public int getPropertyCount()
	{
		return properties.size();
	}

	/** Value of the property at index. */
	public Object getProperty(int index)
	{
		return properties.get(index).value;
	}

	/** Value of the named property, which must exist. */
	public Object getProperty(String name)
	{
		for (PropertyInfo property : properties)
		{
			if (name.equals(property.name))
				return property.value;
		}
		throw new RuntimeException("no property " + name + " in " + this.name);
	}

	/** Value of the named property, or null if there is none (the stand-in's own; getProperty(String) throws instead). */
	public Object getPropertyOrNull(String name)
	{
		for (PropertyInfo property : properties)
		{
			if (name.equals(property.name))
				return property.value;
		}
		return null;
	}
}
