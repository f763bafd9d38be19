package com.hp.ServiceBench.Model.Commands;

import com.hp.ServiceBench.Model.ModelElement;
import com.hp.ServiceBench.Model.Types.ElementDecl;
import com.hp.ServiceBench.ServiceBench;
import com.hp.ServiceBench.Util.Utilities;

import java.awt.event.ActionEvent;

/**
 * Sets the current ElementDecl to have an anonymous
 *    complexType child.
 */
public class SetAnonComplexType extends AbstractCommand
{
  /** Construct the command with the given name. */
  public SetAnonComplexType( String name )
  {
    super( name );
  }

  /**
   * Set an ElementDecl to have an anonymous complexType def child.
   */
  public void actionPerformed( ActionEvent e )
  {
    try
    {
      ServiceBench       sb = ServiceBench.get( );
      ModelElement    node = sb.getCurrentElement( );
      // The selection is not changed; a node that is not an ElementDecl is only logged, and
      // exceptions are logged, not rethrown.
      if (node != null)
      {
        if (node instanceof ElementDecl)
        {
          ElementDecl ed = (ElementDecl)node;
          // Reset comes first so any earlier type of the declaration is cleared before the
          // anonymous complex type is created.
          ed.reset( );
          ed.createComplexType( );
        }
        else
        {
          ServiceBench.getMessageManager().logMessage ( 2,
              "SetAnonComplexType command not defined for "+
              Utilities.getSimpleClassName(node));
        }
      }
    }
    catch (Exception ex)
    {
      ServiceBench.getMessageManager().addException ( ex, "SetAnonComplexType" );
    }
  }
}
