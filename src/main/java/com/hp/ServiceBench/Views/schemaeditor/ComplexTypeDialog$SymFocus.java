/*
 * Forwards focus loss of the dialog's name field to onNameFocusLost, so the typed name is stored
 * in the node; other focus sources are ignored.
 */
package com.hp.ServiceBench.Views.schemaeditor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ComplexTypeDialog$SymFocus extends FocusAdapter {
	private final ComplexTypeDialog dialog;

	ComplexTypeDialog$SymFocus(ComplexTypeDialog inst) {
		dialog = inst;
	}

	public void focusLost(FocusEvent e) {
		Object object = e.getSource();
		if (object == dialog.JTextField1)
			dialog.onNameFocusLost(e);
	}
}
