package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.AbstractXMLType;
import com.hp.ServiceBench.Model.Types.AttributeDecl;
import com.hp.ServiceBench.Model.Types.ElementDecl;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;

/**  set type of the currently selected element
 *    (an AttributeDecl, an ElementDecl or a SimpleType)
 *    to be the named type.
 */
public class SetType extends AbstractCommand
{
  /** Construct the command with the given name. */
  public SetType( String name )
  {
    super( name );
  }

  /** Set the type of the currently selected node.
        The type is looked up by name in the schema of the
        current node.
  */
  public void actionPerformed( ActionEvent e )
  {
    final String []         args = getArgs( );
    // Without an argument the type name defaults to "string".
    final String typeName  = (args.length > 0) ? args[0] : "string";
    try
    {
      ServiceBench      sb = ServiceBench.get( );
      ModelElement   node = sb.getCurrentElement( );
      // The selection is never changed by this command.
      if (node != null)
      {
        if (node instanceof AttributeDecl)
        {
          AttributeDecl at = (AttributeDecl)node;
          Schema schema = at.getSchema( );
          // Attributes and simple types accept only simple types, looked up with getSimpleType; an
          // ElementDecl also accepts other types through getType.
          AbstractSimpleType st  = schema.getSimpleType(typeName);
          // An unknown name is ignored; the node keeps its current type and no message is shown.
          if (st != null)
          {
            at.setSimpleType(st);
          }
        }
        else if (node instanceof ElementDecl)
        {
          ElementDecl ed = (ElementDecl)node;
          Schema schema = ed.getSchema( );
          AbstractXMLType      aXMLType = schema.getType(typeName);
          if (aXMLType != null)
          {
            ed.setType(aXMLType);
          }
        }
        else if (node instanceof AbstractSimpleType)
        {
          AbstractSimpleType ast = (AbstractSimpleType)node;
          Schema schema = ast.getSchema( );
          AbstractSimpleType st  = schema.getSimpleType(typeName);
          if (st != null)
          {
            ast.setBaseType(st);
          }
        }
        else
        {
          ServiceBench.getMessageManager().logMessage ( 2,
              "SetType command not defined for "+
              Utilities.getSimpleClassName(node));
        }
      }
    }
    catch (Exception ex)
    {
      ServiceBench.getMessageManager().addException ( ex, "SetType" );
    }
  }
}
