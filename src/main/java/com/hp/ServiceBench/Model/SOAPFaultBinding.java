package com.hp.ServiceBench.Model;

public class SOAPFaultBinding extends FaultBinding
{
	private OperationMsgRef msgRef;
	/** 
	 * An SOAP fault mapping is a kind of SOAP document. So it need to keep the name of the physical OperationMsgRef that it represents.
	 * This implementation keeps a reference, so this operation has to be synchronized if names and their references change.
	 */
	SOAPFaultBinding(SOAPOpBinding opBinding, OperationMsgRef msgRef)
	{
		super(opBinding);
		this.msgRef = msgRef;
	}
	public String getEditorName() {
		return "SOAPBindingEditor";
	}
	public String getFaultName()
	{
		// The name is always read from the message reference, so it follows renames made
		// elsewhere.
		return msgRef.getName();
	}
	public OperationMsgRef getMsgRef()
	{
		return msgRef;
	}
	public void setFaultName(String name) {
		// Writes through to the OperationMsgRef, so the fault message itself is renamed, not just
		// this binding.
		getMsgRef().setName(name);
	}
}
