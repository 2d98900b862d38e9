// Stands in for ksoap2's SoapSerializationEnvelope (org.ksoap2.serialization): writes the SOAP 1.1 request, reads the reply.
package org.ksoap2.serialization;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class SoapSerializationEnvelope extends SoapEnvelope
{
	private static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

	/** .NET style; requests are always written that way. */
	public boolean dotNet;

	/** The request, a SoapObject. */
	public Object bodyOut;

	/** The reply: the SoapObject of the ...Response element, set by the transport. */
	public Object bodyIn;

	private final HashMap<Class, String[]> types = new HashMap<Class, String[]>();

	/** version: SoapEnvelope.VER11; the request is written as SOAP 1.1 whatever it is. */
	public SoapSerializationEnvelope(int version)
	{
		super(version);
	}

	/** Maps a KvmSerializable class to its type name, written as i:type on its element. */
	public void addMapping(String namespace, String typeName, Class type)
	{
		// Used only when writing. Replies are always read back as SoapObject and SoapPrimitive,
		// whereas ksoap2 would build instances of the mapped class.
		types.put(type, new String[] {namespace, typeName});
	}

	/** The SOAP 1.1 request for bodyOut. */
	public String toXml()
	{
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"" + ENV_NS + "\" xmlns:i=\"" + XSI_NS + "\"><soap:Body>");
		xml.append("<" + request.name + " xmlns=\"" + escape(request.namespace) + "\">");
		for (PropertyInfo property : request.properties)
			writeProperty(xml, property.name, property.value);
		xml.append("</" + request.name + "></soap:Body></soap:Envelope>");
		return xml.toString();
	}

	private void writeProperty(StringBuilder xml, String name, Object value)
	{
		if (value == null)
		{
			xml.append("<" + name + " i:nil=\"true\"/>");
		}
		else if (value instanceof KvmSerializable)
		{
			KvmSerializable object = (KvmSerializable) value;
			String[] type = types.get(value.getClass());
			xml.append("<" + name);
			if (type != null)
				xml.append(" i:type=\"n0:" + type[1] + "\" xmlns:n0=\"" + escape(type[0]) + "\"");
			xml.append(">");
			for (int i = 0; i < object.getPropertyCount(); i++)
			{
				PropertyInfo info = new PropertyInfo();
				object.getPropertyInfo(i, null, info);
				writeProperty(xml, info.name, object.getProperty(i));
			}
			xml.append("</" + name + ">");
		}
		else
		{
			// Scalars get no i:type attribute; ksoap2 leaves it out only when implicitTypes is
			// set.
			xml.append("<" + name + ">" + escape(String.valueOf(value)) + "</" + name + ">");
		}
	}

	private static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Reads a reply: bodyIn becomes the SoapObject of the Body's first element; a Fault throws. */
	public void parseResponse(InputStream in) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		Element body = firstChild(root, "Body");
		Element response = body == null ? null : firstChild(body, null);
		if (response == null)
			throw new Exception("SOAP reply has no body");
		// ksoap2 instead sets bodyIn to a SoapFault, which getResponse then throws.
		if ("Fault".equals(response.getLocalName()))
		{
			Element fault = firstChild(response, "faultstring");
			throw new Exception("SOAP Fault: " + (fault == null ? "" : fault.getTextContent()));
		}
		bodyIn = read(response);
	}

	private static Object read(Element element)
	{
		if ("true".equals(element.getAttributeNS(XSI_NS, "nil")))
			return null;
		if (firstChild(element, null) == null)
			return new SoapPrimitive(element.getTextContent());
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			PropertyInfo property = new PropertyInfo();
			property.setName(node.getLocalName());
			property.setValue(read((Element) node));
			object.addProperty(property);
		}
		return object;
	}

	/** First child element, with that local name unless name is null. */
	private static Element firstChild(Element parent, String name)
	{
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(node.getLocalName())))
				return (Element) node;
		}
		return null;
	}
}
