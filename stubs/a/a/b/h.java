// Stands in for ksoap2's SoapPrimitive (obfuscated name a.a.b.h): the text of a leaf element of a reply.
package a.a.b;

public final class h
{
	private final String text;

	public h(String text)
	{
		this.text = text;
	}

	@Override
	public String toString()
	{
		return text;
	}
}
