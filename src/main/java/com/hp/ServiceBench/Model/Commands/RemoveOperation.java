package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.Operation;
import com.hp.ServiceBench.Model.PortType;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;

/**
 * Remove an Operation from its parent.
 */
public class RemoveOperation extends AbstractCommand
{
  /** Construct the command with the given name. */
  public RemoveOperation( String name )
  {
    super( name );
  }

  /* Removes the currently selected element from its parent,
    which is a PortType.
   * Upon completion, current node becomes the parent.
   */
  public void actionPerformed( ActionEvent e )
  {
    ServiceBench sb   = ServiceBench.get( );
    // The current element must be an Operation or this cast fails; a null selection does nothing.
    Operation oper = (Operation)sb.getCurrentElement( );

    if (oper != null)
    {
      // The owning PortType is captured first so it can be selected after removal.
      PortType pt  = oper.getPortType( );
      pt.removeOperation(oper);
      ServiceBench.get().setCurrentElement(pt);
    }
  }
}
