// Stands in for ksoap2's SoapObject (obfuscated name a.a.b.e): an element with named properties in order.
package a.a.b;

import java.util.ArrayList;

public final class e
{
	final String namespace;
	final String name;
	final ArrayList<k> properties = new ArrayList<k>();

	public e(String namespace, String name)
	{
		this.namespace = namespace;
		this.name = name;
	}

	/** Adds a property. */
	public void a(k property)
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
		for (k property : properties)
		{
			if (name.equals(property.h))
				return property.value;
		}
		throw new RuntimeException("no property " + name + " in " + this.name);
	}

	/** Value of the named property, or null if there is none. */
	public Object b(String name)
	{
		for (k property : properties)
		{
			if (name.equals(property.h))
				return property.value;
		}
		return null;
	}
}
