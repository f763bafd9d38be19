/*
 * Binding of a port type to SOAP, with a transport and a style that is either RPC_STYLE or
 * DOC_STYLE. New bindings default to SOAP over HTTP in document style. Changing either value fires
 * a property change only when it differs. Per-operation bindings are produced as SOAPOpBinding
 * through createOperationBinding.
 */
package com.hp.ServiceBench.Model;

/**
- Name: SOAPServiceBinding
*/
public class SOAPServiceBinding extends ServiceBinding
{
	private Transport transport;
	private int style;
	public static final int RPC_STYLE = 1;
	public static final int DOC_STYLE = 2;

	SOAPServiceBinding(PortType portType)
	{
		super(portType);
		this.transport = new HTTPTransport("http://schemas.xmlsoap.org/soap/http");
		this.style = DOC_STYLE;
	}

	SOAPServiceBinding(PortType portType, SOAPServiceBinding src) {
		super(portType, src);
		// The copy reuses the source's Transport object.
		this.transport = src.transport;
		this.style = src.style;
	}

	public String getEditorName() {
		return "SOAPBindingEditor";
	}

	public Transport getTransport()
	{
		return transport;
	}

	public void setTransport(Transport transport)
	{
		// Compared with Transport.equals, so passing an equal transport leaves the current one in
		// place and fires nothing.
		if (!this.transport.equals(transport))
		{
			this.transport = transport;
			firePropertyChange("transport");
		}
	}

	/**
	 * Sets the transport from its URI; unknown URIs yield an UnknownTransport.
	 */
	public void setTransportUri(String tp)
	{
		// Only these two URIs map to known transport classes; any other URI is wrapped in an
		// UnknownTransport.
		if (tp.equals("http://schemas.xmlsoap.org/soap/http"))
		{
			setTransport(new HTTPTransport(tp));
		}
		else if (tp.equals("http://schemas.xmlsoap.org/soap/smtp"))
		{
			setTransport(new SMTPTransport(tp));
		}
		else
		{
			setTransport(new UnknownTransport(tp));
		}
	}

	public int getStyle()
	{
		return style;
	}

	public void setStyle(int style)
	{
		if (this.style != style)
		{
			this.style = style;
			firePropertyChange("style");
		}
	}

	/**
	 * Factory hook that makes each operation binding of this service binding a SOAPOpBinding.
	 */
	protected OperationBinding createOperationBinding(Operation operation)
	{
		return new SOAPOpBinding(this, operation);
	}
}
