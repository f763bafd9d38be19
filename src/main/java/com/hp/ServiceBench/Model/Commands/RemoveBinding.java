package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.PortType;
import com.hp.ServiceBench.Model.ServiceBinding;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;

/**
 * Remove a ServiceBinding from its parent.
 */
public class RemoveBinding extends AbstractCommand
{
  /** Construct the command with the given name. */
  public RemoveBinding( String name )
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
    // The current element must be a ServiceBinding; any other type fails this cast.
    ServiceBinding  sbind = (ServiceBinding)sb.getCurrentElement( );

    if (sbind != null)
    {
      // The parent PortType is read before removal so it can be selected afterwards.
      PortType pt  = sbind.getPortType( );
      pt.removeServiceBinding(sbind);
      ServiceBench.get().setCurrentElement(pt);
    }
  }
}
