/*
 * After the user confirms saving, installs the model manager's active project as the project
 * manager's project and clears the message list. Declining the confirmation leaves everything
 * unchanged.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;

public class NewProject extends AbstractCommand {
	public NewProject(String name) {
		super(name);
	}
	public void actionPerformed(ActionEvent e) {
		if (SaveProject.confirmSave()) {
			Project project = ServiceBench.getModelManager().getActiveProject();
			ServiceBench.getProjectManager().setProject(project);
			ServiceBench.getMessageManager().clearMessages();
		}
	}
}
