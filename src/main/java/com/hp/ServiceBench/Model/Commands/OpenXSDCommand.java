package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;
import java.io.File;
import java.text.Format;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Open an XML Schema Definition.<br>
 * If invoked with the argument "INSERT", the schema is loaded
 *   without asking about the current project.
 * Otherwise the user is first offered to save the current project.
 * The schema itself is loaded on a separate thread.
 */
public class OpenXSDCommand extends AbstractCommand
{
  /** Construct the command with the given name. */
  public OpenXSDCommand( String name )
  {
    super( name );
  }

  /**
   * Display and process the Open XML Schema Definition Files dialog.
   */
  public void actionPerformed( ActionEvent e )
  {
    // An argument of "INSERT", in any letter case, skips the save prompt; no argument or any other
    // first argument asks to save first.
    final String [] args          = getArgs( );
    final boolean   insert        = ((args.length > 0) &&
                                     "INSERT".equalsIgnoreCase( args[0] ));
    // Cancelling the save prompt, or a failed save, ends the command before the chooser opens.
    if (insert || SaveProject.confirmSave( ))
    {
      JFileChooser chooser   = new JFileChooser( );
      XSDFilter xsd = new XSDFilter();
      chooser.addChoosableFileFilter(xsd);
      chooser.setCurrentDirectory( ServiceBench.getDataDirectory() );
      if (chooser.showOpenDialog(ServiceBench.getSwingFrame()) ==
                                                JFileChooser.APPROVE_OPTION )
      {
        final File selectedFile  = chooser.getSelectedFile( );
        if ( selectedFile != null )
        {
          // A typed name that does not exist is not a file, so it gets the not-found message
          // instead of being loaded.
          if (selectedFile.isFile())
          {
            // The data directory is remembered only for a file that is going to be loaded.
            ServiceBench.setDataDirectory(chooser.getCurrentDirectory());
            // Loading runs on its own thread so this handler returns at once; selectedFile and
            // insert are final so the Runnable can capture them.
            Thread t   = new Thread (
              new Runnable( )
              {
                public void run( )
                {
                  ServiceBench.loadXSD (selectedFile, insert);
                }
              } );
            t.start( );
          }
          else
          {
            Format formatter = new MessageFormat (
                                ServiceBench.getString("FMT_fileNotFound"));
            ServiceBench.getMessageManager( ).alertMessage ( 2,
                   formatter.format( new String[] { selectedFile.toString( )}));
          }
        }
      }
    }
  }


/**
 *  A FileFilter for XML Schema Definition Files.
 */
  public static class XSDFilter extends FileFilter
  {
    public boolean accept(File f)
    {
      // Directories are accepted so the user can navigate; the extension must equal "xsd" exactly.
      return ( (f.isDirectory( )) || ("xsd".equals(Utilities.getExtension(f))));
    }
    
    public String getDescription()
    {
      return ("XML Schema Definition Files (*.xsd)");
    }
  }
}
