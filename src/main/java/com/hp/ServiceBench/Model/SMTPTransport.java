/*
 * Transport for SOAP over SMTP, identified by a namespace URI and compared by it.
 */
package com.hp.ServiceBench.Model;

public class SMTPTransport implements Transport
{
	private String namespace;

	public SMTPTransport(String namespace)
	{
		this.namespace = namespace;
	}

	/**
	 * Defaults to the SOAP SMTP transport URI, which SOAPServiceBinding.setTransportUri also maps
	 * to this class.
	 */
	public SMTPTransport()
	{
		this("http://schemas.xmlsoap.org/soap/smtp");
	}

	public String getNamespace()
	{
		return namespace;
	}

	public boolean equals(Object obj)
	{
		return obj instanceof SMTPTransport && namespace.equals(((SMTPTransport)obj).namespace);
	}

	/**
	 * Hashes the namespace, so two transports that are equal share a hash code.
	 */
	public int hashCode()
	{
		return (namespace == null) ? 0 : namespace.hashCode();
	}
}
