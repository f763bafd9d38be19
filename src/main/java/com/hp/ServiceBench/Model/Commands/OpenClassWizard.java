/*
 * Runs the class-to-service wizard after a save confirmation. When the dialog returns 1, it makes
 * the generated project current and clears messages. Model events are deferred while the wizard
 * runs.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.wizards.classtoservice.classtoServiceWizard;

import java.awt.event.ActionEvent;

public class OpenClassWizard extends AbstractCommand {
	
	/**
	 * One wizard is shared by every instance and built on first use, so later runs reuse the same
	 * dialog object.
	 */
	private static classtoServiceWizard wizard = null;
	
	public OpenClassWizard(String name) {
		super(name);
	}

	public void actionPerformed(ActionEvent e) {
		if (SaveProject.confirmSave()) {
			if (wizard == null) {
				wizard = new classtoServiceWizard(ServiceBench.getSwingFrame(), null,
						ServiceBench.getDataDirectory().toString());
			}
			try
			{
				ServiceBench.getModelManager().setDeferringEvents(true);
				int dr = wizard.showDialog();
				// only a dialog result of 1 loads the generated project
				if (dr != 1) {
					return;
				}
				
				Project generatedProject = wizard.getGeneratedProject();
	
				ServiceBench.getProjectManager().setProject(generatedProject);
				
				ServiceBench.getMessageManager().clearMessages();
			}
			catch (Exception ex)
			{
				ServiceBench.getMessageManager().addException(ex, "OpenClassWizard");
			}
			finally
			{
				// Runs on every exit, including the early return and exceptions, so event deferral
				// is always switched back off.
				ServiceBench.getModelManager().setDeferringEvents(false);
			}
		}
	}
}
