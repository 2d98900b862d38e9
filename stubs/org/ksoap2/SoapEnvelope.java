// Stands in for ksoap2's SoapEnvelope (org.ksoap2): the base of SoapSerializationEnvelope, with the SOAP version the app passes.
package org.ksoap2;

/**
 * Lacks ksoap2's body, headers, parse and write.
 */
public class SoapEnvelope
{
	/** SOAP 1.1, the only version the stand-in writes and reads. */
	public static final int VER11 = 110;

	/** The version given to the constructor. */
	public final int version;

	public SoapEnvelope(int version)
	{
		this.version = version;
	}
}
