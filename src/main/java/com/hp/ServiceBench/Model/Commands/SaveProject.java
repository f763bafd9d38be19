/*
 * Saves the project held by the project manager in the scpj format, either to the project's own
 * file or to one the user picks. actionPerformed reads a save-as flag from its first argument and
 * calls saveProject, which asks getSaveAsFile for a file when saving as or when the project has no
 * file yet, then hands that file to writeProject. confirmSave lets other commands, such as opening
 * a schema, offer to save a dirty project first and report whether they may go on. A successful
 * write stores the file and name on the project and clears its dirty flag.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Model.Streamers.SCPJWriter;
import com.hp.ServiceBench.Model.Streamers.WSDLWriter;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Save the current project to a file.
 */
public class SaveProject extends AbstractCommand
{
  /** Construct the command with the given name. */
  public SaveProject( String name )
  {
    super( name );
  }



  /**
   * This writes the project.
   *
   * Note: The current node is not changed by this operation.
   */
  public void actionPerformed( ActionEvent e )
  {
    String []         args = getArgs( );
    // Boolean.valueOf is true only for "true" in any case, so a missing argument or one like "yes"
    // means a plain save to the existing file.
    boolean         saveas = ((args.length > 0) && Boolean.valueOf(args[0]).booleanValue());
    saveProject(saveas);
  }


/**
 *  Return true if project was saved or if no project is dirty.
 */
  public static boolean
    confirmSave( )
  {
    boolean result = true;

    Project           project = ServiceBench.getProjectManager( ).getProject( );

    if ((project != null) && project.isDirty( ))
    {
      String text = "Save changes to current project";
      int value = 
        JOptionPane.showConfirmDialog(
                    ServiceBench.getSwingFrame(),
                    text,
                    "Save Project",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
      // Yes lets the caller proceed only if the save succeeds, No proceeds without saving, and
      // Cancel or closing the dialog returns false so the caller stops.
      if (value == JOptionPane.YES_OPTION)
      {
        result = saveProject(false);
      }
      else
      {
        result = (value == JOptionPane.NO_OPTION);
      }
    }
    return (result);
  }


/**
 *  Ask the user for the file to save the project to.
 */
  public static File
    getSaveAsFile(File selectedFile)
  {
    File result         = null;
    JFileChooser chooser   = new JFileChooser( );
    SCPJFilter filter     = new SCPJFilter();
    chooser.addChoosableFileFilter(filter);

    // With a known file the chooser opens on that file; otherwise it starts in the last remembered
    // data directory.
    if (selectedFile != null)
    {
      chooser.setSelectedFile(selectedFile);
    }
    else
    {
      chooser.setCurrentDirectory( ServiceBench.getDataDirectory() );
    }

    if (chooser.showSaveDialog(ServiceBench.getSwingFrame( )) ==
        JFileChooser.APPROVE_OPTION )
    {
      result  = chooser.getSelectedFile( );
      if ((result != null) && !result.isDirectory( ))
      {
        // When no extension is found, ".scpj" is appended, so a typed name "demo" is saved as
        // "demo.scpj".
        if (Utilities.getExtension(result) == null)
        {
          result = new File( result.getPath() + ".scpj");
        }

        // Confirm overwrite of existing file.
        String text    = "File " + result.getAbsolutePath() + " "
                             + "already exists.  Replace it?";
        // Declining to replace an existing file returns null, which saveProject treats the same as
        // a cancelled dialog.
        if (result.exists( ) &&
            (JOptionPane.showConfirmDialog( ServiceBench.getSwingFrame( ),
                                            text,
                                            "Save As",
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.WARNING_MESSAGE)
             != JOptionPane.YES_OPTION))
        {
          result = null;
        }
        else
        {
          // The chosen folder is remembered as the data directory only when the file will actually
          // be used.
          ServiceBench.setDataDirectory(chooser.getCurrentDirectory());
        }
      }
    }
    return (result);
  }



  /**
   * Returns true only when writeProject succeeds; no project, a cancelled dialog or a declined
   * overwrite all give false.
   */
  public static boolean saveProject(boolean saveas)
  {
    boolean result = false;

    Project           project = ServiceBench.getProjectManager( ).getProject( );

    if (project != null)
    {
      File selectedFile   = project.getFile( );
      if ( saveas || (selectedFile == null))
      {
        selectedFile  = getSaveAsFile(selectedFile);
      }
      if (selectedFile != null)
      {       
        result = writeProject(selectedFile,project);
      }
    }
    return (result);
  }



  public static boolean writeProject(File selectedFile, Project project)
  {
    boolean result = false;
    WSDLWriter writer   = new SCPJWriter( );
    URL url         = null;

    try
    {
      // On a MalformedURLException the writer is passed a null URL instead.
      url = selectedFile.toURL( );
    } catch (MalformedURLException e)
    {
      url = null;
    }
    if (writer.saveProject(url, project))
    {
      // These updates happen only after a successful write, so a failed save leaves the project's
      // file, name and dirty flag unchanged.
      project.setFile(selectedFile);
      project.setName (selectedFile.getName( ), false);
      project.setDirty(false);
      result = true;
    } else
    {
      ServiceBench.getMessageManager( ).alertMessage ( 2, "Project write failed"  );
    }
    return (result);
  }


/**
 *  A FileFilter for Service Composer Project Files.
 */
  public static
    class SCPJFilter
    extends
      FileFilter
  {
    public
      boolean
        accept(File f)
    {
      String  ext = Utilities.getExtension(f);
      // Directories are accepted so the user can still navigate into them in the chooser.
      return ( (f.isDirectory( )) || ("scpj".equals(ext)));
    }
    
    
    public
      String
        getDescription()
    {
      return ("HP Service Composer Project Files (*.scpj)");
    }
  }
}
