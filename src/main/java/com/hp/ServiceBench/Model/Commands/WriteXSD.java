/*
 * Saves the current Schema element as an XSD file. actionPerformed reads the element, shows a save
 * dialog that starts in the data directory, appends ".xsd" when there is no extension, confirms
 * any overwrite and stores the chosen directory. writeXSD then runs on a new thread and writes
 * through XSDWriter. XSDFilter shows only directories and .xsd files.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.Streamers.XSDWriter;
import com.hp.ServiceBench.Model.Types.Schema;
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

public class WriteXSD extends AbstractCommand
{
    public WriteXSD(String id)
    { 
        super(id); 
    }

    public void actionPerformed(ActionEvent evt)
    {
        // The current element must be a Schema: anything else makes the cast throw before the
        // dialog opens, and a null element is passed through as a null schema.
        final Schema currentSchema = (Schema)
            ServiceBench.get().getCurrentElement(); 

        JFileChooser fc = new JFileChooser();

        fc.addChoosableFileFilter(new XSDFilter());

        fc.setCurrentDirectory(ServiceBench.getDataDirectory());

        int returnVal = fc.showSaveDialog(ServiceBench.getSwingFrame());

        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File fileToWrite = fc.getSelectedFile();

            if (fileToWrite != null  &&  !fileToWrite.isDirectory())
            {
                // add ext as necessary
                String ext = Utilities.getExtension(fileToWrite);

                // When getExtension gives null, ".xsd" is appended, so "types" becomes
                // "types.xsd".
                if (ext == null)
                    fileToWrite = new File(fileToWrite.getPath()+".xsd");

                // The overwrite prompt appears only for an existing file, and only Yes continues.
                if (!fileToWrite.exists()  ||
                    JOptionPane.showConfirmDialog(ServiceBench.getSwingFrame(), 
                        "File " + fileToWrite.getAbsolutePath() + 
                        " already exists.  Replace it?", 
                        "Save As", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) ==  
                        JOptionPane.YES_OPTION)
                {
                    final File  file = fileToWrite;

                    ServiceBench.setDataDirectory(fc.getCurrentDirectory());

                    (new Thread(new Runnable()
                    {
                        // The write runs on its own thread, so the dialog returns without waiting
                        // for it.
                        public void run() { writeXSD(file, currentSchema); }
                    })).start();
                } 
            }
        }
    }
        
    
    /**
     * A false result from writeToFile and any thrown exception are both reported through the
     * message manager, so nothing escapes the worker thread.
     */
    public void writeXSD(File  file, Schema  schema)
    {
        try
        {
            XSDWriter writer = new XSDWriter();

            URL url;
            
            try
            {
                url = file.toURL();
            }
            catch (MalformedURLException ex) 
            {
                // A path that cannot be converted to a URL is passed on to the writer as null.
                url = null;
            }

            if (!writer.writeToFile(url, schema))
                ServiceBench.getMessageManager().logMessage(Message.ERROR, "XSD write failed");
        }
        catch (Exception e)
        {
            ServiceBench.getMessageManager().addException(e, "WriteXSD");
        }
    }

    public static class XSDFilter extends FileFilter
    {
        public boolean accept(File f)
        {
            String ext = Utilities.getExtension(f);

            // Directories stay visible for navigation; files match only when their extension is
            // exactly "xsd".
            return ((f.isDirectory())  ||  ("xsd".equals(ext)));
        }

        public String getDescription()
        {
            return "XML Schema Definition Files (*.xsd)";
        }
    }
}
