/*
 * Lets the user choose a WSDL file after a save confirmation and loads it on a separate thread.
 * The chooser opens in the data directory, which moves to the chosen folder only when the
 * selection is a regular file. Any other selection is reported as not found, with its path.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;
import java.io.File;
import java.text.Format;
import java.text.MessageFormat;

import javax.swing.JFileChooser;

public class OpenWSDLCommand extends AbstractCommand {
	public OpenWSDLCommand(String name) {
		super(name);
	}
	public void actionPerformed(ActionEvent e) {
		if (SaveProject.confirmSave()) {
			JFileChooser chooser = new JFileChooser();
			chooser.addChoosableFileFilter(new WSDLFilter());
			chooser.setCurrentDirectory(ServiceBench.getDataDirectory());
			int returnVal = chooser.showOpenDialog(ServiceBench.getSwingFrame());
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				final File f = chooser.getSelectedFile();
				if (f != null) {
					if (f.isFile()) {
						ServiceBench.setDataDirectory(chooser.getCurrentDirectory());
						// The Runnable copies the chosen file into its own field and loads it off
						// the caller's thread, so actionPerformed returns at once.
						new Thread(new Runnable() {
							private final File file;
							{ this.file = f; }
							public void run() {
								ServiceBench.loadWSDL(file);
							}
						}).start();
					} else {
						Format mf = new MessageFormat(
							ServiceBench.getString("FMT_fileNotFound"));
						ServiceBench.getMessageManager().alertMessage(
							Message.ERROR, mf.format(new String[] {f.toString()}));
					}
				}
			}
		}
	}
	public static class WSDLFilter extends javax.swing.filechooser.FileFilter {
	    public boolean accept(File f) {
	        String extension = Utilities.getExtension(f);
	        // Accepting directories keeps folders visible for navigation alongside .wsdl files.
	        return f.isDirectory() || "wsdl".equals(extension);
	    }
	    public String getDescription() {
	        return "Web Service Description Language Files (*.wsdl)";
	    }
	}
}
