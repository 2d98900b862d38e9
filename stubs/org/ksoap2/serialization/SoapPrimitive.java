// Stands in for ksoap2's SoapPrimitive (org.ksoap2.serialization): the text of a leaf element of a reply.
package org.ksoap2.serialization;

public final class SoapPrimitive
{
	private final String text;

	public SoapPrimitive(String text)
	{
		this.text = text;
	}

	@Override
	public String toString()
	{
		return text;
	}
}
