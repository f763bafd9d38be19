package com.hp.ServiceBench.Model;

import com.hp.ServiceBench.Util.Utilities;

import java.util.ArrayList;

/**
 * A MIME document binding in which a part's location code marks it as a SOAP component: 1 for
 * SOAP, 0 for not.
 */
public class SOAPDocBinding extends MimeDocBinding
{
	SOAPDocBinding(OperationBinding binding, OperationMsgRef msgRef)
	{
		super(binding, msgRef);
	}

	SOAPDocBinding(SOAPOpBinding binding, SOAPDocBinding src) {
		super(binding, src);
	}

	/**
	 * Adds the specified part to the list of SOAP components. This affects the location code of the corresponding mapping.
	 */
	public void addSoapPart(String partName)
	{
		PartMapping part = getPart(partName);
		// Unknown part names are ignored.
		if (part != null) {
			part.setLocationCode(1);
		}
	}
	
	public void removeSoapPart(String partName)
	{
		PartMapping part = getPart(partName);
		if (part != null) {
			part.setLocationCode(0);
		}
	}

	/**
	 * This method clears the list of all parts that are used as SOAP components.
	 */
	public void clearSoapParts()
	{
		PartMapping[] parts = getParts();
		for (int i = 0; i < parts.length; i++) {
			// Only code-1 parts are reset, and any other code is left alone.
			if (parts[i].getLocationCode() == 1) {
				parts[i].setLocationCode(0);
			}
		}
	}

	/**
	 * This method resets the list of SOAP components to the specified list.
	 */
	public void setSoapParts(String[] names)
	{
		// Clearing first makes parts missing from names drop out. Unknown names are ignored.
		clearSoapParts();
		for (int i = 0; i < names.length; i++) {
			addSoapPart(names[i]);
		}
	}

	/**
	 * This method returns the list of parts used as SOAP components.
	 */
	public String[] getSOAPParts()
	{
		PartMapping[] parts = getParts();
		ArrayList list = new ArrayList();
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].getLocationCode() == 1) {
				list.add(parts[i].getPartName());
			}
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * Sets the encoding style to the specified one.
	 */
	public void setSoapEncodingStyle(String name)
	{
		setEncodingStyle(name);
	}

	/**
	 * Clears the encoding style; the argument is ignored.
	 */
	public void resetEncodingStyle(String name)
	{
		setEncodingStyle("");
	}

	/**
	 * Removes all encoding styles.
	 */
	public void clearEncodingStyle()
	{
		setEncodingStyle("");
	}

	/**
	 * Sets the encoding style to the specified array of encoding style URIs.
	 * @see #setEncodingStyle
	 */
	public void setSoapEncodingStyles(String[] names)
	{
		// Example: {"a", "b"} is stored as "a b". An empty array stores "".
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < names.length; i++) {
			if (i > 0) {
				buffer.append(" ");
			}
			buffer.append(names[i]);
		}
		setEncodingStyle(buffer.toString());
	}
	
	public String[] getSOAPEncodingStyles()
	{
		// Reverses setSoapEncodingStyles by splitting on spaces.
		return Utilities.tokenize(getEncodingStyle(), " ");
	}
}
