package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;

/**
 * This command exits the application.
 */
public class Exit extends AbstractCommand {
	/**
	 * Constructs a command with the given id.
	 * @param id the command id
	 */
	public Exit(String id) {
		super(id);
	}
	
	/**
	 * Exits once pending changes have been dealt with.
	 */
	@Override
    public void actionPerformed(ActionEvent e) {
		try {
	    	// Exits with status 0 only if confirmSave returns true. Any exception is reported,
	    	// and the application stays open.
	    	if (SaveProject.confirmSave()) {
	    		ServiceBench.exitApplication(0);
	    	}
		} catch (Exception ex) {
			ServiceBench.getMessageManager().alertError(ex, "Exit");
		}
    }
}
