/*
 * Creates a SOAP binding on the current element, cast to a port type, and makes it current; a null
 * current element does nothing.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.PortType;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;

public class NewSOAPBinding extends AbstractCommand {
	public NewSOAPBinding(String name) {
		super(name);
	}
	public void actionPerformed(ActionEvent e) {
		PortType p = (PortType)ServiceBench.get().getCurrentElement();
		if (p != null)
			ServiceBench.get().setCurrentElement(p.createSOAPBinding());
	}
}
