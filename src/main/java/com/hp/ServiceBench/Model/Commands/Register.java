/*
 * Handles the Register menu action on the element currently selected in the ServiceBench. For a
 * Port it only raises a placeholder alert naming that port; for any other element it logs at level
 * 2 that the command does not apply, and with nothing selected it does nothing. Any exception
 * raised along the way is handed to the message manager under the "Register" label.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Port;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;

/** Register Menu Command. */
public class Register extends AbstractCommand
{
  /** Construct the command with the given name. */
  public Register( String name )
  {
    super( name );
  }


//-----------------------------------------------------------------------------
// Commands
//-----------------------------------------------------------------------------

  /** Register the content of the currently selected element
  */
  public void actionPerformed( ActionEvent e )
  {
    try
    {
      ServiceBench      sb = ServiceBench.get( );
      ModelElement   node = sb.getCurrentElement( );
      if ((node != null) && (node instanceof Port))
      {
        Port       port = (Port)node;
        ServiceBench.getMessageManager( ).alertMessage ( 0,
            "TBD: Register port "+ port.getName( ));
      }
      else if (node != null)
      {
        // Reached only for a selected element that is not a Port; a null selection skips both
        // branches silently.
        ServiceBench.getMessageManager().logMessage ( 2,
            "Register command not defined for "+
            Utilities.getSimpleClassName(node));
      }
    }
    catch (Exception ex)
    {
      ServiceBench.getMessageManager().addException ( ex, "Register" );
    }
  }
}
