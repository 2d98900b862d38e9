// Stands in for ksoap2's PropertyInfo (org.ksoap2.serialization): name, type and value of one property.
package org.ksoap2.serialization;

public final class PropertyInfo
{
	public static final Class STRING_CLASS = String.class;
	public static final Class INTEGER_CLASS = Integer.class;

	/** Name of the property. */
	public String name;

	/** Type of the property. */
	public Object type;

	Object value;

	public void setName(String name)
	{
		this.name = name;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public void setType(Object type)
	{
		this.type = type;
	}
}
