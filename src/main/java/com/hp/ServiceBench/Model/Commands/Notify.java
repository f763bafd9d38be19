/*
 * Shows the command's argument string to the user as an information alert through the message
 * manager.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;

public class Notify extends AbstractCommand {
	public Notify(String name) {
		super(name);
	}

	public void actionPerformed(ActionEvent e) {
		String msg = getArgString();
		ServiceBench.getMessageManager().alertMessage(
			Message.INFORMATION, msg);
	}
}
