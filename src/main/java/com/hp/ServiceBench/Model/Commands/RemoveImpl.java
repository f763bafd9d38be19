package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.Implementation;
import com.hp.ServiceBench.Model.OperationBinding;
import com.hp.ServiceBench.ServiceBench;

import java.awt.event.ActionEvent;

/**
 * Remove an Implementation from its parent.
 */
public class RemoveImpl extends AbstractCommand
{
  /** Construct the command with the given name. */
  public RemoveImpl( String name )
  {
    super( name );
  }

  /* Removes the currently selected element from its parent,
        which is an OperationBinding.
   * Upon completion, current node becomes the ServiceBinding
   * of that OperationBinding.
   */
  public void actionPerformed( ActionEvent e )
  {
    ServiceBench sb   = ServiceBench.get( );
    // The current element must be an Implementation; other types fail this cast.
    Implementation  impl = (Implementation)sb.getCurrentElement( );

    if (impl != null)
    {
      OperationBinding ob  = impl.getOperationBinding( );
      ob.removeImplementation(impl);
      // The ServiceBinding, not the OperationBinding, becomes current after removal.
      ServiceBench.get().setCurrentElement(ob.getServiceBinding( ));
    }
  }
}
