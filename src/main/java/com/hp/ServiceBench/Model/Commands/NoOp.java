package com.hp.ServiceBench.Model.Commands;

import java.awt.event.ActionEvent;

/**
 * A holder command that performs no action.
 */
public class NoOp extends AbstractCommand {
	public NoOp(String name) {
		super(name);
		// Starts disabled, so it shows as inactive until something enables it.
		setEnabled(false);			// default initial state.
	}
	/**
	 * Do nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		return;
	}
}
