package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.AbstractAnnotated;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;
import com.hp.ServiceBench.Views.Editor;
import com.hp.ServiceBench.Views.schemaeditor.SchemaEditor;

import java.awt.event.ActionEvent;

/**
 * This command shows the XML properties of the selected annotated element.
 */
public class EditXMLProperties extends AbstractCommand {
	/**
	 * Constructs a command with the given id.
	 * @param id the command id
	 */
	public EditXMLProperties(String id) {
		super(id);
	}

	/**
	 * Shows the XML properties in the first open schema editor, if any.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			ModelElement element = ServiceBench.get().getCurrentElement();
			// A null selection fails this test and is logged instead of acted on.
			if (element instanceof AbstractAnnotated) {
				Editor[] editors = ServiceBench.getDesktop().getEditors();
				// Only the first open SchemaEditor is used. If none is open, nothing happens and
				// no message appears.
				for (int i = 0; i < editors.length; i++) {
					if (editors[i] instanceof SchemaEditor) {
						SchemaEditor editor = (SchemaEditor) editors[i];
						editor.showProperties();
						break;
					}
				}
			}
			else ServiceBench.getMessageManager().logMessage(Message.ERROR,
				"EditXMLProperties command not defined for " + 
				Utilities.getSimpleClassName(element));
		} catch (Exception ex) {
			ServiceBench.getMessageManager().alertError(ex, "EditXMLProperties");
		}
	}
}
