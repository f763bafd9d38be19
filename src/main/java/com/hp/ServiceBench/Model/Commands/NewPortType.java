/*
 * Adds a port type to the current element, cast to a service, and makes it current; nothing
 * happens with no current element.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.Service;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;

public class NewPortType extends AbstractCommand {
	public NewPortType(String name) {
		super(name);
	}
	public void actionPerformed(ActionEvent e) {
		Service s = (Service)ServiceBench.get().getCurrentElement();
		if (s != null)
			ServiceBench.get().setCurrentElement(s.addPortType());
	}
}
