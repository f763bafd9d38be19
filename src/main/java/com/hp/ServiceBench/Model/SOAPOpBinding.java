/*
 * Holds the SOAP-specific details for binding one operation: the SOAPAction value, the RPC style
 * flag, document bindings for input and output, and fault bindings. The fault bindings are
 * resynchronized with the operation's current faults on each getFaultBindings call, which
 * findFaultBinding relies on. Setters fire a property change only when the value actually changes.
 */
package com.hp.ServiceBench.Model;

/**
- SOAPOpBinding: 
SOAP operation bindings follow a convention of having input, output.
*/
public class SOAPOpBinding extends OperationBinding
{
	private String soapAction;
	private SOAPDocBinding inputBinding;
	private SOAPDocBinding outputBinding;
	private SOAPFaultBinding[] faultBindings;
	private boolean rpcStyle;

	SOAPOpBinding(SOAPServiceBinding bbinding, Operation operation)
	{
		super(bbinding, operation);
		// A null action means none was set, so getSOAPAction falls back to the operation name.
		this.soapAction = null;
		this.inputBinding = new SOAPDocBinding(this, operation.getInput());
		this.outputBinding = new SOAPDocBinding(this, operation.getOutput());
		// Starts empty; getFaultBindings fills it on demand from the operation's faults.
		this.faultBindings = new SOAPFaultBinding[0];
		this.rpcStyle = false;
	}

	SOAPOpBinding(SOAPServiceBinding bbinding, SOAPOpBinding src) {
		super(bbinding, src);
		this.soapAction = src.soapAction;
		this.inputBinding = (SOAPDocBinding) copy(src.inputBinding);
		this.outputBinding = (SOAPDocBinding) copy(src.outputBinding);
		// Taken from getFaultBindings, so the source is synced with its operation's faults before
		// being shared.
		this.faultBindings = src.getFaultBindings();
		this.rpcStyle = src.rpcStyle;
	}

	public String getEditorName() {
		return "SOAPBindingEditor";
	}

	public String getSOAPAction()
	{
		// For an operation named "getQuote" with no action set, the result is "getQuote".
		return soapAction != null ? soapAction : getOperationName();
	}

	public String getOperationName()
	{
		return getOperation().getName();
	}

	public void setSoapAction(String soapAction)
	{
		// Also fires when the current value is null, so replacing an unset action always notifies
		// listeners.
		if (this.soapAction == null || !this.soapAction.equals(soapAction))
		{
			this.soapAction = soapAction;
			firePropertyChange("soapAction");
		}
	}

	public boolean isRpcStyle()
	{
		return rpcStyle;
	}

	public void setRpcStyle(boolean rpcStyle)
	{
		if (this.rpcStyle != rpcStyle)
		{
			this.rpcStyle = rpcStyle;
			firePropertyChange("rpcStyle");
		}
	}

	public DocumentBinding getInputBinding()
	{
		return inputBinding;
	}

	public DocumentBinding getOutputBinding()
	{
		return outputBinding;
	}
	
	private SOAPFaultBinding getFaultForMsg(OperationMsgRef msgRef)
	{
		SOAPFaultBinding result = null;
		for (int i = 0; result == null && i < faultBindings.length; i++)
		{
			// Matched by identity of the message reference, not by name.
			if (faultBindings[i].getMsgRef() == msgRef) {
				result = faultBindings[i];
			}
		}
		return result;
	}

	/**
	 * Rebuilt in the order of the operation's faults, reusing the binding for each fault that
	 * already had one and creating new ones otherwise. Bindings for faults no longer on the
	 * operation are dropped. For faults [A, B] with only B bound, the result is [new binding for
	 * A, existing B]. A clone is stored, so changes to the returned array do not alter the field.
	 */
	public SOAPFaultBinding[] getFaultBindings()
	{
		OperationMsgRef[] mr = getOperation().getFaults();
		SOAPFaultBinding[] fb = new SOAPFaultBinding[mr.length];
		for (int i = 0; i < mr.length; i++)
		{
			SOAPFaultBinding sfb = getFaultForMsg(mr[i]);
			if (sfb == null)
			{
				sfb = new SOAPFaultBinding(this, mr[i]);
			}
			fb[i] = sfb; 
		}
		faultBindings = fb.clone();
		return fb;
	}

	/**
	 * Searches for the SOAPFaultBinding that has the specified name.
	 * @return the SOAPFaultBinding or null if none was found.
	 */
	public SOAPFaultBinding findFaultBinding(String name)
	{
		// Goes through getFaultBindings so the search sees the operation's current faults; names
		// are compared exactly and the first match wins.
		SOAPFaultBinding[] roots = getFaultBindings();
		SOAPFaultBinding result = null;
		for (int i = 0; result == null && i < roots.length; i++)
		{
			if (roots[i].getFaultName().equals(name)) {
				result = roots[i];
			}
		}
		return result;
	}
	
	public DocumentBinding findFault(String name) {
		return findFaultBinding(name);
	}

	/**
	 * Returns true if the specified fault binding can be added to the binding currently.
	 * Here this is always true.
	 */
	public boolean acceptsFault(SOAPFaultBinding fb) {
		return true;
	}
}
