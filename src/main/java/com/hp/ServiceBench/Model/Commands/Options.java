package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.OptionsDialog;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;

/** Set the ServiceBench options. */
public class Options extends AbstractCommand
{
  /** Construct the command with the given name. */
  public Options( String name )
  {
    // The name goes unchanged to AbstractCommand; each invocation builds a new OptionsDialog owned
    // by the main frame.
    super( name );
  }

  /** Open the Options Dialog. */
  public void actionPerformed( ActionEvent e )
  {
    (new OptionsDialog(ServiceBench.getSwingFrame( ))).show( );
  }
}
