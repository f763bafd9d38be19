/*
 * Gives the selected ElementDecl an anonymous simple type defined by restriction of a named base
 * type. The base name comes from the first command argument, defaulting to "string", and must
 * resolve through the element's schema; otherwise the element is left unchanged. A selection that
 * is not an ElementDecl is logged at level 2, and exceptions go to the message manager.
 */
package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.AbstractSimpleType;
import com.hp.ServiceBench.Model.Types.ElementDecl;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;

/**
 * Sets the current ElementDecl to have an anonymous
 *    simpleType child with restriction def.
 */
public class SetAnonSimpleType extends AbstractCommand
{
  /** Construct the command with the given name. */
  public SetAnonSimpleType( String name )
  {
    super( name );
  }

  /**
   * Set an ElementDecl to have an anonymous simpleType def child.
   */
  public void actionPerformed( ActionEvent e )
  {
    final String []         args = getArgs( );
    final String simpType = (args.length > 0) ? args[0] : "string";
    try
    {
      ServiceBench       sb = ServiceBench.get( );
      ModelElement    node = sb.getCurrentElement( );
      if (node != null)
      {
        if (node instanceof ElementDecl)
        {
          ElementDecl ed = (ElementDecl)node;
          Schema schema = ed.getSchema( );
          AbstractSimpleType st = schema.getSimpleType(simpType);
          // The lookup only validates the name before anything changes; the found type itself is
          // not used, createSimpleType receives the name.
          if (st != null)
          {
            // reset clears the element's previous type content before the new anonymous simple
            // type is created.
            ed.reset( );
            ed.createSimpleType(simpType,"restriction");
          }
        }
        else
        {
          ServiceBench.getMessageManager().logMessage ( 2,
              "SetAnonSimpleType command not defined for "+
              Utilities.getSimpleClassName(node));
        }
      }
    }
    catch (Exception ex)
    {
      ServiceBench.getMessageManager().addException ( ex, "SetAnonSimpleType" );
    }
  }
}
