package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.PortType;
import com.hp.ServiceBench.Model.Service;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;

/**
 * Remove a PortType from its parent.
 */
public class RemovePortType extends AbstractCommand
{
  /** Construct the command with the given name. */
  public RemovePortType( String name )
  {
    super( name );
  }

  /* Removes the currently selected element from its parent,
        which is a Service.
   * Upon completion, current node becomes the parent.
   */
  public void actionPerformed( ActionEvent e )
  {
    ServiceBench   sb = ServiceBench.get( );
    // The current element must be a PortType or this cast fails; a null selection does nothing.
    PortType       pt = (PortType)sb.getCurrentElement( );

    if (pt != null)
    {
      // The owning Service is captured first so it can be selected after removal.
      Service service = pt.getService( );
      service.removePortType(pt);
      ServiceBench.get().setCurrentElement(service);
    }
  }
}
