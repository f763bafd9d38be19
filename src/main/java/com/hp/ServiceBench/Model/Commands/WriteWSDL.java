/*
 * Saves the current element, or the whole project, as a WSDL file. actionPerformed picks the
 * element from its first argument, saveElement asks for a target file through a save dialog and
 * confirms any overwrite, and the write then runs on a new thread through writeWSDL. writeWSDL
 * chooses a WSDLWriter method by the element's type and logs an error when the write reports
 * failure. WSDLFilter limits the dialog's listing to directories and .wsdl files. The last
 * directory used is stored back through ServiceBench.setDataDirectory, so the next dialog opens
 * there.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.PortType;
import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Model.Service;
import com.hp.ServiceBench.Model.ServiceBinding;
import com.hp.ServiceBench.Model.Streamers.WSDLWriter;
import com.hp.ServiceBench.Message;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class WriteWSDL extends AbstractCommand
{
    public WriteWSDL(String  id)
    { 
        super(id); 
    }

    public void actionPerformed(ActionEvent  evt)
    {
        // first arg "true": write the whole project instead of the current element
        ModelElement element = null;

        // The argument is matched case-insensitively, so "TRUE" also selects the project; no
        // arguments, or any other first value, save the current element.
        String [] args = getArgs();
  
        if (args.length > 0  &&  args[0].equalsIgnoreCase("true"))
            element = ServiceBench.getProjectManager().getProject();
        else
            element = ServiceBench.get().getCurrentElement(); 

        // With nothing selected, or no project when one was requested, no dialog is shown.
        if (element != null)
            saveElement(element);
    }
        
    /**
     * Only an approved, non-directory selection leads to a write; cancelling, or choosing a
     * directory, does nothing.
     */
    private void saveElement(final ModelElement  element)
    {
        JFileChooser fc = new JFileChooser();

        fc.addChoosableFileFilter(new WSDLFilter());

        fc.setCurrentDirectory(ServiceBench.getDataDirectory());

        int returnVal = fc.showSaveDialog(ServiceBench.getSwingFrame());

        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File fileToWrite = fc.getSelectedFile();

            if (fileToWrite != null  &&  !fileToWrite.isDirectory())
            {
                // add ext as necessary
                String ext = Utilities.getExtension(fileToWrite);

                // When getExtension gives null, ".wsdl" is appended, so a chosen name "orders"
                // becomes "orders.wsdl"; a name that already has an extension is kept as typed.
                if (ext == null)
                    fileToWrite = new File(fileToWrite.getPath()+".wsdl");

                // Short-circuit: the overwrite prompt appears only if the file exists, and only a
                // Yes answer continues to the write.
                if (!fileToWrite.exists()  ||
                    JOptionPane.showConfirmDialog(ServiceBench.getSwingFrame(), 
                        "File " + fileToWrite.getAbsolutePath() + 
                        " already exists.  Replace it?", 
                        "Save As", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) ==  
                        JOptionPane.YES_OPTION)
                {
                    final File  file = fileToWrite;

                    // The directory is stored before the write starts, so it is remembered even if
                    // the write later fails.
                    ServiceBench.setDataDirectory(fc.getCurrentDirectory());

                    (new Thread(new Runnable()
                    {
                        public void run() 
                        {
                            // The write runs off the Swing event thread, so the dialog returns
                            // without waiting for it; file and element are final so the Runnable
                            // can capture them.
                            writeWSDL(file, element);
                        }
                    })).start();
                } 
            }
        }
    }

    /**
     * Runs on the worker thread started by saveElement, and can also be called directly with a
     * file and an element.
     */
    public void writeWSDL(File  file, ModelElement  element)
    {
        WSDLWriter  writer = new WSDLWriter();

        URL url;
        
        try
        {
            url = file.toURL();
        }
        catch (MalformedURLException  ex) 
        {
            // If the file cannot be converted to a URL, null is passed on to the writer.
            url = null;
        }

        boolean success;

        // Project is tested first, then Service, ServiceBinding and PortType; each of these has
        // its own save method.
        if (element instanceof Project)
            success = writer.saveProject(url, (Project)element);
        else
        if (element instanceof Service)
            success = writer.saveService(url, (Service)element);
        else
        if (element instanceof ServiceBinding)
            success = writer.saveBinding(url, (ServiceBinding)element);
        else
        if (element instanceof PortType)
            success = writer.savePortType(url, (PortType)element);
        else
        {
            ServiceBench.getMessageManager().logMessage(Message.ERROR, 
                "WriteWSDL command not defined for " +
                Utilities.getSimpleClassName(element) );

            // An unsupported type is also caught by the check below, so it logs both this message
            // and the generic failure.
            success = false;
        }

        if (!success)
            ServiceBench.getMessageManager().logMessage(Message.ERROR, "WSLD write failed");
    }

    public static class WSDLFilter extends FileFilter
    {
        public boolean accept(File f)
        {
            String ext = Utilities.getExtension(f);

            // Directories are accepted so the user can browse into them; files match only when
            // their extension equals "wsdl" exactly, and a null extension simply fails the test.
            return ((f.isDirectory())  ||  ("wsdl".equals(ext)));
        }

        public String getDescription()
        {
            return "Web Service Description Language Files (*.wsdl)";
        }
    }
}
