/*
 * Writes a deployment description for the selected service binding and then adds a port to it.
 * actionPerformed checks the selection and asks getSaveAsFile for an xml target. It then groups
 * the binding's implementations by full class name and writes one class element per distinct
 * class, listing its method names. A port is created, named and given a URL built from the binding
 * name only after the file is written without error.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.Implementation;
import com.hp.ServiceBench.Model.JavaMethodImpl;
import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Port;
import com.hp.ServiceBench.Model.ServiceBinding;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * This command writes a deployment description for the selected service
 * binding and adds a port to the binding.  There is no undo for this command.
 */
public class Deploy extends AbstractCommand {
	
	/**
	 * Constructs a command with the given id.
	 * @param id the command id
	 */
	public Deploy(String id) {
		super(id);
	}
	
	/**
	 * Prompts the user for a file to save to with the given extension.
	 */
	static public File getSaveAsFile(String title, final File file, 
		final String extension) 
	{
		File fileToReplace = null;
		JFileChooser chooser = new JFileChooser();

		chooser.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {
				// Directories stay listed so the user can navigate; a file is listed only if its
				// extension equals the requested one.
				return f.isDirectory() || extension.equals(Utilities.getExtension(f));
			}
			
			@Override
			public String getDescription() {
				return new String(extension.toUpperCase() + " Files");
			}
		});
			
		if (title != null) chooser.setDialogTitle(title);
		if (file != null) chooser.setSelectedFile(file);
		else chooser.setCurrentDirectory(ServiceBench.getDataDirectory());
		if (chooser.showSaveDialog(ServiceBench.getSwingFrame()) == JFileChooser.APPROVE_OPTION) {
			File result = chooser.getSelectedFile();
			fileToReplace = result;
			if (result != null && !result.isDirectory()) {
				String ext = Utilities.getExtension(result);
				// A name with no extension gets the requested one appended, e.g. "deploy" becomes
				// "deploy.xml" for extension xml. A name that already has any extension is kept as
				// typed.
				if (ext == null) result = new File(result.getPath() + "." + extension);
				// An existing file is returned only if the user confirms replacing it; declining
				// makes the method return null.
				if (result.exists()) {
		            int option = JOptionPane.showConfirmDialog(
		            	ServiceBench.getSwingFrame(),
		            	"File " + result.getAbsolutePath() + " already exists.  Replace it?",
		            	"Save As", 
		            	JOptionPane.YES_NO_OPTION, 
		            	JOptionPane.WARNING_MESSAGE);
					if (option == JOptionPane.YES_OPTION)  {
						ServiceBench.setDataDirectory(chooser.getCurrentDirectory());
						fileToReplace = result;
					}
					else {
						fileToReplace = null;
					}
					
				}
				else {
					// The chosen directory is stored as the data directory only when a file is
					// accepted, so the next dialog opens there.
					ServiceBench.setDataDirectory(chooser.getCurrentDirectory());
					fileToReplace = result;
				}
			}
		}
		
		return fileToReplace;
	}

	/**
	 * Writes the deployment description and adds a port to the selected binding.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			ModelElement element = ServiceBench.get().getCurrentElement();
			if (element != null) {
				if (element instanceof ServiceBinding) {
					ServiceBinding binding = (ServiceBinding) element;
					Implementation[] implementations = 
						binding.getImplementations();
					// The description is built from the implementations, so with none the user
					// gets a notice and no file dialog is shown.
					if (implementations.length == 0) {
						ServiceBench.getMessageManager().alertMessage(Message.INFORMATION,
							"Please create an implementation to deploy first.");
					}
					else {
						File file = getSaveAsFile(
							"Save deployment description as", null, "xml");
						if (file != null) {
							PrintWriter out = null;
							try {
								// Holds distinct class names in first-seen order, e.g.
								// implementations A.m1, B.m2, A.m3 give [A, B].
								ArrayList classes = new ArrayList();
								
								for (int i = 0; i < implementations.length; i++) {
									// Every implementation is cast to JavaMethodImpl; any other
									// kind throws ClassCastException, which the catch below
									// reports.
									JavaMethodImpl jImplementation = 
										(JavaMethodImpl) implementations[i];
									String className = jImplementation.getFullClassName();
									if (!classes.contains(className)) classes.add(className);
								}
																
								out = new PrintWriter(new FileWriter(file));
								out.println("<webservice>");
								for (Iterator it = classes.iterator(); it.hasNext(); ) {
									String className = (String) it.next();
									out.println("   <class>");
									out.println("      <name>" + className + "</name>");
									
									// Rescans all implementations for each class, so class A from
									// the example above lists m1 then m3 in array order.
									for (int i = 0; i < implementations.length; i++) {
										JavaMethodImpl jImplementation = (JavaMethodImpl) implementations[i];
										if (jImplementation.getFullClassName().equals(className)) {
											out.println("      <method><name>" + 
												jImplementation.getMethodName() + "</name></method>");
										}
									}
									
									out.println("   </class>");
								}
								out.println("</webservice>");
								// PrintWriter does not throw on write errors, so checkError is how
								// a failed write is detected. Throwing here also skips adding the
								// port.
								if (out.checkError()) {
									throw new IOException("Error writing " + file.getPath());
								}
								
								Port port = binding.addPort();
								port.setName(binding.getName() + "Port");
								port.setDocumentation("Port for accessing the " +
									binding.getPortType().getName() + " service");
								// The URL is the binding name appended to a fixed base, e.g.
								// binding Quote gives .../rpc/Quote.
								port.setURL(new URL("http://services.example/rpc/" + binding.getName()));
							} catch (Exception e2) {
								ServiceBench.getMessageManager().alertError(e2, "Deploy");
							} finally {
								// Runs on success and failure alike; out is still null if the
								// FileWriter could not be opened.
								if (out != null) out.close();
							}
						}
					}
				}
				else ServiceBench.getMessageManager().logMessage(Message.ERROR,
					"Deploy command not defined for " + 
					Utilities.getSimpleClassName(element));
			}
		} catch (Exception ex) {
			ServiceBench.getMessageManager().alertError(ex, "Deploy");
		}
	}
}
