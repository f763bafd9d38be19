/*
 * Dispatches action events from the complex-type dialog's buttons and base combos to its handlers
 * by comparing the event source with the dialog's component fields; a source that matches none of
 * them, such as the name field, does nothing.
 */
package com.hp.ServiceBench.Views.schemaeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComplexTypeDialog$SymAction implements ActionListener {
	private final ComplexTypeDialog dialog;

	ComplexTypeDialog$SymAction(ComplexTypeDialog inst) {
		dialog = inst;
	}

	public void actionPerformed(ActionEvent e) {
		Object object = e.getSource();
		if (object == dialog.addElementButton)
			dialog.onAddElement(e);
		if (object == dialog.deleteElementButton)
			dialog.onDeleteElement(e);
		if (object == dialog.addAttributeButton)
			dialog.onAddAttribute(e);
		if (object == dialog.deleteAttributeButton)
			dialog.onDeleteAttribute(e);
		else if (object == dialog.closeButton)
			dialog.onClose(e);
		else if (object == dialog.baseTypeCombo)
			dialog.onBaseTypeChanged(e);
		else if (object == dialog.baseSchemaCombo)
			dialog.onBaseSchemaChanged(e);
	}
}
