package com.hp.ServiceBench.Model;

/**
- SOAPEncoding: a SOAP defined encoding scheme, identified by its namespace.
*/
public class SOAPEncoding implements DocumentEncoding
{
	private String namespace;

	public SOAPEncoding(String namespace)
	{
		this.namespace = namespace;
	}

	public SOAPEncoding()
	{
		// Defaults to the SOAP encoding namespace, the same URI Project declares for the soapenc
		// prefix.
		this("http://schemas.xmlsoap.org/soap/encoding/");
	}

	public String getNamespace()
	{
		return namespace;
	}
}
