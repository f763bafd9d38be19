/*
 * Writes the name or target namespace into the dialog's schema when that field loses focus; focus
 * loss on any other component, the dialog included, is ignored.
 */
package com.hp.ServiceBench.Views.schemaeditor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SchemaDialog$SymFocus extends FocusAdapter
{
	private final SchemaDialog dialog;

	SchemaDialog$SymFocus(final SchemaDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	public void focusLost(FocusEvent event)
	{
	  Object object = event.getSource();
	  if (object == dialog.nameField)
		dialog.commitName(event);
	  else if (object == dialog.targetNamespaceField)
		dialog.commitTargetNamespace(event);
	}
}
