/*
 * Routes action events to a RootElementDialog, hiding it through closeDialog when the source is
 * its close button.
 */
package com.hp.ServiceBench.Views.schemaeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymAction implements ActionListener {
	private final RootElementDialog adaptee;

	SymAction(RootElementDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		// Events from any other source are ignored.
		if (object == adaptee.closeButton) {
			adaptee.closeDialog(event);
		}
	}
}
