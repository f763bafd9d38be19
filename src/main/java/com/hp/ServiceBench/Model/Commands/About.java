package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Views.SADesktop.AboutDialog;

import java.awt.event.ActionEvent;

/**
 * This command displays the About dialog.  There is no undo for this command.
 */
public class About extends AbstractCommand {
	/**
	 * Static, so every About command shares one dialog, built against whatever frame exists at
	 * first use.
	 */
	static private AboutDialog dialog = null;

	public About(String id) {
		super(id);
	}

	/**
	 * Shows the About dialog, creating it on first use.
	 */
	public void actionPerformed(ActionEvent e) {
		if (dialog == null) dialog = new AboutDialog(ServiceBench.getSwingFrame());

		
		dialog.setVisible(true);
	}
}
