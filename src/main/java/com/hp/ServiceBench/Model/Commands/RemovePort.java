package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.Port;
import com.hp.ServiceBench.Model.ServiceBinding;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;

/**
 * Remove a Port from its parent.
 */
public class RemovePort extends AbstractCommand
{
  /** Construct the command with the given name. */
  public RemovePort( String name )
  {
    super( name );
  }

  /* Removes the currently selected element from its parent,
        which is a ServiceBinding.
   * Upon completion, current node becomes the parent.
   */
  public void actionPerformed( ActionEvent e )
  {
    ServiceBench    sb = ServiceBench.get( );
    // The current element must be a Port or this cast fails; a null selection does nothing.
    Port           port = (Port)sb.getCurrentElement( );

    if (port != null)
    {
      // The owning ServiceBinding is captured first so it can be selected after removal.
      ServiceBinding  sb1 = port.getServiceBinding( );
      sb1.removePort(port);
      ServiceBench.get().setCurrentElement(sb1);
    }
  }
}
