package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;

/**
 * This command closes the project.  There is no undo for this command.
 */
public class CloseProject extends AbstractCommand {
	/**
	 * Constructs a command with the given id.
	 * @param id the command id
	 */
	public CloseProject(String id) {
		super(id);
	}
	
	/**
	 * Closes the project once pending changes have been dealt with.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// When confirmSave returns false, nothing happens and the project stays open.
		if (SaveProject.confirmSave()) {
			ServiceBench.getProjectManager().setProject((Project) null);
		}
	}
}
