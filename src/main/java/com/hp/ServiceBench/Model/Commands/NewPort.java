/*
 * Adds a port to the current element, cast to a service binding, and makes the new port current; a
 * null current element is skipped.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ServiceBinding;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;

public class NewPort extends AbstractCommand {
	public NewPort(String name) {
		super(name);
	}
	public void actionPerformed(ActionEvent e) {
		ServiceBinding binding = (ServiceBinding)ServiceBench.get().getCurrentElement();
		if (binding != null)
			ServiceBench.get().setCurrentElement(binding.addPort());
	}
}
