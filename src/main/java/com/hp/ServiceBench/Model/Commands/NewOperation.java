/*
 * Adds an operation to the current element, cast to a port type, and makes it current; with no
 * current element nothing happens.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.PortType;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;

public class NewOperation extends AbstractCommand {
	public NewOperation(String name) {
		super(name);
	}
	public void actionPerformed(ActionEvent e) {
		PortType p = (PortType)ServiceBench.get().getCurrentElement();
		if (p != null)
			ServiceBench.get().setCurrentElement(p.createOperation());
	}
}
