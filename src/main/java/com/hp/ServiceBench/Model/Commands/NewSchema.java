/*
 * Creates a schema in the project manager's current project, not in the current element, and makes
 * it current; with no project nothing happens.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;

public class NewSchema extends AbstractCommand {
	public NewSchema(String name) {
		super(name);
	}

	public void actionPerformed(ActionEvent e) {
		Project p = ServiceBench.getProjectManager().getProject();
		if (p != null)
			ServiceBench.get().setCurrentElement(p.createSchema());
	}
}
