package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.AttributeDecl;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;

/**
 * Remove an AttributeDecl from its parent.
 *
 * If the AttributeDecl appears in a ComplexType def,
 *   it is removed from the ComplexType
 *   and current node becomes the ComplexType.
 * If the AttributeDecl appears in a Schema,
 *   it is removed from the Schema
 *   and current node becomes the Schema.
 */
public class RemoveAttributeDecl extends AbstractCommand
{
  /** Construct the command with the given name. */
  public RemoveAttributeDecl( String name )
  {
    super( name );
  }

  /* Removes the currently selected element from its parent.
        if parent can be a ComplexType or a Schema
   * Upon completion, current node becomes the parent.
   */
  public void actionPerformed( ActionEvent e )
  {
    try
    {
      ServiceBench sb   = ServiceBench.get( );
      ModelElement node = sb.getCurrentElement( );

      // With nothing selected the command does nothing.
      if (node != null)
      {
        if (node instanceof AttributeDecl)
        {
          AttributeDecl   at = (AttributeDecl)node;
          ModelElement parent = at.getParent( );
          // A parent that is neither a Schema nor a ComplexType leaves the model and the selection
          // unchanged.
          if (parent instanceof Schema)
          {
            Schema schema = (Schema)parent;
            schema.removeAttributeDecl(at);
            // The parent becomes current, so the selection does not stay on the detached
            // declaration.
            ServiceBench.get().setCurrentElement(schema);
          }
          else if (parent instanceof ComplexType)
          {
            ComplexType ct = (ComplexType)parent;
            ct.removeAttributeDecl(at);
            ServiceBench.get().setCurrentElement(ct);
          }
        }
        else
        {
          ServiceBench.getMessageManager().logMessage ( 2,
              "RemoveAttributeDecl command not defined for "+
              Utilities.getSimpleClassName(node));
        }
      }
    }
    catch (Exception ex)
    {
      // Only the exception text is logged; no stack trace is recorded and nothing is rethrown.
      ServiceBench.getMessageManager().logMessage ( 2, ex.toString());
    }
  }
}
