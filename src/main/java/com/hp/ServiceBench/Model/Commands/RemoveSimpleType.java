package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.AttributeDecl;
import com.hp.ServiceBench.Model.Types.ElementDecl;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;

/**
 * Remove a SimpleType from its parent.
 *
 * A named SimpleType is a child of the Schema and is removed from it.
 * An anonymous SimpleType belongs to an AttributeDecl or an
 *    ElementDecl, whose simple type is then removed.
 * Either way, the parent is accessed by a call to getParent()
 *    on the SimpleType element.
 */
public class RemoveSimpleType extends AbstractCommand
{
  /** Construct the command with the given name. */
  public RemoveSimpleType( String name )
  {
    super( name );
  }

  /* Removes the currently selected element from its parent.
        if parent can be a Schema, an AttributeDecl or an ElementDecl
   * Upon completion, current node becomes the parent.
   */
  public void actionPerformed( ActionEvent e )
  {
    try
    {
      ServiceBench      sb = ServiceBench.get( );
      ModelElement   node = sb.getCurrentElement( );
      if (node != null)
      {
        if (node instanceof AbstractSimpleType)
        {
          AbstractSimpleType   ast = (AbstractSimpleType)node;
          // Named types sit under the Schema, anonymous ones under an AttributeDecl or
          // ElementDecl. Any other parent leaves the model and selection unchanged.
          ModelElement parent = ast.getParent( );
          if (parent instanceof Schema)
          {
            Schema schema = (Schema)parent;
            schema.removeSimpleType(ast);
            ServiceBench.get().setCurrentElement(schema);
          }
          else if (parent instanceof AttributeDecl)
          {
            AttributeDecl ad = (AttributeDecl)parent;
            ad.removeSimpleType( );
            ServiceBench.get().setCurrentElement(ad);
          }
          else if (parent instanceof ElementDecl)
          {
            ElementDecl ed = (ElementDecl)parent;
            // An ElementDecl is reset instead of having only its simple type removed, as
            // RemoveComplexType does for an anonymous complex type.
            ed.reset( );
            ServiceBench.get().setCurrentElement(ed);
          }
        }
        else
        {
          ServiceBench.getMessageManager().logMessage ( 2,
              "RemoveSimpleType command not defined for "+
              Utilities.getSimpleClassName(node));
        }
      }
    }
    catch (Exception ex)
    {
      // Only the exception text is logged, and nothing is rethrown.
      ServiceBench.getMessageManager().logMessage ( 2, ex.toString());
    }
  }
}
