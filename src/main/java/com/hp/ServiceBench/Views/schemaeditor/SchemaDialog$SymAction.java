/*
 * Routes button clicks to the dialog: Add, Delete and Close each call the matching dialog method,
 * and events from any other source, such as the two text fields, do nothing.
 */
package com.hp.ServiceBench.Views.schemaeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SchemaDialog$SymAction implements ActionListener
{
	private final SchemaDialog dialog;

	SchemaDialog$SymAction(final SchemaDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event)
	{
	  Object object = event.getSource();
	  if (object == dialog.addButton)
		dialog.addPrefixRow(event);
	  if (object == dialog.deleteButton)
		dialog.deletePrefixRow(event);
	  if (object == dialog.closeButton)
		dialog.closeDialog(event);

	}
}
