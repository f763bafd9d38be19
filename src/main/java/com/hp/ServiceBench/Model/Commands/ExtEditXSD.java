/*
 * Writes the selected schema to a temporary .xsd file and launches the configured external XML
 * editor on it. It then registers a sync listener that compares the file's modification time with
 * the one recorded right after writing. When they differ, the listener parses the file back into
 * the project, replaces the old schema with the parsed element under the old name, and selects it.
 * Model events are deferred during the swap.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.ExtSyncListener;
import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Model.Streamers.XSDReader;
import com.hp.ServiceBench.Model.Streamers.XSDWriter;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

/**
 * Opens the selected schema in the external XML editor and reloads it
 * when the edited file changes.
 */
public class ExtEditXSD extends AbstractCommand {
	/**
	 * Constructs a command with the given id.
	 * @param id the command id
	 */
	public ExtEditXSD(String id) {
		super(id);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		String viewer = ServiceBench.getXMLEditor();
		
		if (viewer == null) {
			ServiceBench.getMessageManager().alertMessage(Message.ERROR,
				ServiceBench.getString("MSG_noXMLViewer", "No XML viewer has been specified."));
		}
		else {
			// The current element is cast to Schema; its parent is later cast to Project for the
			// reload.
			Schema schema = (Schema) ServiceBench.get().getCurrentElement();
			File temp = null;
			try {
				temp = File.createTempFile("temp", ".xsd");
			} catch (IOException ie) {
				ServiceBench.getMessageManager().alertError(ie, null);
			}
			
			if (temp != null) {
				try {
					XSDWriter writer = new XSDWriter();
					boolean result = writer.writeToFile(temp.toURL(), schema);
					// The timestamp is recorded after writing, so only a later change such as a
					// save from the editor makes it differ.
					final long lastModified = temp.lastModified();
					
					if (!result) {
						ServiceBench.getMessageManager().alertMessage(Message.ERROR,
							"Write operation to temp file failed");
					}
					else Runtime.getRuntime().exec(new String[] { viewer, temp.getCanonicalPath() });
					
					final File file = temp;
					
					// The listener is registered whether or not the write succeeded, once the
					// write and launch steps have not thrown.
					ServiceBench.get().addSyncListener(new ExtSyncListener() {
						@Override
						public boolean shouldSync() {
							boolean result = (file.lastModified() != lastModified);
							if (result) {
								try {
									// Events are deferred while the schema is removed and the new
									// element is named and selected; the finally block ends
									// deferral even when parsing throws.
									ServiceBench.getModelManager().setDeferringEvents(true);
									
									XSDReader reader = new XSDReader();
									Project project = (Project) schema.getParent();
									ModelElement element = reader.parseUrl(file.toURL(), project);
									// A null parse result leaves the existing schema untouched,
									// though the listener still reports a change.
									if (element != null) {
										project.removeSchema(schema);
										element.setName(schema.getName());
										ServiceBench.get().setCurrentElement(element);
									}
								} catch (Exception ex) {
									ServiceBench.getMessageManager().alertError(ex, null);
								} finally {
									ServiceBench.getModelManager().setDeferringEvents(false);
								}
							}
							
							return result;
						}
					});
				} catch (Exception ei) {
					// An exception from writing, launching or registering is reported with the
					// bad-viewer message rather than its own text.
					ServiceBench.getMessageManager().alertMessage(Message.ERROR,
						ServiceBench.getString("MSG_badXMLViewer"));
				}
			}
		}
	}
}
