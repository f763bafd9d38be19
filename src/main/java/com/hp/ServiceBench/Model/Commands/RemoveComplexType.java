package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.Model.Types.ElementDecl;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;

/**
 * Remove a ComplexType from its parent.
 *
 * If the ComplexType appears in a Schema,
 *   it is removed from the Schema
 *   and current node becomes the Schema.
 * If it is an anonymous ComplexType of an ElementDecl,
 *   the ElementDecl is reset
 *   and current node becomes the ElementDecl.
 */
public class RemoveComplexType extends AbstractCommand
{
  /** Construct the command with the given name. */
  public RemoveComplexType( String name )
  {
    super( name );
  }

  /* Removes the currently selected element from its parent.
        if parent can be a ElementDecl or a Schema
   * Upon completion, current node becomes the parent.
   */
  public void actionPerformed( ActionEvent e )
  {
    // Exceptions are not caught here; they leave this method.
    ServiceBench sb   = ServiceBench.get( );
    ModelElement node = sb.getCurrentElement( );
    if (node != null)
    {
      if (node instanceof ComplexType)
      {
        ComplexType     ct = (ComplexType)node;
        ModelElement parent = ct.getParent( );
        // A parent that is neither a Schema nor an ElementDecl leaves the model and the selection
        // unchanged.
        if (parent instanceof Schema)
        {
          Schema schema = (Schema)parent;
          schema.removeComplexType(ct);
          ServiceBench.get().setCurrentElement(schema);
        }
        else if (parent instanceof ElementDecl)
        {
          ElementDecl ed = (ElementDecl)parent;
          // An anonymous complex type is removed by resetting its ElementDecl rather than by a
          // removal call.
          ed.reset( );
          ServiceBench.get().setCurrentElement(ed);
        }
      }
      else
      {
        ServiceBench.getMessageManager().logMessage ( 2,
            "RemoveComplexType command not defined for "+
            Utilities.getSimpleClassName(node));
      }
    }
  }
}
